/*
 * Shows one CRO request to a liner user, lets the assigned sales person edit its empty yard, cargo
 * type, remarks and container lines, and sends the result back as an approval or a rejection.
 * onCreate builds the action bar, then initializeView reads the CRO and the lookup lists from the
 * launching intent, decides whether the screen is editable, wires the spinners and starts two
 * background requests: one fills the liner dropdown, the other loads the request's current details
 * and container lines. Spinner listeners and the container dialogs write into shared string fields
 * and into the croCntrs list, and showCntrList redraws that list as a table after every change.
 * Approve or reject copies the form into those fields, and updateCRORequest turns them into one
 * JSON request, closing the screen after a successful reply.
 */
package odex.co.odex.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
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
import androidx.appcompat.widget.AppCompatButton;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import odex.co.odex.R;
import odex.co.odex.model.CRO;
import odex.co.odex.model.CROCntr;
import odex.co.odex.model.CroSpinnerData;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.Config;
import odex.co.odex.utility.WebserviceTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that addCntr, btnApprove and btnReject all go through the
 * single onClick switch below.
 */
public class EditCRORequest extends AppCompatActivity implements View.OnClickListener {

    /**
     * titleView is looked up in setHeaderView and retitled in initializeView, so setHeaderView
     * must run first.
     */
    private TextView txt_location, titleView;
    private LinearLayout lytCntr, llAcceptRejectBtn, llBackBtn;
    private ImageView logout;
    private SessionManager sessionManager;
    private WebserviceTask webserviceTask;
    /**
     * Read back as plain text when approving or rejecting. Only the two remark fields can ever be
     * enabled, and only when isEditable is true.
     */
    EditText txt_intra_ref_no, txt_liner_remarks_to_customer, txt_odex_ref_no, txt_liner_remarks_to_empty_yard, txt_request_date, txt_payor;
    private Spinner txt_liner, txt_empty_yard, txt_sales_person, txt_cargo_tp, txt_status;
    /**
     * Liner choices. buildDropDownCroReqs rebuilds this list with a "Select One" entry (id "0") at
     * index 0, followed by the server entries.
     */
    ArrayList<CroSpinnerData> bnfList = new ArrayList<>();
    private String customerNm = "", customerId = "";
    String[] linerNm = {"MSC"};
    /**
     * These lookup lists start empty and are replaced by the lists passed in the launching intent.
     * The spinners, the table and both container dialogs index into them, and addCntrPopUp reads
     * cntnrSizeList.get(0), so that list must hold at least one entry.
     */
    ArrayList<CroSpinnerData> emptyYard = new ArrayList<>();
    ArrayList<CroSpinnerData> cntnrSizeList = new ArrayList<>();
    ArrayList<CroSpinnerData> statusList = new ArrayList<>();
    ArrayList<CroSpinnerData> cntnrTypeList = new ArrayList<>();
    ArrayList<CroSpinnerData> cargoTypeList = new ArrayList<>();
    ArrayList<CroSpinnerData> salesPersonList = new ArrayList<>();
    /**
     * Working container lines. loadData fills it from the server, addCntrPopUp appends to it,
     * addCntrPopUp2 edits entries in place and deleteCntr removes them. updateCRORequest sends the
     * whole list as croAppDtlsVoList.
     */
    ArrayList<CROCntr> croCntrs = new ArrayList<>();
    /**
     * Scratch values shared across callbacks. Spinner listeners and the container dialogs write
     * the ids and names, onClick copies the text fields, and updateCRORequest reads them on its
     * background thread. The dialog fields keep whatever the last dialog left in them.
     */
    String cnt_size_id = "", cnt_type_id = "", cnt_qty = "", cnt_size_nm = "", cnt_type_nm = "", emptyYard_id = "",
            cnt_size_id_cust = "", cnt_size_nm_cust = "", intra_ref_no = "", booking_ref_no = "", sales_person = "", cargoTp = "",
            status = "", odex_ref_no = "", request_date = "", croAppId = "", cust_remarks = "", yard_remarks = "", updateStatus = "",
            assignedTo = "";
    private TextView addCntr;
    /**
     * Decided once in initializeView. The button bars, the enabled fields, the dropdown handling
     * and the table's action column all read it later.
     */
    private boolean isEditable = false;
    /**
     * The CRO passed in the intent extra "cro". loadData, onClick and updateCRORequest dereference
     * it, so they rely on that extra being present.
     */
    private CRO cro;
    AppCompatButton btnApprove, btnReject;

