/*
 * Shows the signed-in user's invoice requests in a list and lets the user filter it by text, open
 * one, start a new one, or run an advanced search. On creation it loads requests for the last ten
 * days from a web service. onCreate wires the views through initializeViews, which also sends the
 * first list request, and through setAllDropdown, which fetches the beneficiary choices later
 * shown in the search dialog. Both network calls run as AsyncTasks whose results land in shared
 * fields: bnfList for the dropdown and parentArray for the list, which setData wraps in a fresh
 * adapter. The search dialog keeps its choices in the fields status and bnfId and in the date
 * views, and CustomListener reads them to build the next query.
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
import android.view.MenuItem;
import android.view.MotionEvent;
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

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.leavjenn.smoothdaterangepicker.date.SmoothDateRangePickerFragment;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import odex.co.odex.R;
import odex.co.odex.adapter.InvoiceRequestAdapter;
import odex.co.odex.model.SpinnerData;
import odex.co.odex.model.ViewInvoiceRequest;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.Config;
import odex.co.odex.utility.ConnectionDetector;
import odex.co.odex.utility.WebserviceTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceRequestActivity extends AppCompatActivity {

    private ListView listview_inv_req;
    private TextView titleView;
    private FloatingActionButton add_inv_req;

    /**
     * Rows from the latest list response. It is null until the first response is parsed and is
     * replaced by a new list on each response.
     */
    private ArrayList<ViewInvoiceRequest> parentArray;
    private InvoiceRequestAdapter invoiceRequestAdapter;
    private EditText searchEditText;
    private ImageView clear;

    private ConnectionDetector connectionDetector;
    private WebserviceTask webserviceTask;
    private SessionManager sessionManager;
    /**
     * While true, onTouchEvent consumes touch events on the activity.
     */
    boolean refreshing = false;
    LinearLayout l1, header1;
    /**
     * fromDt and toDt start as today minus ten days and today, in dd-MM-yyyy form, and prefill the
     * search dialog's dates. status holds the selected status label, and after a search is
     * submitted it holds the server code instead.
     */
    String fromDt, toDt, locId, status, blNo;
    /**
     * Beneficiary id picked in the search dialog; "0" stands for the All entry and is left out of
     * the request.
     */
    String bnfId = "";
    /**
     * Beneficiary choices from the dropdown service, led by an All entry whose id is "0". It is
     * null until that response arrives.
     */
    ArrayList<SpinnerData> bnfList;
    /**
     * The date views belong to the most recently built search dialog; CustomListener reads and
     * parses their text.
     */
    TextView txt_fromdate, txt_todate, txtNodata;
    /**
     * BL number field of the most recently built search dialog, read by CustomListener.
     */
    EditText input_bl;

    /*---------------Wrap base context for ViewPump---------------*/
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so ViewPump can intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow behaves like the back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setHeader and initializeViews must follow setContentView because both look up views in
        // this layout. initializeViews also creates the session and network helpers that the
        // listeners below depend on.
        setContentView(R.layout.lyt_inv_request);
        setHeader();
        initializeViews();
        setAllDropdown();


        // The l1 layout acts as a back control and closes the activity.
        l1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });

        listview_inv_req.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The row object carries the encrypted ids, beneficiary, status and booking line
                // that the details screen needs. This activity finishes so it is not left beneath
                // the details screen.
                ViewInvoiceRequest item = (ViewInvoiceRequest) listview_inv_req.getItemAtPosition(position);
                Intent intent = new Intent(InvoiceRequestActivity.this, InvoiceDetailsActivity.class);
                intent.putExtra("encBlInfoId", item.getEncBlInfoId());
                intent.putExtra("encBlInvReqId", item.getEncBlInvReqId());
                intent.putExtra("bnfId", item.getBnfId());
                intent.putExtra("status", item.getStatus());
                intent.putExtra("bookLinId", item.getBookLinId());

                startActivity(intent);
                finish();
            }
        });

        add_inv_req.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the new request screen while this activity stays beneath it.
                Intent intent = new Intent(InvoiceRequestActivity.this, NewInvRequest.class);
                startActivity(intent);
            }
        });

        // The filter icon opens the advanced search dialog; errors while building it are only
        // logged.
        ImageView filter = (ImageView) findViewById(R.id.lblfilter);
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    searchInvoiceRequest();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text also fires the text watcher, and the explicit empty filter
                // restores all rows. If no response has arrived yet, parentArray is null, so the
                // exception is caught and logged.
                searchEditText.setText("");
                try {
                    if (parentArray.size() > 0)
                        invoiceRequestAdapter.getFilter().filter("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() >= 0) {
                    try {
                        // Filtering happens in the adapter on each keystroke, and only once rows
                        // exist. The clear icon is shown only while there is text.
                        if (parentArray != null && parentArray.size() > 0)
                            invoiceRequestAdapter.getFilter().filter(s);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (searchEditText.getText().length() > 0) {
                    clear.setVisibility(View.VISIBLE);
                } else {
                    clear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Records an analytics event for opening this list, tagged with the login id.
        Answers.getInstance().logCustom(new CustomEvent("INVOICE REQUEST LIST")
                .putCustomAttribute("username", sessionManager.getLoginId()));
    }

    /**
     * Fetches the beneficiary names for the search dialog's liner spinner, sending the login id,
     * auth number and selected location from the session.
     */
    private void setAllDropdown() {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... params) {
                String sResponse = null;
                JSONObject jdata = new JSONObject();
                try {

                    jdata.put("loginId", sessionManager.getLoginId());
                    jdata.put("authNo", sessionManager.getAuthNo());
                    jdata.put("locId", sessionManager.getSelectedLocationId());


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jsonData = jdata.toString();
                Log.e("URL ", ":" + params[0]);

                // Runs off the main thread; the raw response string, which may be null, goes to
                // onPostExecute.
                sResponse = webserviceTask.getWEbserviceResult(params[0], jsonData);

                return sResponse;
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("dropdown request ", ":" + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray arryJson = jsonObject.getJSONArray("bnfNmList");

                    // The list is rebuilt with All first, so spinner index 0 always maps to id
                    // "0"; a response with two beneficiaries yields three entries. On a JSON
                    // error, bnfList keeps whatever was added before the failure.
                    bnfList = new ArrayList<>();
                    SpinnerData t = new SpinnerData();
                    t.setId("0");
                    t.setName("All");
                    bnfList.add(t);
                    int i = 0;
                    while (i < arryJson.length()) {
                        t = new SpinnerData();
                        jsonObject = arryJson.getJSONObject(i);
                        t.setId(jsonObject.getString("bnfId"));
                        t.setName(jsonObject.getString("bnfNm"));
                        bnfList.add(t);
                        i++;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask();
        httpAsyncTask.execute(Config.URLMAIN + Config.URLINVDROPDOWN);
    }

    /**
     * Builds and shows the advanced search dialog with BL number, beneficiary, location, date
     * range and status inputs. Choices are written straight to activity fields as they change. The
     * Search button is handled by CustomListener, which validates the inputs and launches the
     * query.
     */
    void searchInvoiceRequest() {
        LayoutInflater layoutInflater = LayoutInflater.from(InvoiceRequestActivity.this);
        View promptView = layoutInflater.inflate(R.layout.lyt_alrt_inv_req, null);

        View view = getLayoutInflater().inflate(R.layout.header_dialog, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText("Advance Search");
        input_bl = promptView.findViewById(R.id.input_bl);

        Spinner spiner_liner = promptView.findViewById(R.id.spiner_liner);
        try {

            // If the dropdown response has not arrived, bnfList is null and this line throws. The
            // catch then skips the adapter and listener, so bnfId keeps its previous value.
            if (bnfList.size() > 0) {
                final ArrayAdapter<SpinnerData> dataAdapter2 = new ArrayAdapter<SpinnerData>(this, R.layout.spinner_item, bnfList);
                dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spiner_liner.setAdapter(dataAdapter2);
            }

            // Selecting index 0 makes the spinner report the All entry once laid out, which resets
            // bnfId to "0" each time the dialog opens.
            spiner_liner.setSelection(0);
            spiner_liner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1,
                                           int position, long id) {
                    SpinnerData spinnerData = (SpinnerData) arg0.getItemAtPosition(position);
                    bnfId = spinnerData.getId();
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        EditText input_location = promptView.findViewById(R.id.input_location);
        // The location is shown from the session for reference only.
        input_location.setText(sessionManager.getSelectedLocationName());

        txt_fromdate = promptView.findViewById(R.id.txt_fromdate);
        txt_todate = promptView.findViewById(R.id.txt_todate);

        // Dates start from the last used values, so the dialog first opens with the default
        // ten-day window.
        txt_fromdate.setText(fromDt);
        txt_fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SmoothDateRangePickerFragment smoothDateRangePickerFragment = SmoothDateRangePickerFragment.newInstance(
                        new SmoothDateRangePickerFragment.OnDateRangeSetListener() {
                            @Override
                            public void onDateRangeSet(SmoothDateRangePickerFragment view,
                                                       int yearStart, int monthStart,
                                                       int dayStart, int yearEnd,
                                                       int monthEnd, int dayEnd) {
                                // The picker's month is zero-based, so one is added: day 5 of
                                // month index 2 becomes "5-3-y". Values are not zero-padded, and
                                // the dd-MM-yyyy parser in CustomListener still reads them.
                                String fromdate = dayStart + "-" + (monthStart + 1) + "-"
                                        + yearStart;

                                String toDate = dayEnd + "-" + (monthEnd + 1) + "-"
                                        + yearEnd;

                                txt_todate.setText(toDate);
                                txt_fromdate.setText(fromdate);
                            }
                        });

                smoothDateRangePickerFragment.show(getFragmentManager(), "Datepickerdialog");

            }
        });

        txt_todate.setText(toDt);

        // Tapping either date opens the same range picker, which sets both dates together.
        txt_todate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SmoothDateRangePickerFragment smoothDateRangePickerFragment = SmoothDateRangePickerFragment.newInstance(
                        new SmoothDateRangePickerFragment.OnDateRangeSetListener() {
                            @Override
                            public void onDateRangeSet(SmoothDateRangePickerFragment view,
                                                       int yearStart, int monthStart,
                                                       int dayStart, int yearEnd,
                                                       int monthEnd, int dayEnd) {
                                String fromdate = dayStart + "-" + (monthStart + 1) + "-"
                                        + yearStart;

                                String toDate = dayEnd + "-" + (monthEnd + 1) + "-"
                                        + yearEnd;

                                txt_todate.setText(toDate);
                                txt_fromdate.setText(fromdate);
                            }
                        });

                smoothDateRangePickerFragment.show(getFragmentManager(), "Datepickerdialog");
            }
        });

        // Labels for the status spinner. CustomListener maps each label to the code the server
        // expects, and All to an empty string.
        final String[] items = new String[]{"All", "Awaiting IGM", "Cancelled", "Rejected", "Released", "Requested"};

        Spinner spiner_status = promptView.findViewById(R.id.spiner_status);


        try {

            // Creating adapter for spinner
            ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, R.layout.spinner_item, items);
            dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spiner_status.setAdapter(dataAdapter1);
            // As with the liner spinner, index 0 reports All on layout, so status is reset each
            // time the dialog opens.
            spiner_status.setSelection(0);
            spiner_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    status = parent.getItemAtPosition(position).toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(InvoiceRequestActivity.this, AlertDialog.THEME_HOLO_LIGHT);

        alertDialogBuilder.setView(promptView);
        alertDialogBuilder.setCustomTitle(view);
        // The empty Search handler only creates the button; it is replaced after show().
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("Search", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setTitle("Advance Search");
        // show it
        alertDialog.show();
        // Looks up the platform's own title view by name to center it. If the id is not found, the
        // lookup returns null and nothing changes.
        TextView alertTitle = (TextView) alertDialog.findViewById(getResources().getIdentifier("alertTitle", "id", "android"));
        if (alertTitle != null) {
            alertTitle.setGravity(Gravity.CENTER);
        }
        // Setting the click listener directly on the button after show() bypasses the dialog's
        // default handling. The dialog therefore stays open when validation fails, and
        // CustomListener dismisses it only after a search starts.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new CustomListener(alertDialog));

        Button bpositive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        bpositive.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg));
        bpositive.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        bpositive.setTextColor(Color.WHITE);


        Button bnegative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        bnegative.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        bnegative.setTextColor(Color.WHITE);
    }

    private void setHeader() {
        titleView = (TextView) findViewById(R.id.titleOfActionBar);
        titleView.setText("Invoice Request");
        titleView.setTextColor(Color.WHITE);
    }

    /**
     * Validates the search dialog's inputs and starts the list request when they pass. It holds
     * the dialog so it can dismiss it on success.
     */
    public class CustomListener implements View.OnClickListener {
        private final Dialog dialog;

        public CustomListener(Dialog dialog) {
            this.dialog = dialog;

        }

        @Override
        public void onClick(View v) {
            // With no connection, the click does nothing and the dialog stays open.
            if (connectionDetector.isConnectingToInternet()) {
                try {
                    // Both dates are needed even when a BL number is given, because they are
                    // parsed before the BL number is checked.
                    if (txt_fromdate.getText().toString().equals("")
                            || txt_todate.getText().toString().equals("")) {
                        Toast.makeText(InvoiceRequestActivity.this, "Please select Date...", Toast.LENGTH_LONG).show();
                    } else {

                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                        Date d1 = sdf.parse(txt_fromdate.getText().toString());
                        Date d2 = sdf.parse(txt_todate.getText().toString());
                        long diff = d2.getTime() - d1.getTime();
                        // Whole days between the two dates. For example, from "1-3-y" to "11-3-y"
                        // gives 10, which is accepted, and to "12-3-y" gives 11, which is
                        // rejected.
                        // Rounded, so that a daylight-saving change does not lose a day.
                        int diffInDays = (int) Math.round(diff / (1000.0 * 60 * 60 * 24));
                        Log.e("diffInDays", "" + diffInDays);

                        String searchFromDt = txt_fromdate.getText().toString();
                        String searchToDt = txt_todate.getText().toString();

                        Log.e("Fdate", searchFromDt);
                        Log.e("Tdate", searchToDt);

                        // Replaces the label in the field with the server code. A value that
                        // matches none of the labels, such as an empty string, is kept as is.
                        if (status.equalsIgnoreCase("ALL")) {
                            status = "";
                        } else if (status.equalsIgnoreCase("Released")) {
                            status = "INV_REL";
                        } else if (status.equalsIgnoreCase("Requested")) {
                            status = "INV_REQ";
                        } else if (status.equalsIgnoreCase("Cancelled")) {
                            status = "CANCELLED";
                        } else if (status.equalsIgnoreCase("Rejected")) {
                            status = "REJECTED";
                        } else if (status.equalsIgnoreCase("Awaiting IGM")) {
                            status = "AWAITING_IGM";
                        }
                        String searchBlNo = input_bl.getText().toString();
                        // A BL number search ignores the date range: it sends empty dates and
                        // skips the ten-day limit. Without a BL number, the range must run forward
                        // and span at most ten days.
                        if (TextUtils.isEmpty(input_bl.getText().toString())) {
                            if (diffInDays < 11 && diffInDays >= 0) {
                                if (!TextUtils.isEmpty(searchBlNo)) {
                                    searchFromDt = "";
                                    searchToDt = "";
                                }
                                searchInvoiceRequest(searchFromDt, searchToDt, locId, status, searchBlNo, bnfId);
                                dialog.dismiss();
                            } else {
                                Toast.makeText(InvoiceRequestActivity.this, "date difference should be less than equal to 10 day", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            searchInvoiceRequest("", "", locId, status, searchBlNo, bnfId);
                            dialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Creates the helpers and looks up views, then sets the default range to the last ten days and
     * requests the list at once when online. onPostExecute runs on the main thread only after this
     * method returns, so txtNodata is set before the response handler uses it.
     */
    private void initializeViews() {
        connectionDetector = new ConnectionDetector(InvoiceRequestActivity.this);
        webserviceTask = new WebserviceTask();
        sessionManager = new SessionManager(this);
        add_inv_req = (FloatingActionButton) findViewById(R.id.add_inv_req);
        searchEditText = (EditText) findViewById(R.id.search_edttxt);
        clear = (ImageView) findViewById(R.id.clear);
        listview_inv_req = (ListView) findViewById(R.id.listview_inv_req);
        l1 = (LinearLayout) findViewById(R.id.l1);

        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Calendar calendar = Calendar.getInstance();
        // The calendar is moved to today minus ten days, so the default range spans exactly ten
        // days and passes the same check CustomListener applies.
        calendar.add(Calendar.DATE, -10);
        toDt = sdf.format(d.getTime());
        fromDt = sdf.format(calendar.getTime());
        status = "";

        if (connectionDetector.isConnectingToInternet()) {
            searchInvoiceRequest(fromDt, toDt, locId, status, blNo, bnfId);
        }
        txtNodata = findViewById(R.id.txtNodata);
        header1 = (LinearLayout) findViewById(R.id.header1);
    }

    /**
     * Swallows touches while refreshing is true and otherwise reports them as unhandled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing)
            return true;
        else
            return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the title text and color when the user returns to this screen.
        titleView.setText("Invoice Request");
        titleView.setTextColor(Color.WHITE);
    }

    /**
     * Posts a search for invoice requests and replaces the list with the result. The body nests
     * user, location and filter fields under blInfoVo and the status under blInvReqVo. A progress
     * dialog blocks the screen until the response is handled.
     */
    private void searchInvoiceRequest(final String fromDt, final String toDt, final String locId, final String status, final String blNo, final String bnfId) {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(InvoiceRequestActivity.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }

            @Override
            protected String doInBackground(String... params) {
                String sResponse = null;
                JSONObject jdata = new JSONObject();
                JSONObject jRequestData = new JSONObject();
                JSONObject jRequestData1 = new JSONObject();
                try {

                    jRequestData.put("loginId", sessionManager.getLoginId());
                    jRequestData.put("authNo", sessionManager.getAuthNo());
                    jRequestData.put("pyrId", sessionManager.getPYRId());
                    // The location sent is the session's selected location.
                    jRequestData.put("locId", sessionManager.getSelectedLocationId());
                    jRequestData.put("usrTp", sessionManager.getUserTpe());
                    jRequestData.put("compTp", sessionManager.getcompTpe());
                    // The All beneficiary, id "0", is sent by leaving bnfId out; an empty or null
                    // BL number is left out as well.
                    if (!bnfId.equalsIgnoreCase("0"))
                        jRequestData.put("bnfId", bnfId);
                    if (!TextUtils.isEmpty(blNo))
                        jRequestData.put("blNo", blNo);

                    jRequestData.put("fromDt", fromDt);
                    jRequestData.put("toDt", toDt);
                    jRequestData1.put("status", status);

                    jdata.put("blInfoVo", jRequestData);
                    jdata.put("blInvReqVo", jRequestData1);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jsonData = jdata.toString();
                Log.e("URL ", ":" + params[0]);

                // The response string goes to onPostExecute on the main thread, where the views
                // are updated.
                sResponse = webserviceTask.getWEbserviceResult(params[0], jsonData);
                return sResponse;
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("invoice request ", ":" + result);
                // Dismissed before parsing, so a parse error does not leave the screen blocked.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A new list is made before the status check, so any failed or empty result
                    // clears the rows shown.
                    parentArray = new ArrayList<ViewInvoiceRequest>();
                    if (jsonObject.getInt("status") == 1) {
                        if (jsonObject.has("blInfoGridJsonData")) {
                            // The grid arrives as a JSON string inside the response and is parsed
                            // a second time into an array.
                            String gridJsonData = jsonObject.getString("blInfoGridJsonData");
                            JSONArray arryJson = new JSONArray(gridJsonData);
                            if (arryJson.length() > 0) {
                                ViewInvoiceRequest viewInvoiceRequest;
                                int i = 0;
                                while (i < arryJson.length()) {
                                    jsonObject = arryJson.getJSONObject(i);
                                    viewInvoiceRequest = new ViewInvoiceRequest(jsonObject);
                                    parentArray.add(viewInvoiceRequest);
                                    i++;
                                }

                                listview_inv_req.setVisibility(View.VISIBLE);
                                txtNodata.setVisibility(View.GONE);
                            } else {
                                listview_inv_req.setVisibility(View.GONE);
                                txtNodata.setVisibility(View.VISIBLE);
                            }

                        } else {
                            listview_inv_req.setVisibility(View.GONE);
                            txtNodata.setVisibility(View.VISIBLE);
                        }
                    } else {
                        listview_inv_req.setVisibility(View.GONE);
                        txtNodata.setVisibility(View.VISIBLE);
                    }
                    // Runs for every parsed response, including empty ones, so the adapter always
                    // matches parentArray. On a JSON error this call is skipped and the previous
                    // adapter stays.
                    setData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask();
        httpAsyncTask.execute(Config.URLMAIN + Config.URLINVOICEREQUESTList);
    }

    /**
     * Builds a new adapter over parentArray on each call, which drops any text filter applied to
     * the old adapter.
     */
    private void setData() {
        listview_inv_req.setItemsCanFocus(true);
        invoiceRequestAdapter = new InvoiceRequestAdapter(InvoiceRequestActivity.this, parentArray);
        listview_inv_req.setAdapter(invoiceRequestAdapter);
    }
}
