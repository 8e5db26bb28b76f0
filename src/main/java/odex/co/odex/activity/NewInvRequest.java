/*
 * Runs the invoice request form: onCreate wires the views, empties the local CTR and ATTACHMENT
 * tables, lets a subclass prefill through fillForm, draws both lists and starts the liner request.
 * Each server call is a local AsyncTask that builds a JSON body from SessionManager values in
 * doInBackground and handles the reply on the UI thread in onPostExecute. Containers and
 * attachments pass from their popup dialogs into the tables, and showCtrList and showAttList
 * redraw their sections from those tables after each insert. Submit reads the fields and both
 * tables into one payload, which putRequestIds and getSaveUrl let a subclass adjust, and ErrDialog
 * reports the outcome.
 */
package odex.co.odex.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;

import odex.co.odex.R;
import odex.co.odex.adapter.InvATTAdapter;
import odex.co.odex.adapter.InvCTRAdapter;
import odex.co.odex.database.SqlDbHelper;
import odex.co.odex.database.SqlHandler;
import odex.co.odex.model.InvAttach;
import odex.co.odex.model.InvCTR;
import odex.co.odex.model.SpinnerData;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.Config;
import odex.co.odex.utility.DateUtil;
import odex.co.odex.utility.FileDialog;
import odex.co.odex.utility.WebserviceTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form for a new invoice request. The liner list comes from the server, the containers and
 * attachments are kept in the CTR and ATTACHMENT tables until submit, and submit sends one JSON
 * request shaped like the invoice request details reply: blInfoVo for the BL, blInvReqVo for the
 * request. EditInvRequest reuses this form and overrides only the prefill, the URL and the ids.
 */
