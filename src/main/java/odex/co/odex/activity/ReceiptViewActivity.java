/*
 * Shows a list of receipts loaded from a web service, filters it by the text typed in the search
 * box, and opens a receipt's detail screen when a row is tapped. When the screen is created,
 * initializeViews sets a default window running from three days ago to today and, if the device is
 * online, calls searchReceiptView. That method's AsyncTask posts the session values and the search
 * criteria as JSON. On the main thread it then rebuilds parentArray and bnfList, and setData binds
 * a new ReceiptAdapter. The Advance Search dialog fills its spinner from bnfList and writes the
 * chosen id into the bnfNm field. CustomListener then checks the dialog's input and starts another
 * searchReceiptView.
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

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.leavjenn.smoothdaterangepicker.date.SmoothDateRangePickerFragment;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import odex.co.odex.R;
import odex.co.odex.adapter.ReceiptAdapter;
import odex.co.odex.model.ReceiptVo;
import odex.co.odex.model.SpinnerData;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.Config;
import odex.co.odex.utility.ConnectionDetector;
import odex.co.odex.utility.WebserviceTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiptViewActivity extends AppCompatActivity implements View.OnClickListener {
    private ListView listview_receipt;
    private EditText input_bl, searchEditText;
    private TextView txtNodata, txt_fromdate, txt_todate, titleView;
    /**
     * fromDt and toDt hold the default dd-MM-yyyy window set in initializeViews. The dialog
     * displays them, but CustomListener searches with its own locals, so these fields keep the
     * initial window. BlNo is never assigned here, so the first search sends no bill number. bnfNm
     * is written by the dialog spinner and by CustomListener.
     */
    private String fromDt, toDt, BlNo, bnfNm, ls_Birthdate;
    private int year, month, day;
    /**
     * Rows from the latest parsed response. It is null until a response arrives, so each use
     * checks it before touching receiptAdapter, which only setData creates.
     */
    private ArrayList<ReceiptVo> parentArray;
    private ReceiptAdapter receiptAdapter;
    private ImageView lblfilter, clear;
    private LinearLayout l1;
    private WebserviceTask webserviceTask;
    private ConnectionDetector connectionDetector;
    private SessionManager sessionManager;
    /**
     * Beneficiary choices from the latest response. When status is 1, a "Select One" entry with id
     * "0" comes first. The list is empty after any other status and null before any response.
     */
    private ArrayList<SpinnerData> bnfList;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that views inflated by this activity pass
        // through its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_receipt_list);
        setHeader();
        initializeViews();
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Empty text is filtered too, so deleting the text restores the full list, as the
                // clear button does with filter("").
                if (parentArray != null && parentArray.size() > 0) {
                    receiptAdapter.getFilter().filter(s);
                }
                // The clear icon is shown only while the search box holds text.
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
        listview_receipt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long arg3) {

                // The item comes from the ListView's current adapter, so the position refers to
                // the rows as they are displayed.
                ReceiptVo pdata = (ReceiptVo) listview_receipt.getItemAtPosition(position);
                Intent iv = new Intent(ReceiptViewActivity.this, ReceiptViewDetailsActivity.class);
                // The row's two encrypted ids are the only extras passed to the detail screen.
                iv.putExtra("encBlInfoId", pdata.getEncBlInfoId());
                iv.putExtra("encBLRcptId", pdata.getEncBlRcptId());
                startActivity(iv);

            }
        });
        // Logs an Answers event carrying the login id each time the screen is created.
        Answers.getInstance().logCustom(new CustomEvent("VIEW RECEIPT LIST")
                .putCustomAttribute("username", sessionManager.getLoginId()));
    }

    private void setHeader() {
        titleView = (TextView) findViewById(R.id.titleOfActionBar);
        titleView.setText("Receipt View");
        titleView.setTextColor(Color.WHITE);
    }

    private void initializeViews() {
        // These helpers must exist before searchReceiptView runs below, because its task reads
        // sessionManager and webserviceTask.
        connectionDetector = new ConnectionDetector(ReceiptViewActivity.this);
        webserviceTask = new WebserviceTask();
        sessionManager = new SessionManager(ReceiptViewActivity.this);
        clear = (ImageView) findViewById(R.id.clear);
        clear.setOnClickListener(this);
        listview_receipt = (ListView) findViewById(R.id.listview_receipt);
        l1 = findViewById(R.id.l1);
        l1.setOnClickListener(this);
        txtNodata = (TextView) findViewById(R.id.txtNodata);
        searchEditText = (EditText) findViewById(R.id.search_edttxt);
        lblfilter = (ImageView) findViewById(R.id.lblfilter);
        lblfilter.setOnClickListener(this);

        Date date = new Date();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        Calendar cal = Calendar.getInstance();
        // Moves the calendar back three days, so the default window is three days wide. That is
        // inside the 0 to 9 day range CustomListener accepts.
        cal.add(Calendar.DAY_OF_MONTH, -3);
        Date dateAfterSubtraction = cal.getTime();
        long time = date.getTime();
        toDt = df.format(time);

        fromDt = df.format(dateAfterSubtraction);

        // When offline no request is made, and parentArray and bnfList stay null. The list then
        // stays empty until an advance search succeeds while online.
        if (connectionDetector.isConnectingToInternet()) {
            try {
                searchReceiptView(fromDt, toDt, BlNo, bnfNm);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void searchReceiptView(final String fromDt, final String toDt, final String blNo, final String bnfNm) {
        // A local class, so each search captures its own final parameters, and each call creates
        // and runs one new task.
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(ReceiptViewActivity.this);
                progressDialog.setMessage("Loading..");
                // The dialog cannot be dismissed by the user, which blocks the screen until
                // onPostExecute closes it.
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();

                super.onPreExecute();


            }

            @Override
            protected String doInBackground(String... urls) {
                // Runs off the main thread. The session values are always sent, and the criteria
                // below only under their conditions.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("loginId", sessionManager.getLoginId());
                    jsonObject.put("authNo", sessionManager.getAuthNo());
                    jsonObject.put("pyrId", sessionManager.getPYRId());
                    jsonObject.put("locId", sessionManager.getSelectedLocationId());
                    jsonObject.put("usrTp", sessionManager.getUserTpe());
                    // The beneficiary value is sent under both keys, and only when it is
                    // non-empty. Both null and "" leave the keys out.
                    if (!TextUtils.isEmpty(bnfNm)) {
                        jsonObject.put("bnfId", bnfNm);
                        jsonObject.put("srchBnfId", bnfNm);
                    }
                    // The bill number is likewise sent under two keys, and only when non-empty.
                    if (!TextUtils.isEmpty(blNo)) {
                        jsonObject.put("blNo", blNo);
                        jsonObject.put("srchBlNo", blNo);
                    }

                    // The dates are always sent, as empty strings for a bill-number search.
                    jsonObject.put("fromDt", fromDt);
                    jsonObject.put("toDt", toDt);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = jsonObject.toString();
                Log.e("input urls[0] ", ":" + urls[0]);
                // The URL arrives as the single execute argument, and the blocking call's string
                // result goes to onPostExecute.
                return webserviceTask.getWEbserviceResult(urls[0], json);
            }

            @Override
            protected void onPostExecute(String result) {
                JSONArray jsonArray = null;
                Log.e("Receipt VIEW ", ":" + result);
                // The progress dialog is dismissed before parsing, so it closes even when the
                // response cannot be parsed.
                progressDialog.dismiss();
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    // Both lists are replaced on each response. If parsing throws later, setData
                    // is skipped and the no-data view is shown with a message.
                    parentArray = new ArrayList<ReceiptVo>();
                    bnfList = new ArrayList<SpinnerData>();
                    int status = jsonObject.getInt("status");
                    // This key must be present even when status is not 1. getString throws if it
                    // is missing, and then the no-data view is shown.
                    String blRcptJsonGridData = jsonObject.getString("blRcptJsonGridData");

                    // Only status 1 fills the lists. Any other status leaves both empty and shows
                    // the no-data view.
                    if (status == 1) {
                        jsonArray = new JSONArray(blRcptJsonGridData);
                        JSONArray bnfJson = jsonObject.getJSONArray("bnfNmList");

                        // The placeholder with id "0" sits at spinner position 0. CustomListener
                        // turns "0" into "", which means no beneficiary filter.
                        SpinnerData data1 = new SpinnerData();
                        data1.setId("0");
                        data1.setName("Select One");
                        bnfList.add(data1);
                        for (int i = 0; i < bnfJson.length(); i++) {
                            SpinnerData data = new SpinnerData();
                            JSONObject json_data1 = bnfJson.getJSONObject(i);
                            data.setId(json_data1.getString("mstBnfId"));
                            data.setName(json_data1.getString("bnfNm"));
                            bnfList.add(data);
                        }
                        if (jsonArray.length() > 0) {

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json_data = jsonArray.getJSONObject(i);
                                // Each row is parsed by ReceiptVo's JSON constructor. A
                                // JSONException in any row drops the whole response into the catch
                                // below.
                                ReceiptVo pdata = new ReceiptVo(json_data);
                                parentArray.add(pdata);
                            }
                            listview_receipt.setVisibility(View.VISIBLE);
                            txtNodata.setVisibility(View.GONE);
                        } else {
                            listview_receipt.setVisibility(View.GONE);
                            txtNodata.setVisibility(View.VISIBLE);
                        }


                    } else {

                        listview_receipt.setVisibility(View.GONE);
                        txtNodata.setVisibility(View.VISIBLE);
                    }

                    // Runs for every parsed response, including empty ones, so the adapter always
                    // reflects the new parentArray and old rows are dropped.
                    setData();

                } catch (JSONException e) {
                    e.printStackTrace();
                    listview_receipt.setVisibility(View.GONE);
                    txtNodata.setVisibility(View.VISIBLE);
                    Toast.makeText(ReceiptViewActivity.this, "Unable to load receipts", Toast.LENGTH_LONG).show();
                }

            }
        }


        // Built from two Config constants, and read back in doInBackground as urls[0].
        String getExchangeRateURL = Config.URLMAIN + Config.URLRECEIPTVIEW;
        new HttpAsyncTask().execute(getExchangeRateURL);

    }


    private void setData() {

        listview_receipt.setItemsCanFocus(true);
        // Each call creates a fresh adapter, which starts unfiltered. Text already in the search
        // box is applied again only when that text next changes.
        receiptAdapter = new ReceiptAdapter(this, parentArray);
        listview_receipt.setAdapter(receiptAdapter);

    }

    @Override
    public void onClick(View v) {
        // Handles taps on the three views that registered this activity as their listener.
        switch (v.getId()) {
            case R.id.lblfilter:
                searchReceiptDialog();

                break;
            case R.id.l1:
                // The l1 view closes the screen.
                finish();
                break;
            case R.id.clear:
                // Clearing the text also fires onTextChanged, which hides the clear icon.
                searchEditText.setText("");

                if (parentArray != null && parentArray.size() > 0) {
                    receiptAdapter.getFilter().filter("");
                }
                break;
        }
    }


    private void searchReceiptDialog() {
        View promptsView;
        LayoutInflater li;
        li = LayoutInflater.from(ReceiptViewActivity.this);
        // The dialog views are inflated anew on each open. input_bl, txt_fromdate and txt_todate
        // are reassigned to this dialog's views, and CustomListener reads them.
        promptsView = li.inflate(R.layout.alert_receipt_view, null);
        View headerView = getLayoutInflater().inflate(R.layout.header_dialog, null);
        TextView textView = (TextView) headerView.findViewById(R.id.title);
        textView.setText("Advance Search");
        input_bl = (EditText) promptsView.findViewById(R.id.input_bl);
        txt_fromdate = (TextView) promptsView.findViewById(R.id.txt_fromdate);
        txt_todate = (TextView) promptsView.findViewById(R.id.txt_todate);
        // Shows the fromDt field, which still holds the initial default window.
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
                                // The picker's month is zero-based, hence the +1. For example,
                                // dayStart 5 and monthStart 2 give "5-3-" followed by the year,
                                // with no zero padding, and the dd-MM-yyyy parse in CustomListener
                                // accepts this.
                                String StartDate = dayStart + "-" + (monthStart + 1) + "-" + yearStart;
                                String EndDate = dayEnd + "-" + (monthEnd + 1) + "-" + yearEnd;
                                // One picked range sets both fields, so either field opens the
                                // same range picker.
                                txt_todate.setText(EndDate);
                                txt_fromdate.setText(StartDate);
                            }
                        });
                smoothDateRangePickerFragment.show(getFragmentManager(), "Datepickerdialog");

            }
        });

        txt_todate.setText(toDt);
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
                                // The same conversion as the from-date picker, because both fields
                                // open an identical range picker.
                                String StartDate = dayStart + "-" + (monthStart + 1) + "-" + yearStart;
                                String EndDate = dayEnd + "-" + (monthEnd + 1) + "-" + yearEnd;
                                txt_todate.setText(EndDate);
                                txt_fromdate.setText(StartDate);
                            }
                        });
                smoothDateRangePickerFragment.show(getFragmentManager(), "Datepickerdialog");

            }
        });

        //spinner bnf name//
        final Spinner spinner = (Spinner) promptsView.findViewById(R.id.spiner_liner);
        // Uses an empty list before the first response, so the spinner then has no entries.
        ArrayAdapter<SpinnerData> dataAdapter = new ArrayAdapter<SpinnerData>(this, R.layout.spinner_item,
                bnfList != null ? bnfList : new ArrayList<SpinnerData>());
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        // When bnfList is filled, position 0 is the "Select One" entry, and selecting it sets
        // bnfNm to "0".
        spinner.setSelection(0);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerData data = (SpinnerData) parent.getItemAtPosition(position);
                // Stores the entry's id, not its display name, in bnfNm.
                bnfNm = data.getId();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setCustomTitle(headerView);

        // the search button's real handler is set after show() so the dialog stays open on invalid input
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("Search", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Cancel closes the dialog without searching. bnfNm keeps whatever value the
                // spinner last set.
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setTitle("Advance Search");
        // show alert
        alertDialog.show();
        //for center title
        TextView textIdentifier = (TextView) alertDialog.findViewById(getResources().getIdentifier("alertTitle", "id", "android"));
        if (textIdentifier != null)
            textIdentifier.setGravity(Gravity.CENTER);

        // The dialog's buttons exist only after show(). Replacing the click listener here skips
        // the builder's handler, which would always dismiss the dialog.
        final Button alertPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        alertPositive.setOnClickListener(new CustomListener(alertDialog));

        Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        b.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg));
        b.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        b.setTextColor(Color.WHITE);
        Button b1 = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        b1.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        b1.setTextColor(Color.WHITE);

    }

    /**
     * Keeps the dialog so it can be dismissed only after a search has started. Invalid input or an
     * error leaves it open.
     */
    public class CustomListener implements View.OnClickListener {
        private final Dialog dialog;

        public CustomListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // When offline nothing happens: no message is shown and the dialog stays open.
            if (connectionDetector.isConnectingToInternet()) {
                try {

                    SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                    // Unparseable date text throws a ParseException, which is caught below, and
                    // the dialog stays open.
                    Date d11 = df.parse(txt_fromdate.getText().toString());
                    Date d22 = df.parse(txt_todate.getText().toString());
                    long dd = d22.getTime() - d11.getTime();
                    // Whole days between the two picked dates, rounded so that a daylight-saving
                    // change does not lose a day. For example, four days apart is 345,600,000 ms /
                    // 86,400,000 = 4. An end date before the start gives a negative value.
                    long daydiff = Math.round(dd / (24.0 * 60 * 60 * 1000));

                    String fromDt = txt_fromdate.getText().toString();
                    String toDt = txt_todate.getText().toString();
                    String blNo = input_bl.getText().toString();
                    int difference_In_Days = (int) daydiff;

                    // The "Select One" id and an unset value are both normalized to "". The result
                    // is stored in the field, so it persists into later searches.
                    if (bnfNm == null || bnfNm.equalsIgnoreCase("0")) {
                        bnfNm = "";
                    }

                    // With no bill number, the search uses the date range and must pass the day
                    // check. With a bill number, it runs without the range check.
                    if (TextUtils.isEmpty(input_bl.getText().toString())) {

                        // Accepts 0 through 9 days. The three-day default passes, while an end
                        // date before the start gives a negative value and is rejected with a
                        // toast.
                        if (difference_In_Days < 10 && difference_In_Days >= 0) {
                            if (!TextUtils.isEmpty(blNo)) {
                                fromDt = "";
                                toDt = "";

                            }
                            searchReceiptView(fromDt, toDt, blNo, bnfNm);
                            dialog.dismiss();


                        } else {
                            Toast.makeText(ReceiptViewActivity.this, "date difference should be less than equal to 10 day", Toast.LENGTH_LONG).show();

                        }
                    } else{
                        // The dates are sent as empty strings, so only the bill number and
                        // beneficiary narrow this search.
                        searchReceiptView("", "", blNo, bnfNm);
                        dialog.dismiss();

                    }
                }catch (Exception e){
                    // Any failure, including a date parse error, is printed here, and no search
                    // starts.
                    e.printStackTrace();
                }
            }
        }
    }

}
