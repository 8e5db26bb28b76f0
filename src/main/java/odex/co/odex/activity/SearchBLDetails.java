/*
 * Shows tracking details for one BL number passed in the launching Intent under "BLNumber".
 * onCreate installs the custom action bar, binds the views, then starts an AsyncTask that posts
 * the session fields plus the number to URLMAIN + URLBLSEARCH. On a status of 1, each entry of
 * searchBLDtls becomes clickable rows added to five section layouts, one section per list kind;
 * otherwise searchData is hidden and the server's msg is shown in txtErr. Rows in four sections
 * open a detail activity directly, while invoice rows run a second request, getDataFromServer,
 * which picks the matching invoice before opening InvoiceActivity. Network calls run in
 * doInBackground, and every view change happens in onPostExecute on the UI thread.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import odex.co.odex.R;
import odex.co.odex.model.BlInvReqVoList;
import odex.co.odex.model.InvInfoVoList;
import odex.co.odex.model.InvoiceRequest;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.Config;
import odex.co.odex.utility.WebserviceTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose screen is built mostly at runtime: the layout supplies empty section containers,
 * and the search response decides how many rows each one gets.
 */
public class SearchBLDetails extends AppCompatActivity {
    /**
     * section1 to section5 receive the generated rows for invoice requests, invoices, payments,
     * blDOVoList entries and receipts, in that order. searchData wraps the result area and is
     * hidden when the search status is not 1.
     */
    private LinearLayout section1, section2, section3, section4, section5,searchData;
    private TextView txtInvoice, txtRequest,txt_bl_no,txtErr,txt_beneficiary,titleView;
    private WebserviceTask webserviceTask;
    private SessionManager sessionManager;
    /**
     * Number taken from the Intent extras. It is sent as given in the request, and only its
     * displayed copy is upper-cased.
     */
    private String blNumber;
    /**
     * Starts empty so the beneficiary TextView shows nothing when the search fails. When the
     * response has several searchBLDtls entries, the last entry's bnfId overwrites the earlier
     * ones.
     */
    private String bnfNm = "";
    /**
     * Holds the server's "msg" text from the last failed search, the same text placed in txtErr.
     */
    private String msg="";
    /**
     * Reassigned for every receipt row, so after rendering it holds the last receipt's id. Each
     * click handler uses its own captured copy, not this field.
     */
    private String encBLRcptId;
    /**
     * Named logout, but it is bound to the action bar's R.id.notification view and is only ever
     * hidden on this screen.
     */
    private ImageView logout;
    @Override
    protected void attachBaseContext(Context context) {
        // Wrapping the base context here, before any layout is inflated, routes this activity's
        // view inflation through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: setHeader must install the custom action bar view before initializeView
        // looks up R.id.notification inside it, and the views must be bound before the search
        // result arrives and fills them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_details);
        setHeader();
        initializeView();
        Bundle mBundle = getIntent().getExtras();

        // With no extras, no request is made and the sections stay empty.
        if (mBundle != null)
        {
            blNumber = mBundle.getString("BLNumber");
            // The request runs asynchronously, so the BL number label is usually set before any
            // response is rendered.
            getSearchBLInfo(blNumber);
            txt_bl_no.setText(blNumber.toUpperCase());
        }

    }

    /**
     * Binds the views and creates the session and web service helpers. Both helpers are read later
     * from the background thread in doInBackground.
     */
    private void initializeView() {
        sessionManager = new SessionManager(this);
        webserviceTask = new WebserviceTask();
        section1 = (LinearLayout) findViewById(R.id.section1);
        section2 = (LinearLayout) findViewById(R.id.section2);
        section3 = (LinearLayout) findViewById(R.id.section3);
        section4 = (LinearLayout) findViewById(R.id.section4);
        section5 = (LinearLayout) findViewById(R.id.section5);
        txt_bl_no=(TextView)findViewById(R.id.txt_bl_no);
        txt_beneficiary=(TextView)findViewById(R.id.txt_beneficiary);
        txtErr=(TextView)findViewById(R.id.txtErr);
        searchData=(LinearLayout)findViewById(R.id.searchData);

        // getSupportActionBar().getCustomView() is only non-null after setHeader has called
        // setCustomView, which is why onCreate calls setHeader first.
        logout = (ImageView) getSupportActionBar().getCustomView().findViewById(R.id.notification);
        if(logout.getVisibility()==View.VISIBLE){
            logout.setVisibility(View.GONE);
        }

    }

