/*
 * Collects search criteria for CRO requests and opens YardCROSearch with them. initializeView
 * wires the views and starts buildDropDownCroReqs to fill the liner spinner from the server. It
 * also seeds the from and to date labels with a range that ends today and starts nine days
 * earlier. The spinner's listener keeps the chosen entry in bnf_id and bnf_nm, and each date label
 * opens a range picker that overwrites only its own label. The search button stops when both
 * reference fields are empty; otherwise it passes both references, the two date labels and the
 * spinner choice as intent extras.
 */
package odex.co.odex.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.leavjenn.smoothdaterangepicker.date.SmoothDateRangePickerFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import odex.co.odex.R;
import odex.co.odex.model.CroSpinnerData;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.Config;
import odex.co.odex.utility.WebserviceTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmptyYardSearchActivity extends AppCompatActivity implements View.OnClickListener {

    Spinner spinner_liner;
    String linerNm[] = {"MSC"};
    private SessionManager sessionManager;
    private TextView titleView;
    ImageView logout;
    /**
     * Replaced wholesale in onPostExecute; the spinner adapter and its listener both index into
     * this list, so spinner positions line up with it.
     */
    ArrayList<CroSpinnerData> bnfList = new ArrayList<>();
    Button btnSearch;
    EditText intra_ref_no, odex_ref_no;
    private WebserviceTask webserviceTask;
    TextView txt_fromdate, txt_todate;

    /**
     * Default dates in dd-MM-yyyy, computed once in initializeView.
     */
    String fromDt, toDt;
    /**
     * These stay empty until the spinner reports a selection, so a search started before the
     * dropdown loads, or after it fails to load, sends empty values.
     */
    String bnf_id = "";
    String bnf_nm = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.empty_yard_search);
        setHeader();
        initializeView();
    }


    /**
     * Posts the login id, auth number and selected location, nested under "croReqVo", and turns
     * the reply's "bnfList" array into spinner entries.
     */
    private void buildDropDownCroReqs() {

        class HttpAsyncTask extends AsyncTask<String, Void, String> {

            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                // A non-cancelable dialog blocks input until onPostExecute dismisses it.
                progressDialog = new ProgressDialog(EmptyYardSearchActivity.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {


                JSONObject object = new JSONObject();
                // The session values go into this inner object, which is then nested in the outer
                // request body.
                JSONObject croReqVo = new JSONObject();

                try {

                    croReqVo.put("loginId", sessionManager.getLoginId());
                    croReqVo.put("authNo", sessionManager.getAuthNo());
                    croReqVo.put("locationId", sessionManager.getSelectedLocationId());

                    object.put("croReqVo", croReqVo);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String input = object.toString();

                // Blocking call on the worker thread; the reply string is parsed in onPostExecute
                // on the UI thread.
                String resultFromServer = webserviceTask.getWEbserviceResult(urls[0], input);
                return resultFromServer;
            }

            @Override
            protected void onPostExecute(String s) {
                // Dismissed before parsing, so the dialog closes even when the reply fails to
                // parse.
                progressDialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(s);
                    JSONArray array = obj.getJSONArray("bnfList");

                    bnfList = new ArrayList<>();
                    // An "All" entry with an empty id comes first, so server entry k sits at
                    // spinner position k + 1.
                    CroSpinnerData ab = new CroSpinnerData();
                    ab.setId("");
                    ab.setName("All");

                    bnfList.add(ab);


                    // Each element must have mstBnfId and bnfNm; a missing key throws, ends the
                    // loop and skips the adapter setup below.
                    for (int i = 0; i < array.length(); i++) {
                        CroSpinnerData lst = new CroSpinnerData();

                        JSONObject temp = array.getJSONObject(i);
                        lst.setId(temp.getString("mstBnfId"));
                        lst.setName(temp.getString("bnfNm"));
                        bnfList.add(lst);
                    }

                    final ArrayAdapter<CroSpinnerData> adapter = new ArrayAdapter<CroSpinnerData>(EmptyYardSearchActivity.this, android.R.layout.simple_spinner_dropdown_item, bnfList);
                    spinner_liner.setAdapter(adapter);

                    // Preselects the entry whose id matches the getPYRId value, ignoring case; if
                    // several match, the last one wins, and with none the spinner stays at
                    // position 0, "All".
                    for (int i = 0; i < bnfList.size(); i++) {
                        if (bnfList.get(i).getId().equalsIgnoreCase(sessionManager.getPYRId())) {
                            spinner_liner.setSelection(i);
                        }
                    }


                    spinner_liner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            // The position maps straight into bnfList because the adapter was
                            // built from that same list.
                            CroSpinnerData item = bnfList.get(position);
                            bnf_id = item.getId();
                            bnf_nm = item.getName();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });


                } catch (JSONException ex) {
                    // On a parse error the spinner gets no adapter, and bnf_id and bnf_nm keep
                    // their earlier values.
                    ex.printStackTrace();
                }
            }
        }
        String url = Config.URLMAIN + Config.URLCROREQUSTDROPDOWN;
        new HttpAsyncTask().execute(url);

    }


    /**
     * Swaps in the shared toolbar layout, sets the search title, and hides that layout's
     * notification image when it is visible.
     */
    private void setHeader() {
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        titleView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
        titleView.setText("SEARCH CRO REQUEST");
        logout = (ImageView) getSupportActionBar().getCustomView().findViewById(R.id.notification);
        if (logout.getVisibility() == View.VISIBLE)
            logout.setVisibility(View.GONE);
    }

    private void initializeView() {

        // Both helpers must exist before buildDropDownCroReqs runs, because its task reads them in
        // doInBackground and onPostExecute.
        webserviceTask = new WebserviceTask();
        sessionManager = new SessionManager(this);
        spinner_liner = (Spinner) findViewById(R.id.spinner_liner);
        intra_ref_no = (EditText) findViewById(R.id.intra_ref_no);
        odex_ref_no = (EditText) findViewById(R.id.odex_ref_no);
        btnSearch = (Button) findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(this);

        // AllCaps makes typed reference numbers upper case before they are read for the search.
        intra_ref_no.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        odex_ref_no.setFilters(new InputFilter[]{new InputFilter.AllCaps()});


        buildDropDownCroReqs();

        // FROM DATE TEXTVIEW SETUP LOGIC START
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Calendar cal = Calendar.getInstance();
        // Moving back nine days makes the default range ten calendar days including today; if
        // today is day 20 of a month, the from label shows day 11.
        cal.add(Calendar.DATE, -9);
        toDt = sdf.format(date.getTime());
        fromDt = sdf.format(cal.getTime());

        txt_fromdate = (TextView) findViewById(R.id.txt_fromdate);
        txt_todate = (TextView) findViewById(R.id.txt_todate);

        Calendar now = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

        txt_fromdate.setText(fromDt);

        // The from label uses only the start of whatever range the user picks.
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

                                // The picker's month is zero-based, hence + 1; parts are not
                                // zero-padded, so day 5 with month index 2 shows as 5-3- and the
                                // year, unlike the padded dd-MM-yyyy default.
                                String selectedDate = dayStart + "-" + (monthStart + 1) + "-" + yearStart;
                                txt_fromdate.setText(selectedDate);

                            }
                        });
                smoothDateRangePickerFragment.show(getFragmentManager(), "Datepickerdialog");

            }
        });

        // FROM DATE TEXTVIEW SETUP LOGIC END


        // TO DATE TEXTVIEW SETUP LOGIC START

        txt_todate.setText(toDt);

        // The to label uses only the end of the picked range, and the two labels are never checked
        // against each other.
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

                                String selectedDate = dayEnd + "-" + (monthEnd + 1) + "-" + yearEnd;
                                txt_todate.setText(selectedDate);

                            }
                        });
                smoothDateRangePickerFragment.show(getFragmentManager(), "Datepickerdialog");
            }
        });

        // TO DATE TEXTVIEW SETUP LOGIC END

    }

    @Override
    public void onClick(View v) {
        // Only the search button is routed here; other clicks are ignored.
        if (v.getId() == R.id.btnSearch) {

            // Both reference fields empty: show the intraOdexRefNo message and stop without
            // searching.
            if (intra_ref_no.getText().toString().equalsIgnoreCase("") && odex_ref_no.getText().toString().equalsIgnoreCase("")) {

                new AlertDialog.Builder(EmptyYardSearchActivity.this, R.style.Theme_AppCompat_Light_Dialog)
                        .setMessage(getResources().getString(R.string.intraOdexRefNo))
                        .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                return;
            }
            if (intra_ref_no.getText().toString().equalsIgnoreCase("") && !odex_ref_no.getText().toString().equalsIgnoreCase("")) {
                if (!intra_ref_no.getText().toString().equalsIgnoreCase("") && odex_ref_no.getText().toString().equalsIgnoreCase("")) {

                    new AlertDialog.Builder(EmptyYardSearchActivity.this, R.style.Theme_AppCompat_Light_Dialog)
                            .setMessage(getResources().getString(R.string.intraOdexRefNo))
                            .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                } else {
                    Intent myIntent = new Intent(EmptyYardSearchActivity.this, YardCROSearch.class);
                    // YardCROSearch reads these extras by key; the dates are sent as label text,
                    // in whichever format the label currently shows.
                    myIntent.putExtra("inttraRefNo", intra_ref_no.getText().toString());
                    myIntent.putExtra("odexRefNo", odex_ref_no.getText().toString());
                    myIntent.putExtra("frmDt", txt_fromdate.getText().toString());
                    myIntent.putExtra("toDt", txt_todate.getText().toString());
                    myIntent.putExtra("bnf_id", bnf_id);
                    myIntent.putExtra("bnf_nm", bnf_nm);
                    startActivity(myIntent);
                }
            } else {
                // Reached when the intra reference field has text, whether or not the odex
                // reference is filled.
                Intent myIntent = new Intent(EmptyYardSearchActivity.this, YardCROSearch.class);
                myIntent.putExtra("inttraRefNo", intra_ref_no.getText().toString());
                myIntent.putExtra("odexRefNo", odex_ref_no.getText().toString());
                myIntent.putExtra("frmDt", txt_fromdate.getText().toString());
                myIntent.putExtra("toDt", txt_todate.getText().toString());
                myIntent.putExtra("bnf_id", bnf_id);
                myIntent.putExtra("bnf_nm", bnf_nm);
                startActivity(myIntent);

            }


        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow enabled in setHeader acts like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
