/*
 * Collects the fields of a new CRO request and sends them to a web service. Dropdown data arrives
 * serialized in the starting intent and fills the spinners, whose listeners copy the chosen ids
 * and names into activity fields. Container rows are added through one dialog, changed through a
 * second, prefilled dialog, and removed from a table that showCntrList redraws after each change;
 * all three work on the shared croCntrs list. On submit the header fields are checked in a fixed
 * order. An AsyncTask then builds the JSON body from the fields and the list, posts it off the UI
 * thread and reports the reply in a dialog or toast.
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import odex.co.odex.R;
import odex.co.odex.model.CROCntr;
import odex.co.odex.model.CroSpinnerData;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.Config;
import odex.co.odex.utility.WebserviceTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click listener for the add-container link and the submit and back buttons;
 * onClick tells them apart by view id.
 */
public class NewCRORequest extends AppCompatActivity implements View.OnClickListener {

    private SessionManager sessionManager;
    private WebserviceTask webserviceTask;
    private Spinner txt_liner, txt_status, txt_cargo_tp, txt_empty_yard;
    private TextView txt_location, addCntr;
    private ImageView logout;
    EditText txt_booking_ref_no, txt_intra_ref_no, txt_request_date;
    AppCompatButton btnSubmit, btnBack;
    private LinearLayout lytCntr;
    private TextView titleView;
    private Spinner txt_sales_person;


    /**
     * Dropdown data taken from the starting intent. The adapters below display these lists
     * directly, so spinner positions and list indexes match one to one.
     */
    ArrayList<CroSpinnerData> bnfList,statusList,cntnrTypeList,cargoTypeList,cntnrSizeList,salesPerson,emptyYard;

