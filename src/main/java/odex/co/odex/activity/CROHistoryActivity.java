/*
 * Shows the status history of one CRO record as a list, with its booking, INTTRA and ODEX
 * reference numbers in a header. onCreate stores one encrypted id from the intent extras, and
 * getDataFromServer picks the endpoint for it. HttpAsyncTask then posts a JSON body whose wrapper
 * key depends on that same id and reads the matching list key from the reply. The three id fields
 * are shared state that every branch tests in the same order (request, app, rel), so the first one
 * not equal to "null" decides the URL, request key and response key together. Parsed rows fill
 * dataModels and the header views, and setData binds them to the list.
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

import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import odex.co.odex.R;
import odex.co.odex.adapter.CROHistoryAdapter;
import odex.co.odex.model.VgmHistory;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.Config;
import odex.co.odex.utility.WebserviceTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CROHistoryActivity extends AppCompatActivity {
    ListView listview_cro;
    CROHistoryAdapter croHistoryAdapter;
    ArrayList<VgmHistory> dataModels;
    WebserviceTask webserviceTask;
    SessionManager sessionManager;
    ImageView logout;
    TextView titleView, txt_booking_no, txt_inttra_no, txt_odex_ref_no;
    // "null" marks an id that was not passed in the intent extras
    String encCroReqId = "null", encCroAppId = "null", encCroRelId = "null", bookingRefNo, intraRefNo, odeRefNo;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_history_cro);
        listview_cro = (ListView) findViewById(R.id.listview_cro);
        txt_booking_no = (TextView) findViewById(R.id.txt_booking_no);
        txt_inttra_no = (TextView) findViewById(R.id.txt_inttra_no);
        txt_odex_ref_no = (TextView) findViewById(R.id.txt_odex_ref_no);
        sessionManager = new SessionManager(CROHistoryActivity.this);
        webserviceTask = new WebserviceTask();

        setheader();

        // Without extras no request is started and the screen stays empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Because of the else-if chain only the first key found in this order is stored; any
            // other id stays "null" even if it was passed.
            if (bundle.containsKey("encCroReqId")) {
                encCroReqId = bundle.getString("encCroReqId");
                Log.e("===encCroReqId===", encCroReqId);
            } else if (bundle.containsKey("encCroAppId")) {
                encCroAppId = bundle.getString("encCroAppId");
                Log.e("===encCroAppId===", encCroAppId);
            } else if (bundle.containsKey("encCroRelId")) {
                encCroRelId = bundle.getString("encCroRelId");
            }
            // If every id is still "null", for example a key was present but its value was the
            // text "null", getDataFromServer starts no task and shows no dialog.
            getDataFromServer(encCroReqId, encCroAppId, encCroRelId);
        }
    }

    private void setheader() {
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.colorPrimary));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        titleView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
        titleView.setText("CRO History");

        logout = (ImageView) getSupportActionBar().getCustomView().findViewById(R.id.notification);
        // The toolbar layout's notification image is hidden on this screen.
        if (logout.getVisibility() == View.VISIBLE) {
            logout.setVisibility(View.GONE);
        }
    }

    /**
     * Keep this branch order identical to the ones in doInBackground and onPostExecute. If they
     * differ, one id's body is sent to another endpoint or the wrong list key is read.
     */
    private void getDataFromServer(String encCroReqId, String encCroAppId, String encCroRelId) {
        if (!"null".equalsIgnoreCase(encCroReqId)) {
            new HttpAsyncTask().execute(Config.URLMAIN + Config.URLCROHISTORY1);
        } else if (!"null".equalsIgnoreCase(encCroAppId)) {
            new HttpAsyncTask().execute(Config.URLMAIN + Config.URLCROHISTORY2);
        } else if (!"null".equalsIgnoreCase(encCroRelId)) {
            new HttpAsyncTask().execute(Config.URLMAIN + Config.URLCROHISTORY3);
        }
    }

    /**
     * Logs an Answers custom event tagged with the login id each time rows are bound. It then
     * builds a fresh adapter over the current dataModels.
     */
    private void setData() {
        Answers.getInstance().logCustom(new CustomEvent("CRO HISTORY")
                .putCustomAttribute("username", sessionManager.getLoginId()));
        croHistoryAdapter = new CROHistoryAdapter(dataModels, getApplicationContext());
        listview_cro.setAdapter(croHistoryAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    class HttpAsyncTask extends AsyncTask<String, Void, String> {
        /**
         * A new task is created per fetch, so the null check in onPreExecute always creates and
         * shows a dialog. The dialog cannot be cancelled by the user and closes only in
         * onPostExecute.
         */
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(CROHistoryActivity.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            JSONObject croReqVo = new JSONObject();
            JSONObject parent = new JSONObject();
            try {
                // accumulate on a new key behaves like put. With a request id the body becomes
                // {"croReqVo":{"loginId":…,"authNo":…,"encCroReqId":…}}. The app and rel cases use
                // "croAppVo" and "croRelVo" instead.
                croReqVo.accumulate("loginId", sessionManager.getLoginId());
                croReqVo.accumulate("authNo", sessionManager.getAuthNo());
                if (!"null".equalsIgnoreCase(encCroReqId)) {
                    croReqVo.accumulate("encCroReqId", encCroReqId);
                    parent.put("croReqVo", croReqVo);

                } else if (!"null".equalsIgnoreCase(encCroAppId)) {
                    croReqVo.accumulate("encCroAppId", encCroAppId);
                    parent.put("croAppVo", croReqVo);

                } else if (!"null".equalsIgnoreCase(encCroRelId)) {
                    croReqVo.accumulate("encCroRelId", encCroRelId);
                    parent.put("croRelVo", croReqVo);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json = parent.toString();
            Log.e("CRO History json", ":" + urls[0]);
            // Runs on the background thread; its return value is handed to onPostExecute on the
            // main thread.
            String result = webserviceTask.getWEbserviceResult(urls[0], json);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e("CRO History Result", ":" + result);
            // The dialog is dismissed before parsing, so a parse failure still closes it.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            try {
                // If the reply is not a JSON object or lacks the expected list key, the catch
                // below swallows the error and the list and header stay unchanged.
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = null;
                if (!"null".equalsIgnoreCase(encCroReqId)) {
                    jsonArray = jsonObject.getJSONArray("croReqVoList");
                } else if (!"null".equalsIgnoreCase(encCroAppId)) {
                    jsonArray = jsonObject.getJSONArray("croAppVoList");
                } else if (!"null".equalsIgnoreCase(encCroRelId)) {
                    jsonArray = jsonObject.getJSONArray("croRelVoList");
                }

                dataModels = new ArrayList<>();
                // An empty array leaves the header texts and adapter untouched, so a previous or
                // blank view remains.
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        String updateBy = jsonObject.getString("histCrUsr");
                        // org.json returns the text "null" for JSON nulls, so such values are
                        // shown as empty strings.
                        if (updateBy.equalsIgnoreCase("null"))
                            updateBy = "";
                        String updateOn = jsonObject.getString("histDt");
                        if (updateOn.equalsIgnoreCase("null"))
                            updateOn = "";
                        String status = jsonObject.getString("statDesc");
                        if (status.equalsIgnoreCase("null"))
                            status = "";

                        // These header fields are overwritten on every row, so after the loop they
                        // hold the last row's values. Only the booking number gets the "null" to
                        // empty replacement.
                        intraRefNo = jsonObject.getString("inttraRefNo");
                        bookingRefNo = jsonObject.getString("bkgRelNo");
                        if (bookingRefNo.equalsIgnoreCase("null"))
                            bookingRefNo = "";
                        odeRefNo = jsonObject.getString("odexRefNo");
                        // The first two VgmHistory arguments are empty for every row; only date,
                        // user and status come from the reply.
                        String value="";
                        dataModels.add(new VgmHistory(value, value, updateOn, updateBy, status));

                    }
                    // The header is filled once after the loop, from the values of the last row.
                    txt_booking_no.setText(bookingRefNo);
                    txt_inttra_no.setText(intraRefNo);
                    txt_odex_ref_no.setText(odeRefNo);
                    // setData runs only when at least one row was parsed.
                    setData();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
