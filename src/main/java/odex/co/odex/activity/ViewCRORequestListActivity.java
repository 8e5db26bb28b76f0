/*
 * Shows the signed-in user's request list for the selected location and lets the user filter,
 * refresh, open rows or start a new request. When online, onResume starts two background posts:
 * one rebuilds eight lookup lists (bnfList, statusList, container types and sizes, cargo types,
 * sales people, empty yards) and one fetches requests for the current date range and filters,
 * replacing parentArray and the adapter. The advanced-search dialog writes the filter fields that
 * searchCRORequest reads, and its Search button checks the range before re-querying. Row taps and
 * the add button pass every lookup list as intent extras, so before the lookup load finishes those
 * lists are the empty ones created in onCreate.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.leavjenn.smoothdaterangepicker.date.SmoothDateRangePickerFragment;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import odex.co.odex.R;
import odex.co.odex.adapter.CRORequestAdapter;
import odex.co.odex.model.CRO;
import odex.co.odex.model.CroSpinnerData;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.Config;
import odex.co.odex.utility.ConnectionDetector;
import odex.co.odex.utility.WebserviceTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click listener for the back area, the clear icon and the add button, told apart by view
 * id in onClick, and as refresh listener for the swipe layout.
 */
public class ViewCRORequestListActivity extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener{

    private SwipeRefreshLayout swipeRefreshLayout;

    private ConnectionDetector connectionDetector;
    private TextView titleView;
    LinearLayout l1;

    private SessionManager sessionManager;

    LinearLayout header1;
    private EditText searchEditText;
    /**
     * Rows from the latest parsed list response. It is null until the first search returns and is
     * replaced by a new list on each response, so the adapter built in setData always wraps fresh
     * rows.
     */
    private ArrayList<CRO> parentArray;
    /**
     * Recreated by setData after every search. The text watcher and the clear icon filter through
     * it, and both guard on parentArray having rows first.
     */
    private CRORequestAdapter croRequestAdapter;

    TextView txt_fromdate,txt_todate;
    TextView txtNodata;

    /**
     * Filter state shared by the advanced-search dialog and searchCRORequest. Dates use
     * dd-MM-yyyy, and stat holds the chosen status id, which is an empty string for the ALL entry.
     * stat and the two reference numbers start as null, and org.json drops a key put with a null
     * value, so the first search omits them.
     */
    String fromDt,toDt,stat,inttraRefNo,odexRefNo,carrierId="";
    EditText edt_intra_ref_no,edt_odex_ref_no;
    /**
     * Lookup lists filled by buildDropDownCroReq. bnfList, cntnrTypeList, cargoTypeList and
     * salesPerson start with a 'Select One' entry of id 0, emptyYard starts with 'All' of id 0,
     * statusList starts with 'ALL' of empty id, and the two size lists have no placeholder.
     */
    ArrayList<CroSpinnerData> cntnrSizeList,statusList,cntnrTypeList,cargoTypeList,salesPerson,emptyYard,linerCntnrSizeList,bnfList;

    private ListView listview_cro_req;
    private ImageView clear;
    /**
     * One instance serves all three background tasks: it posts a JSON string to a URL and returns
     * the response text.
     */
    private WebserviceTask webserviceTask;