    /**
     * Sends the search request and renders the result. Rows are only appended to the sections,
     * never removed, and in this class the method is called once from onCreate.
     */
    private void getSearchBLInfo(final String blNumber) {
        // Local AsyncTask: doInBackground takes the URL as urls[0] and returns the raw response
        // text, which onPostExecute then parses on the UI thread.
        class HttpAsyncTask extends AsyncTask<String, Void, String>
        {
            ProgressDialog progressDialog;
            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();


            }
            @Override
            protected String doInBackground(String... urls)
            {
                // Flat payload of the six session values plus blNo. If a put throws, the exception
                // is only printed and whatever keys were added so far are still sent.
                JSONObject jsonObject = new JSONObject();

                try
                {
                    jsonObject.put("loginId", sessionManager.getLoginId());
                    jsonObject.put("authNo", sessionManager.getAuthNo());
                    jsonObject.put("pyrId", sessionManager.getPYRId());
                    jsonObject.put("locId", sessionManager.getSelectedLocationId());
                    jsonObject.put("usrTp", sessionManager.getUserTpe());
                    jsonObject.put("compTp", sessionManager.getcompTpe());
                    jsonObject.put("blNo", blNumber);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

                String json = jsonObject.toString();
                Log.e("input urls[0] ", ":" + urls[0]);


                // Runs on the worker thread. The returned string is handed unchanged to
                // onPostExecute.
                return webserviceTask.getWEbserviceResult(urls[0], json);

            }


            @Override
            protected void onPostExecute(String result)
            {
                Log.e("InvoiceReqInfo details", ":" + result);
                try {
                    // Parsing, reading status and every getString below throw JSONException when a
                    // key is missing. The catch at the end then skips everything not yet rendered,
                    // including the beneficiary text.
                    JSONObject jsonObject = new JSONObject(result);
                    // Only a status of exactly 1 renders data. Any other value takes the error
                    // branch and shows the server's msg.
                    if (jsonObject.getInt("status") == 1) {

                        searchData.setVisibility(View.VISIBLE);
                        // The outer loop handles each searchBLDtls entry in turn. With several
                        // entries, rows from all of them are appended to the same five sections.
                        JSONArray searchBLArray = jsonObject.getJSONArray("searchBLDtls");
                        for (int i = 0; i < searchBLArray.length(); i++) {
                            JSONObject jsonObject1 = searchBLArray.getJSONObject(i);
                            bnfNm=jsonObject1.getString("bnfId");
                            // Captured by the row click handlers of sections 1, 2, 4 and 5, so
                            // every row opens details for the entry it came from.
                            final String encBlInfoId=jsonObject1.getString("encBlInfoId");

                            // get() is used first so that a value which is not an array (for
                            // example a JSON null) skips the section without an error. A missing
                            // key still throws.
                            Object object1 = jsonObject1.get("blInvReqVoList");
                            if (object1 instanceof JSONArray) {
                                JSONArray jsonArray = jsonObject1.getJSONArray("blInvReqVoList");
                                for (int k = 0; k < jsonArray.length(); k++) {
                                    JSONObject finalObject = jsonArray.getJSONObject(k);

                                    // Each row is a vertical LinearLayout: two text lines, then a
                                    // 1-pixel full-width divider View appended last. The same
                                    // pattern repeats in all five sections.
                                    LinearLayout container = new LinearLayout(SearchBLDetails.this);
                                    LinearLayout.LayoutParams containerParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    container.setLayoutParams(containerParam);
                                    container.setOrientation(LinearLayout.VERTICAL);

                                    TextView tv1 = new TextView(SearchBLDetails.this);
                                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    tv1.setLayoutParams(param);
                                    // First line: request number with its date in brackets. For
                                    // blInvReqNo "R1" and blInvRelDt "D1" the text is "R1 ( D1 )
                                    // ".
                                    tv1.setText(finalObject.getString("blInvReqNo") + " ( " + finalObject.getString("blInvRelDt") + " ) ");
                                    tv1.setTextColor(Color.parseColor("#8b8b8b"));
                                    container.addView(tv1);

                                    TextView tv2 = new TextView(SearchBLDetails.this);
                                    LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    tv2.setLayoutParams(param2);
                                    // doExt and status are joined with no separator, so "X" and
                                    // "Y" display as "XY".
                                    tv2.setText(finalObject.getString("doExt") + finalObject.getString("status"));
                                    tv2.setTextColor(Color.parseColor("#8b8b8b"));
                                    container.addView(tv2);
                                    // The row is attached to the section before its divider is
                                    // added. The divider still shows because it is added to the
                                    // same container object.
                                    section1.addView(container);
                                    container.setPadding(0, 5, 0, 5);

                                    View view = new View(SearchBLDetails.this);
                                    LinearLayout.LayoutParams viewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                                    view.setLayoutParams(viewParam);
                                    view.setBackgroundColor(Color.parseColor("#8b8b8b"));
                                    container.addView(view);
                                    container.setTag(k);

                                    // Copied into final locals so the anonymous click listener
                                    // below can capture this row's values.
                                    final String encBlInvReqId=finalObject.getString("encBlInvReqId");
                                    final String srcstatus = finalObject.getString("status");
                                    // Opens InvoiceDetailsActivity with this row's encBlInfoId,
                                    // encBlInvReqId and status as extras.
                                    container.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent=new Intent(SearchBLDetails.this, InvoiceDetailsActivity.class);
                                            intent.putExtra("encBlInfoId",encBlInfoId);
                                            intent.putExtra("encBlInvReqId",encBlInvReqId);
                                            intent.putExtra("status",srcstatus);
                                            startActivity(intent);

                                        }
                                    });
                                    view.setPadding(0, 5, 0, 5);

                                }
                            }

                            // Invoice list: same row layout, but a click runs a second server
                            // request instead of starting an activity directly.
                            Object object2 = jsonObject1.get("invInfoVoList");

                            if (object2 instanceof JSONArray) {
                                JSONArray jsonArray2 = jsonObject1.getJSONArray("invInfoVoList");
                                for (int k = 0; k < jsonArray2.length(); k++) {
                                    JSONObject finalObject2 = jsonArray2.getJSONObject(k);

                                    LinearLayout container2 = new LinearLayout(SearchBLDetails.this);
                                    LinearLayout.LayoutParams containerParam2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    container2.setLayoutParams(containerParam2);
                                    container2.setOrientation(LinearLayout.VERTICAL);

                                    TextView tv2_1 = new TextView(SearchBLDetails.this);
                                    LinearLayout.LayoutParams param2_1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    tv2_1.setLayoutParams(param2_1);
                                    // Invoice number with its date, for example invNo "I9" and
                                    // invDt "D2" give "I9 ( D2 ) ".
                                    tv2_1.setText(finalObject2.getString("invNo") + " ( " + finalObject2.getString("invDt") + " ) ");
                                    tv2_1.setTextColor(Color.parseColor("#8b8b8b"));
                                    container2.addView(tv2_1);

                                    TextView tv2_2 = new TextView(SearchBLDetails.this);
                                    LinearLayout.LayoutParams param2_2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    tv2_2.setLayoutParams(param2_2);
                                    // Category and status separated by " , ", for example "C , S".
                                    tv2_2.setText(finalObject2.getString("invCategory") + " , " + finalObject2.getString("status"));
                                    tv2_2.setTextColor(Color.parseColor("#8b8b8b"));
                                    container2.addView(tv2_2);
                                    section2.addView(container2);
                                    // Captured for the click handler, which uses it to pick the
                                    // matching invoice out of the second response.
                                    final String invNo=finalObject2.getString("invNo");
                                    container2.setPadding(0, 5, 0, 5);
                                    // Starts getDataFromServer with this entry's encBlInfoId and
                                    // the row's invoice number, and shows a progress dialog while
                                    // that request runs.
                                    container2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getDataFromServer(encBlInfoId,invNo);

                                        }
                                    });

                                    View view2 = new View(SearchBLDetails.this);
                                    LinearLayout.LayoutParams viewParam2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                                    view2.setLayoutParams(viewParam2);
                                    view2.setBackgroundColor(Color.parseColor("#8b8b8b"));
                                    container2.addView(view2);

                                    view2.setPadding(0, 5, 0, 5);
                                }
                            }

