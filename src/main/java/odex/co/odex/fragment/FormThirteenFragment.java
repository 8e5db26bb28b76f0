/*
 * Loads a list of container records from a web service for the session's location and shows them
 * with a live text filter, pull-to-refresh and an advanced search dialog. On view creation,
 * initializeView sets a default one-day date range and calls searchForm13. Its background task
 * posts JSON and, when the reply parses, rebuilds parentArray and hands it to a new adapter
 * through setData. The dialog fills a vessel spinner from getVesselList, and each vessel pick
 * calls getVIAList to fill the via spinner. The spinner listeners write vesselNm, viaNo and status
 * into shared fields, which CustomListener and onRefresh pass back into searchForm13. Tapping a
 * row opens FormThirteenContainerActivity with the chosen Container.
 */
package odex.co.odex.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.view.ViewGroup;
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

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.leavjenn.smoothdaterangepicker.date.SmoothDateRangePickerFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import odex.co.odex.R;
import odex.co.odex.activity.FormThirteenContainerActivity;
import odex.co.odex.adapter.FormThirteenAdapter;
import odex.co.odex.model.Container;
import odex.co.odex.model.VesselModel;
import odex.co.odex.model.ViaModel;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.Config;
import odex.co.odex.utility.ConnectionDetector;
import odex.co.odex.utility.Utils;
import odex.co.odex.utility.WebserviceTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormThirteenFragment extends Fragment  implements SwipeRefreshLayout.OnRefreshListener
{
    View rootView;
    Toolbar toolbar;
    TextView titleView,txtNodata;
    WebserviceTask webserviceTask;
    SessionManager sessionManager;
    EditText searchEditText;
    ImageView clear,home,logout,lblfilter;
    /**
     * Null until the first search returns at least one row; setData replaces it with a new adapter
     * on each such result.
     */
    FormThirteenAdapter formThirteenAdapter;
    ConnectionDetector connectionDetector;
    SwipeRefreshLayout swipeRefreshLayout;

    ArrayList<VesselModel> vesselList;
    ArrayList<ViaModel> viaList;
    /**
     * Replaced with a new list on each parsed search reply, before the reply is checked, so it is
     * empty whenever the last reply held no rows.
     */
    ArrayList<Container> parentArray;

    Spinner spiner_vessel,spiner_via;
    EditText edt_ctr;
    LinearLayout layout1, layout11;
    ListView listView_formthiteen;
    /**
     * vesselNm, viaNo and cntnrNo stay null until the advanced search sets them. fromDt and toDt
     * hold dd-MM-yyyy text. All of them are reused by onRefresh to repeat the last search.
     */
    String locId, cntnrNo,vesselNm,viaNo,fromDt,toDt,pyrId;
    /**
     * Holds the server status code sent as srchCntnrStatus; an empty string means no status
     * filter.
     */
    String status="";
    TextView txt_fromdate, txt_todate;

    private int year;
    private int month;
    private int day;
    private String ls_Birthdate;


    @SuppressLint("ResourceType")
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        rootView= inflater.inflate(R.layout.lyt_formthirteen,container,false);
        // Must run before the lines below, because it binds toolbar, searchEditText and
        // listView_formthiteen, which they use. It also starts the first search.
        initializeView();
        txtNodata=(TextView)rootView.findViewById(R.id.txtNodata);
        // The home and logout icons belong to the activity's toolbar, not to this fragment's
        // layout.
        home=(ImageView)toolbar.findViewById(R.id.home);
        logout=(ImageView)toolbar.findViewById(R.id.notification);
        swipeRefreshLayout=(SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        // A pull gesture calls onRefresh on this fragment.
        swipeRefreshLayout.setOnRefreshListener(this);

        clear=(ImageView)rootView.findViewById(R.id.clear);
        clear.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                searchEditText.setText("");
                // Filtering only runs once a search has produced rows. Before then the adapter
                // field is null, and after an empty reply it still holds the previous result.
                if(parentArray != null && parentArray.size()>0){
                    formThirteenAdapter.getFilter().filter("");
                }
            }
        });

        // Each text change re-filters the current adapter with the full text. The clear icon is
        // shown only while the box holds text.
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {
                // When user changed the Text

                try{
                    if (cs.length() >= 0) {
                        if(parentArray != null && parentArray.size()>0){
                            formThirteenAdapter.getFilter().filter(cs);
                        }
                    }

                    if(searchEditText.getText().length()>0){
                        clear.setVisibility(View.VISIBLE);
                    }else{
                        clear.setVisibility(View.GONE);
                    }

                }catch (Exception ex){
                    ex.printStackTrace();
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


        listView_formthiteen.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
            {
                // The row object is sent as an intent extra, so Container must be Serializable or
                // Parcelable for putExtra to accept it.
                Container form13Obj = (Container) listView_formthiteen.getItemAtPosition(position);
                Intent myIntent = new Intent(getActivity(), FormThirteenContainerActivity.class);
                myIntent.putExtra("form13Obj", form13Obj);
                startActivity(myIntent);
            }
        });

        // Icon visibility depends on the tag of the fragment now in frame_container. The tag
        // "FORM13HOME" shows home and hides logout; any other tag hides home and leaves logout as
        // it was.
        Fragment currentFrag = getActivity().getSupportFragmentManager().findFragmentById(R.id.frame_container);
        if (currentFrag.getTag().equals("FORM13HOME")){
            home.setVisibility(View.VISIBLE);
            logout.setVisibility(View.GONE);
        }else{
            home.setVisibility(View.GONE);
        }

        home.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The toolbar is shared with the activity and outlives this fragment, so the icons
                // are restored before the back stack is popped.
                home.setVisibility(View.GONE);
                logout.setVisibility(View.VISIBLE);
                getFragmentManager().popBackStack();
            }
        });
        return  rootView;
    }

    /**
     * Binds the views, computes the default date range, wires the filter icon and starts the first
     * search when a connection is available. It needs rootView already inflated, so it runs only
     * from onCreateView.
     */
    private void initializeView() {

        sessionManager = new SessionManager(getActivity());
        webserviceTask=new WebserviceTask();
        connectionDetector=new ConnectionDetector(getActivity());
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        titleView=(TextView)toolbar.findViewById(R.id.titleOfActionBar);
        lblfilter=(ImageView)rootView.findViewById(R.id.lblfilter);
        layout11 = (LinearLayout) rootView.findViewById(R.id.layout11);
        layout1=(LinearLayout)rootView.findViewById(R.id.layout1);
        searchEditText=(EditText) rootView.findViewById(R.id.search_edttxt);
        clear=(ImageView)rootView.findViewById(R.id.clear);
        listView_formthiteen=(ListView)rootView.findViewById(R.id.listview_formthirteen);
        listView_formthiteen.setItemsCanFocus(true);

        // Captured once here. searchForm13 reads the location from the session again when it
        // builds each request.
        locId = sessionManager.getSelectedLocationId();

        //today date
        final Date date = new Date();
        // The default range is yesterday to today, so fromDt and toDt are one day apart, which
        // passes the range check in CustomListener.
        final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        //yesterday date
        final Calendar cal= Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        toDt = sdf.format(date.getTime());
        fromDt = sdf.format(cal.getTime());
        // The filter icon opens the advanced search dialog each time it is tapped.
        ImageView dotsView=(ImageView)rootView.findViewById(R.id.lblfilter);dotsView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                advancedSearch();
            }
        });

        // When offline, no request is made and no message is shown; the list stays empty until a
        // refresh or search succeeds.
        if (connectionDetector.isConnectingToInternet())
       {
            try {
                // On this first search vesselNm, viaNo and cntnrNo are null and status is an empty
                // string. Because cntnrNo is null rather than empty, the dates are still sent.
                searchForm13(pyrId,locId,vesselNm,viaNo,fromDt,toDt,cntnrNo,status);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Builds a new dialog on every call. The spinner and edit-text fields are reassigned to the
     * new dialog's views, and the vessel list is fetched again each time.
     */
    private void advancedSearch()
    {
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.alert_form13_search, null);

        View titleLayout = getActivity().getLayoutInflater().inflate(R.layout.header_dialog, null);
        TextView title = (TextView) titleLayout.findViewById(R.id.title);
        title.setText("Advance Search");

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(),3);
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setCustomTitle(titleLayout);

        // Changes the background of the host activity's window, not the dialog's, and the change
        // stays after the dialog closes.
        getActivity().getWindow().setBackgroundDrawableResource(R.color.buttongrey);
        spiner_vessel = (Spinner) promptsView.findViewById(R.id.spiner_vessel);
        spiner_via = (Spinner) promptsView.findViewById(R.id.spiner_via);
        edt_ctr = (EditText) promptsView.findViewById(R.id.edt_ctr);

        // Runs asynchronously, so the vessel spinner is empty until the reply arrives. When the
        // spinner reports its first selection, the vessel listener below loads the via list.
        getVesselList();

        spiner_via.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long l)
            {
                // viaNo takes the displayed via name. Apart from a new selection, only the ALL
                // vessel case in CustomListener resets it.
                ViaModel via = (ViaModel)parent.getItemAtPosition(pos);
                viaNo = via.getName();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
            }
        });



        spiner_vessel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long l)
            {

                // Each vessel selection fetches the via list for that vessel name again, including
                // the synthetic ALL entry.
                VesselModel visal = (VesselModel)parent.getItemAtPosition(pos);
                vesselNm=visal.getName();
                getVIAList(vesselNm);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
            }
        });


        Spinner staticSpinner = (Spinner) promptsView.findViewById(R.id.spiner_status);

        // These are display labels only; the listener below maps them to the codes the server
        // expects.
        String [] Statuses = {"All","Pending","Rejected","Requested","Verified","Confirmed","Cancelled","Request for Cancellation","Awaiting VGM"};

        // Application of the Array to the Spinner
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item,Statuses);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // The drop down view
        staticSpinner.setAdapter(spinnerArrayAdapter);


        staticSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Maps the chosen label to its server code. For example, "Request for
                        // Cancellation" becomes REQUEST_FOR_CANCELLATION, and "All" becomes an
                        // empty string, meaning no filter.
                        status = parent.getItemAtPosition(position).toString();
                        if(status.equals("All")){
                            status="";
                        }else if(status.equals("Pending")){
                            status="PENDING";
                        }else if(status.equals("Rejected")){
                            status="REJECTED";
                        }else if(status.equals("Requested")){
                            status="REQUESTED";
                        }else if(status.equals("Verified")){
                            status="VERIFIED";
                        }else if(status.equals("Confirmed")){
                            status="CONFIRMED";
                        }else if(status.equals("Cancelled")){
                            status="CANCELLED";
                        }else if(status.equals("Request for Cancellation")){
                            status="REQUEST_FOR_CANCELLATION";
                        }else if(status.equals("Awaiting VGM")){
                            status="AWAITING_VGM";
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });





        txt_fromdate = (TextView) promptsView.findViewById(R.id.txt_fromdate);
        txt_todate = (TextView) promptsView.findViewById(R.id.txt_todate);

        // Get Current Date
        Calendar c = Calendar.getInstance();
        // Calendar months are zero-based, with 0 for January, so adding one gives the usual range
        // of 1 to 12.
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        month=month+1;
        day = c.get(Calendar.DAY_OF_MONTH);
        SimpleDateFormat c1 = new SimpleDateFormat("dd-MM-yyyy");
        String formattedDate = c1.format(c.getTime());
        ls_Birthdate = formattedDate;


        // The dialog opens showing the last searched range, which starts as yesterday to today.
        txt_fromdate.setText(fromDt);

        txt_fromdate.setOnClickListener(new View.OnClickListener()
        {
                                            @Override
                                            public void onClick(View v)
                                            {
                                                // Both date fields open the same range picker, so
                                                // one pick sets both ends of the range.
                                                SmoothDateRangePickerFragment smoothDateRangePickerFragment = SmoothDateRangePickerFragment.newInstance(
                                                        new SmoothDateRangePickerFragment.OnDateRangeSetListener() {
                                                            @Override
                                                            public void onDateRangeSet(SmoothDateRangePickerFragment view,
                                                                                       int yearStart, int monthStart, int dayStart,
                                                                                       int yearEnd, int monthEnd, int dayEnd)
                                                            {
                                                                // The picker's months are zero-based, hence the +1.
                                                                // The numbers are not zero-padded: day 5 of month
                                                                // index 2 gives "5-3-" plus the year.
                                                                // SimpleDateFormat ignores the letter count when
                                                                // parsing fields split by separators, so
                                                                // CustomListener still reads this with dd-MM-yyyy.
                                                                String date_To = dayStart + "-" + (monthStart + 1) + "-" + yearStart;
                                                                String date_From = dayEnd + "-" + (monthEnd + 1) + "-" + yearEnd;

                                                                // date_To holds the range start and goes into the
                                                                // from field; date_From holds the end and goes into
                                                                // the to field.
                                                                txt_todate.setText(date_From);
                                                                txt_fromdate.setText(date_To);

                                                            }
                                                        });
                                                smoothDateRangePickerFragment.show(getActivity().getFragmentManager(), "Datepickerdialog");

                                            }
                                        }
        );



        txt_todate.setText(toDt);
        txt_todate.setOnClickListener(new View.OnClickListener()
        {
                                          @Override
                                          public void onClick(View v)
                                          {
                                              // Same behaviour as the from-date handler: a single
                                              // range pick sets both fields.
                                              SmoothDateRangePickerFragment smoothDateRangePickerFragment = SmoothDateRangePickerFragment.newInstance(
                                                      new SmoothDateRangePickerFragment.OnDateRangeSetListener() {
                                                          @Override
                                                          public void onDateRangeSet(SmoothDateRangePickerFragment view,
                                                                                     int yearStart, int monthStart, int dayStart,
                                                                                     int yearEnd, int monthEnd, int dayEnd)
                                                          {
                                                              String date_To = dayStart + "-" + (monthStart + 1) + "-" + yearStart;
                                                              String date_From = dayEnd + "-" + (monthEnd + 1) + "-" + yearEnd;

                                                              txt_todate.setText(date_From);
                                                              txt_fromdate.setText(date_To);

                                                          }
                                                      });
                                              smoothDateRangePickerFragment.show(getActivity().getFragmentManager(), "Datepickerdialog");

                                          }
                                      }
        );


        // Back and outside taps do not close the dialog; only Cancel or a successful search does.
        alertDialogBuilder.setCancelable(false);
        // An empty listener is given here. The real handler is attached after show(), so an
        // invalid range can keep the dialog open.
        alertDialogBuilder.setPositiveButton("Search", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dia, int which)
            {

            }
        }).setNegativeButton("Cancel",new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog,int id)
            {
                dialog.cancel();
            }
        });

        //  create alert dialog
        final AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

        // The platform's title view is looked up by its name. The null check matters because a
        // custom title may mean no such view exists.
        @SuppressLint("ResourceType")  TextView textView = (TextView) alertDialog.findViewById(getActivity().getResources().getIdentifier("alertTitle","id","android"));
        if (textView != null) {
            textView.setGravity(Gravity.CENTER);
        }


        // This must follow show(), since getButton returns null before the dialog is created.
        // Replacing the button's own click listener bypasses AlertDialog's automatic dismiss, so
        // CustomListener decides when the dialog closes.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new CustomListener(alertDialog));
        Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        b.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg));
        b.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        b.setTextColor(Color.WHITE);

        Button b1 = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        b1.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        b1.setTextColor(Color.WHITE);



    }

    /**
     * Handles the Search button. It validates the range, copies the dialog values into the shared
     * fields, starts the search and dismisses the dialog. When offline, or when validation or
     * parsing fails, the dialog stays open.
     */
    public class CustomListener implements View.OnClickListener
    {
        private final Dialog dialog;

        public CustomListener(Dialog dialog)
        {
            this.dialog = dialog;
        }
        @Override
        public void onClick(View v)
        {
            if (connectionDetector.isConnectingToInternet())
            {
                try
                {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                    // Malformed text throws ParseException, which is caught below and only logged,
                    // so the dialog stays open.
                    Date fromDate = simpleDateFormat.parse(txt_fromdate.getText().toString());
                    Date todate = simpleDateFormat.parse(txt_todate.getText().toString());
                    // Whole days between the two dialog dates, rounded so that a daylight-saving
                    // change does not lose a day. For example, a gap of 345,600,000 ms divided by
                    // 86,400,000 ms per day gives 4.
                    int limit = (int) Math.round((todate.getTime() - fromDate.getTime()) / (1000.0 * 60 * 60 * 24));

                    // Accepts a gap of 0 to 9 days. For example, from day 1 to day 11 gives 10 and
                    // shows the toast, and an end date before the start gives a negative gap and
                    // is also refused.
                    if (limit >= 10 || limit < 0) {
                        Toast.makeText(getActivity(), "date difference should be less than equal to 10 day", Toast.LENGTH_LONG).show();
                    } else {
                        // An empty box gives an empty string, which makes searchForm13 send empty
                        // dates.
                        cntnrNo = edt_ctr.getText().toString();
                        if (vesselNm != "" || vesselNm != null) {
                            // ALL is the synthetic first vessel entry added by getVesselList. It
                            // is cleared so the search is not narrowed by vessel, and viaNo is
                            // cleared too because its list came from that entry.
                            if ("ALL".equalsIgnoreCase(vesselNm)) {
                                vesselNm = "";
                                viaNo = "";
                            }

                            if (status.equalsIgnoreCase("ALL")) {
                                status = "";
                            }
                        }

                        // Dates are read from the dialog text, which was set either from the
                        // defaults or from the picker. They stay in the fields for the dialog's
                        // next opening; searchForm13 leaves them out without a container number.
                        fromDt = txt_fromdate.getText().toString();
                        toDt = txt_todate.getText().toString();
                        // The values stay in the fields, so a later onRefresh repeats exactly this
                        // search.
                        searchForm13(pyrId, locId, vesselNm, viaNo, fromDt, toDt, cntnrNo, status);
                        // The dialog is dismissed as soon as the request starts; results arrive
                        // later in onPostExecute.
                        dialog.dismiss();
                   }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Posts the login, auth number and vessel name, then fills the via spinner with the viaNo of
     * each entry in vesselVoList. Each call starts a new task.
     */
    private void getVIAList(final String v_name)
    {
        class HttpAsyncTask extends AsyncTask<String, Void, String>
        {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                // The progress dialog cannot be cancelled and blocks the screen until
                // onPostExecute dismisses it.
                progressDialog = new ProgressDialog(FormThirteenFragment.this.getActivity());
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls)
            {

                JSONObject jsonObject = new JSONObject();

                try {
                    // On a new object, accumulate stores the value just as put would, since no
                    // earlier value exists for the key.
                    jsonObject.accumulate("loginId", sessionManager.getLoginId());
                    jsonObject.accumulate("authNo", sessionManager.getAuthNo());
                    jsonObject.accumulate("vesselNm", v_name);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = jsonObject.toString();
                Log.e("ViaNoList Result", ":" + urls[0]);
                // urls[0] is the via-list endpoint passed to execute below.
                return webserviceTask.getWEbserviceResult(urls[0],json);
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("ViaNoList Result", ":" + result);

                try {
                    // hide the progress dialog

                    if (progressDialog != null && progressDialog.isShowing()) {
                        // The dialog is dismissed before parsing, so a parse failure does not
                        // leave it showing.
                        progressDialog.dismiss();
                    }
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("vesselVoList");
                    // The list is rebuilt for each reply. Unlike the vessel list, it gets no ALL
                    // entry.
                    viaList=new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objJson = jsonArray.getJSONObject(i);
                        ViaModel objItem = new ViaModel();
                        objItem.setName(objJson.getString("viaNo"));
                        viaList.add(objItem);
                    }

                    ArrayAdapter<ViaModel> adp = new ArrayAdapter<>(FormThirteenFragment.this.getActivity(), R.layout.spinner_item, viaList);
                    adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spiner_via.setAdapter(adp);
                    // Selecting the first entry makes the via listener set viaNo to that entry's
                    // name.
                    spiner_via.setSelection(0);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    progressDialog = null;
                }

            }
        }

        HttpAsyncTask task = new HttpAsyncTask();
        task.execute(new String[]{Config.URLMAIN + Config.URLVIAlList});
    }

    /**
     * Fetches vessel names for the session's location and fills the vessel spinner. No progress
     * dialog is shown, so progressDialog stays null.
     */
    private void getVesselList() {

        class HttpAsyncTask extends AsyncTask<String, Void, String>
        {
            ProgressDialog progressDialog;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls)
            {
                Utils.getSaltString();
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.accumulate("loginId", sessionManager.getLoginId());
                    jsonObject.accumulate("authNo", sessionManager.getAuthNo());
                    // The location is read from the session when the request is built.
                    jsonObject.accumulate("locId", sessionManager.getSelectedLocationId());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = jsonObject.toString();

                Log.e("VesselList URL", ":" + urls[0]);

                return webserviceTask.getWEbserviceResult(urls[0], json);
            }

            @Override
            protected void onPostExecute(String result)
            {
                Log.e("VesselList Result", ":" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("vesselNmList");
                    vesselList=new ArrayList<>();

                    // The synthetic ALL entry goes first, so the spinner's default selection means
                    // no vessel filter; CustomListener turns it into empty strings.
                    VesselModel all = new VesselModel();
                    all.setName("ALL");
                    vesselList.add(all);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objJson = jsonArray.getJSONObject(i);
                        VesselModel objItem = new VesselModel();
                        objItem.setName(objJson.getString("vesselNm"));
                        vesselList.add(objItem);
                    }

                    ArrayAdapter<VesselModel> adp = new ArrayAdapter<>(FormThirteenFragment.this.getActivity(), R.layout.spinner_item, vesselList);
                    adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spiner_vessel.setAdapter(adp);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    progressDialog = null;
                }

            }
        }

        HttpAsyncTask task = new HttpAsyncTask();
        task.execute(new String[]{Config.URLMAIN + Config.URLVESSELlist});

    }

    /**
     * Posts a JSON body with two nested objects, form13RequestVo and f13CntnrVo, then shows the
     * returned containers or the no-data text. The login, auth, user type, location and payer
     * values are read from the session when the body is built.
     */
    private void searchForm13(final String piyrId, final String lcodId , final String vslNm , final String vNo , final String fDt,final  String tDt,final String cntnrNo,final String stus) {

        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                // The progress dialog blocks the screen while the request runs and is dismissed
                // first in onPostExecute.
                progressDialog = new ProgressDialog(FormThirteenFragment.this.getActivity());
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls)
            {
                JSONObject jsonObject = new JSONObject();
                JSONObject f13_jsonObject = new JSONObject();
                JSONObject f13_cntnrjsonObject = new JSONObject();

                try {
                    f13_jsonObject.put("loginId", sessionManager.getLoginId());
                    f13_jsonObject.put("authNo", sessionManager.getAuthNo());
                    f13_jsonObject.put("usrTp", sessionManager.getUserTpe());
                    f13_jsonObject.put("srchlocId", sessionManager.getSelectedLocationId());
                    f13_jsonObject.put("pyrId", sessionManager.getPYRId());

                    // org.json's put removes the key when the value is null, so on the first load
                    // the vessel and via keys are left out.
                    f13_jsonObject.put("srchVslNm", vslNm);
                    f13_jsonObject.put("srchViaNo", vNo);
                    // The test matches only an empty string. A null cntnrNo, as on the first load
                    // or on a refresh before any dialog search, still sends the dates.
                    f13_jsonObject.put("srchFrmDt", "".equals(cntnrNo) ? "" : fDt);
                    f13_jsonObject.put("srchToDt", "".equals(cntnrNo) ? "" : tDt);
                    // The container number key is added only when a non-empty number was entered.
                    if(cntnrNo != null && !cntnrNo.isEmpty()){
                        f13_cntnrjsonObject.put("srchCntnrNo", cntnrNo);
                    }
                    // Status is put on every request; an empty string stands for all statuses.
                    f13_cntnrjsonObject.put("srchCntnrStatus", stus);


                    jsonObject.put("form13RequestVo", f13_jsonObject);
                    jsonObject.put("f13CntnrVo", f13_cntnrjsonObject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String json = jsonObject.toString();

                Log.e("input urls[0] ", ":" + urls[0]);

                return webserviceTask.getWEbserviceResult(urls[0],json);
            }


            @Override
            protected void onPostExecute(String result) {
                Log.e("Form13 Details ", ":" + result);
                try
                {
                    // hide the progress dialog

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    progressDialog = null;
                }

                try {
                    JSONObject object = new JSONObject(result);
                    // Clearing the list before the checks means the filter listeners stop touching
                    // the old adapter whenever this reply has no rows.
                    parentArray = new ArrayList<>();

                    // Logs an analytics event with the login id for every reply that parses as
                    // JSON.
                    Answers.getInstance().logCustom((new CustomEvent("FORM13 LIST")).putCustomAttribute("username",sessionManager.getLoginId()));

                    if (object.has("cntnrVoList")){

                        Object json = object.get("cntnrVoList");
                        // If cntnrVoList is present but not an array, the no-data text is shown,
                        // just as when the key is missing or the array is empty.
                        if(json instanceof JSONArray){
                            final JSONArray form13Array = object.getJSONArray("cntnrVoList");
                            if (form13Array.length() > 0 && form13Array!=null) {

                                for(int i=0; i<form13Array.length();i++) {
                                    JSONObject currentObject = form13Array.getJSONObject(i);
                                    // Each container is built from its own JSON object.
                                    Container container = new Container(currentObject);
                                    parentArray.add(container);
                                }
                                listView_formthiteen.setVisibility(View.VISIBLE);
                                txtNodata.setVisibility(View.GONE);

                                // Called only after parentArray holds every row of this reply.
                                setData();
                            }else{
                                listView_formthiteen.setVisibility(View.GONE);
                                txtNodata.setVisibility(View.VISIBLE);
                            }
                        }else{
                            listView_formthiteen.setVisibility(View.GONE);
                            txtNodata.setVisibility(View.VISIBLE);
                        }


                }else{
                    listView_formthiteen.setVisibility(View.GONE);
                    txtNodata.setVisibility(View.VISIBLE);
                }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        HttpAsyncTask task = new HttpAsyncTask();
        task.execute(new String[]{Config.URLMAIN + Config.URLFORM13});

    }


    /**
     * Wraps parentArray in a new adapter each time. The new adapter starts unfiltered, even if the
     * search box still holds text.
     */
    private void setData(){
        try{
            formThirteenAdapter = new FormThirteenAdapter(getActivity(), parentArray);
            listView_formthiteen.setAdapter(formThirteenAdapter);
            formThirteenAdapter.notifyDataSetChanged();

        }catch(Exception e){
            e.printStackTrace();
        }


    }



    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is shared with the activity, so its title is set again on every resume.
        titleView.setText("eForm - 13");
        titleView.setTextColor(Color.WHITE);
    }

    /**
     * Repeats the last search using the shared fields, which hold either the defaults or the last
     * dialog values.
     */
    @Override
    public void onRefresh()
    {
        if (connectionDetector.isConnectingToInternet())
        {
            swipeRefreshLayout.setRefreshing(true);
            try {
                searchForm13(pyrId,locId,vesselNm,viaNo,fromDt,toDt,cntnrNo,status);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // searchForm13 runs asynchronously, so the refresh indicator is cleared right after the
        // request starts while the progress dialog shows loading. When offline, this line only
        // clears the indicator.
        swipeRefreshLayout.setRefreshing(false);
    }
}
