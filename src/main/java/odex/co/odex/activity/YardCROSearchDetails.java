/*
 * Shows one CRO from the launching Intent, lets a yard user add, edit and delete container rows,
 * and posts them to a release service. Start-up is a chain of three POST requests: the yard
 * dropdown lists, then the bnf list, then the CRO details. Each request is started from the
 * previous one's onPostExecute because the details step resolves ids and names against the lists
 * already loaded. Container rows live in croReleaseCntrs, which loadData fills with server rows,
 * the popup's CustomListener grows or edits, and showCntrList redraws after each change.
 * releaseCntr snapshots that list, sends it, and restores the snapshot when the release does not
 * succeed.
 */
package odex.co.odex.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.vicmikhailau.maskededittext.MaskedEditText;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import odex.co.odex.R;
import odex.co.odex.model.CRO;
import odex.co.odex.model.CROReleaseCntr;
import odex.co.odex.model.CroSpinnerData;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.Config;
import odex.co.odex.utility.WebserviceTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the section header and for the back, release and add-container
 * buttons; onClick tells them apart by view id.
 */
public class YardCROSearchDetails extends AppCompatActivity implements View.OnClickListener {

    private Button btnBack, btnRelease;
    /**
     * Progress dialog of the release request. onPause and onDestroy dismiss it, and the release
     * task sets it back to null when it finishes, so the next release builds a new one.
     */
    private ProgressDialog progressDialog;
    /**
     * Points at whichever progress dialog the bnf list or details task showed last. The tasks keep
     * their own dialog fields, so onDestroy can reach those dialogs only through this field.
     */
    private ProgressDialog detailsProgressDialog;
    /**
     * Created in initializeView and used by every background request, so initializeView has to run
     * before the first task starts.
     */
    private WebserviceTask webserviceTask;
    private TextView txt_liner, txt_intra_ref_no, txt_odex_ref_no, txt_release_date, txt_validate_date;
    private TextView txt_payor, txt_no_cntr, txt_cargo_type, txt_cntr_type, txt_empty_yard_remarks;
    private TextView txt_cntr_release_on, txt_truck_no, txt_cntr_relased_by, txt_status, txt_special_req;
    private TextView btnReleaseNewConteiner, txt_sales_person;
    /**
     * Also created in initializeView and read on background threads for the login id, auth number,
     * location and getPYRId value sent with the requests.
     */
    private SessionManager sessionManager;
    private LinearLayout section1;
    private TextView header1;
    private View devider;
    private EditText edt_truck_no;
    private EditText edt_remarks;
    private EditText edt_desc;
    private EditText edt_load_terminal;
    /**
     * Hidden view in the popup that carries the list index of the row being edited; CustomListener
     * parses its text back into that index.
     */
    private TextView hiddenVal;
    private LinearLayout cntList;
    private ImageView btn_edit;

    private TextView titleView;
    private ImageView logout;

    /**
     * Scratch values shared between one popup and its OK handler. The spinner listeners write the
     * selected size and type ids and names, and CustomListener fills the text values. The
     * firstElement names hold the first server row's size and type, used as defaults for a new
     * row.
     */
    private String cnt_size_id = "", cnt_size_nm = "", cnt_type_id = "",
            cnt_type_nm = "", ctr_no = "", cntr_desc = "", truck_no = "",
            load_terminal = "", remarks = "", firstElementCntrSizeName = "", firstElementCntrTypeName = "";
    /**
     * Holds the CharSequence last passed to the container number watcher's beforeTextChanged;
     * afterTextChanged sends its string form to isCntnrNoExist.
     */
    private CharSequence cntrNo;

    private LinearLayout lytCntr;
    /**
     * Toggled by deleteRow: hidden when the row count equals contReleaseTotalCount, shown
     * otherwise.
     */
    private LinearLayout mAddMoreContainer;
    /**
     * Holds the requested container table; hidden until loadData receives a non-empty
     * croRelCntnrInfoVoList.
     */
    private LinearLayout mrequestContainer;

    /**
     * Read from the Intent and sent as carrierId in the release request. The details request
     * instead looks carrierId up by carrier name in bnfList.
     */
    private String bnf_id = "";
    private String currentbnf_id = "";
    private String bnf_nm = "";
    private ImageView btn_delete;
    private Button btnAdd;
    private CRO cro;
    /**
     * Mode of the popup that is open. addCntrPopUp sets it and CustomListener reads it to choose
     * between updating an existing row and appending a new one.
     */
    private boolean isEdit = false;
    /**
     * Working list of container rows. Server rows come first, in loadData order, then rows added
     * in the popup. Indexes 0 to croPartiallyReleaseCntrsSize - 1 are drawn without edit or delete
     * buttons.
     */
    private ArrayList<CROReleaseCntr> croReleaseCntrs;
    private MaskedEditText edt_ctr_no;
    private EditText edt_temerature;
    private EditText edt_IMO;
    private String croAppDtlsId = "";
    /**
     * Row handed to the last popup. It is null until an edit popup has been opened, and the add
     * button passes it back in, so the Approved reset in addCntrPopUp runs only while it is still
     * null.
     */
    private CROReleaseCntr croReleaseCntEr = null;
    /**
     * Parsed from the CRO's "completed/total" count in onCreate. The total caps how many rows may
     * be added, and the completed count tells releaseCntr how many leading rows are already
     * released.
     */
    private int contReleaseTotalCount, contReleaseCompletedCount;
    /**
     * Number of rows loadData received from the server. showCntrList hides edit and delete on that
     * many leading rows, and addCntrPopUp sets it to 0 for an Approved CRO.
     */
    private int croPartiallyReleaseCntrsSize = 0;
    private TextView txt_booking_ref_no;

    /**
     * Dropdown data filled by buildDropDownCroReq. The size, status and type lists start with a
     * "Select One" entry of id "0"; the cargo type and sales person lists have no such entry.
     */
    private ArrayList<CroSpinnerData> slPrsnList;
    private ArrayList<CroSpinnerData> cntnrSizeList;
    private ArrayList<CroSpinnerData> statusList;
    private ArrayList<CroSpinnerData> cntnrTypeList;
    private ArrayList<CroSpinnerData> cargoTypeList;
    /**
     * Copy of croReleaseCntrs taken at the start of releaseCntr. It is used to put the list back
     * after a refused or failed release.
     */
    ArrayList<CROReleaseCntr> newcroReleaseCntrs;
    /**
     * Carrier entries from buildDropDownCroReqs, headed by an "All" entry with an empty id.
     * loadData matches the CRO's carrier name against these names.
     */
    ArrayList<CroSpinnerData> bnfList;

