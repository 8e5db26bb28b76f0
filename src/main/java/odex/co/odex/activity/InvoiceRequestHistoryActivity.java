/*
 * Shows the invoice request history for one bill of lading. onCreate reads the ids and labels from
 * the launching intent and fills the header. It then calls getDataFromServer, whose AsyncTask
 * posts a JSON body built from session values and those ids to the history URL while a progress
 * dialog blocks the screen. onPostExecute turns the invHistoryList array into HistoryData rows
 * stored in dataModels, and setData binds them to the list view.
 */
package odex.co.odex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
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
import odex.co.odex.adapter.InvoiceRequestHistoryAdapter;
import odex.co.odex.model.HistoryData;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.Config;
import odex.co.odex.utility.WebserviceTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceRequestHistoryActivity extends AppCompatActivity {
    ListView  history_listview;
    TextView titleView,txt_liner_no,txtBNo;
    ImageView logout;
    /**
     * Start as empty strings and are replaced from the intent extras, so they stay empty only when
     * no extras are passed.
     */
    String linerNm="",blNo="";
    SessionManager sessionManager;
    /**
     * Rebuilt from scratch on every parsed response, then handed to a new adapter in setData.
     */
    ArrayList<HistoryData> dataModels;
    InvoiceRequestHistoryAdapter invoiceRequestHistoryAdapter;
    WebserviceTask webserviceTask;
    String booking_no,container_no;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets views inflated by this activity pass through ViewPump's
        // inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_history_two);

        history_listview =findViewById(R.id.listview_history);
        txt_liner_no =findViewById(R.id.txt_liner_no);
        txtBNo =findViewById(R.id.txtBNo);
        sessionManager = new SessionManager(this);
        webserviceTask = new WebserviceTask();
        // Must run after setContentView so the action bar exists to receive the custom toolbar
        // view.
        setheader();

        Bundle bundle=getIntent().getExtras();
        // Without extras no request is made, so the list and both labels stay empty.
        if(bundle!=null){
            String encBlInfoId=bundle.getString("encBlInfoId");
            String encBlInvReqId=bundle.getString("encBlInvReqId");
            linerNm=bundle.getString("linerNm");
            blNo=bundle.getString("blNo");
            // The request is asynchronous, so setting the labels after starting it does not delay
            // them.
            getDataFromServer(encBlInfoId,encBlInvReqId);
            txt_liner_no.setText(linerNm);
            txtBNo.setText(blNo);
        }
    }

    /**
     * Replaces the default action bar title with the custom toolbar layout, sets its text and
     * hides that layout's notification image, which this screen does not use.
     */
    private void setheader() {
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        View view =getSupportActionBar().getCustomView();

        titleView = view.findViewById(R.id.titleOfActionBar);
        titleView.setText("Invoice Request History");

        logout = view.findViewById(R.id.notification);
        if(logout.getVisibility()==View.VISIBLE){
            logout.setVisibility(View.GONE);
        }

    }

    /**
     * The ids are final so the local AsyncTask class can read them from its background thread.
     */
    private void getDataFromServer(final String encBlInfoId, final String encBlInvReqId ){
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                // Each call creates a new task, so the dialog is always built on its first show.
                // It cannot be cancelled and stays up until onPostExecute dismisses it.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(InvoiceRequestHistoryActivity.this);
                    progressDialog.setMessage("Loading..");
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                }
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                JSONObject root = new JSONObject();
                JSONObject blInfoVo = new JSONObject();
                JSONObject blInvReqVo = new JSONObject();
                try {
                    blInfoVo.put("loginId", sessionManager.getLoginId());
                    blInfoVo.put("authNo", sessionManager.getAuthNo());
                    blInfoVo.put("pyrId", sessionManager.getPYRId());
                    blInfoVo.put("locId", sessionManager.getSelectedLocationId());
                    blInfoVo.put("usrTp", sessionManager.getUserTpe());
                    blInfoVo.put("compTp", sessionManager.getcompTpe());
                    blInfoVo.put("encBlInfoId",encBlInfoId);

                    // The request id is added only when it is neither empty nor the text "null".
                    // Otherwise blInvReqVo is sent as an empty object, for example
                    // {"blInfoVo":{...},"blInvReqVo":{}}.
                    if(!encBlInvReqId.equalsIgnoreCase("null") && !TextUtils.isEmpty(encBlInvReqId)){
                        blInvReqVo.put("encBlInvReqId",encBlInvReqId);
                    }

                    root.put("blInfoVo", blInfoVo);
                    root.put("blInvReqVo", blInvReqVo);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jsonData = root.toString();
                // urls[0] is the single URL passed to execute below.
                return webserviceTask.getWEbserviceResult(urls[0], jsonData);
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("form13 history  Result", ":" + result);
                // The dialog is dismissed before parsing, so it closes even when parsing fails.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    // A body that is not a JSON object, or one without invHistoryList, throws
                    // JSONException. That case shows the toast and leaves the previous list in
                    // place.
                    JSONObject jsonObject1 = new JSONObject(result);
                    JSONArray jsonArray=jsonObject1.getJSONArray("invHistoryList");
                    dataModels= new ArrayList<>();
                    // The analytics event is logged once per response that contains the array,
                    // before any row is read.
                    Answers.getInstance().logCustom(new CustomEvent("INVOICE REQUEST HISTORY")
                            .putCustomAttribute("username",sessionManager.getLoginId()));
                    // getString throws on a missing key, so one entry lacking any of the seven
                    // fields aborts the whole loop, and setData is never reached.
                    for(int i=0; i<jsonArray.length(); i++){
                        HistoryData historyData=new HistoryData();

                        // The server sends the text "null" for missing values
                        JSONObject jsonObject=jsonArray.getJSONObject(i);
                        // Android's getString also turns a JSON null into the text "null", so both
                        // forms become "". The comparison ignores case, so "NULL" is blanked too.
                        String status= jsonObject.getString("status");
                        if(status.equalsIgnoreCase("null"))
                            status="";
                        historyData.setStatus(status);

                        String linerStatus= jsonObject.getString("linerStatus");
                        if(linerStatus.equalsIgnoreCase("null"))
                            linerStatus="";
                        historyData.setLinerStatus(linerStatus);

                        String requestedBy= jsonObject.getString("requestedBy");
                        if(requestedBy.equalsIgnoreCase("null"))
                            requestedBy="";
                        historyData.setRequestedBy(requestedBy);

                        String mdTs= jsonObject.getString("mdTs");
                        if(mdTs.equalsIgnoreCase("null"))
                            mdTs="";
                        historyData.setMdTs(mdTs);

                        String mdUsr=jsonObject.getString("mdUsr");
                        if(mdUsr.equalsIgnoreCase("null"))
                            mdUsr="";
                        historyData.setMdUsr(mdUsr);

                        String contactNo=jsonObject.getString("contactNo");
                        if(contactNo.equalsIgnoreCase("null"))
                            contactNo="";
                        historyData.setContactNo(contactNo);

                        String mdUsrNm=jsonObject.getString("mdUsrNm");
                        if(mdUsrNm.equalsIgnoreCase("null"))
                            mdUsrNm="";
                        historyData.setMdUsrNm(mdUsrNm);


                        dataModels.add(historyData);
                    }
                    // Runs only after every entry parsed, so the list shows all rows or none.
                    setData();
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(InvoiceRequestHistoryActivity.this, "Unable to load history.", Toast.LENGTH_SHORT).show();
                }
            }
        }
        HttpAsyncTask task = new HttpAsyncTask();
        task.execute(Config.URLMAIN+Config.URLINVHISTORY);
    }

    /**
     * A new adapter is created on each call, tied to the application context rather than the
     * activity.
     */
    private void setData( ){

        invoiceRequestHistoryAdapter = new InvoiceRequestHistoryAdapter(dataModels,getApplicationContext());
        history_listview.setAdapter(invoiceRequestHistoryAdapter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // android.R.id.home is the up arrow enabled in setheader, and it behaves exactly like the
        // back button.
        switch (item.getItemId())
        {
            case android.R.id.home:
                this.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