                            // Payment list: a click opens PaymentDetailsActivity with the payment
                            // number, encrypted id and status.
                            Object object3 = jsonObject1.get("paymentVoList");
                            if (object3 instanceof JSONArray) {
                                JSONArray jsonArray3 = jsonObject1.getJSONArray("paymentVoList");
                                for (int k = 0; k < jsonArray3.length(); k++) {
                                    JSONObject finalObject3 = jsonArray3.getJSONObject(k);

                                    LinearLayout container3 = new LinearLayout(SearchBLDetails.this);
                                    LinearLayout.LayoutParams containerParam3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    container3.setLayoutParams(containerParam3);
                                    container3.setOrientation(LinearLayout.VERTICAL);

                                    TextView tv3_1 = new TextView(SearchBLDetails.this);
                                    LinearLayout.LayoutParams param3_1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    tv3_1.setLayoutParams(param3_1);
                                    tv3_1.setText(finalObject3.getString("pymtNo") + " ( " + finalObject3.getString("frmDt") + " ) ");
                                    tv3_1.setTextColor(Color.parseColor("#8b8b8b"));
                                    container3.addView(tv3_1);

                                    TextView tv3_2 = new TextView(SearchBLDetails.this);
                                    LinearLayout.LayoutParams param3_2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    tv3_2.setLayoutParams(param3_2);
                                    // Status, then " ,Rs. " and the amount, so status "S" and
                                    // totalTransAmt "500" display as "S ,Rs. 500".
                                    tv3_2.setText(finalObject3.getString("status") + " ," + "Rs. " + finalObject3.getString("totalTransAmt"));
                                    tv3_2.setTextColor(Color.parseColor("#8b8b8b"));
                                    container3.addView(tv3_2);
                                    section3.addView(container3);
                                    container3.setPadding(0, 5, 0, 5);
                                    final String pymtNo=finalObject3.getString("pymtNo");
                                    final String encPymtId=finalObject3.getString("encPymtId");
                                    final String pmt_status=finalObject3.getString("status");


                                    // Each listener captures the pymtNo, encPymtId and pmt_status
                                    // read for this row.
                                    container3.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent=new Intent(SearchBLDetails.this, PaymentDetailsActivity.class);
                                            intent.putExtra("pymtNo",pymtNo);
                                            intent.putExtra("encPymtId",encPymtId);
                                            intent.putExtra("status",pmt_status);
                                            startActivity(intent);

                                        }
                                    });
                                    View view3 = new View(SearchBLDetails.this);
                                    LinearLayout.LayoutParams viewParam3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                                    view3.setLayoutParams(viewParam3);
                                    view3.setBackgroundColor(Color.parseColor("#8b8b8b"));
                                    container3.addView(view3);

                                    view3.setPadding(0, 5, 0, 5);
                                }
                            }
                            // blDOVoList rows: a click opens DoViewDetailActivity with the entry's
                            // encBlInfoId and this row's cfsNm.
                            Object object4 = jsonObject1.get("blDOVoList");
                            if (object4 instanceof JSONArray) {
                                JSONArray jsonArray4 = jsonObject1.getJSONArray("blDOVoList");
                                for (int k = 0; k < jsonArray4.length(); k++) {
                                    JSONObject finalObject4 = jsonArray4.getJSONObject(k);

                                    LinearLayout container4 = new LinearLayout(SearchBLDetails.this);
                                    LinearLayout.LayoutParams containerParam4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    container4.setLayoutParams(containerParam4);
                                    container4.setOrientation(LinearLayout.VERTICAL);

                                    TextView tv4_1 = new TextView(SearchBLDetails.this);
                                    LinearLayout.LayoutParams param4_1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    tv4_1.setLayoutParams(param4_1);
                                    // doNo with doDt in brackets, in the same format as the other
                                    // sections.
                                    tv4_1.setText(finalObject4.getString("doNo") + " ( " + finalObject4.getString("doDt") + " ) ");
                                    tv4_1.setTextColor(Color.parseColor("#8b8b8b"));
                                    container4.addView(tv4_1);

                                    TextView tv4_2 = new TextView(SearchBLDetails.this);
                                    LinearLayout.LayoutParams param4_2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    tv4_2.setLayoutParams(param4_2);
                                    // The second line shows cfsCode, but the click passes cfsNm, a
                                    // separate key read below.
                                    tv4_2.setText(finalObject4.getString("doStatus") + " , " + finalObject4.getString("cfsCode"));
                                    tv4_2.setTextColor(Color.parseColor("#8b8b8b"));
                                    container4.addView(tv4_2);
                                    section4.addView(container4);
                                    container4.setPadding(0, 5, 0, 5);
                                    container4.setTag(k);

                                    final String cfsNm = finalObject4.getString("cfsNm");
                                    container4.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(SearchBLDetails.this, DoViewDetailActivity.class);
                                            intent.putExtra("encBlInfoId",encBlInfoId);
                                            intent.putExtra("cfsNm", cfsNm);
                                            startActivity(intent);
                                        }
                                    });

                                    View view4 = new View(SearchBLDetails.this);
                                    LinearLayout.LayoutParams viewParam4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                                    view4.setLayoutParams(viewParam4);
                                    view4.setBackgroundColor(Color.parseColor("#8b8b8b"));
                                    container4.addView(view4);

                                    view4.setPadding(0, 5, 0, 5);
                                }
                            }

                            // Receipt list: each row shows the receipt number and date, plus an
                            // optional invoice line taken from its nested details list.
                            Object object5 = jsonObject1.get("blRcptVoList");

                            if (object5 instanceof JSONArray) {
                                JSONArray jsonArray5 = jsonObject1.getJSONArray("blRcptVoList");
                                for (int k = 0; k < jsonArray5.length(); k++) {
                                    JSONObject finalObject5 = jsonArray5.getJSONObject(k);

                                    LinearLayout container5 = new LinearLayout(SearchBLDetails.this);
                                    LinearLayout.LayoutParams containerParam5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    container5.setLayoutParams(containerParam5);
                                    container5.setOrientation(LinearLayout.VERTICAL);

                                    TextView tv5_1 = new TextView(SearchBLDetails.this);
                                    LinearLayout.LayoutParams param5_1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    tv5_1.setLayoutParams(param5_1);
                                    tv5_1.setText(finalObject5.getString("rcptNo") + " ( " + finalObject5.getString("rcptDt") + " ) ");
                                    tv5_1.setTextColor(Color.parseColor("#8b8b8b"));
                                    container5.addView(tv5_1);

                                    // Only the first element of blRcptDtlsVoList is used. An empty
                                    // array, or a value that is not an array, leaves the row with
                                    // a single text line.
                                    Object object6 = finalObject5.get("blRcptDtlsVoList");
                                    if (object6 instanceof JSONArray) {
                                        JSONArray jsonArray6 = finalObject5.getJSONArray("blRcptDtlsVoList");
                                        if (jsonArray6.length() > 0) {
                                            JSONObject finalObject6 = jsonArray6.getJSONObject(0);
                                            String invAmt = finalObject6.getString("invAmt");
                                            // getString returns the text "null" for a JSON null
                                            // value. That case, in any letter case, is filtered
                                            // out here, so no invoice line appears without an
                                            // amount.
                                            if (!invAmt.equalsIgnoreCase("null")) {
                                                TextView tv5_2 = new TextView(SearchBLDetails.this);
                                                LinearLayout.LayoutParams param5_2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                tv5_2.setLayoutParams(param5_2);
                                                // invNo and invAmt are joined with no separator, so
                                                // "I9" and "100" display as "I9100".
                                                tv5_2.setText(finalObject6.getString("invNo") + finalObject6.getString("invAmt"));
                                                tv5_2.setTextColor(Color.parseColor("#8b8b8b"));
                                                container5.addView(tv5_2);
                                            }
                                        }
                                    }
                                    section5.addView(container5);
                                    // each row keeps its own receipt id for its click handler
                                    final String rcptId=finalObject5.getString("encBlRcptId");
                                    encBLRcptId=rcptId;
                                    container5.setPadding(0, 5, 0, 5);
                                    // Opens ReceiptViewDetailsActivity with this entry's
                                    // encBlInfoId and the receipt id captured for this row.
                                    container5.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(SearchBLDetails.this, ReceiptViewDetailsActivity.class);
                                            intent.putExtra("encBlInfoId",encBlInfoId);
                                            intent.putExtra("encBLRcptId",rcptId);
                                            startActivity(intent);

                                        }
                                    });

                                    View view5 = new View(SearchBLDetails.this);
                                    LinearLayout.LayoutParams viewParam5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                                    view5.setLayoutParams(viewParam5);
                                    view5.setBackgroundColor(Color.parseColor("#8b8b8b"));
                                    container5.addView(view5);

                                    view5.setPadding(0, 5, 0, 5);
                                }

                            }


                        }
                    } else {
                        // Failure path: the result area is hidden and the error TextView is made
                        // visible with the server's message.
                        searchData.setVisibility(View.GONE);
                        txtErr.setVisibility(View.VISIBLE);
                        msg= jsonObject.getString("msg");
                        txtErr.setText(msg);

                    }
                    // Runs after both branches, so on a failed search it shows the current bnfNm,
                    // which is empty on this screen's single search.
                    txt_beneficiary.setText(bnfNm);

                }
                catch (JSONException e){
                    // Parse failures are only printed. Rows already added before the failing key
                    // stay on screen.
                    e.printStackTrace();
                }

            }

        }

        HttpAsyncTask httpAsyncTask = new HttpAsyncTask();
        // The full URL is passed as the single execute argument and arrives in doInBackground as
        // urls[0].
        httpAsyncTask.execute(Config.URLMAIN + Config.URLBLSEARCH);
    }

    /**
     * Posts blInfoVo (session fields plus encBlInfoId) and an empty blInvReqVo to URLMAIN +
     * URLINVOICEREQUESTDETAILS. It then opens InvoiceActivity for the invoice whose number matches
     * invNo. If nothing matches, it only dismisses the dialog.
     */
    private void getDataFromServer(final String encBlInfoId,final String invNo) {

        // Separate local task with the same name as the search task. Unlike that one, it shows a
        // blocking progress dialog for the duration of the request.
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                // The dialog cannot be cancelled by back or by an outside touch, so the screen
                // stays blocked until onPostExecute dismisses it.
                progressDialog = new ProgressDialog(SearchBLDetails.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();


            }

            @Override
            protected String doInBackground(String... urls) {
                // Builds a nested payload: the session fields and encBlInfoId go under "blInfoVo",
                // while "blInvReqVo" is sent as an empty object.
                JSONObject jsonObject = new JSONObject();
                JSONObject blInfoObject = new JSONObject();
                JSONObject blInvReqObject = new JSONObject();

                try {
                    blInfoObject.put("loginId", sessionManager.getLoginId());
                    blInfoObject.put("authNo", sessionManager.getAuthNo());
                    blInfoObject.put("pyrId", sessionManager.getPYRId());
                    blInfoObject.put("locId", sessionManager.getSelectedLocationId());
                    blInfoObject.put("usrTp", sessionManager.getUserTpe());
                    blInfoObject.put("compTp", sessionManager.getcompTpe());
                    blInfoObject.put("encBlInfoId", encBlInfoId);
                    jsonObject.put("blInfoVo", blInfoObject);
                    jsonObject.put("blInvReqVo", blInvReqObject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }


                String json = jsonObject.toString();
                Log.e("input urls[0] ", ":" + urls[0]);

                return webserviceTask.getWEbserviceResult(urls[0], json);

            }


            @Override
            protected void onPostExecute(String result) {
                Log.e("invoice request details", ":" + result);
                // Dismissed before parsing, so the dialog closes even when the response fails to
                // parse.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The InvoiceRequest built from the whole response supplies the invoice list
                    // and the customerId and linRefNo extras used below.
                    InvoiceRequest invoiceRequest = new InvoiceRequest(jsonObject);


                    // getJSONObject throws if "blInvReqVo" is absent or not an object. The catch
                    // then prevents any invoice from opening.
                    JSONObject blInvReqObject = jsonObject.getJSONObject("blInvReqVo");
                    new BlInvReqVoList(blInvReqObject);


                    for (InvInfoVoList infoList : invoiceRequest.getInvInfoVoList() ) {


                        // The match ignores letter case, so "inv1" from the clicked row matches
                        // "INV1" in the response.
                        if (invNo.equalsIgnoreCase(infoList.getInvNo())) {
                            Intent intent = new Intent(SearchBLDetails.this, InvoiceActivity.class);
                            // The matched InvInfoVoList object itself is passed as an extra, so
                            // that type must be Parcelable or Serializable for putExtra to accept
                            // it.
                            intent.putExtra("invObj", infoList);
                            intent.putExtra("customerId", invoiceRequest.getCustomerId());
                            intent.putExtra("linRefNo", invoiceRequest.getLinRefNo());
                            startActivity(intent);


                            // Stops at the first match, so at most one InvoiceActivity is started
                            // even when numbers repeat.
                            break;


                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }

        HttpAsyncTask httpAsyncTask = new HttpAsyncTask();
        // Runs the task against the invoice request details endpoint. The invoice number to match
        // is read from the enclosing method's parameter, not from the URL.
        httpAsyncTask.execute(Config.URLMAIN + Config.URLINVOICEREQUESTDETAILS);

    }

    /**
     * Replaces the default title with the custom R.layout.toolbar view and sets its title text.
     * initializeView relies on this custom view already being in place.
     */
    private void setHeader() {
        getSupportActionBar().setHomeButtonEnabled(true); //for back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // Installs the custom view that both titleView here and the notification icon lookup in
        // initializeView are found in.
        getSupportActionBar().setCustomView(R.layout.toolbar);
        titleView= (TextView)getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
        titleView.setText("BL Tracking");
        titleView.setTextColor(Color.WHITE);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up arrow enabled in setHeader arrives as android.R.id.home and is handled like
        // the back button. Other items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);

    }
}
