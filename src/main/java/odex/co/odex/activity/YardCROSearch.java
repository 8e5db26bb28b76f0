/*
 * Lists yard container release orders that match search criteria passed in the launching Intent,
 * and lets the user open one for detail. onCreate reads the criteria and, when online, calls
 * searchCRORequest. Its AsyncTask posts the criteria as JSON in the background and, back on the UI
 * thread, parses the reply into parentArray and hands it to setData, which builds a fresh
 * CROYardListAdapter. Pull-to-refresh repeats the same request. Tapping an approved or partially
 * released order sets isUpdate, so the next onResume reloads the list once and clears the flag.
 */
package odex.co.odex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import odex.co.odex.R;
import odex.co.odex.adapter.CROYardListAdapter;
import odex.co.odex.model.CRO;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.Config;
import odex.co.odex.utility.ConnectionDetector;
import odex.co.odex.utility.WebserviceTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YardCROSearch extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private ListView listview_yard_search;
    /**
     * Rows shown in the list. Every reply, including a failed parse, replaces this with a new list
     * before setData rebuilds the adapter from it.
     */
    private ArrayList<CRO> parentArray;
    private ConnectionDetector connectionDetector;
    private WebserviceTask webserviceTask;
    /**
     * Search criteria from the launching Intent, sent with every request. bnf_id and bnf_nm start
     * empty, but a bundle that lacks those keys overwrites them with null.
     */
    private String fromDt, toDt, inttraRefNo, odexRefNo, stat, bnf_id = "", bnf_nm = "";
    private SessionManager sessionManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private CROYardListAdapter croYardListAdapter;
    /**
     * Set by a row tap when the chosen order may change in the detail screen, and consumed by
     * onResume to trigger one reload. It starts false, so the first onResume after onCreate does
     * not issue a second request.
     */
    private boolean isUpdate = false;
    private ImageView logout;
    private TextView titleView;
    TextView txtNodata;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so views inflated by this activity pass through
        // ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_yard_search);
        setHeader();
        initializeViews();
        isUpdate = false;

        try {

            // With no extras at all, fromDt, toDt and both reference numbers stay null and the
            // request is still sent.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {

                inttraRefNo = bundle.getString("inttraRefNo");
                odexRefNo = bundle.getString("odexRefNo");
                fromDt = bundle.getString("frmDt");
                toDt = bundle.getString("toDt");
                bnf_id = bundle.getString("bnf_id");
                bnf_nm = bundle.getString("bnf_nm");

            }

            // Offline, nothing is fetched and no adapter is set until a later pull-to-refresh or
            // resume succeeds.
            if (connectionDetector.isConnectingToInternet()) {
                searchCRORequest();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Swaps the action bar title for the custom toolbar layout, sets its text and colour, and
     * hides that layout's notification icon.
     */
    private void setHeader() {
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        titleView = getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
        titleView.setText("Search Request");
        titleView.setTextColor(Color.WHITE);

        logout = getSupportActionBar().getCustomView().findViewById(R.id.notification);
        if (logout.getVisibility() == View.VISIBLE)
            logout.setVisibility(View.GONE);

    }

    /**
     * Must run before the request in onCreate, because the request uses connectionDetector,
     * webserviceTask and sessionManager created here.
     */
    private void initializeViews() {

        listview_yard_search = (ListView) findViewById(R.id.listview_yard_search);
        txtNodata = (TextView) findViewById(R.id.txtNodata);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        connectionDetector = new ConnectionDetector(this);
        webserviceTask = new WebserviceTask();
        sessionManager = new SessionManager(this);

        listview_yard_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick (AdapterView <?> adapterView, View view, int position, long l){

                CRO cro = (CRO) listview_yard_search.getItemAtPosition(position);
                Intent intent = new Intent(YardCROSearch.this, YardCROSearchDetails.class);
                // Status decides whether to reload on return. "Approved" matches in any case, but
                // "PARTIALLY RELEASED" matches only in exactly that case, so "Partially Released"
                // leaves isUpdate false.
                if (cro.getStatDesc().equalsIgnoreCase("Approved") || cro.getStatDesc().equals("PARTIALLY RELEASED")) {
                    isUpdate = true;
                } else {
                    isUpdate = false;
                }
                intent.putExtra("bnf_id", bnf_id);
                intent.putExtra("bnf_nm", bnf_nm);
                // The whole CRO goes to the detail screen as an extra, together with the carrier
                // id and name from this screen's criteria.
                intent.putExtra("cro", cro);
                startActivity(intent);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when online and a row tap set the flag. Offline, the flag stays set, so a
        // later resume retries.
        if (connectionDetector.isConnectingToInternet()) {
            if (isUpdate) {
                searchCRORequest();
                isUpdate = false;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Each call creates and starts a new task. Each reply replaces the list, so when calls
     * overlap, the last task to finish decides what is shown.
     */
    private void searchCRORequest() {

        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                // Always null here, since each call creates a fresh task. The dialog cannot be
                // cancelled, so the screen stays blocked until onPostExecute dismisses it.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(YardCROSearch.this);
                    progressDialog.setMessage("Loading..");
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                }
                progressDialog.show();
                super.onPreExecute();

            }

            @Override
            protected String doInBackground(String... urls) {
                // Request shape is {"croRelVo": {loginId, authNo, frmDt, toDt, carrierId,
                // inttraRefNo, odexRefNo, compTp}}, with carrierId taken from bnf_id.
                JSONObject jsonObject = new JSONObject();
                JSONObject jsonObject1 = new JSONObject();

                try {

                    jsonObject1.put("loginId", sessionManager.getLoginId());
                    jsonObject1.put("authNo", sessionManager.getAuthNo());
                    // org.json removes a key whose value is null, so criteria missing from the
                    // Intent are left out of the body rather than sent as null.
                    jsonObject1.put("frmDt", fromDt);
                    jsonObject1.put("toDt", toDt);
                    jsonObject1.put("carrierId", bnf_id);
                    jsonObject1.put("inttraRefNo", inttraRefNo);
                    jsonObject1.put("odexRefNo", odexRefNo);
                    jsonObject1.put("compTp", sessionManager.getcompTpe());
                    jsonObject.put("croRelVo", jsonObject1);

                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

                String json = jsonObject.toString();
                Log.e("Empty yard Input ", ":" + fromDt + " " + toDt + " " + bnf_id + " " + inttraRefNo + " " + odexRefNo);
                // The URL is the single argument passed to execute at the end of searchCRORequest.
                String addGroupURL = urls[0];
                Log.e("Empty yard  URL ", ":" + addGroupURL);
                return webserviceTask.getWEbserviceResult(addGroupURL, json);

            }

            @Override
            protected void onPostExecute(String result) {

                Log.e("Empty yard List Responce ", ":" + result);

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                try {

                    // Stops the pull-to-refresh spinner before parsing, so it also stops when the
                    // reply is not valid JSON.
                    swipeRefreshLayout.setRefreshing(false);

                    JSONObject jsonObject = new JSONObject(result);
                    parentArray = new ArrayList<CRO>();

                    // Rows are shown only when status is 1 and croRelVoList exists and is
                    // non-empty. Every other outcome shows the no-data text. A missing status key
                    // throws and lands in the catch.
                    if (jsonObject.getInt("status") == 1) {

                        if (jsonObject.has("croRelVoList")) {

                            JSONArray jaymentHistoryListJsonArray = jsonObject.getJSONArray("croRelVoList");

                            if (jaymentHistoryListJsonArray.length() > 0) {

                                for (int i = 0; i < jaymentHistoryListJsonArray.length(); i++) {

                                    JSONObject jsonObject1 = jaymentHistoryListJsonArray.getJSONObject(i);

                                    // Each array element becomes one CRO, parsed by its JSON
                                    // constructor.
                                    CRO cro = new CRO(jsonObject1);

                                    parentArray.add(cro);
                                }

                                listview_yard_search.setVisibility(View.VISIBLE);
                                txtNodata.setVisibility(View.GONE);

                            } else {

                                listview_yard_search.setVisibility(View.GONE);
                                txtNodata.setVisibility(View.VISIBLE);

                            }
                        } else {
                            listview_yard_search.setVisibility(View.GONE);
                            txtNodata.setVisibility(View.VISIBLE);
                        }

                    } else {

                        listview_yard_search.setVisibility(View.GONE);
                        txtNodata.setVisibility(View.VISIBLE);
                    }

                    // Reached after every branch above, so an empty result also replaces any
                    // previous adapter.
                    setData();

                } catch (JSONException e) {
                    e.printStackTrace();
                    parentArray = new ArrayList<CRO>();
                    listview_yard_search.setVisibility(View.GONE);
                    txtNodata.setVisibility(View.VISIBLE);
                    setData();
                }
            }

        }
        new HttpAsyncTask().execute(Config.URLMAIN + Config.URLYARDLIST);

    }

    private void setData() {

        listview_yard_search.setItemsCanFocus(true);
        // Builds a new adapter over parentArray on each load instead of updating the previous one.
        croYardListAdapter = new CROYardListAdapter(this, parentArray);
        listview_yard_search.setAdapter(croYardListAdapter);

    }

    @Override
    public void onRefresh() {
        if (connectionDetector.isConnectingToInternet()) {
            searchCRORequest();
        } else {
            // An offline refresh only stops the spinner and keeps the list already shown.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

}
