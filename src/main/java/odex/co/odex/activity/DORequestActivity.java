/*
 * Shows a list of DO requests loaded from a web service, with a text filter over the loaded rows,
 * pull-to-refresh, and an Advance Search dialog. At startup, initializeViews runs searchDORequest
 * for a default date range. Its background task posts a JSON body built from session values and
 * the filter fields, and its result rebuilds parentArray, the beneficiary and status spinner
 * lists, and a fresh adapter. The dialog's spinners write their choices straight into the shared
 * filter fields, which Cancel restores and CustomListener normalises before it searches. Choosing
 * a beneficiary runs getSubLoc, which fills the dialog's location spinner, and tapping a row opens
 * a details screen.
 */
package odex.co.odex.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.leavjenn.smoothdaterangepicker.date.SmoothDateRangePickerFragment;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import odex.co.odex.R;
import odex.co.odex.adapter.DORequestAdapter;
import odex.co.odex.model.DORequest;
import odex.co.odex.model.SpinnerData;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.Config;
import odex.co.odex.utility.ConnectionDetector;
import odex.co.odex.utility.WebserviceTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the refresh listener and the click listener, so one onRefresh and one
 * onClick switch serve the swipe layout and every clickable view registered in initializeViews.
 */
public class DORequestActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private ConnectionDetector connectionDetector;
    private WebserviceTask webserviceTask;
    /**
     * Rows from the latest list response. Each response replaces the list instead of appending to
     * it. The list stays null until the first response arrives.
     */
    private ArrayList<DORequest> parentArray;
    private ListView listview_do_request;
    private SessionManager sessionManager;
    private LinearLayout l1;
    private TextView titleView, txtNodata;
    private ImageView clear;
    private EditText searchEditText;
    private ImageView lblfilter;
    private FloatingActionButton add_do_req;
    private DORequestAdapter doRequestAdapter;
    private TextView txt_fromdate, txt_todate;
    /**
     * The date range as dd-MM-yyyy text. It is set at startup and by a dialog search by date, and
     * it is reused by refresh and as the dialog's starting values.
     */
    private String toDt;
    private String fromDt;
    /**
     * The status and beneficiary hold spinner ids. Id "0" is the placeholder entry, which the code
     * turns into "" before a search, so the filter is left blank.
     */
    private String statusNm;
    private String bnfNm;
    /**
     * BL number of the last dialog search; when it is non-empty, refresh repeats the search
     * without dates.
     */
    private String srchBlNo;
    private EditText input_bl;
    /**
     * Holds the spinner label ("All", "No" or "Yes") while the dialog is open; CustomListener
     * turns it into "", "N" or "Y" before sending.
     */
    private String odexPymtDtls;
    /**
     * Starts empty, so no subLocId is sent until a location is chosen.
     */
    private String subLoc="";
    /**
     * Points at the location spinner of the most recently opened dialog; getSubLoc installs its
     * adapter there.
     */
    private Spinner spiner_loc;
    /**
     * Backs the dialog's beneficiary spinner. It is cleared and refilled on each list response,
     * and its first entry is the "Select One" placeholder with id "0".
     */
    ArrayList<SpinnerData> bnfList = new ArrayList<>();
    ArrayList<SpinnerData> statusList = new ArrayList<>();
    /**
     * Filled by getSubLoc, with an "All" entry of id "0" first.
     */
    ArrayList<SpinnerData> sublocationList = new ArrayList<>();
    ArrayAdapter<SpinnerData> arrayAdapterLoc;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump before the activity uses it, so views inflated here
        // go through ViewPump's inflation hooks.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_do_request);
        // initializeViews must run before the listeners below are attached, because it assigns
        // searchEditText and listview_do_request; it also starts the first search.
        setHeader();
        initializeViews();

        //filter the list as the search text changes
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                try {
                    // parentArray and the adapter stay null until the first list response, and
                    // only the clear icon is toggled before then.
                    if (parentArray != null && parentArray.size() > 0) {
                        // The adapter's Filter narrows the shown rows without touching
                        // parentArray.
                        doRequestAdapter.getFilter().filter(arg0);
                    }
                    // The clear icon is shown only while the box holds text.
                    if (searchEditText.getText().length() > 0) {
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        clear.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {


            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        listview_do_request.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the list's current adapter, so it is the row shown at the
                // tapped position.
                DORequest returnToBank = (DORequest) listview_do_request.getItemAtPosition(position);
                Intent intent = new Intent(DORequestActivity.this, DORequestDetailsActivity.class);
                // Both ids are taken from the tapped row and passed as extras to the details
                // screen.
                intent.putExtra("encBlInfoId", returnToBank.getEncBlInfoId());
                intent.putExtra("encBnfBlSubmitId", returnToBank.getEncBlSubmitId());
                startActivity(intent);
            }
        });

        // Logs an analytics custom event, tagged with the login id, each time the screen is
        // created.
        Answers.getInstance().logCustom(new CustomEvent("VIEW DO REQUEST LIST")
                .putCustomAttribute("username", sessionManager.getLoginId()));

    }

    private void initializeViews() {
        // These helpers must exist before the first search below, which uses all three.
        connectionDetector = new ConnectionDetector(this);
        webserviceTask = new WebserviceTask();
        sessionManager = new SessionManager(this);
        clear = findViewById(R.id.clear);
        clear.setOnClickListener(this);
        listview_do_request = findViewById(R.id.listview_do_request);
        l1 = findViewById(R.id.l1);
        l1.setOnClickListener(this);
        txtNodata = findViewById(R.id.txtNodata);
        searchEditText = findViewById(R.id.search_edttxt);
        lblfilter = findViewById(R.id.lblfilter);
        lblfilter.setOnClickListener(this);
        add_do_req = findViewById(R.id.add_do_req);
        add_do_req.setOnClickListener(this);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        //default range for the Do Request list: the last three days up to today

        Date cDate = new Date();

        // The same pattern CustomListener uses to parse the dialog dates, so the startup range
        // round-trips through the dialog.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Calendar c = Calendar.getInstance();
        // For example, if today is 10-03-2020, fromDt becomes 07-03-2020 and toDt becomes
        // 10-03-2020.
        c.add(Calendar.DATE, -3);
        toDt = sdf.format(cDate.getTime());
        fromDt = sdf.format(c.getTime());

        try {
            // Offline at startup, no request is made; parentArray stays null and no adapter is
            // set.
            if (connectionDetector.isConnectingToInternet()) {
                searchDORequest(fromDt, toDt, statusNm, bnfNm, srchBlNo, odexPymtDtls,subLoc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs one background request per call. The parameters are captured by the local task class,
     * and the URL is passed as params[0]; results land in parentArray, bnfList and statusList.
     */
    private void searchDORequest(String mFromDate, String mToDate, String statusNm, String bnfNm, String srchBlNo, String odexPymtDtls, String subLoc) {

        class HttpAsyncTask extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {
                // The refresh indicator shows while the request runs; onPostExecute turns it off.
                swipeRefreshLayout.setRefreshing(true);
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... params) {
                // json is the top-level request body, and json2 becomes its nested blSubmitVo
                // object.
                JSONObject json = new JSONObject();
                JSONObject json2 = new JSONObject();
                try {
                    // The session identity and location are sent with every list request.
                    json.put("loginId", sessionManager.getLoginId());
                    json.put("authNo", sessionManager.getAuthNo());
                    json.put("pyrId", sessionManager.getPYRId());
                    json.put("locId", sessionManager.getSelectedLocationId());
                    json.put("usrTp", sessionManager.getUserTpe());
                    json.put("compTp", sessionManager.getcompTpe());
                    // Optional filters are added only when non-empty, so a blank filter leaves its
                    // key out instead of sending an empty value.
                    if (!TextUtils.isEmpty(bnfNm)) {
                        json.put("bnfId", bnfNm);
                    }
                    if (!TextUtils.isEmpty(srchBlNo)) {
                        json.put("blNo", srchBlNo);
                    }
                    if (!TextUtils.isEmpty(odexPymtDtls)) {
                        json2.put("odexPymtDtls", odexPymtDtls);
                    }
                    if (!TextUtils.isEmpty(subLoc)) {
                        json2.put("subLocId", subLoc);
                    }
                    // The dates are always put, and they are "" for a search by BL number.
                    json.put("fromDt", mFromDate);
                    json.put("toDt", mToDate);
                    json.put("status", statusNm);
                    // The payment and drop-location filters travel nested under blSubmitVo. The
                    // object is always sent, even when empty.
                    json.put("blSubmitVo", json2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jsonString = json.toString();
                Log.e("input json ", ":" + jsonString);
                Log.e("input url ", ":" + params[0]);
                // A blocking call made on the background thread; the response text is handed to
                // onPostExecute.
                String response = webserviceTask.getWEbserviceResult(params[0], jsonString);
                return response;
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("DO Request ", ":" + result);
                swipeRefreshLayout.setRefreshing(false);
                try {
                    // A fresh list each time; setData builds a new adapter over it.
                    parentArray = new ArrayList<>();

                    // A body that is not JSON, or lacks a key read below, throws JSONException;
                    // the catch then skips setData, so the list view keeps its previous adapter.
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");

                    // Both spinner lists are cleared before the status check, so a response whose
                    // status is not 1 leaves them empty; searchDORequestDialog then adds a lone
                    // placeholder.
                    bnfList.clear();
                    statusList.clear();
                    if (status == 1) {

                        // These keys are read only when status is 1.
                        JSONObject jsonObject1 = jsonObject.getJSONObject("doRequestView");
                        JSONObject blSubmitVo = jsonObject1.getJSONObject("blSubmitVo");
                        // The grid data arrives as a string that holds a JSON array, so it is
                        // parsed a second time.
                        String blSubmitGridData = blSubmitVo.getString("blSubmitGridData");
                        JSONArray jsonArray = new JSONArray(blSubmitGridData);
                        // Either the list or the no-data text is visible, never both.
                        if (jsonArray.length()>0){
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject listTmp = jsonArray.getJSONObject(i);
                                DORequest returnItem = new DORequest(listTmp);
                                parentArray.add(returnItem);
                            }
                            listview_do_request.setVisibility(View.VISIBLE);
                            txtNodata.setVisibility(View.GONE);
                        }else{
                            listview_do_request.setVisibility(View.GONE);
                            txtNodata.setVisibility(View.VISIBLE);
                        }

                        JSONArray bnfNmList = jsonObject.getJSONArray("bnfNmList");
                        // The placeholder goes first, so position 0 means no beneficiary is
                        // chosen.
                        SpinnerData sp = new SpinnerData();
                        sp.setId("0");
                        sp.setName("Select One");
                        bnfList.add(sp);
                        for (int j = 0; j < bnfNmList.length(); j++) {
                            sp = new SpinnerData();
                            JSONObject bnfNm = bnfNmList.getJSONObject(j);
                            sp.setId(bnfNm.getString("bnfId"));
                            sp.setName(bnfNm.getString("bnfNm"));
                            bnfList.add(sp);
                        }

                        JSONArray blDocStatusList = jsonObject.getJSONArray("blDocStatusList");
                        // The "All" entry with id "0" goes first; CustomListener maps "0" to "" so
                        // no status filter applies.
                        SpinnerData sp2 = new SpinnerData();
                        sp2.setId("0");
                        sp2.setName("All");

                        statusList.add(sp2);
                        for (int k = 0; k < blDocStatusList.length(); k++) {
                            SpinnerData sp3 = new SpinnerData();
                            JSONObject blDocStatus = blDocStatusList.getJSONObject(k);
                            sp3.setId(blDocStatus.getString("codeId"));
                            sp3.setName(blDocStatus.getString("description"));
                            statusList.add(sp3);
                        }

                    } else {
                        listview_do_request.setVisibility(View.GONE);
                        txtNodata.setVisibility(View.VISIBLE);
                    }
                    // Runs for both status outcomes, so a status other than 1 installs an adapter
                    // over the empty list.
                    setData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        HttpAsyncTask task = new HttpAsyncTask();
        // The URL is the configured base plus the list path, read back as params[0].
        task.execute(Config.URLMAIN + Config.URLDOREQUESTLIST);
    }

    /**
     * Creates a new adapter over parentArray on each call; setItemsCanFocus lets focusable views
     * inside rows take focus.
     */
    private void setData() {
        listview_do_request.setItemsCanFocus(true);
        doRequestAdapter = new DORequestAdapter(this, parentArray);
        listview_do_request.setAdapter(doRequestAdapter);

    }

    private void setHeader() {

        // Sets the title inside the custom action bar layout.
        titleView = findViewById(R.id.titleOfActionBar);
        titleView.setText("DO Request");
        titleView.setTextColor(Color.WHITE);
    }

    /**
     * Refresh reuses the stored fields: the dates and BL number of the last Search (the startup
     * range before any), and the status, beneficiary and payment values as last left by a Search.
     */
    @Override
    public void onRefresh() {
        // Offline, the indicator that the swipe started is stopped at once; online, onPostExecute
        // stops it.
        if (connectionDetector.isConnectingToInternet()) {

            try {
                // A search by BL number is repeated without dates, as Advance Search sent it.
                if (TextUtils.isEmpty(srchBlNo)) {
                    searchDORequest(fromDt, toDt, statusNm, bnfNm, srchBlNo, odexPymtDtls,subLoc);
                } else {
                    searchDORequest("", "", statusNm, bnfNm, srchBlNo, odexPymtDtls,subLoc);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Switches on the ids of the views registered in initializeViews.
        switch (v.getId()) {
            case R.id.l1:
                // l1 acts as the back control and closes this screen.
                finish();
                break;

            case R.id.clear:
                // Setting the text to "" also fires the TextWatcher, which hides this icon and
                // re-filters the list.
                searchEditText.setText("");
                try {
                    if (parentArray != null && parentArray.size() > 0) {
                        doRequestAdapter.getFilter().filter("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.add_do_req:
                // Opens the new-request screen; this list is not reloaded when the user returns.
                startActivity(new Intent(DORequestActivity.this, NewDORequest.class));
                break;

            case R.id.lblfilter:
                searchDORequestDialog();
                break;
        }

    }

    private void searchDORequestDialog() {
        // The spinner listeners write the fields as soon as a choice is made, so these snapshots
        // let Cancel put the previous values back.
        final String prevStatusNm = statusNm;
        final String prevBnfNm = bnfNm;
        final String prevOdexPymtDtls = odexPymtDtls;
        final String prevSubLoc = subLoc;
        // Inflated without a parent, because the AlertDialog provides the container.
        View view = LayoutInflater.from(this).inflate(R.layout.search_do_request, null);
        input_bl = view.findViewById(R.id.input_bl);
        LayoutInflater inflater = getLayoutInflater();
        View view1 = inflater.inflate(R.layout.header_dialog, null);
        TextView title = view1.findViewById(R.id.title);
        title.setText("Advance Search");
        txt_fromdate = view.findViewById(R.id.txt_fromdate);
        txt_todate = view.findViewById(R.id.txt_todate);

        final Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

        // The dialog opens with the range in fromDt/toDt: the startup range, or that of the last
        // dialog search.
        txt_fromdate.setText(fromDt);
        txt_fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both date fields open the same range picker, and a chosen range overwrites both
                // fields.
                SmoothDateRangePickerFragment smoothDateRangePickerFragment = SmoothDateRangePickerFragment.newInstance(
                        new SmoothDateRangePickerFragment.OnDateRangeSetListener() {
                            @Override
                            public void onDateRangeSet(SmoothDateRangePickerFragment view, int yearStart, int monthStart,
                                                       int dayStart, int yearEnd, int monthEnd,
                                                       int dayEnd) {
                                // The picker's month is zero-based, hence +1. Day and month are
                                // not zero-padded, so 5 March 2020 gives "5-3-2020";
                                // SimpleDateFormat still parses this with dd-MM-yyyy because the
                                // dashes separate the fields.
                                String fromDatetxt = dayStart + "-" + (monthStart + 1) + "-" + yearStart;
                                String toDatetxt = dayEnd + "-" + (monthEnd + 1) + "-" + yearEnd;
                                txt_todate.setText(toDatetxt);
                                txt_fromdate.setText(fromDatetxt);
                            }
                        });
                smoothDateRangePickerFragment.show(getFragmentManager(), "Datepickerdialog");
            }
        });

        txt_todate.setText(toDt);
        txt_todate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmoothDateRangePickerFragment smoothDateRangePickerFragment = SmoothDateRangePickerFragment.newInstance(
                        new SmoothDateRangePickerFragment.OnDateRangeSetListener() {
                            @Override
                            public void onDateRangeSet(SmoothDateRangePickerFragment view, int yearStart, int monthStart,
                                                       int dayStart, int yearEnd, int monthEnd,
                                                       int dayEnd) {
                                String fromDatetxt = dayStart + "-" + (monthStart + 1) + "-" + yearStart;
                                String toDatetxt = dayEnd + "-" + (monthEnd + 1) + "-" + yearEnd;
                                txt_todate.setText(toDatetxt);
                                txt_fromdate.setText(fromDatetxt);
                            }
                        });
                smoothDateRangePickerFragment.show(getFragmentManager(), "Datepickerdialog");
            }
        });

        // The list is empty when no list response with status 1 has arrived yet; a placeholder
        // keeps the spinner selectable.
        if (bnfList == null || bnfList.size() <= 0) {
            SpinnerData spinnerData = new SpinnerData();
            spinnerData.setId("0");
            spinnerData.setName("Select One");
            bnfList.add(spinnerData);
        }
        Spinner spiner_liner = view.findViewById(R.id.spiner_liner);
        ArrayAdapter<SpinnerData> arrayAdapter = new ArrayAdapter<SpinnerData>(this, R.layout.spinner_item, bnfList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiner_liner.setAdapter(arrayAdapter);
        // Spinner reports the initial selection to its listener after layout, so opening the
        // dialog sets bnfNm to "" and calls getSubLoc.
        spiner_liner.setSelection(0);
        spiner_liner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                SpinnerData spinnerData = (SpinnerData) parent.getItemAtPosition(position);
                // The placeholder id "0" is turned into "" here, so getSubLoc is sent an empty
                // beneficiary.
                bnfNm = spinnerData.getId();
                if (bnfNm.equalsIgnoreCase("0")) {
                    bnfNm = "";
                }
                // Reloads the location spinner for the chosen beneficiary, using the session's
                // selected location.
                getSubLoc(sessionManager.getSelectedLocationId(),bnfNm);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    if (statusList == null || statusList.size() <= 0) {
            SpinnerData spinnerData = new SpinnerData();
            spinnerData.setId("0");
            spinnerData.setName("All");
            statusList.add(spinnerData);
        }
        final Spinner spiner_status = view.findViewById(R.id.spiner_status);
        ArrayAdapter<SpinnerData> arrayAdapter1 = new ArrayAdapter<SpinnerData>(this, R.layout.spinner_item, statusList);
        arrayAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiner_status.setAdapter(arrayAdapter1);
        if (statusList != null) {
            spiner_status.setSelection(0);
        }
        spiner_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                SpinnerData spinnerData = (SpinnerData) parent.getItemAtPosition(position);
                // The raw id is stored; CustomListener later turns the placeholder "0" into "".
                statusNm = spinnerData.getId();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // CustomListener maps these labels by text to "", "N" and "Y", so renaming them means
        // changing that mapping too.
        String data[] = {"All", "No", "Yes"};
        Spinner spiner_odexPymtDtls = view.findViewById(R.id.spiner_odexPymtDtls);
        ArrayAdapter<String> arrayAdapterstatus = new ArrayAdapter<String>(this, R.layout.spinner_item, data);
        arrayAdapterstatus.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiner_odexPymtDtls.setAdapter(arrayAdapterstatus);
        spiner_odexPymtDtls.setSelection(0);
        spiner_odexPymtDtls.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Stores the label text, not the position.
                odexPymtDtls = parent.getItemAtPosition(position).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // No adapter is set here; getSubLoc installs one when its response arrives.
        spiner_loc = view.findViewById(R.id.spiner_loc);
        spiner_loc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                SpinnerData spinnerData = (SpinnerData) parent.getItemAtPosition(position);
                // Choosing "All" stores "0", which CustomListener clears to "".
                subLoc= spinnerData.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(DORequestActivity.this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setView(view);
        builder.setCustomTitle(view1);
        // Not cancelable, so the dialog closes only through its buttons, and every cancel goes
        // through the restore below.
        builder.setCancelable(false)
                .setPositiveButton("Search", new DialogInterface.OnClickListener() {
                    // Left empty on purpose. The real handler is attached after show(), because
                    // this default one would close the dialog even when validation fails.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        //Action for "Cancel".
                        statusNm = prevStatusNm;
                        bnfNm = prevBnfNm;
                        odexPymtDtls = prevOdexPymtDtls;
                        subLoc = prevSubLoc;
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
        // Looks up the platform's alertTitle id by name. It may be null under some themes, hence
        // the check.
        TextView title2 = alert.findViewById(getResources().getIdentifier("alertTitle", "id", "android"));
        if (title2 != null) {
            title2.setGravity(Gravity.CENTER);
        }

        // getButton returns the button only once the dialog is shown, so this must follow
        // alert.show(). CustomListener then decides when the dialog is dismissed.
        Button theButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        theButton.setOnClickListener(new CustomListener(alert));
        Button btnCncl = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        // Styles both buttons with the primary colour and white text.
        btnCncl.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg));
        btnCncl.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        btnCncl.setTextColor(Color.WHITE);
        Button btnCncl2 = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        btnCncl2.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        btnCncl2.setTextColor(Color.WHITE);
    }

    /**
     * Fetches the locations for a beneficiary and installs them in the open dialog's location
     * spinner, showing a non-cancelable progress dialog meanwhile.
     */
    public void getSubLoc(String locationId, String bnfNm){

        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(DORequestActivity.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }

            @Override
            protected String doInBackground(String... params) {
                JSONObject json = new JSONObject();
                try {
                    json.put("loginId", sessionManager.getLoginId());
                    json.put("authNo", sessionManager.getAuthNo());
                    json.put("locId", sessionManager.getSelectedLocationId());
                    // bnfId is sent even when it is "", which happens for the placeholder choice.
                    json.put("bnfId", bnfNm);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jsonString = json.toString();
                Log.e("input json ", ":" + jsonString);
                Log.e("input urls[0] ", ":" + params[0]);
                String response = webserviceTask.getWEbserviceResult(params[0], jsonString);
                return response;
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("suboc request ", ":" + result);
                // Dismissed before parsing, so a parse error cannot leave the progress dialog on
                // screen.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");

                    // On any other status, the location spinner keeps its previous adapter, or
                    // none.
                    if (status == 1) {
                        JSONArray subLocId = jsonObject.getJSONArray("subLocId");
                        // Cleared only on success, just before the "All" entry is added first.
                        sublocationList.clear();
                        SpinnerData spinnerData = new SpinnerData();
                        spinnerData.setId("0");
                        spinnerData.setName("All");
                        sublocationList.add(spinnerData);
                        if (subLocId.length()>0){
                            for (int i = 0; i < subLocId.length(); i++) {
                                JSONObject blDocStatus = subLocId.getJSONObject(i);
                                SpinnerData sp2 = new SpinnerData();
                                sp2.setId(blDocStatus.getString("mstSubLocId"));
                                sp2.setName(blDocStatus.getString("subLocNm"));
                                sublocationList.add(sp2);
                            }
                        }
                        // Setting a new adapter resets the spinner to position 0, which its
                        // listener reports, so subLoc becomes "0" ("All").
                        arrayAdapterLoc = new ArrayAdapter<SpinnerData>(DORequestActivity.this, android.R.layout.simple_spinner_dropdown_item, sublocationList);
                        arrayAdapterLoc.notifyDataSetChanged();
                        spiner_loc.setAdapter(arrayAdapterLoc);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        HttpAsyncTask task = new HttpAsyncTask();
        task.execute(Config.URLMAIN + Config.URLSUBLOC);
    }

    /**
     * Holds the dialog so that it is dismissed only after a valid search has started; on a
     * validation failure the dialog stays open.
     */
    public class CustomListener implements View.OnClickListener {
        private final Dialog dialog;

        public CustomListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {

            // Offline, the click does nothing and the dialog stays open.
            if (connectionDetector.isConnectingToInternet()) {
                try {
                    SimpleDateFormat dates = new SimpleDateFormat("dd-MM-yyyy");
                    Date fromDate;

                    // A date text that cannot be parsed throws ParseException, which is caught
                    // below; no search runs and the dialog stays open.
                    fromDate = dates.parse(txt_fromdate.getText().toString());
                    Date toDate = dates.parse(txt_todate.getText().toString());

                    // Whole days between the two dates, rounded so that a daylight-saving change
                    // does not lose a day; for example "01-01-2020" to "05-01-2020" gives 4, and
                    // the same day gives 0.
                    int diffFromDt = (int) Math.round((toDate.getTime() - fromDate.getTime()) / (24 * 60 * 60 * 1000.0));
                    String mFromDate = txt_fromdate.getText().toString();
                    String mToDate = txt_todate.getText().toString();
                    // The fields are normalised in place, so refresh later reuses the same cleaned
                    // values.
                    if (statusNm.equalsIgnoreCase("0")) {
                        statusNm = "";
                    }
                    if (bnfNm.equalsIgnoreCase("0")) {
                        bnfNm = "";
                    }
                    // For example, a "Yes" label becomes "Y", which searchDORequest sends nested
                    // as odexPymtDtls.
                    if (odexPymtDtls.equalsIgnoreCase("all")) {
                        odexPymtDtls = "";
                    } else if (odexPymtDtls.equalsIgnoreCase("yes")) {
                        odexPymtDtls = "Y";
                    } else if (odexPymtDtls.equalsIgnoreCase("no")) {
                        odexPymtDtls = "N";
                    }

                    if (subLoc.equalsIgnoreCase("0")) {
                        subLoc = "";
                    }

                    final String src_blNo = input_bl.getText().toString();
                    if (TextUtils.isEmpty(input_bl.getText().toString())) {
                        // Without a BL number, the range must span 0 to 9 days. For example,
                        // 01-01-2020 to 11-01-2020 gives 10, shows the toast, and keeps the dialog
                        // open.
                        if (diffFromDt >= 10 || diffFromDt < 0) {
                            Toast.makeText(DORequestActivity.this, "date difference should be less than equal to 10 day", Toast.LENGTH_LONG).show();
                        } else {
                            swipeRefreshLayout.setRefreshing(true);
                            if (!TextUtils.isEmpty(src_blNo)) {
                                mFromDate = "";
                                mToDate = "";
                            }
                            // The range and BL number are stored so that refresh and the next
                            // dialog reuse them.
                            fromDt = mFromDate;
                            toDt = mToDate;
                            srchBlNo = src_blNo;
                            searchDORequest(mFromDate, mToDate, statusNm, bnfNm, src_blNo, odexPymtDtls,subLoc);
                            dialog.dismiss();
                        }
                    } else {
                        // A search by BL number skips the date check and sends no dates. fromDt
                        // and toDt are left as they were, but refresh sends no dates while
                        // srchBlNo is set.
                        swipeRefreshLayout.setRefreshing(true);
                        // A later date search with an empty BL box resets this to "", so refresh
                        // goes back to sending dates.
                        srchBlNo = src_blNo;
                        searchDORequest("", "", statusNm, bnfNm, src_blNo, odexPymtDtls,subLoc);
                        dialog.dismiss();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
