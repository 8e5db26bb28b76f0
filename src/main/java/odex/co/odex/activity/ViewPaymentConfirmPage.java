/*
 * Shows a payment's confirmation details and submits it for payment from a selected account.
 * onCreate reads the encrypted payment id from the intent and calls getDataFromServer. On success,
 * that method fills the amount fields, keeps both the raw pymtVo JSON and a PaymentVo, and calls
 * checkVanAllowOrNot, which calls getVANList when the server permits this payment mode. Loading
 * the list selects its first entry, and the spinner listener stores that entry's account number
 * and amount in eCollAccNo and pdaAccNo. Tapping Pay requires the terms box and checks that
 * totalPayAmt does not exceed that amount; payVan then posts the payment and, when an OTP is
 * required, opens OTPActivity.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.ArrayList;

import odex.co.odex.R;
import odex.co.odex.model.PaymentVo;
import odex.co.odex.model.VAN;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.Config;
import odex.co.odex.utility.WebserviceTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener: onClick dispatches on view id for the Pay button, the
 * two collapsible section headers and the two summary icons. Each server call is a local AsyncTask
 * that builds a JSON body from session fields, posts it through webserviceTask on a background
 * thread, and handles the reply on the UI thread.
 */
public class ViewPaymentConfirmPage extends AppCompatActivity implements View.OnClickListener {

    // session manager
    SessionManager sessionManager;
    /**
     * Encrypted payment id from the launching intent, sent as encPymtId to fetch the confirmation
     * data.
     */
    String id;
    ImageView txt_totalamt, txt_odex_amt, notification;
    TextView titleView;
    WebserviceTask webserviceTask;
    /**
     * Replaced with a new list each time getVANList gets a reply, even an empty one.
     */
    ArrayList<VAN> VANList;
    String bnfId;
    /**
     * Account number of the spinner's selected entry; stays null until an entry is selected, and
     * is sent as eCollAccNo by payVan.
     */
    String eCollAccNo;
    /**
     * Amount of the selected spinner entry, compared against totalPayAmt before paying; it keeps
     * 0.0 when no entry was ever selected, which blocks any positive total.
     */
    Double pdaAccNo = 0.0;

    /**
     * Raw payment JSON from the confirm reply; payVan reads its fields and lists directly when
     * building the pay request.
     */
    JSONObject pymtVo;

    /**
     * Parsed form of pymtVo, passed to PaymentSummary and read for the beneficiary id; it is null
     * until the confirm reply succeeds.
     */
    PaymentVo paymentVo;

    /**
     * Kept as the server's string and parsed only when Pay is tapped, so a value that is not
     * numeric is caught there rather than on load.
     */
    String totalPayAmt = "0";

