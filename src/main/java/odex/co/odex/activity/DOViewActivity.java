/*
 * Fetches a list of DOView records from the web service and shows them in a swipe-to-refresh list.
 * A search box filters that list locally. When the screen opens, initializeViews sets a default
 * range from three days ago to today and calls searchDOView. That method's background task posts
 * the session fields and filters as JSON, then rebuilds parentArray and the adapter from the
 * response. The filter icon opens an advance search dialog; its Search button (CustomListener)
 * checks the range, stores the dates, BL number and status in fields, and runs a new search.
 * onRefresh repeats a search from those fields, and tapping a row opens DoViewDetailActivity.
 */
package odex.co.odex.activity;

import android.app.AlertDialog;
import android.app.Dialog;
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
import com.leavjenn.smoothdaterangepicker.date.SmoothDateRangePickerFragment;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import odex.co.odex.R;
import odex.co.odex.adapter.DOViewtAdapter;
import odex.co.odex.model.DOView;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.Config;
import odex.co.odex.utility.ConnectionDetector;
import odex.co.odex.utility.WebserviceTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DOViewActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private WebserviceTask webserviceTask;
    private TextView txtNodata, txt_fromdate, txt_todate, titleView;
    private EditText searchEditText, input_bl;
    private ArrayList<DOView> parentArray;
    private DOViewtAdapter doViewtAdapter;
    private ListView listview_do_view;
    private ConnectionDetector connectionDetector;
    private SessionManager sessionManager;
    private ImageView clear, lblfilter;
    private LinearLayout l1;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * fromDt and toDt hold dd-MM-yyyy strings of the current range. status holds the spinner text,
     * or an empty string after a Search with All chosen, and is null until the dialog's spinner
     * first reports a selection.
     */
    private String fromDt, toDt, status;
    /**
     * srchBlNo is the BL number from the last dialog search. When it is non-empty, both the search
     * and a refresh send empty dates.
     */
    private String blNo = "", srchBlNo;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so views inflated by this activity pass through
        // ViewPump's inflation pipeline.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_do_view);
        setHeader();
        // Must run before the listeners below and the Answers call, because it assigns
        // searchEditText, listview_do_view and sessionManager.
        initializeViews();
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                try {
                    // parentArray and doViewtAdapter are null until the first response is parsed;
                    // only the clear icon is toggled before then.
                    if (parentArray != null && parentArray.size() > 0) {
                        // Filtering goes through the adapter's Filter, so the full parentArray
                        // stays intact and clearing the text restores every row.
                        doViewtAdapter.getFilter().filter(s);
                    }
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
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        listview_do_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Reads the row through the list view, so the position maps to the adapter's
                // current item rather than straight into parentArray.
                DOView sr = (DOView) listview_do_view.getItemAtPosition(position);
                Intent intent = new Intent(DOViewActivity.this, DoViewDetailActivity.class);
                intent.putExtra("encBlInfoId", sr.getEncBlInfoId());
                intent.putExtra("cfsNm", sr.getCfsNm());
                startActivity(intent);
            }
        });
        // Logs one analytics event per screen opening, tagged with the logged-in user's login id.
        Answers.getInstance().logCustom(new CustomEvent("VIEW DO LIST")
                .putCustomAttribute("username", sessionManager.getLoginId()));
    }

    private void initializeViews() {
        connectionDetector = new ConnectionDetector(this);
        webserviceTask = new WebserviceTask();
        sessionManager = new SessionManager(this);
        clear = (ImageView) findViewById(R.id.clear);
        clear.setOnClickListener(this);
        listview_do_view = (ListView) findViewById(R.id.listview_do_view);
        l1 = findViewById(R.id.l1);
        l1.setOnClickListener(this);
        txtNodata = (TextView) findViewById(R.id.txtNodata);
        searchEditText = (EditText) findViewById(R.id.search_edttxt);
        lblfilter = (ImageView) findViewById(R.id.lblfilter);
        lblfilter.setOnClickListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Calendar c = Calendar.getInstance();
        // Moves the calendar back three days from now, so the first request covers today and the
        // three days before it.
        c.add(Calendar.DATE, -3);
        toDt = sdf.format(d.getTime());
        fromDt = sdf.format(c.getTime());
        if (connectionDetector.isConnectingToInternet()) {
            // srchBlNo and status are still null here, so the first request sends no BL number
            // and, with Android's org.json, no status key. When offline, no request is made and
            // the list stays empty.
            searchDOView(fromDt, toDt, srchBlNo, status);
        }
    }

    /**
     * The parameters shadow the fields of the same names, and the local task class reads these
     * parameters, not the fields. Callers can therefore send blanked dates without changing the
     * stored range.
     */
    private void searchDOView(String fromDt, String toDt, String srchBlNo, String status) {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {

            protected void onPreExecute() {
                // Runs on the UI thread before the request, so the refresh spinner shows even when
                // the search was started from code rather than by a swipe.
                swipeRefreshLayout.setRefreshing(true);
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
                    object.put("usrTp", sessionManager.getUserTpe());
                    object.put("compTp", sessionManager.getcompTpe());
                    // blNo and srchBlNo are both sent with the same value, and only when a BL
                    // number is given. Otherwise neither key is in the request.
                    if (TextUtils.isEmpty(srchBlNo)) {
                    } else {
                        object.put("blNo", srchBlNo);
                        object.put("srchBlNo", srchBlNo);
                    }
                    object.put("fromDt", fromDt);
                    object.put("toDt", toDt);
                    object.put("status", status);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If a put above threw, the object built so far is still sent.
                String input = object.toString();
                Log.e("input urls[0] ", ":" + urls[0]);
                // urls[0] is the Config.URLMAIN + Config.URLDOVIEW address passed to execute
                // below.
                return webserviceTask.getWEbserviceResult(urls[0], input);
            }

            protected void onPostExecute(String result) {
                Log.e("DO VIEW ", ":" + result);
                // Stops the spinner before parsing, so it is cleared even when the body fails to
                // parse.
                swipeRefreshLayout.setRefreshing(false);
                try {

                    // A body that is not JSON throws JSONException, which the catch below
                    // swallows. The previous list and adapter then stay as they were.
                    JSONObject json = new JSONObject(result);
                    // A fresh list per response makes results replace the old ones instead of
                    // being added to them.
                    parentArray = new ArrayList<>();
                    int statusCode = json.getInt("status");
                    // Read before the status check; a response without this key gives an empty
                    // string, so an error status still reaches the else branch below.
                    String jsondata = json.optString("blInfoGridJsonData");
                    if (statusCode == 1) {
                        // The grid data arrives as a string that itself holds a JSON array, so it
                        // is parsed a second time here.
                        JSONArray itemLstArray = new JSONArray(jsondata);
                        if (itemLstArray.length() > 0) {
                            for (int i = 0; i < itemLstArray.length(); i++) {
                                JSONObject finalObject = itemLstArray.getJSONObject(i);
                                DOView s = new DOView(finalObject);
                                parentArray.add(s);

                            }
                            listview_do_view.setVisibility(View.VISIBLE);
                            txtNodata.setVisibility(View.GONE);
                        } else {
                            listview_do_view.setVisibility(View.GONE);
                            txtNodata.setVisibility(View.VISIBLE);
                        }
                    } else {
                        listview_do_view.setVisibility(View.GONE);
                        txtNodata.setVisibility(View.VISIBLE);
                    }
                    // Runs for a success, an empty result and an error status alike. In the last
                    // two cases the adapter is rebuilt around an empty list.
                    setData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        HttpAsyncTask task = new HttpAsyncTask();

        task.execute(Config.URLMAIN + Config.URLDOVIEW);


    }

    private void setData() {
        listview_do_view.setItemsCanFocus(true);
        // A new adapter is built on every response, bound to the freshly filled parentArray.
        doViewtAdapter = new DOViewtAdapter(this, parentArray);
        listview_do_view.setAdapter(doViewtAdapter);
    }

    private void setHeader() {
        titleView = (TextView) findViewById(R.id.titleOfActionBar);
        titleView.setText("View DO");
        titleView.setTextColor(Color.WHITE);

    }

    @Override
    public void onRefresh() {
        if (connectionDetector.isConnectingToInternet()) {
            // Mirrors the dialog search: with a BL number, the stored dates are replaced by empty
            // strings for the request only.
            if (TextUtils.isEmpty(srchBlNo)) {
                searchDOView(fromDt, toDt, srchBlNo, status);
            } else {
                searchDOView("", "", srchBlNo, status);
            }
        } else {
            // When offline, only the spinner started by the swipe gesture is stopped; the list is
            // left unchanged.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // l1 acts as the header's back control and closes this screen.
            case R.id.l1:
                finish();

                break;
            case R.id.lblfilter:
                searchDoViewDialog();
                break;
            case R.id.clear:
                // Clearing the text already triggers onTextChanged, which filters with an empty
                // string and hides the clear icon. The explicit filter call below repeats that
                // reset.
                searchEditText.setText("");
                try {
                    if (parentArray != null && parentArray.size() > 0) {
                        doViewtAdapter.getFilter().filter("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void searchDoViewDialog() {
        // The spinner listener writes status as soon as a choice is made. Keeping the old value
        // lets Cancel undo a choice that was never searched.
        final String prevStatus = status;
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(
                R.layout.alert_do_view, null);
        View v2 = getLayoutInflater().inflate(R.layout.header_dialog, null);
        TextView tv = (TextView) v2.findViewById(R.id.title);
        tv.setText("Advance Search");
        input_bl = (EditText) promptsView.findViewById(R.id.input_bl);
        txt_fromdate = (TextView) promptsView.findViewById(R.id.txt_fromdate);
        txt_todate = (TextView) promptsView.findViewById(R.id.txt_todate);
        Calendar c = Calendar.getInstance();
        // The dialog opens with the range currently stored in the fields.
        txt_fromdate.setText(fromDt);
        txt_fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmoothDateRangePickerFragment smoothDateRangePickerFragment = SmoothDateRangePickerFragment.newInstance(
                        new SmoothDateRangePickerFragment.OnDateRangeSetListener() {

                            @Override
                            public void onDateRangeSet(SmoothDateRangePickerFragment view, int yearStart, int monthStart,
                                                       int dayStart, int yearEnd, int monthEnd, int dayEnd) {
                                // grab the date range
                                String startDate = dayStart + "-" + (monthStart + 1) + "-" + yearStart;
                                // Month values from the picker start at 0, hence the +1. Values
                                // are not zero-padded: dayStart 5 and monthStart 5 give a date
                                // starting "5-6-". Both pickers fill both fields, so tapping
                                // either date opens the same range picker.
                                String endDate = dayEnd + "-" + (monthEnd + 1) + "-" + yearEnd;

                                txt_todate.setText(endDate);
                                txt_fromdate.setText(startDate);


                            }
                        });
                // The picker is a framework fragment, so it is shown with the platform fragment
                // manager.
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
                                                       int dayStart, int yearEnd, int monthEnd, int dayEnd) {
                                // grab the date range
                                String startDate = dayStart + "-" + (monthStart + 1) + "-" + yearStart;
                                String endDate = dayEnd + "-" + (monthEnd + 1) + "-" + yearEnd;

                                txt_todate.setText(endDate);
                                txt_fromdate.setText(startDate);


                            }
                        });
                smoothDateRangePickerFragment.show(getFragmentManager(), "Datepickerdialog");

            }
        });

        // The label All stands for no status filter; CustomListener turns it into an empty string
        // before the search.
        String[] status_array = new String[]{"All", "Confirmed", "Released"};

        Spinner eSpinner = (Spinner) promptsView.findViewById(R.id.spiner_status);
        ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.spinner_item, status_array);
        adapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        eSpinner.setAdapter(adapter);
        // The spinner always starts at All, whatever status was searched last. Android reports
        // this initial selection to the listener once the spinner is laid out, so status becomes
        // All even if the user never touches it.
        eSpinner.setSelection(0);
        eSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                status = adapterView.getItemAtPosition(i).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this, android.app.AlertDialog.THEME_HOLO_LIGHT);
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setCustomTitle(v2);

        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("Search", new DialogInterface.OnClickListener() {
                    // Left empty so the builder still creates the button. The real handler is
                    // attached after show, because getButton returns a button only once the dialog
                    // is shown.
                    public void onClick(DialogInterface dialog, int id) {
                        // replaced by CustomListener after the dialog is shown
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        status = prevStatus;
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setTitle("Advance Search");
        alertDialog.show();
        // Looks up the framework's alertTitle view by resource name to centre it. The null check
        // covers themes where no such view exists.
        TextView textView2 = (TextView) alertDialog.findViewById(this.getResources().getIdentifier("alertTitle", "id", "android"));
        if (textView2 != null) {
            textView2.setGravity(Gravity.CENTER);

        }
        // Replacing the button's own click listener stops the dialog from dismissing itself. A
        // rejected range leaves it open so the user can correct the dates.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new CustomListener(alertDialog));
        Button nbutton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        nbutton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.login_bg));
        nbutton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        nbutton.setTextColor(Color.WHITE);
        Button pbutton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        pbutton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        pbutton.setTextColor(Color.WHITE);


    }

    /**
     * Validates the dialog input, stores it in the activity's fields and starts the search. It
     * dismisses the dialog only when the search starts.
     */
    public class CustomListener implements View.OnClickListener {
        private final Dialog dialog;

        public CustomListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // When offline, the click does nothing: no message is shown and the dialog stays open.
            if (connectionDetector.isConnectingToInternet()) {
                try {
                    SimpleDateFormat dates = new SimpleDateFormat("dd-MM-yyyy");
                    // Text that does not match dd-MM-yyyy throws ParseException. The catch below
                    // then logs it and leaves the dialog open without any message.
                    Date fDt = dates.parse(txt_fromdate.getText().toString());
                    Date tDt = dates.parse(txt_todate.getText().toString());
                    long diff = tDt.getTime() - fDt.getTime();
                    // Rounding gives whole days: from 01-06 to 11-06 gives 10 and
                    // passes, to 12-06 gives 11 and is rejected. A "to" date before "from" gives a
                    // negative count and is rejected too. With the default time zone, a range
                    // spanning a daylight-saving change is an hour off and still rounds to its
                    // whole day count.
                    long days = Math.round(diff / (24.0 * 60 * 60 * 1000));
                    int chkdays = (int) days;
                    if (chkdays < 11 && chkdays >= 0) {
                        swipeRefreshLayout.setRefreshing(true);
                        String fromDt = txt_fromdate.getText().toString();
                        String toDt = txt_todate.getText().toString();
                        // Compared without regard to case against the All label. After this, the
                        // status field itself holds an empty string, so a later refresh also sends
                        // no status filter.
                        if (status.equalsIgnoreCase("ALL")) {
                            status = "";

                        }
                        String blno = input_bl.getText().toString();
                        DOViewActivity.this.fromDt = fromDt;
                        DOViewActivity.this.toDt = toDt;
                        srchBlNo = blno;
                        if (TextUtils.isEmpty(blno)) {

                        } else {
                            // A BL number search ignores the date range. Only these local copies
                            // are blanked; the activity fields keep the dialog dates.
                            fromDt = "";
                            toDt = "";
                        }
                        // The dates and BL number are also kept in the fields read by
                        // onRefresh, so a refresh repeats this search with the current status.
                        searchDOView(fromDt, toDt, blno, status);

                        //Dismiss once everything is OK.
                        dialog.dismiss();
                    } else {
                        // Shown for a negative day count or one of 11 or more. The dialog stays
                        // open because dismiss is not reached.
                        Toast.makeText(DOViewActivity.this, "date difference should be less than equal to 10 day", Toast.LENGTH_LONG)
                                .show();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    }
}
