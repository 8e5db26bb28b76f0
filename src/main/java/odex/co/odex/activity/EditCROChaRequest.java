/*
 * Lets the user edit an existing CRO request and submit it back to the server. onCreate takes the
 * request and every lookup list from the Intent. initializeView binds the spinners to those lists,
 * and getDataFromServer then posts the request's encCroReqId, preselects the spinners from the
 * reply and loads its container rows into croCntrs. That one list is the screen's shared state:
 * addCntrPopUp appends to it, addCntrPopUp2 edits an entry in place, deleteCntr removes one, and
 * each calls showCntrList to redraw the table from scratch. Spinner listeners copy the chosen ids
 * into fields, and Submit checks those fields before saveCRORequest posts the full request with
 * its rows numbered from 1.
 */
package odex.co.odex.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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

public class EditCROChaRequest extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tapping this view reaches addCntrPopUp through onClick and adds a new container row.
     */
    private TextView addCntr;
    /**
     * Lookup lists the caller passes as Intent extras. bnfList backs the liner spinner,
     * cargoTypeList the cargo type spinner, and the size and type lists back the spinners inside
     * both container dialogs.
     */
    ArrayList<CroSpinnerData> bnfList, cntnrTypeList, cntnrSizeList, cargoTypeList;
    String cnt_size_id_cust = "";
    String cnt_size_nm_cust = "";
    /**
     * Request being edited, read from the "cro" extra. Its encCroReqId keys both the load and the
     * save call, its carrier name picks the first liner, and saveCRORequest sends back its request
     * date and odexRefNo.
     */
    CRO cro;
    ArrayList<CroSpinnerData> statusList;
    private TextView titleView;
    private SessionManager sessionManager;
    private ImageView logout;
    private WebserviceTask webserviceTask;
    String[] linerNm = {"MSC"};
    /**
     * Last temperature and IMO/UN text read by the OK handler in addCntrPopUp, used there for the
     * REF and HAZ checks.
     */
    private String temp = "", imoNo = "";

    private TextView txt_location;
    EditText txt_intra_ref_no, txt_booking_ref_no, txt_request_date;
    AppCompatButton btnSubmit, btnBack;
    private Spinner txt_liner, txt_sales_person, txt_empty_yard, txt_cargo_tp, txt_status;
    /**
     * Lists for the empty yard and sales person spinners, also taken from Intent extras.
     */
    ArrayList<CroSpinnerData> emptyYard, salesPerson;

    private LinearLayout lytCntr;
    /**
     * Scratch fields shared by both container dialogs. Their spinner listeners write the chosen
     * size and type ids and names here, and the OK handlers read them back when they build or
     * update a row. Nothing resets them when a dialog opens or closes, so a dialog reads whatever
     * was last written.
     */
    String cnt_size_id = "", cnt_type_id = "", cnt_qty = "", cnt_size_nm = "", cnt_type_nm = "", sales_person_id = "",
            emptyYard_id = "";
    int count2 = 0;
    /**
     * Working list of container rows, shown in lytCntr and sent on save. It starts empty and gets
     * the server rows appended once after loading. After that only the add, edit and delete paths
     * change it, and each of them redraws the table.
     */
    ArrayList<CROCntr> croCntrs;

    /**
     * intra_ref_no is read from its field only when Submit is pressed, so saveCRORequest sends the
     * same text that passed the empty check.
     */
    String intra_ref_no = "", booking_ref_no = "", sales_person = "";
    String cargoTp = "", cargoTpName = "";
    /**
     * bnf_id holds the chosen liner's id and is sent as carrierId. statusId follows the status
     * spinner, but the save call sends a fixed status instead.
     */
    String statusId = "", bnf_id = "", bnf_nm = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_cro);
        setHeaderView();
        // Every list starts empty, so none is null when there is no Intent. When an Intent is
        // present, each list is replaced by its matching extra, and getSerializableExtra returns
        // null for any extra that is absent.
        cargoTypeList = new ArrayList<>();
        statusList = new ArrayList<>();
        salesPerson = new ArrayList<>();
        bnfList = new ArrayList<>();
        cntnrSizeList = new ArrayList<>();
        croCntrs = new ArrayList<>();
        emptyYard = new ArrayList<>();
        cntnrTypeList = new ArrayList<>();

        Intent intent = getIntent();
        if (intent != null) {
            // initializeView and both server calls dereference cro, so the caller must supply the
            // "cro" extra.
            cro = (CRO) intent.getSerializableExtra("cro");
            bnfList = (ArrayList<CroSpinnerData>) intent.getSerializableExtra("bnfList");
            statusList = (ArrayList<CroSpinnerData>) intent.getSerializableExtra("statusList");
            cntnrTypeList = (ArrayList<CroSpinnerData>) intent.getSerializableExtra("cntnrTypeList");
            cargoTypeList = (ArrayList<CroSpinnerData>) intent.getSerializableExtra("cargoTypeList");
            cntnrSizeList = (ArrayList<CroSpinnerData>) intent.getSerializableExtra("cntnrSizeList");
            salesPerson = (ArrayList<CroSpinnerData>) intent.getSerializableExtra("salesPerson");
            emptyYard = (ArrayList<CroSpinnerData>) intent.getSerializableExtra("emptyYard");
        }

        // Both helpers must exist before initializeView runs. It reads the location name from the
        // session and ends by starting the load, which uses both the session and the web service.
        webserviceTask = new WebserviceTask();
        sessionManager = new SessionManager(EditCROChaRequest.this);
        initializeView();
    }

    /**
     * Finds each view and gives every spinner an adapter over its lookup list, plus a listener
     * that copies the chosen id (and for some, the name) into a field. It starts the server load
     * last, so every adapter is in place before the reply sets selections.
     */
    private void initializeView() {
        addCntr = findViewById(R.id.addCntr);
        addCntr.setOnClickListener(EditCROChaRequest.this);
        txt_liner = findViewById(R.id.txt_liner);
        txt_location = findViewById(R.id.txt_location);
        // The location is display only. saveCRORequest sends the session's selected location id,
        // not anything read back from this view.
        txt_location.setText(sessionManager.getSelectedLocationName());

        // ArrayAdapter shows each CroSpinnerData through its toString, so the user sees whatever
        // that method returns.
        ArrayAdapter<CroSpinnerData> adapter = new ArrayAdapter<CroSpinnerData>(EditCROChaRequest.this,
                android.R.layout.simple_spinner_dropdown_item, bnfList);
        txt_liner.setAdapter(adapter);
        // Preselects the liner whose name equals the request's carrier name, ignoring case. The
        // loop never stops early, so with duplicate names the last match wins, and with no match
        // the spinner stays on position 0. Example: names [Select, A, B] with carrier "b" select
        // index 2.
        for (int i = 0; i < bnfList.size(); i++) {
            if (bnfList.get(i).getName().equalsIgnoreCase(cro.getCarrierNm())) {
                txt_liner.setSelection(i);
            }
        }
        // bnf_id and bnf_nm are set only here, so the liner reaches saveCRORequest only after the
        // spinner reports a selection.
        txt_liner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Indexing bnfList by position matches the adapter, because the adapter wraps that
                // same list.
                CroSpinnerData item = bnfList.get(position);
                bnf_id = item.getId();
                bnf_nm = item.getName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        txt_cargo_tp = findViewById(R.id.txt_cargo_tp);

        txt_status = findViewById(R.id.txt_status);
        txt_empty_yard = findViewById(R.id.txt_empty_yard);
        ArrayAdapter<CroSpinnerData> adapterEmptyYard = new ArrayAdapter<CroSpinnerData>(EditCROChaRequest.this,
                android.R.layout.simple_spinner_dropdown_item, emptyYard);
        adapterEmptyYard.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        txt_empty_yard.setAdapter(adapterEmptyYard);
        txt_empty_yard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // getItemAtPosition reads from the adapter, which wraps emptyYard, so this is the
                // same entry as emptyYard.get(arg2).
                CroSpinnerData item = (CroSpinnerData) txt_empty_yard.getItemAtPosition(arg2);
                emptyYard_id = item.getId();

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Cargo type adapter. cargoTp is what saveCRORequest sends as cargoTypeId, and Submit
        // treats position 0 as no choice.
        ArrayAdapter<CroSpinnerData> agentAdapter = new ArrayAdapter<CroSpinnerData>(EditCROChaRequest.this,
                android.R.layout.simple_spinner_dropdown_item, cargoTypeList);
        txt_cargo_tp.setAdapter(agentAdapter);
        // setSelected sets the view's selected state, not the spinner item, so the chosen cargo
        // type is unaffected. The server reply picks it later.
        txt_cargo_tp.setSelected(false);
        txt_cargo_tp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                CroSpinnerData item = (CroSpinnerData) txt_cargo_tp.getItemAtPosition(arg2);
                cargoTp = item.getId();
                cargoTpName = item.getName();

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        ArrayAdapter<CroSpinnerData> statusAdapter = new ArrayAdapter<CroSpinnerData>(EditCROChaRequest.this,
                android.R.layout.simple_spinner_dropdown_item, statusList);
        txt_status.setAdapter(statusAdapter);
        // Status defaults to the last entry and is disabled, so the user cannot change it. The
        // server reply may move the selection, but the spinner stays read only.
        txt_status.setSelection(statusList.size() - 1);
        txt_status.setEnabled(false);
        txt_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                CroSpinnerData item = (CroSpinnerData) txt_status.getItemAtPosition(arg2);
                statusId = item.getId();

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // lytCntr receives the container table that showCntrList builds.
        lytCntr = findViewById(R.id.lytCntr);

        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        txt_intra_ref_no = findViewById(R.id.txt_intra_ref_no);
        // The AllCaps filter turns typed letters into capitals in the reference field.
        txt_intra_ref_no.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        // The request date field is filled from the server reply in getDataFromServer.
        txt_request_date = findViewById(R.id.txt_request_date);
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm");
        String currentDt = simpleDateFormat.format(date);

        txt_sales_person = findViewById(R.id.txt_sales_person);
        ArrayAdapter<CroSpinnerData> salesPersonAdapter = new ArrayAdapter<CroSpinnerData>(EditCROChaRequest.this,
                android.R.layout.simple_spinner_dropdown_item, salesPerson);
        txt_sales_person.setAdapter(salesPersonAdapter);
        // sales_person_id is sent as salesPersId, and Submit treats position 0 as no choice.
        txt_sales_person.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                CroSpinnerData item = (CroSpinnerData) txt_sales_person.getItemAtPosition(arg2);
                sales_person_id = item.getId();

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Called last so that all spinners already have adapters when the reply selects items. It
        // runs once per onCreate. That matters because it appends to croCntrs without clearing it
        // first.
        getDataFromServer();

    }

    /**
     * Replaces the action bar title with a custom toolbar view, sets its text and colour, and
     * hides the notification icon in it. getSupportActionBar is called without a null check, so
     * the activity's theme must supply an action bar.
     */
    private void setHeaderView() {
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        titleView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
        titleView.setText("Edit CRO Request");
        titleView.setTextColor(Color.WHITE);

        logout = (ImageView) getSupportActionBar().getCustomView().findViewById(R.id.notification);
        // The icon is hidden whenever it starts visible, so this screen never shows it.
        if (logout.getVisibility() == View.VISIBLE) {
            logout.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the request's details in two stages. doInBackground posts the ids on a background
     * thread. onPostExecute then runs on the main thread: it fills the date and reference, selects
     * the spinners and builds croCntrs.
     */
    private void getDataFromServer() {

        class HttpAsyncTask extends AsyncTask<String, Void, String> {

            /**
             * Created in onPreExecute and dismissed first thing in onPostExecute.
             */
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                // The dialog cannot be cancelled, so the form cannot be used before the details
                // arrive. It stays up until onPostExecute runs.
                progressDialog = new ProgressDialog(EditCROChaRequest.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... args) {
                // The body is {"croReqVo":{"loginId","authNo","encCroReqId"}}. The session
                // supplies the first two values and the edited request supplies the third.
                JSONObject jsonObject = new JSONObject();
                JSONObject jsonObject1 = new JSONObject();
                try {

                    jsonObject1.put("loginId", sessionManager.getLoginId());
                    jsonObject1.put("authNo", sessionManager.getAuthNo());
                    jsonObject1.put("encCroReqId", cro.getEncCroReqId());

                    jsonObject.put("croReqVo", jsonObject1);


                } catch (JSONException e) {
                    // If building the body fails, the exception is only logged and whatever was
                    // put so far is still sent.
                    e.printStackTrace();
                }

                String jsonStrig = jsonObject.toString();
                // args[0] is the URL passed to execute below. The String result is handed to
                // onPostExecute on the main thread.
                String result = webserviceTask.getWEbserviceResult(args[0], jsonStrig);
                Log.e("View request URL ", ":" + args[0]);
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                // The dialog is dismissed before parsing, so it closes even when the reply cannot
                // be parsed.
                progressDialog.dismiss();
                JSONObject jsonObject = null;
                try {
                    // The details sit under the croReqVo key of the reply. A missing key or a
                    // reply that is not JSON throws JSONException and jumps to the toast below,
                    // skipping every later step.
                    jsonObject = new JSONObject(result);
                    jsonObject = jsonObject.getJSONObject("croReqVo");
                    // getString returns the text "null" for a JSON null, so that case shows an
                    // empty date instead of the word.
                    if (!"null".equalsIgnoreCase(jsonObject.getString("croReqDt"))) {
                        txt_request_date.setText(jsonObject.getString("croReqDt"));
                    } else {
                        txt_request_date.setText("");
                    }
                    txt_intra_ref_no.setText(jsonObject.getString("inttraRefNo"));
                    // Each of these loops selects the entry whose id equals the reply's value,
                    // ignoring case. Duplicate ids leave the last match selected, and no match
                    // leaves the current selection. The listeners from initializeView then keep
                    // sales_person_id, cargoTp and statusId in step with what is shown.
                    for (int i = 0; i < salesPerson.size(); i++) {
                        if (salesPerson.get(i).getId().equalsIgnoreCase(jsonObject.getString("salesPersId"))) {
                            txt_sales_person.setSelection(i);
                        }
                    }
                    for (int i = 0; i < cargoTypeList.size(); i++) {
                        if (cargoTypeList.get(i).getId().equalsIgnoreCase(jsonObject.getString("cargoTypeId"))) {
                            txt_cargo_tp.setSelection(i);
                        }
                    }
                    for (int i = 0; i < statusList.size(); i++) {
                        if (statusList.get(i).getId().equalsIgnoreCase(jsonObject.getString("stat"))) {
                            txt_status.setSelection(i);
                        }
                    }

                    // getJSONArray throws if the list key is missing, which ends in the error
                    // toast. An empty array adds no rows and leaves the table undrawn, header
                    // included.
                    JSONArray cntrArray = jsonObject.getJSONArray("croReqDtlsVoList");
                    if (cntrArray.length() > 0) {
                        for (int k = 0; k < cntrArray.length(); k++) {
                            JSONObject object = cntrArray.getJSONObject(k);
                            // Each reply row becomes a CROCntr that keeps the server's ids and
                            // line number alongside the values the table and the save call use.
                            CROCntr croCntr = new CROCntr();
                            // With Android's org.json, optString gives "" for a missing key but
                            // the text "null" for a JSON null value, so a JSON null temp or IMO/UN
                            // no is stored as "" here. addCntrPopUp2 also tests them against
                            // "null" before showing them.
                            croCntr.setImoUnNo(object.isNull("imoUnNo") ? "" : object.optString("imoUnNo"));
                            croCntr.setCroReqDtlsId(object.optString("croReqDtlsId"));
                            croCntr.setCroReqId(object.optString("croReqId"));
                            croCntr.setLineNo(object.optString("lineNo"));

                            // Looks up the type name for display in cntnrTypeList by id. If no id
                            // matches, the name setter is never called for this row.
                            for (int i = 0; i < cntnrTypeList.size(); i++) {
                                if (cntnrTypeList.get(i).getId().equalsIgnoreCase(object.optString("cntnrTypeId"))) {
                                    croCntr.setCntrType_nm(cntnrTypeList.get(i).getName());
                                }
                            }

                            // The type id is stored whether or not a name was found, so a row can
                            // carry an id that the table shows without a name.
                            croCntr.setCntrType(object.optString("cntnrTypeId"));
                            croCntr.setCntrQuantity(object.optString("cntnrQty"));
                            croCntr.setLinerCntnrSizeId(object.optString("linerCntnrSizeId"));
                            croCntr.setCntrSize(object.optString("cntnrSizeId"));
                            croCntr.setTemp(object.isNull("temp") ? "" : object.optString("temp"));
                            // Size names are looked up the same way as type names, with the same
                            // no-match result.
                            for (int i = 0; i < cntnrSizeList.size(); i++) {
                                if (cntnrSizeList.get(i).getId().equalsIgnoreCase(object.optString("cntnrSizeId"))) {
                                    croCntr.setCntrSize_nm(cntnrSizeList.get(i).getName());
                                }
                            }

                            // Rows are appended in reply order. That is the order shown and, after
                            // renumbering, the lineNo order on save.
                            croCntrs.add(croCntr);
                        }
                        // Hides the soft keyboard if a view has focus, so it does not cover the
                        // loaded table.
                        View view = getCurrentFocus();
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }

                        // The table is drawn once, after all rows are built.
                        showCntrList(croCntrs);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // The same message is shown for a missing key, a wrong value type and a reply
                    // that is not JSON.
                    Toast.makeText(EditCROChaRequest.this, getString(R.string.wrong_output_msg), Toast.LENGTH_SHORT).show();
                }

            }
        }
        // The URL is Config.URLMAIN followed by the details path. execute passes it to
        // doInBackground as args[0].
        String urlImpexLogin = Config.URLMAIN + Config.URLCROCHAREQDETAILS;
        HttpAsyncTask task = new HttpAsyncTask();
        task.execute(urlImpexLogin);
    }

    @Override
    public void onClick(View v) {
        // One listener serves the add, back and submit views, which it tells apart by id.
        switch (v.getId()) {
            case R.id.addCntr:
                addCntrPopUp();
                break;
            case R.id.btnBack:
                // Back closes the screen without saving, and any changes to croCntrs are lost with
                // the activity.
                finish();
                break;
            case R.id.btnSubmit:
                // Checks run in this order and only the first failure is reported: liner,
                // reference, sales person, cargo type, then at least one container row. Example:
                // an empty reference with no sales person shows only the reference error. Once the
                // reference is filled, the next Submit shows the sales person toast.
                intra_ref_no = txt_intra_ref_no.getText().toString();
                // A liner id of "0" counts as no liner chosen.
                if (bnf_id.equalsIgnoreCase("0")) {
                    Toast.makeText(EditCROChaRequest.this, "Liner is required.", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(intra_ref_no)) {
                    // The reference error is shown on the field itself. The other checks use
                    // toasts instead.
                    txt_intra_ref_no.setError("This field is required.");
                } else if (txt_sales_person.getSelectedItemPosition() == 0) {
                    Toast.makeText(EditCROChaRequest.this, "Sales Person is required.", Toast.LENGTH_SHORT).show();
                } else if (txt_cargo_tp.getSelectedItemPosition() == 0) {
                    Toast.makeText(EditCROChaRequest.this, "Cargo Type is required.", Toast.LENGTH_SHORT).show();
                } else if (croCntrs.size() == 0) {
                    Toast.makeText(EditCROChaRequest.this, "Container Detail is required.", Toast.LENGTH_SHORT).show();
                } else {

                    // Reached only when every check passed. The save reads the fields the spinner
                    // listeners set and the current croCntrs.
                    saveCRORequest();
                }
                break;
        }

    }

    private void saveCRORequest() {
        // Posts the whole edited request on a background thread and reports the outcome on the
        // main thread. A reply with status 1 shows a confirmation whose Ok closes the screen.
        class HttpAsyncTask extends AsyncTask<String, Void, String> {

            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(EditCROChaRequest.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... args) {
                // The body is {"croReqVo":{request fields, "croReqDtlsVoList":[rows]}}.
                JSONObject jsonObject = new JSONObject();
                JSONObject jsonObject1 = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                Date resultdate = Calendar.getInstance().getTime();
                String currentDateTime = dateFormat.format(resultdate);
                String bookingDate = "";
                // The request object's own date is parsed as yyyy-MM-dd HH:mm and written out
                // again as dd-MM-yyyy HH:mm:ss, so seconds always come out as 00. parse reads from
                // the start of the text and ignores anything after the minutes. The date field
                // filled by the load is not used. If parsing fails, bookingDate stays "" and is
                // sent empty.
                SimpleDateFormat smfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    Date date = smfDate.parse(cro.getCroReqDt());
                    SimpleDateFormat sfDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    bookingDate = sfDate.format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                try {
                    jsonObject1.put("loginId", sessionManager.getLoginId());
                    jsonObject1.put("authNo", sessionManager.getAuthNo());
                    jsonObject1.put("customerId", sessionManager.getPYRId());
                    // A missing reference, or the text "null", is sent as an empty string instead.
                    if (cro.getOdexRefNo() == null || cro.getOdexRefNo().equalsIgnoreCase("null")) {
                        jsonObject1.put("odexRefNo", "");
                    } else {
                        jsonObject1.put("odexRefNo", cro.getOdexRefNo());
                    }
                    // Liner, cargo type and sales person come from the fields the spinner
                    // listeners set, not from reading the spinners here.
                    jsonObject1.put("carrierId", bnf_id);
                    jsonObject1.put("inttraRefNo", intra_ref_no);
                    jsonObject1.put("encCroReqId", cro.getEncCroReqId());
                    jsonObject1.put("croReqDt", bookingDate);
                    jsonObject1.put("cargoTypeId", cargoTp);
                    // Status is sent as "10" every time, whatever the disabled status spinner
                    // shows.
                    jsonObject1.put("stat", "10");
                    jsonObject1.put("salesPersId", sales_person_id);
                    jsonObject1.put("locationId", sessionManager.getSelectedLocationId());
                    // Rows get lineNo 1 to n in list order, so gaps left by deletes close up.
                    // Example: with three rows and the middle one deleted, the remaining two go
                    // out as 1 and 2. The server ids kept on each row, such as croReqDtlsId, are
                    // not put into these objects.
                    if (croCntrs.size() > 0) {
                        for (int i = 0; i < croCntrs.size(); i++) {

                            JSONObject jsonObject2 = new JSONObject();
                            jsonObject2.put("lineNo", i + 1);
                            jsonObject2.put("cntnrTypeId", croCntrs.get(i).getCntrType());
                            jsonObject2.put("cntnrQty", croCntrs.get(i).getCntrQuantity());
                            jsonObject2.put("cntnrSizeId", croCntrs.get(i).getCntrSize());
                            // Temperature and IMO/UN go out as stored. That is "" when the user
                            // left them blank or the server sent null.
                            jsonObject2.put("temp", croCntrs.get(i).getTemp());
                            jsonObject2.put("imoUnNo", croCntrs.get(i).getImoUnNo());

                            jsonArray.put(jsonObject2);
                        }
                        // Submit calls this method only when croCntrs has at least one row, so
                        // this key is present on that path.
                        jsonObject1.put("croReqDtlsVoList", jsonArray);
                    }


                    jsonObject.put("croReqVo", jsonObject1);


                } catch (JSONException e) {
                    // As in the load, a failure here is only logged and the partly built body is
                    // still sent.
                    e.printStackTrace();
                }

                String jsonStrig = jsonObject.toString();
                Log.e("cro save json ", ":" + args[0]);
                String result = webserviceTask.getWEbserviceResult(args[0], jsonStrig);
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("cro save request ", ":" + result);
                try {
                    // Dismissal is guarded and wrapped because the dialog may no longer be showing
                    // by the time the reply arrives. The field is cleared either way.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    progressDialog = null;
                }
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    // Only status 1 counts as success, and any other value shows the generic error
                    // toast. A reply without a status, or one that is not JSON, is only logged, so
                    // the user sees nothing.
                    if (jsonObject.getInt("status") == 1) {
                        new AlertDialog.Builder(EditCROChaRequest.this).setMessage(getString(R.string.cro_request_submitted_msg)).setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Ok finishes the activity and returns to the previous screen.
                                finish();
                                dialog.dismiss();
                            }

                        }).show();
                    } else {
                        Toast.makeText(EditCROChaRequest.this, getString(R.string.wrong_output_msg), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        String urlImpexLogin = Config.URLMAIN + Config.URLUPDATECROREQUEST;
        HttpAsyncTask task = new HttpAsyncTask();
        task.execute(urlImpexLogin);
    }

    /**
     * Opens a dialog that adds one container row. The size and type spinners write into the shared
     * cnt_* fields. The OK handler checks those fields together with the typed quantity,
     * temperature and IMO/UN number, then appends a new CROCntr and redraws the table.
     */
    private void addCntrPopUp() {
        LayoutInflater li2 = LayoutInflater.from(EditCROChaRequest.this);
        View view = li2.inflate(R.layout.lyt_cro_cntr_add, null);
        final AlertDialog.Builder alertDialogBuilder_cust2 = new AlertDialog.Builder(EditCROChaRequest.this, AlertDialog.THEME_HOLO_LIGHT);
        // The buttons are created with null listeners and get their real ones in onShow. A builder
        // listener would close the dialog on every tap, even when a check fails.
        alertDialogBuilder_cust2.setPositiveButton(getString(R.string.ok_txt), (DialogInterface.OnClickListener) null);
        alertDialogBuilder_cust2.setNegativeButton(getString(R.string.cancel_txt), (DialogInterface.OnClickListener) null);
        alertDialogBuilder_cust2.setView(view);
        alertDialogBuilder_cust2.setCancelable(false);
        final EditText txt_temp = (EditText) view.findViewById(R.id.edt_temp);
        final EditText txt_imo_no = (EditText) view.findViewById(R.id.edt_imo_no);
        TextView l1 = (TextView) view.findViewById(R.id.l1);
        // The custom size spinner and its label are hidden, so this dialog uses only the regular
        // size spinner.
        l1.setVisibility(View.GONE);
        final Spinner spiner_cntr_size_cust = (Spinner) view.findViewById(R.id.spiner_cntr_size_cust);
        spiner_cntr_size_cust.setVisibility(View.GONE);
        final EditText edt_ctr_qty = (EditText) view.findViewById(R.id.edt_ctr_qty);
        final Spinner spiner_cntr_size = (Spinner) view.findViewById(R.id.spiner_cntr_size);
        ArrayAdapter<CroSpinnerData> cntSizeAdapter = new ArrayAdapter<CroSpinnerData>(EditCROChaRequest.this, android.R.layout.simple_spinner_dropdown_item, cntnrSizeList);
        spiner_cntr_size.setAdapter(cntSizeAdapter);
        // Each selection overwrites cnt_size_id and cnt_size_nm, which the OK handler reads.
        spiner_cntr_size.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                CroSpinnerData item = (CroSpinnerData) spiner_cntr_size.getItemAtPosition(arg2);
                cnt_size_id = item.getId();
                cnt_size_nm = item.getName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        final Spinner spiner_cntr_type = (Spinner) view.findViewById(R.id.spiner_cntr_type);
        ArrayAdapter<CroSpinnerData> cntTypeAdapter = new ArrayAdapter<CroSpinnerData>(EditCROChaRequest.this, android.R.layout.simple_spinner_dropdown_item, cntnrTypeList);
        spiner_cntr_type.setAdapter(cntTypeAdapter);
        spiner_cntr_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                CroSpinnerData item = (CroSpinnerData) spiner_cntr_type.getItemAtPosition(arg2);
                cnt_type_id = item.getId();
                cnt_type_nm = item.getName();

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        final AlertDialog alertDialog = alertDialogBuilder_cust2.create();
        alertDialog.setTitle(getString(R.string.containers_details_txt));
        alertDialog.setCancelable(false);
        // getButton returns the buttons only once the dialog is shown, so the handlers are
        // attached here.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides the keyboard before the checks run, so errors and toasts are not
                        // hidden behind it.
                        if (v != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }

                        cnt_qty = edt_ctr_qty.getText().toString();
                        temp = txt_temp.getText().toString();
                        imoNo = txt_imo_no.getText().toString();
                        // The placeholder is recognised by its name equalling select_one_msg, so a
                        // real entry with that text would also be rejected. Checks run size, then
                        // type, then quantity, and any failure keeps the dialog open.
                        if (cnt_size_nm.equalsIgnoreCase(getString(R.string.select_one_msg))) {
                            Toast.makeText(EditCROChaRequest.this, getString(R.string.pls_contasiner_size_msg), Toast.LENGTH_SHORT).show();
                        } else if (cnt_type_nm.equalsIgnoreCase(getString(R.string.select_one_msg))) {

                            Toast.makeText(EditCROChaRequest.this, getString(R.string.select_comtainer_type_msg), Toast.LENGTH_SHORT).show();
                        } else if (cnt_qty.length() <= 0) {
                            edt_ctr_qty.setError(getString(R.string.field_is_required_msg));
                        } else {

                            // Type names are compared ignoring case. REF needs a temperature, HAZ
                            // needs an IMO/UN number, and any other type accepts both fields as
                            // typed, empty included. Example: type "ref" with a temperature of two
                            // spaces is rejected, because the text is trimmed before the length
                            // test.
                            if (cnt_type_nm.equalsIgnoreCase("REF")) {
                                if (temp.trim().length() <= 0) {
                                    txt_temp.setError("Temprature can't be blank.");
                                } else {
                                    // The new row has no server ids and no line number.
                                    // saveCRORequest numbers it by its place in the list.
                                    alertDialog.dismiss();
                                    CROCntr croCntr = new CROCntr();

                                    croCntr.setCntrSize(cnt_size_id);
                                    croCntr.setCntrType(cnt_type_id);
                                    croCntr.setCntrSize_nm(cnt_size_nm);
                                    croCntr.setCntrType_nm(cnt_type_nm);
                                    croCntr.setCntrQuantity(cnt_qty);
                                    // Values are trimmed before they are stored, so surrounding
                                    // spaces never reach the table or the save call.
                                    croCntr.setTemp(txt_temp.getText().toString().trim());
                                    croCntr.setImoUnNo(txt_imo_no.getText().toString().trim());

                                    croCntrs.add(croCntr);
                                    showCntrList(croCntrs);
                                }

                            } else if (cnt_type_nm.equalsIgnoreCase("HAZ")) {
                                // The HAZ branch tests imoNo, the untrimmed copy read above, after
                                // trimming it.
                                if (imoNo.trim().length() <= 0) {
                                    txt_imo_no.setError("IMO/UN No can't be blank.");
                                } else {
                                    alertDialog.dismiss();
                                    CROCntr croCntr = new CROCntr();

                                    croCntr.setCntrSize(cnt_size_id);
                                    croCntr.setCntrType(cnt_type_id);
                                    croCntr.setCntrSize_nm(cnt_size_nm);
                                    croCntr.setCntrType_nm(cnt_type_nm);
                                    croCntr.setCntrQuantity(cnt_qty);
                                    croCntr.setTemp(txt_temp.getText().toString().trim());
                                    croCntr.setImoUnNo(txt_imo_no.getText().toString().trim());

                                    croCntrs.add(croCntr);
                                    showCntrList(croCntrs);
                                }
                            } else {
                                // Types other than REF and HAZ need only the checks already passed
                                // above.
                                alertDialog.dismiss();
                                CROCntr croCntr = new CROCntr();

                                croCntr.setCntrSize(cnt_size_id);
                                croCntr.setCntrType(cnt_type_id);
                                croCntr.setCntrSize_nm(cnt_size_nm);
                                croCntr.setCntrType_nm(cnt_type_nm);
                                croCntr.setCntrQuantity(cnt_qty);
                                croCntr.setTemp(txt_temp.getText().toString().trim());
                                croCntr.setImoUnNo(txt_imo_no.getText().toString().trim());

                                croCntrs.add(croCntr);
                                showCntrList(croCntrs);
                            }

                        }
                    }

                });
                // Cancel only closes the dialog. croCntrs is unchanged, though the cnt_* fields
                // keep what the spinners last wrote.
                Button button2 = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
            }
        });
        // Styling happens after show because the buttons do not exist before then.
        alertDialog.show();
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg));
        positiveButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        positiveButton.setTextColor(Color.WHITE);
        Button nagativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        nagativeButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        nagativeButton.setTextColor(Color.WHITE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action bar's up arrow behaves like the back key, and other items go to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Rebuilds the container table from scratch on every call. It clears lytCntr, adds a header
     * row, then adds one row per entry with edit and delete icons. Each caller passes the croCntrs
     * field, which this parameter shadows, so the table mirrors that list.
     */
    private void showCntrList(final ArrayList<CROCntr> croCntrs) {
        lytCntr.removeAllViews();

        LinearLayout linearLayout = new LinearLayout(EditCROChaRequest.this);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 6f));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        TextView txt2_desc = new TextView(EditCROChaRequest.this);
        // Each of the six cells in a row has weight 1, so the columns split the row evenly and the
        // header labels line up with the values beneath them.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        txt2_desc.setLayoutParams(params);
        txt2_desc.setTextSize(15);
        txt2_desc.setTextColor(Color.GRAY);
        txt2_desc.setText("Type");
        txt2_desc.setGravity(Gravity.CENTER);
        linearLayout.addView(txt2_desc);
        TextView txt4_desc = new TextView(EditCROChaRequest.this);
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        txt4_desc.setLayoutParams(params4);
        txt4_desc.setTextSize(15);
        txt4_desc.setTextColor(Color.GRAY);
        txt4_desc.setText("Temp\nerature");
        txt4_desc.setGravity(Gravity.CENTER);
        linearLayout.addView(txt4_desc);
        TextView txt5_desc = new TextView(EditCROChaRequest.this);
        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        txt5_desc.setLayoutParams(params5);
        txt5_desc.setTextSize(15);
        txt5_desc.setTextColor(Color.GRAY);
        txt5_desc.setText("IMO/\nUN NO.");
        txt5_desc.setGravity(Gravity.CENTER);
        linearLayout.addView(txt5_desc);

        TextView txt3_desc = new TextView(EditCROChaRequest.this);
        LinearLayout.LayoutParams par3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        txt3_desc.setLayoutParams(par3);
        txt3_desc.setText("Size");
        txt3_desc.setTextSize(15);
        txt3_desc.setTextColor(Color.GRAY);
        txt3_desc.setGravity(Gravity.CENTER);
        linearLayout.addView(txt3_desc);
        TextView txt_desc = new TextView(EditCROChaRequest.this);
        LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        txt_desc.setLayoutParams(par);
        txt_desc.setText("Qty");
        txt_desc.setTextSize(15);
        txt_desc.setTextColor(Color.GRAY);
        txt_desc.setGravity(Gravity.CENTER);
        linearLayout.addView(txt_desc);
        TextView txt6_desc = new TextView(EditCROChaRequest.this);
        LinearLayout.LayoutParams par6 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        txt6_desc.setLayoutParams(par6);
        // The sixth header cell is blank; it sits above the edit and delete icons.
        txt6_desc.setText("");
        txt6_desc.setTextSize(15);
        txt6_desc.setTextColor(Color.GRAY);
        txt6_desc.setGravity(Gravity.CENTER);
        linearLayout.addView(txt6_desc);
        lytCntr.addView(linearLayout);
        // Cells follow the header order: type name, temperature, IMO/UN, size name, quantity, then
        // the icon cell.
        for (int loopPos = 0; loopPos < croCntrs.size(); loopPos++) {
            LinearLayout linearLayout2_crnt = new LinearLayout(EditCROChaRequest.this);
            linearLayout2_crnt.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 6f));
            linearLayout2_crnt.setOrientation(LinearLayout.HORIZONTAL);

            TextView txt2_desc_current = new TextView(EditCROChaRequest.this);
            LinearLayout.LayoutParams params2_current = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            txt2_desc_current.setLayoutParams(params2_current);
            txt2_desc_current.setTextSize(16);
            txt2_desc_current.setTextColor(Color.parseColor("#040404"));
            // Type and size show the names found when the row was loaded or chosen, not the ids
            // that are saved.
            txt2_desc_current.setText(croCntrs.get(loopPos).getCntrType_nm());
            txt2_desc_current.setGravity(Gravity.CENTER);
            linearLayout2_crnt.addView(txt2_desc_current);
            TextView txt4_desc_current = new TextView(EditCROChaRequest.this);
            LinearLayout.LayoutParams params4_current = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            txt4_desc_current.setLayoutParams(params4_current);
            txt4_desc_current.setTextSize(16);
            txt4_desc_current.setTextColor(Color.parseColor("#040404"));
            txt4_desc_current.setText(croCntrs.get(loopPos).getTemp());
            txt4_desc_current.setGravity(Gravity.CENTER);
            linearLayout2_crnt.addView(txt4_desc_current);
            TextView txt5_desc_current = new TextView(EditCROChaRequest.this);
            LinearLayout.LayoutParams params5_current = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            txt5_desc_current.setLayoutParams(params5_current);
            txt5_desc_current.setTextSize(16);
            txt5_desc_current.setTextColor(Color.parseColor("#040404"));
            txt5_desc_current.setText(croCntrs.get(loopPos).getImoUnNo());
            txt5_desc_current.setGravity(Gravity.CENTER);
            linearLayout2_crnt.addView(txt5_desc_current);

            TextView txt3_desc_current = new TextView(EditCROChaRequest.this);
            LinearLayout.LayoutParams par3_current = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            txt3_desc_current.setLayoutParams(par3_current);
            txt3_desc_current.setText(croCntrs.get(loopPos).getCntrSize_nm());
            txt3_desc_current.setTextSize(16);
            txt3_desc_current.setTextColor(Color.parseColor("#040404"));
            txt3_desc_current.setGravity(Gravity.CENTER);
            linearLayout2_crnt.addView(txt3_desc_current);

            TextView txt_desc_current = new TextView(EditCROChaRequest.this);
            LinearLayout.LayoutParams par_current = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            txt_desc_current.setLayoutParams(par_current);
            txt_desc_current.setText(croCntrs.get(loopPos).getCntrQuantity());
            txt_desc_current.setTextSize(16);
            txt_desc_current.setTextColor(Color.parseColor("#040404"));
            txt_desc_current.setGravity(Gravity.CENTER);
            linearLayout2_crnt.addView(txt_desc_current);


            LinearLayout linearLayout6_crnt = new LinearLayout(EditCROChaRequest.this);
            LinearLayout.LayoutParams par6_current = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            linearLayout6_crnt.setLayoutParams(par6_current);
            linearLayout6_crnt.setOrientation(LinearLayout.HORIZONTAL);
            ImageView lst_serv_del_crnt = new ImageView(EditCROChaRequest.this);
            // Each icon is 60 by 60 pixels with weight 0.5, and the two share the sixth cell.
            LinearLayout.LayoutParams lst_serv_del_crnt_par = new LinearLayout.LayoutParams(60, 60, 0.5f);
            lst_serv_del_crnt.setLayoutParams(lst_serv_del_crnt_par);
            lst_serv_del_crnt.setImageResource(R.drawable.ic_delete);
            linearLayout6_crnt.addView(lst_serv_del_crnt);
            linearLayout6_crnt.setPadding(5, 0, 10, 0);

            lst_serv_del_crnt.setVisibility(View.VISIBLE);
            ImageView lst_serv_edit_crnt = new ImageView(EditCROChaRequest.this);
            LinearLayout.LayoutParams lst_serv_edit_crnt_par = new LinearLayout.LayoutParams(60, 60, 0.5f);
            lst_serv_edit_crnt.setLayoutParams(lst_serv_edit_crnt_par);
            lst_serv_edit_crnt.setImageResource(R.drawable.ic_edit_one);
            linearLayout6_crnt.addView(lst_serv_edit_crnt);
            // This second setPadding replaces the one above, so the icon cell ends with 10 on the
            // left and 5 on the right.
            linearLayout6_crnt.setPadding(10, 0, 5, 0);

            lst_serv_edit_crnt.setVisibility(View.VISIBLE);
            linearLayout2_crnt.addView(linearLayout6_crnt);
            lst_serv_edit_crnt.setTag(loopPos);
            // The listeners capture the index at draw time. This stays correct because every
            // change to croCntrs redraws the table, so the indices always match the current list.
            final int finalI = loopPos;
            // Edit opens the row's values in addCntrPopUp2, which updates the entry at this index
            // in place.
            lst_serv_edit_crnt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    addCntrPopUp2(croCntrs.get(finalI), finalI);
                }
            });
            lst_serv_del_crnt.setTag(loopPos);
            lst_serv_del_crnt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Delete asks for confirmation first, and only Yes removes the row.
                    new AlertDialog.Builder(EditCROChaRequest.this)
                            .setMessage(getString(R.string.self_assign_confirm_msg))
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteCntr(croCntrs.get(finalI));

                                    dialog.dismiss();
                                }
                            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }

            });
            lytCntr.addView(linearLayout2_crnt);
        }
    }

    /**
     * Removes the first entry equal to the given row, since ArrayList.remove(Object) uses equals,
     * then redraws the table. The removed row drops out of the next save.
     */
    private void deleteCntr(CROCntr croCntr) {
        croCntrs.remove(croCntr);
        showCntrList(croCntrs);
    }

    /**
     * Opens the container dialog filled in from an existing row. Preselection seeds the shared
     * size and type fields with the row's current values, so pressing OK without touching a
     * spinner keeps them. OK writes every value into croCntrs.get(position) in place, keeping its
     * server ids and line number, then redraws.
     */
    private void addCntrPopUp2(final CROCntr croCntr, final int position) {
        LayoutInflater li2 = LayoutInflater.from(EditCROChaRequest.this);
        View view = li2.inflate(R.layout.lyt_cro_cntr_add, null);
        final AlertDialog.Builder alertDialogBuilder_cust2 = new AlertDialog.Builder(EditCROChaRequest.this, AlertDialog.THEME_HOLO_LIGHT);
        alertDialogBuilder_cust2.setPositiveButton(getString(R.string.ok_txt), (DialogInterface.OnClickListener) null);
        alertDialogBuilder_cust2.setNegativeButton(getString(R.string.cancel_txt), (DialogInterface.OnClickListener) null);
        alertDialogBuilder_cust2.setView(view);
        alertDialogBuilder_cust2.setCancelable(false);
        TextView l1 = (TextView) view.findViewById(R.id.l1);
        l1.setVisibility(View.GONE);
        final EditText txt_temp = (EditText) view.findViewById(R.id.edt_temp);
        final EditText txt_imo_no = (EditText) view.findViewById(R.id.edt_imo_no);

        // A row can still hold the literal text "null" if the server sent it as text. It is kept
        // out of the field so it is not saved back as a value.
        if (!croCntr.getTemp().equalsIgnoreCase("null")) {
            txt_temp.setText(croCntr.getTemp());
        }
        if (!croCntr.getImoUnNo().equalsIgnoreCase("null")) {
            txt_imo_no.setText(croCntr.getImoUnNo());
        }
        final Spinner spiner_cntr_size_cust = (Spinner) view.findViewById(R.id.spiner_cntr_size_cust);
        spiner_cntr_size_cust.setVisibility(View.GONE);
        ArrayAdapter<CroSpinnerData> cntSizeAdapter_cust = new ArrayAdapter<CroSpinnerData>(EditCROChaRequest.this, android.R.layout.simple_spinner_dropdown_item, cntnrSizeList);
        spiner_cntr_size_cust.setAdapter(cntSizeAdapter_cust);
        for (int i = 0; i < cntnrSizeList.size(); i++) {
            if (cntnrSizeList.get(i).getId().equalsIgnoreCase(croCntr.getCntrSize())) {
                spiner_cntr_size_cust.setSelection(i);
            }
        }
        spiner_cntr_size_cust.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                CroSpinnerData item = (CroSpinnerData) spiner_cntr_size_cust.getItemAtPosition(arg2);
                cnt_size_id_cust = item.getId();
                cnt_size_nm_cust = item.getName();

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        final EditText edt_ctr_qty = (EditText) view.findViewById(R.id.edt_ctr_qty);

        // Quantity is filled in here; temperature and IMO/UN were filled in above.
        edt_ctr_qty.setText(croCntr.getCntrQuantity());
        final Spinner spiner_cntr_size = (Spinner) view.findViewById(R.id.spiner_cntr_size);
        ArrayAdapter<CroSpinnerData> cntSizeAdapter = new ArrayAdapter<CroSpinnerData>(EditCROChaRequest.this, android.R.layout.simple_spinner_dropdown_item, cntnrSizeList);
        spiner_cntr_size.setAdapter(cntSizeAdapter);
        // Finds the row's size id in cntnrSizeList, selects it and seeds cnt_size_id and
        // cnt_size_nm from that entry. Example: a row size id "x" at index 3 selects index 3 and
        // takes both fields from that entry. With no match the spinner stays on position 0, and
        // the fields keep what was last written to them.
        for (int i = 0; i < cntnrSizeList.size(); i++) {
            if (cntnrSizeList.get(i).getId().equalsIgnoreCase(croCntr.getCntrSize())) {
                spiner_cntr_size.setSelection(i);
                cnt_size_id = cntnrSizeList.get(i).getId();
                cnt_size_nm = cntnrSizeList.get(i).getName();
            }
        }
        spiner_cntr_size.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                CroSpinnerData item = (CroSpinnerData) spiner_cntr_size.getItemAtPosition(arg2);
                cnt_size_id = item.getId();
                cnt_size_nm = item.getName();

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        final Spinner spiner_cntr_type = (Spinner) view.findViewById(R.id.spiner_cntr_type);
        ArrayAdapter<CroSpinnerData> cntTypeAdapter = new ArrayAdapter<CroSpinnerData>(EditCROChaRequest.this, android.R.layout.simple_spinner_dropdown_item, cntnrTypeList);
        spiner_cntr_type.setAdapter(cntTypeAdapter);
        // The same lookup seeds cnt_type_id and cnt_type_nm, which the REF and HAZ checks below
        // read.
        for (int i = 0; i < cntnrTypeList.size(); i++) {
            if (cntnrTypeList.get(i).getId().equalsIgnoreCase(croCntr.getCntrType())) {
                spiner_cntr_type.setSelection(i);
                cnt_type_id = cntnrTypeList.get(i).getId();
                cnt_type_nm = cntnrTypeList.get(i).getName();
            }
        }
        // Choosing another type overwrites the seeded values, so the checks apply to the new type.
        spiner_cntr_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                CroSpinnerData item = (CroSpinnerData) spiner_cntr_type.getItemAtPosition(arg2);
                cnt_type_id = item.getId();
                cnt_type_nm = item.getName();

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        final AlertDialog alertDialog = alertDialogBuilder_cust2.create();
        alertDialog.setTitle(getString(R.string.containers_details_txt));
        alertDialog.setCancelable(false);
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Quantity is read on each OK tap. The other values come from the shared
                        // fields and the two text fields at the moment of the tap.
                        cnt_qty = edt_ctr_qty.getText().toString();
                        if (v != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                        // In this dialog, unlike addCntrPopUp, there is no check on the
                        // placeholder size or type. Only the empty quantity check and the REF and
                        // HAZ rules apply.
                        if (cnt_qty.length() <= 0) {
                            edt_ctr_qty.setError(getString(R.string.field_is_required_msg));
                        } else if (cnt_type_nm.equalsIgnoreCase("REF")) {
                            // Text is trimmed for both the check and the stored value, so
                            // whitespace alone counts as empty.
                            if (txt_temp.getText().toString().trim().length() <= 0) {
                                txt_temp.setError("Temprature can't be blank.");
                            } else {
                                alertDialog.dismiss();

                                // Updates the existing object rather than replacing it, so fields
                                // not set here, such as croReqDtlsId and lineNo, keep their loaded
                                // values.
                                croCntrs.get(position).setCntrQuantity(cnt_qty);
                                croCntrs.get(position).setCntrType(cnt_type_id);
                                croCntrs.get(position).setCntrType_nm(cnt_type_nm);
                                croCntrs.get(position).setCntrSize(cnt_size_id);
                                croCntrs.get(position).setCntrSize_nm(cnt_size_nm);
                                croCntrs.get(position).setTemp(txt_temp.getText().toString().trim());
                                croCntrs.get(position).setImoUnNo(txt_imo_no.getText().toString().trim());

                                showCntrList(croCntrs);
                            }
                        } else if (cnt_type_nm.equalsIgnoreCase("HAZ")) {
                            if (txt_imo_no.getText().toString().trim().length() <= 0) {
                                txt_imo_no.setError("IMO/UN No can't be blank.");
                            } else {
                                alertDialog.dismiss();

                                croCntrs.get(position).setCntrQuantity(cnt_qty);
                                croCntrs.get(position).setCntrType(cnt_type_id);
                                croCntrs.get(position).setCntrType_nm(cnt_type_nm);
                                croCntrs.get(position).setCntrSize(cnt_size_id);
                                croCntrs.get(position).setCntrSize_nm(cnt_size_nm);
                                croCntrs.get(position).setTemp(txt_temp.getText().toString().trim());
                                croCntrs.get(position).setImoUnNo(txt_imo_no.getText().toString().trim());

                                showCntrList(croCntrs);
                            }
                        } else {
                            // Other types need only a quantity, and both optional fields are
                            // stored trimmed, as typed.
                            alertDialog.dismiss();

                            croCntrs.get(position).setCntrQuantity(cnt_qty);
                            croCntrs.get(position).setCntrType(cnt_type_id);
                            croCntrs.get(position).setCntrType_nm(cnt_type_nm);
                            croCntrs.get(position).setCntrSize(cnt_size_id);
                            croCntrs.get(position).setCntrSize_nm(cnt_size_nm);
                            croCntrs.get(position).setTemp(txt_temp.getText().toString().trim());
                            croCntrs.get(position).setImoUnNo(txt_imo_no.getText().toString().trim());

                            showCntrList(croCntrs);
                        }
                    }

                });
                Button button2 = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
            }
        });
        alertDialog.setTitle(getString(R.string.containers_details_txt));
        // Styling follows show because getButton returns the buttons only after the dialog exists.
        alertDialog.show();
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg));
        positiveButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        positiveButton.setTextColor(Color.WHITE);
        Button nagativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        nagativeButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        nagativeButton.setTextColor(Color.WHITE);
    }
}
