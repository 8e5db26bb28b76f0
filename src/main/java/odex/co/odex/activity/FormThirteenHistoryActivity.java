/*
 * Shows the status history of one eForm-13 container request. onCreate reads the encrypted
 * request-container id from the launching intent, and getDataFromServer posts it with the
 * session's login id and auth number on a background thread. onPostExecute parses the reply into
 * VgmHistory rows and puts the container and booking numbers in fields. Only after that does
 * setData bind the list adapter and fill the two header texts. Without intent extras no request is
 * sent and the screen stays empty.
 */
package odex.co.odex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import odex.co.odex.R;
import odex.co.odex.adapter.FormThirteenHistoryAdapter;
import odex.co.odex.model.VgmHistory;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.Config;
import odex.co.odex.utility.WebserviceTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormThirteenHistoryActivity extends AppCompatActivity {
    SessionManager sessionManager;
    WebserviceTask webserviceTask;
    ListView history_listview;
    /**
     * Filled only in onPostExecute and read by setData, so it stays null until a reply has parsed.
     */
    ArrayList<VgmHistory> dataModels;
    TextView txt_ctr_no,txt_booking_no;
    FormThirteenHistoryAdapter formThirteenHistoryAdapter;
    /**
     * Taken from the reply's f13CntnrVo and form13Req objects, and every history row repeats this
     * same pair.
     */
    String container_no,booking_no;
    TextView titleView;
    ImageView logout;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its view interceptors apply to every view this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_history);
        history_listview=(ListView)findViewById(R.id.listview_history);
        txt_ctr_no=(TextView)findViewById(R.id.txt_ctr_no);
        txt_booking_no=(TextView)findViewById(R.id.txt_booking_no);
        sessionManager=new SessionManager(this);
        webserviceTask=new WebserviceTask();
        // Runs after setContentView because it configures the action bar that the activity's theme
        // supplies.
        setheader();
        final Bundle extras=this.getIntent().getExtras();
        // With no extras at all no request is made, the list keeps no adapter and both header
        // texts stay as the layout set them.
        if(extras!=null)
        {
            getDataFromServer(extras.getString("encF13ReqCntnrId"));
        }
    }
    /**
     * Swaps the default title for the custom toolbar layout, sets its text and hides the
     * notification icon that layout holds. The home arrow it enables is handled in
     * onOptionsItemSelected.
     */
    private void setheader() {
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        titleView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
        titleView.setText("eForm - 13 History");
        logout = (ImageView) getSupportActionBar().getCustomView().findViewById(R.id.notification);
        if (logout.getVisibility() == View.VISIBLE) {
            logout.setVisibility(View.GONE);
        }
    }
    private void getDataFromServer(final String encF13ReqCntnrId) {
        // Declared inside the method so doInBackground can read the final encF13ReqCntnrId and the
        // activity's session directly. The single execute param is the endpoint URL.
        class HttpAsyncTask extends AsyncTask<String,Void,String>{
            ProgressDialog progressDialog;
            @Override
            protected void onPreExecute() {
                if(progressDialog==null)
                {
                    progressDialog=new ProgressDialog(FormThirteenHistoryActivity.this);
                    progressDialog.setMessage("Loading..");
                    // Not cancelable, even by touching outside, so the user waits until
                    // onPostExecute dismisses it.
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                }
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... params) {
                // The body nests credentials and the id separately, e.g.
                // {"form13RequestVo":{"loginId":..,"authNo":..},"f13CntnrVo":{"encF13ReqCntnrId":..}}.
                JSONObject jobjRequest=new JSONObject();
                JSONObject jobjBody=new JSONObject();
                JSONObject jobjRegReq=new JSONObject();
                try {
                    jobjRegReq.put("loginId",sessionManager.getLoginId());
                    jobjRegReq.put("authNo",sessionManager.getAuthNo());
                    jobjBody.put("encF13ReqCntnrId",encF13ReqCntnrId);
                    jobjRequest.put("form13RequestVo",jobjRegReq);
                    jobjRequest.put("f13CntnrVo",jobjBody);
                }
                catch(JSONException e)
                {
                    // On a JSONException the request is still sent with whatever keys were added
                    // before it.
                    e.printStackTrace();
                }
                String jsonstr = jobjRequest.toString();
                // Runs on the worker thread, and its string goes to onPostExecute unchanged.
                String ret = webserviceTask.getWEbserviceResult(params[0],jsonstr);
                return ret;
            }

            @Override
            protected void onPostExecute(String s) {
                Log.e("form13 history  Result",":"+s);
                // Dismissed before parsing, so the dialog closes whether the reply parses or not.
                if(progressDialog!=null && progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
                try {
                    // A missing key throws JSONException, which is logged and reported to the user.
                    // setData is then never called and the list stays without an adapter.
                    JSONObject jobject = new JSONObject(s);
                    JSONObject f13cntvo = jobject.getJSONObject("f13CntnrVo");
                    JSONObject f13reqvo = jobject.getJSONObject("form13Req");
                    JSONArray form13statvolist = f13cntvo.getJSONArray("form13ReqCntnrStatVoList");
                    container_no = f13cntvo.getString("cntnrNo");
                    booking_no = f13reqvo.getString("bookNo");
                    // A fresh list for each reply, so rows from an earlier load are never kept.
                    dataModels = new ArrayList<VgmHistory>();
                    // The analytics event is sent only when the three top-level lookups above
                    // succeed.
                    Answers.getInstance().logCustom(new CustomEvent("FORM13 HISTORY")
                            .putCustomAttribute("username", sessionManager.getLoginId()));
                    for(int i=0;i<form13statvolist.length();i++)
                    {
                        JSONObject jobjstat=form13statvolist.getJSONObject(i);
                        String chnguser=jobjstat.getString("statChngUsr");
                        // getString turns a JSON null into the text "null", so each field is
                        // compared against that text and shown blank instead. For example,
                        // {"statChngUsr":null} becomes "".
                        if(chnguser.equalsIgnoreCase("null"))
                        {
                            chnguser="";
                        }
                        String chngedate=jobjstat.getString("statChngDt");
                        if(chngedate.equalsIgnoreCase("null"))
                        {
                            chngedate="";
                        }
                        String status=jobjstat.getString("status");
                        if(status.equalsIgnoreCase("null"))
                        {
                            status="";
                        }
                        // Constructor order is container, booking, date, user, status; the first
                        // two are the same for every row.
                        dataModels.add(new VgmHistory(container_no, booking_no, chngedate,chnguser, status));
                    }
                    setData();
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(FormThirteenHistoryActivity.this, "Unable to load history. Please try again.", Toast.LENGTH_LONG).show();
                }
            }
        }
        // The endpoint is built from two Config constants and passed as the task's only param.
        final String time = Config.URLMAIN + Config.URLFORM13HISTORY;
        new HttpAsyncTask().execute(time);
    }
    /**
     * Must follow a parsed reply, because it reads dataModels, container_no and booking_no. The
     * adapter gets the application context, not the activity.
     */
    private void setData() {
        formThirteenHistoryAdapter=new FormThirteenHistoryAdapter(dataModels,getApplicationContext());
        history_listview.setAdapter(formThirteenHistoryAdapter);
        txt_ctr_no.setText(container_no);
        txt_booking_no.setText(booking_no);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The home-as-up arrow enabled in setheader acts like the back button.
            case android.R.id.home:
               this.onBackPressed();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }
}