    /**
     * Wraps the base context with ViewPump so that view inflation in this activity passes through
     * ViewPump's configured interceptors.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_cro);

        // Must run before initializeView, because initializeView sets the text of titleView, which
        // this call looks up.
        setHeaderView();

        // Both helpers are created before initializeView, which reads the location name from the
        // session and starts the background requests that use them.
        webserviceTask = new WebserviceTask();
        sessionManager = new SessionManager(this);

        initializeView();
    }

    private void initializeView() {

        addCntr = findViewById(R.id.addCntr);
        addCntr.setOnClickListener(this);

        // The liner spinner is never user-editable here. Its shown value comes from the session's
        // PYR id once buildDropDownCroReqs has loaded the list.
        txt_liner = findViewById(R.id.txt_liner);
        txt_liner.setEnabled(false);

        llAcceptRejectBtn = findViewById(R.id.llAcceptRejectBtn);
        llBackBtn = findViewById(R.id.llBackBtn);

        txt_location = findViewById(R.id.txt_location);
        txt_location.setText(sessionManager.getSelectedLocationName());

        // container field//
        lytCntr = findViewById(R.id.lytCntr);
        btnApprove = findViewById(R.id.btnApprove);
        btnApprove.setOnClickListener(this);
        btnReject = findViewById(R.id.btnReject);
        btnReject.setOnClickListener(this);

        // The reference numbers are read-only. TextView applies input filters to setText as well,
        // so the AllCaps filter upper-cases the value loadData puts here, and approve reads that
        // upper-cased text back.
        txt_intra_ref_no = findViewById(R.id.txt_intra_ref_no);
        txt_intra_ref_no.setEnabled(false);
        txt_intra_ref_no.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        txt_odex_ref_no = findViewById(R.id.txt_odex_ref_no);
        txt_odex_ref_no.setEnabled(false);
        txt_odex_ref_no.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        txt_request_date = findViewById(R.id.txt_request_date);
        txt_request_date.setEnabled(false);

        txt_liner_remarks_to_customer = findViewById(R.id.txt_liner_remarks_to_customer);
        txt_liner_remarks_to_empty_yard = findViewById(R.id.txt_liner_remarks_to_empty_yard);

        txt_payor = findViewById(R.id.txt_payor);
        txt_payor.setEnabled(false);

        // load the liner dropdown values
        buildDropDownCroReqs();

        // The casts are unchecked: each extra is taken to be an ArrayList of CroSpinnerData, and a
        // missing key yields null for that list. Any exception in this block is only logged, which
        // leaves isEditable false and the screen read-only.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                cro = (CRO) bundle.getSerializable("cro");
                cntnrSizeList = (ArrayList) bundle.getSerializable("cntnrSizeList");
                statusList = (ArrayList) bundle.getSerializable("statusList");
                cntnrTypeList = (ArrayList) bundle.getSerializable("cntnrTypeList");
                salesPersonList = (ArrayList) bundle.getSerializable("salesPrsnList");
                cargoTypeList = (ArrayList) bundle.getSerializable("cargoTypeList");
                emptyYard = (ArrayList) bundle.getSerializable("emptyYard");

                // A null cro skips the check entirely and leaves isEditable false.
                if (cro != null) {
                    // only a requested CRO assigned to the logged-in sales person is editable
                    if (!(cro.getStatDesc().equalsIgnoreCase("Requested") || cro.getStatDesc().equalsIgnoreCase("Rejected"))
                            || !cro.getSalesPersId().equalsIgnoreCase(sessionManager.getLoginId())
                            || !"REQUESTED".equalsIgnoreCase(cro.getStatDesc())) {
                        llAcceptRejectBtn.setVisibility(View.GONE);
                        isEditable = false;
                    } else {
                        isEditable = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Exactly one button bar is active. Edit mode shows the approve/reject bar, and view mode
        // shows the back bar. Clickability and focus are switched together with visibility.
        if (isEditable) {
            llAcceptRejectBtn.setVisibility(View.VISIBLE);
            llBackBtn.setVisibility(View.GONE);
            llAcceptRejectBtn.setClickable(true);
            llAcceptRejectBtn.setFocusable(true);
            llBackBtn.setClickable(false);
            llBackBtn.setFocusable(false);
            titleView.setText("Edit CRO Request");
            addCntr.setVisibility(View.VISIBLE);
            // For a Rejected CRO, btnReject is relabelled as a back button. onClick checks the
            // same status and calls finish instead of sending a rejection.
            if (cro.getStatDesc().equalsIgnoreCase("Rejected")) {
                btnReject.setText(R.string.back_txt);
            }
        } else {
            llBackBtn.setVisibility(View.VISIBLE);
            llBackBtn.setClickable(true);
            llBackBtn.setFocusable(true);
            llAcceptRejectBtn.setClickable(false);
            llAcceptRejectBtn.setFocusable(false);
            titleView.setText("View CRO Request");
            addCntr.setVisibility(View.GONE);
        }

        // The back bar only closes the screen and sends nothing.
        llBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The sales person spinner is always disabled. Its value is set when loadData calls
        // setSelection, and this listener then copies the selected id into sales_person, which
        // updateCRORequest posts as salesPersId.
        txt_sales_person = findViewById(R.id.txt_sales_person);
        ArrayAdapter salesPersonAdapter1 = new ArrayAdapter(this, R.layout.simple_spinner_black_prompt_item, salesPersonList);
        salesPersonAdapter1.setDropDownViewResource(android.R.layout.simple_expandable_list_item_1);
        txt_sales_person.setAdapter(salesPersonAdapter1);
        txt_sales_person.setEnabled(false);
        txt_sales_person.setClickable(false);
        txt_sales_person.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CroSpinnerData org = (CroSpinnerData) txt_sales_person.getItemAtPosition(position);
                sales_person = org.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        txt_cargo_tp = findViewById(R.id.txt_cargo_tp);

        // The empty yard spinner can be changed only in edit mode. Its listener keeps emptyYard_id
        // in step with the selection for the update request.
        txt_empty_yard = findViewById(R.id.txt_empty_yard);
        ArrayAdapter emptyYardAdapter = new ArrayAdapter(this, R.layout.simple_spinner_black_prompt_item, emptyYard);
        emptyYardAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        txt_empty_yard.setAdapter(emptyYardAdapter);
        if (!isEditable) {
            txt_empty_yard.setEnabled(false);
            txt_empty_yard.setClickable(false);
        }
        txt_empty_yard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CroSpinnerData org = (CroSpinnerData) txt_empty_yard.getItemAtPosition(position);
                emptyYard_id = org.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The cargo type spinner follows the same pattern: it is disabled in view mode, and its
        // listener stores the chosen id in cargoTp for the update request.
        ArrayAdapter cargoTpAdapter = new ArrayAdapter(this, R.layout.simple_spinner_black_prompt_item, cargoTypeList);
        cargoTpAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        if (!isEditable) {
            txt_cargo_tp.setEnabled(false);
            txt_cargo_tp.setClickable(false);
        }
        txt_cargo_tp.setAdapter(cargoTpAdapter);
        txt_cargo_tp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CroSpinnerData org = (CroSpinnerData) txt_cargo_tp.getItemAtPosition(position);
                cargoTp = org.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The two remark fields are the only free-text inputs the user can change, and only in
        // edit mode.
        if (isEditable) {
            txt_liner_remarks_to_customer.setEnabled(true);
            txt_liner_remarks_to_empty_yard.setEnabled(true);
        } else {
            txt_liner_remarks_to_customer.setEnabled(false);
            txt_liner_remarks_to_empty_yard.setEnabled(false);
        }

        // The status spinner is always disabled and only displays the loaded status. Its listener
        // fills the status field, but updateCRORequest posts its statusVal argument ("20" or "50")
        // as stat instead. loadData runs after this, once every spinner has its adapter, because
        // its reply selects positions in them.
        txt_status = findViewById(R.id.txt_status);
        ArrayAdapter statusAdapter = new ArrayAdapter(this, R.layout.simple_spinner_black_prompt_item, statusList);
        statusAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        txt_status.setEnabled(false);
        txt_status.setClickable(false);
        txt_status.setAdapter(statusAdapter);
        txt_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CroSpinnerData org = (CroSpinnerData) txt_status.getItemAtPosition(position);
                status = org.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // load data//
        loadData();

    }

    /**
     * The action bar's home arrow behaves exactly like the system back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Fetches the full request from the liner details endpoint and fills the form with it. The
     * request runs on AsyncTask's background thread while a non-cancelable progress dialog blocks
     * the screen, and the reply is parsed on the main thread. AsyncTask.execute runs tasks one at
     * a time on a shared serial executor, so this request starts only after the dropdown request
     * started just before it has finished.
     */
    private void loadData() {

        class HttpAsyncTask extends AsyncTask<String, Void, String> {

            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(EditCRORequest.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                // The request body is a single object nested under the key "croAppVo", holding the
                // credentials and one of the two CRO identifiers.
                JSONObject data = new JSONObject();
                JSONObject data2 = new JSONObject();

                try {

                    // The login id and auth number from the session go into every request this
                    // screen sends.
                    data2.put("loginId", sessionManager.getLoginId());
                    data2.put("authNo", sessionManager.getAuthNo());
                    // for rejected request consider approved request
                    if ("REQUESTED".equalsIgnoreCase(cro.getStatDesc())) {
                        data2.put("croReqId", cro.getCroReqId());
                    } else {
                        data2.put("encCroAppId", cro.getEncCroAppId());
                    }

                    data.put("croAppVo", data2);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String json = data.toString();

                Log.e("Liner edit cro URL ", ":" + Config.URLMAIN + Config.URLCROLinerDETAILS);

                // urls[0] is the URL passed to execute at the end of loadData. WebserviceTask
                // sends the JSON body there, and its string reply is handed to onPostExecute.
                return webserviceTask.getWEbserviceResult(urls[0], json);
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("Liner edit cro result ", ":" + result);

                // The dialog is dismissed before parsing, so a reply that fails to parse leaves
                // the screen usable with its fields unfilled.
                progressDialog.dismiss();

                JSONObject parent;
                try {
                    // org.json's getString returns the text "null" for a JSON null value, which is
                    // why several fields below are compared with "null".
                    parent = new JSONObject(result);
                    // This local JSONObject named cro shadows the CRO field. The status check
                    // further down uses EditCRORequest.this.cro to reach the intent's CRO.
                    JSONObject cro = parent.getJSONObject("croAppVo");
                    txt_intra_ref_no.setText(cro.getString("inttraRefNo"));
                    if (!"null".equalsIgnoreCase(cro.getString("odexRefNo"))) {
                        txt_odex_ref_no.setText(cro.getString("odexRefNo"));
                    }
                    // optString returns "" instead of throwing when "assignedTo" is absent, unlike
                    // the getString calls around it.
                    assignedTo = cro.optString("assignedTo");

                    txt_request_date.setText(cro.getString("croReqDt"));

                    // getString throws on a missing key, so the guard that matters here is the
                    // "null" text. customerNm is kept so that updateCRORequest can send it back.
                    if (cro.getString("customerNm") != null && !cro.getString("customerNm").equalsIgnoreCase("null")) {
                        txt_payor.setText(cro.getString("customerNm"));
                        customerNm = cro.getString("customerNm");
                    }
                    // customerId is kept exactly as received and sent back in the update request.
                    customerId = cro.getString("customerId");

                    // Each selection loop scans the whole list without breaking, so the last
                    // matching index wins, and no match leaves the spinner where it was. For
                    // example, a salesPersId equal to the id at index 3 calls setSelection(3), and
                    // the listener then sets sales_person to that id.
                    if (salesPersonList.size() > 0) {
                        for (int i = 0; i < salesPersonList.size(); i++) {
                            if (cro.getString("salesPersId").equals(salesPersonList.get(i).getId())) {
                                txt_sales_person.setSelection(i);
                            }
                        }
                    }

                    if (cargoTypeList.size() > 0) {
                        for (int i = 0; i < cargoTypeList.size(); i++) {
                            if (cro.getString("cargoTypeId").equals(cargoTypeList.get(i).getId())) {
                                txt_cargo_tp.setSelection(i);
                            }
                        }
                    }

                    // The "null" test sits inside the loop, so a request with no yard re-selects
                    // position 0 on every pass. Position 0 then fails the Empty Yard check when
                    // the user approves.
                    if (emptyYard.size() > 0) {
                        for (int i = 0; i < emptyYard.size(); i++) {
                            if ("null".equalsIgnoreCase(cro.getString("emptyYardId"))) {
                                txt_empty_yard.setSelection(0);
                            } else if (emptyYard.get(i).getId().equals(cro.getString("emptyYardId"))) {
                                txt_empty_yard.setSelection(i);
                            }
                        }
                    }

                    // The status spinner is matched on the raw "stat" code from the reply.
                    if (statusList.size() > 0) {
                        for (int i = 0; i < statusList.size(); i++) {
                            if (cro.getString("stat").equals(statusList.get(i).getId())) {
                                txt_status.setSelection(i);
                            }
                        }
                    }

                    // A "null" remark is shown as an empty field, so approving does not send the
                    // text "null" back.
                    if ("null".equalsIgnoreCase(cro.getString("rmrkCust"))) {
                        txt_liner_remarks_to_customer.setText("");
                    } else {
                        txt_liner_remarks_to_customer.setText(cro.getString("rmrkCust"));
                    }

                    if ("null".equalsIgnoreCase(cro.getString("rmrkYard"))) {
                        txt_liner_remarks_to_empty_yard.setText("");
                    } else {
                        txt_liner_remarks_to_empty_yard.setText(cro.getString("rmrkYard"));
                    }

                    // getJSONArray throws when the key is absent. The catch then skips the
                    // container table, while the fields above are already filled.
                    JSONArray croAppDtlsVoList = cro.getJSONArray("croAppDtlsVoList");
                    if (croAppDtlsVoList.length() > 0) {
                        for (int i = 0; i < croAppDtlsVoList.length(); i++) {
                            JSONObject croCntrObj = croAppDtlsVoList.getJSONObject(i);
                            CROCntr croCntr = new CROCntr();
                            // The type-name slot receives the type id. The table resolves the
                            // shown name by looking the id up in cntnrTypeList.
                            croCntr.setCntrType_nm(croCntrObj.getString("cntnrTypeId"));
                            croCntr.setCntrType(croCntrObj.getString("cntnrTypeId"));
                            croCntr.setCntrSize(croCntrObj.getString("cntnrSizeId"));
                            croCntr.setCntr_cust_size(croCntrObj.getString("custCntnrSizeId"));
                            croCntr.setCntrQuantity(croCntrObj.getString("cntnrQty"));
                            // Each loaded line keeps its server croAppDtlsId, so updateCRORequest
                            // sends the same line id back.
                            croCntr.setCroAppDtlsId(croCntrObj.getString("croAppDtlsId"));
                            // A JSON null temp or IMO/UN no is stored as "", so it is not posted
                            // back as the text "null".
                            croCntr.setTemp(croCntrObj.isNull("temp") ? "" : croCntrObj.getString("temp"));
                            croCntr.setImoUnNo(croCntrObj.isNull("imoUnNo") ? "" : croCntrObj.getString("imoUnNo"));
                            // While the request is still Requested, the liner size starts as the
                            // customer's size, so the Size and Cust. Size columns match until
                            // someone edits the line.
                            if (EditCRORequest.this.cro.getStatDesc().equalsIgnoreCase("Requested")) {
                                croCntr.setCntrSize(croCntrObj.getString("custCntnrSizeId"));
                            }
                            // Lines are appended to the croCntrs field itself, which the edit and
                            // delete actions and the update request all share.
                            croCntrs.add(croCntr);
                        }

                        // The table, including its header row, is drawn only when the server
                        // returned at least one container line.
                        showCntrList(croCntrs, false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        new HttpAsyncTask().execute(Config.URLMAIN + Config.URLCROLinerDETAILS);

    }

    /**
     * Replaces the default action bar title with the custom toolbar layout and shows the up arrow,
     * which onOptionsItemSelected handles. The title set here is overwritten in initializeView
     * once editability is known.
     */
    private void setHeaderView() {
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        titleView = getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
        titleView.setText("Edit CRO Request");
        titleView.setTextColor(Color.WHITE);
        // The toolbar's notification icon is hidden on this screen.
        logout = getSupportActionBar().getCustomView().findViewById(R.id.notification);
        if (logout.getVisibility() == View.VISIBLE) {
            logout.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the liner list (bnfList) for the selected location and loads it into txt_liner. Its
     * onPostExecute is posted to the main thread and can run only after onCreate, and so
     * initializeView, has returned. For that reason the isEditable check below always sees its
     * final value.
     */
    private void buildDropDownCroReqs() {

        class HttpAsyncTask extends AsyncTask<String, Void, String> {

            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(EditCRORequest.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                JSONObject data = new JSONObject();
                JSONObject data2 = new JSONObject();

                //For creating json fromat
                try {

                    data2.put("loginId", sessionManager.getLoginId());
                    data2.put("authNo", sessionManager.getAuthNo());
                    // The selected location id from the session limits which liners the server
                    // returns.
                    data2.put("locationId", sessionManager.getSelectedLocationId());
                    // This endpoint expects its body under "croReqVo", not the "croAppVo" used by
                    // the details and update requests.
                    data.put("croReqVo", data2);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String json = data.toString();

                Log.e("BuildDropDown URL ", ":" + Config.URLMAIN + Config.URLCROREQUSTDROPDOWN);

                return webserviceTask.getWEbserviceResult(urls[0], json);
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("BuildDropDown Result ", ":" + result);

                JSONObject parent;
                try {
                    parent = new JSONObject(result);
                    JSONArray bnfsList = parent.getJSONArray("bnfList");

                    // The placeholder takes index 0, so server entry i lands at position i + 1.
                    // For example, the first liner from the server is at position 1.
                    bnfList = new ArrayList<>();
                    CroSpinnerData orgN = new CroSpinnerData();
                    orgN.setId("0");
                    orgN.setName("Select One");
                    bnfList.add(orgN);

                    for (int i = 0; i < bnfsList.length(); i++) {

                        CroSpinnerData org = new CroSpinnerData();
                        JSONObject jsonOb = bnfsList.getJSONObject(i);

                        org.setId(jsonOb.getString("mstBnfId"));
                        org.setName(jsonOb.getString("bnfNm"));
                        bnfList.add(org);
                    }

                    ArrayAdapter bnfListAdaptor = new ArrayAdapter(EditCRORequest.this, android.R.layout.simple_spinner_dropdown_item, bnfList);
                    txt_liner.setAdapter(bnfListAdaptor);
                    // Selects the liner whose id matches the session's PYR id, ignoring case.
                    // updateCRORequest sends that same PYR id as carrierId.
                    for (int i = 0; i < bnfList.size(); i++) {
                        if (bnfList.get(i).getId().equalsIgnoreCase(sessionManager.getPYRId())) {
                            txt_liner.setSelection(i);
                        }
                    }
                    if (!isEditable) {
                        txt_liner.setEnabled(false);
                        txt_liner.setClickable(false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The progress dialog is dismissed after the catch, so it also closes when the
                // reply fails to parse.
                progressDialog.dismiss();
            }

        }
        new HttpAsyncTask().execute(Config.URLMAIN + Config.URLCROREQUSTDROPDOWN);
    }

    /**
     * The single click dispatcher for the add-container text, the approve button and the reject
     * button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addCntr:
                addCntrPopUp();
                break;

            case R.id.btnApprove:
                // The text fields are copied into the shared strings on the main thread before the
                // background task reads them.
                intra_ref_no = txt_intra_ref_no.getText().toString();
                odex_ref_no = txt_odex_ref_no.getText().toString();
                request_date = txt_request_date.getText().toString();
                cust_remarks = txt_liner_remarks_to_customer.getText().toString();
                yard_remarks = txt_liner_remarks_to_empty_yard.getText().toString();
                // For each of the three spinners, position 0 counts as no choice. The checks run
                // in order, and the first one that fails shows its toast and sends nothing.
                if (txt_sales_person.getSelectedItemPosition() == 0) {
                    Toast.makeText(this, "Sales Person is required.", Toast.LENGTH_SHORT).show();
                } else if (txt_cargo_tp.getSelectedItemPosition() == 0) {
                    Toast.makeText(this, "Cargo Type is required.", Toast.LENGTH_SHORT).show();
                } else if (txt_empty_yard.getSelectedItemPosition() == 0) {
                    Toast.makeText(this, "Empty Yard is required.", Toast.LENGTH_SHORT).show();
                } else {
                    // "20" is the approve code. updateCRORequest posts it as stat and uses it to
                    // pick the success message. updateStatus records the same value.
                    updateStatus = "20";
                    updateCRORequest("20");
                }
                break;

            case R.id.btnReject:
                // A Rejected CRO only closes the screen here. Otherwise a rejection needs a remark
                // to the customer that is non-blank after trimming, so a remark made only of
                // spaces fails.
                if (cro.getStatDesc().equalsIgnoreCase("Rejected")) {
                    finish();
                } else if (txt_liner_remarks_to_customer.getText().toString().trim().length() > 0) {
                    intra_ref_no = txt_intra_ref_no.getText().toString();
                    odex_ref_no = txt_odex_ref_no.getText().toString();
                    cust_remarks = txt_liner_remarks_to_customer.getText().toString();
                    yard_remarks = txt_liner_remarks_to_empty_yard.getText().toString();
                    updateStatus = "50";
                    // "50" is the reject code, and the success dialog shows the rejection message
                    // for it.
                    updateCRORequest("50");
                } else {
                    // The error appears inline on the remark field, and no request is sent.
                    txt_liner_remarks_to_customer.setError("Rejection Remark required");
                }
                break;
        }

    }

    /**
     * Turns the form and croCntrs into a croAppVo object and sends it to the update endpoint.
     * statusVal is posted as stat and chooses the success message. All values are read in
     * doInBackground, off the main thread, from the shared fields that onClick filled just before.
     */
    private void updateCRORequest(final String statusVal) {

        class HttpAsyncTask extends AsyncTask<String, Void, String> {

            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(EditCRORequest.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                JSONObject data = new JSONObject();
                JSONObject data2 = new JSONObject();
                JSONArray ja = new JSONArray();

                //For creating json fromat
                try {

                    data2.put("loginId", sessionManager.getLoginId());
                    data2.put("authNo", sessionManager.getAuthNo());
                    // The update always identifies the request by croReqId from the intent's CRO,
                    // whichever identifier loadData used.
                    data2.put("croReqId", cro.getCroReqId());
                    data2.put("odexRefNo", odex_ref_no);

                    // Reformats the intent CRO's date from year-first with minutes to day-first
                    // with seconds. The seconds are always 00 because the input has none. If
                    // parsing fails, dateStr stays "" and an empty croReqDt is sent.
                    String dateStr = "";
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    try {
                        Date croReqDt = sdf.parse(cro.getCroReqDt());
                        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                        dateStr = sdf2.format(croReqDt);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // carrierId is the session's PYR id, the same id txt_liner was selected by.
                    data2.put("carrierId", sessionManager.getPYRId());
                    data2.put("custLocId", sessionManager.getSelectedLocationId());
                    data2.put("customerNm", customerNm);
                    data2.put("customerId", customerId);
                    data2.put("inttraRefNo", intra_ref_no);
                    data2.put("croReqDt", dateStr);
                    // expDt is passed through from the intent's CRO unchanged. It is not shown or
                    // edited on this screen.
                    data2.put("expDt", cro.getExpDt());
                    // These ids were captured by the spinner listeners, so they reflect the
                    // current selections, including those set by loadData.
                    data2.put("emptyYardId", emptyYard_id);
                    data2.put("cargoTypeId", cargoTp);
                    data2.put("stat", statusVal);
                    data2.put("rmrkCust", cust_remarks);
                    data2.put("rmrkYard", yard_remarks);
                    data2.put("salesPersId", sales_person);


                    // lineNo is the 1-based position in croCntrs, so three lines go out as 1, 2
                    // and 3, and after a delete the later lines shift down. The array is attached
                    // only when the list is not empty, so with no lines the key is left out.
                    if (croCntrs.size() > 0) {
                        for (int i = 0; i < croCntrs.size(); i++) {
                            JSONObject data3 = new JSONObject();
                            data3.put("lineNo", i + 1);
                            // Loaded lines carry their server id here. Lines added through
                            // addCntrPopUp never have one set.
                            data3.put("croAppDtlsId", croCntrs.get(i).getCroAppDtlsId());
                            data3.put("cntnrTypeId", croCntrs.get(i).getCntrType());
                            data3.put("cntnrQty", croCntrs.get(i).getCntrQuantity());
                            data3.put("cntnrSizeId", croCntrs.get(i).getCntrSize());
                            data3.put("custCntnrSizeId", croCntrs.get(i).getCntr_cust_size());
                            // Temperature and IMO/UN number go out as stored: trimmed dialog text,
                            // or "" for a JSON null that loadData read.
                            data3.put("temp", croCntrs.get(i).getTemp());
                            data3.put("imoUnNo", croCntrs.get(i).getImoUnNo());
                            ja.put(data3);
                        }
                        data2.put("croAppDtlsVoList", ja);
                    }


                    data.put("croAppVo", data2);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String json = data.toString();

                Log.e("cro save URL ", ":" + Config.URLMAIN + Config.URLCROUPDATE);

                return webserviceTask.getWEbserviceResult(urls[0], json);
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("cro save request ", ":" + result);
                JSONObject parent;
                try {
                    // Any exception from dismissing is only logged, and finally clears the field
                    // so the finished dialog is not kept.
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    progressDialog = null;
                }
                try {
                    parent = new JSONObject(result);
                    // Only status 1 counts as success. A reply without an integer status throws
                    // into the catch, where it is only logged and the user sees no message.
                    if (parent.getInt("status") == 1) {
                        String message = "CRO Request Approved successfully. It will be visible to Empty Yard.";
                        if (statusVal.equalsIgnoreCase("50")) {
                            message = "CRO Request Rejected successfully.";
                        }
                        // The success dialog stays up until Ok is pressed, and Ok then closes this
                        // activity.
                        new AlertDialog.Builder(EditCRORequest.this)
                                .setMessage(message)
                                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                }).show();
                    } else {
                        // On any other status, the screen stays open with its current values so
                        // the user can try again.
                        Toast.makeText(EditCRORequest.this, "Somethings goes wrong, Please try again later.", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        new HttpAsyncTask().execute(Config.URLMAIN + Config.URLCROUPDATE);

    }

    /**
     * Shows the container dialog for a new line. The OK handler is attached in onShow and replaces
     * the builder's null listener, so a failed check leaves the dialog open. Only a passing check
     * dismisses it, appends a CROCntr to croCntrs and redraws the table.
     */
    private void addCntrPopUp() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.lyt_cro_cntr_add, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setPositiveButton("OK", null);
        builder.setNegativeButton("CANCEL", null);
        builder.setView(dialogView);
        builder.setCancelable(false);

        final EditText edt_ctr_qty = dialogView.findViewById(R.id.edt_ctr_qty);

        final EditText temperature = dialogView.findViewById(R.id.edt_temp);
        final EditText edt_imo_no = dialogView.findViewById(R.id.edt_imo_no);

        // Both size spinners start at position 0, and the shared size fields are seeded from the
        // first entry of cntnrSizeList, so the list must not be empty. The seeded values are used
        // if the user never changes the spinner.
        final Spinner spiner_cntr_size_cust = dialogView.findViewById(R.id.spiner_cntr_size_cust);
        spiner_cntr_size_cust.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, cntnrSizeList));
        spiner_cntr_size_cust.setSelection(0);
        cnt_size_id_cust = cntnrSizeList.get(0).getId();
        cnt_size_nm_cust = cntnrSizeList.get(0).getName();
        spiner_cntr_size_cust.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CroSpinnerData org = (CroSpinnerData) spiner_cntr_size_cust.getItemAtPosition(position);
                cnt_size_id_cust = org.getId();
                cnt_size_nm_cust = org.getName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        final Spinner spiner_cntr_size = dialogView.findViewById(R.id.spiner_cntr_size);
        spiner_cntr_size.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, cntnrSizeList));
        spiner_cntr_size.setSelection(0);
        cnt_size_id = cntnrSizeList.get(0).getId();
        cnt_size_nm = cntnrSizeList.get(0).getName();
        spiner_cntr_size.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CroSpinnerData org = (CroSpinnerData) spiner_cntr_size.getItemAtPosition(position);
                cnt_size_id = org.getId();
                cnt_size_nm = org.getName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The type spinner has no explicit seed. Its listener sets cnt_type_id and cnt_type_nm
        // when the spinner reports its first selection after layout.
        final Spinner spiner_cntr_type = dialogView.findViewById(R.id.spiner_cntr_type);
        spiner_cntr_type.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, cntnrTypeList));
        spiner_cntr_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CroSpinnerData org = (CroSpinnerData) spiner_cntr_type.getItemAtPosition(position);
                cnt_type_id = org.getId();
                cnt_type_nm = org.getName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        final AlertDialog alertDialog = builder.create();
        alertDialog.setTitle("Container Details");
        alertDialog.setCancelable(false);
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                // getButton returns the dialog's buttons only after it is shown, which is why the
                // OK and CANCEL handlers are attached in onShow.
                Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Hides the soft keyboard before validating, so error messages and the
                        // redrawn table are not covered by it.
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }

                        cnt_qty = edt_ctr_qty.getText().toString();
                        // An entry named "Select" (any case) counts as no choice. The checks run
                        // in order (size, type, quantity, then the type-specific field), and only
                        // the first failure is reported.
                        if (cnt_size_nm.equalsIgnoreCase("Select")) {
                            Toast.makeText(EditCRORequest.this, "Please select container size..", Toast.LENGTH_SHORT).show();
                        } else if (cnt_type_nm.equalsIgnoreCase("Select")) {
                            Toast.makeText(EditCRORequest.this, "Please select container type..", Toast.LENGTH_SHORT).show();
                        } else if (cnt_qty.length() <= 0) {
                            edt_ctr_qty.setError("This field is required.");
                        } else if (cnt_type_nm.equalsIgnoreCase("REF")) {
                            if (temperature.getText().toString().trim().length() <= 0) {
                                temperature.setError("This field is required.");
                            } else {
                                dialog.dismiss();
                                // All three branches build the same CROCntr. Temperature and
                                // IMO/UN number are stored trimmed and may be empty.
                                CROCntr croCntr = new CROCntr();
                                croCntr.setCntr_cust_size(cnt_size_id_cust);
                                croCntr.setCntr_cust_size_nm(cnt_size_nm_cust);
                                croCntr.setCntrSize(cnt_size_id);
                                croCntr.setCntrType(cnt_type_id);
                                croCntr.setCntrSize_nm(cnt_size_nm);
                                croCntr.setCntrType_nm(cnt_type_nm);
                                croCntr.setCntrQuantity(cnt_qty);
                                croCntr.setTemp(temperature.getText().toString().trim());
                                croCntr.setImoUnNo(edt_imo_no.getText().toString().trim());
                                croCntrs.add(croCntr);
                                showCntrList(croCntrs, true);
                            }
                        } else if (cnt_type_nm.equalsIgnoreCase("HAZ")) {
                            if (edt_imo_no.getText().toString().trim().length() <= 0) {
                                edt_imo_no.setError("This field is required.");
                            } else {
                                dialog.dismiss();
                                CROCntr croCntr = new CROCntr();
                                croCntr.setCntr_cust_size(cnt_size_id_cust);
                                croCntr.setCntr_cust_size_nm(cnt_size_nm_cust);
                                croCntr.setCntrSize(cnt_size_id);
                                croCntr.setCntrType(cnt_type_id);
                                croCntr.setCntrSize_nm(cnt_size_nm);
                                croCntr.setCntrType_nm(cnt_type_nm);
                                croCntr.setCntrQuantity(cnt_qty);
                                croCntr.setTemp(temperature.getText().toString().trim());
                                croCntr.setImoUnNo(edt_imo_no.getText().toString().trim());
                                croCntrs.add(croCntr);
                                showCntrList(croCntrs, true);
                            }
                        } else {
                            dialog.dismiss();
                            CROCntr croCntr = new CROCntr();
                            croCntr.setCntr_cust_size(cnt_size_id_cust);
                            croCntr.setCntr_cust_size_nm(cnt_size_nm_cust);
                            croCntr.setCntrSize(cnt_size_id);
                            croCntr.setCntrType(cnt_type_id);
                            croCntr.setCntrSize_nm(cnt_size_nm);
                            croCntr.setCntrType_nm(cnt_type_nm);
                            croCntr.setCntrQuantity(cnt_qty);
                            croCntr.setTemp(temperature.getText().toString().trim());
                            croCntr.setImoUnNo(edt_imo_no.getText().toString().trim());
                            croCntrs.add(croCntr);
                            showCntrList(croCntrs, true);
                        }

                    }
                });

                // CANCEL only closes the dialog. The shared size and type fields still hold
                // whatever the spinners last selected.
                Button c = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                c.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });


        alertDialog.show();

        // The buttons are styled after show(), because getButton returns null before the dialog is
        // shown.
        Button okBt = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        okBt.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg));
        okBt.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        okBt.setTextColor(Color.WHITE);
        Button noBt = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        noBt.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        noBt.setTextColor(Color.WHITE);


    }

    /**
     * tv5 and tv6 are reassigned for every row, so after a redraw they point at the last row's
     * icons. Each click listener uses its own captured index, not these fields.
     */
    ImageView tv5, tv6;

    /**
     * Rebuilds the whole container table in lytCntr: a header row, then one row per entry in
     * crocntrs. Callers pass croCntrs itself, so the row index used by the edit and delete icons
     * is also the list index.
     */
    private void showCntrList(final ArrayList<CROCntr> crocntrs, boolean newCntr) {

        // Clearing the old views first keeps repeated calls from stacking tables on top of each
        // other.
        if (lytCntr != null)
            lytCntr.removeAllViews();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels / 4;

        LinearLayout ll = null;
        if (isEditable) {
            ll = new LinearLayout(this);
            ll.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                    android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 7));
        } else {
            ll = new LinearLayout(this);
            ll.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                    android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 6));
        }
        ll.setOrientation(LinearLayout.HORIZONTAL);

        // Every header and data cell has weight 1 so the columns line up. The header order (Type,
        // Temperature, IMO/UN NO, Cust. Size, Size, Qty) must match the order of the cells built
        // in the loop below.
        TextView tv2 = new TextView(this);
        tv2.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout
                .LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        tv2.setTextSize(15);
        tv2.setTextColor(Color.GRAY);
        tv2.setText("Type");
        tv2.setGravity(Gravity.CENTER);
        ll.addView(tv2);

        TextView tv17 = new TextView(this);
        tv17.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout
                .LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        tv17.setText("Temp\nerature");
        tv17.setTextSize(15);
        tv17.setTextColor(Color.GRAY);
        tv17.setGravity(Gravity.CENTER);
        ll.addView(tv17);


        TextView tv3 = new TextView(this);
        tv3.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout
                .LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        tv3.setText("IMO/\nUN NO");
        tv3.setTextSize(15);
        tv3.setTextColor(Color.GRAY);
        tv3.setGravity(Gravity.CENTER);
        ll.addView(tv3);

        TextView tv11 = new TextView(this);
        tv11.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout
                .LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        tv11.setText("Cust.\nSize");
        tv11.setTextSize(15);
        tv11.setTextColor(Color.GRAY);
        tv11.setGravity(Gravity.CENTER);
        ll.addView(tv11);

        TextView tv7 = new TextView(this);
        tv7.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout
                .LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        tv7.setText("Size");
        tv7.setTextSize(15);
        tv7.setTextColor(Color.GRAY);
        tv7.setGravity(Gravity.CENTER);
        ll.addView(tv7);

        TextView tv8 = new TextView(this);
        tv8.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout
                .LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        tv8.setText("Qty");
        tv8.setTextSize(15);
        tv8.setTextColor(Color.GRAY);
        tv8.setGravity(Gravity.CENTER);
        ll.addView(tv8);

        // In edit mode, each data row gets an extra cell holding the delete and edit icons, so the
        // header adds a blank cell to stay aligned.
        if (isEditable) {
            // empty header cell above the action icons
            TextView tv9 = new TextView(this);
            tv9.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout
                    .LayoutParams.MATCH_PARENT,
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            tv9.setTextSize(15);
            tv9.setTextColor(Color.GRAY);
            tv9.setGravity(Gravity.CENTER);
            ll.addView(tv9);
        }

        lytCntr.addView(ll);

        for (int i = 0; i < crocntrs.size(); i++) {
            LinearLayout linearLayout = null;
            if (isEditable) {
                linearLayout = new LinearLayout(this);
                linearLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                        android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 7));
            } else {
                linearLayout = new LinearLayout(this);
                linearLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                        android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 6));
            }
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            TextView textView = new TextView(this);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout
                    .LayoutParams.MATCH_PARENT,
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            textView.setTextSize(16);
            textView.setTextColor(Color.parseColor("#040404"));
            // The type cell shows the name of the cntnrTypeList entry whose id matches, ignoring
            // case. If nothing matches, the cell stays blank.
            for (int j = 0; j < cntnrTypeList.size(); j++) {
                if (crocntrs.get(i).getCntrType().equalsIgnoreCase(cntnrTypeList.get(j).getId())) {
                    textView.setText(cntnrTypeList.get(j).getName());
                }
            }
            linearLayout.addView(textView);

            TextView textView16 = new TextView(this);
            textView16.setGravity(Gravity.CENTER);
            textView16.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout
                    .LayoutParams.MATCH_PARENT,
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            textView16.setTextSize(16);
            textView16.setTextColor(Color.parseColor("#040404"));
            // A null or "null" temperature leaves the cell blank. The IMO/UN number cell below
            // follows the same rule.
            if (crocntrs.get(i).getTemp() != null && !crocntrs.get(i).getTemp().equalsIgnoreCase("null")) {
                textView16.setText(crocntrs.get(i).getTemp());
            }
            linearLayout.addView(textView16);


            TextView textView15 = new TextView(this);
            textView15.setGravity(Gravity.CENTER);
            textView15.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout
                    .LayoutParams.MATCH_PARENT,
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            textView15.setTextSize(16);
            textView15.setTextColor(Color.parseColor("#040404"));
            if (crocntrs.get(i).getImoUnNo() != null && !crocntrs.get(i).getImoUnNo().equalsIgnoreCase("null")) {
                textView15.setText(crocntrs.get(i).getImoUnNo());
            }
            linearLayout.addView(textView15);

            TextView textView11 = new TextView(this);
            textView11.setGravity(Gravity.CENTER);
            textView11.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout
                    .LayoutParams.MATCH_PARENT,
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            // Both size columns are resolved against cntnrSizeList: first the customer's size,
            // then the liner's size.
            for (int j = 0; j < cntnrSizeList.size(); j++) {
                if (crocntrs.get(i).getCntr_cust_size().equalsIgnoreCase(cntnrSizeList.get(j).getId())) {
                    textView11.setText(cntnrSizeList.get(j).getName());
                }
            }
            textView11.setTextSize(16);
            textView11.setTextColor(Color.parseColor("#040404"));
            linearLayout.addView(textView11);

            TextView textView5 = new TextView(this);
            textView5.setGravity(Gravity.CENTER);
            textView5.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout
                    .LayoutParams.MATCH_PARENT,
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            for (int j = 0; j < cntnrSizeList.size(); j++) {
                if (crocntrs.get(i).getCntrSize().equalsIgnoreCase(cntnrSizeList.get(j).getId())) {
                    textView5.setText(cntnrSizeList.get(j).getName());
                }
            }
            textView5.setTextSize(16);
            textView5.setTextColor(Color.parseColor("#040404"));
            linearLayout.addView(textView5);

            TextView textView8 = new TextView(this);
            textView8.setGravity(Gravity.CENTER);
            textView8.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout
                    .LayoutParams.MATCH_PARENT,
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            // The quantity is shown as the raw text stored on the line.
            textView8.setText(crocntrs.get(i).getCntrQuantity());
            textView8.setTextSize(16);
            textView8.setTextColor(Color.parseColor("#040404"));
            linearLayout.addView(textView8);

            // The action cell holds a 60x60 px delete icon followed by an edit icon.
            if (isEditable) {
                LinearLayout ll3 = new LinearLayout(this);
                ll3.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                        android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                ll3.setOrientation(LinearLayout.HORIZONTAL);

                tv5 = new ImageView(this);
                tv5.setLayoutParams(new android.widget.LinearLayout.LayoutParams(60,
                        60, 0.5f));
                tv5.setImageResource(R.drawable.ic_delete);
                ll3.addView(tv5);

                ll3.setPadding(5, 0, 10, 0);
                tv5.setVisibility(View.VISIBLE);

                tv6 = new ImageView(this);
                tv6.setLayoutParams(new android.widget.LinearLayout.LayoutParams(60,
                        60, 0.5f));
                tv6.setImageResource(R.drawable.ic_edit_one);
                ll3.addView(tv6);

                ll3.setPadding(10, 0, 5, 0);
                tv6.setVisibility(View.VISIBLE);

                linearLayout.addView(ll3);

                // The loop index is copied into final locals so that each icon's listener keeps
                // its own row number rather than the loop's final value.
                final int finalI1 = i;
                tv6.setTag(i);
                tv6.setId(i);
                tv6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int i2 = finalI1;
                        // Opens the edit dialog prefilled from this row's CROCntr, together with
                        // its index.
                        addCntrPopUp2(crocntrs.get(i2), i2);

                    }
                });

                final int finalI2 = i;
                tv5.setTag(i);
                tv5.setId(i);
                tv5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks for confirmation first. Yes calls deleteCntr, which redraws the
                        // table and so renumbers the remaining rows.
                        new AlertDialog.Builder(EditCRORequest.this)
                                .setMessage("Are you sure you want to delete ?")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        deleteCntr(crocntrs.get(finalI2));
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Canceled.
                                        dialog.dismiss();
                                    }
                                }).show();


                    }
                });
            }
            lytCntr.addView(linearLayout);
        }
    }

    /**
     * Edit dialog for an existing line. It uses the same layout as addCntrPopUp, prefilled from
     * cntr, and on OK writes the shared dialog fields back into croCntrs at position in place.
     * Because of that, the line keeps its croAppDtlsId and its place in the lineNo order.
     */
    private void addCntrPopUp2(final CROCntr cntr, final int position) {

        View dialogView = LayoutInflater.from(this).inflate(R.layout.lyt_cro_cntr_add, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setPositiveButton(getString(R.string.ok_txt), null);
        builder.setNegativeButton(getString(R.string.cancel_txt), null);
        builder.setView(dialogView);
        builder.setCancelable(false);

        final Spinner spiner_cntr_size_cust = dialogView.findViewById(R.id.spiner_cntr_size_cust);
        spiner_cntr_size_cust.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, cntnrSizeList));

        final EditText temperature = dialogView.findViewById(R.id.edt_temp);
        final EditText edt_imo_no = dialogView.findViewById(R.id.edt_imo_no);
        // Temperature and IMO/UN number are prefilled from the line, so unchanged values pass the
        // REF and HAZ checks.
        temperature.setText(cntr.getTemp());
        edt_imo_no.setText(cntr.getImoUnNo());

        // Preselects the customer size whose id matches, ignoring case. The listener is attached
        // only in this branch and updates cnt_size_id_cust and cnt_size_nm_cust once the spinner
        // reports its selection.
        if (!cntr.getCntr_cust_size().equalsIgnoreCase("")) {
            if (cntnrSizeList.size() > 0) {
                for (int i = 0; i < cntnrSizeList.size(); i++) {
                    if (cntr.getCntr_cust_size().equalsIgnoreCase(cntnrSizeList.get(i).getId())) {
                        spiner_cntr_size_cust.setSelection(i);
                    }
                }
            }

            spiner_cntr_size_cust.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    CroSpinnerData org = (CroSpinnerData) spiner_cntr_size_cust.getItemAtPosition(position);
                    cnt_size_id_cust = org.getId();
                    cnt_size_nm_cust = org.getName();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        final EditText edt_ctr_qty = dialogView.findViewById(R.id.edt_ctr_qty);
        edt_ctr_qty.setText(cntr.getCntrQuantity());

        final Spinner spiner_cntr_size = dialogView.findViewById(R.id.spiner_cntr_size);
        spiner_cntr_size.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, cntnrSizeList));
        // Preselects the liner size. The listener fires after layout for that selection, so the
        // size written back matches the spinner even if the user leaves it unchanged.
        if (cntnrSizeList.size() > 0) {
            for (int i = 0; i < cntnrSizeList.size(); i++) {
                if (cntr.getCntrSize().equalsIgnoreCase(cntnrSizeList.get(i).getId())) {
                    spiner_cntr_size.setSelection(i);
                }
            }
        }
        spiner_cntr_size.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CroSpinnerData org = (CroSpinnerData) spiner_cntr_size.getItemAtPosition(position);
                cnt_size_id = org.getId();
                cnt_size_nm = org.getName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        final Spinner spiner_cntr_type = dialogView.findViewById(R.id.spiner_cntr_type);
        spiner_cntr_type.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, cntnrTypeList));
        // count ends at the index of the first type whose id matches, ignoring case. For example,
        // a match at the third entry gives count 2 and setSelection(2). The logs record each
        // compared pair.
        try {
            int count = 0;
            for (CroSpinnerData org : cntnrTypeList) {
                Log.e("croCntr.getCntrType()==", cntr.getCntrType());
                Log.e("data.getId()==", org.getId());

                if (cntr.getCntrType().equalsIgnoreCase(org.getId())) {
                    break;
                }
                count++;
            }
            Log.e("==count2==", count + "");
            spiner_cntr_type.setSelection(count);
        } catch (Exception e) {
            e.printStackTrace();
        }
        spiner_cntr_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CroSpinnerData org = (CroSpinnerData) spiner_cntr_type.getItemAtPosition(position);
                cnt_type_id = org.getId();
                cnt_type_nm = org.getName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        final AlertDialog alertDialog = builder.create();
        alertDialog.setTitle("Container Details");
        alertDialog.setCancelable(false);
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }

                        // The checks run in order: REF needs a temperature and then a quantity,
                        // HAZ needs an IMO/UN number and then a quantity, and any other type needs
                        // only a quantity. The quantity is read only once every check has passed.
                        if (cnt_type_nm.equalsIgnoreCase("REF")) {
                            if (temperature.getText().toString().trim().length() <= 0) {
                                temperature.setError("This field is required.");
                            } else if (edt_ctr_qty.getText().toString().trim().length() <= 0) {
                                edt_ctr_qty.setError("This field is required.");
                            } else {
                                dialog.dismiss();
                                cnt_qty = edt_ctr_qty.getText().toString();
                                // The entry is updated in place at the index it had when the
                                // dialog opened, and the table is then redrawn from the same list.
                                croCntrs.get(position).setCntr_cust_size(cnt_size_id_cust);
                                croCntrs.get(position).setCntr_cust_size_nm(cnt_size_nm_cust);
                                croCntrs.get(position).setCntrQuantity(cnt_qty);
                                croCntrs.get(position).setCntrType(cnt_type_id);
                                croCntrs.get(position).setCntrType_nm(cnt_type_nm);
                                croCntrs.get(position).setCntrSize(cnt_size_id);
                                croCntrs.get(position).setCntrSize_nm(cnt_size_nm);
                                croCntrs.get(position).setTemp(temperature.getText().toString().trim());
                                croCntrs.get(position).setImoUnNo(edt_imo_no.getText().toString().trim());
                                showCntrList(croCntrs, true);
                            }
                        } else if (cnt_type_nm.equalsIgnoreCase("HAZ")) {
                            if (edt_imo_no.getText().toString().trim().length() <= 0) {
                                edt_imo_no.setError("This field is required.");
                            } else if (edt_ctr_qty.getText().toString().trim().length() <= 0) {
                                edt_ctr_qty.setError("This field is required.");
                            } else {
                                dialog.dismiss();
                                cnt_qty = edt_ctr_qty.getText().toString();
                                croCntrs.get(position).setCntr_cust_size(cnt_size_id_cust);
                                croCntrs.get(position).setCntr_cust_size_nm(cnt_size_nm_cust);
                                croCntrs.get(position).setCntrQuantity(cnt_qty);
                                croCntrs.get(position).setCntrType(cnt_type_id);
                                croCntrs.get(position).setCntrType_nm(cnt_type_nm);
                                croCntrs.get(position).setCntrSize(cnt_size_id);
                                croCntrs.get(position).setCntrSize_nm(cnt_size_nm);
                                croCntrs.get(position).setTemp(temperature.getText().toString().trim());
                                croCntrs.get(position).setImoUnNo(edt_imo_no.getText().toString().trim());
                                showCntrList(croCntrs, true);
                            }
                        } else if (edt_ctr_qty.getText().toString().trim().length() <= 0) {
                            edt_ctr_qty.setError("This field is required.");
                        } else {
                            dialog.dismiss();
                            cnt_qty = edt_ctr_qty.getText().toString();
                            croCntrs.get(position).setCntr_cust_size(cnt_size_id_cust);
                            croCntrs.get(position).setCntr_cust_size_nm(cnt_size_nm_cust);
                            croCntrs.get(position).setCntrQuantity(cnt_qty);
                            croCntrs.get(position).setCntrType(cnt_type_id);
                            croCntrs.get(position).setCntrType_nm(cnt_type_nm);
                            croCntrs.get(position).setCntrSize(cnt_size_id);
                            croCntrs.get(position).setCntrSize_nm(cnt_size_nm);
                            croCntrs.get(position).setTemp(temperature.getText().toString().trim());
                            croCntrs.get(position).setImoUnNo(edt_imo_no.getText().toString().trim());
                            showCntrList(croCntrs, true);
                        }

                    }
                });

                Button c = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                c.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // CANCEL leaves the line untouched.
                        dialog.cancel();
                    }
                });


            }
        });
        alertDialog.show();

        // As in addCntrPopUp, the buttons are styled only after show(), when getButton can return
        // them.
        Button okBt = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        okBt.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg));
        okBt.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        okBt.setTextColor(Color.WHITE);
        Button noBt = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        noBt.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        noBt.setTextColor(Color.WHITE);


    }

    /**
     * List.remove(Object) removes the first element equal to croCntr, and the redraw then
     * renumbers the rows. The removed line no longer appears in the next update's
     * croAppDtlsVoList.
     */
    private void deleteCntr(CROCntr croCntr) {
        croCntrs.remove(croCntr);
        showCntrList(croCntrs, false);
    }

}
