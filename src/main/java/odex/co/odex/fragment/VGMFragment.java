/*
 * Shows a searchable list of VGM requests fetched from a web service, with pull-to-refresh, an
 * "Advance Search" dialog and a button that opens the add screen. onCreateView inflates the layout
 * and calls initializeViews, which sets a default range of yesterday to today and starts the first
 * searchVGM call when a connection is available. searchVGM posts a JSON request on a background
 * AsyncTask and, on the main thread, rebuilds parentArray and a new VGMAdapter from the reply. The
 * search dialog, refresh and text filter all act on the shared fields parentArray, vgmAdapter and
 * the date strings, so a filter only works after a search has returned rows.
 */
package odex.co.odex.fragment;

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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.leavjenn.smoothdaterangepicker.date.SmoothDateRangePickerFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import odex.co.odex.R;
import odex.co.odex.activity.VgmDetailsActivity;
import odex.co.odex.adapter.VGMAdapter;
import odex.co.odex.model.Vgm;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.Config;
import odex.co.odex.utility.ConnectionDetector;
import odex.co.odex.utility.WebserviceTask;
import odex.co.odex.vgm.EditVGMActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for swipe-to-refresh on the list and for clicks on the add button; both listeners are
 * registered on this fragment itself.
 */
public class VGMFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    ImageView home;
    Toolbar toolbar;
    private SessionManager sessionManager;
    private View rootView;
    TextView titleView;
    ImageView logout;

    private VGMAdapter vgmAdapter;
    private JSONArray mainArray;
    private ListView listView_vgm;
    /**
     * Replaced with a new list on every parsed reply, so it is empty after a reply with no rows or
     * a failing status, which stops the text filter from touching a stale adapter.
     */
    private ArrayList<Vgm> parentArray;
    TextView txtNodata;

    /**
     * Assigned only when the search dialog is built, and read by CustomListener when its Search
     * button is pressed.
     */
    EditText edt_ctr, edt_bookingNo, edt_hidden_location;
    TextView txt_fromdate;
    TextView txt_todate;
    String pyrId = "";
    private ConnectionDetector connectionDetector;
    FloatingActionButton add_vgm;
    private WebserviceTask webserviceTask;
    private EditText searchEditText;
    private ImageView clear;
    ImageView lblfilter;
    /**
     * fromData and toDate are set in initializeViews as "dd-MM-yyyy" strings for yesterday and
     * today; containerNo, bookingNo and status are never assigned here, so refresh and the first
     * load pass null for them.
     */
    String location, toDate, fromData, containerNo,search_status,bookingNo,status;

    private SwipeRefreshLayout swipeRefreshLayout;

    LinearLayout layout1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The toolbar belongs to the host activity, so initializeViews must run after it is looked
        // up here because it reads the title view from it.
        rootView = inflater.inflate(R.layout.lyt_vgm, container, false);
        toolbar = getActivity().findViewById(R.id.toolbar);
        home = toolbar.findViewById(R.id.home);
        logout = toolbar.findViewById(R.id.notification);
        // initializeViews may start a request, but swipeRefreshLayout is assigned below before
        // onPostExecute can run, since the result is delivered on the main thread only after this
        // method returns.
        initializeViews();
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);

        swipeRefreshLayout.setOnRefreshListener(this);


        listView_vgm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index,
                                    long arg3) {

                // The item comes from the list's adapter, so the position refers to the filtered
                // rows currently shown.
                Vgm data = (Vgm) listView_vgm.getItemAtPosition(index);

                Intent in = new Intent(getActivity(), VgmDetailsActivity.class);

                in.putExtra("encVgmId", data.getEncVgmId());
                startActivity(in);
            }
        });
        // The tag of the fragment in frame_container decides the toolbar icons; under "VGMHOME"
        // the home icon replaces the notification icon.
        String tag_ = getActivity().getSupportFragmentManager().findFragmentById(R.id.frame_container).getTag();
        if (tag_.equals("VGMHOME")) {
            home.setVisibility(View.VISIBLE);
            logout.setVisibility(View.GONE);
        } else
            home.setVisibility(View.GONE);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                home.setVisibility(View.GONE);
                logout.setVisibility(View.VISIBLE);
                // Pressing home restores the notification icon before popping, so the previous
                // screen sees the toolbar in its usual state.
                getFragmentManager().popBackStack();

            }
        });
        return rootView;
    }

    /**
     * Runs one search request on an AsyncTask and fills the list from the reply; the request's
     * login, auth, payer, location and company fields come from the session, while status, dates,
     * container and booking number come from the arguments.
     */
    private void searchVGM(final String containerNo, final String bookingNo, final String from_date, final String to_date, final String status, final String locationId, final String pyrId) {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                // The dialog is non-cancelable, so the user cannot interact with the list until
                // onPostExecute dismisses it.
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {

                // accumulate is used on a fresh object, so each key holds a single value; a
                // JSONException only drops the remaining keys and the partial object is still
                // sent.
                JSONObject json = new JSONObject();
                try {

                    json.accumulate("loginId", sessionManager.getLoginId());
                    json.accumulate("authNo", sessionManager.getAuthNo());
                    json.accumulate("pyrId", sessionManager.getPYRId());
                    json.accumulate("locId", sessionManager.getSelectedLocationId());
                    json.accumulate("cmpTp", sessionManager.getcompTpe());
                    json.accumulate("status", status);

                    json.accumulate("fromDt", from_date);
                    json.accumulate("toDt", to_date);
                    json.accumulate("cntnrNo", containerNo);
                    json.accumulate("bookNo", bookingNo);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String INPUT = json.toString();
                Log.e("Vgm INPUT ", ":" + INPUT);

                // urls[0] is the single URL passed to execute below; the call blocks on this
                // background thread until the service replies.
                return webserviceTask.getWEbserviceResult(urls[0], INPUT);
            }

            @Override
            protected void onPostExecute(String data) {

                Log.e("Vgm Details ", ":" + data);

                try {

                    // Both the swipe spinner and the progress dialog are cleared before parsing,
                    // so a reply that fails to parse does not leave the screen blocked.
                    swipeRefreshLayout.setRefreshing(false);

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {

                    // Cleared in finally so a later dismiss attempt cannot act on a dialog that
                    // has already gone.
                    progressDialog = null;
                }
                try {
                    JSONObject jo = new JSONObject(data);

                    parentArray = new ArrayList<>();


                    // Only status 1 is treated as success; any other status shows the no-data text
                    // instead of the list.
                    if (Integer.valueOf(jo.getInt("status")) == 1) {

                        Answers.getInstance().logCustom(new CustomEvent("VGM LIST")
                                .putCustomAttribute("username", sessionManager.getLoginId()));


                        mainArray = jo.getJSONArray("vgmRequestList");


                        // The adapter is created only when at least one row arrived, which is why
                        // the filter code checks parentArray's size before using vgmAdapter.
                        if (mainArray.length() > 0) {
                            for (int k = 0; k < mainArray.length(); k++) {

                                JSONObject mainObj = mainArray.getJSONObject(k);

                                // Each element of "vgmRequestList" is turned into a Vgm in reply
                                // order, so list order follows the service.
                                Vgm vgmData = new Vgm(mainObj);
                                parentArray.add(vgmData);
                            }


                            try {

                                // A new adapter is set on every successful search, which drops any
                                // text filter applied to the previous one.
                                vgmAdapter = new VGMAdapter(getActivity(), parentArray);
                                listView_vgm.setAdapter(vgmAdapter);
                                vgmAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            listView_vgm.setVisibility(View.VISIBLE);
                            txtNodata.setVisibility(View.GONE);
                        } else {
                            listView_vgm.setVisibility(View.GONE);
                            txtNodata.setVisibility(View.VISIBLE);
                        }
                    } else {
                        listView_vgm.setVisibility(View.GONE);
                        txtNodata.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                super.onPostExecute(data);
            }
        }

        HttpAsyncTask httpTask = new HttpAsyncTask();
        httpTask.execute(Config.URLMAIN + Config.URLVGM);

    }

    /**
     * Builds the session, the default date range and the views, starts the first search, and wires
     * the text filter, clear button, filter icon and add button.
     */
    private void initializeViews() {
        sessionManager = new SessionManager(getActivity());
        location = sessionManager.getSelectedLocationId();

        Date strDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

        Calendar c = Calendar.getInstance();
        // Going back one day from now gives the range start; for today the range is therefore
        // yesterday to today, a one-day span that passes the dialog's limit.
        c.add(Calendar.DAY_OF_MONTH, -1);
        toDate = sdf.format(strDate.getTime());
        fromData = sdf.format(c.getTime());
        titleView = toolbar.findViewById(R.id.titleOfActionBar);
        searchEditText = rootView.findViewById(R.id.search_edttxt);
        txtNodata = rootView.findViewById(R.id.txtNodata);
        listView_vgm = rootView.findViewById(R.id.listview_vgm);
        layout1 = rootView.findViewById(R.id.layout1);
        webserviceTask = new WebserviceTask();
        connectionDetector = new ConnectionDetector(getActivity());
        // With no connection nothing is requested and the list stays in its layout default until a
        // refresh or search succeeds.
        if (connectionDetector.isConnectingToInternet()) {
            try {
                searchVGM(containerNo,bookingNo,fromData, toDate, status, location, pyrId);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                try {

                    // Filtering runs on every change, including down to an empty string, which
                    // restores the full list.
                    if ((charSequence.length() >= 0)) {
                        if (parentArray != null && parentArray.size() > 0)
                            vgmAdapter.getFilter().filter(charSequence);
                    }

                    // clear is assigned further down, but this callback only runs on later typing,
                    // by which time it is set.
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
            public void afterTextChanged(Editable editable) {

            }
        });

        clear = rootView.findViewById(R.id.clear);

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Setting empty text already fires the watcher above; the explicit filter call
                // makes the reset happen even if the text was empty.
                searchEditText.setText("");


                if (parentArray != null && parentArray.size() > 0)
                    vgmAdapter.getFilter().filter("");

            }

        });

        lblfilter = rootView.findViewById(R.id.lblfilter);
        lblfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertamain();
            }
        });

        add_vgm = rootView.findViewById(R.id.add_vgm);

        add_vgm.bringToFront();
        add_vgm.setOnClickListener(this);
    }

    /**
     * Builds and shows the search dialog: a status spinner, the session location, container and
     * booking fields and a date range picker, with a Search button that validates before
     * searching.
     */
    void alertamain() {

        // Get the layout inflater
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View layout = inflater.inflate(R.layout.alert_vgm, null);

        LayoutInflater infla = getActivity().getLayoutInflater();
        View view = infla.inflate(R.layout.header_dialog, null);
        TextView viewHeader = (TextView) view.findViewById(R.id.title);
        viewHeader.setText("Advance Search");

        // Display labels for the spinner; the selection listener below turns them into the status
        // values sent to the service.
        String status[] = {"All", "Pending", "Rejected", "Requested", "Verified", "Confirmed", "Cancelled", "Request for Cancellation"};


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 3);
        builder.setView(layout);
        builder.setCustomTitle(view);

        final Spinner spin = (Spinner) layout.findViewById(R.id.spiner_status);


        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_item, status);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Selecting index 0 fires onItemSelected, which sets search_status to an empty string for
        // "All" before the user changes anything.
        spin.setAdapter(adapter);

        spin.setSelection(0);
        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, android.view.View v, int position, long id) {

                // "All" maps to an empty status and "Request for Cancellation" to
                // "REQUEST_FOR_CANCELLATION"; every other label, such as "Pending", is sent as
                // shown.
                search_status = spin.getSelectedItem().toString();

                if (search_status.equalsIgnoreCase("All"))
                    search_status = "";

                else if (search_status.equalsIgnoreCase("Request for Cancellation"))
                    search_status = "REQUEST_FOR_CANCELLATION";

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        final EditText edt_location = (EditText) layout.findViewById(R.id.edt_location);
        // The location is shown but not editable; its id is kept in a hidden field so
        // CustomListener can read it with the other inputs.
        edt_location.setEnabled(false);
        edt_location.setText(sessionManager.getSelectedLocationName());

        edt_hidden_location = (EditText) layout.findViewById(R.id.edt_hidden_location);
        edt_hidden_location.setText(sessionManager.getSelectedLocationId());

        edt_ctr = (EditText) layout.findViewById(R.id.edt_ctr);
        edt_bookingNo = (EditText) layout.findViewById(R.id.edt_bookingNo);


        txt_fromdate = (TextView) layout.findViewById(R.id.txt_fromdate);
        // The dialog opens with the default range set in initializeViews, not with the last
        // searched range.
        txt_fromdate.setText(fromData);
        txt_todate = (TextView) layout.findViewById(R.id.txt_todate);

        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1; // Note: zero based!
        day = c.get(Calendar.DAY_OF_MONTH);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        ls_Birthdate = sdf.format(c.getTime());


        // Both date fields open the same range picker, and either one sets both ends at once.
        txt_fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmoothDateRangePickerFragment smoothDateRangePickerFragment = SmoothDateRangePickerFragment.newInstance(
                        new SmoothDateRangePickerFragment.OnDateRangeSetListener() {

                            @Override
                            public void onDateRangeSet(SmoothDateRangePickerFragment view, int yearStart, int monthStart,
                                                       int dayStart, int yearEnd, int monthEnd,
                                                       int dayEnd) {
                                // The picker gives zero-based months, so one is added; a month
                                // index of 2 is written as 3. Day and month are not zero-padded,
                                // and "dd-MM-yyyy" parsing in CustomListener still accepts single
                                // digits.
                                String startingDate = dayStart + "-" + (monthStart + 1) + "-" + yearStart;
                                String endingDate = dayEnd + "-" + (monthEnd + 1) + "-" + yearEnd;
                                txt_todate.setText(endingDate);
                                txt_fromdate.setText(startingDate);
                            }
                        });
                smoothDateRangePickerFragment.show(getActivity().getFragmentManager(), "Datepickerdialog");
            }
        });


        txt_todate.setText(toDate);
        txt_todate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmoothDateRangePickerFragment smoothDateRangePickerFragment = SmoothDateRangePickerFragment.newInstance(
                        new SmoothDateRangePickerFragment.OnDateRangeSetListener() {

                            @Override
                            public void onDateRangeSet(SmoothDateRangePickerFragment view, int yearStart, int monthStart,
                                                       int dayStart, int yearEnd, int monthEnd,
                                                       int dayEnd) {
                                String startingDate = dayStart + "-" + (monthStart + 1) + "-" + yearStart;
                                String endingDate = dayEnd + "-" + (monthEnd + 1) + "-" + yearEnd;
                                txt_todate.setText(endingDate);
                                txt_fromdate.setText(startingDate);
                            }
                        });
                smoothDateRangePickerFragment.show(getActivity().getFragmentManager(), "Datepickerdialog");
            }
        });
        // Add action buttons
        builder.setCancelable(false).setPositiveButton("Search", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // replaced by CustomListener once the dialog is shown
            }
        })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.setTitle("Advance Search");
        alertDialog.show();
        // Looks up the platform's own title view by name so the title can be centred; it may be
        // absent, hence the null check.
        int dividerId = getActivity().getResources().getIdentifier("alertTitle", "id", "android");
        TextView divider = alertDialog.findViewById(dividerId);
        if (divider != null) {
            divider.setGravity(Gravity.CENTER);
        }
        // A listener set directly on the shown button replaces the dialog's default handling, so
        // the dialog stays open after a rejected range and closes only when CustomListener
        // dismisses it.
        Button theButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        theButton.setOnClickListener(new CustomListener(alertDialog));


        // getButton is called again with BUTTON_POSITIVE, so this styles the Search button; the
        // Cancel button is styled below.
        Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        nbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg));
        nbutton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        nbutton.setTextColor(Color.WHITE);


        Button nbutton1 = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton1.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        nbutton1.setTextColor(Color.WHITE);


    }


    private int year, month, day;
    private String ls_Birthdate;


    /**
     * Handles the Search press: checks the connection, validates the date range and only then runs
     * searchVGM with the dialog's values and closes the dialog.
     */
    public class CustomListener implements View.OnClickListener {
        private final Dialog dialog;

        public CustomListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {


            // With no connection the press does nothing and the dialog stays open.
            if (connectionDetector.isConnectingToInternet()) {
                try {


                    SimpleDateFormat dates = new SimpleDateFormat("dd-MM-yyyy");

                    // A date that cannot be parsed throws, which is caught below, so the dialog
                    // stays open with no search and no message.
                    Date date1 = dates.parse(txt_fromdate.getText().toString());
                    Date date2 = dates.parse(txt_todate.getText().toString());

                    long difference = date2.getTime() - date1.getTime();
                    // Rounded to whole days, so that a daylight-saving change does not lose a
                    // day. The 1st to the 10th of a month
                    // gives 9 and is accepted; the 1st to the 11th gives 10 and is rejected. An
                    // end before the start gives a negative count and is rejected.
                    int days = (int) Math.round(difference / (1000.0 * 60 * 60 * 24));


                    if (days < 10 && days >= 0) {

                        // Uses the dialog's fields rather than the stored defaults, so a later
                        // swipe refresh goes back to the default range and filters.
                        searchVGM(edt_ctr.getText().toString(),
                                edt_bookingNo.getText().toString(),
                                txt_fromdate.getText().toString(),
                                txt_todate.getText().toString(),
                                search_status, edt_hidden_location.getText().toString(),
                                pyrId
                        );

                        dialog.dismiss();


                    } else {
                        // Shown for a negative span and for spans of 10 days or more; the dialog
                        // remains open for correction.
                        Toast.makeText(getActivity(), "date difference should be less than equal to 10 day" , Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void onClick(View v) {

        // This fragment is also the click listener for add_vgm, so the id check keeps other views
        // from opening the add screen.
        if (v.getId() == R.id.add_vgm) {


            Intent i = new Intent(getActivity(), EditVGMActivity.class);
            // The "add" action tells EditVGMActivity to start a new entry rather than edit an
            // existing one.
            i.putExtra("action", "add");
            startActivity(i);
        }

    }


    /**
     * Repeats the initial query with the defaults from initializeViews, not the last dialog
     * search.
     */
    @Override
    public void onRefresh() {
        if (connectionDetector.isConnectingToInternet()) {
            searchVGM(containerNo,bookingNo,fromData, toDate, status, location, pyrId);
        } else {
            // With no request started, onPostExecute will not run, so the spinner must be stopped
            // here or it would keep turning.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        // Set on every resume because the toolbar is shared with the activity and other screens
        // may change its title.
        titleView.setText("eVGM");

        titleView.setTextColor(Color.WHITE);
    }


}
