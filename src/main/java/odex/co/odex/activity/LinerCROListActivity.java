/*
 * Shows CRO requests under the header "Approve Pending Request", loads them from a web service,
 * and lets the user filter, refresh, open or self-assign them. On creation it fetches lookup lists
 * (statuses, locations, sales people, payors, container and cargo types, empty yards) and then the
 * results for the last nine days. Every request is an AsyncTask that posts a JSON body wrapped in
 * a croAppVo object and updates the screen in onPostExecute. The filter values (dates, reference
 * numbers, status, location, sales person, payor) live in activity fields shared by the
 * advanced-search dialog, the refresh gesture, onResume and the list request, so each reload sends
 * whatever they last held. Tapping a row opens EditCRORequest with the lookup lists, and the list
 * adapter calls back into isSelfAssign to confirm and post a self-assignment, after which the list
 * reloads.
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

import com.leavjenn.smoothdaterangepicker.date.SmoothDateRangePickerFragment;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import odex.co.odex.Interface.SelfAssignClick;
import odex.co.odex.R;
import odex.co.odex.adapter.CROLinerListAdapter;
import odex.co.odex.adapter.PopUpPayorAdapter;
import odex.co.odex.model.CRO;
import odex.co.odex.model.CroSpinnerData;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.Config;
import odex.co.odex.utility.ConnectionDetector;
import odex.co.odex.utility.WebserviceTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinerCROListActivity extends AppCompatActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, SelfAssignClick {

    /**
     * Set only by an advanced search and null before it. With org.json, put with a null value
     * removes the key, so earlier list requests leave out odexRefNo and inttraRefNo entirely.
     */
    String odexRefNo;
    String inttraRefNo;
    /**
     * Calendar used to compute the default from-date. The loops in buildDropDownCroReq declare a
     * local JSONObject also named c that hides this field.
     */
    Calendar c;
    SimpleDateFormat formattedDate;
    Date today;
    /**
     * Filter ids sent with every list request. onCreate, onResume and onRefresh reset locID and
     * salesPersonId from the session, the search spinners and payor picker overwrite them, and
     * bkgRelNo changes only when an advanced search passes validation.
     */
    String locID = "", bkgRelNo = "", salesPersonId = "", payorCustmorId = "";
    TextView txtNodata, txt_fromdate, txt_todate;
    /**
     * Lookup lists filled by buildDropDownCroReq, each headed by a placeholder entry. The search
     * spinners bind to these same list objects, and row taps hand most of them to EditCRORequest.
     */
    ArrayList<CroSpinnerData> cntnrSizeList = new ArrayList<>();
    ArrayList<CroSpinnerData> statusList = new ArrayList<>();
    ArrayList<CroSpinnerData> cntnrTypeList = new ArrayList<>();
    ArrayList<CroSpinnerData> cargoTypeList = new ArrayList<>();
    ArrayList<CroSpinnerData> locTypeList = new ArrayList<>();
    ArrayList<CroSpinnerData> salesPrsnList = new ArrayList<>();
    ArrayList<CroSpinnerData> pyrNameList = new ArrayList<>();
    ArrayList<CroSpinnerData> emptyYard = new ArrayList<>();

    EditText edt_booking_ref_no;
    private EditText edt_Payor;
    EditText edt_intra_ref_no, edt_odex_ref_no;
    /**
     * stat holds the chosen status id and is null until a status is selected. fromDt and toDt are
     * dd-MM-yyyy strings sent as frmDt and toDt.
     */
    String stat, toDt, fromDt;
    Spinner liner_spinner;
    private ListView listview_cro_req;
    private CROLinerListAdapter croLinerListAdapter;
    private WebserviceTask webserviceTask;
    /**
     * Results of the latest list load. Each response replaces it with a new list, which setData
     * then wraps in a new adapter.
     */
    private ArrayList<CRO> parentArray;
    private ConnectionDetector connectionDetector;
    private SessionManager sessionManager;
    private ImageView clear;
    private SwipeRefreshLayout swipeRefreshLayout;
    private EditText searchEditText;
    private TextView titleView;
    LinearLayout l1, header1;
    /**
     * Raised when the tapped request's status matches the request or rejected text, so that
     * onResume reloads the list once the edit screen closes.
     */
    private boolean isUpdate = false;
    ArrayList<CroSpinnerData> linerCntnrSizeList = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Routes this activity's view inflation through ViewPump by wrapping the base context
        // before the activity uses it.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liner_cro_list);
        // Starts cleared so the onResume that follows onCreate does not trigger a second load.
        isUpdate = false;
        setHeader();
        // initializeViews creates sessionManager, webserviceTask and connectionDetector. It must
        // run before the dropdown task and before the session reads below, which all use them.
        initializeViews();
        // Queued before the list request. AsyncTask.execute runs tasks one after another on the
        // default serial executor, so the lookup response is handled before the first list
        // response.
        buildDropDownCroReq();
        today = new Date();
        formattedDate = new SimpleDateFormat("dd-MM-yyyy");
        c = Calendar.getInstance();
        // The default window starts nine days before today. That is a span of 9, which fits the 0
        // to 9 range CustomListener accepts.
        c.add(Calendar.DATE, -9);
        toDt = formattedDate.format(today.getTime());
        fromDt = formattedDate.format(c.getTime());
        salesPersonId = sessionManager.getLoginId();
        locID = sessionManager.getSelectedLocationId();
        ImageView searchImg = (ImageView) findViewById(R.id.lblfilter);

        searchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advancedSearch();
            }
        });

        // When offline at start, no list is requested; a later swipe refresh or a return from an
        // editable request loads it.
        if (connectionDetector.isConnectingToInternet()) {
            searchCRORequest(true);
        }

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Filtering waits until a load has filled parentArray, because
                    // croLinerListAdapter is created only in setData. The try around it catches
                    // any failure raised while filtering.
                    if (parentArray != null && parentArray.size() > 0) {
                        croLinerListAdapter.getFilter().filter(s);
                    }
                    // The clear icon shows only while there is search text; its click is handled
                    // in onClick.
                    if (searchEditText.getText().length() > 0)
                        clear.setVisibility(View.VISIBLE);
                    else
                        clear.setVisibility(View.GONE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        listview_cro_req.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CRO croObj = (CRO) listview_cro_req.getItemAtPosition(position);
                // Only requests whose status text matches one of these two strings, ignoring case,
                // mark the list for reload on return. Other rows still open the edit screen, but
                // nothing reloads afterwards.
                if (croObj.getStatDesc().equalsIgnoreCase(getString(R.string.request_txt)) ||
                        croObj.getStatDesc().equalsIgnoreCase(getString(R.string.rejected_txt))) {
                    isUpdate = true;
                }
                Intent in = new Intent(LinerCROListActivity.this, EditCRORequest.class);
                // The lookup lists go along so the edit screen offers the same choices. If the
                // dropdown request has not finished, they may still be empty.
                in.putExtra("cro", croObj);
                in.putExtra("cntnrSizeList", cntnrSizeList);
                in.putExtra("statusList", statusList);
                in.putExtra("cntnrTypeList", cntnrTypeList);
                in.putExtra("salesPrsnList", salesPrsnList);
                in.putExtra("cargoTypeList", cargoTypeList);
                in.putExtra("emptyYard", emptyYard);
                startActivity(in);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the connectivity check, so an offline return does not reload
        // later either. The payor and date window are reset here, but stat and the reference
        // numbers from an earlier advanced search are kept and sent again.
        if (isUpdate) {
            isUpdate = false;
            if (connectionDetector.isConnectingToInternet()) {
                salesPersonId = sessionManager.getLoginId();
                locID = sessionManager.getSelectedLocationId();
                payorCustmorId = "";
                today = new Date();
                formattedDate = new SimpleDateFormat("dd-MM-yyyy");
                c = Calendar.getInstance();
                c.add(Calendar.DATE, -9);
                toDt = formattedDate.format(today.getTime());
                fromDt = formattedDate.format(c.getTime());
                searchCRORequest(true);
            }
        }
    }

    private void advancedSearch() {
        // The payor id is cleared on every opening to match the blank payor field in the freshly
        // inflated dialog view.
        payorCustmorId = "";
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.alert_cro_approve_search, null);
        View title = getLayoutInflater().inflate(R.layout.header_dialog, null);
        TextView tv = (TextView) title.findViewById(R.id.title);
        tv.setText(getString(R.string.advance_search_txt));

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LinerCROListActivity.this, AlertDialog.THEME_HOLO_LIGHT);
        alertDialogBuilder.setView(v);
        alertDialogBuilder.setCustomTitle(title);
        getWindow().setBackgroundDrawableResource(R.color.buttongrey);
        // These fields point at the new dialog's views each time it opens. CustomListener reads
        // them when Search is pressed.
        edt_intra_ref_no = (EditText) v.findViewById(R.id.edt_intra_ref_no);
        edt_odex_ref_no = (EditText) v.findViewById(R.id.edt_odex_ref_no);
        edt_booking_ref_no = (EditText) v.findViewById(R.id.edt_booking_ref_no);
        final Spinner spiner_status = (Spinner) v.findViewById(R.id.spiner_status);
        final Spinner spiner_Location = (Spinner) v.findViewById(R.id.spiner_Location);
        final Spinner spiner_SalesPeson = (Spinner) v.findViewById(R.id.spiner_SalesPeson);

        edt_Payor = (EditText) v.findViewById(R.id.edt_Payor);
        edt_Payor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only after the lookup list holds at least its ALL placeholder,
                // that is, after the dropdown response has been parsed.
                if (pyrNameList.size() > 0) {
                    showPopUpPayorList("Select Your Payor", pyrNameList);
                }
            }
        });

        // The spinners bind directly to the lookup lists. Choosing an entry writes its id into the
        // shared field at once, before Search is pressed, so even a cancelled dialog leaves the
        // last choice in place for the next refresh.
        ArrayAdapter<CroSpinnerData> adapter = new ArrayAdapter<CroSpinnerData>(this, R.layout.simple_spinner_black_prompt_item, statusList);
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        spiner_status.setAdapter(adapter);
        spiner_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CroSpinnerData operationGetSet = (CroSpinnerData) parent.getItemAtPosition(position);
                stat = operationGetSet.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ArrayAdapter<CroSpinnerData> adapter1 = new ArrayAdapter<CroSpinnerData>(this, R.layout.simple_spinner_black_prompt_item, locTypeList);
        adapter1.setDropDownViewResource(android.R.layout.simple_list_item_1);
        spiner_Location.setAdapter(adapter1);
        spiner_Location.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CroSpinnerData operationGetSet = (CroSpinnerData) parent.getItemAtPosition(position);
                // The location "All" entry carries the id "1", so choosing it sends custLocId "1".
                locID = operationGetSet.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ArrayAdapter<CroSpinnerData> adapter2 = new ArrayAdapter<CroSpinnerData>(this, R.layout.simple_spinner_black_prompt_item, salesPrsnList);
        adapter2.setDropDownViewResource(android.R.layout.simple_list_item_1);
        spiner_SalesPeson.setAdapter(adapter2);
        spiner_SalesPeson.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CroSpinnerData operationGetSet = (CroSpinnerData) parent.getItemAtPosition(position);
                salesPersonId = operationGetSet.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        txt_fromdate = (TextView) v.findViewById(R.id.txt_fromdate);
        txt_todate = (TextView) v.findViewById(R.id.txt_todate);

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        // Both date labels start from the current fromDt and toDt, so reopening the dialog shows
        // the last range that was searched.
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
                                // Only the start of the picked range is used. The month is
                                // zero-based, hence the +1. The text is not zero-padded: day 5
                                // with month index 2 becomes "5-3-" plus the year.
                                // SimpleDateFormat still parses this, because numeric fields
                                // accept fewer digits than the pattern.
                                String da = dayStart + "-" + (monthStart + 1) + "-" + yearStart;
                                txt_fromdate.setText(da);
                            }
                        });
                smoothDateRangePickerFragment.show(LinerCROListActivity.this.getFragmentManager(), "Datepickerdialog");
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
                                // The to-date uses the end of the picked range, built the same way
                                // as the from-date text.
                                String da = dayEnd + "" + "-" + (monthEnd + 1) + "" + "-" + yearEnd;
                                txt_todate.setText(da);
                            }
                        });
                smoothDateRangePickerFragment.show(LinerCROListActivity.this.getFragmentManager(), "Datepickerdialog");
            }
        });

        // Search gets an empty handler here only so that the button exists. Its real click
        // listener replaces this one after show, which stops the dialog from dismissing itself
        // when the date check fails.
        alertDialogBuilder
                .setCancelable(false)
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
        // show it
        alertDialog.show();
        // The dialog uses a custom title view, so the platform's alertTitle view may be missing;
        // hence the null check.
        TextView alertTitle = (TextView) alertDialog.findViewById(getResources().getIdentifier("alertTitle", "id", "android"));
        if (alertTitle != null)
            alertTitle.setGravity(Gravity.CENTER);

        // getButton returns the button only once the dialog has been shown. BUTTON1 is the
        // positive (Search) button and BUTTON2 the negative (Cancel) button.
        Button btnPositive = alertDialog.getButton(Dialog.BUTTON1);
        btnPositive.setOnClickListener(new CustomListener(alertDialog));

        // Restyles the same Search button and then the Cancel button, with white text on the
        // primary color.
        Button b = alertDialog.getButton(AlertDialog.BUTTON1);
        b.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg));
        b.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        b.setTextColor(Color.WHITE);
        Button n = alertDialog.getButton(AlertDialog.BUTTON2);
        n.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        n.setTextColor(Color.WHITE);
    }

    private void showPopUpPayorList(String titleAlert, final ArrayList<CroSpinnerData> list) {


        AlertDialog.Builder builder = new AlertDialog.Builder(LinerCROListActivity.this);
        LayoutInflater layoutInflater = LinerCROListActivity.this.getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.header_dialog2, null);

        // The adapter's filter narrows the visible rows by the typed text. Rows are read back
        // through the ListView, so positions refer to the filtered view.
        final PopUpPayorAdapter popListAdapter = new PopUpPayorAdapter(LinerCROListActivity.this, list);
        final EditText searchtxt = (EditText) view.findViewById(R.id.search_edttxt);
        final ImageView clear = (ImageView) view.findViewById(R.id.clear);

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the text watcher. The explicit empty filter below
                // restores the full list either way.
                searchtxt.setText("");
                if (list.size() > 0) {
                    popListAdapter.getFilter().filter("");
                }
            }
        });

        searchtxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // The filter runs on every change, including an empty string, which brings
                    // back all rows.
                    if (s.length() >= 0) {
                        if (list.size() > 0) {
                            popListAdapter.getFilter().filter(s);
                        }
                    }
                    if (searchtxt.getText().length() > 0)
                        clear.setVisibility(View.VISIBLE);
                    else
                        clear.setVisibility(View.GONE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        final ListView listview_data = (ListView) view.findViewById(R.id.listview_data);
        listview_data.setAdapter(popListAdapter);
        popListAdapter.notifyDataSetChanged();
        // Cancel sits in the positive button slot. It is the only button, and it closes the dialog
        // without changing the payor.
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        // The dialog is created before the row listener is attached so the listener can dismiss
        // it; setView is called on the created dialog just before show.
        final AlertDialog alert = builder.create();
        listview_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking the ALL placeholder sets payorCustmorId to "", which the list request
                // sends as customerId the same way as no payor.
                CroSpinnerData obj = (CroSpinnerData) listview_data.getItemAtPosition(position);
                edt_Payor.setText(obj.getName());
                payorCustmorId = obj.getId();
                alert.dismiss();

            }


        });

        alert.setView(view);
        alert.show();
    }

    @Override
    public void isSelfAssign(final int position, final CRO croli) {
        // Callback from CROLinerListAdapter, which receives this activity in setData. Nothing is
        // sent if the user declines or the device is offline when Yes is pressed.
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.self_assign_confirm_msg))
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (connectionDetector.isConnectingToInternet()) {
                            LinerCROListActivity.this.isSelfAssignAPI(position, croli);
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Posts the login, auth number and the request's croReqId and salesPersId. On status 1 it
     * reloads the list through searchCRORequest(true), which reuses the current filter fields.
     */
    public void isSelfAssignAPI(int position, final CRO croli) {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(LinerCROListActivity.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                JSONObject json = new JSONObject();
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("loginId", sessionManager.getLoginId());
                    jsonObject.put("authNo", sessionManager.getAuthNo());
                    jsonObject.put("croReqId", croli.getCroReqId());
                    jsonObject.put("salesPersId", croli.getSalesPersId());
                    json.put("croAppVo", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jsonResult = json.toString();
                Log.e("cro json ", ":" + jsonResult);
                return webserviceTask.getWEbserviceResult(urls[0], jsonResult);
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("cro request ", ":" + result);
                // Also stops any swipe spinner, since this call may follow a refresh.
                swipeRefreshLayout.setRefreshing(false);
                progressDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.getInt("status");

                    // Any status other than 1, or a body without an integer status, shows the same
                    // error toast and leaves the list as it was.
                    if (status == 1) {
                        searchCRORequest(true);
                    } else {
                        Toast.makeText(LinerCROListActivity.this, getString(R.string.wrong_output_msg), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(LinerCROListActivity.this, getString(R.string.wrong_output_msg), Toast.LENGTH_SHORT).show();
                }
            }
        }
        new HttpAsyncTask().execute(Config.URLMAIN + Config.URLSELFASSIGN);
    }


    private void buildDropDownCroReq() {
        // Loads every lookup list from one response. Each list is parsed from its own JSON array
        // key, in a fixed order, with a placeholder added first.
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(LinerCROListActivity.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                JSONObject json = new JSONObject();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("loginId", sessionManager.getLoginId());
                    jsonObject.put("authNo", sessionManager.getAuthNo());
                    // The request carries both the name and the id of the location currently
                    // selected in the session.
                    jsonObject.put("custLocNm", sessionManager.getSelectedLocationName());
                    jsonObject.put("custLocId", sessionManager.getSelectedLocationId());
                    json.put("croAppVo", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jsonResult = json.toString();

                return webserviceTask.getWEbserviceResult(urls[0], jsonResult);
            }

            @Override
            protected void onPostExecute(String result) {
                // Progress is dismissed before parsing, so a parse failure leaves no dialog on
                // screen.
                progressDialog.dismiss();
                try {

                    JSONObject json = new JSONObject(result);
                    JSONArray cntnrSizeJsonArray = json.getJSONArray("cntnrSizeList");

                    // cntnrSizeList gets a "Select One" placeholder with id "0" ahead of the
                    // server entries. For example, two server sizes give three items.
                    CroSpinnerData operationbean = new CroSpinnerData();
                    operationbean.setId("0");
                    operationbean.setName("Select One");
                    cntnrSizeList.add(operationbean);

                    if (cntnrSizeJsonArray.length() > 0) {

                        for (int i = 0; i < cntnrSizeJsonArray.length(); i++) {
                            operationbean = new CroSpinnerData();
                            // This c is a local JSONObject that hides the Calendar field of the
                            // same name.
                            JSONObject c = cntnrSizeJsonArray.getJSONObject(i);
                            operationbean.setId(c.getString("codeId"));
                            operationbean.setName(c.getString("description"));
                            operationbean.setIsEditable(c.getString("isEditable"));
                            cntnrSizeList.add(operationbean);
                        }

                    }

                    // statusList is cleared before refilling; the other lists are only appended
                    // to. This method runs once, from onCreate.
                    if (statusList != null)
                        statusList.clear();

                    cntnrSizeJsonArray = json.getJSONArray("statusList");

                    // The status placeholder is "ALL" with an empty id, so a spinner left on it
                    // sends stat as "".
                    operationbean = new CroSpinnerData();
                    operationbean.setId("");
                    operationbean.setName("ALL");
                    statusList.add(operationbean);

                    if (cntnrSizeJsonArray.length() > 0) {

                        for (int i = 0; i < cntnrSizeJsonArray.length(); i++) {
                            operationbean = new CroSpinnerData();
                            JSONObject c = cntnrSizeJsonArray.getJSONObject(i);
                            operationbean.setId(c.getString("codeId"));
                            operationbean.setName(c.getString("description"));
                            operationbean.setIsEditable(c.getString("isEditable"));
                            statusList.add(operationbean);
                        }

                    }
                    // Sales people are keyed by loginId and labelled with userNm; the "ALL"
                    // placeholder again has an empty id.
                    cntnrSizeJsonArray = json.getJSONArray("slPrsnList");

                    operationbean = new CroSpinnerData();
                    operationbean.setId("");
                    operationbean.setName("ALL");
                    salesPrsnList.add(operationbean);

                    if (cntnrSizeJsonArray.length() > 0) {

                        for (int i = 0; i < cntnrSizeJsonArray.length(); i++) {
                            operationbean = new CroSpinnerData();
                            JSONObject c = cntnrSizeJsonArray.getJSONObject(i);
                            operationbean.setId(c.getString("loginId"));
                            operationbean.setName(c.getString("userNm"));
                            salesPrsnList.add(operationbean);
                        }

                    }

                    // Payors are keyed by pyrId. This list feeds the payor picker rather than a
                    // spinner.
                    cntnrSizeJsonArray = json.getJSONArray("pyrNmList");

                    operationbean = new CroSpinnerData();
                    operationbean.setId("");
                    operationbean.setName("ALL");
                    pyrNameList.add(operationbean);

                    if (cntnrSizeJsonArray.length() > 0) {

                        for (int i = 0; i < cntnrSizeJsonArray.length(); i++) {
                            operationbean = new CroSpinnerData();
                            JSONObject c = cntnrSizeJsonArray.getJSONObject(i);
                            operationbean.setId(c.getString("pyrId"));
                            operationbean.setName(c.getString("pyrNm"));
                            pyrNameList.add(operationbean);
                        }

                    }
                    cntnrSizeJsonArray = json.getJSONArray("cntnrTypeList");

                    operationbean = new CroSpinnerData();
                    operationbean.setId("0");
                    operationbean.setName("Select One");
                    cntnrTypeList.add(operationbean);

                    if (cntnrSizeJsonArray.length() > 0) {

                        for (int i = 0; i < cntnrSizeJsonArray.length(); i++) {
                            operationbean = new CroSpinnerData();
                            JSONObject c = cntnrSizeJsonArray.getJSONObject(i);
                            operationbean.setId(c.getString("codeId"));
                            operationbean.setName(c.getString("description"));
                            operationbean.setIsEditable(c.getString("isEditable"));
                            cntnrTypeList.add(operationbean);
                        }

                    }

                    cntnrSizeJsonArray = json.getJSONArray("cargoTypeList");

                    operationbean = new CroSpinnerData();
                    operationbean.setId("0");
                    operationbean.setName("Select");
                    cargoTypeList.add(operationbean);

                    if (cntnrSizeJsonArray.length() > 0) {

                        for (int i = 0; i < cntnrSizeJsonArray.length(); i++) {
                            operationbean = new CroSpinnerData();
                            JSONObject c = cntnrSizeJsonArray.getJSONObject(i);
                            operationbean.setId(c.getString("codeId"));
                            operationbean.setName(c.getString("description"));
                            operationbean.setIsEditable(c.getString("isEditable"));
                            cargoTypeList.add(operationbean);
                        }

                    }

                    // Empty yards get two leading entries, "Select" with id "" and "All" with id
                    // "0", so server entries start at position 2.
                    cntnrSizeJsonArray = json.getJSONArray("emptyYardList");
                    operationbean = new CroSpinnerData();
                    operationbean.setId("");
                    operationbean.setName("Select");
                    emptyYard.add(operationbean);

                    operationbean = new CroSpinnerData();
                    operationbean.setId("0");
                    operationbean.setName("All");
                    emptyYard.add(operationbean);

                    if (cntnrSizeJsonArray.length() > 0) {

                        for (int i = 0; i < cntnrSizeJsonArray.length(); i++) {
                            operationbean = new CroSpinnerData();
                            JSONObject c = cntnrSizeJsonArray.getJSONObject(i);
                            operationbean.setId(c.getString("emptyYardId"));
                            operationbean.setName(c.getString("emptyYardNm"));
                            emptyYard.add(operationbean);
                        }

                    }
                    // Locations use the placeholder "All" with id "1" rather than an empty id.
                    cntnrSizeJsonArray = json.getJSONArray("locList");

                    operationbean = new CroSpinnerData();
                    operationbean.setId("1");
                    operationbean.setName("All");
                    locTypeList.add(operationbean);

                    if (cntnrSizeJsonArray.length() > 0) {

                        for (int i = 0; i < cntnrSizeJsonArray.length(); i++) {
                            operationbean = new CroSpinnerData();
                            JSONObject c = cntnrSizeJsonArray.getJSONObject(i);
                            operationbean.setId(c.getString("locId"));
                            operationbean.setName(c.getString("locNm"));
                            locTypeList.add(operationbean);
                        }

                    }

                } catch (JSONException e) {
                    // getJSONArray throws when a key is missing. Lists parsed before that key keep
                    // their data, while later lists get neither placeholder nor entries.
                    e.printStackTrace();
                }
            }
        }
        new HttpAsyncTask().execute(Config.URLMAIN + Config.URLCROAPPROVEDROPDOWN);
    }

    //============================================================================================= searchCRORequest API
    private void searchCRORequest(final boolean value) {
        // Builds the list request from the shared filter fields. The flag decides whether the
        // selected sales person is sent: true sends an empty salesPersId and false sends
        // salesPersonId. onCreate, onResume, onRefresh and self-assign pass true; only a validated
        // advanced search passes false.
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(LinerCROListActivity.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                JSONObject json = new JSONObject();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("loginId", sessionManager.getLoginId());
                    jsonObject.put("authNo", sessionManager.getAuthNo());
                    // Dates go as dd-MM-yyyy text. Reference numbers and stat are left out while
                    // they are still null.
                    jsonObject.put("frmDt", fromDt);
                    jsonObject.put("toDt", toDt);
                    jsonObject.put("inttraRefNo", inttraRefNo);
                    jsonObject.put("stat", stat);
                    jsonObject.put("customerId", payorCustmorId);

                    jsonObject.put("odexRefNo", odexRefNo);
                    jsonObject.put("bkgRelNo", bkgRelNo);
                    jsonObject.put("custLocId", locID);
                    if (value)
                        jsonObject.put("salesPersId", "");
                    else
                        jsonObject.put("salesPersId", salesPersonId);
                    // carrierId always comes from the session's payor id and cannot be changed in
                    // the dialog.
                    jsonObject.put("carrierId", sessionManager.getPYRId());
                    json.put("croAppVo", jsonObject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jsonResult = json.toString();
                Log.e("Liner cro json ", ":" + jsonResult);
                Log.e("Liner CRO URL : - searchCroApp", ":" + Config.URLMAIN + Config.URLCROPENDINGLINERLIST);
                return webserviceTask.getWEbserviceResult(urls[0], jsonResult);
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("Liner cro request : - searchCroApp", ":" + result);
                progressDialog.dismiss();
                try {
                    // The swipe spinner is stopped whatever the outcome, including when the body
                    // fails to parse.
                    swipeRefreshLayout.setRefreshing(false);
                    JSONObject json = new JSONObject(result);
                    // A fresh list, so an adapter still holding the previous list is not changed
                    // in place.
                    parentArray = new ArrayList<CRO>();

                    int status = json.getInt("status");

                    // Three cases lead to the no-data label: a status other than 1, a missing
                    // croAppVoList key, or an empty array.
                    if (status == 1) {
                        if (json.has("croAppVoList")) {
                            JSONArray resultArray = json.getJSONArray("croAppVoList");
                            if (resultArray.length() > 0) {
                                for (int i = 0; i < resultArray.length(); i++) {
                                    JSONObject child = resultArray.getJSONObject(i);
                                    CRO croObj = new CRO(child);
                                    parentArray.add(croObj);
                                }
                                listview_cro_req.setVisibility(View.VISIBLE);
                                txtNodata.setVisibility(View.GONE);
                            } else {
                                listview_cro_req.setVisibility(View.GONE);
                                txtNodata.setVisibility(View.VISIBLE);
                            }

                        } else {
                            listview_cro_req.setVisibility(View.GONE);
                            txtNodata.setVisibility(View.VISIBLE);
                        }
                    } else {
                        listview_cro_req.setVisibility(View.GONE);
                        txtNodata.setVisibility(View.VISIBLE);
                    }
                    // setData runs in every non-exception case, so an empty result replaces the
                    // old rows with an empty adapter.
                    setData();

                } catch (JSONException e) {
                    // A malformed body hides the list and shows an error toast. The adapter from
                    // the previous load stays attached behind the no-data label.
                    e.printStackTrace();
                    listview_cro_req.setVisibility(View.GONE);
                    txtNodata.setVisibility(View.VISIBLE);
                    Toast.makeText(LinerCROListActivity.this, getString(R.string.wrong_output_msg), Toast.LENGTH_SHORT).show();
                }
            }
        }
        new HttpAsyncTask().execute(Config.URLMAIN + Config.URLCROPENDINGLINERLIST);
    }

    private void setData() {

        // Lets focusable views inside rows, such as the self-assign control handled through this
        // activity, receive focus.
        listview_cro_req.setItemsCanFocus(true);
        // A new adapter is created per load with this activity as its SelfAssignClick, so any
        // filter text typed earlier is not reapplied to the new rows.
        croLinerListAdapter = new CROLinerListAdapter(LinerCROListActivity.this, parentArray, sessionManager, this);
        listview_cro_req.setAdapter(croLinerListAdapter);
    }

    private void initializeViews() {

        // Binds the list-screen views and registers this activity for the clear icon, the l1
        // layout and swipe refresh.
        clear = (ImageView) findViewById(R.id.clear);
        clear.setOnClickListener(this);
        listview_cro_req = (ListView) findViewById(R.id.listview_cro_req);
        txtNodata = (TextView) findViewById(R.id.txtNodata);
        header1 = (LinearLayout) findViewById(R.id.header1);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        searchEditText = (EditText) findViewById(R.id.search_edttxt);
        l1 = (LinearLayout) findViewById(R.id.l1);
        l1.setOnClickListener(this);

        // These helpers are created here and shared by every request task in this activity.
        connectionDetector = new ConnectionDetector(getApplicationContext());
        webserviceTask = new WebserviceTask();
        sessionManager = new SessionManager(LinerCROListActivity.this);
    }

    private void setHeader() {
        titleView = (TextView) findViewById(R.id.titleOfActionBar);
        // Fixed title text set in code, in white.
        titleView.setText("Approve Pending Request");
        titleView.setTextColor(Color.WHITE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clearing the search box also fires its text watcher. If no load has completed yet,
            // parentArray is null and the size check ends in the catch.
            case R.id.clear: {
                searchEditText.setText("");
                try {
                    if (parentArray.size() > 0) {
                        croLinerListAdapter.getFilter().filter("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Tapping the l1 layout closes this screen.
            case R.id.l1: {
                finish();
            }
        }
    }

    @Override
    public void onRefresh() {
        // A refresh resets location and sales person from the session but keeps the dates, status,
        // payor and reference numbers from the last search. When offline, it only stops the
        // spinner.
        if (connectionDetector.isConnectingToInternet()) {
            salesPersonId = sessionManager.getLoginId();
            locID = sessionManager.getSelectedLocationId();
            searchCRORequest(true);
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    /**
     * Click handler for the advanced-search Search button. It validates the date range and copies
     * the dialog's values into the shared fields before reloading. Holding the dialog lets it
     * close only after a valid search.
     */
    public class CustomListener implements View.OnClickListener {
        private final Dialog dialog;

        public CustomListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // When offline, pressing Search does nothing and the dialog stays open.
            if (connectionDetector.isConnectingToInternet()) {
                try {
                    SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

                    // Both labels must parse as dd-MM-yyyy. A parse failure lands in the catch
                    // below with no message, and the dialog remains open.
                    Date date1 = formatter.parse(txt_fromdate.getText().toString());
                    Date date2 = formatter.parse(txt_todate.getText().toString());

                    // Milliseconds between the two dates divided by 86,400,000, rounded to the
                    // nearest whole day. Choosing the 1st as "from" and the 10th as "to" gives 9, which passes.
                    // Choosing the 1st and the 11th gives 10, which is rejected.
                    int days = (int) Math.round((date2.getTime() - date1.getTime()) / (1000.0 * 60 * 60 * 24));

                    // Accepts spans of 0 to 9 days; a to-date earlier than the from-date gives a
                    // negative count and is rejected.
                    if (days < 10 && days >= 0) {
                        // The fields are copied only on success, so a rejected range changes
                        // nothing except the spinner and payor choices, which were already stored
                        // on selection.
                        fromDt = txt_fromdate.getText().toString();
                        toDt = txt_todate.getText().toString();
                        inttraRefNo = edt_intra_ref_no.getText().toString();
                        odexRefNo = edt_odex_ref_no.getText().toString();
                        bkgRelNo = edt_booking_ref_no.getText().toString();

                        // Passing false sends the chosen sales person. The dialog is dismissed
                        // right after the request is queued, while its progress dialog shows.
                        searchCRORequest(false);
                        dialog.dismiss();
                    } else {
                        Toast.makeText(LinerCROListActivity.this, "date difference should be less than equal to 10 day", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // This also catches a null field, for example if the dialog was opened before
                    // its views were assigned, leaving the dialog open.
                    e.printStackTrace();
                }

            }
        }
    }
}
