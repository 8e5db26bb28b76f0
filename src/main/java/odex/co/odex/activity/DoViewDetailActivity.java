/*
 * Loads the DO details for one encBlInfoId passed in the launching intent and lists its DO rows in
 * a collapsible section. onCreate sets up the custom action bar and the views, then, if extras are
 * present, getDataFromServer posts the session's login and location values plus encBlInfoId on a
 * background task. Its onPostExecute parses the "ViewDO" object into the doView field and calls
 * setData. setData fills the BL number and inflates one row per BLDOVoList into section2, or adds
 * a "Data not found" line when the list is empty. Tapping a row's arrow opens DODetailsActivity
 * with that item and cfsNm, and opening either header's section hides the other.
 */
package odex.co.odex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import odex.co.odex.R;
import odex.co.odex.model.BLDOVoList;
import odex.co.odex.model.DOView;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.Config;
import odex.co.odex.utility.WebserviceTask;

import org.json.JSONException;
import org.json.JSONObject;

public class DoViewDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView titleView, txtBl_no,header1,header2;
    private ImageView logout;
    /**
     * Set only in onPostExecute from the parsed response, and setData reads it right away, so
     * setData must not run before a successful parse.
     */
    private DOView doView;
    private SessionManager sessionManager;
    private WebserviceTask webserviceTask;
    private LinearLayout section1,section2;
    /**
     * Both come from the launching intent's extras; cfsNm is only forwarded to DODetailsActivity
     * with each row.
     */
    private String encBlInfoId,cfsNm;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that view inflation in this activity passes
        // through its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_do_view_details);
        setHeader();
        initializeView();
        Bundle b=getIntent().getExtras();
        // Without extras no request is made, so the screen keeps only the header and the empty
        // sections.
        if(b!=null){
            encBlInfoId=b.getString("encBlInfoId");
            cfsNm=b.getString("cfsNm");
            getDataFromServer(encBlInfoId);
        }
    }

    /**
     * Replaces the default title with the shared toolbar layout, sets its title text, and hides
     * that layout's notification image when it is visible.
     */
    private void setHeader() {
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);

        titleView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
        titleView.setText("DO View Details");
        logout = (ImageView) getSupportActionBar().getCustomView().findViewById(R.id.notification);
        if (logout.getVisibility() == View.VISIBLE)
            logout.setVisibility(View.GONE);

    }

    /**
     * Creates the session and web service helpers that the background task reads, and routes both
     * header taps to this activity's onClick.
     */
    private void initializeView() {
        sessionManager=new SessionManager(this);
        webserviceTask = new WebserviceTask();

        txtBl_no=(TextView)findViewById(R.id.txtBl_no);

        header1 = (TextView) findViewById(R.id.header1);
        section1 = (LinearLayout) findViewById(R.id.section1);
        header1.setOnClickListener(this);
        header2 = (TextView) findViewById(R.id.header2);
        section2 = (LinearLayout) findViewById(R.id.section2);
        header2.setOnClickListener(this);
    }

    /**
     * The AsyncTask is declared locally so it can read sessionManager, webserviceTask and the
     * final encBlInfoId parameter; the URL reaches doInBackground as urls[0].
     */
    private void getDataFromServer(final String encBlInfoId){

        class HttpAsyncTask extends AsyncTask<String, Void, String> {

            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                // A non-cancelable dialog blocks input until onPostExecute dismisses it.
                progressDialog = new ProgressDialog(DoViewDetailActivity.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {


                // A JSONException from put is only printed, and the request is still sent with
                // whatever keys were added before it.
                JSONObject object = new JSONObject();
                try {

                    object.put("loginId", sessionManager.getLoginId());
                    object.put("authNo", sessionManager.getAuthNo());
                    object.put("pyrId",sessionManager.getPYRId());
                    object.put("locId",sessionManager.getSelectedLocationId());
                    object.put("usrTp",sessionManager.getUserTpe());
                    object.put("compTp",sessionManager.getcompTpe());
                    object.put("encBlInfoId", encBlInfoId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String input = object.toString();
                Log.e("input url ", ":" + urls[0]);
                // Blocking call on the worker thread; its string result goes unchanged to
                // onPostExecute on the UI thread.
                String resultFromServer = webserviceTask.getWEbserviceResult(urls[0], input);
                return resultFromServer;
            }

            @Override
            protected void onPostExecute(String s) {
                Log.e("DO VIEW details", ":" + s);
                // Dismissed before parsing, so the dialog closes whether or not the response
                // parses.
                progressDialog.dismiss();

                try {
                    // If the response is not JSON or has no "ViewDO" object, the exception is
                    // logged, a message is shown and setData() is not called, so no rows appear.
                    JSONObject objListingDetails = new JSONObject(s);
                    JSONObject jobj=objListingDetails.getJSONObject("ViewDO");
                    doView=new DOView(jobj);
                    setData();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(DoViewDetailActivity.this, "Unable to load DO details", Toast.LENGTH_LONG).show();
                }


            }
        }
        String url = Config.URLMAIN + Config.URLDOVIEWDETAILS ;
        new HttpAsyncTask().execute(url);

    }

    /**
     * Logs an Answers custom event with the login id, shows the BL number, then builds the DO
     * rows. Rows are appended with addView, so each call adds to whatever section2 already holds.
     */
    private void setData(){
        Answers.getInstance().logCustom(new CustomEvent("VIEW DO DETAILS")
                .putCustomAttribute("username", sessionManager.getLoginId()));
        txtBl_no.setText(doView.getBlNo());

        final LinearLayout llMain = (LinearLayout) findViewById(R.id.section2);

        // i is a 1-based count of rows built so far; with three items the rows get i = 1, 2 and 3,
        // and only the third row hides its divider.
        int i=0;
        if(doView.getBlDOVoList().size() > 0)
        {
            for (final BLDOVoList c : doView.getBlDOVoList()) {

                i++;

                LayoutInflater inf = LayoutInflater.from(DoViewDetailActivity.this);
                // Inflated with a null parent, so the row gets default layout params from llMain
                // when it is added.
                View infView = inf.inflate(R.layout.cntr_details_row, null);

                TextView tv2 = (TextView) infView.findViewById(R.id.tv2);
                tv2.setText(c.getDoNo());

                TextView tv3 = (TextView) infView.findViewById(R.id.tv3);
                tv3.setText(c.getDoDt());

                TextView tv4 = (TextView) infView.findViewById(R.id.tv4);
                tv4.setText(c.getDoStatus());

                View vwLine = infView.findViewById(R.id.view1);
                if(i==doView.getBlDOVoList().size()){
                    vwLine.setVisibility(View.GONE);
                }


                ImageView img_next = (ImageView) infView.findViewById(R.id.img_next);
                // The tag holds the zero-based position (i - 1), while the click handler uses the
                // captured item c directly.
                img_next.setTag(i-1);
                img_next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(DoViewDetailActivity.this,DODetailsActivity.class);
                        // c is final in the for-each loop, so each listener keeps its own row's
                        // item.
                        intent.putExtra("DOObj",c);
                        intent.putExtra("cfsNm",cfsNm);
                        startActivity(intent);
                    }
                });
                llMain.addView(infView);
            }
        }
        else{

            // Empty-list branch: adds a single grey "Data not found" line inside a horizontal
            // wrapper with weight 4.
            LinearLayout ll2 = (LinearLayout) findViewById(R.id.section2);
            LinearLayout ll1 = new LinearLayout(this);
            ll1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 4f));
            ll1.setOrientation(LinearLayout.HORIZONTAL);

            TextView textView = new TextView(this);
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            textView.setTextSize(16);
            textView.setTextColor(Color.GRAY);
            textView.setText("Data not found");

            ll1.addView(textView);

            ll2.addView(ll1);
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow enabled in setHeader acts like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {
        // Accordion toggle: tapping an open section closes it with a plus icon and a light blue
        // header; tapping a closed one opens it with a minus icon and a dark blue header and
        // closes the other section.
        switch (v.getId()) {

            case R.id.header1:
                if (section1.getVisibility()== View.VISIBLE) {
                    header1.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_pluse_down_white,0);
                    section1.setVisibility(View.GONE);
                    header1.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                } else {

                    header1.setBackgroundColor(Color.parseColor(getString(R.string.dark_blue)));
                    header2.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));

                    header1.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_minus_white,0);
                    header2.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_pluse_down_white,0);
                    section1.setVisibility(View.VISIBLE);
                    section2.setVisibility(View.GONE);
                }
                break;
            case R.id.header2:

                if (section2.getVisibility() == View.VISIBLE) {
                    header2.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_pluse_down_white,0);
                    section2.setVisibility(View.GONE);
                    header2.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                }else {
                    section2.setVisibility(View.VISIBLE);
                    section1.setVisibility(View.GONE);
                    header2.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_minus_white,0);
                    header1.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_pluse_down_white,0);

                    header1.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header2.setBackgroundColor(Color.parseColor(getString(R.string.dark_blue)));
                }
                break;

        }

    }

}