    /**
     * The two cust fields are written only by the hidden custom-size spinner in the edit dialog.
     * bnf_id and bnf_nm hold the liner picked in txt_liner, and submit refuses a bnf_id of "0".
     */
    String cnt_size_id_cust = "", cnt_size_nm_cust = "", bnf_id = "", bnf_nm = "";
    String[] linerNm = {"MSC"};
    /**
     * Container rows for the request, in display order. The add dialog appends to it, the edit
     * dialog changes an entry in place and delete removes one. On submit each entry's index plus
     * one becomes its lineNo.
     */
    ArrayList<CROCntr> croCntrs = new ArrayList<>();
    private String temp = "", imoNo = "";
    /**
     * Last size, type and quantity reported by either container dialog. Both dialogs share these
     * fields, so each value comes from whichever spinner reported last.
     */
    String cnt_size_id = "", cnt_type_id = "", cnt_qty = "",cnt_size_nm = "", cnt_type_nm = "", sales_person_id = "", emptyYard_id = "";
    int count2 = 0;
    String intra_ref_no = "", booking_ref_no = "";
    String sales_person = "";
    /**
     * Id and name of the cargo type chosen in txt_cargo_tp; the id is sent as cargoTypeId.
     */
    String cargoTp = "", cargoTpName = "";
    String statusId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_cro);
        setHeaderView();
        webserviceTask = new WebserviceTask();
        // The session manager must exist before initializeView runs, because that method reads the
        // selected location name from it.
        sessionManager = new SessionManager(this);
        initializeView();
    }

    private void initializeView() {

        // These empty lists are replaced below by whatever the starting intent carries under each
        // key.
        emptyYard = new ArrayList<>();
        cntnrSizeList = new ArrayList<>();
        statusList = new ArrayList<>();
        cntnrTypeList = new ArrayList<>();
        cargoTypeList = new ArrayList<>();
        salesPerson = new ArrayList<>();
        bnfList = new ArrayList<>();
        addCntr = findViewById(R.id.addCntr);
        addCntr.setOnClickListener(this);


        Intent intent = getIntent();
        if (intent!=null) {
            // The keys here must match the ones the starting screen used when it put the lists
            // into the intent.
            bnfList = (ArrayList<CroSpinnerData>) intent.getSerializableExtra("bnfList");
            statusList = (ArrayList<CroSpinnerData>) intent.getSerializableExtra("statusList");
            cntnrTypeList = (ArrayList<CroSpinnerData>) intent.getSerializableExtra("cntnrTypeList");
            cargoTypeList = (ArrayList<CroSpinnerData>) intent.getSerializableExtra("cargoTypeList");
            cntnrSizeList = (ArrayList<CroSpinnerData>) intent.getSerializableExtra("cntnrSizeList");
            salesPerson = (ArrayList<CroSpinnerData>) intent.getSerializableExtra("salesPerson");
            emptyYard = (ArrayList<CroSpinnerData>) intent.getSerializableExtra("emptyYard");
        }

        txt_liner = findViewById(R.id.txt_liner);
        txt_location = findViewById(R.id.txt_location);
        // The location is display only. The request sends the selected location id from the
        // session, not this text.
        txt_location.setText(sessionManager.getSelectedLocationName());



        // A plain ArrayAdapter shows each CroSpinnerData through its toString, so that method
        // decides the text of each row.
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, bnfList);
        txt_liner.setAdapter(adapter);
        txt_liner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads from bnfList by position. This matches getItemAtPosition because the
                // adapter wraps that same list.
                CroSpinnerData ctnr = bnfList.get(i);
                bnf_id = ctnr.getId();
                bnf_nm = ctnr.getName();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });



        txt_cargo_tp = findViewById(R.id.txt_cargo_tp);
        txt_status = findViewById(R.id.txt_status);
        txt_empty_yard = findViewById(R.id.txt_empty_yard);


        // Empty-yard choices. The listener below keeps the chosen id in emptyYard_id.
        ArrayAdapter a = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, emptyYard);
        a.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        txt_empty_yard.setAdapter(a);
        txt_empty_yard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                CroSpinnerData p = (CroSpinnerData) txt_empty_yard.getItemAtPosition(i);
                emptyYard_id = p.getId();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Position 0 of the cargo list counts as no choice, because submit rejects a selected
        // position of 0.
        ArrayAdapter adapter2 = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, cargoTypeList);
        txt_cargo_tp.setAdapter(adapter2);
        txt_cargo_tp.setSelected(false);
        txt_cargo_tp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                CroSpinnerData p = (CroSpinnerData) txt_cargo_tp.getItemAtPosition(i);
                cargoTp = p.getId();
                cargoTpName = p.getName();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        ArrayAdapter adapter3 = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, statusList);
        txt_status.setAdapter(adapter3);
        // Starts the status spinner on the last entry of statusList and disables it, so the user
        // cannot change the status.
        txt_status.setSelection(statusList.size()-1);
        txt_status.setEnabled(false);
        txt_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                CroSpinnerData p = (CroSpinnerData) txt_status.getItemAtPosition(i);
                statusId = p.getId();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Holds the container table. showCntrList clears it and adds the header and one row per
        // entry each time.
        lytCntr = findViewById(R.id.lytCntr);

        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        txt_intra_ref_no = findViewById(R.id.txt_intra_ref_no);
        // AllCaps turns letters typed into the Inttra reference into upper case as they are
        // entered.
        txt_intra_ref_no.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        txt_request_date = findViewById(R.id.txt_request_date);
        // The shown request date is the time the screen opened. The request body uses a fresh
        // timestamp taken when it is sent.
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        String reqDate = simpleDateFormat.format(date);
        txt_request_date.setText(reqDate);

        txt_sales_person = findViewById(R.id.txt_sales_person);
        // Sales-person choices. As with cargo type, submit treats position 0 as no choice.
        ArrayAdapter adapter4 = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, salesPerson);
        txt_sales_person.setAdapter(adapter4);
        txt_sales_person.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                CroSpinnerData p = (CroSpinnerData) txt_sales_person.getItemAtPosition(i);
                sales_person_id = p.getId();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void setHeaderView() {
        // Replaces the default action bar title with the custom toolbar layout and keeps the home
        // arrow, which onOptionsItemSelected handles.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setDisplayShowTitleEnabled(false); //Disable the default title
        // Enable the custom layout
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // The custom view has to be set before getCustomView can be searched for the title and
        // icon views.
        getSupportActionBar().setCustomView(R.layout.toolbar);
        titleView = ((TextView) getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar));
        titleView.setText("New CRO Request");
        titleView.setTextColor(Color.WHITE);
        logout = ((ImageView) getSupportActionBar().getCustomView().findViewById(R.id.notification));
        // The notification icon in the shared toolbar is hidden on this screen.
        if (logout.getVisibility() == View.VISIBLE) {
            logout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id: the add link opens the container dialog, submit
        // validates and sends, back closes the activity.
        switch (view.getId()) {

            case R.id.addCntr:

                addCntrPopUp();

                break;

            case R.id.btnSubmit:

                // Captured into a field because doInBackground reads intra_ref_no later, on the
                // worker thread.
                intra_ref_no = txt_intra_ref_no.getText().toString();
                // Only the first failed check is reported. Example: with a liner chosen, an empty
                // reference and no containers, only the reference field shows its error.
                if (bnf_id.equalsIgnoreCase("0")) {
                    Toast.makeText(this, "Liner is required.", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(intra_ref_no)) {
                    txt_intra_ref_no.setError("This field is required.");
                } else if (txt_sales_person.getSelectedItemPosition() == 0) {
                    Toast.makeText(this, "Sales Person is required.", Toast.LENGTH_SHORT).show();
                } else if (txt_cargo_tp.getSelectedItemPosition() == 0) {
                    Toast.makeText(this, "Cargo Type is required.", Toast.LENGTH_SHORT).show();
                } else if (croCntrs.size() == 0) {
                    Toast.makeText(this, "Container Detail is required.", Toast.LENGTH_SHORT).show();
                } else {
                    saveCRORequest();

                }


                break;
            case R.id.btnBack:

                finish();
                break;


        }
    }

    /**
     * Declares a local AsyncTask so the JSON building and the blocking web call run off the UI
     * thread, while dialogs and toasts run on it.
     */
    private void saveCRORequest() {

        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                // Shows a modal progress dialog that cannot be cancelled by touch or back;
                // onPostExecute dismisses it.
                progressDialog = new ProgressDialog(NewCRORequest.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();

            }

            @Override
            protected String doInBackground(String... urls) {

                // Body shape: a single croReqVo object holding the header fields and, when rows
                // exist, the croReqDtlsVoList array.
                JSONObject mainObj = new JSONObject();
                JSONObject object = new JSONObject();
                JSONArray cntrArray = new JSONArray();
                //Date formate
                DateFormat dataFormatter = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                // The timestamp uses the same dd-MM-yyyy HH:mm pattern as the shown request date,
                // but it is taken at send time.
                Date today = Calendar.getInstance().getTime();
                String starDate = dataFormatter.format(today);
                try {
                    // Login, auth number and customer id come from the session and identify the
                    // caller to the service.
                    object.put("loginId", sessionManager.getLoginId());
                    object.put("authNo", sessionManager.getAuthNo());
                    object.put("customerId", sessionManager.getPYRId());
                    object.put("odexRefNo", "");
                    object.put("carrierId", bnf_id);
                    object.put("inttraRefNo", intra_ref_no);
                    object.put("croReqDt", starDate);
                    object.put("cargoTypeId", cargoTp);
                    // Status is always sent as the fixed "10", whatever the disabled status
                    // spinner shows.
                    object.put("stat", "10");
                    object.put("salesPersId", sales_person_id);
                    object.put("locationId", sessionManager.getSelectedLocationId());

                    if (croCntrs.size() > 0) {
                        for (int i = 0; i < croCntrs.size(); i++) {
                            JSONObject cntrObject = new JSONObject();
                            // Line numbers start at 1: the first row gets 1, the second 2, and so
                            // on.
                            cntrObject.put("lineNo", (i + 1));
                            cntrObject.put("cntnrTypeId", croCntrs.get(i).getCntrType());
                            cntrObject.put("cntnrQty", croCntrs.get(i).getCntrQuantity());
                            cntrObject.put("cntnrSizeId", croCntrs.get(i).getCntrSize());
                            cntrObject.put("temp", croCntrs.get(i).getTemp());
                            cntrObject.put("imoUnNo", croCntrs.get(i).getImoUnNo());
                            cntrArray.put(cntrObject);
                        }
                        object.put("croReqDtlsVoList", cntrArray);
                    }
                    // If any put throws, the catch below only logs it, and whatever had been
                    // filled in before is still sent.
                    mainObj.put("croReqVo", object);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String jsonString = mainObj.toString();
                // Only the target URL is logged here, not the body.
                Log.e("cro save json ", ":" + urls[0]);

                // Runs synchronously on the worker thread; the returned string goes to
                // onPostExecute unchanged.
                String response = webserviceTask.getWEbserviceResult(urls[0], jsonString);

                return response;
            }

            @Override
            protected void onPostExecute(String s) {

                Log.e("cro save request ", ":" + s);
                try {
                    // The dialog is dismissed before the reply is parsed, so it closes on both
                    // success and failure, and the finally block drops the reference.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    progressDialog = null;
                }
                try {
                    // A reply that is not JSON throws here and falls to the catch, which shows the
                    // generic wrong-output toast.
                    JSONObject result = new JSONObject(s);

                    // "error" and "createSuccessFlag" are optional and keep "" and false when
                    // missing. "status" is required. Without it getInt throws, and the outer
                    // catch shows the generic toast.
                    String e = "";
                    try {
                        e = result.getString("error");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    int status = result.getInt("status");
                    boolean cancelladd = false;

                    try {
                        cancelladd = result.getBoolean("createSuccessFlag");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }


                    // Success needs both conditions. Example:
                    // {"status":1,"createSuccessFlag":false} fails this test and is not 0, so it
                    // ends in the toast branch.
                    if (status == 1 && cancelladd) {
                        new AlertDialog.Builder(NewCRORequest.this)
                                .setMessage(getString(R.string.cro_request_submitted_msg))
                                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Closing the screen on OK returns the user to the
                                        // previous activity once the request is accepted.
                                        finish();
                                        dialog.dismiss();
                                    }
                                }).show();


                    } else if (status == 0) {
                        // For status 0 the server's error text is shown as is; when the field was
                        // absent this is the empty string.
                        new AlertDialog.Builder(NewCRORequest.this)
                                .setMessage(e)
                                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();

                    } else {
                        Toast.makeText(NewCRORequest.this, getString(R.string.wrong_output_msg), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(NewCRORequest.this, getString(R.string.wrong_output_msg), Toast.LENGTH_SHORT).show();
                }
            }
        }

        final HttpAsyncTask httpAsyncTask = new HttpAsyncTask();
        // The full URL is built from the two Config parts and reaches doInBackground as urls[0].
        httpAsyncTask.execute(Config.URLMAIN + Config.URLCROSAVE);

    }

    /**
     * Opens the dialog for adding one container row. Its spinners write the shared size and type
     * fields, and a valid OK appends a new CROCntr and redraws the table.
     */
    private void addCntrPopUp() {
        LayoutInflater li = LayoutInflater.from(NewCRORequest.this);
        View promptsView = li.inflate(R.layout.lyt_cro_cntr_add, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);

        // Both buttons get null listeners here so the real handlers can be attached in onShow.
        // Those handlers do not dismiss the dialog by themselves, which lets it stay open when a
        // check fails.
        alertDialogBuilder.setPositiveButton(getString(R.string.ok_txt), null);
        alertDialogBuilder.setNegativeButton(getString(R.string.cancel_txt), null);
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setCancelable(false);

        final EditText txt_temp = promptsView.findViewById(R.id.edt_temp);
        final EditText txt_imo_no = promptsView.findViewById(R.id.edt_imo_no);
        // The custom-size label and spinner in the shared layout are hidden; the add path never
        // reads them.
        TextView textView = promptsView.findViewById(R.id.l1);
        textView.setVisibility(View.GONE);
        Spinner spiner_cntr_size_cust = promptsView.findViewById(R.id.spiner_cntr_size_cust);
        spiner_cntr_size_cust.setVisibility(View.GONE);
        final EditText edt_ctr_qty = promptsView.findViewById(R.id.edt_ctr_qty);
        Spinner spiner_cntr_size = promptsView.findViewById(R.id.spiner_cntr_size);
        // Each spinner gets its own adapter over the shared size and type lists from the intent.
        ArrayAdapter a2 = new ArrayAdapter(NewCRORequest.this, android.R.layout.simple_spinner_dropdown_item, cntnrSizeList);
        spiner_cntr_size.setAdapter(a2);
        spiner_cntr_size.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Updates activity-wide fields, not locals, so the OK handler and the edit dialog
                // both read these values.
                CroSpinnerData ctnrSize = (CroSpinnerData) spiner_cntr_size.getItemAtPosition(i);
                cnt_size_id = ctnrSize.getId();
                cnt_size_nm = ctnrSize.getName();


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        Spinner spiner_cntr_type = promptsView.findViewById(R.id.spiner_cntr_type);
        ArrayAdapter typeAdapter = new ArrayAdapter(NewCRORequest.this, android.R.layout.simple_spinner_dropdown_item, cntnrTypeList);
        spiner_cntr_type.setAdapter(typeAdapter);
        spiner_cntr_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                CroSpinnerData ctnrType = (CroSpinnerData) spiner_cntr_type.getItemAtPosition(i);
                cnt_type_id = ctnrType.getId();
                cnt_type_nm = ctnrType.getName();


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // create alert dialog
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setTitle(getString(R.string.containers_details_txt));
        alertDialog.setCancelable(false);

        // Button listeners are set on show so that the dialog stays open when validation fails
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {

                // getButton only returns the buttons once the dialog is shown, which is why the
                // listeners are attached in onShow.
                Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Uses the clicked button's window token to hide the soft keyboard before
                        // validation messages appear.
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                        // Quantity, temperature and IMO text are read into fields at click time;
                        // quantity only has to be non-empty, and no numeric check is made.
                        cnt_qty = edt_ctr_qty.getText().toString();
                        temp = txt_temp.getText().toString();
                        imoNo = txt_imo_no.getText().toString();
                        // A size or type whose name equals the select_one_msg string counts as not
                        // chosen, and the dialog stays open with a toast.
                        if (cnt_size_nm.equalsIgnoreCase(getString(R.string.select_one_msg))) {
                            Toast.makeText(NewCRORequest.this, getString(R.string.pls_contasiner_size_msg), Toast.LENGTH_SHORT).show();
                        } else if (cnt_type_nm.equalsIgnoreCase(getString(R.string.select_one_msg))) {
                            Toast.makeText(NewCRORequest.this, getString(R.string.select_comtainer_type_msg), Toast.LENGTH_SHORT).show();
                        } else if (cnt_qty.length() <= 0) {
                            edt_ctr_qty.setError(getString(R.string.field_is_required_msg));
                        } else if (cnt_type_nm.equalsIgnoreCase("REF")) {
                            if (temp.trim().length() <= 0) {
                                txt_temp.setError("Temprature can't be blank.");
                            } else {
                                // The dialog closes only on the success paths; each one adds the
                                // row and then rebuilds the table so the index-based row listeners
                                // stay in step with the list.
                                dialog.dismiss();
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

                        } else if (cnt_type_nm.equalsIgnoreCase("HAZ")) {
                            if (imoNo.trim().length() <= 0) {
                                txt_imo_no.setError("IMO/UN No can't be blank.");
                            } else {
                                dialog.dismiss();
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
                            // The general path for other types stores temperature and IMO trimmed,
                            // so blank fields become empty strings.
                            dialog.dismiss();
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
                });// end click listener for save button

                // Cancel just closes the dialog; none of the shared fields are reset.
                Button b2 = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                b2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                    }
                });// end click listener for close button

            }
        });// end show listener

        // show dialog box, then set button colors
        alertDialog.show();
        // The colours are applied after show because the buttons do not exist before it;
        // setBackgroundColor replaces the drawable set just before it.
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg));
        positiveButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        positiveButton.setTextColor(Color.WHITE);
        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        negativeButton.setTextColor(Color.WHITE);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Makes the toolbar's up arrow behave like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds the whole container table from the list given: it clears lytCntr, adds one header
     * row, then adds one row per entry with delete and edit icons.
     */
    private void showCntrList(final ArrayList<CROCntr> croCntrs) {
        lytCntr.removeAllViews();
        // Every cell has weight 1 inside a horizontal row, so the six columns share the row width
        // equally.
        LinearLayout hllhearder2 = new LinearLayout(this);
        hllhearder2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 6));
        hllhearder2.setOrientation(LinearLayout.HORIZONTAL);

        final TextView tv18 = new TextView(this);

        tv18.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        tv18.setTextSize(15);
        tv18.setTextColor(Color.GRAY);
        tv18.setText("Type");
        tv18.setGravity(Gravity.CENTER);
        hllhearder2.addView(tv18);
        final TextView tvz = new TextView(this);

        tvz.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        tvz.setTextSize(15);
        tvz.setTextColor(Color.GRAY);
        // The line breaks split the long headers over two lines so they fit the narrow equal-width
        // columns.
        tvz.setText("Temp\nerature");
        tvz.setGravity(Gravity.CENTER);
        hllhearder2.addView(tvz);
        TextView imoUnNoHeader = new TextView(this);
        imoUnNoHeader.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        imoUnNoHeader.setTextSize(15);
        imoUnNoHeader.setTextColor(Color.GRAY);
        imoUnNoHeader.setText("IMO/\nUN NO.");
        imoUnNoHeader.setGravity(Gravity.CENTER);
        hllhearder2.addView(imoUnNoHeader);
        final TextView tvSizeHeader = new TextView(this);
        tvSizeHeader.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        tvSizeHeader.setText("Size");

        tvSizeHeader.setTextSize(15);
        tvSizeHeader.setTextColor(Color.GRAY);
        tvSizeHeader.setGravity(Gravity.CENTER);
        hllhearder2.addView(tvSizeHeader);
        final TextView tvQtyHeader = new TextView(this);

        tvQtyHeader.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        tvQtyHeader.setText("Qty");
        tvQtyHeader.setTextSize(15);
        tvQtyHeader.setTextColor(Color.GRAY);
        tvQtyHeader.setGravity(Gravity.CENTER);
        hllhearder2.addView(tvQtyHeader);

        // The empty sixth header cell sits above the column of delete and edit icons.
        final TextView tv5 = new TextView(this);

        tv5.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        tv5.setText("");
        tv5.setTextSize(15);
        tv5.setTextColor(Color.GRAY);
        tv5.setGravity(Gravity.CENTER);
        hllhearder2.addView(tv5);

        lytCntr.addView(hllhearder2);
        // Cells follow the header order: type name, temperature, IMO/UN number, size name and
        // quantity.
        for (int i = 0; i < croCntrs.size(); i++) {
            LinearLayout hllhearder = new LinearLayout(this);
            hllhearder.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 6));
            hllhearder.setOrientation(LinearLayout.HORIZONTAL);

            final TextView tv8 = new TextView(this);

            tv8.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            tv8.setTextSize(16);
            tv8.setTextColor(Color.parseColor("#040404"));
            tv8.setText(croCntrs.get(i).getCntrType_nm());
            tv8.setGravity(Gravity.CENTER);
            hllhearder.addView(tv8);

            final TextView tv = new TextView(this);

            tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            tv.setTextSize(16);
            tv.setTextColor(Color.parseColor("#040404"));
            tv.setText(croCntrs.get(i).getTemp());
            tv.setGravity(Gravity.CENTER);
            hllhearder.addView(tv);
            TextView imoUnNo = new TextView(this);
            imoUnNo.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            imoUnNo.setTextSize(16);
            imoUnNo.setTextColor(Color.parseColor("#040404"));
            imoUnNo.setText(croCntrs.get(i).getImoUnNo());
            imoUnNo.setGravity(Gravity.CENTER);
            hllhearder.addView(imoUnNo);
            final TextView tv2 = new TextView(this);
            tv2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            tv2.setText(croCntrs.get(i).getCntrSize_nm());

            tv2.setTextSize(16);
            tv2.setTextColor(Color.parseColor("#040404"));
            tv2.setGravity(Gravity.CENTER);
            hllhearder.addView(tv2);
            final TextView tv3 = new TextView(this);

            tv3.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            tv3.setText(croCntrs.get(i).getCntrQuantity());
            tv3.setTextSize(16);
            tv3.setTextColor(Color.parseColor("#040404"));
            tv3.setGravity(Gravity.CENTER);
            hllhearder.addView(tv3);

            // The icon holder is the sixth cell; each icon has a fixed 60 by 60 pixel size.
            LinearLayout hllv = new LinearLayout(this);
            hllv.setLayoutParams(new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            hllv.setOrientation(LinearLayout.HORIZONTAL);
            final ImageView img = new ImageView(this);
            img.setLayoutParams(new LinearLayout.LayoutParams(60
                    , 60, 0.50f));
            img.setImageResource(R.drawable.ic_delete);
            hllv.addView(img);
            hllv.setPadding(5, 0, 10, 0);
            img.setVisibility(View.VISIBLE);
            final ImageView img2 = new ImageView(this);
            img2.setLayoutParams(new LinearLayout.LayoutParams(60
                    , 60, 0.50f));
            img2.setImageResource(R.drawable.ic_edit_one);
            hllv.addView(img2);
            // This second setPadding call replaces the one above, so the holder ends up with 10 on
            // the left and 5 on the right.
            hllv.setPadding(10, 0, 5, 0);
            img2.setVisibility(View.VISIBLE);
            hllhearder.addView(hllv);
            img2.setTag(i);
            // The index is captured at draw time. It stays valid because every add, edit and
            // delete redraws the table from the current list.
            final int finalI1 = i;
            img2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Opens the edit dialog with this row's object and index; the dialog writes
                    // its changes back through that index.
                    addCntrPopUp2(croCntrs.get(finalI1), finalI1);
                }
            });

            img.setTag(i);
            final int finalI = i;
            img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Deletion asks for confirmation first; only Yes removes the row.
                    new AlertDialog.Builder(NewCRORequest.this)
                            .setMessage(getString(R.string.self_assign_confirm_msg))
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteCntr(croCntrs.get(finalI));
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();

                }
            });
            lytCntr.addView(hllhearder);

        }
    }

    /**
     * Removes the first element that equals the given object, according to List.remove(Object),
     * and then redraws the table so the remaining rows get new indexes.
     */
    private void deleteCntr(CROCntr croCntr) {
        croCntrs.remove(croCntr);
        showCntrList(croCntrs);
    }

    /**
     * Opens the same layout as the add dialog, prefilled from an existing row. A valid OK
     * overwrites the row at finalI1 in place, and the table is redrawn.
     */
    private void addCntrPopUp2(CROCntr croCntr, final int finalI1) {
        LayoutInflater li = LayoutInflater.from(NewCRORequest.this);
        View promptsView = li.inflate(R.layout.lyt_cro_cntr_add, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        alertDialogBuilder.setView(promptsView);
        TextView textView = promptsView.findViewById(R.id.l1);
        textView.setVisibility(View.GONE);
        final EditText txt_temp = promptsView.findViewById(R.id.edt_temp);
        final EditText txt_imo_no = promptsView.findViewById(R.id.edt_imo_no);

        // A stored value equal to the text "null", in any case, is treated as empty and is not put
        // in the field.
        if(!croCntr.getTemp().equalsIgnoreCase("null")){
            txt_temp.setText(croCntr.getTemp());
        }
        if(!croCntr.getImoUnNo().equalsIgnoreCase("null")){
            txt_imo_no.setText(croCntr.getImoUnNo());
        }
        // The custom-size spinner stays hidden, but it is still filled and set to the row's custom
        // size. Its listener fills only the cust fields, which the OK handler does not read.
        Spinner spiner_cntr_size_cust = promptsView.findViewById(R.id.spiner_cntr_size_cust);
        spiner_cntr_size_cust.setVisibility(View.GONE);
        ArrayAdapter a = new ArrayAdapter(NewCRORequest.this, android.R.layout.simple_spinner_dropdown_item, cntnrSizeList);
        spiner_cntr_size_cust.setAdapter(a);
        try {
            // Finds the position whose id matches the stored one. Example: with ids "0", "20",
            // "40" and a stored "40", the loop breaks at i = 2 and count2 = 2. This local count2
            // hides the field of the same name.
            int count2 = 0;
            for (int i=0; i<cntnrSizeList.size(); i++){
                Log.e("croCntr.getCntrSize()", croCntr.getCntr_cust_size());
                Log.e("data.getId()", cntnrSizeList.get(i).getId());
                if (croCntr.getCntr_cust_size().equalsIgnoreCase(cntnrSizeList.get(i).getId())) {
                    break;
                }
                count2++;
            }
            Log.e("==count==", ""+count2);

            // Any exception during the lookup is only logged, and the spinner keeps its default
            // position.
            spiner_cntr_size_cust.setSelection(count2);
        } catch (Exception e) {

            e.printStackTrace();
        }
        spiner_cntr_size_cust.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                CroSpinnerData ctnrSize = (CroSpinnerData) spiner_cntr_size_cust.getItemAtPosition(i);
                cnt_size_id_cust = ctnrSize.getId();
                cnt_size_nm_cust = ctnrSize.getName();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        final EditText edt_ctr_qty = promptsView.findViewById(R.id.edt_ctr_qty);
        // The quantity is prefilled with the row's current text.
        edt_ctr_qty.setText(croCntr.getCntrQuantity());
        Spinner spiner_cntr_size = promptsView.findViewById(R.id.spiner_cntr_size);
        ArrayAdapter a2 = new ArrayAdapter(NewCRORequest.this, android.R.layout.simple_spinner_dropdown_item, cntnrSizeList);
        spiner_cntr_size.setAdapter(a2);
        // Same search for the visible size spinner, matched against the row's size id.
        try {
            int count2 = 0;
            for (int i=0; i<cntnrSizeList.size(); i++){
                Log.e("croCntr.getCntrSize()", croCntr.getCntrSize());
                Log.e("data.getId()", cntnrSizeList.get(i).getId());
                if (croCntr.getCntrSize().equalsIgnoreCase(cntnrSizeList.get(i).getId())) {
                    break;
                }
                count2++;
            }
            Log.e("==count==", ""+count2);

            spiner_cntr_size.setSelection(count2);
        } catch (Exception e) {

            e.printStackTrace();
        }
        // The listener is attached after setSelection. It still receives the selection the spinner
        // reports, which loads the edited row's size into the shared fields.
        spiner_cntr_size.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                CroSpinnerData ctnrSize = (CroSpinnerData) spiner_cntr_size.getItemAtPosition(i);
                cnt_size_id = ctnrSize.getId();
                cnt_size_nm = ctnrSize.getName();


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        Spinner spiner_cntr_type = promptsView.findViewById(R.id.spiner_cntr_type);
        ArrayAdapter typeAdapter = new ArrayAdapter(NewCRORequest.this, android.R.layout.simple_spinner_dropdown_item, cntnrTypeList);
        spiner_cntr_type.setAdapter(typeAdapter);

        try {
            int count2 = 0;
            for (int i=0; i<cntnrTypeList.size(); i++){
                Log.e("croCntr.getCntrType()==", croCntr.getCntrType());
                Log.e("data.getId()==", cntnrTypeList.get(i).getId());
                if (croCntr.getCntrType().equalsIgnoreCase(cntnrTypeList.get(i).getId())) {
                    break;
                }
                count2++;
            }
            Log.e("==count2==", ""+count2);
            // Preselects the container type by the same id search over cntnrTypeList.
            spiner_cntr_type.setSelection(count2);

        } catch (Exception e) {
            e.printStackTrace();
        }
        spiner_cntr_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                CroSpinnerData ctnrType = (CroSpinnerData) spiner_cntr_type.getItemAtPosition(i);
                cnt_type_id = ctnrType.getId();
                cnt_type_nm = ctnrType.getName();


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Not registered with the builder. The positive button's own click listener below calls
        // it, so a failed check leaves the dialog open.
        final DialogInterface.OnClickListener okListener =
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                cnt_qty = edt_ctr_qty.getText().toString();
                                // Uses the activity's focused view to hide the keyboard, unlike
                                // the add dialog, which uses the clicked button.
                                View view = NewCRORequest.this.getCurrentFocus();
                                if (view != null) {
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                }
                                // The checks match the add dialog, but temperature and IMO are
                                // read straight from the fields here instead of through the shared
                                // temp and imoNo fields.
                                if (cnt_size_nm.equalsIgnoreCase(getString(R.string.select_one_msg))) {
                                    Toast.makeText(NewCRORequest.this, getString(R.string.pls_contasiner_size_msg), Toast.LENGTH_SHORT).show();
                                } else if (cnt_type_nm.equalsIgnoreCase(getString(R.string.select_one_msg))) {
                                    Toast.makeText(NewCRORequest.this, getString(R.string.select_comtainer_type_msg), Toast.LENGTH_SHORT).show();
                                } else if (cnt_qty.length() <= 0) {
                                    edt_ctr_qty.setError(getString(R.string.field_is_required_msg));
                                } else if (cnt_type_nm.equalsIgnoreCase("REF")) {
                                    if (txt_temp.getText().toString().trim().length() <= 0) {
                                        txt_temp.setError("Temprature can't be blank.");
                                    } else {
                                        dialog.dismiss();
                                        // Overwrites the existing object's fields instead of
                                        // creating a new one, so the row keeps its place and
                                        // lineNo in the list.
                                        croCntrs.get(finalI1).setCntrQuantity(cnt_qty);
                                        croCntrs.get(finalI1).setCntrType(cnt_type_id);
                                        croCntrs.get(finalI1).setCntrType_nm(cnt_type_nm);
                                        croCntrs.get(finalI1).setCntrSize(cnt_size_id);
                                        croCntrs.get(finalI1).setCntrSize_nm(cnt_size_nm);
                                        croCntrs.get(finalI1).setTemp(txt_temp.getText().toString().trim());
                                        croCntrs.get(finalI1).setImoUnNo(txt_imo_no.getText().toString().trim());
                                        showCntrList(croCntrs);
                                    }
                                } else if (cnt_type_nm.equalsIgnoreCase("HAZ")) {
                                    if (txt_imo_no.getText().toString().trim().length() <= 0) {
                                        txt_imo_no.setError("IMO/UN No can't be blank.");
                                    } else {
                                        dialog.dismiss();
                                        croCntrs.get(finalI1).setCntrQuantity(cnt_qty);
                                        croCntrs.get(finalI1).setCntrType(cnt_type_id);
                                        croCntrs.get(finalI1).setCntrType_nm(cnt_type_nm);
                                        croCntrs.get(finalI1).setCntrSize(cnt_size_id);
                                        croCntrs.get(finalI1).setCntrSize_nm(cnt_size_nm);
                                        croCntrs.get(finalI1).setTemp(txt_temp.getText().toString().trim());
                                        croCntrs.get(finalI1).setImoUnNo(txt_imo_no.getText().toString().trim());
                                        showCntrList(croCntrs);
                                    }
                                } else {
                                    dialog.dismiss();
                                    croCntrs.get(finalI1).setCntrQuantity(cnt_qty);
                                    croCntrs.get(finalI1).setCntrType(cnt_type_id);
                                    croCntrs.get(finalI1).setCntrType_nm(cnt_type_nm);
                                    croCntrs.get(finalI1).setCntrSize(cnt_size_id);
                                    croCntrs.get(finalI1).setCntrSize_nm(cnt_size_nm);
                                    croCntrs.get(finalI1).setTemp(txt_temp.getText().toString().trim());
                                    croCntrs.get(finalI1).setImoUnNo(txt_imo_no.getText().toString().trim());
                                    showCntrList(croCntrs);
                                }
                            }
                        };
        // The null positive listener is replaced after show by a view listener that calls
        // okListener.
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("OK", null)
                .setNegativeButton(getString(R.string.cancel_txt),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancel dismisses the dialog and leaves the row unchanged.
                                dialog.cancel();
                            }
                        });

        // create alert dialog
        final AlertDialog alertDialog2 = alertDialogBuilder.create();

        alertDialog2.setTitle(getString(R.string.containers_details_txt));

        // show it
        alertDialog2.show();
        // The buttons exist only after show, so styling and the custom OK listener are attached
        // here.
        Button positiveButton = alertDialog2.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg));
        positiveButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        positiveButton.setTextColor(Color.WHITE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the dialog itself so that okListener's dismiss calls close this edit
                // dialog.
                okListener.onClick(alertDialog2, DialogInterface.BUTTON_POSITIVE);
            }
        });
        Button negativeButton = alertDialog2.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        negativeButton.setTextColor(Color.WHITE);
    }


}
