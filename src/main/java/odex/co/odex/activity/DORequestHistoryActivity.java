/*
 * Shows the status history of one BL submission. onCreate binds views and helpers and relabels the
 * shared history layout for a BL. When extras are present, it calls getDataFromServer with the two
 * encrypted ids. The background task sends those ids with the session's login data and parses the
 * returned status list into VgmHistory items. setData then binds them to the list through
 * DORequestHistoryAdapter, and loadingDialog lets onDestroy close the progress dialog if the
 * activity goes away first.
 */
package odex.co.odex.activity;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import odex.co.odex.R;
import odex.co.odex.adapter.DORequestHistoryAdapter;
import odex.co.odex.model.VgmHistory;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.Config;
import odex.co.odex.utility.WebserviceTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DORequestHistoryActivity extends AppCompatActivity {
    TextView txt_ctr_no,txt_booking_no,txtCtr,txtBNo;
    ListView history_listview;
    /**
     * Rebuilt from scratch for each parsed response in onPostExecute, then handed to the adapter;
     * it stays null until the first successful parse.
     */
    ArrayList<VgmHistory> dataModels;
    SessionManager sessionManager;
    WebserviceTask webserviceTask;
    TextView titleView;
    ImageView logout;
    DORequestHistoryAdapter doRequestHistoryAdapter;
    private LinearLayout layout1;
    /**
     * Set in onPreExecute to the task's own dialog, so onDestroy can reach it from outside the
     * task.
     */
    private ProgressDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_history);
        history_listview=findViewById(R.id.listview_history);
        txt_ctr_no=findViewById(R.id.txt_ctr_no);
        txt_booking_no=findViewById(R.id.txt_booking_no);
        txtCtr=findViewById(R.id.txtCtr);
        txtBNo=findViewById(R.id.txtBNo);
        layout1=findViewById(R.id.layout1);

        sessionManager=new SessionManager(this);
        webserviceTask=new WebserviceTask();

        setheader();
        String encBlSubmitId="",encBlInfoId="",blNo="";
        Bundle extras = getIntent().getExtras();
        // Without extras nothing is requested and every label keeps its layout default.
        if (extras != null)
        {
            encBlSubmitId = extras.getString("encBlSubmitId");
            encBlInfoId = extras.getString("encBlInfoId");
            blNo = extras.getString("blNo");
            // The container label is reused for the BL number, the booking fields are blanked and
            // layout1 is hidden, so the layout serves a BL.
            txtCtr.setText("BL No");
            txt_ctr_no.setText(blNo);
            txtBNo.setText("");
            txt_booking_no.setText("");
            layout1.setVisibility(View.GONE);
            getDataFromServer(encBlSubmitId,encBlInfoId);

        }

    }

    private void getDataFromServer(final String encBlSubmitId,final String encBlInfoId)
    {

        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(DORequestHistoryActivity.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                loadingDialog = progressDialog;
                super.onPreExecute();
            }


            @Override
            protected String doInBackground(String... urls) {




                JSONObject jsonLogin = new JSONObject();
                JSONObject submit = new JSONObject();
                try {
                    // On a fresh key accumulate stores the value just as put does. The submit id
                    // goes inside a nested object, giving loginId, authNo, encBlInfoId and
                    // blSubmitVo holding encBnfBlSubmitId.
                    jsonLogin.accumulate("loginId", sessionManager.getLoginId());
                    jsonLogin.accumulate("authNo", sessionManager.getAuthNo());
                    jsonLogin.accumulate("encBlInfoId", encBlInfoId);
                    submit.accumulate("encBnfBlSubmitId", encBlSubmitId);
                    jsonLogin.accumulate("blSubmitVo", submit);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = jsonLogin.toString();
                return webserviceTask.getWEbserviceResult(urls[0], json);
            }


            @Override
            protected void onPostExecute(String result) {
                Log.e("DO HISTORY  Result", ":" + result);
                progressDialog.dismiss();


                try {

                    JSONObject jsonObject = new JSONObject(result);
                    // The list sits three objects deep. If any level is missing, the handler below
                    // shows "Unable to load history." and the list keeps whatever adapter it had.
                    JSONArray jsonArray=jsonObject.getJSONObject("BLInfoByBLNo").getJSONObject("blSubmitVo").getJSONArray("bnfBLSubmitStatusVoList");
                    dataModels=new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json_data = jsonArray.getJSONObject(i);
                        // cntnrNo uses optString, so a missing key gives an empty string; the
                        // other four keys must exist or parsing stops with a JSONException.
                        String requestedBy=json_data.getString("requestedBy"), statusDt=json_data.getString("statusDt"), blNo=json_data.getString("blNo"), cntnrNo=json_data.optString("cntnrNo"), status=json_data.getString("status");
                        // getString returns the text "null" for a JSON null, so each such field is
                        // shown as an empty string instead.
                        if(requestedBy.equalsIgnoreCase("null")){
                            requestedBy="";
                        }
                        if(statusDt.equalsIgnoreCase("null")){
                            statusDt="";
                        }
                        if(blNo.equalsIgnoreCase("null")){
                            blNo="";
                        }
                        if(cntnrNo.equalsIgnoreCase("null")){
                            cntnrNo="";
                        }
                        if(status.equalsIgnoreCase("null")){
                            status="";
                        }
                        // Constructor argument order is container number, BL number, status date,
                        // requester, status.
                        dataModels.add(new VgmHistory(cntnrNo, blNo, statusDt,requestedBy, status));
                    }
                    setData();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(DORequestHistoryActivity.this, "Unable to load history.", Toast.LENGTH_SHORT).show();
                }
            }
        }
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask();
        httpAsyncTask.execute(Config.URLMAIN + Config.URLDOREQUESTHISTORY);
    }

    private void setData() {
        // A new adapter is made on each load over dataModels, using the application context.
        doRequestHistoryAdapter=new DORequestHistoryAdapter(dataModels,getApplicationContext());
        history_listview.setAdapter(doRequestHistoryAdapter);

    }

    private void setheader() {
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);

        titleView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
        titleView.setText("DO Request History");
        logout=(ImageView) getSupportActionBar().getCustomView().findViewById(R.id.notification);
        if (logout.getVisibility()==View.VISIBLE){
            logout.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dismisses a still-open progress dialog when the activity is destroyed before the request
     * finishes, so the dialog is not left attached to a window that is going away.
     */
    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }


}
