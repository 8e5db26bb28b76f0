/*
 * Shows one invoice request with the invoices, attachments and containers tied to it, and lets the
 * user cancel or edit the request, pay an open invoice, or fetch and share attachments. onCreate
 * checks the session, reads the launch extras and posts the details request. That request's
 * onPostExecute fills the consignee section, stores ids such as bnfId and bookLinId in fields,
 * starts the booking-line and consignee-flag requests, and then calls setData to build the
 * invoice, attachment and container rows. Those fields are shared state: the follow-up tasks, the
 * row click handlers and the Edit button all read what the details response left there, so they
 * see empty defaults until it has arrived. Five headers act as an accordion over five sections
 * through the single onClick, and onResume compares the company and location extras with the
 * session.
 */
package odex.co.odex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import odex.co.odex.R;
import odex.co.odex.model.BlAttDtlsVoList;
import odex.co.odex.model.BlCntDtlsVoList;
import odex.co.odex.model.BlInvReqVoList;
import odex.co.odex.model.InvInfoVoList;
import odex.co.odex.model.InvoiceRequest;
import odex.co.odex.model.SpinnerData;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.Config;
import odex.co.odex.utility.Utils;
import odex.co.odex.utility.WebserviceTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick method serves the Cancel and Edit buttons
 * and all five section headers; the invoice rows, attachment rows and dialogs use their own
 * anonymous listeners instead.
 */
