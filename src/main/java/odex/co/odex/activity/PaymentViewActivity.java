/*
 * Shows a list of payments fetched from a web service for the session's payer and location, with a
 * local text filter and an advanced server search. On create, a default three-day window is
 * loaded: searchPaymentView posts a JSON request on a background task, and onPostExecute rebuilds
 * the row list and both spinner lists before setData attaches a fresh adapter. The search dialog's
 * spinners write the status and bnfNm fields as soon as a choice is made, and Cancel restores
 * them. CustomListener checks the dialog's inputs before it calls searchPaymentView.
 * Swipe-to-refresh repeats the search from the stored fields, and tapping a row that is not open
 * opens its details.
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
import com.leavjenn.smoothdaterangepicker.date.SmoothDateRangePickerFragment;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import odex.co.odex.R;
import odex.co.odex.adapter.PaymentViewAdapter;
import odex.co.odex.model.PaymentVo;
import odex.co.odex.model.SpinnerData;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.Config;
import odex.co.odex.utility.ConnectionDetector;
import odex.co.odex.utility.WebserviceTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click and refresh listener: onClick dispatches by view id for the clear
 * icon, the l1 view and the filter icon, and onRefresh serves the swipe layout.
 */
public class PaymentViewActivity extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Tapping this view finishes the activity (see onClick).
     */
    private LinearLayout l1;
    private TextView titleView;
    private ListView listview_payment;
    private TextView txtNodata;
    private SwipeRefreshLayout swipeRefreshLayout;
    private EditText searchEditText;
    private ImageView clear, lblfilter;
    private PaymentViewAdapter paymentViewAdapter;
    private ConnectionDetector connectionDetector;
    private SessionManager sessionManager;
    private WebserviceTask webserviceTask;
    /**
     * Rows from the latest parsed response. It is null until the first response arrives and is
     * replaced, not cleared, on each load, so every adapter built in setData gets a new list.
     */
    private ArrayList<PaymentVo> parentArray;
    /**
     * Beneficiary choices for the dialog's first spinner. Each load rebuilds it with an "All"
     * entry of id "0" at the head, and it stays empty until a load returns status 1.
     */
    private ArrayList<SpinnerData> bnfList = new ArrayList<>();
    /**
     * These are fields because CustomListener reads them after the dialog has been shown.
     */
    private EditText input_bl, input_igm, input_item;
    private TextView txt_fromdate, txt_todate;

    private String BlNo;
    private String igmNo;
    private String itemNo = "";
    /**
     * fromDt and toDt are set once in initializeViews to three days ago and today, in dd-MM-yyyy.
     * Refresh and the dialog's starting dates use them, while a dialog search passes its own dates
     * without storing them.
     */
    private String fromDt;
    private String toDt;
    /**
     * Status choices for the dialog's second spinner, built the same way as bnfList but from
     * statList.
     */
    private ArrayList<SpinnerData> statusList = new ArrayList<>();
    /**
     * Holds the selected status id. The dialog's spinner writes it on selection, CustomListener
     * empties it when it is "0", and every search sends it, refresh included.
     */
    private String status;
    /**
     * Holds the selected beneficiary's id (from getId), not its name, and follows the same
     * lifecycle as status.
     */
    private String bnfNm;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that view inflation for this activity passes
        // through its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_payment_view);
        // initializeViews also creates sessionManager, and the analytics call at the end of
        // onCreate depends on it.
        setHeader();
        initializeViews();

        searchEditText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Filtering is skipped while parentArray is null or empty, because the adapter
                    // exists only after setData. The clear icon still follows whether the box
                    // holds text.
                    if (searchEditText.getText().length() > 0) {

                        if (parentArray != null && parentArray.size() > 0) {
                            paymentViewAdapter.getFilter().filter(s);
                        }
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        clear.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });


        listview_payment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                PaymentVo listData = (PaymentVo) listview_payment.getItemAtPosition(position);

                // Rows whose status is "open", in any letter case, are blocked. Any other row
                // passes its payment number, status, total amount and encPymtId to the details
                // screen.
                if (!listData.getStatus().equalsIgnoreCase("open")) {
                    Intent intent = new Intent(PaymentViewActivity.this, PaymentDetailsActivity.class);
                    intent.putExtra("pymtNo", listData.getPymtNo());
                    intent.putExtra("status", listData.getStatus());
                    intent.putExtra("payAmt", listData.getTotalPayAmt());
                    intent.putExtra("encPymtId", listData.getEncPymtId());
                    startActivity(intent);
                } else {
                    Toast.makeText(PaymentViewActivity.this, "Open payment can not be viewed.", Toast.LENGTH_LONG).show();
                }

            }
        });
        // Logs a custom analytics event with the session's login id each time the screen is
        // created.
        Answers.getInstance().logCustom(new CustomEvent("VIEW PAYMENT LIST")
                .putCustomAttribute("username", sessionManager.getLoginId()));
    }

    private void setHeader() {
        titleView = (TextView) findViewById(R.id.titleOfActionBar);
        titleView.setText("Payment View");
        titleView.setTextColor(Color.WHITE);
    }

    /**
     * Binds the views and helpers, then starts the default load. The helpers must be set first
     * because the task reads sessionManager and webserviceTask.
     */
    private void initializeViews() {
        connectionDetector = new ConnectionDetector(this);
        webserviceTask = new WebserviceTask();
        sessionManager = new SessionManager(this);
        clear = (ImageView) findViewById(R.id.clear);
        clear.setOnClickListener(this);
        listview_payment = (ListView) findViewById(R.id.listview_payment);
        l1 = (LinearLayout) findViewById(R.id.l1);
        l1.setOnClickListener(this);
        txtNodata = (TextView) findViewById(R.id.txtNodata);
        searchEditText = (EditText) findViewById(R.id.search_edttxt);
        lblfilter = (ImageView) findViewById(R.id.lblfilter);
        lblfilter.setOnClickListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // The default window runs from three days ago to today, which gives a span of 3 days,
        // inside the dialog's 0 to 9 day limit.
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -3);
        toDt = format.format(date.getTime());
        fromDt = format.format(cal.getTime());

        // The first load runs only when online. Otherwise the list stays empty until a refresh or
        // a search succeeds while online.
        if (connectionDetector.isConnectingToInternet()) {
            searchPaymentView(fromDt, toDt, BlNo, igmNo, itemNo, status, bnfNm);
        }
    }

    /**
     * Sends one search as a JSON body to Config.URLMAIN + Config.URLPAYMENTVIEW on an AsyncTask.
     * The parameters shadow the same-named fields, so each call sends exactly what its caller
     * passed, and bnfId carries the beneficiary id.
     */
    private void searchPaymentView(final String fromDt, final String toDt, final String blNo, final String igmNo, final String itemNo, final String status, final String bnfId) {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                // Each call builds a new task, so the dialog is created every time. It cannot be
                // cancelled, which blocks input until onPostExecute dismisses it.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(PaymentViewActivity.this);
                    progressDialog.setMessage("Loading..");
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                }
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                JSONObject pymtJson = new JSONObject();
                JSONObject pymtVoJson = new JSONObject();
                try {
                    pymtJson.put("loginId", sessionManager.getLoginId());
                    pymtJson.put("authNo", sessionManager.getAuthNo());
                    pymtJson.put("pyrId", sessionManager.getPYRId());
                    pymtJson.put("locId", sessionManager.getSelectedLocationId());
                    pymtJson.put("usrTp", sessionManager.getUserTpe());

                    // Filters that are null or empty are left out of the request rather than sent
                    // as empty strings. The dates and status are always put.
                    if (!TextUtils.isEmpty(bnfId)) {
                        pymtJson.put("bnfId", bnfId);
                    }
                    if (!TextUtils.isEmpty(blNo)) {
                        pymtJson.put("blNo", blNo);
                    }
                    if (!TextUtils.isEmpty(igmNo)) {
                        pymtJson.put("igmNo", igmNo);
                    }
                    if (!TextUtils.isEmpty(itemNo)) {
                        pymtJson.put("itemNo", itemNo);
                    }
                    pymtJson.put("frmDt", fromDt);
                    pymtJson.put("toDt", toDt);
                    pymtJson.put("status", status);

                    // The server reads the fields nested under a paymentVo key, e.g.
                    // {"paymentVo":{"loginId":...,"frmDt":...}}.
                    pymtVoJson.put("paymentVo", pymtJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String pymtInput = pymtVoJson.toString();
                Log.e("input urls[0] ", ":" + urls[0]);
                // This runs on the worker thread, and the returned string is handed to
                // onPostExecute on the main thread.
                return webserviceTask.getWEbserviceResult(urls[0], pymtInput);
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("Payment VIEW ", ":" + result);
                // Both loading indicators stop before parsing, so they end even when the response
                // fails to parse.
                swipeRefreshLayout.setRefreshing(false);
                progressDialog.dismiss();

                // A JSONException skips setData, so the list keeps the previous adapter's rows,
                // even though the three lists may already have been replaced by then.
                try {
                    JSONObject paymntJson = new JSONObject(result);
                    int status = paymntJson.getInt("status");
                    parentArray = new ArrayList<>();
                    bnfList = new ArrayList<>();
                    statusList = new ArrayList<>();

                    // This is read before the status check, so a response without pymtGridJsonData
                    // fails as a whole. Its value is itself a JSON string holding the row array,
                    // which is parsed again below.
                    String payJsonDat = paymntJson.getString("pymtGridJsonData");
                    // Only status 1 fills the spinner lists. Any other value leaves them empty and
                    // shows the no-data text.
                    if (status == 1) {

                        JSONArray bnfJArr = paymntJson.getJSONArray("pymtBnfList");
                        JSONArray statusJArr = paymntJson.getJSONArray("statList");

                        // The "All" entry has id "0", which CustomListener turns into an empty
                        // filter before searching.
                        SpinnerData allSpin = new SpinnerData();
                        allSpin.setId("0");
                        allSpin.setName("All");
                        bnfList.add(allSpin);
                        for (int i = 0; i < bnfJArr.length(); i++) {
                            SpinnerData spinnerData = new SpinnerData();
                            JSONObject jsonObject1 = bnfJArr.getJSONObject(i);
                            spinnerData.setId(jsonObject1.getString("bnfId"));
                            spinnerData.setName(jsonObject1.getString("bnfNm"));
                            bnfList.add(spinnerData);
                        }

                        // Status entries take codeId as their id and description as their label.
                        SpinnerData allSpin1 = new SpinnerData();
                        allSpin1.setId("0");
                        allSpin1.setName("All");
                        statusList.add(allSpin1);
                        for (int i = 0; i < statusJArr.length(); i++) {
                            SpinnerData spinnerData = new SpinnerData();
                            JSONObject jsonObject1 = statusJArr.getJSONObject(i);
                            spinnerData.setId(jsonObject1.getString("codeId"));
                            spinnerData.setName(jsonObject1.getString("description"));
                            statusList.add(spinnerData);
                        }

                        // Each element becomes a PaymentVo built from its JSON object. An empty
                        // array shows the no-data text instead of the list.
                        JSONArray jsonArray = new JSONArray(payJsonDat);
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                PaymentVo paymentVo = new PaymentVo(jsonObject2);
                                parentArray.add(paymentVo);
                            }
                            listview_payment.setVisibility(View.VISIBLE);
                            txtNodata.setVisibility(View.GONE);
                        }else{
                            listview_payment.setVisibility(View.GONE);
                            txtNodata.setVisibility(View.VISIBLE);
                        }
                    }else{
                        listview_payment.setVisibility(View.GONE);
                        txtNodata.setVisibility(View.VISIBLE);
                    }
                    // This runs for both outcomes, so a response with another status still
                    // replaces the adapter with one over an empty list.
                    setData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask();
        httpAsyncTask.execute(Config.URLMAIN + Config.URLPAYMENTVIEW);
    }

    /**
     * Builds a new adapter around parentArray on every load instead of updating the old one. The
     * new adapter starts unfiltered, whatever the search box holds.
     */
    private void setData() {
        listview_payment.setItemsCanFocus(true);
        paymentViewAdapter = new PaymentViewAdapter(PaymentViewActivity.this, parentArray);
        listview_payment.setAdapter(paymentViewAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear:
                // Emptying the text alone does not bring rows back, because the watcher filters
                // only on non-empty text. The explicit empty filter here restores every row.
                searchEditText.setText("");
                if (parentArray != null && parentArray.size() > 0) {
                    paymentViewAdapter.getFilter().filter("");
                }
                break;
            case R.id.l1:
                finish();
                break;
            case R.id.lblfilter:
                searchPaymentDialog();
                break;
        }
    }

    private void searchPaymentDialog() {
        // Saved so that Cancel can undo spinner choices, which go straight into the fields when
        // made.
        final String prevStatus = status;
        final String prevBnfNm = bnfNm;
        View view = LayoutInflater.from(this).inflate(R.layout.lyt_alrt_payment, null);
        View titleBar = getLayoutInflater().inflate(R.layout.header_dialog, null);
        final TextView head = (TextView) titleBar.findViewById(R.id.title);
        head.setText("Advance Search");

        input_bl = (EditText) view.findViewById(R.id.input_bl);
        input_igm = (EditText) view.findViewById(R.id.input_igm);
        input_item = (EditText) view.findViewById(R.id.input_item);
        Spinner liner = (Spinner) view.findViewById(R.id.spiner_liner);
        // Backed by the current bnfList. Before any load with status 1 it is empty and the spinner
        // offers no choices.
        ArrayAdapter<SpinnerData> bnfAdapter = new ArrayAdapter<SpinnerData>(this, R.layout.spinner_item, bnfList);
        bnfAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        liner.setAdapter(bnfAdapter);
        // Both spinners open on position 0, the "All" entry when the list has one, whatever the
        // last search chose.
        liner.setSelection(0);
        liner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int arg2, long arg3) {
                SpinnerData spinnerData = (SpinnerData) parent.getItemAtPosition(arg2);
                bnfNm = spinnerData.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        EditText input_location = (EditText) view.findViewById(R.id.input_location);
        // The location is shown from the session for reference only; the request takes locId from
        // the session, not from this field.
        input_location.setText(sessionManager.getSelectedLocationName());

        txt_fromdate = (TextView) view.findViewById(R.id.txt_fromdate);
        txt_todate = (TextView) view.findViewById(R.id.txt_todate);
        // The date views start from the fromDt and toDt fields.
        txt_fromdate.setText(fromDt);
        txt_fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmoothDateRangePickerFragment smoothDateRangePickerFragment = SmoothDateRangePickerFragment.newInstance(
                        new SmoothDateRangePickerFragment.OnDateRangeSetListener() {
                            @Override
                            public void onDateRangeSet(SmoothDateRangePickerFragment view,
                                                       int yearStart, int monthStart,
                                                       int dayStart, int yearEnd,
                                                       int monthEnd, int dayEnd) {
                                // monthStart is zero-based, hence the +1, and no value is
                                // zero-padded. For example, day 5 with month index 2 gives "5-3-"
                                // followed by the year, which CustomListener parses back with
                                // dd-MM-yyyy.
                                String dateFromTxt = dayStart + "-" + (monthStart + 1) + "-"
                                        + yearStart;
                                String dateToTxt = dayEnd + "-" + (monthEnd + 1)
                                        + "-" + yearEnd;

                                // Either date view opens the same range picker, and a chosen range
                                // sets both views.
                                txt_todate.setText(dateToTxt);
                                txt_fromdate.setText(dateFromTxt);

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
                            public void onDateRangeSet(SmoothDateRangePickerFragment view,
                                                       int yearStart, int monthStart,
                                                       int dayStart, int yearEnd,
                                                       int monthEnd, int dayEnd) {
                                // Same handling as the from-date picker.
                                String dateFromTxt = dayStart + "-" + (monthStart + 1) + "-"
                                        + yearStart;
                                String dateToTxt = dayEnd + "-" + (monthEnd + 1)
                                        + "-" + yearEnd;

                                txt_todate.setText(dateToTxt);
                                txt_fromdate.setText(dateFromTxt);

                            }
                        });
                smoothDateRangePickerFragment.show(getFragmentManager(), "Datepickerdialog");

            }
        });

        Spinner payStatus = (Spinner) view.findViewById(R.id.spiner_status);

        ArrayAdapter<SpinnerData> statusAdapter = new ArrayAdapter<SpinnerData>(PaymentViewActivity.this, R.layout.spinner_item, statusList);
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        payStatus.setAdapter(statusAdapter);
        payStatus.setSelection(0);
        payStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int arg2, long arg3) {
                SpinnerData spinnerData = (SpinnerData) parent.getItemAtPosition(arg2);
                status = spinnerData.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The positive handler here is a placeholder that CustomListener replaces after show().
        // Cancel restores the saved spinner values before it closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(PaymentViewActivity.this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setView(view);
        builder.setCustomTitle(titleBar);
        builder
                .setCancelable(false)
                .setPositiveButton("Search",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                // This restore is needed because the spinner listeners have
                                // already overwritten the fields. Without it, a cancelled dialog
                                // would still change the filters of the next refresh.
                                status = prevStatus;
                                bnfNm = prevBnfNm;
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();

        alert.setTitle("Advance Search");
        alert.show();

        // Looks up the framework's alertTitle view by name and centres it only when the lookup
        // finds a view.
        int titleId = getResources().getIdentifier("alertTitle", "id",
                "android");
        TextView titleView = (TextView) alert.findViewById(titleId);
        if (titleView != null) {
            titleView.setGravity(android.view.Gravity.CENTER);
        }

        // Replaces the default handler so the dialog stays open when validation fails
        alert.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(new CustomListener(alert));

        // The dialog's buttons can be fetched once it has been shown, which is why the listener
        // swap and the styling come after show().
        Button bnYes = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        bnYes.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg));
        bnYes.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        bnYes.setTextColor(Color.WHITE);

        Button bnNo = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
        bnNo.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        bnNo.setTextColor(Color.WHITE);
    }

    @Override
    public void onRefresh() {
        // Refresh reuses the stored fields: status and bnfNm as the last dialog left them, but the
        // default date window. Offline, the spinner is stopped at once, since no task will stop
        // it.
        if (connectionDetector.isConnectingToInternet()) {
            searchPaymentView(fromDt, toDt, BlNo, igmNo, itemNo, status, bnfNm);
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Checks the dialog's inputs and starts a search, dismissing the dialog only when a search
     * starts. When offline, a tap does nothing and the dialog stays open.
     */
    public class CustomListener implements View.OnClickListener {
        private final Dialog dialog;

        public CustomListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            if (connectionDetector.isConnectingToInternet()) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    // Text that does not parse throws here. The catch below logs it, and the
                    // dialog stays open.
                    Date date1 = sdf.parse(txt_fromdate.getText().toString());
                    Date date2 = sdf.parse(txt_todate.getText().toString());

                    long difference = date2.getTime() - date1.getTime();
                    // Whole days, rounded: a span crossing a daylight-saving change is an hour off
                    // and still counts its whole days. The result is negative when the to-date is
                    // before the from-date.
                    int daysBetween = (int) Math.round(difference / (1000.0 * 60 * 60 * 24));

                    String dtFrom = txt_fromdate.getText().toString();
                    String dtTo = txt_todate.getText().toString();

                    String blNo = input_bl.getText().toString();
                    String igmNo = input_igm.getText().toString();
                    String itemNo = input_item.getText().toString();

                    // "0" is the id of the "All" entries. Mapping it to empty means the
                    // beneficiary filter is left out and an empty status is sent, and the fields
                    // keep the empty value for later refreshes.
                    if ("0".equalsIgnoreCase(status)) {
                        status = "";
                    }

                    if ("0".equalsIgnoreCase(bnfNm)) {
                        bnfNm = "";
                    }

                    // When BL, IGM and item are all filled, the date range is not checked at all.
                    if (!TextUtils.isEmpty(input_bl.getText().toString()) && !TextUtils.isEmpty(input_igm.getText().toString()) && !TextUtils.isEmpty(input_item.getText().toString())) {
                        searchPaymentView(dtFrom, dtTo, blNo, igmNo, itemNo, status, bnfNm);
                        dialog.dismiss();
                    } else {
                        // Accepted spans are 0 to 9 days. A to-date nine days after the from-date
                        // gives 9 and searches, ten days gives 10 and shows the toast, and a
                        // to-date before the from-date gives a negative value and also shows the
                        // toast.
                        if (daysBetween < 10 && daysBetween >= 0) {
                            // When a BL number is given within a valid span, both dates are sent
                            // empty, so the search is not limited by date.
                            if (!TextUtils.isEmpty(blNo)) {
                                dtFrom = "";
                                dtTo = "";
                            }
                            searchPaymentView(dtFrom, dtTo, blNo, igmNo, itemNo, status, bnfNm);
                            dialog.dismiss();
                        } else {
                            Toast.makeText(PaymentViewActivity.this, "date difference should be less than equal to 10 day", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