    /**
     * The lists are created here so the network callbacks can add to them without null checks.
     */
    public YardCROSearchDetails() {
        slPrsnList = new ArrayList<>();
        cntnrSizeList = new ArrayList<>();
        statusList = new ArrayList<>();
        cntnrTypeList = new ArrayList<>();
        cargoTypeList = new ArrayList<>();
        croReleaseCntrs = new ArrayList<>();
        newcroReleaseCntrs = new ArrayList<>();
        bnfList = new ArrayList<>();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so the library's inflation interceptors apply to
        // the views this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yard_cro_search);
        mAddMoreContainer = findViewById(R.id.mAddMoreContainer);
        lytCntr = findViewById(R.id.lytCntr);
        mrequestContainer = findViewById(R.id.mrequestContainer);
        // The requested container table stays hidden unless loadData gets rows for it.
        mrequestContainer.setVisibility(View.GONE);
        btnReleaseNewConteiner = findViewById(R.id.btnReleaseNewConteiner);
        // Extras read: "cro" as a serialized CRO, plus the "bnf_id" and "bnf_nm" strings.
        Intent intent = getIntent();
        if (intent != null) {
            try {
                cro = (CRO) intent.getSerializableExtra("cro");
                bnf_id = intent.getStringExtra("bnf_id");
                bnf_nm = intent.getStringExtra("bnf_nm");
                if (cro != null) {
                    // The count has the form "completed/total". For "2/5", completed is 2 and
                    // total is 5, so the add button shows; for "5/5" it is hidden. A malformed
                    // value throws and is only logged, leaving any count not yet parsed at 0.
                    String[] count = cro.getCntnrRelCount().split("/");
                    String completed = count[0];
                    contReleaseTotalCount = Integer.parseInt(count[1]);
                    contReleaseCompletedCount = Integer.parseInt(completed);

                    Log.e("contReleaseCompletedCount", "contReleaseCompletedCount" + contReleaseCompletedCount);
                    Log.e("contReleaseTotalCount", "contReleaseTotalCount" + contReleaseTotalCount);
                    if (contReleaseCompletedCount == contReleaseTotalCount) {
                        btnReleaseNewConteiner.setVisibility(View.GONE);
                    } else {
                        btnReleaseNewConteiner.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception r) {
                r.printStackTrace();
            }
        }

        // Order matters: initializeView creates the webservice and session objects that the first
        // request reads, and buildDropDownCroReq starts the chain of requests that ends in
        // loadData.
        setHeader();
        initializeView();
        buildDropDownCroReq();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the release dialog is dismissed on pause; the loading dialogs are left for
        // onDestroy.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed would leak its window, so both
        // dialogs are dismissed here.
        if (detailsProgressDialog != null) {
            detailsProgressDialog.dismiss();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Replaces the action bar title with the custom toolbar layout, sets the screen title in white
     * and hides the toolbar's notification icon.
     */
    private void setHeader() {
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        titleView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
        titleView.setText("CRO Release Details");
        titleView.setTextColor(Color.WHITE);

        logout = getSupportActionBar().getCustomView().findViewById(R.id.notification);

        if (logout.getVisibility() == View.VISIBLE) {
            logout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Check if the selected item is the back button
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Fetches the yard dropdown lists and fills the size, status, type, cargo type and sales
     * person lists. It then starts buildDropDownCroReqs whether or not parsing worked.
     */
    private void buildDropDownCroReq() {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                JSONObject data, data1;
                data = new JSONObject();
                data1 = new JSONObject();
                try {
                    // The body is {"croRelVo": {loginId, authNo}}. A JSONException here is only
                    // logged, and the body is sent as far as it was built.
                    data1.put("loginId", sessionManager.getLoginId());
                    data1.put("authNo", sessionManager.getAuthNo());

                    data.put("croRelVo", data1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String json = data.toString();
                Log.e("dropdown json ", ":" + json);
                Log.e("dropdown URL ", ":" + Config.URLMAIN + Config.URLYARDDROPDOWN);
                return webserviceTask.getWEbserviceResult(urls[0], json);
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("cro dropdown request ", ":" + result);
                try {
                    // A non-JSON result or a missing list key throws JSONException. The lists
                    // after the failing key stay as they are, and the chain still goes on below.
                    JSONObject object = new JSONObject(result);

                    JSONArray array = object.getJSONArray("cntnrSizeList");

                    // A "Select One" entry with id "0" heads the list so a spinner can start
                    // unselected. The release check in onClick treats a size or type id of "0" as
                    // missing.
                    CroSpinnerData cntnrSize = new CroSpinnerData();
                    cntnrSize.setId("0");
                    cntnrSize.setName("Select One");
                    cntnrSizeList.add(cntnrSize);
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            cntnrSize = new CroSpinnerData();
                            JSONObject type = array.getJSONObject(i);
                            cntnrSize.setId(type.getString("codeId"));
                            cntnrSize.setName(type.getString("description"));
                            cntnrSizeList.add(cntnrSize);
                        }
                    }

                    JSONArray array2 = object.getJSONArray("statusList");

                    CroSpinnerData status = new CroSpinnerData();
                    status.setId("0");
                    status.setName("Select One");
                    statusList.add(status);
                    if (array2.length() > 0) {
                        for (int i = 0; i < array2.length(); i++) {
                            status = new CroSpinnerData();
                            JSONObject type = array2.getJSONObject(i);
                            status.setId(type.getString("codeId"));
                            status.setName(type.getString("description"));
                            statusList.add(status);
                        }
                    }

                    JSONArray array3 = object.getJSONArray("cntnrTypeList");

                    CroSpinnerData cntnrType = new CroSpinnerData();
                    cntnrType.setId("0");
                    cntnrType.setName("Select One");
                    cntnrTypeList.add(cntnrType);
                    if (array3.length() > 0) {
                        for (int i = 0; i < array3.length(); i++) {
                            cntnrType = new CroSpinnerData();
                            JSONObject type = array3.getJSONObject(i);
                            cntnrType.setId(type.getString("codeId"));
                            cntnrType.setName(type.getString("description"));
                            cntnrTypeList.add(cntnrType);
                        }
                    }

                    // The cargo type and sales person lists get no placeholder; loadData only uses
                    // them to look up names by id.
                    JSONArray array4 = object.getJSONArray("cargoTypeList");
                    if (array4.length() > 0) {
                        for (int i = 0; i < array4.length(); i++) {
                            CroSpinnerData cargoType = new CroSpinnerData();
                            JSONObject type = array4.getJSONObject(i);
                            cargoType.setId(type.getString("codeId"));
                            cargoType.setName(type.getString("description"));
                            cargoTypeList.add(cargoType);
                        }
                    }
                    JSONArray array5 = object.getJSONArray("slPrsnList");
                    if (array5.length() > 0) {
                        for (int i = 0; i < array5.length(); i++) {
                            CroSpinnerData slPrsn = new CroSpinnerData();
                            JSONObject type = array5.getJSONObject(i);
                            // Sales person entries are keyed by loginId and named by userNm,
                            // unlike the codeId and description pairs above.
                            slPrsn.setId(type.getString("loginId"));
                            slPrsn.setName(type.getString("userNm"));
                            slPrsnList.add(slPrsn);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Placed after the try so the bnf list and the details still load when this
                // response cannot be parsed.
                buildDropDownCroReqs();
            }
        }

        HttpAsyncTask dropDown = new HttpAsyncTask();
        dropDown.execute(Config.URLMAIN + Config.URLYARDDROPDOWN);
    }

    /**
     * Fetches the bnf list for the selected location behind a loading dialog. It calls loadData
     * only if parsing worked, so a failure here leaves the details unloaded and the add button
     * unclickable.
     */
    private void buildDropDownCroReqs() {

        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(YardCROSearchDetails.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                // Shared with onDestroy so this dialog can be dismissed if the activity goes away
                // mid-request.
                detailsProgressDialog = progressDialog;
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                JSONObject data, data1;
                data = new JSONObject();
                data1 = new JSONObject();
                try {
                    data1.put("loginId", sessionManager.getLoginId());
                    data1.put("authNo", sessionManager.getAuthNo());
                    data1.put("locationId", sessionManager.getSelectedLocationId());
                    data.put("croReqVo", data1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String json = data.toString();
                Log.e("BuildDropDownCroReq cro json ", ":" + json);
                Log.e("BuildDropDownCroReq URL ", ":" + Config.URLMAIN + Config.URLCROREQUSTDROPDOWN);
                return webserviceTask.getWEbserviceResult(urls[0], json);
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("BuildDropDownCroReq cro json Result ", ":" + result);
                progressDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(result);
                    JSONArray array = object.getJSONArray("bnfList");
                    // A fresh list replaces the earlier one, so calling this again does not
                    // duplicate entries.
                    bnfList = new ArrayList<>();

                    CroSpinnerData bnf = new CroSpinnerData();
                    bnf.setId("");
                    bnf.setName("All");
                    bnfList.add(bnf);

                    for (int i = 0; i < array.length(); i++) {
                        bnf = new CroSpinnerData();
                        JSONObject type = array.getJSONObject(i);
                        bnf.setId(type.getString("mstBnfId"));
                        bnf.setName(type.getString("bnfNm"));
                        bnfList.add(bnf);
                    }
                    loadData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        HttpAsyncTask boookingRefId = new HttpAsyncTask();
        boookingRefId.execute(Config.URLMAIN + Config.URLCROREQUSTDROPDOWN);

    }

    /**
     * Fetches the CRO details, fills the read-only fields, builds the requested container table
     * and loads the released container rows into croReleaseCntrs. It resolves ids and names
     * against the dropdown and bnf lists, so those must be filled first.
     */
    private void loadData() {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                // Each task instance starts with this field null, so every call builds a new
                // dialog.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(YardCROSearchDetails.this);
                    progressDialog.setMessage("Loading..");
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                }
                progressDialog.show();
                detailsProgressDialog = progressDialog;
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                JSONObject data, croRelVo;
                data = new JSONObject();
                croRelVo = new JSONObject();
                try {
                    croRelVo.put("loginId", sessionManager.getLoginId());
                    croRelVo.put("authNo", sessionManager.getAuthNo());
                    // carrierId is the id of the bnf entry whose name equals the CRO's carrier
                    // name, ignoring case. With several matches the last one wins, and with none
                    // the key is left out.
                    for (int i = 0; i < bnfList.size(); i++) {
                        if (cro.getCarrierNm().equalsIgnoreCase(bnfList.get(i).getName())) {
                            croRelVo.put("carrierId", bnfList.get(i).getId());
                        }
                    }
                    croRelVo.put("emptyYardId", sessionManager.getPYRId());
                    // readonly is "false" when the status is "Approved" in any case or exactly
                    // "PARTIALLY RELEASED", and "true" otherwise. initializeView uses the same
                    // test to show the release button.
                    if (cro.getStatDesc().equalsIgnoreCase("Approved") || cro.getStatDesc().equals("PARTIALLY RELEASED")) {
                        croRelVo.put("readonly", "false");
                    } else {
                        croRelVo.put("readonly", "true");
                    }

                    // The reference fields are sent as empty strings.
                    croRelVo.put("inttraRefNo", "");
                    croRelVo.put("odexRefNo", "");
                    croRelVo.put("bkgRelNo", "");
                    croRelVo.put("encCroAppId", cro.getEncCroAppId());
                    data.put("croRelVo", croRelVo);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = data.toString();
                Log.e("yard details json ", ":" + json);
                Log.e("yard details URL ",    ":" + Config.URLMAIN + Config.URLYARDDETAILS);
                return webserviceTask.getWEbserviceResult(urls[0], json);
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("yard details request ", ":" + result);
                // initializeView made the add button unclickable; it is enabled once this request
                // returns, whether or not the parse below works.
                btnReleaseNewConteiner.setClickable(true);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject ServerObject = object.getJSONObject("croRelVo");
                    txt_liner.setText(cro.getCarrierNm());
                    // On Android, JSONObject.getString turns a JSON null into the text "null", so
                    // each field compares against that text and shows an empty string instead.
                    if (!"null".equalsIgnoreCase(ServerObject.getString("inttraRefNo"))) {
                        txt_intra_ref_no.setText(ServerObject.getString("inttraRefNo"));
                    } else {
                        txt_intra_ref_no.setText("");
                    }
                    // Customer id, request date and app id are copied into the CRO because
                    // releaseCntr sends them in the release body.
                    cro.setCustomerId(ServerObject.getString("customerId"));
                    cro.setCroReqDt(ServerObject.getString("croReqDt"));
                    cro.setCroAppId(ServerObject.getString("croAppId"));
                    // The payor is set only when the name is neither "null" nor empty; otherwise
                    // the view keeps the text it already had.
                    if ((ServerObject.getString("customerNm") != null) && (!ServerObject.getString("customerNm").equalsIgnoreCase("null")) && (!ServerObject.getString("customerNm").equalsIgnoreCase(""))) {
                        txt_payor.setText(ServerObject.getString("customerNm"));
                    }
                    if (!"null".equalsIgnoreCase(ServerObject.getString("odexRefNo"))) {
                        txt_odex_ref_no.setText(ServerObject.getString("odexRefNo"));
                    } else {
                        txt_odex_ref_no.setText("");
                    }
                    if (!"null".equalsIgnoreCase(ServerObject.getString("croReqDt"))) {
                        txt_release_date.setText(ServerObject.getString("croReqDt"));
                    } else {
                        txt_release_date.setText("");
                    }
                    if (!"null".equalsIgnoreCase(ServerObject.getString("expDt"))) {
                        txt_validate_date.setText(ServerObject.getString("expDt"));
                    } else {
                        txt_validate_date.setText("");
                    }

                    // Cargo type, sales person and status arrive as ids and are shown by looking
                    // the id up in the dropdown lists. If no entry matches, the field keeps its
                    // previous text; with several matches, the last one wins.
                    if (!"null".equalsIgnoreCase(ServerObject.getString("cargoTypeId"))) {
                        for (int i = 0; i < cargoTypeList.size(); i++) {
                            if (ServerObject.getString("cargoTypeId").equalsIgnoreCase(cargoTypeList.get(i).getId())) {
                                txt_cargo_type.setText(cargoTypeList.get(i).getName());
                            }
                        }
                    } else {
                        txt_cargo_type.setText("");
                    }
                    if (!"null".equalsIgnoreCase(ServerObject.getString("cntnrTypeNm"))) {
                        txt_cntr_type.setText(ServerObject.getString("cntnrTypeNm"));
                    } else {
                        txt_cntr_type.setText("");
                    }
                    if (!"null".equalsIgnoreCase(ServerObject.getString("rmrk"))) {
                        txt_empty_yard_remarks.setText(ServerObject.getString("rmrk"));
                    } else {
                        txt_empty_yard_remarks.setText("");
                    }
                    if (!"null".equalsIgnoreCase(ServerObject.getString("relOn"))) {
                        txt_cntr_release_on.setText(ServerObject.getString("relOn"));
                    } else {
                        txt_cntr_release_on.setText("");
                    }
                    if (!"null".equalsIgnoreCase(ServerObject.getString("truckNo"))) {
                        txt_truck_no.setText(ServerObject.getString("truckNo"));
                    } else {
                        txt_truck_no.setText("");
                    }

                    if (!"null".equalsIgnoreCase(ServerObject.getString("cntnrRelBy"))) {
                        txt_cntr_relased_by.setText(ServerObject.getString("cntnrRelBy"));
                    } else {
                        txt_cntr_relased_by.setText("");
                    }

                    if (!"null".equalsIgnoreCase(ServerObject.getString("salesPersId"))) {
                        for (int i = 0; i < slPrsnList.size(); i++) {
                            if (slPrsnList.get(i).getId().equalsIgnoreCase(ServerObject.getString("salesPersId"))) {
                                txt_sales_person.setText(slPrsnList.get(i).getName());
                            }
                        }
                    } else {
                        txt_sales_person.setText("");
                    }

                    if (!"null".equalsIgnoreCase(ServerObject.getString("stat"))) {
                        for (int i = 0; i < statusList.size(); i++) {
                            if (ServerObject.getString("stat").equalsIgnoreCase(statusList.get(i).getId())) {
                                txt_status.setText(statusList.get(i).getName());
                            }
                        }
                    } else {
                        txt_status.setText("");
                    }
                    if (!"null".equalsIgnoreCase(ServerObject.getString("isSplReq"))) {
                        txt_special_req.setText(ServerObject.getString("isSplReq"));
                    } else {
                        txt_special_req.setText("");
                    }

                    // The released container list is required: a missing key throws and skips
                    // everything below. The requested container list is optional and has its own
                    // try, so its absence only leaves the table hidden.
                    JSONArray array = ServerObject.getJSONArray("croRelCntnrDtlsVoList");
                    try {
                        JSONArray array2 = ServerObject.getJSONArray("croRelCntnrInfoVoList");
                        if (array2.length() > 0) {
                            mrequestContainer.setVisibility(View.VISIBLE);
                            showCntrRequestList(array2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (array.length() > 0) {
                        // Counts the rows that came from the server so showCntrList can lock them
                        // against edit and delete.
                        croPartiallyReleaseCntrsSize = array.length();
                        Log.e("croPartiallyReleaseCntrsSize", "croPartiallyReleaseCntrsSize" + croPartiallyReleaseCntrsSize);
                        for (int i = 0; i < array.length(); i++) {
                            CROReleaseCntr croReleaseCntr = new CROReleaseCntr();
                            JSONObject type = array.getJSONObject(i);
                            // On Android, optString returns "" for a missing key and "null" for a
                            // JSON null. showCntrList and the release check test for that "null"
                            // text.
                            croReleaseCntr.setRmrk(type.optString("rmrk"));
                            croReleaseCntr.setLoadTerm(type.optString("loadTerm"));
                            croReleaseCntr.setComdDesc(type.optString("comdDesc"));
                            croReleaseCntr.setCntnrTypeId(type.optString("cntnrTypeId"));
                            croReleaseCntr.setCntnrSizeId(type.optString("cntnrSizeId"));
                            croReleaseCntr.setCntnrSizeNm(type.optString("cntnrSizeNm"));
                            croReleaseCntr.setCntnrTypeNm(type.optString("cntnrTypeNm"));
                            croReleaseCntr.setEmptyYardNm(type.optString("emptyYardNm"));
                            croReleaseCntr.setEmptyYardId(type.optString("emptyYardId"));
                            croReleaseCntr.setTemp(type.optString("temp"));
                            croReleaseCntr.setImoNo(type.optString("imoUnNo"));
                            croReleaseCntr.setRelBy(type.optString("relBy"));
                            // The first row's size and type names become the default spinner
                            // selections for a new row in addCntrPopUp.
                            if (i == 0) {
                                firstElementCntrSizeName = type.optString("cntnrSizeNm");
                                firstElementCntrTypeName  = type.optString("cntnrTypeNm");
                            }

                            croReleaseCntr.setCntnrNo(type.optString("cntnrNo"));
                            croReleaseCntr.setCroAppDtlsId(type.optString("croAppDtlsId"));
                            // Each pass overwrites it, so it ends up holding the id of the last
                            // row.
                            croAppDtlsId = type.optString("croAppDtlsId");
                            croReleaseCntr.setTruckNo(type.optString("truckNo"));

                            croReleaseCntrs.add(croReleaseCntr);
                        }
                        // Rows of an Approved CRO are loaded but not drawn; addCntrPopUp drops
                        // them on the first add.
                        if (!cro.getStatDesc().equalsIgnoreCase("Approved")) {
                            showCntrList(croReleaseCntrs);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        HttpAsyncTask yardDetails = new HttpAsyncTask();
        yardDetails.execute(Config.URLMAIN + Config.URLYARDDETAILS);
    }

    /**
     * Rebuilds the requested container table: a header row and one row per JSON element. Each row
     * has cells for type, temperature, IMO/UN number, size and quantity.
     */
    private void showCntrRequestList(JSONArray cntrRequestList) {
        lytCntr.removeAllViews();

        LinearLayout mainRow = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 6.0f);
        mainRow.setLayoutParams(layoutParams);
        mainRow.setOrientation(LinearLayout.HORIZONTAL);

        TextView txt_title1 = new TextView(this);
        // Every cell has MATCH_PARENT width and weight 1, so the five cells split the row evenly,
        // each getting one fifth of the width.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        txt_title1.setLayoutParams(layoutParams2);
        txt_title1.setTextSize(15);
        txt_title1.setTextColor(Color.GRAY);
        txt_title1.setText("Type");
        txt_title1.setGravity(Gravity.CENTER);
        mainRow.addView(txt_title1);

        TextView txt_title2 = new TextView(this);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        txt_title2.setLayoutParams(layoutParams3);
        txt_title2.setTextSize(15);
        txt_title2.setTextColor(Color.GRAY);
        txt_title2.setText("Temp\nerature");
        txt_title2.setGravity(Gravity.CENTER);
        mainRow.addView(txt_title2);

        TextView txt_title3 = new TextView(this);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        txt_title3.setLayoutParams(layoutParams4);
        txt_title3.setTextSize(15);
        txt_title3.setTextColor(Color.GRAY);
        txt_title3.setText("IMO/\nUN NO.");
        txt_title3.setGravity(Gravity.CENTER);
        mainRow.addView(txt_title3);

        TextView txt_title4 = new TextView(this);
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        txt_title4.setLayoutParams(layoutParams5);
        txt_title4.setText("Size");
        txt_title4.setTextSize(15);
        txt_title4.setTextColor(Color.GRAY);
        txt_title4.setGravity(Gravity.CENTER);
        mainRow.addView(txt_title4);

        TextView txt_title5 = new TextView(this);
        LinearLayout.LayoutParams layoutpa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        txt_title5.setLayoutParams(layoutpa);
        txt_title5.setText("Qty");
        txt_title5.setTextSize(15);
        txt_title5.setTextColor(Color.GRAY);
        txt_title5.setGravity(Gravity.CENTER);
        mainRow.addView(txt_title5);
        lytCntr.addView(mainRow);

        // An element that is not an object is logged and skipped; the other elements still get
        // rows.
        for (int c = 0; c < cntrRequestList.length(); c++) {
            try {
                JSONObject requestObject = cntrRequestList.getJSONObject(c);

                LinearLayout row = new LinearLayout(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 6.0f);
                row.setLayoutParams(params);
                row.setOrientation(LinearLayout.HORIZONTAL);

                TextView txt_type = new TextView(this);
                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                txt_type.setLayoutParams(layoutParam);
                txt_type.setTextSize(16);
                txt_type.setTextColor(Color.parseColor("#040404"));
                txt_type.setText(requestObject.optString("cntnrTypeNm"));
                txt_type.setGravity(Gravity.CENTER);
                row.addView(txt_type);

                TextView txt_temp = new TextView(this);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                txt_temp.setLayoutParams(layoutParams1);
                txt_temp.setTextSize(16);
                txt_temp.setTextColor(Color.parseColor("#040404"));
                // Temperature and IMO/UN number are blank when absent, "null" or empty; type, size
                // and quantity are shown as given.
                if ((requestObject.optString("temp") != null) && (!requestObject.optString("temp").equalsIgnoreCase("null")) && (!requestObject.optString("temp").equalsIgnoreCase(""))) {
                    txt_temp.setText(requestObject.optString("temp"));
                } else {
                    txt_temp.setText("");
                }
                txt_temp.setGravity(Gravity.CENTER);
                row.addView(txt_temp);

                TextView txt_imo = new TextView(this);
                LinearLayout.LayoutParams layoutParams11 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                txt_imo.setLayoutParams(layoutParams11);
                txt_imo.setTextSize(16);
                txt_imo.setTextColor(Color.parseColor("#040404"));
                if ((requestObject.optString("imoUnNo") != null) && (!requestObject.optString("imoUnNo").equalsIgnoreCase("null")) && (!requestObject.optString("imoUnNo").equalsIgnoreCase(""))) {
                    txt_imo.setText(requestObject.optString("imoUnNo"));
                } else {
                    txt_imo.setText("");
                }
                txt_imo.setGravity(Gravity.CENTER);
                row.addView(txt_imo);

                TextView txt_size = new TextView(this);
                LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                txt_size.setLayoutParams(layoutParams6);
                txt_size.setText(requestObject.optString("cntnrSizeNm"));
                txt_size.setTextSize(16);
                txt_size.setTextColor(Color.parseColor("#040404"));
                txt_size.setGravity(Gravity.CENTER);
                row.addView(txt_size);

                TextView txt_qty = new TextView(this);
                LinearLayout.LayoutParams layoutParam7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                txt_qty.setLayoutParams(layoutParam7);
                txt_qty.setText(requestObject.optString("cntnrRelQty"));
                txt_qty.setTextSize(16);
                txt_qty.setTextColor(Color.parseColor("#040404"));
                txt_qty.setGravity(Gravity.CENTER);
                row.addView(txt_qty);
                lytCntr.addView(row);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds the detail views and buttons and creates the webservice and session objects. It reads
     * cro right away, so the Intent must carry a "cro" extra.
     */
    private void initializeView() {

        header1 = findViewById(R.id.header1);
        header1.setOnClickListener(this);
        txt_liner = findViewById(R.id.txt_liner);
        txt_intra_ref_no = findViewById(R.id.txt_intra_ref_no);
        txt_odex_ref_no = findViewById(R.id.txt_odex_ref_no);
        txt_release_date = findViewById(R.id.txt_release_date);
        txt_validate_date = findViewById(R.id.txt_validate_date);
        txt_payor = findViewById(R.id.txt_payor);
        txt_no_cntr = findViewById(R.id.txt_no_cntr);
        txt_cargo_type = findViewById(R.id.txt_cargo_type);
        txt_cntr_type = findViewById(R.id.txt_cntr_type);
        txt_empty_yard_remarks = findViewById(R.id.txt_empty_yard_remarks);
        txt_cntr_release_on = findViewById(R.id.txt_cntr_release_on);
        txt_truck_no = findViewById(R.id.txt_truck_no);
        txt_cntr_relased_by = findViewById(R.id.txt_cntr_relased_by);
        txt_status = findViewById(R.id.txt_status);
        txt_special_req = findViewById(R.id.txt_special_req);
        txt_sales_person = findViewById(R.id.txt_sales_person);
        btnBack = findViewById(R.id.btnBack);

        devider = findViewById(R.id.devider);
        btnBack.setOnClickListener(this);
        btnRelease = findViewById(R.id.btnRelease);
        btnReleaseNewConteiner = findViewById(R.id.btnReleaseNewConteiner);
        Log.e("==cro.getEncCroRelId()==", cro.getEncCroRelId());
        // The release button and divider show only for an Approved or PARTIALLY RELEASED CRO. The
        // add button shows only when fewer containers are released than the total.
        if (cro.getStatDesc().equalsIgnoreCase("Approved") || cro.getStatDesc().equals("PARTIALLY RELEASED")) {
            btnRelease.setVisibility(View.VISIBLE);
            devider.setVisibility(View.VISIBLE);
            if (contReleaseCompletedCount != contReleaseTotalCount) {
                btnReleaseNewConteiner.setVisibility(View.VISIBLE);
            }
        } else {
            btnRelease.setVisibility(View.GONE);
            devider.setVisibility(View.GONE);
            btnReleaseNewConteiner.setVisibility(View.GONE);
        }
        btnRelease.setOnClickListener(this);
        btnReleaseNewConteiner.setOnClickListener(this);
        // Clicks on the add button do nothing until loadData's response arrives, so the popup
        // cannot open before the spinner lists and the first-row defaults are in place.
        btnReleaseNewConteiner.setClickable(false);
        section1 = findViewById(R.id.section1);
        cntList = findViewById(R.id.cntList);

        // These must exist before the background step of buildDropDownCroReq reads them.
        webserviceTask = new WebserviceTask();
        sessionManager = new SessionManager(YardCROSearchDetails.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header1:
                // Collapses or expands section1 and swaps the header's end icon to match: a plus
                // when collapsed, a minus when expanded.
                if (section1.getVisibility() == View.VISIBLE) {
                    header1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse, 0);
                    section1.setVisibility(View.GONE);
                } else {
                    header1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_minus_blue, 0);
                    section1.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.btnRelease:
                try {

                    // Each row is tested for the first of these in order: number "null", size id
                    // "0", type id "0", empty truck number. Only the first failing test for a row
                    // sets a flag.
                    if (croReleaseCntrs.size() > 0) {
                        boolean isAnyEmpty = false;
                        boolean isCntNo = false;
                        boolean isCntSize = false;
                        boolean isCntrType = false;
                        boolean istruckno = false;
                        for (CROReleaseCntr cntr : croReleaseCntrs) {
                            if ("null".equalsIgnoreCase(cntr.getCntnrNo())) {
                                isAnyEmpty = true;
                                isCntNo = true;
                            } else if ("0".equalsIgnoreCase(cntr.getCntnrSizeId())) {
                                isAnyEmpty = true;
                                isCntSize = true;
                            } else if ("0".equalsIgnoreCase(cntr.getCntnrTypeId())) {
                                isAnyEmpty = true;
                                isCntrType = true;
                            } else if (TextUtils.isEmpty(cntr.getTruckNo())) {
                                isAnyEmpty = true;
                                istruckno = true;
                            }
                        }
                        // The messages follow a fixed priority, not row order. If one row lacks a
                        // number and another lacks a truck, only the container number message
                        // appears.
                        if (isCntNo) {
                            showError("Please enter container number.");
                            return;
                        } else if (isCntSize) {
                            showError("Please enter container size.");
                            return;
                        } else if (isCntrType) {
                            showError("Please enter container type.");
                            return;
                        } else if (istruckno) {
                            showError("Please enter truck no.");
                            return;
                        }
                        // Reaching here means no row was flagged; the user confirms before
                        // releaseCntr runs.
                        if (!isAnyEmpty) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(YardCROSearchDetails.this)
                                    .setMessage("Are you sure you want to Released the container(s) ?")
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                            releaseCntr();
                                        }
                                    })
                                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                        }
                                    });
                            builder.show();
                        }
                    } else {
                        // An empty list sends nothing and only shows a toast.
                        Toast.makeText(this, "Container details required", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.btnBack:
                finish();
                break;

            case R.id.btnReleaseNewConteiner:
                // Opens the popup in add mode. The counter, one past the row count, is used by the
                // popup only in edit mode.
                addCntrPopUp(croReleaseCntEr, croReleaseCntrs.size() + 1, false);
                break;
        }
    }

    /**
     * Shows err in a dialog that has a single Ok button.
     */
    void showError(String err) {
        AlertDialog.Builder builder = new AlertDialog.Builder(YardCROSearchDetails.this)
                .setMessage(err)
                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Sends the container rows to the release service. The list is copied first. For a Partially
     * Released CRO, the leading rows that are already released are cut from croReleaseCntrs before
     * sending, and the response handler restores the copy when the release does not succeed.
     */
    private void releaseCntr() {
        newcroReleaseCntrs.clear();
        newcroReleaseCntrs.addAll(croReleaseCntrs);

        boolean validated = true;
        if (cro.getStatDesc().equalsIgnoreCase("Partially Released")) {
            Log.e("croPartiallyReleaseCntrsSize", "croPartiallyReleaseCntrsSize" + croPartiallyReleaseCntrsSize);
            Log.e("contReleaseCompletedCount", "contReleaseCompletedCount" + contReleaseCompletedCount);

            // Equal sizes mean no row was added beyond those already released, so nothing is sent.
            if (croReleaseCntrs.size() == contReleaseCompletedCount) {
                validated = false;
                Toast.makeText(this, "Container details required", Toast.LENGTH_SHORT).show();
            } else {
                // Only the containers added after the already released ones are sent
                for (int i = contReleaseCompletedCount - 1; i >= 0; i--) {
                    croReleaseCntrs.remove(i);
                }
            }
        }

        if (validated) {
            class HttpAsyncTask extends AsyncTask<String, Void, String> {

                @Override
                protected void onPreExecute() {
                    // Uses the activity's progressDialog field, which onPause can dismiss and
                    // onPostExecute resets to null.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(YardCROSearchDetails.this);
                        progressDialog.setMessage("Loading..");
                        progressDialog.setCancelable(false);
                        progressDialog.setCanceledOnTouchOutside(false);
                    }

                    progressDialog.show();
                    super.onPreExecute();
                }

                @Override
                protected String doInBackground(String... urls) {
                    JSONObject data, croRelVo, cntrsDetail;
                    data = new JSONObject();
                    croRelVo = new JSONObject();
                    JSONArray croRelDtlsVoList = new JSONArray();
                    try {
                        // Header values come from the session, the Intent's bnf_id and the CRO,
                        // including the values loadData copied in. stat is always "40", and the
                        // sales person is the logged-in user.
                        croRelVo.put("loginId", sessionManager.getLoginId());
                        croRelVo.put("authNo", sessionManager.getAuthNo());
                        croRelVo.put("encCroAppId", cro.getEncCroAppId());
                        croRelVo.put("croAppId", cro.getCroAppId());
                        croRelVo.put("odexRefNo", cro.getOdexRefNo());
                        croRelVo.put("carrierId", bnf_id);
                        croRelVo.put("custLocId", sessionManager.getSelectedLocationId());
                        croRelVo.put("customerId", cro.getCustomerId());
                        croRelVo.put("inttraRefNo", cro.getInttraRefNo());
                        croRelVo.put("bkgRelNo", cro.getBkgRelNo());
                        croRelVo.put("croReqDt", cro.getCroReqDt());
                        croRelVo.put("expDt", cro.getExpDt());
                        croRelVo.put("emptyYardId", sessionManager.getPYRId());
                        croRelVo.put("cargoTypeId", cro.getCargoTypeId());
                        croRelVo.put("stat", "40");
                        croRelVo.put("rmrkLiner", cro.getRmrkLiner());
                        croRelVo.put("rmrk", cro.getRmrk());
                        croRelVo.put("salesPersId", sessionManager.getLoginId());

                        // Rows are numbered in lineNo from 1, in list order. With no rows, the
                        // croRelDtlsVoList key is left out.
                        if (croReleaseCntrs.size() > 0) {
                            for (int i = 0; i < croReleaseCntrs.size(); i++) {
                                cntrsDetail = new JSONObject();
                                cntrsDetail.put("lineNo", i + 1);
                                croRelVo.put("encCroAppId", cro.getEncCroAppId());
                                cntrsDetail.put("cntnrNo", croReleaseCntrs.get(i).getCntnrNo());
                                cntrsDetail.put("cntnrSizeId", croReleaseCntrs.get(i).getCntnrSizeId());
                                cntrsDetail.put("cntnrTypeId", croReleaseCntrs.get(i).getCntnrTypeId());
                                cntrsDetail.put("comdDesc", croReleaseCntrs.get(i).getComdDesc());
                                cntrsDetail.put("rmrk", croReleaseCntrs.get(i).getRmrk());
                                cntrsDetail.put("loadTerm", croReleaseCntrs.get(i).getLoadTerm());
                                cntrsDetail.put("truckNo", croReleaseCntrs.get(i).getTruckNo());

                                croRelDtlsVoList.put(cntrsDetail);
                            }
                            croRelVo.put("croRelDtlsVoList", croRelDtlsVoList);
                        }

                        data.put("croRelVo", croRelVo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String json = data.toString();
                    Log.e("ReleaseCntr INPUT ", ":" + json);
                    Log.e("ReleaseCntr URL ", ":" + Config.URLMAIN + Config.URLYARDRELEASE);
                    return webserviceTask.getWEbserviceResult(urls[0], json);
                }

                @Override
                protected void onPostExecute(String result) {
                    Log.e("ReleaseCntr Response ", ":" + result);
                    try {
                        // The dismissal is wrapped so that a failure there still clears the field
                        // in finally.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        progressDialog = null;
                    }
                    try {
                        final JSONObject object = new JSONObject(result);

                        // A status of 0 means the server refused the release. The user sees its
                        // error text, and the list is restored when the dialog is closed. If the
                        // status is not 0 and updateSuccessFlag is false, neither dialog appears
                        // and the list is restored at once.
                        if (object.getInt("status") == 0) {
                            new AlertDialog.Builder(YardCROSearchDetails.this)
                                    .setMessage(object.getString("error"))
                                    .setCancelable(false)
                                    .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            croReleaseCntrs.clear();
                                            croReleaseCntrs.addAll(newcroReleaseCntrs);
                                            showCntrList(croReleaseCntrs);
                                            dialog.dismiss();
                                        }
                                    }).show();
                        } else if (object.getBoolean("updateSuccessFlag")) {
                            // On success the user confirms and the activity finishes; the list is
                            // not restored.
                            new AlertDialog.Builder(YardCROSearchDetails.this)
                                    .setMessage("Container released successfully.")
                                    .setCancelable(false)
                                    .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    }).show();
                        } else {
                            croReleaseCntrs.clear();
                            croReleaseCntrs.addAll(newcroReleaseCntrs);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A response that is not JSON, or that lacks status, or that lacks
                        // updateSuccessFlag when status is not 0, also restores the list.
                        croReleaseCntrs.clear();
                        croReleaseCntrs.addAll(newcroReleaseCntrs);
                    }
                }
            }
            HttpAsyncTask releaseCntr = new HttpAsyncTask();
            releaseCntr.execute(Config.URLMAIN + Config.URLYARDRELEASE);
        }

    }

    /**
     * Opens the container popup. In edit mode, cntEr is the row at index counter and its values
     * fill the form. Otherwise the form starts empty, with the first server row's size and type
     * preselected.
     */
    private void addCntrPopUp(CROReleaseCntr cntEr, int counter, final boolean isEdit) {
        croReleaseCntEr = cntEr;
        // For an "Approved" CRO, the first add with no container held for editing replaces the
        // server's rows, which are not drawn, by an empty list, and no row counts as released, so
        // every row can be edited. Later adds keep the containers added before.
        if (cro.getStatDesc().equalsIgnoreCase("Approved")) {
            if (croReleaseCntEr == null && croPartiallyReleaseCntrsSize > 0) {
                croPartiallyReleaseCntrsSize = 0;
                croReleaseCntrs = new ArrayList<CROReleaseCntr>();
            }
        }
        // Kept in the field because CustomListener runs later and reads it from there.
        this.isEdit = isEdit;

        LayoutInflater li = LayoutInflater.from(this);
        View confirmDialog = li.inflate(R.layout.lyt_cro_release_cntr_add, null);

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, 3);

        // Both buttons get null listeners here and real ones in onShow. Replacing the button's own
        // listener keeps the dialog open when CustomListener rejects the input.
        alertDialogBuilder.setPositiveButton("OK", null);

        alertDialogBuilder.setNegativeButton("CANCEL", null);

        alertDialogBuilder.setView(confirmDialog);
        alertDialogBuilder.setCancelable(false);

        edt_ctr_no = confirmDialog.findViewById(R.id.edt_ctr_no);
        edt_temerature = confirmDialog.findViewById(R.id.edt_temerature);
        edt_IMO = confirmDialog.findViewById(R.id.edt_IMO);
        // The temperature and IMO inputs are hidden in this popup.
        edt_IMO.setVisibility(View.GONE);
        edt_temerature.setVisibility(View.GONE);

        edt_ctr_no.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        final Spinner spiner_cntr_size = (Spinner) confirmDialog.findViewById(R.id.spiner_cntr_size);
        spiner_cntr_size.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, cntnrSizeList));

        // Preselects the size whose id matches the edited row, or in add mode the one whose name
        // matches the first server row. The last match wins; with no match the spinner stays at
        // position 0, "Select One".
        if (isEdit) {
            try {
                if (cntnrSizeList.size() > 0) {
                    for (int i = 0; i < cntnrSizeList.size(); i++) {
                        if (croReleaseCntEr.getCntnrSizeId().equalsIgnoreCase(cntnrSizeList.get(i).getId())) {
                            spiner_cntr_size.setSelection(i);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            try {
                if (cntnrSizeList.size() > 0) {
                    for (int i = 0; i < cntnrSizeList.size(); i++) {
                        if (firstElementCntrSizeName.equalsIgnoreCase(cntnrSizeList.get(i).getName())) {
                            spiner_cntr_size.setSelection(i);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A spinner also reports the selection it first shows through this listener, so
        // cnt_size_id and cnt_size_nm get values for CustomListener even if the user never touches
        // the spinner.
        spiner_cntr_size.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CroSpinnerData state = (CroSpinnerData) spiner_cntr_size.getItemAtPosition(position);
                cnt_size_id = state.getId();
                cnt_size_nm = state.getName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Runs on every layout pass of the spinner and keeps the shown selection at text size 14.
        spiner_cntr_size.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ((TextView) spiner_cntr_size.getSelectedView()).setTextSize(14);
                    }
                }
        );

        final Spinner spiner_cntr_type = (Spinner) confirmDialog.findViewById(R.id.spiner_cntr_type);
        spiner_cntr_type.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, cntnrTypeList));

        // Same preselection as the size spinner, by the edited row's type id or by the first
        // server row's type name.
        if (isEdit) {
            try {
                if (cntnrTypeList.size() > 0) {
                    for (int i = 0; i < cntnrTypeList.size(); i++) {
                        if (croReleaseCntEr.getCntnrTypeId().equalsIgnoreCase(cntnrTypeList.get(i).getId())) {
                            spiner_cntr_type.setSelection(i);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            try {
                if (cntnrTypeList.size() > 0) {
                    for (int i = 0; i < cntnrTypeList.size(); i++) {
                        if (firstElementCntrTypeName.equalsIgnoreCase(cntnrTypeList.get(i).getName())) {
                            spiner_cntr_type.setSelection(i);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        spiner_cntr_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CroSpinnerData state = (CroSpinnerData) spiner_cntr_type.getItemAtPosition(position);
                cnt_type_id = state.getId();
                cnt_type_nm = state.getName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spiner_cntr_type.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // getSelectedView can be null when the spinner shows no item, so the size
                        // is set only when a view exists.
                        TextView textView = (TextView) spiner_cntr_type.getSelectedView();
                        if (textView != null) {
                            textView.setTextSize(14);
                        }
                    }
                }
        );

        edt_desc = confirmDialog.findViewById(R.id.edt_desc);
        hiddenVal = confirmDialog.findViewById(R.id.hiddenVal);

        edt_truck_no = confirmDialog.findViewById(R.id.edt_truck_no);
        edt_truck_no.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        edt_remarks = confirmDialog.findViewById(R.id.edt_remarks);
        edt_load_terminal = confirmDialog.findViewById(R.id.edt_load_terminal);

        // Reset for each popup so a number from an earlier popup is not carried over.
        cntrNo = "";

        // In edit mode the form is filled from the row, and hiddenVal gets counter, the row's
        // index, which CustomListener uses to write the changes back.
        if (isEdit) {
            edt_desc.setTag(counter);

            // "null" text from the server shows as an empty field.
            if (!"null".equalsIgnoreCase(croReleaseCntEr.getRmrk()))
                edt_remarks.setText(croReleaseCntEr.getRmrk());
            else
                edt_remarks.setText("");

            if (!"null".equalsIgnoreCase(croReleaseCntEr.getCntnrNo()))
                edt_ctr_no.setText(croReleaseCntEr.getCntnrNo());
            else
                edt_ctr_no.setText("");

            edt_truck_no.setText(croReleaseCntEr.getTruckNo());
            edt_desc.setText(croReleaseCntEr.getComdDesc());
            edt_load_terminal.setText(croReleaseCntEr.getLoadTerm());
            hiddenVal.setText(String.valueOf(counter));
            Log.e("counter", "=" + counter);
        }

        // Added after the edit-mode setText calls, so filling the form does not start a lookup.
        // Each later change to the number starts an isCntnrNoExist request.
        edt_ctr_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Switches the keyboard to numbers once the text seen before the edit is longer
                // than 4 characters, and back to text otherwise. After each switch the cursor is
                // put back at the end.
                if (charSequence.length() > 4) {
                    edt_ctr_no.setInputType(InputType.TYPE_CLASS_NUMBER);
                    edt_ctr_no.setSelection(edt_ctr_no.getText().length());
                } else {
                    edt_ctr_no.setInputType(InputType.TYPE_CLASS_TEXT);
                    edt_ctr_no.setSelection(edt_ctr_no.getText().length());
                }
                cntrNo = charSequence;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isCntnrNoExist(cntrNo.toString());
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.setTitle("Container Details");
        alertDialog.setCancelable(false);

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {

                // The buttons exist only once the dialog is showing, so their listeners are set in
                // onShow.
                Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new CustomListener(alertDialog));

                Button c = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                c.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel just closes the popup and leaves the list unchanged.
                        dialog.dismiss();
                    }
                });
            }
        });
        alertDialog.show();

        // getButton returns the buttons only after show, so the styling comes after it.
        Button okBtn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        okBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg));
        okBtn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        okBtn.setTextColor(Color.WHITE);

        Button cancelBtn = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        cancelBtn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        cancelBtn.setTextColor(Color.WHITE);
    }

    /**
     * Asks the server whether cntnrNo is already known and, if so, only warns. The popup can still
     * be confirmed.
     */
    private void isCntnrNoExist(final String cntnrNo) {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                JSONObject data;
                data = new JSONObject();

                try {
                    // The body is just {"cntnrNo": ...}, with no login id or auth number.
                    data.put("cntnrNo", cntnrNo);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String json = data.toString();
                Log.e("isCntnrNoExist Input ", ":" + json);
                Log.e("isCntnrNoExist URL ", ":" + Config.URLMAIN + Config.URLISCNTRNOEXITS);
                return webserviceTask.getWEbserviceResult(urls[0], json);
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("isCntnrNoExist Result ", ":" + result);

                try {
                    final JSONObject object = new JSONObject(result);
                    // getBoolean throws if the flag is missing; the exception is logged and
                    // nothing is shown.
                    if (object.getBoolean("isCntnrNoExist")) {
                        new AlertDialog.Builder(YardCROSearchDetails.this)
                                .setMessage("Container No " + cntnrNo + " is already exists.")
                                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        HttpAsyncTask isCntnrNoExits = new HttpAsyncTask();
        isCntnrNoExits.execute(Config.URLMAIN + Config.URLISCNTRNOEXITS);
    }

    /**
     * OK handler of the container popup. It validates the form and, only on success, closes the
     * popup and either updates the row at hiddenVal's index or appends a new row, then redraws the
     * list.
     */
    public class CustomListener implements View.OnClickListener {
        private final Dialog dialog;

        public CustomListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            // The values are read from the popup views that the latest addCntrPopUp assigned to
            // the activity fields.
            ctr_no = edt_ctr_no.getText().toString();
            cntr_desc = edt_desc.getText().toString();
            truck_no = edt_truck_no.getText().toString();
            load_terminal = edt_load_terminal.getText().toString();
            remarks = edt_remarks.getText().toString();

            // The number is checked with any hyphens still in it. "ABCD-1234567" is 12 characters,
            // so it passes and is stored without hyphens as "ABCD1234567".
            if (TextUtils.isEmpty(ctr_no) || ctr_no.length() < 12) {
                edt_ctr_no.setError("This field is required.");
            } else if (cnt_type_nm.equalsIgnoreCase("Select One")) {
                Toast.makeText(YardCROSearchDetails.this, "Container type is required", Toast.LENGTH_SHORT).show();
            } else if (cnt_size_nm.equalsIgnoreCase("Select One")) {
                Toast.makeText(YardCROSearchDetails.this, "Container size is required", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(truck_no)) {
                edt_truck_no.setError("This field is required.");
            } else {
                // An invalid form leaves the dialog open because the button's own listener was
                // replaced in onShow.
                if (isEdit) {
                    dialog.dismiss();
                    Log.e("counter1---", "==" + hiddenVal.getText().toString());
                    String cntnrNo = ctr_no.replaceAll("-", "");
                    // hiddenVal's text is parsed back to the row index for every setter below.
                    croReleaseCntrs.get(Integer.parseInt(hiddenVal.getText().toString())).setCntnrNo(cntnrNo);
                    croReleaseCntrs.get(Integer.parseInt(hiddenVal.getText().toString())).setCntnrSizeId(cnt_size_id);
                    croReleaseCntrs.get(Integer.parseInt(hiddenVal.getText().toString())).setCntnrSizeNm(cnt_size_nm);
                    croReleaseCntrs.get(Integer.parseInt(hiddenVal.getText().toString())).setCntnrTypeId(cnt_type_id);
                    croReleaseCntrs.get(Integer.parseInt(hiddenVal.getText().toString())).setCntnrTypeNm(cnt_type_nm);
                    croReleaseCntrs.get(Integer.parseInt(hiddenVal.getText().toString())).setComdDesc(cntr_desc);
                    croReleaseCntrs.get(Integer.parseInt(hiddenVal.getText().toString())).setLoadTerm(load_terminal);
                    croReleaseCntrs.get(Integer.parseInt(hiddenVal.getText().toString())).setRmrk(remarks);
                    croReleaseCntrs.get(Integer.parseInt(hiddenVal.getText().toString())).setTruckNo(truck_no);
                    showCntrList(croReleaseCntrs);
                } else {
                    dialog.dismiss();
                    CROReleaseCntr croReleaseCntr = new CROReleaseCntr();
                    croReleaseCntr.setCntnrNo(ctr_no.replaceAll("-", ""));
                    croReleaseCntr.setCntnrSizeId(cnt_size_id);
                    croReleaseCntr.setCntnrSizeNm(cnt_size_nm);
                    croReleaseCntr.setCntnrTypeId(cnt_type_id);
                    croReleaseCntr.setCntnrTypeNm(cnt_type_nm);
                    croReleaseCntr.setComdDesc(cntr_desc);
                    // emptyYardNm is set to the text "null" so showCntrList, which compares it
                    // with "null", leaves the yard blank.
                    croReleaseCntr.setEmptyYardNm("null");
                    croReleaseCntr.setLoadTerm(load_terminal);
                    croReleaseCntr.setRmrk(remarks);
                    croReleaseCntr.setTruckNo(truck_no);
                    croReleaseCntrs.add(croReleaseCntr);
                    showCntrList(croReleaseCntrs);
                    // With a total of 5, adding the fifth row hides the add button.
                    if (croReleaseCntrs.size() == contReleaseTotalCount) {
                        btnReleaseNewConteiner.setVisibility(View.GONE);
                    } else {
                        btnReleaseNewConteiner.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Hides the soft keyboard through the tapped button's window, whether or not the form
            // passed.
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
    }

    /**
     * Clears cntList and redraws it from the given list, one inflated row per container. The add
     * button shows only while the row count differs from contReleaseTotalCount.
     */
    private void showCntrList(final ArrayList<CROReleaseCntr> croReleaseCntrs) {
        cntList.removeAllViews();

        if (croReleaseCntrs.size() == contReleaseTotalCount) {
            btnReleaseNewConteiner.setVisibility(View.GONE);
        } else {
            btnReleaseNewConteiner.setVisibility(View.VISIBLE);
        }
        Log.e("size", " = " + croReleaseCntrs.size());
        for (int j = 0; j < croReleaseCntrs.size(); j++) {
            Log.e("i", " = " + j);
            View view = LayoutInflater.from(this).inflate(R.layout.cntr_release_row, null);
            TextView txt_cntr_no = view.findViewById(R.id.txt_cntr_no);
            TextView txt_cntr_type = view.findViewById(R.id.txt_cntr_type);
            TextView txt_cntr_size = view.findViewById(R.id.txt_cntr_size);
            TextView txt_commodity_desc = view.findViewById(R.id.txt_commodity_desc);
            TextView txt_truck_no = view.findViewById(R.id.txt_truck_no);
            TextView txt_load_terminal = view.findViewById(R.id.txt_load_terminal);
            TextView txt_remarks = view.findViewById(R.id.txt_remarks);
            // After the loop, the btn_edit and btn_delete fields hold the last row's buttons; each
            // row's listeners use that row's own index.
            btn_edit = view.findViewById(R.id.btn_edit);
            TextView txt_empty_yard = view.findViewById(R.id.txt_empty_yard);
            btn_delete = view.findViewById(R.id.btn_delete);
            TextView txt_temp = view.findViewById(R.id.txt_temp);
            TextView txt_imo = view.findViewById(R.id.txt_imo);
            LinearLayout txt_IMO = view.findViewById(R.id.llIMO);
            LinearLayout txt_TEMP = view.findViewById(R.id.llTemp);
            TextView txt_released_by = view.findViewById(R.id.txt_released_by);
            txt_IMO.setVisibility(View.GONE);
            txt_TEMP.setVisibility(View.GONE);
            if (!croReleaseCntrs.get(j).getEmptyYardNm().equalsIgnoreCase("null"))
                txt_empty_yard.setText(croReleaseCntrs.get(j).getEmptyYardNm());
            // Rows added in the popup never set relBy, so it is checked for null as well as
            // compared with "null".
            if (croReleaseCntrs.get(j).getRelBy() != null && !(croReleaseCntrs.get(j).getRelBy().equalsIgnoreCase("null"))) {
                txt_released_by.setText(croReleaseCntrs.get(j).getRelBy());
            }
            if (!croReleaseCntrs.get(j).getCntnrNo().equalsIgnoreCase("null")) {
                txt_cntr_no.setText(croReleaseCntrs.get(j).getCntnrNo());
                // Rows with an index below croPartiallyReleaseCntrsSize came from the server and
                // cannot be edited or deleted. A row with no number stays editable wherever it is.
                if (j < croPartiallyReleaseCntrsSize) {
                    btn_edit.setVisibility(View.GONE);
                    btn_delete.setVisibility(View.GONE);
                } else {
                    btn_edit.setVisibility(View.VISIBLE);
                    btn_delete.setVisibility(View.VISIBLE);
                }
            } else {
                txt_cntr_no.setText("");
                btn_edit.setVisibility(View.VISIBLE);
                btn_delete.setVisibility(View.VISIBLE);
            }
            // The type name is shown only if it exactly equals, case included, a name in
            // cntnrTypeList; otherwise the cell stays blank.
            if (!"null".equalsIgnoreCase(croReleaseCntrs.get(j).getCntnrTypeNm())) {
                for (int i = 0; i < cntnrTypeList.size(); i++) {
                    if (croReleaseCntrs.get(j).getCntnrTypeNm().equals(cntnrTypeList.get(i).getName())) {
                        txt_cntr_type.setText(cntnrTypeList.get(i).getName());
                    }
                }
            }

            if (!"null".equalsIgnoreCase(croReleaseCntrs.get(j).getCntnrSizeNm()))
                txt_cntr_size.setText(croReleaseCntrs.get(j).getCntnrSizeNm());
            if (!"null".equalsIgnoreCase(croReleaseCntrs.get(j).getComdDesc()))
                txt_commodity_desc.setText(croReleaseCntrs.get(j).getComdDesc());
            if (!"null".equalsIgnoreCase(croReleaseCntrs.get(j).getTruckNo()))
                txt_truck_no.setText(croReleaseCntrs.get(j).getTruckNo());
            if (!"null".equalsIgnoreCase(croReleaseCntrs.get(j).getLoadTerm()))
                txt_load_terminal.setText(croReleaseCntrs.get(j).getLoadTerm());
            if (!"null".equalsIgnoreCase(croReleaseCntrs.get(j).getRmrk()))
                txt_remarks.setText(croReleaseCntrs.get(j).getRmrk());

            // finalK fixes the index for the listeners. Edit passes it as counter, which becomes
            // the row index in CustomListener.
            final int finalK = j;
            btn_delete.setTag(j);
            btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteRow(croReleaseCntrs.get(finalK));
                }
            });
            btn_edit.setTag(j);
            btn_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addCntrPopUp(croReleaseCntrs.get(finalK), finalK, true);
                }
            });
            cntList.addView(view);
        }
    }

    /**
     * Removes the row with List.remove(Object), which drops the first element equal to it. It then
     * sets mAddMoreContainer by the new count and redraws, which also resets the add button.
     */
    private void deleteRow(CROReleaseCntr croReleaseCntr) {

        croReleaseCntrs.remove(croReleaseCntr);
        if (croReleaseCntrs.size() == contReleaseTotalCount) {
            mAddMoreContainer.setVisibility(View.GONE);
        } else {
            mAddMoreContainer.setVisibility(View.VISIBLE);
        }

        showCntrList(croReleaseCntrs);
    }
}
