/*
 * Shows the outcome of a single payment identified by the "paymentNo" extra. onCreate builds the
 * action bar and binds the views, then posts a JSON request built from session values on a
 * background task. A status of 1 fills the text fields and stores a PaymentVo, which the two image
 * taps forward to PaymentSummary with a "from" code of 1 or 2; any other status or a parse failure
 * shows a dialog. The OK button returns to InvoiceRequestActivity, and the two headers work as an
 * accordion where opening one section closes the other.
 */
package odex.co.odex.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import odex.co.odex.R;
import odex.co.odex.model.PaymentVo;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.Config;
import odex.co.odex.utility.WebserviceTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentResponseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Read from the intent extras and sent as "pymtNo" in the request body; it stays null when
     * extras exist but lack this key.
     */
    String paymentNo;
    SessionManager sessionManager;
    WebserviceTask webserviceTask;
    TextView txt_bnfNm, txt_payment_status, txt_payment_no, txt_payment_date, txt_van_account, txt_pay_ref_no, txtpayment_amt, txtpayment_odexamt, txt_final_amt, txt_err;
    ImageView txt_totalamt, txt_odex_amt;
    Button btnOk;
    TextView titleView, header1, header2;
    ImageView notification;
    /**
     * Stays null until a response with status 1 is parsed; onClick forwards whatever it holds at
     * tap time to PaymentSummary.
     */
    PaymentVo paymentVo;
    private LinearLayout section1, section2;
    LinearLayout errorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_response);
        // setContentView must come first so the lookups in initializeView find views, and
        // initializeView must run before getDataFromServer because it creates the session manager
        // and web service task that the background request uses.
        setHeader();
        initializeView();
        Bundle bundle = getIntent().getExtras();
        // With no extras at all, no request is made and the fields keep the layout's default text.
        if (bundle != null) {
            paymentNo = bundle.getString("paymentNo");
            getDataFromServer();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow (android.R.id.home) behaves like the back key; other items go
        // to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the default title with the custom toolbar layout, sets its title text and hides
     * that layout's notification icon.
     */
    private void setHeader() {
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        View view = getSupportActionBar().getCustomView();
        titleView = (TextView) view.findViewById(R.id.titleOfActionBar);

        titleView.setText("Payment Summary");
        notification = view.findViewById(R.id.notification);

        if (notification.getVisibility() == View.VISIBLE) {
            notification.setVisibility(View.GONE);
        }
    }

    /**
     * Besides binding views, this registers the activity as click listener for the OK button, both
     * image views and both headers, which onClick then tells apart by view id.
     */
    private void initializeView() {
        sessionManager = new SessionManager(this);
        webserviceTask = new WebserviceTask();
        txt_bnfNm = (TextView) findViewById(R.id.txt_bnfNm);
        txt_payment_status = (TextView) findViewById(R.id.txt_payment_status);
        txt_payment_no = (TextView) findViewById(R.id.txt_payment_no);
        txt_payment_date = (TextView) findViewById(R.id.txt_payment_date);
        txt_van_account = (TextView) findViewById(R.id.txt_van_account);
        txt_pay_ref_no = (TextView) findViewById(R.id.txt_pay_ref_no);
        txtpayment_amt = (TextView) findViewById(R.id.txtpayment_amt);
        txtpayment_odexamt = (TextView) findViewById(R.id.txtpayment_odexamt);
        txt_final_amt = (TextView) findViewById(R.id.txt_final_amt);
        txt_totalamt = (ImageView) findViewById(R.id.txt_totalamt);
        txt_totalamt.setOnClickListener(this);
        txt_odex_amt = (ImageView) findViewById(R.id.txt_odex_amt);
        txt_odex_amt.setOnClickListener(this);
        btnOk = (Button) findViewById(R.id.btnOk);
        btnOk.setOnClickListener(this);
        header1 = (TextView) findViewById(R.id.header1);
        section1 = (LinearLayout) findViewById(R.id.section1);
        header1.setOnClickListener(this);
        header2 = (TextView) findViewById(R.id.header2);
        section2 = (LinearLayout) findViewById(R.id.section2);
        header2.setOnClickListener(this);
        txt_err = findViewById(R.id.txt_err);
        // The container around txt_err, shown or hidden after the response depending on whether a
        // bank error message came back.
        errorLayout = (LinearLayout) findViewById(R.id.l111);
    }


    private void getDataFromServer() {
        // The task is a local class so it can reach the activity's fields; each call to
        // getDataFromServer creates and runs a new instance.
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            /**
             * Created when the task object is constructed, which happens on the UI thread inside
             * getDataFromServer.
             */
            ProgressDialog progressDialog = new ProgressDialog(PaymentResponseActivity.this);

            @Override
            protected void onPreExecute() {
                progressDialog.setMessage("Loading..");
                // Non-cancelable, so the user cannot dismiss the dialog while the request runs;
                // only onPostExecute closes it.
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();

                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... strings) {
                // The request body has the shape {"paymentVo": {loginId, authNo, pyrId, locId,
                // usrTp, compTp, pymtNo}}, with all values taken from the session except the
                // payment number.
                JSONObject paymentResponse = new JSONObject();
                JSONObject paymentVo = new JSONObject();

                try {

                    paymentVo.put("loginId", sessionManager.getLoginId());
                    paymentVo.put("authNo", sessionManager.getAuthNo());
                    paymentVo.put("pyrId", sessionManager.getPYRId());
                    paymentVo.put("locId", sessionManager.getSelectedLocationId());
                    paymentVo.put("usrTp", sessionManager.getUserTpe());
                    paymentVo.put("compTp", sessionManager.getcompTpe());
                    paymentVo.put("pymtNo", paymentNo);
                    // This is the last put, so if any earlier put throws, the inner object is
                    // never attached and the body sent is "{}".
                    paymentResponse.put("paymentVo", paymentVo);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String inputJson = paymentResponse.toString();
                Log.e("input urls[0] ", ":" + strings[0]);
                // strings[0] is the URL passed to execute; the returned string is handed to
                // onPostExecute on the UI thread.
                return webserviceTask.getWEbserviceResult(strings[0], inputJson);

            }

            @Override
            protected void onPostExecute(String s) {
                Log.e("response  request", ":" + s);

                // Dismissing before parsing means the dialog closes on success, on a server-side
                // error status and on a parse failure alike.
                progressDialog.dismiss();

                try {
                    // A null or malformed response, a missing key or a non-numeric status all end
                    // in the catch below. The fields keep their current text and an error popup
                    // is shown.
                    JSONObject paymentResponse = new JSONObject(s);
                    int status = paymentResponse.getInt("status");
                    // Only status 1 carries payment details. Any other value reads "msg" for the
                    // popup, and a missing "msg" falls through to the generic message in the
                    // catch.
                    if (status == 1) {
                        String subId = paymentResponse.getString("subId");
                        // This local paymentNo is a JSON object that shadows the String field of
                        // the same name; the fields below are read from it.
                        JSONObject paymentNo = paymentResponse.getJSONObject("paymentNo");
                        JSONObject bankDtls = paymentResponse.getJSONObject("bankDtls");
                        // Stored in the field so the image taps in onClick can pass it on to
                        // PaymentSummary.
                        paymentVo = new PaymentVo(paymentNo);

                        String pymtNo = paymentVo.getPymtNo();
                        String pymtDt = paymentVo.getPymtDt();
                        String pdaAccNo = paymentNo.getString("pdaAccNo");
                        String bnkRefNo = paymentNo.getString("bnkRefNo");
                        String svcChgAmt;
                        txt_payment_no.setText(pymtNo);
                        txt_payment_status.setText(subId);
                        txt_payment_date.setText(pymtDt);
                        txt_van_account.setText(pdaAccNo);
                        // A literal "NULL" in any letter case is shown as blank. Only the bank
                        // reference and the service charge get this check; the other fields show
                        // the server text as received.
                        if ("NULL".equalsIgnoreCase(bnkRefNo)) {
                            bnkRefNo = "";
                        }

                        txt_pay_ref_no.setText(bnkRefNo);
                        String bnfId = paymentNo.getString("bnfId");

                        // Shown as the id, two spaces, then the selected location name, for
                        // example "ABC  Yard".
                        txt_bnfNm.setText(bnfId + "  " + sessionManager.getSelectedLocationName());

                        String totalPayAmt = paymentNo.getString("totalPayAmt");
                        txt_final_amt.setText(totalPayAmt);
                        svcChgAmt = paymentNo.getString("svcChgAmt");
                        if ("NULL".equalsIgnoreCase(svcChgAmt)) {
                            svcChgAmt = "";
                        }
                        txtpayment_odexamt.setText(svcChgAmt);

                        String totalInvAmt = paymentNo.getString("totalInvAmt");
                        txtpayment_amt.setText(totalInvAmt);

                        String bnkErrorMsg = bankDtls.getString("bnkErrorMsg");

                        // The text is set even when the layout ends up hidden. The layout shows
                        // only for a non-empty message that is not "null" in any case, so "", null
                        // or "NULL" all hide it.
                        txt_err.setText(bnkErrorMsg);
                        if (!TextUtils.isEmpty(bnkErrorMsg) && !"null".equalsIgnoreCase(bnkErrorMsg)) {
                            errorLayout.setVisibility(View.VISIBLE);
                        } else {
                            errorLayout.setVisibility(View.GONE);
                        }
                    } else {
                        String msg = paymentResponse.getString("msg");
                        showpopup(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showpopup("Unable to load payment details. Please try again.");
                }
            }

        }
        new HttpAsyncTask().execute(Config.URLMAIN + Config.URLPAYMENTRESPONSE);
    }


    /**
     * Shows a message with a single OK button that only dismisses the dialog; the screen stays
     * open.
     */
    private void showpopup(String msg) {
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }


    @Override
    public void onClick(View v) {
        Intent i = null;
        switch (v.getId()) {
            case R.id.btnOk:
                i = new Intent(this, InvoiceRequestActivity.class);
                // CLEAR_TOP removes any activities above an existing InvoiceRequestActivity in the
                // task, and finish closes this screen even if none existed.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
                break;
            case R.id.txt_odex_amt:
                i = new Intent(this, PaymentSummary.class);
                i.putExtra("paymentVo", paymentVo);
                // PaymentSummary reads "from": 2 builds the service-charge breakdown and 1 builds
                // the invoice list.
                i.putExtra("from", 2);
                startActivity(i);
                break;
            case R.id.txt_totalamt:
                i = new Intent(this, PaymentSummary.class);
                i.putExtra("paymentVo", paymentVo);
                i.putExtra("from", 1);
                startActivity(i);
                break;
            // Tapping an open section collapses it, setting a plus icon and a light background.
            // Tapping a closed one opens it with a minus icon and a dark background, and resets
            // the other header and hides its section.
            case R.id.header1:
                if (section1.getVisibility() == View.VISIBLE) {
                    header1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);
                    section1.setVisibility(View.GONE);
                    header1.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                } else {
                    header1.setBackgroundColor(Color.parseColor(getString(R.string.dark_blue)));
                    header2.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_minus_white, 0);
                    header2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);
                    section1.setVisibility(View.VISIBLE);
                    section2.setVisibility(View.GONE);
                }
                break;
            // Mirror of the header1 case with the two sections swapped.
            case R.id.header2:
                if (section2.getVisibility() == View.VISIBLE) {
                    header2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);
                    section2.setVisibility(View.GONE);
                    header2.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                } else {
                    section2.setVisibility(View.VISIBLE);
                    section1.setVisibility(View.GONE);
                    header2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_minus_white, 0);
                    header1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);
                    header1.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header2.setBackgroundColor(Color.parseColor(getString(R.string.dark_blue)));
                }
                break;
        }

    }
}