    CheckBox chk_agree;
    Button btnPay, btnValidate;
    TextView txtpayment_odexamt, txtpayment_amt, txt_final_amt, txt_bnfNm, header1, header2, txt_odex_ref_no, txt_van_account;
    private LinearLayout section1, section2;
    Spinner spiner_van;
    private LinearLayout vanDisallowedLayout, vanDetailsLayout, vanActionLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_confirm);
        setHeader();
        initializeView();

        Bundle b = getIntent().getExtras();
        if (b != null) {
            this.id = b.getString("id");
            getDataFromServer();
        }
        spiner_van.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Triggered by setSelection(0) in getVANList as well as by user choices, so the
                // two fields below are always set from the visible entry.
                VAN selectedVAN = (VAN) adapterView.getItemAtPosition(position);
                eCollAccNo = selectedVAN.getAccountNo();
                pdaAccNo = selectedVAN.getAmt();
                // Shows the raw double, so an amount of 2500 appears as "2500.0".
                txt_van_account.setText(pdaAccNo + "");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Needs paymentVo to be set, because the body carries its beneficiary id; getDataFromServer
     * assigns it just before calling this method.
     */
    private void checkVanAllowOrNot() {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                String fileUrl = null;
                JSONObject parent = new JSONObject();
                try {
                    parent.put("loginId", sessionManager.getLoginId());
                    parent.put("authNo", sessionManager.getAuthNo());
                    parent.put("pyrId", sessionManager.getPYRId());
                    // Unlike the other requests, this one sends the location id as a number parsed
                    // from the stored string.
                    parent.put("locId", Integer.parseInt(sessionManager.getSelectedLocationId()));
                    parent.put("usrTp", sessionManager.getUserTpe());
                    parent.put("compTp", sessionManager.getcompTpe());
                    parent.put("bnfId", paymentVo.getBnfId());
                } catch (JSONException je) {
                    je.printStackTrace();
                }

                String inputStr = parent.toString();
                Log.e("input urls[0] ", ":" + urls[0]);
                fileUrl = webserviceTask.getWEbserviceResult(urls[0], inputStr);

                return fileUrl;
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("checkVanAllowOrNot  request", ":" + result);
                JSONObject jo;
                try {
                    jo = new JSONObject(result);
                    int status = jo.getInt("status");
                    // This is read before the status check. A response without this key reads as
                    // not allowed, so a status other than 1 still disables the Pay button.
                    boolean isVanPymtAllowed = jo.optBoolean("isVanPymtAllowed");
                    if (status == 1) {
                        // Only the allowed branch loads the account list and shows the details and
                        // action sections; the disallowed branch shows only the notice layout.
                        if (isVanPymtAllowed) {
                            getVANList();
                            vanDisallowedLayout.setVisibility(View.GONE);
                            vanDetailsLayout.setVisibility(View.VISIBLE);
                            vanActionLayout.setVisibility(View.VISIBLE);
                            btnPay.setEnabled(true);
                        } else {
                            vanDisallowedLayout.setVisibility(View.VISIBLE);
                            vanDetailsLayout.setVisibility(View.GONE);
                            vanActionLayout.setVisibility(View.GONE);
                            btnPay.setEnabled(false);
                        }
                    } else {
                        btnPay.setEnabled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        HttpAsyncTask task = new HttpAsyncTask();
        task.execute(Config.URLMAIN + Config.URLVANALLOW);

    }

    /**
     * Called only from checkVanAllowOrNot after the server reports this payment mode as allowed.
     */
    private void getVANList() {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                String fileUrl = null;
                JSONObject parent = new JSONObject();
                try {
                    parent.put("loginId", sessionManager.getLoginId());
                    parent.put("authNo", sessionManager.getAuthNo());
                    parent.put("pyrId", sessionManager.getPYRId());
                    parent.put("locId", sessionManager.getSelectedLocationId());
                    parent.put("usrTp", sessionManager.getUserTpe());
                    parent.put("compTp", sessionManager.getcompTpe());
                } catch (JSONException je) {
                    je.printStackTrace();
                }

                String inputStr = parent.toString();
                Log.e("input urls[0] ", ":" + urls[0]);
                fileUrl = webserviceTask.getWEbserviceResult(urls[0], inputStr);

                return fileUrl;
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("van  request", ":" + result);
                JSONObject jo;
                try {
                    VANList = new ArrayList<VAN>();
                    jo = new JSONObject(result);
                    JSONArray jsonArray = jo.getJSONArray("pdaVoList");
                    // With an empty array, no adapter is set, so eCollAccNo stays null and
                    // pdaAccNo keeps its previous value.
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String eCollAccNo = jsonObject.getString("eCollAccNo");
                            double balAmt = jsonObject.getDouble("balAmt");
                            // Each entry is built from the server's balance and account number, in
                            // that constructor order.
                            VAN van = new VAN(balAmt, eCollAccNo);
                            VANList.add(van);
                        }
                        // Creating adapter for spinner
                        ArrayAdapter<VAN> dataAdapter = new ArrayAdapter<VAN>(ViewPaymentConfirmPage.this, R.layout.spinner_item, VANList);

                        // Drop down layout style - list view with radio button
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        // attaching data adapter to spinner
                        spiner_van.setAdapter(dataAdapter);
                        // Selecting the first account reaches the listener set in onCreate, which
                        // fills eCollAccNo and pdaAccNo without any user action.
                        spiner_van.setSelection(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        HttpAsyncTask task = new HttpAsyncTask();
        task.execute(Config.URLMAIN + Config.URLVANLIST);
    }

    private void getDataFromServer() {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            /**
             * Each task makes its own dialog, shown before the request and dismissed first thing
             * in onPostExecute, so it closes even if the reply cannot be parsed.
             */
            private ProgressDialog progressDialog = new ProgressDialog(ViewPaymentConfirmPage.this);

            @Override
            protected void onPreExecute() {
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                String fileUrl = null;
                JSONObject parent = new JSONObject();
                try {
                    parent.put("loginId", sessionManager.getLoginId());
                    parent.put("authNo", sessionManager.getAuthNo());
                    parent.put("pyrId", sessionManager.getPYRId());
                    parent.put("locId", sessionManager.getSelectedLocationId());
                    parent.put("usrTp", sessionManager.getUserTpe());
                    parent.put("compTp", sessionManager.getcompTpe());
                    parent.put("encPymtId", id);
                } catch (JSONException je) {
                    je.printStackTrace();
                }

                String inputStr = parent.toString();
                Log.e("input urls[0] ", ":" + urls[0]);
                fileUrl = webserviceTask.getWEbserviceResult(urls[0], inputStr);

                return fileUrl;
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("confirm  request", ":" + result);
                progressDialog.dismiss();
                JSONObject jo;
                try {
                    jo = new JSONObject(result);
                    int status = jo.getInt("status");
                    // Status 1 means success; for any other status the server's msg is shown and
                    // the fields keep their defaults.
                    if (status == 1) {
                        pymtVo = jo.getJSONObject("pymtVo");
                        paymentVo = new PaymentVo(pymtVo);
                        // Started before the fields below are filled; it runs asynchronously, so
                        // its reply arrives after this method returns.
                        checkVanAllowOrNot();
                        String bnfid = pymtVo.getString("bnfId");
                        txt_bnfNm.setText(bnfid + " " + sessionManager.getSelectedLocationName());
                        // Stored as well as shown because onClick compares it with the selected
                        // account amount before paying.
                        totalPayAmt = pymtVo.getString("totalPayAmt");
                        txt_final_amt.setText(totalPayAmt);
                        String svcChgAmt = pymtVo.getString("svcChgAmt");
                        txtpayment_odexamt.setText(svcChgAmt);
                        String totalInvAmt = pymtVo.getString("totalInvAmt");
                        txtpayment_amt.setText(totalInvAmt);
                        String pymtNo = pymtVo.getString("pymtNo");
                        txt_odex_ref_no.setText(pymtNo);


                        // VANList is filled asynchronously and may not be loaded yet
                        if (VANList != null && VANList.size() > 0) {
                            for (VAN van : VANList) {
                                double amt = van.getAmt();

                            }
                        }
                        bnfId = paymentVo.getBnfId();

                    } else {
                        // A reply with neither status 1 nor a msg key throws here and lands in the
                        // catch, so nothing is shown to the user.
                        String msg = jo.getString("msg");
                        showpopup(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        HttpAsyncTask task = new HttpAsyncTask();
        task.execute(Config.URLMAIN + Config.URLPAYMTCONFIRM);
    }

    /**
     * A single OK button closes the dialog; it is used for validation messages and server messages
     * alike.
     */
    private void showpopup(String msg) {
        new AlertDialog.Builder(ViewPaymentConfirmPage.this)
                .setMessage(msg)
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

    }


    /**
     * Besides binding views, this method creates the session and web service helpers, so it must
     * run before any request.
     */
    private void initializeView() {
        txt_bnfNm = (TextView) findViewById(R.id.txt_bnfNm);
        spiner_van = (Spinner) findViewById(R.id.spiner_van);
        chk_agree = (CheckBox) findViewById(R.id.chk_agree);
        txtpayment_amt = (TextView) findViewById(R.id.txtpayment_amt);
        txtpayment_odexamt = (TextView) findViewById(R.id.txtpayment_odexamt);
        txt_final_amt = (TextView) findViewById(R.id.txt_final_amt);
        txt_odex_ref_no = (TextView) findViewById(R.id.txt_odex_ref_no);
        txt_van_account = (TextView) findViewById(R.id.txt_van_account);
        btnPay = (Button) findViewById(R.id.btnPay);
        btnPay.setOnClickListener(this);

        txt_totalamt = (ImageView) findViewById(R.id.txt_totalamt);
        txt_totalamt.setOnClickListener(this);
        txt_odex_amt = (ImageView) findViewById(R.id.txt_odex_amt);
        txt_odex_amt.setOnClickListener(this);
        sessionManager = new SessionManager(ViewPaymentConfirmPage.this);
        webserviceTask = new WebserviceTask();

        header1 = (TextView) findViewById(R.id.header1);
        section1 = (LinearLayout) findViewById(R.id.section1);
        header1.setOnClickListener(this);

        header2 = (TextView) findViewById(R.id.header2);
        section2 = (LinearLayout) findViewById(R.id.section2);
        header2.setOnClickListener(this);

        // The three layouts are toggled as a group by checkVanAllowOrNot: the notice when the mode
        // is disallowed, details and actions when it is allowed.
        vanDisallowedLayout = (LinearLayout) findViewById(R.id.b1);
        vanDetailsLayout = (LinearLayout) findViewById(R.id.b2);
        vanActionLayout = (LinearLayout) findViewById(R.id.b3);
    }


    /**
     * Replaces the action bar title with a custom toolbar layout and hides that layout's
     * notification icon on this screen.
     */
    private void setHeader() {
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ColorDrawable cd = new ColorDrawable(this.getResources().getColor(R.color.colorPrimary));
        getSupportActionBar().setBackgroundDrawable(cd);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        titleView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
        titleView.setText("Payment Confirmation");
        notification = (ImageView) getSupportActionBar().getCustomView().findViewById(R.id.notification);
        if (notification.getVisibility() == View.VISIBLE) {
            notification.setVisibility(View.GONE);
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) arrow behaves like the back button; other items fall through to the
        // default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPay:
                // The agreement check comes first, so the amount comparison and the request run
                // only after the box is ticked.
                if (chk_agree.isChecked()) {
                    try {
                        Double totalPayAmtD = Double.parseDouble(totalPayAmt);
                        // Example: a total of "1500.50" against a selected amount of 1200.0 is
                        // greater, so the popup is shown and break leaves the switch without
                        // paying; 1000 against 1200.0 proceeds to payVan.
                        if (totalPayAmtD > pdaAccNo) {
                            showpopup("Cannot proceed, your Total Payment Amt is greater than balance amount.");
                            break;
                        }
                        payVan();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showpopup("Please accept Terms & Conditions.");
                }
                break;
            case R.id.header1:
                // The two headers work as an accordion: opening one section closes the other and
                // swaps the header colours and icons. Tapping an open header only closes it, so
                // both sections can be closed at once.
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
            case R.id.txt_odex_amt:
                // The from extra tells PaymentSummary which summary to show: 2 for this icon, 1
                // for the total amount icon.
                Intent intent = new Intent(this, PaymentSummary.class);
                intent.putExtra("paymentVo", paymentVo);
                intent.putExtra("from", 2);
                startActivity(intent);
                break;
            case R.id.txt_totalamt:
                Intent intent1 = new Intent(this, PaymentSummary.class);
                intent1.putExtra("paymentVo", paymentVo);
                intent1.putExtra("from", 1);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the full payment for the account chosen in the spinner, built from pymtVo and the
     * current eCollAccNo and pdaAccNo. On a successful reply it either opens the OTP screen or
     * shows the server's error message.
     */
    private void payVan() {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            private ProgressDialog progressDialog = new ProgressDialog(ViewPaymentConfirmPage.this);

            @Override
            protected void onPreExecute() {
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                String fileUrl = null;
                JSONObject parent = new JSONObject();
                JSONObject child = new JSONObject();
                JSONObject child1 = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                JSONArray jsonArray1 = new JSONArray();
                try {
                    parent.put("loginId", sessionManager.getLoginId());
                    parent.put("usrId", sessionManager.getLoginId());
                    parent.put("authNo", sessionManager.getAuthNo());
                    parent.put("pyrId", sessionManager.getPYRId());
                    parent.put("locId", sessionManager.getSelectedLocationId());
                    parent.put("usrTp", sessionManager.getUserTpe());
                    parent.put("compTp", sessionManager.getcompTpe());
                    // These values are read from pymtVo again, not from the text views; a missing
                    // key throws JSONException, and the task then returns null without calling the
                    // server.
                    parent.put("bnfId", pymtVo.getString("bnfId"));
                    parent.put("pymtNo", pymtVo.getString("pymtNo"));
                    parent.put("totalPayAmt", pymtVo.getString("totalPayAmt"));
                    parent.put("status", pymtVo.getString("status"));
                    parent.put("modeOfPymt", "VAN");
                    parent.put("eCollAccNo", eCollAccNo);
                    parent.put("encPymtId", pymtVo.getString("encPymtId"));
                    parent.put("totalTransAmt", pymtVo.getString("totalTransAmt"));
                    parent.put("totalSvcChgAmt", pymtVo.getString("totalSvcChgAmt"));
                    // The payment number is reused as the remarks text.
                    parent.put("remarks", pymtVo.getString("pymtNo"));
                    // The selected account amount goes out under the key pdaAccNo.
                    parent.put("pdaAccNo", pdaAccNo);


                    // Only docNo1 and scAmt are copied from each service-charge entry into a new
                    // object.
                    JSONArray jsonArray2 = pymtVo.getJSONArray("pymtSvcChrgVoList");
                    for (int i = 0; i < jsonArray2.length(); i++) {
                        JSONObject jsonObject = jsonArray2.getJSONObject(i);
                        child = new JSONObject();
                        child.put("docNo1", jsonObject.getString("docNo1"));
                        child.put("scAmt", jsonObject.getString("scAmt"));
                        jsonArray.put(child);
                    }
                    parent.put("pymtSvcChrgVoList", jsonArray);

                    parent.put("mobileNo", "1289189212");

                    // Each invoice entry is rebuilt with the eight listed fields; a missing field
                    // in any entry aborts the whole request through the catch below.
                    JSONArray jsonArray3 = pymtVo.getJSONArray("pymtInvDtlsVoList");
                    for (int i = 0; i < jsonArray3.length(); i++) {
                        JSONObject jsonObject = jsonArray3.getJSONObject(i);
                        child1 = new JSONObject();
                        child1.put("encPymtTpId", jsonObject.getString("encPymtTpId"));
                        child1.put("encInvInfoId", jsonObject.getString("encInvInfoId"));
                        child1.put("docNo", jsonObject.getString("docNo"));
                        child1.put("invNo", jsonObject.getString("invNo"));
                        child1.put("invAmt", jsonObject.getString("invAmt"));
                        child1.put("tdsAmt", jsonObject.getString("tdsAmt"));
                        child1.put("pymtAmt", jsonObject.getString("pymtAmt"));
                        child1.put("pyrRmrks", jsonObject.getString("pyrRmrks"));
                        jsonArray1.put(child1);
                    }
                    parent.put("pymtInvDtlsVoList", jsonArray1);
                } catch (JSONException je) {
                    je.printStackTrace();
                    return null;
                }

                String inputStr = parent.toString();
                Log.e("input urls[0] ", ":" + urls[0]);
                fileUrl = webserviceTask.getWEbserviceResult(urls[0], inputStr);

                return fileUrl;
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("van  request", ":" + result);
                // The dialog is dismissed before parsing so it cannot stay open when the reply is
                // bad.
                progressDialog.dismiss();
                JSONObject jo;
                try {
                    jo = new JSONObject(result);
                    int status = jo.getInt("status");
                    // A status other than 1 shows nothing; only the dialog is dismissed.
                    if (status == 1) {
                        String transactionId = jo.getString("id");
                        boolean otpRequired = jo.getBoolean("otpRequired");
                        String noOfApproval = jo.getString("noOfApproval");
                        Log.e("noOfApproval", noOfApproval);
                        // A JSON null read with getString comes back as the text "null", so both
                        // that and an empty value become "0"; for example "null" becomes "0" while
                        // "2" is passed on unchanged.
                        if (noOfApproval.equalsIgnoreCase("null") || TextUtils.isEmpty(noOfApproval)) {
                            noOfApproval = "0";
                        }

                        if (otpRequired) { // Go to OTP screen
                            // A custom analytics event tagged with the login id is logged before
                            // the OTP screen opens.
                            Answers.getInstance().logCustom(new CustomEvent("PAYMENT CONFIRMATION")
                                    .putCustomAttribute("username", sessionManager.getLoginId()));

                            Intent intent = new Intent(ViewPaymentConfirmPage.this, OTPActivity.class);
                            // The transaction id from this reply, not the payment id, is what
                            // OTPActivity receives.
                            intent.putExtra("id", transactionId);
                            intent.putExtra("noOfApproval", noOfApproval);
                            startActivity(intent);
                        } else { // show errorMsg from web service unless it is "null"
                            String errorMsg = jo.getString("errorMsg");
                            if (!"null".equalsIgnoreCase(errorMsg)) {
                                showpopup(jo.getString("errorMsg"));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while reading the reply, such as a missing key or an unparseable
                    // body, shows this message, since the payment may still have been recorded.
                    showpopup("The payment status could not be confirmed. Please check your payments before trying again.");
                }
            }
        }

        HttpAsyncTask task = new HttpAsyncTask();
        // The body is built in doInBackground, so pymtVo must already be loaded when Pay is
        // tapped.
        task.execute(Config.URLMAIN + Config.URLPAY);
    }
}
