/*
 * Shows the signed-in user's pending payments fetched from the server, lets the list be narrowed
 * by search text, and sends approve or reject requests for single payments. onCreate sets the
 * title, then initializeViews creates the helpers and starts the first fetch when online.
 * searchPendingPayment posts session fields as JSON on a background AsyncTask, then on the main
 * thread builds a new parentArray and a new adapter from the response. The adapter calls back into
 * onPaymentApprove and onPaymentReject, which post the same session fields plus the payment id,
 * open the next screen or an error dialog, and then fetch the list again. The swipe-refresh
 * spinner is on while a request is running.
 */
package odex.co.odex.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import odex.co.odex.Interface.pendingPaymentListtener;
import odex.co.odex.R;
import odex.co.odex.adapter.PendingPaymentAdapter;
import odex.co.odex.model.PendingPayment;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.Config;
import odex.co.odex.utility.ConnectionDetector;
import odex.co.odex.utility.WebserviceTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the back layout and clear icon, its own
 * pull-to-refresh listener, and the pendingPaymentListtener passed to each adapter it creates, so
 * approve and reject taps from rows arrive here.
 */
public class PendingPaymentActivity extends AppCompatActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, pendingPaymentListtener {
    private TextView titleView,txtNodata;
    private ConnectionDetector connectionDetector;
    private LinearLayout backLayout;
    private ImageView clear;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listview_pending_payment;
    /**
     * Null until the first fetch response. After that, every response from fetch, approve or
     * reject replaces it with a new list.
     */
    private ArrayList<PendingPayment> parentArray;
    /**
     * Replaced on every successful fetch parse, so the search filter always applies to the newest
     * adapter.
     */
    private PendingPaymentAdapter pendingPaymentAdapter;
    /**
     * One instance carries all three request types (fetch, approve and reject).
     */
    private WebserviceTask webserviceTask;
    private SessionManager sessionManager;
    private EditText searchEditText;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context sends layout inflation for this activity through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_pending_payment);

        // initializeViews must run before the watcher and the Answers call below, because it
        // assigns searchEditText and sessionManager.
        setHeader();
        initializeViews();

        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                try {
                    // parentArray stays null until the first response arrives; until then only
                    // the clear icon is toggled. Once parentArray is set, a non-zero size also
                    // means setData has already created the adapter.
                    if (parentArray != null && parentArray.size() > 0) {
                        // Filter.filter works asynchronously, and the adapter applies the narrowed
                        // rows when filtering finishes.
                        pendingPaymentAdapter.getFilter().filter(s);
                    }
                    if (searchEditText.getText().length() > 0) {
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        clear.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Sends an Answers custom event tagged with the login id each time the activity is
        // created.
        Answers.getInstance().logCustom(new CustomEvent("View Pending Approval")
                .putCustomAttribute("username", sessionManager.getLoginId()));

    }

    private void initializeViews() {
        // These helpers are created before the first fetch, because its background step reads
        // sessionManager and webserviceTask.
        connectionDetector = new ConnectionDetector(PendingPaymentActivity.this);
        webserviceTask = new WebserviceTask();
        sessionManager = new SessionManager(PendingPaymentActivity.this);
        clear = (ImageView) findViewById(R.id.clear);
        clear.setOnClickListener(this);
        listview_pending_payment = (ListView) findViewById(R.id.listview_pending_payment);
        backLayout = (LinearLayout) findViewById(R.id.l1);
        backLayout.setOnClickListener(PendingPaymentActivity.this);
        txtNodata = (TextView) findViewById(R.id.txtNodata);
        searchEditText = (EditText) findViewById(R.id.search_edttxt);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(PendingPaymentActivity.this);
        try {
            // When offline, no request is made and parentArray stays null, so typing only toggles
            // the clear icon until a refresh succeeds.
            if (connectionDetector.isConnectingToInternet()) {
                searchPendingPayment();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    * API call to get the pending payments
    * */
    private void searchPendingPayment() {
        // A new local AsyncTask instance is made on each call, because an AsyncTask instance can
        // be executed only once.
        class HttpAsyncTask extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {
                swipeRefreshLayout.setRefreshing(true);
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                JSONObject paramObject = new JSONObject();

                try {

                    // These six session fields make up the request body. Approve and reject send
                    // the same six plus the payment id.
                    paramObject.put("loginId", sessionManager.getLoginId());
                    paramObject.put("authNo", sessionManager.getAuthNo());
                    paramObject.put("pyrId", sessionManager.getPYRId());
                    paramObject.put("locId", sessionManager.getSelectedLocationId());
                    paramObject.put("usrTp", sessionManager.getUserTpe());
                    paramObject.put("compTp", sessionManager.getcompTpe());


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String jsonInfo = paramObject.toString();
                Log.e("input urls[0] ", ":" + urls[0] );

                // The returned string is handed to onPostExecute on the main thread.
                return webserviceTask.getWEbserviceResult(urls[0], jsonInfo);
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("Pending Payment Request ", ":" + result);
                // The spinner is stopped before parsing, so it also stops when parsing fails.
                swipeRefreshLayout.setRefreshing(false);

                try {
                    swipeRefreshLayout.setRefreshing(false);
                    // If parsing throws later, setData is skipped and the list view keeps the
                    // previous adapter.
                    parentArray = new ArrayList<>();
                    JSONObject rootObject = new JSONObject(result);
                    // A missing status key throws JSONException, which skips everything below,
                    // including setData.
                    int status = rootObject.getInt("status");
                    // This key is read before the status check; a missing key reads as an empty
                    // string. Its value is a string that holds a JSON array,
                    // not an array itself.
                    String pymtGridJsonData = rootObject.optString("pymtGridJsonData");
                    if (status == 1) {
                        // With status 1 but an empty string, JSONArray("") throws, so no list is
                        // shown and setData is skipped.
                        JSONArray addendumArray = new JSONArray(pymtGridJsonData);
                        if (addendumArray.length() > 0) {
                            // Each element becomes one PendingPayment, added in the order the
                            // server sent them.
                            for (int i = 0; i < addendumArray.length(); i++) {
                                JSONObject object = addendumArray.getJSONObject(i);

                                PendingPayment pendingPayment = new PendingPayment(object);
                                parentArray.add(pendingPayment);
                            }

                            listview_pending_payment.setVisibility(View.VISIBLE);
                            txtNodata.setVisibility(View.GONE);

                        } else {

                            listview_pending_payment.setVisibility(View.GONE);
                            txtNodata.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Any status other than 1 hides the list and shows the no-data text.
                        listview_pending_payment.setVisibility(View.GONE);
                        txtNodata.setVisibility(View.VISIBLE);
                    }
                    // This runs for empty results too, so the adapter always matches the latest
                    // successful parse. With an empty list, the watcher's size check stops it from
                    // filtering.
                    setData();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        HttpAsyncTask httpTask = new HttpAsyncTask();
        httpTask.execute(Config.URLMAIN + Config.URLSEARCHPENDINGPAYMENT);
    }

    /*
    Pending Payment Data Setting
    * */
    private void setData() {
        // Lets focusable views inside each row take focus instead of the row as a whole.
        listview_pending_payment.setItemsCanFocus(true);
        // Passing this as the listener is how row actions reach onPaymentApprove and
        // onPaymentReject.
        pendingPaymentAdapter = new PendingPaymentAdapter(PendingPaymentActivity.this, parentArray, this);
        listview_pending_payment.setAdapter(pendingPaymentAdapter);
    }

    /*
   * This function is used to set Header and Title
   * */
    private void setHeader() {
        titleView = (TextView) findViewById(R.id.titleOfActionBar);
        // The title is set in code, not from the layout.
        titleView.setText("Pending Payment");
        titleView.setTextColor(Color.WHITE);
    }

    /*
   * On Click Event
   * */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The back layout closes this screen.
            case R.id.l1:

                finish();


                break;

            case R.id.clear:
                // Setting empty text fires onTextChanged, which hides the clear icon and filters
                // with the empty string.
                searchEditText.setText("");
                if (parentArray != null && parentArray.size() > 0) {
                    pendingPaymentAdapter.getFilter().filter("");
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A swipe starts the spinner on its own, so the offline branch must turn it off.
        if (connectionDetector.isConnectingToInternet()) {
            try {
                searchPendingPayment();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without this call the spinner would keep turning, because no request runs to stop
            // it.
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    @Override
    public void onPaymentApprove(String paymentId,String pymtNo) {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {
                swipeRefreshLayout.setRefreshing(true);
                super.onPreExecute();
            }
            @Override
            protected String doInBackground(String... urls) {
                JSONObject paramObject = new JSONObject();

                try {

                    paramObject.put("loginId", sessionManager.getLoginId());
                    paramObject.put("authNo", sessionManager.getAuthNo());
                    paramObject.put("pyrId", sessionManager.getPYRId());
                    paramObject.put("locId", sessionManager.getSelectedLocationId());
                    paramObject.put("usrTp", sessionManager.getUserTpe());
                    paramObject.put("compTp", sessionManager.getcompTpe());
                    // This is the only field that differs from the list request body.
                    paramObject.put("encPymtId", paymentId);


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String jsonInfo = paramObject.toString();
                Log.e("input urls[0] ", ":" + urls[0] );

                return webserviceTask.getWEbserviceResult(urls[0], jsonInfo);
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("approve Payment Request ", ":" + result);
                swipeRefreshLayout.setRefreshing(false);

                try {
                    swipeRefreshLayout.setRefreshing(false);
                    // After an approve call the list is reloaded, so it shows the payments still
                    // pending when the user comes back.
                    parentArray = new ArrayList<>();
                    JSONObject rootObject = new JSONObject(result);
                    int status = rootObject.getInt("status");

                    if (status == 1) {
                        // A missing otpRequired key throws JSONException, so no screen opens and
                        // the list is not reloaded.
                        boolean otp = rootObject.getBoolean("otpRequired");
                        if (otp) {
                            String transaction_id = rootObject.getString("id");
                            String noOfApproval = rootObject.getString("noOfApproval");

                            Log.e("noOfApproval", "" + noOfApproval);
                            // getString returns the text "null" for a JSON null value. For
                            // example, {"noOfApproval":null} gives "null", which becomes "0"
                            // before it is sent to OTPActivity.
                            if (TextUtils.isEmpty(noOfApproval) || noOfApproval == null || "null".equalsIgnoreCase(noOfApproval)) {
                                noOfApproval = "0";
                            }

                            // When an OTP is required, OTPActivity receives the server's id and
                            // the approval count under the keys "id" and "noOfApproval".
                            Intent intent = new Intent(PendingPaymentActivity.this, OTPActivity.class);
                            intent.putExtra("id", transaction_id);
                            intent.putExtra("noOfApproval", noOfApproval);
                            startActivity(intent);


                        } else {
                            // When no OTP is required, PaymentResponseActivity receives the
                            // payment number supplied by the adapter.
                            Intent intent = new Intent(PendingPaymentActivity.this, PaymentResponseActivity.class);
                            intent.putExtra("paymentNo",pymtNo);
                            startActivity(intent);

                        }
                    } else {
                        // A failed status must include errorMsg; otherwise JSONException skips the
                        // dialog and the reload.
                        String statusErr = rootObject.getString("errorMsg");
                        showErr(statusErr);
                    }
                    // The reload runs right after the next screen starts or the dialog appears. In
                    // the error case the list is fetched here and again when the dialog's Ok is
                    // pressed.
                    searchPendingPayment();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        HttpAsyncTask httpTask = new HttpAsyncTask();
        // The endpoint is built from the shared base URL plus the approve path.
        httpTask.execute(Config.URLMAIN + Config.URLAPPROVEPAYMENT);
    }


    /*
    * error dialog show method
     * */
    private void showErr(String statusErr) {

        // Dismissing with Ok always reloads the pending list.
        new AlertDialog.Builder(PendingPaymentActivity.this)
                .setMessage(statusErr)
                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    // Dismissing first and then fetching lets the spinner show over the list
                    // instead of behind the dialog.
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        searchPendingPayment();

                    }
                }).show();
    }


    @Override
    public void onPaymentReject(String paymentId,String pymtNo) {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {
                swipeRefreshLayout.setRefreshing(true);
                super.onPreExecute();
            }
            @Override
            protected String doInBackground(String... urls) {
                JSONObject paramObject = new JSONObject();

                try {

                    paramObject.put("loginId", sessionManager.getLoginId());
                    paramObject.put("authNo", sessionManager.getAuthNo());
                    paramObject.put("pyrId", sessionManager.getPYRId());
                    paramObject.put("locId", sessionManager.getSelectedLocationId());
                    paramObject.put("usrTp", sessionManager.getUserTpe());
                    paramObject.put("compTp", sessionManager.getcompTpe());
                    // paymentId goes out as encPymtId, as in approve.
                    paramObject.put("encPymtId",paymentId);


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String jsonInfo = paramObject.toString();
                Log.e("input urls[0] ", ":" + urls[0] );

                return webserviceTask.getWEbserviceResult(urls[0], jsonInfo);
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("reject Payment Request ", ":" + result);
                swipeRefreshLayout.setRefreshing(false);

                try {
                    swipeRefreshLayout.setRefreshing(false);
                    // The list is reloaded here as in approve.
                    parentArray = new ArrayList<>();
                    JSONObject rootObject = new JSONObject(result);
                    int status = rootObject.getInt("status");

                    if (status == 1) {
                        // On success, reject always opens the response screen with the payment
                        // number.
                        Intent intent = new Intent(PendingPaymentActivity.this, PaymentResponseActivity.class);
                        intent.putExtra("paymentNo",pymtNo);
                        startActivity(intent);
                    } else {
                        // A failed status reads errorMsg. If that key is missing, JSONException
                        // skips both the dialog and the reload.
                        String statusErr = rootObject.getString("errorMsg");
                        showErr(statusErr);
                    }
                    // As in approve, the list reloads immediately, and in the error case again
                    // when Ok is pressed.
                    searchPendingPayment();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        HttpAsyncTask httpTask = new HttpAsyncTask();
        // The endpoint is built from the shared base URL plus the reject path.
        httpTask.execute(Config.URLMAIN + Config.URLREJECTPAYMENT);
    }


}