    FloatingActionButton add_cro_req;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its interceptors apply to every view this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_cro_list);
        // setHeader must follow setContentView because it looks up the title view in the inflated
        // layout.
        setHeader();

        // The lists are created before any network call so click handlers and the status spinner
        // can read them, even while empty, if the lookup request has not completed.
        cntnrSizeList =new ArrayList<>();
        statusList =new ArrayList<>();
        cntnrTypeList =new ArrayList<>();
        cargoTypeList =new ArrayList<>();
        salesPerson=new ArrayList<>();
        emptyYard=new ArrayList<>();
        linerCntnrSizeList=new ArrayList<>();
        bnfList=new ArrayList<>();

        // Must run before the listeners below, which use searchEditText, listview_cro_req, clear
        // and the helper objects it assigns.
        initializeViews();
        Date date=new Date();
        SimpleDateFormat sdf=new SimpleDateFormat("dd-MM-yyyy");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -9);  // default range starts nine days back

        // Both dates are formatted in dd-MM-yyyy, the pattern CustomListener parses. For a to-date
        // on day 20 the from-date is day 11, a difference of 9, which passes the check that the
        // range be under 10 days.
        toDt=sdf.format(date.getTime());
        fromDt=sdf.format(c.getTime());

        // The filter icon only opens the dialog. The search itself runs from the dialog's Search
        // button.
        ImageView lblFilter=(ImageView) findViewById(R.id.lblfilter);
        lblFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              advancedSearch();
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {

            // Filters the shown rows on every keystroke, but only once a search has produced rows,
            // because before that no adapter exists. The clear icon is visible exactly while the
            // box holds text.
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                try{
                    if (parentArray!=null && parentArray.size() > 0) {
                        croRequestAdapter.getFilter().filter(charSequence);
                    }

                    if (searchEditText.getText().length() > 0) {
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        clear.setVisibility(View.GONE);
                    }

                }catch (Exception ex)
                {
                    ex.printStackTrace();
                }

            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            public void afterTextChanged(Editable editable) {

            }
        });

        listview_cro_req.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                CRO croVoObj = (CRO) listview_cro_req.getItemAtPosition(position);

                if (croVoObj.getStatDesc().equalsIgnoreCase("Requested")) {
                    // Both branches send the tapped row and all eight lookup lists. Only a status
                    // description of 'Requested', in any letter case, opens the edit screen, and
                    // every other status opens the details screen.
                    Intent intent = new Intent(ViewCRORequestListActivity.this, EditCROChaRequest.class);
                    intent.putExtra("cro", croVoObj);
                    intent.putExtra("bnfList", bnfList);
                    intent.putExtra("statusList", statusList);
                    intent.putExtra("cntnrTypeList", cntnrTypeList);
                    intent.putExtra("cargoTypeList", cargoTypeList);
                    intent.putExtra("cntnrSizeList", cntnrSizeList);
                    intent.putExtra("salesPerson", salesPerson);
                    intent.putExtra("emptyYard", emptyYard);
                    intent.putExtra("linerCntnrSizeList", linerCntnrSizeList);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ViewCRORequestListActivity.this, ViewCRODetailsActivity.class);
                    intent.putExtra("cro", croVoObj);
                    intent.putExtra("bnfList", bnfList);
                    intent.putExtra("statusList", statusList);
                    intent.putExtra("cntnrTypeList", cntnrTypeList);
                    intent.putExtra("cargoTypeList", cargoTypeList);
                    intent.putExtra("cntnrSizeList", cntnrSizeList);
                    intent.putExtra("salesPerson", salesPerson);
                    intent.putExtra("emptyYard", emptyYard);
                    intent.putExtra("linerCntnrSizeList", linerCntnrSizeList);
                    startActivity(intent);
                }

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to this screen, so the list and lookups reload after the edit or
        // new-request screen closes. When offline nothing is fetched and the previous rows stay.
        if (connectionDetector.isConnectingToInternet()) {
            // Plain execute runs AsyncTasks one after another on a shared serial executor, so the
            // lookup request finishes its background work before the list request is sent.
            buildDropDownCroReq();
            searchCRORequest();
        }

    }
    /**
     * Fetches lookup data for the session's selected location and rebuilds the eight lists, each
     * from its own array in the response.
     */
    private void buildDropDownCroReq() {

        // Declared locally so that each call creates a fresh task, since an AsyncTask instance can
        // be executed only once.
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog pdialog;
            @Override
            protected void onPreExecute() {
                // A non-cancelable progress dialog blocks the screen until onPostExecute dismisses
                // it. That happens before parsing, so a bad response cannot leave it showing.
                pdialog = new ProgressDialog(ViewCRORequestListActivity.this);
                pdialog.setMessage("Loading..");
                pdialog.setCancelable(false);
                pdialog.setCanceledOnTouchOutside(false);
                pdialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                // The body is croReqVo holding loginId, authNo and locationId from the session.
                // doInBackground runs off the UI thread, so only session reads and the network
                // post happen here.
                JSONObject json = new JSONObject();
                JSONObject crored = new JSONObject();
                try {
                    crored.put("loginId",sessionManager.getLoginId());
                    crored.put("authNo", sessionManager.getAuthNo());
                    crored.put("locationId", sessionManager.getSelectedLocationId());
                    json.put("croReqVo", crored);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String str=json.toString();

                // Logging only. The URL actually posted to is urls[0], supplied by execute below.
                Log.e("BuildDropDownCroReq URL ",":"+ Config.URLMAIN + Config.URLCROREQUSTDROPDOWN);

                return webserviceTask.getWEbserviceResult(urls[0],str);
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("BuildDropDownCroReq cro json Result ",":"+result);
                pdialog.dismiss();
                try {
                    // A response that is not JSON throws here, and the catch below only prints it,
                    // leaving every list as it was. A missing array key throws partway through, so
                    // lists already rebuilt keep their new contents and later ones keep their old
                    // contents.
                    JSONObject jObj = new JSONObject(result);

                    bnfList.clear();
                    JSONArray bnfAr = jObj.getJSONArray("bnfList");
                    // Unlike the other seven lists, which are cleared and refilled in place,
                    // bnfList is replaced by a new list object.
                    bnfList = new ArrayList<CroSpinnerData>();
                    // The placeholder goes first with id "0", so index 0 of this list stands for
                    // no choice yet.
                    CroSpinnerData bnfob = new CroSpinnerData();
                    bnfob.setId("0");
                    bnfob.setName("Select One");

                    bnfList.add(bnfob);

                    for (int i = 0; i < bnfAr.length(); i++) {
                        CroSpinnerData bnfobj = new CroSpinnerData();
                        JSONObject bnfvo = bnfAr.getJSONObject(i);

                        bnfobj.setId(bnfvo.getString("mstBnfId"));
                        bnfobj.setName(bnfvo.getString("bnfNm"));

                        bnfList.add(bnfobj);
                    }

                    cntnrSizeList.clear();
                    JSONArray cntrAr = jObj.getJSONArray("linerCntnrSizeList");
                    if (cntrAr.length() > 0) {
                        for (int i = 0; i < cntrAr.length(); i++) {
                            CroSpinnerData bnfobj = new CroSpinnerData();
                            JSONObject bnfvo = cntrAr.getJSONObject(i);

                            bnfobj.setId(bnfvo.getString("codeId"));
                            bnfobj.setName(bnfvo.getString("description"));

                            cntnrSizeList.add(bnfobj);
                        }

                    }

                    if (statusList != null) {

                        statusList.clear();
                    }

                    JSONArray statusAr = jObj.getJSONArray("statusList");

                    // The ALL entry has an empty id. Choosing it sets stat to "", which the list
                    // request sends as an empty status rather than omitting it.
                    CroSpinnerData statusob = new CroSpinnerData();
                    statusob.setId("");
                    statusob.setName("ALL");

                    statusList.add(statusob);

                    if (statusAr.length() > 0) {
                        for (int i = 0; i < statusAr.length(); i++) {
                            CroSpinnerData shobj = new CroSpinnerData();
                            JSONObject bnfvo = statusAr.getJSONObject(i);

                            // Each status pairs codeId as id with description as label. The
                            // advanced-search spinner matches stat against these ids to preselect
                            // an entry.
                            shobj.setId(bnfvo.getString("codeId"));
                            shobj.setName(bnfvo.getString("description"));

                            statusList.add(shobj);
                        }

                    }

                    cntnrTypeList.clear();
                    JSONArray norAr = jObj.getJSONArray("cntnrTypeList");

                    CroSpinnerData norAr1 = new CroSpinnerData();
                    norAr1.setId("0");
                    norAr1.setName("Select One");

                    cntnrTypeList.add(norAr1);

                    if (norAr.length() > 0) {
                        for (int i = 0; i < norAr.length(); i++) {
                            CroSpinnerData nrobj = new CroSpinnerData();
                            JSONObject nrvo = norAr.getJSONObject(i);

                            nrobj.setId(nrvo.getString("codeId"));
                            nrobj.setName(nrvo.getString("description"));

                            cntnrTypeList.add(nrobj);

                        }

                    }

                    cargoTypeList.clear();
                    JSONArray carAr = jObj.getJSONArray("cargoTypeList");

                    CroSpinnerData carAr1 = new CroSpinnerData();
                    carAr1.setId("0");
                    carAr1.setName("Select One");

                    cargoTypeList.add(carAr1);

                    if (carAr.length() > 0) {
                        for (int i = 0; i < carAr.length(); i++) {
                            CroSpinnerData nrobj = new CroSpinnerData();
                            JSONObject nrvo = carAr.getJSONObject(i);

                            nrobj.setId(nrvo.getString("codeId"));
                            nrobj.setName(nrvo.getString("description"));

                            cargoTypeList.add(nrobj);

                        }
                    }

                    salesPerson.clear();
                    JSONArray salesAr = jObj.getJSONArray("slPrsnList");

                    // Sales people use loginId as id and userNm as label, behind the same id 0
                    // 'Select One' entry.
                    CroSpinnerData singlesob = new CroSpinnerData();
                    singlesob.setId("0");
                    singlesob.setName("Select One");
                    salesPerson.add(singlesob);
                    if (salesAr.length() > 0) {
                        for (int i = 0; i < salesAr.length(); i++) {
                            CroSpinnerData ssobj = new CroSpinnerData();
                            JSONObject salesvo = salesAr.getJSONObject(i);

                            ssobj.setId(salesvo.getString("loginId"));
                            ssobj.setName(salesvo.getString("userNm"));
                            salesPerson.add(ssobj);

                        }
                    }

                    emptyYard.clear();
                    JSONArray emptyYardAr = jObj.getJSONArray("emptyYardList");

                    // Empty yards use 'All' instead of 'Select One' for their id 0 entry.
                    CroSpinnerData emptyYardob = new CroSpinnerData();
                    emptyYardob.setId("0");
                    emptyYardob.setName("All");

                    emptyYard.add(emptyYardob);

                    if (emptyYardAr.length() > 0) {
                        for (int i = 0; i < emptyYardAr.length(); i++) {
                            CroSpinnerData eyarob = new CroSpinnerData();
                            JSONObject nrvo = emptyYardAr.getJSONObject(i);

                            eyarob.setId(nrvo.getString("emptyYardId"));
                            eyarob.setName(nrvo.getString("emptyYardNm"));

                            emptyYard.add(eyarob);

                        }

                    }

                    // Liner container sizes get no placeholder, so their first entry comes from
                    // the response.
                    linerCntnrSizeList.clear();
                    JSONArray contrAr = jObj.getJSONArray("linerCntnrSizeList");


                    if (contrAr.length() > 0) {
                        for (int i = 0; i < contrAr.length(); i++) {
                            CroSpinnerData eyarob = new CroSpinnerData();
                            JSONObject nrvo = contrAr.getJSONObject(i);

                            eyarob.setId(nrvo.getString("codeId"));
                            eyarob.setName(nrvo.getString("description"));

                            linerCntnrSizeList.add(eyarob);

                        }

                    }

                } catch (JSONException e) {
                    // The dialog is already dismissed above, so after a parse failure the screen
                    // stays usable with whatever lists were filled.
                    e.printStackTrace();
                }
            }
        }
        HttpAsyncTask secondobj = new HttpAsyncTask();
        // Posts to Config.URLMAIN followed by Config.URLCROREQUSTDROPDOWN.
        secondobj.execute(new String[]{(Config.URLMAIN + Config.URLCROREQUSTDROPDOWN)});

    }
    /**
     * Builds and shows the advanced-search dialog, prefilled from the current filter fields.
     * Choosing a status writes stat at once. Dates and reference numbers reach the filter fields
     * only when Search passes its check in CustomListener.
     */
    private void advancedSearch() {
        View alertview=LayoutInflater.from(ViewCRORequestListActivity.this).inflate(R.layout.alert_cro_search,null);
        View headerView=getLayoutInflater().inflate(R.layout.header_dialog,null);
        TextView alertTitle=(TextView)headerView.findViewById(R.id.title);
        alertTitle.setText("Advance Search");
        AlertDialog.Builder purchasepriceAlertBuilder=new AlertDialog.Builder(ViewCRORequestListActivity.this,AlertDialog.THEME_HOLO_LIGHT);
        purchasepriceAlertBuilder.setView(alertview);
        purchasepriceAlertBuilder.setCustomTitle(headerView);

        // This changes the activity window's background, not the dialog's.
        getWindow().setBackgroundDrawableResource(R.color.buttongrey);

        // Reassigned on every open so that CustomListener reads the views of the dialog now on
        // screen.
        edt_intra_ref_no=(EditText)alertview.findViewById(R.id.edt_intra_ref_no);
        edt_odex_ref_no=(EditText) alertview.findViewById(R.id.edt_odex_ref_no);

        Spinner spiner_status = (Spinner) alertview.findViewById(R.id.spiner_status);

        // The adapter wraps statusList itself, so the spinner shows whatever the last lookup load
        // put there, or nothing if that load has not finished.
        ArrayAdapter<CroSpinnerData> dataAdapter = new ArrayAdapter<CroSpinnerData>(ViewCRORequestListActivity.this, R.layout.spinner_item,statusList );

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spiner_status.setAdapter(dataAdapter);
        // Preselects the entry whose id equals stat. For example, after ALL was chosen stat is ""
        // and index 0 is selected. If stat is null or matches no id, equals is false for every
        // entry and the spinner keeps its first item.
        for (int i = 0; i < statusList.size(); i++) {
            if (statusList.get(i).getId().equals(stat)) {
                spiner_status.setSelection(i);
                break;
            }
        }
        spiner_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // stat changes as soon as an entry is picked, before Search is pressed, and Cancel
            // does not restore the earlier value.
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                CroSpinnerData fdcs = (CroSpinnerData) arg0.getItemAtPosition(arg2);

                stat=fdcs.getId();

            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
       //from date and to date
        txt_fromdate=(TextView)alertview.findViewById(R.id.txt_fromdate);
        txt_todate=(TextView)alertview.findViewById(R.id.txt_todate);

        final Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");

        // Shows the current fromDt. The picker below changes only this text, and fromDt itself
        // changes only when Search passes validation.
        txt_fromdate.setText(fromDt);
        txt_fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SmoothDateRangePickerFragment smoothDateRangePickerFragment=SmoothDateRangePickerFragment.newInstance(
                        new SmoothDateRangePickerFragment.OnDateRangeSetListener() {
                            @Override
                            public void onDateRangeSet(SmoothDateRangePickerFragment view,
                                                       int yearStart, int monthStart,
                                                       int dayStart, int yearEnd,
                                                       int monthEnd, int dayEnd) {
                                // Only the start of the picked range is used. The picker's month
                                // is zero-based, hence the +1, and nothing is zero-padded: day 5
                                // with month index 2 gives "5-3-" and the year, which the
                                // dd-MM-yyyy parser in CustomListener still reads.
                                String start_value = dayStart + "-" + (monthStart + 1) + "-" + yearStart;

                                txt_fromdate.setText(start_value);
                            }
                        });
                smoothDateRangePickerFragment.show(getFragmentManager(),"Datepickerdialog");
            }
        });

        txt_todate.setText(toDt);
        txt_todate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SmoothDateRangePickerFragment smoothDateRangePickerFragment=SmoothDateRangePickerFragment.newInstance(
                        new SmoothDateRangePickerFragment.OnDateRangeSetListener() {
                            @Override
                            public void onDateRangeSet(SmoothDateRangePickerFragment view,
                                                       int yearStart, int monthStart,
                                                       int dayStart, int yearEnd,
                                                       int monthEnd, int dayEnd) {
                                // Only the end of the picked range is used here, with the same
                                // zero-based month adjustment and no padding.
                                String end_value = dayEnd + "-" + (monthEnd + 1) + "-" + yearEnd;

                                txt_todate.setText(end_value);
                            }
                        });
                smoothDateRangePickerFragment.show(getFragmentManager(),"Datepickerdialog");
            }
        });

        // The handler is empty because, after show(), the button gets CustomListener instead. That
        // replaces the default click behaviour, so Search no longer closes the dialog by itself.
        purchasepriceAlertBuilder.setCancelable(false).setPositiveButton("Search", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog,int id) {

            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog,int id) {
                // Cancel re-queries nothing and leaves every filter field except stat unchanged.
                dialog.cancel();

            }
        });
        AlertDialog alertPurchasePrice=purchasepriceAlertBuilder.create();
        // getButton gives null until the dialog has been shown, so the button overrides below must
        // come after show().
        alertPurchasePrice.show();
        // Looks up the platform's own alertTitle view by name. With a custom title set it may not
        // exist, hence the null check.
        alertTitle=(TextView) alertPurchasePrice.findViewById(getResources().getIdentifier("alertTitle", "id", "android"));
        if(alertTitle != null){
            alertTitle.setGravity(Gravity.CENTER);
        }

        // search button validates before closing the dialog
        alertPurchasePrice.getButton(alertPurchasePrice.BUTTON_POSITIVE).setOnClickListener(new CustomListener(alertPurchasePrice));
        // Both buttons get the primary color and white text. setBackgroundColor replaces the
        // drawable set just before it.
        Button nbutton=alertPurchasePrice.getButton(alertPurchasePrice.BUTTON_POSITIVE);
        nbutton .setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg));
        nbutton .setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        nbutton .setTextColor(Color.WHITE);
        Button nbutton1=alertPurchasePrice.getButton(alertPurchasePrice.BUTTON_NEGATIVE);
        nbutton1 .setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        nbutton1.setTextColor(Color.WHITE);
    }
    /**
     * Posts the current filters and rebuilds the list from the response. It is called from
     * onResume, swipe refresh and the dialog's Search, and it reads the filter fields when
     * doInBackground runs, not when the method is called.
     */
    private void searchCRORequest() {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog pdialog;

            @Override
            protected void onPreExecute() {
                pdialog = new ProgressDialog(ViewCRORequestListActivity.this);
                pdialog.setMessage("Loading..");
                pdialog.setCancelable(false);
                pdialog.setCanceledOnTouchOutside(false);
                pdialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                // The body nests under croReqVo: session login, auth and location, the five filter
                // fields, and the session's getPYRId value sent as customerId.
                JSONObject json = new JSONObject();
                JSONObject crored = new JSONObject();
                try {
                    crored.put("loginId",sessionManager.getLoginId());
                    crored.put("authNo", sessionManager.getAuthNo());
                    crored.put("frmDt", fromDt);
                    crored.put("toDt", toDt);
                    crored.put("inttraRefNo", inttraRefNo);
                    crored.put("stat", stat);
                    crored.put("odexRefNo", odexRefNo);
                    crored.put("customerId", sessionManager.getPYRId());
                    crored.put("locationId", sessionManager.getSelectedLocationId());

                    json.put("croReqVo", crored);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String str=json.toString();

                Log.e("CHA searchCroReq URL ",":"+ Config.URLMAIN + Config.URLCROREQUSTLIST);

                return webserviceTask.getWEbserviceResult(urls[0],str);
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("CHA searchCroReq Result",":"+result);
                pdialog.dismiss();

                try {
                    // Runs before parsing so the refresh indicator stops even when the response is
                    // not JSON.
                    swipeRefreshLayout.setRefreshing(false);
                    JSONObject jObj = new JSONObject(result);
                    // A new list on every parsed response, so rows from an earlier search never
                    // mix in. If status is not 1, or croReqVoList is missing or empty, the list
                    // stays empty and the no-data text replaces the list view.
                    parentArray = new ArrayList<>();

                    if (jObj.getInt("status") ==1) {

                        if (jObj.has("croReqVoList")) {
                            JSONArray rjrArray = jObj.getJSONArray("croReqVoList");
                            if (rjrArray.length() > 0) {
                                for (int i = 0; i < rjrArray.length(); i++) {
                                    JSONObject rjrObject = rjrArray.getJSONObject(i);

                                    CRO croobj = new CRO(rjrObject);
                                    parentArray.add(croobj);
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
                    // Runs in every parsed case, including no rows, so the adapter always matches
                    // the new parentArray. If the response is not JSON, the exception comes before
                    // this and the earlier rows and adapter stay.
                    setData();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        HttpAsyncTask secondobj = new HttpAsyncTask();
        secondobj.execute(new String[]{(Config.URLMAIN + Config.URLCROREQUSTLIST)});

    }
    /**
     * Binds a new adapter over parentArray. Text already in the search box is not applied to it
     * until the next keystroke.
     */
    private void setData() {

        listview_cro_req.setItemsCanFocus(true);
        croRequestAdapter = new CRORequestAdapter(ViewCRORequestListActivity.this, parentArray);
        listview_cro_req.setAdapter(croRequestAdapter);
    }

    /**
     * Looks up the views and creates the connection, webservice and session helpers. onResume and
     * every background task depend on these being set here.
     */
    private void initializeViews() {

        clear = (ImageView) findViewById(R.id.clear);
        clear.setOnClickListener(this);
        listview_cro_req=(ListView)findViewById(R.id.listview_cro_req);
        txtNodata=(TextView) findViewById(R.id.txtNodata);
        header1=(LinearLayout)findViewById(R.id.header1);

        swipeRefreshLayout= (SwipeRefreshLayout)findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        add_cro_req=(FloatingActionButton)findViewById(R.id.add_cro_req);
        add_cro_req.setOnClickListener(this);

        searchEditText = (EditText) findViewById(R.id.search_edttxt);

        l1 = (LinearLayout) findViewById(R.id.l1);
        // Tapping l1 finishes the activity; see onClick.
        l1.setOnClickListener(ViewCRORequestListActivity.this);

        connectionDetector=new ConnectionDetector(ViewCRORequestListActivity.this);
        webserviceTask=new WebserviceTask();
        sessionManager=new SessionManager(ViewCRORequestListActivity.this);
    }
    /**
     * Sets a fixed white title in the custom action bar.
     */
    private void setHeader() {
        titleView = (TextView) findViewById(R.id.titleOfActionBar);
        titleView.setText("View Requests");
        titleView.setTextColor(Color.WHITE);
    }
    /**
     * Search-button handler for the advanced dialog. When online it parses both date texts, and
     * only if the to-date is 0 to 9 days after the from-date does it copy the dialog values into
     * the filter fields, run the search and close the dialog. When offline, or if either date
     * fails to parse, nothing happens and the dialog stays open.
     */
    public class CustomListener implements View.OnClickListener {
        private final Dialog dialog;
        public CustomListener(Dialog dialog) {
            this.dialog = dialog;
        }
        @Override
        public void onClick(View v) {
            if (connectionDetector.isConnectingToInternet()) {
                try{
                    SimpleDateFormat simpleDate=new SimpleDateFormat("dd-MM-yyyy");
                    // Text that does not match dd-MM-yyyy throws ParseException. The catch below
                    // only prints it, so no search runs and the dialog stays open.
                    Date strDate = simpleDate.parse(txt_fromdate.getText().toString());

                    Date ed = simpleDate.parse(txt_todate.getText().toString());
                    long dif=ed.getTime()-strDate.getTime();
                    // 86,400,000 ms per day, rounded so that a daylight-saving change does not
                    // lose a day: day 1 to day 10 gives 9 and is
                    // accepted, while day 1 to day 11 gives 10 and is rejected. A to-date before
                    // the from-date gives a negative value and is also rejected.
                    int datediff= (int) Math.round(dif/(1000.0 * 60 * 60 * 24));
                    if ( datediff < 10 && datediff>=0 ) {
                        // The fields are assigned before searchCRORequest starts, so its
                        // background step reads the new values.
                        fromDt = txt_fromdate.getText().toString();
                        toDt = txt_todate.getText().toString();
                        inttraRefNo=edt_intra_ref_no.getText().toString();
                        odexRefNo=edt_odex_ref_no.getText().toString();
                        searchCRORequest();
                        dialog.dismiss();

                    } else {
                        // The dialog stays open so the user can choose other dates.
                        Toast.makeText(ViewCRORequestListActivity.this, "date difference should be less than equal to 10 day", Toast.LENGTH_LONG).show();
                        return;
                    }
                }catch (Exception ex)
                {
                    ex.printStackTrace();
                }

            }

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.l1:
                finish();
                break;

            case R.id.clear:
                // Clearing the text fires the watcher set up in onCreate, which also hides this
                // icon.
                searchEditText.setText("");
                try{
                    if (parentArray.size() > 0) {
                        croRequestAdapter.getFilter().filter("");
                    }

                }catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                break;

            case R.id.add_cro_req:
                // The new-request screen opens only after the server's time check allows it.
                checkValidTimeOrNot();
                break;

        }
    }

    /**
     * Asks the server whether new requests are blocked right now. If isLinerWorking is true it
     * shows an alert; otherwise it opens the new-request screen with all eight lookup lists.
     */
    private void checkValidTimeOrNot() {

        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog pdialog;

            @Override
            protected void onPreExecute() {
                pdialog = new ProgressDialog(ViewCRORequestListActivity.this);
                pdialog.setMessage("Loading..");
                pdialog.setCancelable(false);
                pdialog.setCanceledOnTouchOutside(false);
                pdialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                JSONObject json = new JSONObject();
                JSONObject crored = new JSONObject();
                try {
                    // Only login and auth go in this body, with no location or filter fields.
                    crored.put("loginId", sessionManager.getLoginId());
                    crored.put("authNo", sessionManager.getAuthNo());
                    json.put("croReqVo", crored);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String str = json.toString();

                return webserviceTask.getWEbserviceResult(urls[0], str);
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("cro checkValidTimeOrNot request ", ":" + result);
                pdialog.dismiss();
                try {
                    JSONObject jsonObj = new JSONObject(result);

                    // A missing key or a value that is not boolean-like throws into the catch, so
                    // neither the alert nor the new screen appears.
                    if (jsonObj.getBoolean("isLinerWorking")) {
                        new AlertDialog.Builder(ViewCRORequestListActivity.this)
                                .setMessage("Request CRO is not possible as Liners working hour is in progress.")
                                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                    else{
                        Intent intent = new Intent(ViewCRORequestListActivity.this, NewCRORequest.class);
                        intent.putExtra("bnfList", bnfList);
                        intent.putExtra("statusList", statusList);
                        intent.putExtra("cntnrTypeList", cntnrTypeList);
                        intent.putExtra("cargoTypeList", cargoTypeList);
                        intent.putExtra("cntnrSizeList", cntnrSizeList);
                        intent.putExtra("salesPerson", salesPerson);
                        intent.putExtra("emptyYard", emptyYard);
                        intent.putExtra("linerCntnrSizeList", linerCntnrSizeList);
                        startActivity(intent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        HttpAsyncTask secondobj = new HttpAsyncTask();
        // Posts to Config.URLMAIN followed by Config.URLCROCHECKTIME.
        secondobj.execute(new String[]{( Config.URLMAIN + Config.URLCROCHECKTIME)});

    }

    @Override
    public void onRefresh() {
        if (connectionDetector.isConnectingToInternet()) {
            searchCRORequest();
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

}