public class InvoiceDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each headerN opens and closes sectionN in onClick. section1 gets the invoice rows, section3
     * the attachments, section4 the containers and section5 the consignee details; nothing in this
     * class adds rows to section2.
     */
    private TextView header1, header2, header3, header4, header5;
    private LinearLayout section1, section2, section3, section4, section5;

    /**
     * webserviceTask carries every request body to the server, and progressDialog is the single
     * dialog shared by the details load and the cancel request. The other two dialog-showing tasks
     * create their own.
     */
    WebserviceTask webserviceTask;
    SessionManager sessionManager;
    android.app.ProgressDialog progressDialog;
    /**
     * obj is built from the whole details response and is also passed to the edit screen, so it
     * stays null until the details request succeeds.
     */
    InvoiceRequest obj;
    /**
     * The request part of the details response; setData reads the storage days, flags, attachments
     * and containers from it.
     */
    BlInvReqVoList blInvReqVo;
    TextView txtLiner_name, txt_storage_charge_days, txt_no_of_hbl_involved, txtbl_no, txtbl_location, txttype_ofdelivery,
            txtconsignee_name, txt_liner_remarks;
    TextView txt_request_no, txt_request_date, txt_request_status, txt_valid_till, txt_inv_name,
            txt_address,txtmbl_no,txt_job_no,txt_additional_info;
    /**
     * Ticked in setData from the request's boolean flags (free days, DO extension, high sea sales
     * and others), so they mirror the saved request rather than taking user input.
     */
    CheckBox txt_free_days, txt_doEx, txt_high_sea_sales, txt_change_inv;
    private TextView txtbooking_line;
    private Button btnCancel, btnEdit;
    String invInfoVoListPayment = "";
    /**
     * Filled from the response's blInfoVo.encBlInfoId and sent to the payment screen under the
     * extra key "encPymtTpId".
     */
    String encBlInfoIdPayment = "";
    String jobNo = "";
    /**
     * bnfId and bookLinId first come from the extras, then the details response overwrites them;
     * the follow-up requests and the pay and edit screens use the overwritten values.
     */
    String bnfId = "";
    String bookLinId = "";
    String bookLinNm = "";
    /**
     * Encrypted ids from the launch extras; they identify the request in the details and cancel
     * calls and are forwarded to the edit screen.
     */
    String encBlInfoId, encBlInvReqId;
    /**
     * Filled with optString from the response's blInvReqVo and forwarded to the edit screen.
     * optString gives "" for a missing key, and with Android's org.json a JSON null becomes the
     * text "null", which is why the consignee fields are compared against "null".
     */
    String blInvReqId = "", blInvReqNo = "", blInvReqDt = "", freeDays = "", deliveryTp = "", consigneeNm = "",
            storageChargeDays = "", contactNo = "", emailId = "", address = "", gstNo = "";
    String invNo;
    private int searchResult;
    TextView titleView;
    private ImageView logout;
    /**
     * Copied from obj while the invoice rows are built and read when an invoice row's arrow opens
     * InvoiceActivity.
     */
    private String customerId, linRefNo;
    /**
     * From the "status" extra; only the value "Requested", in any letter case, enables the Cancel
     * button.
     */
    String invStatus;
    private View devider, devider1, devider2, devider3, devider4;
    /**
     * Filled by checkIsBookingNo from the booking-line response and passed whole to the edit
     * screen, so it is empty if Edit is tapped before that response arrives.
     */
    private ArrayList<SpinnerData> bookingLinerNameList;
    /**
     * Set from the consignee-flag response; isChangeInvNmReq takes precedence over consigneeNmReq
     * when both decide which consignee fields are required.
     */
    boolean isChangeInvNmReq, isStorageChargeDaysReq, consigneeNmReq, consigneeWarnReq;
    private LinearLayout llStorage;
    /**
     * The location sent with the details request: taken from the session in onCreate and onResume,
     * or taken from the launch extras when the user accepts the location dialog.
     */
    private String locId;
    /**
     * statusEmpty becomes true when the response lists no invoices, and statusInv becomes true
     * once any invoice's status is something other than OPEN.
     */
    boolean statusEmpty;
    boolean statusInv;
    /**
     * Shown only when the consignee-flag response carries chkHBLCount as true, otherwise hidden.
     */
    private LinearLayout div_ed_hblCount;
    /**
     * Derived from the consignee flags: all-fields wins when isChangeInvNmReq is true, name-only
     * when only consigneeNmReq is true, and both false otherwise.
     */
    private boolean isCosigneeNameRequires = false;
    private boolean isConsigneeAllFieldRequired = false;
    private boolean chkHBLCount = false;

    /**
     * Wraps the base context with ViewPump so that every view this activity inflates passes
     * through ViewPump's inflation interceptors.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    /**
     * The order matters: setHeader installs the custom toolbar that is searched for the
     * notification icon further down, and initializeView creates sessionManager before isLoggedIn
     * is called on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_invoice_request_details);
        setHeader();
        initializeView();
        // Allow file:// URIs so downloaded attachments can be shared
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            try {
                // Looked up by reflection because the method is hidden from the public SDK;
                // invoking it with a null target works because it is static, and any failure is
                // only printed.
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A logged-out user is sent to login and this screen finishes without reading extras or
        // contacting the server.
        if (!sessionManager.isLoggedIn()) {
            Intent in=new Intent(InvoiceDetailsActivity.this, LoginActivity.class);
            startActivity(in); finish();
        } else {
            Bundle extras = getIntent().getExtras();
            // With no extras nothing is loaded and the Cancel and Edit listeners are never
            // attached, so those buttons do nothing.
            if (extras != null) {
                encBlInfoId = extras.getString("encBlInfoId");
                encBlInvReqId = extras.getString("encBlInvReqId");
                invStatus = extras.getString("status");
                searchResult = extras.getInt("searchResult");
                invNo = extras.getString("invNo");
                bnfId= extras.getString("bnfId");
                bookLinId=extras.getString("bookLinId");
                bookLinNm=extras.getString("bookLinNm");
                locId = sessionManager.getSelectedLocationId();
                // Starts the asynchronous load. The button setup below runs at once, and the
                // response is handled later on the main thread.
                getDataFromServer(encBlInfoId, encBlInvReqId);
                // An empty or missing status leaves the Cancel button in whatever state the layout
                // gives it.
                if (!TextUtils.isEmpty(invStatus)) {
                    if (invStatus.equalsIgnoreCase("Requested")) {
                        btnCancel.setEnabled(true);
                        btnCancel.setTextColor(Color.parseColor("#FFFFFF"));
                        btnCancel.setTextColor(Color.parseColor("#FFFFFF"));
                    } else {
                        btnCancel.setEnabled(false);
                        btnCancel.setTextColor(Color.parseColor("#d3d3d3"));
                    }
                }
                btnCancel.setOnClickListener(this);
                btnEdit.setOnClickListener(this);
                // Hides the notification icon in the custom toolbar while this screen is shown.
                logout = getSupportActionBar().getCustomView().findViewById(R.id.notification);
                if (logout.getVisibility() == View.VISIBLE) {
                    logout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Posts the details request and, on success, fills the consignee section, stores the ids in
     * fields, starts the booking-line and consignee-flag requests and calls setData. It runs from
     * onCreate and again when the location dialog switches locId.
     */
    private void getDataFromServer(String encBlInfoId, String encBlInvReqId) {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {

            /**
             * Uses the activity's shared progressDialog; onPostExecute dismisses it before
             * parsing, so a bad response still clears it.
             */
            protected void onPreExecute() {
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }


            /**
             * Builds a body such as
             * {"blInfoVo":{"loginId":..,"locId":..,"encBlInfoId":..},"blInvReqVo":{"encBlInvReqId":..}},
             * with session values for login, auth, payer, user type and company type.
             */
            protected String doInBackground(String... urls) {
                JSONObject jsonObject1 = new JSONObject();
                JSONObject jsonObject2 = new JSONObject();
                JSONObject jsonObject3 = new JSONObject();
                try {
                    jsonObject2.put("loginId", sessionManager.getLoginId());
                    jsonObject2.put("authNo", sessionManager.getAuthNo());
                    jsonObject2.put("pyrId", sessionManager.getPYRId());
                    // This request takes locId from the field, which onCreate sets from the session
                    // and onResume or the location dialog may change. The other requests read the
                    // location from the session.
                    jsonObject2.put("locId", locId);
                    jsonObject2.put("usrTp", sessionManager.getUserTpe());
                    jsonObject2.put("compTp", sessionManager.getcompTpe());
                    jsonObject2.put("encBlInfoId", encBlInfoId);
                    // An encBlInvReqId that is empty or the literal text "null" leaves blInvReqVo
                    // as an empty object {}, so the server gets only the bill-of-lading id.
                    if (!encBlInvReqId.equalsIgnoreCase("null") && !TextUtils.isEmpty(encBlInvReqId)) {
                        jsonObject3.put("encBlInvReqId", encBlInvReqId);
                    }
                    jsonObject1.put("blInfoVo", jsonObject2);
                    jsonObject1.put("blInvReqVo", jsonObject3);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = jsonObject1.toString();
                Log.e("URL", ":" + urls[0]);
                // Runs on the background thread, and the raw response string goes unchanged to
                // onPostExecute.
                String response = webserviceTask.getWEbserviceResult(urls[0], json);
                return response;
            }

            protected void onPostExecute(String result) {
                Log.e("invoice request details", ":" + result);
                try {
                    progressDialog.dismiss();
                    // Any parse failure, including a null result or a missing blInfoVo or
                    // blInvReqVo, falls into the catch blocks, so no section is filled and setData
                    // never runs.
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject blInfoVo = jsonObject.getJSONObject("blInfoVo");
                    JSONObject blInvReqVo = jsonObject.getJSONObject("blInvReqVo");
                    // optString returns "" for an absent key, so these assignments never throw;
                    // the getString calls on blInfoVo further down do.
                    blInvReqId = blInvReqVo.optString("blInvReqId");
                    blInvReqNo = blInvReqVo.optString("blInvReqNo");
                    blInvReqDt = blInvReqVo.optString("blInvReqDt");
                    freeDays = blInvReqVo.optString("freeDays");
                    deliveryTp = blInvReqVo.optString("CY");
                    consigneeNm = blInvReqVo.optString("consigneeNm");
                    storageChargeDays = blInvReqVo.optString("storageChargeDays");
                    contactNo = blInvReqVo.optString("contactNo");
                    emailId = blInvReqVo.optString("emailId");
                    address = blInvReqVo.optString("address");
                    gstNo = blInvReqVo.optString("gstNo");

                    if (blInvReqVo == null || blInvReqVo.equals("")) {
                        LinearLayout mainLinearLayout = new LinearLayout(InvoiceDetailsActivity.this);
                        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 4.0f);
                        mainLinearLayout.setLayoutParams(mainParams);

                        TextView textView = new TextView(InvoiceDetailsActivity.this);
                        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                        textView.setLayoutParams(lparams);
                        textView.setTextSize(16);
                        textView.setTextColor(Color.GRAY);
                        textView.setText("Data not found");
                        mainLinearLayout.addView(textView);
                        section5.addView(mainLinearLayout);
                    } else {
                        // Inflates the consignee detail layout with its edit texts made neither
                        // clickable nor focusable, so they only display the saved values.
                        LayoutInflater inflater = LayoutInflater.from(InvoiceDetailsActivity.this);
                        View mainView = inflater.inflate(R.layout.inv_consignee_details, null);

                        EditText edtCosigneeName = (EditText) mainView.findViewById(R.id.edtCosigneeName);
                        edtCosigneeName.setClickable(false);
                        edtCosigneeName.setFocusable(false);

                        EditText edtGSTINProvisionalID = (EditText) mainView.findViewById(R.id.edtGSTINProvisionalID);
                        edtGSTINProvisionalID.setClickable(false);
                        edtGSTINProvisionalID.setFocusable(false);

                        EditText edtAddress = (EditText) mainView.findViewById(R.id.edtAddress);
                        edtAddress.setClickable(false);
                        edtAddress.setFocusable(false);


                        EditText edtContact = (EditText) mainView.findViewById(R.id.edtContact);
                        edtContact.setClickable(false);
                        edtContact.setFocusable(false);

                        EditText edtEmail = (EditText) mainView.findViewById(R.id.edtEmail);
                        edtEmail.setClickable(false);
                        edtEmail.setFocusable(false);

                        // A value that arrived as the text "null" is skipped, leaving that field
                        // blank rather than showing the word.
                        if (!consigneeNm.equalsIgnoreCase("null")) {
                            edtCosigneeName.setText(consigneeNm);
                        }

                        if(!gstNo.equalsIgnoreCase("null")){
                            edtGSTINProvisionalID.setText(gstNo);
                        }
                        if(!address.equalsIgnoreCase("null")){
                            edtAddress.setText(address);
                        }
                        if (!contactNo.equalsIgnoreCase("null")) {
                            edtContact.setText(contactNo);
                        }
                        if (!emailId.equalsIgnoreCase("null")) {
                            edtEmail.setText(emailId);
                        }

                        // Appended to section5, so each successful load adds one consignee block
                        // there.
                        section5.addView(mainView);
                    }

                    // The payment id and bnfId are cleared before refilling, so a failing
                    // getString below leaves them empty instead of stale.
                    invInfoVoListPayment = "";
                    encBlInfoIdPayment = "";
                    bnfId="";
                    // getString throws JSONException when a key is absent, which skips everything
                    // after it, including the follow-up requests and setData.
                    bnfId=blInfoVo.getString("bnfId");
                    jobNo=blInfoVo.getString("jobNo");
                    bookLinId=blInfoVo.getString("bookLinId");

                    // The booking-line lookup only runs when the response names a booking line,
                    // since its only job is to find that line's name.
                    if(!bookLinId.equalsIgnoreCase("")) {
                        checkIsBookingNo();
                    }

                    encBlInfoIdPayment = blInfoVo.getString("encBlInfoId");
                    // obj and blInvReqVo must both be set before setData runs, because setData
                    // reads from both without checking for null.
                    obj = new InvoiceRequest(jsonObject);
                    JSONObject jsonObjectBlInfoVo = jsonObject.getJSONObject("blInvReqVo");
                    // Qualified with the class name because the local blInvReqVo JSONObject
                    // shadows the field of the same name.
                    InvoiceDetailsActivity.this.blInvReqVo = new BlInvReqVoList(jsonObjectBlInfoVo);
                    // Runs asynchronously, so setData below builds the rows first and the storage
                    // and HBL-count visibilities change later when that response lands.
                    checkIsConsigneeWarnReq();
                    setData();

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask();
        httpAsyncTask.execute(new String[]{Config.URLMAIN + Config.URLINVOICEREQUESTDETAILS});
    }

    /**
     * Posts bnfId and the session location, then uses the four returned flags to set which
     * consignee fields are required, whether the storage row is shown, and whether the HBL-count
     * row is shown. It runs without a progress dialog.
     */
    private void checkIsConsigneeWarnReq() {

        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;
            @Override
            protected String doInBackground(String... urls) {
                JSONObject jsonObject = new JSONObject();

                try {
                    // accumulate on a key not yet present stores the value just as put would.
                    jsonObject.accumulate("loginId", sessionManager.getLoginId());
                    jsonObject.accumulate("authNo", sessionManager.getAuthNo());
                    // bnfId here already holds the value from the details response, because this
                    // task starts only after that response was parsed.
                    jsonObject.accumulate("bnfId", bnfId);
                    jsonObject.accumulate("locId", sessionManager.getSelectedLocationId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = jsonObject.toString();
                String response = webserviceTask.getWEbserviceResult(urls[0], json);
                return response;
            }


            protected void onPostExecute(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt yields 0 when status is missing, so a missing or failed status leaves
                    // every flag and visibility untouched.
                    int status = jsonObject.optInt("status");
                    if(status == 1) {
                        JSONObject jsdocInfoVoList = jsonObject.getJSONObject("blInfoVo");
                        consigneeWarnReq = jsdocInfoVoList.getBoolean("isConsigneeWarnReq");
                        consigneeNmReq = jsdocInfoVoList.getBoolean("isConsigneeNmReq");
                        isChangeInvNmReq = jsdocInfoVoList.getBoolean("isChangeInvNmReq");
                        isStorageChargeDaysReq = jsdocInfoVoList.getBoolean("isStorageChargeDaysReq");


                        // Example: with isChangeInvNmReq true and consigneeNmReq true, the first
                        // branch wins and all consignee fields become required. The storage row
                        // visibility is set only in these two branches; otherwise it keeps its
                        // earlier state.
                        if(isChangeInvNmReq){
                            if (isStorageChargeDaysReq) {
                                llStorage.setVisibility(View.VISIBLE);
                            } else {
                                llStorage.setVisibility(View.GONE);
                            }
                            isCosigneeNameRequires = false;
                            isConsigneeAllFieldRequired = true;

                        }
                       else if (consigneeNmReq) {
                            if (isStorageChargeDaysReq) {
                                llStorage.setVisibility(View.VISIBLE);
                            } else {
                                llStorage.setVisibility(View.GONE);
                            }
                            isCosigneeNameRequires = true;
                            isConsigneeAllFieldRequired = false;
                        } else {
                            isCosigneeNameRequires = false;
                            isConsigneeAllFieldRequired = false;
                        }

                        // getString turns a JSON boolean true into "true", and the
                        // case-insensitive compare also accepts a string "TRUE". chkHBLCount is
                        // only ever set to true here, never reset.
                        String chkHBLCountString = jsdocInfoVoList.getString("chkHBLCount");
                        if ("true".equalsIgnoreCase(chkHBLCountString)) {
                            chkHBLCount = true;
                            div_ed_hblCount.setVisibility(View.VISIBLE);
                        } else {
                            div_ed_hblCount.setVisibility(View.GONE);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask();
        httpAsyncTask.execute(new String[]{Config.URLMAIN + Config.URLISCONSIGNEE});
    }

    /**
     * Builds the invoice, attachment and container rows and fills the summary fields from obj and
     * blInvReqVo, which the details response must have set. It also logs a custom analytics event
     * with the login id.
     */
    private void setData() {
        Answers.getInstance().logCustom(new CustomEvent("INVOICE DETAILS").putCustomAttribute("username",sessionManager.getLoginId()));
        // Binds the summary views here, because they are first needed by the setText calls below.
        initializeReqVo();
        if (obj.getInvInfoVoList().size() > 0) {
            // c counts rows so the last one can hide its divider; size is the zero-based index
            // stored as each row's view tag.
            int c = 0;
            int size = 0;
            // This local shadows the section1 field but finds the same view by id.
            LinearLayout section1 = (LinearLayout) findViewById(R.id.section1);
            for (final InvInfoVoList temp : obj.getInvInfoVoList()) {
                c = c + 1;

                LayoutInflater invTitleInflater = LayoutInflater.from(InvoiceDetailsActivity.this);
                View invTitleInflaterView = invTitleInflater.inflate(R.layout.inv_pluse_row, null);

                        TextView tv2 = (TextView) invTitleInflaterView.findViewById(R.id.tv2);
                        TextView tv3 = (TextView) invTitleInflaterView.findViewById(R.id.tv3);
                        TextView tv4 = (TextView) invTitleInflaterView.findViewById(R.id.tv4);
                        ImageView imgNext = (ImageView) invTitleInflaterView.findViewById(R.id.img_next);
                        Button btnInvPay = (Button) invTitleInflaterView.findViewById(R.id.btnInvPay);
                        btnInvPay.setVisibility(View.VISIBLE);
                        imgNext.setTag(size);
                        btnInvPay.setTag(size);
                        btnInvPay.setEnabled(true);
                        devider = invTitleInflaterView.findViewById(R.id.view1);
                        // Hides the divider only under the final row: with three invoices, c
                        // reaches 3 on the third row, which equals the list size.
                        if (c == obj.getInvInfoVoList().size()) {
                            devider.setVisibility(View.GONE);
                        }
                        tv2.setText(temp.getInvNo());
                        tv3.setText(temp.getTotalInvAmt());
                        // Each underscore in the status becomes a space for display.
                        tv4.setText(temp.getStatus().replace("_", " "));

                        // Only an invoice whose status is OPEN, in any letter case, keeps its Pay
                        // button enabled and blue; any other status greys it out and sets
                        // statusInv.
                        if (!"OPEN".equalsIgnoreCase(temp.getStatus())) {
                            statusInv = true;
                            btnInvPay.setEnabled(false);
                            btnInvPay.setBackgroundColor(Color.parseColor("#d3d3d3"));
                        } else {
                            btnInvPay.setBackgroundColor(Color.parseColor("#2d95ca"));
                        }
                        // Reads the same obj values on every pass, so the invoice arrow listeners
                        // all see one customer id and one liner reference.
                        customerId = obj.getCustomerId();
                        linRefNo = obj.getLinRefNo();
                        // Each listener captures its own final temp, so a tapped row opens its own
                        // invoice whatever its tag says.
                        imgNext.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent in = new Intent(InvoiceDetailsActivity.this, InvoiceActivity.class);
                                in.putExtra("invObj", temp);
                                in.putExtra("customerId", customerId);
                                in.putExtra("linRefNo", linRefNo);
                                startActivity(in);

                            }
                        });
                        btnInvPay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The payment screen gets this invoice's encrypted id plus
                                // encBlInfoIdPayment and bnfId, both taken from the details
                                // response.
                                Intent in = new Intent(InvoiceDetailsActivity.this, VerifyPaymentActivity.class);
                                in.putExtra("encInvInfoId", temp.getEncInvInfoId());
                                in.putExtra("encPymtTpId", encBlInfoIdPayment);
                                in.putExtra("bnfId", bnfId);
                                startActivity(in);

                            }
                        });
                        section1.addView(invTitleInflaterView);
                        size++;

            }
        } else {
            // No invoices: statusEmpty is set and a grey "Data not found" line replaces the rows
            // in section1.
            statusEmpty = true;
            LinearLayout section1 = (LinearLayout) findViewById(R.id.section1);
            LinearLayout mainLinearLayout = new LinearLayout(InvoiceDetailsActivity.this);
            LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 4.0f);
            mainLinearLayout.setLayoutParams(mainParams);
            mainLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

            TextView textView = new TextView(InvoiceDetailsActivity.this);
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            textView.setLayoutParams(lparams);
            textView.setTextSize(16);
            textView.setTextColor(Color.GRAY);
            textView.setText("Data not found");
            mainLinearLayout.addView(textView);
            section1.addView(mainLinearLayout);
        }

        txtconsignee_name.setText(obj.getConsigneeNm());
        // Maps the delivery code to a label, e.g. "CFS" to "Dock Destuff" and "DPDREQ" to "Direct
        // Port Delivery(DPD)". Any other code leaves tp_data null, which a TextView shows as empty
        // text.
        String tp_data = null;
        if (obj.getDeliveryTp().equalsIgnoreCase("CFS")) {
            tp_data = "Dock Destuff";
        }
       else  if (obj.getDeliveryTp().equalsIgnoreCase("CY")) {
            tp_data = "Factory Destuff";
        }
        else if (obj.getDeliveryTp().equalsIgnoreCase("DPDREQ")) {
            tp_data = "Direct Port Delivery(DPD)";
        }
        else if (obj.getDeliveryTp().equalsIgnoreCase("ICD")) {
            tp_data = "ICD";
        }

        txttype_ofdelivery.setText(tp_data);
        txtLiner_name.setText(obj.getBnfNm());
        txtbl_no.setText(obj.getBlNo());
        txtbl_location.setText(obj.getLocNm());

        // The remaining summary fields come from the request part of the response; the job number
        // comes from the blInfoVo value stored earlier.
        txt_storage_charge_days.setText(blInvReqVo.getStorageChargeDays());
        txt_no_of_hbl_involved.setText(blInvReqVo.getHblCount());
        txt_free_days.setChecked(blInvReqVo.getFreeDays());
        txt_valid_till.setText(blInvReqVo.getValidTill());
        txt_doEx.setChecked(blInvReqVo.getDoExtFlg());
        txt_high_sea_sales.setChecked(blInvReqVo.getHighSeaSales());
        txt_change_inv.setChecked(blInvReqVo.getOthers());
        txt_liner_remarks.setText(blInvReqVo.getRemarks());
        txt_request_no.setText(blInvReqVo.getBlInvReqNo());
        txt_request_date.setText(blInvReqVo.getBlInvReqDt());
        txt_request_status.setText(blInvReqVo.getStatus());
        txt_inv_name.setText(blInvReqVo.getInvInNmOf());
        txt_address.setText(blInvReqVo.getAddress());
        txt_job_no.setText(jobNo);
        txt_additional_info.setText(blInvReqVo.getAdditionalInfo());

        // One row per attachment with its document type and file name; tapping the name downloads
        // it, and the share icon sends a copy already saved on the device.
        if (blInvReqVo.getBlAttDtlsVoList().size() > 0) {
            final LinearLayout section3 = (LinearLayout) findViewById(R.id.section3);
            int c1 = 0;
            int size = 0;
            // Unknown attachment titles keep the previous row's label
            String TypeofDocument=null;
            for (final BlAttDtlsVoList attachemnt : blInvReqVo.getBlAttDtlsVoList()) {
                c1 = c1 + 1;
                LayoutInflater controlInflater1 = LayoutInflater.from(InvoiceDetailsActivity.this);
                final View tabView1 = controlInflater1.inflate(R.layout.document_row, null);
                devider = tabView1.findViewById(R.id.view1);
                // Same last-row check as the invoices: only the final attachment row hides its
                // divider.
                if (c1 == blInvReqVo.getBlAttDtlsVoList().size()) {
                    devider.setVisibility(View.GONE);
                }
                TextView tv2 = (TextView) tabView1.findViewById(R.id.tv2);
                TextView tv3 = (TextView) tabView1.findViewById(R.id.tv3);
                // Maps each known attachment code to a readable label, e.g. "SHIP_BILL" to
                // "Shipping Bill".
                switch ((attachemnt.getAttTitle())){
                    case "BOL":TypeofDocument= "Bill Of Lading";
                        break;
                    case "AUTH_LETTER":TypeofDocument=  "Authorization Letter";
                        break;
                    case "ENDRSD_BOL":TypeofDocument=  "Endorsed Bill Of Lading";
                        break;
                    case "SHIP_BILL":TypeofDocument=  "Shipping Bill";
                        break;
                    case "HSS_AGRMENT":TypeofDocument=  "HSS Agreement";
                        break;
                    case "14_FREE_DAYS":TypeofDocument=  "14 Free Days Letter";
                        break;
                    case "CNT_UNDERTAKING":TypeofDocument=  "Container Undertaking Copy";
                        break;
                    case "VGM_ANXR1":TypeofDocument=  "VGM-Annexure 1";
                        break;
                    case "INS_POLICY":TypeofDocument=  "Insurance Policy";
                        break;

                }
                  tv2.setText(TypeofDocument);
                tv3.setText(attachemnt.getAttNm());
                tv3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Downloads the attachment under its own name and opens it when saved; see
                        // downloadPdf.
                        downloadPdf(attachemnt.getEncAttDtlsId(),attachemnt.getAttNm());
                    }
                });
                ImageView share = (ImageView) tabView1.findViewById(R.id.img_share);
                share.setTag(size);
                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent share = new Intent(Intent.ACTION_SEND);
                        // The share path uses the same folder and name that downloadPdf writes to,
                        // so sharing works only for files downloaded earlier.
                        String path = Environment.getExternalStorageDirectory() + "/odex/"+attachemnt.getAttNm();

                        File pdfPath = new File(path);
                        File odexFolder = new File(Environment.getExternalStorageDirectory(), "odex");
                        // A name whose canonical path leaves the folder, e.g. "../x.pdf", is
                        // treated like a missing file and only shows the toast.
                        if (pdfPath.exists() && isInsideFolder(odexFolder, pdfPath)) {
                            share.setType("application/pdf");

                            share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path));
                            share.putExtra(Intent.EXTRA_SUBJECT, "Sharing File...");
                            share.putExtra(Intent.EXTRA_TEXT, "Sharing File...");
                            startActivity(Intent.createChooser(share, "Share File"));
                        } else {
                            Toast.makeText(InvoiceDetailsActivity.this, "Please download the file first", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                section3.addView(tabView1);
                size++;

            }
        } else {
            LinearLayout section3 = (LinearLayout) findViewById(R.id.section3);
            LinearLayout mainLinearLayout = new LinearLayout(InvoiceDetailsActivity.this);
            LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 4.0f);
            mainLinearLayout.setLayoutParams(mainParams);
            mainLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

            TextView textView = new TextView(InvoiceDetailsActivity.this);
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            textView.setLayoutParams(lparams);
            textView.setTextSize(16);
            textView.setTextColor(Color.GRAY);
            textView.setText("Data not found");
            mainLinearLayout.addView(textView);
            section3.addView(mainLinearLayout);

        }

        // One row per container with its number, size and valid-till date; an empty list shows the
        // "Data not found" placeholder.
        if (blInvReqVo.getBlCntDtlsVoList().size() > 0) {
            int c2 = 0;
            final LinearLayout section4 = (LinearLayout) findViewById(R.id.section4);
            for (final BlCntDtlsVoList temp : blInvReqVo.getBlCntDtlsVoList()) {
                c2 = c2 + 1;
                LayoutInflater controlInflater = LayoutInflater.from(InvoiceDetailsActivity.this);
                final View tabView = controlInflater.inflate(R.layout.inv_cntr_row, null);
                TextView tv2 = (TextView) tabView.findViewById(R.id.tv2);
                TextView tv3 = (TextView) tabView.findViewById(R.id.tv3);
                TextView tv4 = (TextView) tabView.findViewById(R.id.tv4);

                devider = tabView.findViewById(R.id.view1);
                // Hides the divider under the last container row, as the other lists do.
                if (c2 == blInvReqVo.getBlCntDtlsVoList ().size()) {
                    devider.setVisibility(View.GONE);
                }

                tv2.setText(temp.getCntNo());
                tv3.setText(temp.getCntSize());
                tv4.setText(temp.getValidTill());
                section4.addView(tabView);
            }
        } else {
            LinearLayout section4 = (LinearLayout) findViewById(R.id.section4);
            LinearLayout mainLinearLayout = new LinearLayout(InvoiceDetailsActivity.this);
            LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 4.0f);
            mainLinearLayout.setLayoutParams(mainParams);

            TextView textView = new TextView(InvoiceDetailsActivity.this);
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            textView.setLayoutParams(lparams);
            textView.setTextSize(16);
            textView.setTextColor(Color.GRAY);
            textView.setText("Data not found");
            mainLinearLayout.addView(textView);
            section4.addView(mainLinearLayout);
        }
    }



    /**
     * Posts bnfId and the session location, appends every returned booking line to
     * bookingLinerNameList, and shows the name of the line whose id matches bookLinId. It has its
     * own progress dialog, dismissed first in onPostExecute.
     */
    private void checkIsBookingNo() {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(InvoiceDetailsActivity.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                JSONObject jsonObject = new JSONObject();
                String json = "";
                try {
                    jsonObject.accumulate("loginId", sessionManager.getLoginId());
                    jsonObject.accumulate("authNo", sessionManager.getAuthNo());
                    jsonObject.accumulate("bnfId", bnfId);
                    jsonObject.accumulate("locId", sessionManager.getSelectedLocationId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                json = jsonObject.toString();
                String response = webserviceTask.getWEbserviceResult(urls[0], json);
                return response;
            }


            protected void onPostExecute(String result) {
                try {
                    progressDialog.dismiss();
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.optInt("status");
                    if (status == 1) {
                        try {
                            JSONArray jsArr = jsonObject.getJSONArray("bookLinList");
                            for (int i = 0; i < jsArr.length(); i++) {
                                SpinnerData spinnerData = new SpinnerData();
                                JSONObject jsonObject1 = jsArr.getJSONObject(i);
                                spinnerData.setId(jsonObject1.getString("bnfId"));
                                spinnerData.setName(jsonObject1.getString("bnfNm"));
                                bookingLinerNameList.add(spinnerData);
                                // Example: with bookLinId "12", the entry whose bnfId is "12"
                                // supplies both the label text and bookLinNm. With no match, the
                                // label and bookLinNm keep their previous values.
                                if(jsonObject1.getString("bnfId").equalsIgnoreCase(bookLinId)){
                                    txtbooking_line.setText(jsonObject1.getString("bnfNm"));
                                    bookLinNm=jsonObject1.getString("bnfNm");

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask();
        httpAsyncTask.execute(new String[]{Config.URLMAIN + Config.URLGETBOOKINGLINENO});
    }

    /**
     * Posts the attachment's encrypted id, writes the returned "data" string to a file named
     * relativePath in a fixed folder on external storage, and then hands the file to
     * Utils.openFile.
     */
    private void downloadPdf(final String encAttDtlsId, final String relativePath) {

        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(InvoiceDetailsActivity.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                JSONObject jsonObject = new JSONObject();
                String json = "";
                try {
                    jsonObject.put("loginId", sessionManager.getLoginId());
                    jsonObject.put("authNo", sessionManager.getAuthNo());
                    jsonObject.put("encId", encAttDtlsId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                json = jsonObject.toString();
                Log.e("input urls[0] ", ":" + urls[0]);
                String response = webserviceTask.getWEbserviceResult(urls[0], json);
                return response;
            }

            protected void onPostExecute(String result) {
                Log.e("download details", ":" + result);
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws when "data" is absent, so nothing is written and only the
                    // dismissed dialog shows that the download ended.
                    String invoiceDocPdf = jsonObject.getString("data");

                    File pathToMyAttachedFile = null;
                    String baseDir = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
                    String pathName = baseDir + "/odex/";
                    File path = new File(pathName);
                    pathToMyAttachedFile = new File(path, relativePath);
                    // The name is checked before any folder is created, so a rejected name creates
                    // nothing. The IOException is caught below and the user sees no message.
                    if (!isInsideFolder(path, pathToMyAttachedFile)) {
                        throw new IOException("Invalid attachment name: " + relativePath);
                    }
                    // mkdirs creates the folder and any missing parents on the first download;
                    // afterwards the folder already exists.
                    if (!path.exists()) {
                        path.mkdirs();
                    }
                    // ISO-8859-1 encodes each char from U+0000 to U+00FF as exactly one byte, so a
                    // string holding one char per byte turns back into those bytes. A char above
                    // U+00FF would become '?'.
                    byte[] pdfAsBytes = invoiceDocPdf.getBytes("ISO-8859-1");
                    FileOutputStream os;
                    // FileOutputStream truncates an existing file, so downloading the same name
                    // again replaces the earlier copy.
                    os = new FileOutputStream(pathToMyAttachedFile);
                    try {
                        os.write(pdfAsBytes);
                        os.flush();
                    } finally {
                        os.close();
                    }

                    File file=new File(pathToMyAttachedFile.getAbsolutePath());
                    Utils.openFile(InvoiceDetailsActivity.this, file);


                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask();
        httpAsyncTask.execute(new String[]{Config.URLMAIN + Config.URLDOWNLOAD});
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The separator added to the
     * base keeps "/s/odex2/a.pdf" from passing as inside "/s/odex". A path that cannot be resolved
     * counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Binds the summary views that setData fills. The job number and additional-info views are
     * bound in initializeView instead, and setData uses both.
     */
    private void initializeReqVo() {
        txtLiner_name = (TextView) findViewById(R.id.txtLiner_name);
        txt_storage_charge_days = (TextView) findViewById(R.id.txt_storage_charge_days);
        txt_no_of_hbl_involved = (TextView) findViewById(R.id.txt_no_of_hbl_involved);
        txtbl_no = (TextView) findViewById(R.id.txtbl_no);
        txtbl_location = (TextView) findViewById(R.id.txtbl_location);
        txttype_ofdelivery = (TextView) findViewById(R.id.txttype_ofdelivery);
        txtconsignee_name = (TextView) findViewById(R.id.txtconsignee_name);
        txt_free_days = (CheckBox) findViewById(R.id.txt_free_days);
        txt_doEx = (CheckBox) findViewById(R.id.txt_doEx);
        txt_liner_remarks = (TextView) findViewById(R.id.txt_liner_remarks);
        txt_request_no = (TextView) findViewById(R.id.txt_request_no);
        txt_request_date = (TextView) findViewById(R.id.txt_request_date);
        txt_request_status = (TextView) findViewById(R.id.txt_request_status);
        txt_valid_till = (TextView) findViewById(R.id.txt_valid_till);
        txt_high_sea_sales = (CheckBox) findViewById(R.id.txt_high_sea_sales);
        txt_change_inv = (CheckBox) findViewById(R.id.txt_change_inv);
        txt_inv_name = (TextView) findViewById(R.id.txt_inv_name);
        txt_address = (TextView) findViewById(R.id.txt_address);
        txtmbl_no = (TextView) findViewById(R.id.txtmbl_no);
    }

    /**
     * Must run before any request starts, because it creates sessionManager, webserviceTask, the
     * shared progressDialog and the booking-line list that the tasks use.
     */
    private void initializeView() {
        llStorage = (LinearLayout) findViewById(R.id.llStorage);
        div_ed_hblCount = findViewById(R.id.div_ed_hblCount);
        header1 = (TextView) findViewById(R.id.header1);
        section2 = (LinearLayout) findViewById(R.id.section2);
        header1.setOnClickListener(this);
        header2 = (TextView) findViewById(R.id.header2);
        section1 = (LinearLayout) findViewById(R.id.section1);
        header2.setOnClickListener(this);
        header3 = (TextView) findViewById(R.id.header3);
        section3 = (LinearLayout) findViewById(R.id.section3);
        header3.setOnClickListener(this);
        header4 = (TextView) findViewById(R.id.header4);
        section4 = (LinearLayout) findViewById(R.id.section4);
        header4.setOnClickListener(this);
        header5 = (TextView) findViewById(R.id.header5);
        section5 = (LinearLayout) findViewById(R.id.section5);
        header5.setOnClickListener(this);

        sessionManager = new SessionManager(this);
        webserviceTask = new WebserviceTask();
        // This dialog instance is reused by both the details load and the cancel request.
        progressDialog = new ProgressDialog(this);
        txtbooking_line = (TextView) findViewById(R.id.txtbooking_line);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnEdit = (Button) findViewById(R.id.btnEdit);
        txt_job_no = (TextView) findViewById(R.id.txt_job_no);
        txt_additional_info= (TextView) findViewById(R.id.txt_additional_info);
        bookingLinerNameList = new ArrayList<>();
    }

    /**
     * Replaces the action bar title with the custom toolbar layout. onCreate later searches that
     * same custom view for the notification icon, so this must run first.
     */
    private void setHeader() {
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        titleView = getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
        titleView.setText("Invoice Request Details");
    }

    @Override
    public void onClick(View v) {
        // The header cases form an accordion: tapping an open section closes it and resets every
        // header to light blue. Tapping a closed one opens it, closes the other four, swaps the
        // icons and darkens only its own header.
        switch (v.getId()) {
            case R.id.btnCancel:
                // Asks for confirmation first; only "Yes" sends the cancel request, using the ids
                // from the launch extras.
                new AlertDialog.Builder(this)
                        .setMessage("Are you sure you want to cancel this invoice request?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                cancelInvoiceRequest(encBlInfoId, encBlInvReqId);
                                dialog.dismiss();
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                        .show();
                break;
            case R.id.btnEdit:
                // Forwards the ids, the parsed request and the consignee values to the edit
                // screen. Before the details response arrives, obj is null and the strings are
                // still "".
                Intent in = new Intent(InvoiceDetailsActivity.this, EditInvRequest.class);
                in.putExtra("encBlInfoId", encBlInfoId);
                in.putExtra("encBlInvReqId", encBlInvReqId);
                in.putExtra("invRequest", obj);
                in.putExtra("blInvReqId", blInvReqId);
                in.putExtra("blInvReqNo", blInvReqNo);
                in.putExtra("blInvReqDt", blInvReqDt);
                in.putExtra("blInvReqId", blInvReqId);
                in.putExtra("consigneeNm", consigneeNm);
                in.putExtra("storageChargeDays", storageChargeDays);
                in.putExtra("contactNo", contactNo);
                in.putExtra("emailId", emailId);
                in.putExtra("address", address);
                in.putExtra("gstNo", gstNo);

                in.putExtra("bookLinId", bookLinId);
                in.putExtra("bookingLinerNameList",bookingLinerNameList);
                startActivity(in);
                break;

            // Open section1: the invoice list. A return here ends onClick just as break would.
            case R.id.header1:
                if (section1.getVisibility() == View.VISIBLE) {
                    header1.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.ic_pluse_down_white, 0);
                    section1.setVisibility(View.GONE);
                    header1.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header2.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header3.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header4.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header5.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    return;
                }
                header1.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_minus_white, 0);
                header2.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_pluse_down_white, 0);
                header3.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_pluse_down_white, 0);
                header4.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_pluse_down_white, 0);
                header5.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_pluse_down_white, 0);
                section1.setVisibility(View.VISIBLE);

                section2.setVisibility(View.GONE);
                section3.setVisibility(View.GONE);
                section4.setVisibility(View.GONE);
                section5.setVisibility(View.GONE);

                header1.setBackgroundColor(Color.parseColor(getString(R.string.dark_blue)));
                header2.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                header3.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                header4.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                header5.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                break;

            // Same accordion rule for section2, which holds only what the layout defines.
            case R.id.header2:
                if (section2.getVisibility() == View.VISIBLE) {
                    header2.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.ic_pluse_down_white, 0);
                    section2.setVisibility(View.GONE);
                    header1.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header2.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header3.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header4.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header5.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    return;
                }
                section2.setVisibility(View.VISIBLE);

                section1.setVisibility(View.GONE);
                section3.setVisibility(View.GONE);
                section4.setVisibility(View.GONE);
                section5.setVisibility(View.GONE);

                header2.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_minus_white, 0);
                header1.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_pluse_down_white, 0);
                header3.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_pluse_down_white, 0);
                header4.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_pluse_down_white, 0);
                header5.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_pluse_down_white, 0);

                header1.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                header2.setBackgroundColor(Color.parseColor(getString(R.string.dark_blue)));
                header3.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                header4.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                header5.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                break;

            // Same accordion rule for section3, the attachment list.
            case R.id.header3:
                if (section3.getVisibility() == View.VISIBLE) {
                    header3.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.ic_pluse_down_white, 0);
                    section3.setVisibility(View.GONE);
                    header1.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header2.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header3.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header4.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header5.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    return;
                }
                header3.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_minus_white, 0);
                header1.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_pluse_down_white, 0);
                header2.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_pluse_down_white, 0);
                header4.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_pluse_down_white, 0);
                header5.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_pluse_down_white, 0);
                section3.setVisibility(View.VISIBLE);

                section2.setVisibility(View.GONE);
                section1.setVisibility(View.GONE);
                section4.setVisibility(View.GONE);
                section5.setVisibility(View.GONE);

                header1.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                header2.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                header4.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                header3.setBackgroundColor(Color.parseColor(getString(R.string.dark_blue)));
                header5.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));

                break;

            // Same accordion rule for section4, the container list.
            case R.id.header4:
                if (section4.getVisibility() == View.VISIBLE) {
                    section4.setVisibility(View.GONE);
                    header4.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.ic_pluse_down_white, 0);
                    header1.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header2.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header3.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header4.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header5.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    return;
                }
                section4.setVisibility(View.VISIBLE);

                section1.setVisibility(View.GONE);
                section2.setVisibility(View.GONE);
                section3.setVisibility(View.GONE);
                section5.setVisibility(View.GONE);

                header4.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_minus_white, 0);
                header2.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_pluse_down_white, 0);
                header1.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_pluse_down_white, 0);
                header3.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_pluse_down_white, 0);
                header5.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_pluse_down_white, 0);
                header1.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                header2.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                header3.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                header5.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                header4.setBackgroundColor(Color.parseColor(getString(R.string.dark_blue)));
                break;

            // Same accordion rule for section5, the consignee details; as the final case it needs
            // no break.
            case R.id.header5:
                if (section5.getVisibility() == View.VISIBLE) {
                    section5.setVisibility(View.GONE);
                    header5.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.ic_pluse_down_white, 0);
                    header1.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header2.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header3.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header5.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header4.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    return;
                }
                section5.setVisibility(View.VISIBLE);

                section1.setVisibility(View.GONE);
                section2.setVisibility(View.GONE);
                section3.setVisibility(View.GONE);
                section4.setVisibility(View.GONE);

                header5.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_minus_white, 0);
                header2.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_pluse_down_white, 0);
                header1.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_pluse_down_white, 0);
                header3.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_pluse_down_white, 0);
                header4.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_pluse_down_white, 0);
                header1.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                header2.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                header3.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                header4.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                header5.setBackgroundColor(Color.parseColor(getString(R.string.dark_blue)));
        }
    }

    /**
     * Posts the same body shape as the details request, but with the session location and an
     * always-present encBlInvReqId. Success or failure both end in ErrDialog, whose OK button
     * opens the request list.
     */
    private void cancelInvoiceRequest(String encBlInfoId, String encBlInvReqId) {

        class HttpAsyncTask extends AsyncTask<String, Void, String> {

            protected void onPreExecute() {
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }


            protected String doInBackground(String... urls) {
                JSONObject jsonObject1 = new JSONObject();
                JSONObject jsonObject2 = new JSONObject();
                JSONObject jsonObject3 = new JSONObject();
                try {
                    jsonObject2.put("loginId", sessionManager.getLoginId());
                    jsonObject2.put("authNo", sessionManager.getAuthNo());
                    jsonObject2.put("pyrId", sessionManager.getPYRId());
                    jsonObject2.put("locId", sessionManager.getSelectedLocationId());
                    jsonObject2.put("usrTp", sessionManager.getUserTpe());
                    jsonObject2.put("compTp", sessionManager.getcompTpe());
                    jsonObject2.put("encBlInfoId", encBlInfoId);
                    jsonObject3.put("encBlInvReqId", encBlInvReqId);
                    jsonObject1.put("blInfoVo", jsonObject2);
                    jsonObject1.put("blInvReqVo", jsonObject3);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = jsonObject1.toString();

                Log.e("input urls[0] ", ":" + urls[0]);
                String response = webserviceTask.getWEbserviceResult(urls[0], json);
                return response;
            }

            protected void onPostExecute(String result) {
                Log.e("invoice cancel request", ":" + result);
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt and optBoolean give 0 and false for missing keys, so a response
                    // lacking either key shows the failure message.
                    Integer status = jsonObject.optInt("status");
                    Boolean cancelledSuccessfully = jsonObject.optBoolean("cancelledSuccessfully");
                    if (status == 1 && cancelledSuccessfully) {
                        ErrDialog("Your cancelled request send successfully !!");
                    } else {
                        ErrDialog("Somethings goes wrong try again later !!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask();
        httpAsyncTask.execute(new String[]{Config.URLMAIN + Config.URLCANCEL});
    }


    /**
     * Shows msg in a dialog. OK opens InvoiceRequestActivity without finishing this screen, while
     * dismissing the dialog with Back stays here.
     */
    public void ErrDialog(String msg) {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setMessage(msg);
        adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                Intent in = new Intent(InvoiceDetailsActivity.this, InvoiceRequestActivity.class);
                startActivity(in);
            }
        });

        adb.show();
    }

    /**
     * The toolbar's up arrow opens the request list and finishes this screen instead of just
     * returning to the previous one.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            startActivity(new Intent(this, InvoiceRequestActivity.class));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs after onCreate and on every return to the screen, but only when the user is logged in
     * and the launch extras carry cmpId. A different company asks for re-login; a matching company
     * with a different locId extra asks to switch location; otherwise locId is taken from the
     * session.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (sessionManager.isLoggedIn() && getIntent().getStringExtra("cmpId") != null) {
            Log.d("test", sessionManager.getPYRId() + getIntent().getStringExtra("cmpId"));
            if (!sessionManager.getPYRId().equalsIgnoreCase(getIntent().getStringExtra("cmpId"))) {
                changeCompanyDialog();
            } else {
                if (getIntent().getStringExtra("locId") != null) {
                    if (!sessionManager.getSelectedLocationId().equalsIgnoreCase(getIntent().getStringExtra("locId"))) {
                        // The dialog names the location with the "locNm" extra; accepting switches
                        // locId as described on changeLocationDialog.
                        changeLocationDialog("Location Mismatch", "Do you want change the Location to " + getIntent().getStringExtra("locNm") + " to see details ?\nNOTE: Any unsaved data will be lost.");
                    } else {
                        locId = sessionManager.getSelectedLocationId();
                    }
                } else {
                    locId = sessionManager.getSelectedLocationId();
                }
            }
        }
    }

    /**
     * "Yes" clears the session's login flag, opens the login screen and finishes this one. "No"
     * only closes the dialog, so the details stay loaded under the current company.
     */
    private void changeCompanyDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("To view the details of the Notification,please change the company/location by Re-login. Do you wish to continue? \nNote: Any unsaved data will be lost");
        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                sessionManager.setLogin(false);
                Intent intent = new Intent(InvoiceDetailsActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).show();
    }

    /**
     * "Yes" switches locId to the location from the launch extras and, when that changes it, loads
     * the details again. "No" keeps the current locId.
     */
    private void changeLocationDialog(String title, String msg) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(msg).setTitle(title).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Only this screen's locId is switched, and the details are fetched again when it
                // changes, as the dialog asks again on each resume. The session's selected location
                // stays as it was.
                if (!getIntent().getStringExtra("locId").equalsIgnoreCase(locId)) {
                    locId = getIntent().getStringExtra("locId");
                    // The reload appends fresh rows and a fresh consignee block to the sections,
                    // and it repeats the booking-line and consignee-flag requests for the new
                    // location.
                    getDataFromServer(encBlInfoId, encBlInvReqId);
                }
                dialog.cancel();
            }
        })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).show();
    }
}