public class NewInvRequest extends AppCompatActivity {
    /**
     * Gets its adapter only when the liner reply is parsed; its selection listener keeps bnfId in
     * step with the chosen entry. Protected so a subclass can lock it.
     */
    protected Spinner spinner_liner_name;
    /**
     * Protected so a subclass can prefill them through setField. Their text is copied into the
     * String fields below only when Submit is pressed.
     */
    protected EditText input_bl_no, input_consignee_nm, input_gst_no, input_address, input_contact_no,
            input_email, input_storage_days;
    /**
     * Its visibility, not its text, decides whether Submit demands a tick: a hidden box is never
     * checked.
     */
    protected CheckBox chk_disclaimer;
    /**
     * titleView comes from the custom toolbar layout; the two texts open the container and
     * attachment popups.
     */
    protected TextView titleView, txt_add_ctr, txt_add_att;
    /**
     * Emptied and refilled on every redraw, so they always mirror the tables.
     */
    protected LinearLayout section_ctr, section_att;
    protected Button btnSubmit, btnCancel;
    /**
     * Holds the toolbar's notification icon, which setHeaderView hides.
     */
    protected ImageView logout;
    /**
     * One instance serves every request on this screen; each call passes its own URL and JSON
     * string.
     */
    protected WebserviceTask webserviceTask;
    protected SessionManager sessionManager;
    /**
     * sqlHandler does the reads and clearTable, while sqlDbHelper does the inserts and is closed
     * in onDestroy.
     */
    protected SqlHandler sqlHandler;
    protected SqlDbHelper sqlDbHelper;
    /**
     * bnfList stays null until the liner reply parses. attTypeList is fixed in initializeView and
     * its first entry is the default type in the attachment dialog.
     */
    protected ArrayList<SpinnerData> bnfList, attTypeList;
    /**
     * bnfId is "0" while the "Select One" entry is chosen. bnfNm, when set before the liner list
     * arrives, picks the entry shown once the list is loaded.
     */
    protected String bnfId = "0", bnfNm = "";
    /**
     * Snapshot of the form taken by the Submit click and read later by sendDataToServer's
     * background thread.
     */
    protected String blNo, consigneeNm, gstNo, address, contactNo, emailId, storageChargeDays;
    /**
     * Shared between the attachment spinner's listener and that dialog's OK handler; reset to the
     * first type each time the dialog opens.
     */
    private String attType;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * The order of calls matters: initializeView creates sqlHandler before clearTable uses it, and
     * fillForm runs before loadDropDown so a prefilled bnfNm is already set when the liner reply
     * is handled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_inv_request);
        setHeaderView();
        initializeView();
        // The tables outlive the screen, so a new form starts by emptying them.
        sqlHandler.clearTable();
        // Runs after the views are found, so an override can write into them.
        fillForm();
        showCtrList();
        showAttList();
        // The reply arrives after onCreate returns, so the listener below is already attached when
        // the adapter is set.
        loadDropDown();

        // A Spinner also reports its starting selection, so setting the adapter brings position 0
        // here and resets bnfId to "0"; setSpinnerData then brings the prefilled liner here too,
        // which fetches its disclaimer.
        spinner_liner_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerData spinnerData = (SpinnerData) parent.getItemAtPosition(position);
                // The placeholder's id is "0", which every check below treats as no liner.
                bnfId = spinnerData.getId();
                // Each liner has its own disclaimer. The placeholder has none.
                if ("0".equalsIgnoreCase(bnfId)) {
                    chk_disclaimer.setVisibility(View.GONE);
                } else {
                    // Submit waits for the disclaimer reply of the chosen liner.
                    btnSubmit.setEnabled(false);
                    // The request takes the id chosen now; each reply enables Submit again.
                    getDisclaimer(bnfId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The BL number is checked when the user leaves the field with text in it.
        input_bl_no.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Both conditions must hold: gaining focus, or leaving the field blank, sends
                // nothing. The trimmed text is what gets checked.
                if (!hasFocus && !TextUtils.isEmpty(input_bl_no.getText().toString().trim())) {
                    isBLNoExist(input_bl_no.getText().toString().trim());
                }
            }
        });

        txt_add_ctr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new dialog; a row is stored only when its OK passes.
                addCtrPopUp();
            }
        });

        txt_add_att.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the container popup: nothing is stored until OK finds a readable file.
                addAttPopUp();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The form is read at submit time, so the text in the fields at that moment is
                // what is sent.
                blNo = input_bl_no.getText().toString().trim();
                // Unlike the BL number, these are sent as typed, spaces included, and may be
                // empty.
                consigneeNm = input_consignee_nm.getText().toString();
                gstNo = input_gst_no.getText().toString();
                address = input_address.getText().toString();
                contactNo = input_contact_no.getText().toString();
                emailId = input_email.getText().toString();
                storageChargeDays = input_storage_days.getText().toString();
                // Checks run in order and only the first failure is reported. The disclaimer
                // must be accepted only when the liner has one.
                if ("0".equalsIgnoreCase(bnfId)) {
                    Toast.makeText(NewInvRequest.this, "Liner is required.", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(blNo)) {
                    // The error appears on the field itself, so no toast is shown for this case.
                    input_bl_no.setError("This field is required.");
                } else if (chk_disclaimer.getVisibility() == View.VISIBLE && !chk_disclaimer.isChecked()) {
                    Toast.makeText(NewInvRequest.this, "Please check term and condition", Toast.LENGTH_SHORT).show();
                } else {
                    // The snapshot fields above are already filled when the background thread
                    // reads them.
                    sendDataToServer();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves without clearing the tables; the next form's onCreate empties them.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the helper used for the popups' inserts before the activity goes.
        sqlDbHelper.close();
        super.onDestroy();
    }

    /**
     * A new request starts empty. EditInvRequest fills the fields from its extras here.
     */
    protected void fillForm() {
    }

    /**
     * Read once by setHeaderView; a subclass returns its own title.
     */
    protected String getHeaderTitle() {
        return "New Invoice Request";
    }

    /**
     * The endpoint sendDataToServer posts to; a subclass returns the re-request URL.
     */
    protected String getSaveUrl() {
        return Config.URLMAIN + Config.URLINVREQ;
    }

    /**
     * A new request has no ids yet. EditInvRequest adds the ids of the request it re-sends.
     */
    protected void putRequestIds(JSONObject blInfoVo, JSONObject blInvReqVo) throws JSONException {
    }

    /**
     * Must run after setContentView. The custom toolbar view replaces the action bar's own title,
     * which is switched off.
     */
    private void setHeaderView() {
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        titleView = getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
        // getHeaderTitle is a virtual call, so a subclass's title appears here.
        titleView.setText(getHeaderTitle());
        titleView.setTextColor(Color.WHITE);
        logout = getSupportActionBar().getCustomView().findViewById(R.id.notification);
        // The notification icon from the shared toolbar layout is hidden on this screen.
        if (logout.getVisibility() == View.VISIBLE) {
            logout.setVisibility(View.GONE);
        }
    }

    /**
     * sessionManager, webserviceTask and the database helpers must exist before any request or
     * table access starts.
     */
    private void initializeView() {
        // Everything that talks to the server or the tables is created here, before any listener
        // can fire.
        sessionManager = new SessionManager(this);
        webserviceTask = new WebserviceTask();
        sqlHandler = new SqlHandler(this);
        // Built with SqlHandler's database name and version, the same constants the insert
        // statements' tables are named beside.
        sqlDbHelper = new SqlDbHelper(this, SqlHandler.DATABASE_NAME, null, SqlHandler.DATABASE_VERSION);
        spinner_liner_name = findViewById(R.id.spinner_liner_name);
        input_bl_no = findViewById(R.id.input_bl_no);
        input_consignee_nm = findViewById(R.id.input_consignee_nm);
        input_gst_no = findViewById(R.id.input_gst_no);
        input_address = findViewById(R.id.input_address);
        input_contact_no = findViewById(R.id.input_contact_no);
        input_email = findViewById(R.id.input_email);
        input_storage_days = findViewById(R.id.input_storage_days);
        chk_disclaimer = findViewById(R.id.chk_disclaimer);
        txt_add_ctr = findViewById(R.id.txt_add_ctr);
        txt_add_att = findViewById(R.id.txt_add_att);
        section_ctr = findViewById(R.id.section_ctr);
        section_att = findViewById(R.id.section_att);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnCancel = findViewById(R.id.btnCancel);
        // The disclaimer shows only once a liner with a disclaimer text is chosen.
        chk_disclaimer.setVisibility(View.GONE);

        // The attachment codes are the ones the invoice request details screen names.
        attTypeList = new ArrayList<>();
        // The order here is the order in the type spinner, and Bill Of Lading, being first, is the
        // default.
        addAttType("BOL", "Bill Of Lading");
        addAttType("AUTH_LETTER", "Authorization Letter");
        addAttType("ENDRSD_BOL", "Endorsed Bill Of Lading");
        addAttType("SHIP_BILL", "Shipping Bill");
        addAttType("HSS_AGRMENT", "HSS Agreement");
        addAttType("14_FREE_DAYS", "14 Free Days Letter");
        addAttType("CNT_UNDERTAKING", "Container Undertaking Copy");
        addAttType("VGM_ANXR1", "VGM-Annexure 1");
        addAttType("INS_POLICY", "Insurance Policy");
    }

    /**
     * The code is what the tables and the server receive as the attachment title; the label is
     * only shown.
     */
    private void addAttType(String code, String label) {
        SpinnerData spinnerData = new SpinnerData();
        spinnerData.setId(code);
        spinnerData.setName(label);
        attTypeList.add(spinnerData);
    }

    /**
     * Reverse lookup by code, case ignored: "AUTH_LETTER" gives "Authorization Letter". A code not
     * in the list comes back unchanged.
     */
    private String getAttLabel(String code) {
        for (SpinnerData spinnerData : attTypeList) {
            if (spinnerData.getId().equalsIgnoreCase(code)) {
                return spinnerData.getName();
            }
        }
        return code;
    }

    /**
     * Text from the server may be the word "null" for a JSON null; such a value leaves the field
     * empty.
     */
    protected void setField(EditText editText, String value) {
        // The check ignores case, so "NULL" also counts. A skipped value leaves whatever text the
        // field already had.
        if (value != null && !value.equalsIgnoreCase("null")) {
            editText.setText(value);
        }
    }

    /**
     * Loads the liner list. "Select One"/"0" comes first. When bnfNm is set, the entry with that
     * name is selected.
     */
    private void loadDropDown() {
        // A fresh local AsyncTask is built on every call, since each instance can run only once.
        class HttpAsyncTask extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                // Only session values go in the body; the liner list depends on the selected
                // location.
                JSONObject object = new JSONObject();
                try {
                    object.put("loginId", sessionManager.getLoginId());
                    object.put("authNo", sessionManager.getAuthNo());
                    object.put("locId", sessionManager.getSelectedLocationId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jsonString = object.toString();
                Log.e("input urls[0] ", ":" + urls[0]);
                // The reply text, as returned, is handed to onPostExecute on the UI thread.
                return webserviceTask.getWEbserviceResult(urls[0], jsonString);
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("inv dropdown request ", ":" + result);
                try {
                    JSONObject resObj = new JSONObject(result);
                    // getJSONArray throws when "bnfNmList" is missing, and the catch below then
                    // leaves the spinner without an adapter.
                    JSONArray bnrArray = resObj.getJSONArray("bnfNmList");
                    bnfList = new ArrayList<>();
                    SpinnerData spinnerData = new SpinnerData();
                    spinnerData.setId("0");
                    spinnerData.setName("Select One");
                    // Placed first so that position 0, the spinner's starting selection, means no
                    // liner.
                    bnfList.add(spinnerData);
                    for (int i = 0; i < bnrArray.length(); i++) {
                        spinnerData = new SpinnerData();
                        JSONObject obj = bnrArray.getJSONObject(i);
                        spinnerData.setId(obj.getString("bnfId"));
                        spinnerData.setName(obj.getString("bnfNm"));
                        bnfList.add(spinnerData);
                    }
                    // ArrayAdapter shows each item's toString(), the same text setSpinnerData
                    // compares against.
                    ArrayAdapter<SpinnerData> bAdapter = new ArrayAdapter<SpinnerData>(NewInvRequest.this,
                            R.layout.spinner_item, bnfList);
                    bAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner_liner_name.setAdapter(bAdapter);
                    // bnfNm is empty unless a subclass set it, so a new form stays on "Select
                    // One".
                    if (!TextUtils.isEmpty(bnfNm)) {
                        setSpinnerData(spinner_liner_name, bnfNm);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        String url = Config.URLMAIN + Config.URLINVDROPDOWN;
        new HttpAsyncTask().execute(url);
    }

    /**
     * Asks for the chosen liner's disclaimer. A reply with status 1 and a text shows the
     * disclaimer checkbox unticked; anything else hides it.
     */
    private void getDisclaimer(final String bnfId) {
        // Fetches the disclaimer for one liner id; called on every non-placeholder selection.
        class HttpAsyncTask extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... urls) {
                JSONObject object = new JSONObject();
                try {
                    object.put("loginId", sessionManager.getLoginId());
                    object.put("authNo", sessionManager.getAuthNo());
                    object.put("locId", sessionManager.getSelectedLocationId());
                    // The id captured at selection time, not the field's later value.
                    object.put("bnfId", bnfId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jsonString = object.toString();
                Log.e("input urls[0] ", ":" + urls[0]);
                return webserviceTask.getWEbserviceResult(urls[0], jsonString);
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("disclaimer request ", ":" + result);
                // Enabled again before parsing, so even a reply that fails to parse does not leave
                // Submit locked.
                btnSubmit.setEnabled(true);
                // Reset before parsing so the previous liner's text and tick never carry over to
                // this one.
                chk_disclaimer.setVisibility(View.GONE);
                chk_disclaimer.setChecked(false);
                try {
                    JSONObject resObj = new JSONObject(result);
                    // optInt gives 0 for a missing status and optString gives "" for a missing
                    // text, so either case hides the box. A JSON null comes back from optString as
                    // the word "null", hence the extra check.
                    int status = resObj.optInt("status");
                    String disclaimer = resObj.optString("disclaimer");
                    if (status == 1 && !TextUtils.isEmpty(disclaimer) && !disclaimer.equalsIgnoreCase("null")) {
                        chk_disclaimer.setText(disclaimer);
                        chk_disclaimer.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        String url = Config.URLMAIN + Config.URLDISCLAIMER;
        new HttpAsyncTask().execute(url);
    }

    /**
     * Asks whether the BL number is known. When it is not, the server's msg is shown, with the
     * choice to be notified once the BL's IGM is filed.
     */
    private void isBLNoExist(final String blNo) {
        // Checks one BL number against the liner chosen at the time the request is built.
        class HttpAsyncTask extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... urls) {
                JSONObject object = new JSONObject();
                try {
                    object.put("loginId", sessionManager.getLoginId());
                    object.put("authNo", sessionManager.getAuthNo());
                    object.put("pyrId", sessionManager.getPYRId());
                    object.put("locId", sessionManager.getSelectedLocationId());
                    // The placeholder is sent as an empty string rather than "0"; the field is
                    // read when the body is built, so a liner chosen after typing the BL number is
                    // used.
                    object.put("bnfId", "0".equalsIgnoreCase(bnfId) ? "" : bnfId);
                    object.put("blNo", blNo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jsonString = object.toString();
                Log.e("input urls[0] ", ":" + urls[0]);
                return webserviceTask.getWEbserviceResult(urls[0], jsonString);
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("isBLNoExist Result ", ":" + result);
                try {
                    final JSONObject object = new JSONObject(result);
                    // getBoolean throws when the flag is missing, and then nothing is shown.
                    if (!object.getBoolean("isBLNoExist")) {
                        // A true flag shows nothing at all; only an unknown BL number raises this
                        // dialog.
                        new AlertDialog.Builder(NewInvRequest.this)
                                .setMessage(object.optString("msg"))
                                .setPositiveButton("Notify Me", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                        // Passes the same trimmed BL number that was checked.
                                        saveBlIGMNotification(blNo);
                                    }
                                })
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
        String url = Config.URLMAIN + Config.URLISAPIBLNOEXIST;
        new HttpAsyncTask().execute(url);
    }

    /**
     * Registers for a notice once the BL's IGM is filed. The server's msg is shown as a toast.
     */
    private void saveBlIGMNotification(final String blNo) {
        // Registers the notice; its body matches the BL check's, so the server gets the same liner
        // and BL.
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                // A non-cancelable dialog keeps the user on this screen until the reply arrives.
                progressDialog = new ProgressDialog(NewInvRequest.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                JSONObject object = new JSONObject();
                try {
                    object.put("loginId", sessionManager.getLoginId());
                    object.put("authNo", sessionManager.getAuthNo());
                    object.put("pyrId", sessionManager.getPYRId());
                    object.put("locId", sessionManager.getSelectedLocationId());
                    object.put("bnfId", "0".equalsIgnoreCase(bnfId) ? "" : bnfId);
                    object.put("blNo", blNo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jsonString = object.toString();
                Log.e("input urls[0] ", ":" + urls[0]);
                return webserviceTask.getWEbserviceResult(urls[0], jsonString);
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("bl igm notification ", ":" + result);
                // Dismissed before parsing, so a bad reply does not leave the dialog up.
                progressDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(result);
                    // A missing msg gives optString's empty string, which shows as an empty toast.
                    Toast.makeText(NewInvRequest.this, object.optString("msg"), Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        String url = Config.URLMAIN + Config.URLBLIGMNOTIFICATION;
        new HttpAsyncTask().execute(url);
    }

    /**
     * Dialog for one container. OK stays open with an error while the container number is empty;
     * otherwise it stores the row in the CTR table and redraws the list.
     */
    private void addCtrPopUp() {
        // Builds a new container form each time; its values live only in this dialog until OK.
        LayoutInflater li = LayoutInflater.from(this);
        // Inflated without a parent because the AlertDialog supplies the container.
        View promptsView = li.inflate(R.layout.lyt_add_inv_ctr, null);
        final EditText input_ctr_no = promptsView.findViewById(R.id.input_ctr_no);
        final EditText input_ctr_size = promptsView.findViewById(R.id.input_ctr_size);
        final EditText input_ctr_valid = promptsView.findViewById(R.id.input_ctr_valid);

        input_ctr_valid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date.
                Calendar myCalendar = Calendar.getInstance();
                int mYear = myCalendar.get(Calendar.YEAR);
                int mMonth = myCalendar.get(Calendar.MONTH);
                int mDay = myCalendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(NewInvRequest.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker gives a zero-based month, which is passed on unchanged to
                        // DateUtil for formatting.
                        input_ctr_valid.setText(DateUtil.setSelectedDateInSDF(year, monthOfYear, dayOfMonth));
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        // The dialog is already shown on return, which getButton needs before it can return the OK
        // button.
        final AlertDialog alertDialog = showFormDialog(promptsView, "Container Details");
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the container number is required and trimmed; size is trimmed but may be
                // empty, and the date is stored as shown, possibly empty.
                String ctrNo = input_ctr_no.getText().toString().trim();
                if (TextUtils.isEmpty(ctrNo)) {
                    input_ctr_no.setError("This field is required.");
                } else {
                    // The values are bound as arguments, so text with quotes is stored as typed
                    // instead of breaking the statement.
                    sqlDbHelper.getWritableDatabase().execSQL("INSERT INTO " + SqlDbHelper.DATABASE_TABLE + " ("
                                    + SqlDbHelper.CTR_NO + ", " + SqlDbHelper.CTR_SIZE + ", " + SqlDbHelper.CTR_VALID
                                    + ") VALUES (?, ?, ?)",
                            new Object[]{ctrNo, input_ctr_size.getText().toString().trim(),
                                    input_ctr_valid.getText().toString()});
                    alertDialog.dismiss();
                    // Redrawn from the table, so the new row appears with the stored ones.
                    showCtrList();
                }
            }
        });
    }

    /**
     * Shows a form dialog with OK and CANCEL. The caller attaches OK's handler after show, so a
     * failed check keeps the dialog open.
     */
    private AlertDialog showFormDialog(View promptsView, String title) {
        // The Holo light theme is applied to every form dialog from here.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setCancelable(false);
        // The null listener only makes the button appear; the caller's View listener replaces the
        // default click, which would dismiss the dialog.
        alertDialogBuilder.setPositiveButton("OK", null);
        alertDialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setTitle(title);
        alertDialog.show();
        // Styled after show, since the buttons do not exist before then.
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            Button button = alertDialog.getButton(which);
            button.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            button.setTextColor(Color.WHITE);
        }
        return alertDialog;
    }

    /**
     * Dialog for one attachment: its type, a .pdf file picked with FileDialog, and remarks. OK
     * stores the file content in the ATTACHMENT table and redraws the list.
     */
    private void addAttPopUp() {
        // Builds a new attachment form each time; nothing reaches the table until OK finds a
        // readable file.
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.lyt_add_inv_att, null);
        Spinner spinner_att_type = promptsView.findViewById(R.id.spinner_att_type);
        final TextView txt_file = promptsView.findViewById(R.id.txt_file);
        final EditText input_att_remarks = promptsView.findViewById(R.id.input_att_remarks);

        ArrayAdapter<SpinnerData> adapter = new ArrayAdapter<SpinnerData>(this, R.layout.spinner_item, attTypeList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_att_type.setAdapter(adapter);
        // Matches the spinner's first position, in case no selection is reported before OK is
        // pressed.
        attType = attTypeList.get(0).getId();
        spinner_att_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerData spinnerData = (SpinnerData) parent.getItemAtPosition(position);
                attType = spinnerData.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        txt_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full path is kept in txt_file and read back when the attachment is added.
                File mPath = Environment.getExternalStorageDirectory();
                // Opens at the root of external storage, offering files that end in .pdf.
                FileDialog fileDialog = new FileDialog(NewInvRequest.this, mPath, ".pdf");
                fileDialog.addFileListener(new FileDialog.FileSelectedListener() {
                    public void fileSelected(File file) {
                        txt_file.setText(file.toString());
                    }
                });
                fileDialog.showDialog();
            }
        });

        final AlertDialog alertDialog = showFormDialog(promptsView, "Attachment");
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty path skips reading, so data stays null and the toast below asks for a
                // file.
                String path = txt_file.getText().toString();
                String data = null;
                if (!TextUtils.isEmpty(path)) {
                    try {
                        // convertToByte returns null when the file cannot be opened or read, which
                        // leads to the same toast.
                        data = convertToByte(path);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if (data == null) {
                    Toast.makeText(NewInvRequest.this, "Please choose a file", Toast.LENGTH_SHORT).show();
                } else {
                    sqlDbHelper.getWritableDatabase().execSQL("INSERT INTO " + SqlDbHelper.DATABASE_TABLE2 + " ("
                                    + SqlDbHelper.ATT_NM + ", " + SqlDbHelper.ATT_UPLOAD + ", " + SqlDbHelper.ATT_RMK
                                    + ", " + SqlDbHelper.ATT_BYTEARR + ") VALUES (?, ?, ?, ?)",
                            new Object[]{attType, new File(path).getName(),
                                    input_att_remarks.getText().toString(), data});
                    alertDialog.dismiss();
                    // Redrawn from the table, so the new attachment appears with the stored ones.
                    showAttList();
                }
            }
        });
    }

    /**
     * Reads the whole file at path into a string, one char per byte, as the other upload screens
     * send files. Returns null when the file cannot be read.
     */
    private String convertToByte(String path) throws UnsupportedEncodingException {
        // File.length() is 0 for a file that does not exist; opening it then throws and the method
        // returns null.
        File file = new File(path);
        byte[] b = new byte[(int) file.length()];
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            try {
                fileInputStream.read(b);
            } finally {
                fileInputStream.close();
            }
            // ISO-8859-1 maps each byte 0 to 255 to the char with that same value, so byte 0xE9
            // becomes char U+00E9 and the string has exactly one char per byte.
            return new String(b, "ISO-8859-1");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * Rebuilds section_ctr from the CTR table through InvCTRAdapter.
     */
    protected void showCtrList() {
        // Redraws the container section from whatever the CTR table holds now, including an empty
        // table.
        ArrayList<InvCTR> ctrList = new ArrayList<>();
        // Columns are looked up by name, so the column order of SELECT * does not matter.
        Cursor cursor = sqlHandler.selectQuery("SELECT * FROM " + SqlDbHelper.DATABASE_TABLE);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                InvCTR invCTR = new InvCTR();
                invCTR.setCtr_no(cursor.getString(cursor.getColumnIndex(SqlDbHelper.CTR_NO)));
                invCTR.setCtr_size(cursor.getString(cursor.getColumnIndex(SqlDbHelper.CTR_SIZE)));
                invCTR.setValid_till(cursor.getString(cursor.getColumnIndex(SqlDbHelper.CTR_VALID)));
                ctrList.add(invCTR);
            }
            cursor.close();
        }
        InvCTRAdapter invCTRAdapter = new InvCTRAdapter(this, ctrList);
        // Cleared before re-adding, or every redraw would append a second copy of the rows.
        section_ctr.removeAllViews();
        for (int i = 0; i < invCTRAdapter.getCount(); i++) {
            // A null convertView makes the adapter build each row afresh, as the rows are added
            // straight to the layout.
            section_ctr.addView(invCTRAdapter.getView(i, null, section_ctr));
        }
    }

    /**
     * Rebuilds section_att from the ATTACHMENT table through InvATTAdapter. InvAttach has no
     * setters, so the rows are turned into its fields (attachment, upload, remarks) by Gson, the
     * way a stored attachment list is read back.
     */
    protected void showAttList() {
        // Only the three shown columns are read; the file content stays in the table.
        JSONArray rows = new JSONArray();
        Cursor cursor = sqlHandler.selectQuery("SELECT " + SqlDbHelper.ATT_NM + ", " + SqlDbHelper.ATT_UPLOAD + ", "
                + SqlDbHelper.ATT_RMK + " FROM " + SqlDbHelper.DATABASE_TABLE2);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    JSONObject row = new JSONObject();
                    // The stored code is turned into its label for display: "SHIP_BILL" shows as
                    // "Shipping Bill".
                    row.put("attachment", getAttLabel(cursor.getString(cursor.getColumnIndex(SqlDbHelper.ATT_NM))));
                    row.put("upload", cursor.getString(cursor.getColumnIndex(SqlDbHelper.ATT_UPLOAD)));
                    row.put("remarks", cursor.getString(cursor.getColumnIndex(SqlDbHelper.ATT_RMK)));
                    rows.put(row);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cursor.close();
        }
        Type type = new TypeToken<ArrayList<InvAttach>>() {
        }.getType();
        // Gson fills InvAttach fields from keys with the same names; an empty array gives an empty
        // list and no rows.
        ArrayList<InvAttach> attList = new Gson().fromJson(rows.toString(), type);
        InvATTAdapter invATTAdapter = new InvATTAdapter(this, attList);
        section_att.removeAllViews();
        for (int i = 0; i < invATTAdapter.getCount(); i++) {
            section_att.addView(invATTAdapter.getView(i, null, section_att));
        }
    }

    /**
     * Builds the whole request from the snapshot fields and both tables, then posts it to
     * getSaveUrl.
     */
    private void sendDataToServer() {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                // Disabled until the reply, so a second tap cannot send the request twice.
                btnSubmit.setEnabled(false);
                progressDialog = new ProgressDialog(NewInvRequest.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                JSONObject object = new JSONObject();
                JSONObject blInfoVo = new JSONObject();
                JSONObject blInvReqVo = new JSONObject();
                try {
                    // Session values travel in blInfoVo together with the liner and BL number.
                    blInfoVo.put("loginId", sessionManager.getLoginId());
                    blInfoVo.put("authNo", sessionManager.getAuthNo());
                    blInfoVo.put("pyrId", sessionManager.getPYRId());
                    blInfoVo.put("locId", sessionManager.getSelectedLocationId());
                    blInfoVo.put("usrTp", sessionManager.getUserTpe());
                    blInfoVo.put("compTp", sessionManager.getcompTpe());
                    // Submit only reaches here after a liner other than the placeholder was
                    // chosen.
                    blInfoVo.put("bnfId", bnfId);
                    blInfoVo.put("blNo", blNo);
                    blInvReqVo.put("consigneeNm", consigneeNm);
                    blInvReqVo.put("gstNo", gstNo);
                    blInvReqVo.put("address", address);
                    blInvReqVo.put("contactNo", contactNo);
                    blInvReqVo.put("emailId", emailId);
                    blInvReqVo.put("storageChargeDays", storageChargeDays);

                    // Containers and attachments go as the lists the details reply carries.
                    JSONArray blCntDtlsVoList = new JSONArray();
                    Cursor cursor = sqlHandler.selectQuery("SELECT * FROM " + SqlDbHelper.DATABASE_TABLE);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            JSONObject jo = new JSONObject();
                            // Each stored container becomes one object with the key names the
                            // details reply uses.
                            jo.put("cntNo", cursor.getString(cursor.getColumnIndex(SqlDbHelper.CTR_NO)));
                            jo.put("cntSize", cursor.getString(cursor.getColumnIndex(SqlDbHelper.CTR_SIZE)));
                            jo.put("validTill", cursor.getString(cursor.getColumnIndex(SqlDbHelper.CTR_VALID)));
                            blCntDtlsVoList.put(jo);
                        }
                        cursor.close();
                    }
                    blInvReqVo.put("blCntDtlsVoList", blCntDtlsVoList);

                    JSONArray blAttDtlsVoList = new JSONArray();
                    cursor = sqlHandler.selectQuery("SELECT * FROM " + SqlDbHelper.DATABASE_TABLE2);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            JSONObject jo = new JSONObject();
                            // The type code goes as attTitle, the file name as attNm, the remarks
                            // as attDesc and the content string as attByteArr.
                            jo.put("attTitle", cursor.getString(cursor.getColumnIndex(SqlDbHelper.ATT_NM)));
                            jo.put("attNm", cursor.getString(cursor.getColumnIndex(SqlDbHelper.ATT_UPLOAD)));
                            jo.put("attDesc", cursor.getString(cursor.getColumnIndex(SqlDbHelper.ATT_RMK)));
                            jo.put("attByteArr", cursor.getString(cursor.getColumnIndex(SqlDbHelper.ATT_BYTEARR)));
                            blAttDtlsVoList.put(jo);
                        }
                        cursor.close();
                    }
                    blInvReqVo.put("blAttDtlsVoList", blAttDtlsVoList);

                    // Called after both lists are in place and before the two objects are wrapped;
                    // the base version adds nothing.
                    putRequestIds(blInfoVo, blInvReqVo);
                    object.put("blInfoVo", blInfoVo);
                    object.put("blInvReqVo", blInvReqVo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jsonString = object.toString();
                Log.e("json input inv urls[0]", ":" + urls[0]);
                return webserviceTask.getWEbserviceResult(urls[0], jsonString);
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("inv req Result", ":" + result);
                // Both are undone before parsing, so the form is usable again whatever the reply
                // holds.
                btnSubmit.setEnabled(true);
                progressDialog.dismiss();
                try {
                    JSONObject resObj = new JSONObject(result);
                    // getInt throws when status is missing, which ends in the catch below and the
                    // generic error.
                    int status = resObj.getInt("status");
                    // Status 1 alone is not success; createSuccessFlag must also be true. Any
                    // other status shows the server's msg text instead.
                    if (status == 1) {
                        if (resObj.optBoolean("createSuccessFlag")) {
                            ErrDialog("Data save Successfully", 1);
                        } else {
                            ErrDialog("Some things goes wrong please try again later", 0);
                        }
                    } else {
                        ErrDialog(resObj.optString("msg"), 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ErrDialog("Some things goes wrong please try again later", 0);
                }
            }
        }
        // The URL comes from getSaveUrl, so the same task serves a new request and a re-request.
        new HttpAsyncTask().execute(getSaveUrl());
    }

    /**
     * Status 1 marks success: "Ok" empties the tables, opens the invoice request list again and
     * finishes this screen. Any other status only closes the dialog.
     */
    public void ErrDialog(String msg, final int status) {
        // Reports a submit outcome; the status passed in decides what Ok does.
        AlertDialog.Builder builder = new AlertDialog.Builder(NewInvRequest.this);
        builder.setMessage(msg)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if (status == 1) {
                            // Emptied before leaving so the next form does not start with this
                            // request's rows.
                            sqlHandler.clearTable();
                            Intent intent = new Intent(NewInvRequest.this, InvoiceRequestActivity.class);
                            // With CLEAR_TOP, an InvoiceRequestActivity already in the back stack
                            // is brought forward and the activities above it are closed.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    }
                })
                .show();
    }

    /**
     * Matches on the item's display text, ignoring case; the first match wins. If nothing matches,
     * the current selection is left unchanged.
     */
    protected void setSpinnerData(Spinner spinner, String value) {
        // Example: a value of "abc" selects an item shown as "ABC"; selecting it fires the
        // spinner's listener.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(value)) {
                spinner.setSelection(i);
                break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home button acts as Back, leaving the form without saving it.
            case android.R.id.home:
                // Same as the system Back: the form closes and nothing is saved.
                onBackPressed();
                return true;
        }
        // Other menu items go to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
