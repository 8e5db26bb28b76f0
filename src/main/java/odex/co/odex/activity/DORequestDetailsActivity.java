/*
 * Shows the details of one DO request. onCreate takes two encrypted ids from the launching intent,
 * and getDataFromServer posts them with session values (loginId, authNo, pyrId, locId, usrTp),
 * then fills the text views and check boxes from the JSON reply. The same reply drives three
 * tables built at run time: invoices from a JSON array, and payment details and attached documents
 * from XML grids. Tapping a row opens the payment screen, shows a payment dialog, or calls
 * downloadPdf, which saves the returned file under external storage and opens it. onResume
 * compares the company and location ids in the intent with the session, offering a logout or a
 * per-screen location switch that reloads the data, while the header1 and header2 taps toggle two
 * sections so that at most one is open.
 */
package odex.co.odex.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import odex.co.odex.R;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.Config;
import odex.co.odex.utility.Utils;
import odex.co.odex.utility.WebserviceTask;
import odex.co.odex.utility.XMLParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Acts as the click listener for the section headers registered in initializeView; onClick handles
 * the header1 and header2 ids.
 */
public class DORequestDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView titleView;
    private ImageView logout;
    private TextView header1, header2, header3, header6;
    /**
     * section1 and section2 form a collapsible pair driven by onClick. section4, section5 and
     * section6 receive rows built at run time in getDataFromServer, each starting with a grey
     * header row.
     */
    private LinearLayout section1, section2, section3, section4, section5, section6;
    private TextView txt_bl_no, txt_bnf_nm, txt_loc_nm, txt_runner_boy, txt_mobile_no, txt_de_stuffing, txt_cargo_type, txt_remarks, txt_status, txt_drop_loc, txt_deliveryTp;
    /**
     * Both are created in initializeView, so anything that uses them must run after it: the bundle
     * read in onCreate, both AsyncTasks and onResume.
     */
    private SessionManager sessionManager;
    private WebserviceTask webserviceTask;
    private CheckBox chk_do_extensions, chk_odex_extensions, chk_bl_submit;
    /**
     * Location id sent with the details request. It is set from the session in onCreate and
     * onResume, or from the intent's "locId" extra when the user accepts the location dialog.
     */
    private String locId;
    /**
     * Encrypted ids taken from the launching intent, kept as fields so changeLocationDialog can
     * repeat the same request.
     */
    private String encBnfBlSubmitId, encBlInfoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_do_request_details);
        // setHeader and initializeView must run before the bundle is read. The session manager
        // used a few lines below is created in initializeView, and the views the task fills must
        // already be bound.
        setHeader();
        initializeView();
        try {
            Bundle bundle = getIntent().getExtras();
            // Without extras no request is sent, and the screen keeps its empty layout.
            if (bundle != null) {
                encBlInfoId = bundle.getString("encBlInfoId");
                encBnfBlSubmitId = bundle.getString("encBnfBlSubmitId");
                locId = sessionManager.getSelectedLocationId();
                // Starts the asynchronous load and returns at once; the views are filled later on
                // the main thread in onPostExecute.
                getDataFromServer(encBlInfoId, encBnfBlSubmitId);
            }

        } catch (Exception e) {
            // A failure while reading extras or starting the task is only printed, which leaves
            // the screen unfilled.
            e.printStackTrace();
        }
    }

    /**
     * Each call builds its own task and its own blocking progress dialog. The ids come in as
     * parameters, while locId and the credentials are read from fields and the session when the
     * background work runs.
     */
    private void getDataFromServer(String encBlInfoId, String encBnfBlSubmitId) {
        // Local AsyncTask. doInBackground runs the blocking web call off the main thread, while
        // onPreExecute and onPostExecute run on the main thread, so they are the parts that may
        // touch views.
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(DORequestDetailsActivity.this);
                progressDialog.setMessage("Loading..");
                // Back presses and outside taps cannot close the dialog, so the screen is blocked
                // until onPostExecute dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }


            @Override
            protected String doInBackground(String... urls) {
                // Request shape: flat session fields and encBlInfoId at the top level, with
                // encBnfBlSubmitId nested under blSubmitVo, e.g. {"loginId":...,
                // "encBlInfoId":"X", "blSubmitVo":{"encBnfBlSubmitId":"Y"}}.
                JSONObject jsonObject = new JSONObject();
                JSONObject blSubmitVo = new JSONObject();

                try {
                    jsonObject.put("loginId", sessionManager.getLoginId());
                    jsonObject.put("authNo", sessionManager.getAuthNo());
                    jsonObject.put("pyrId", sessionManager.getPYRId());
                    // locId is read from the field when doInBackground runs on the worker thread,
                    // not when the task is created. It holds the session's location set in
                    // onCreate, or whatever onResume or the location dialog has stored by then.
                    jsonObject.put("locId", locId);
                    jsonObject.put("usrTp", sessionManager.getUserTpe());
                    jsonObject.put("encBlInfoId", encBlInfoId);
                    blSubmitVo.put("encBnfBlSubmitId", encBnfBlSubmitId);
                    jsonObject.put("blSubmitVo", blSubmitVo);

                } catch (JSONException e) {
                    // A JSONException is only printed; the body then holds whatever keys were put
                    // before the failure.
                    e.printStackTrace();
                }
                String input = jsonObject.toString();
                Log.e("input url ", ":" + urls[0]);

                // urls[0] is the full endpoint passed to execute below. The returned string
                // becomes the result argument of onPostExecute.
                return webserviceTask.getWEbserviceResult(urls[0], input);
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("DO Request details", ":" + result);
                // The dialog is dismissed before parsing, so a malformed reply does not leave it
                // on screen. Any exception below is caught by the broad catch at the end of this
                // method.
                progressDialog.dismiss();
                try {
                    // Expected reply: a blInfoVo object holding a nested blSubmitVo. A missing
                    // object or key makes getJSONObject or getString throw, which skips every step
                    // after it, including all three tables.
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject blInfoVo = jsonObject.getJSONObject("blInfoVo");
                    JSONObject blSubmitVo = blInfoVo.getJSONObject("blSubmitVo");
                    // org.json's getString returns the text "null" for a JSON null. Each field
                    // maps that text, in any letter case, to an empty string before showing it.
                    String deliveryTp = blInfoVo.getString("deliveryTpDesc").equalsIgnoreCase("null") ? "" : blInfoVo.getString("deliveryTpDesc");
                    txt_deliveryTp.setText(deliveryTp);
                    String blNo = blInfoVo.getString("blNo").equalsIgnoreCase("null") ? "" : blInfoVo.getString("blNo");
                    txt_bl_no.setText(blNo);
                    String bnfId = blInfoVo.getString("bnfId").equalsIgnoreCase("null") ? "" : blInfoVo.getString("bnfId");
                    txt_bnf_nm.setText(bnfId);
                    String locNm = blInfoVo.getString("locNm").equalsIgnoreCase("null") ? "" : blInfoVo.getString("locNm");
                    // The location label shows the session's selected location name.
                    txt_loc_nm.setText(sessionManager.getSelectedLocationName());
                    String runnerBoy = blSubmitVo.getString("runnerBoy").equalsIgnoreCase("null") ? "" : blSubmitVo.getString("runnerBoy");
                    txt_runner_boy.setText(runnerBoy);
                    String mobNo = blSubmitVo.getString("mobNo").equalsIgnoreCase("null") ? "" : blSubmitVo.getString("mobNo");
                    String coutryCode = blSubmitVo.getString("countryCode").equalsIgnoreCase("null") ? "" : blSubmitVo.getString("countryCode");
                    // Country code and number are joined with one space, so when both are null the
                    // view shows a single space.
                    txt_mobile_no.setText(coutryCode + " " + mobNo);
                    String stuffTp = blSubmitVo.getString("stuffTp").equalsIgnoreCase("null") ? "" : blSubmitVo.getString("stuffTp");
                    String stuffTpNm = blSubmitVo.getString("stuffTpNm").equalsIgnoreCase("null") ? "" : blSubmitVo.getString("stuffTpNm");
                    txt_de_stuffing.setText(stuffTpNm);
                    String cargoTp = blSubmitVo.getString("cargoTp").equalsIgnoreCase("null") ? "" : blSubmitVo.getString("cargoTp");
                    String cargoTpNm = blSubmitVo.getString("cargoTpNm").equalsIgnoreCase("null") ? "" : blSubmitVo.getString("cargoTpNm");
                    txt_cargo_type.setText(cargoTpNm);
                    String remarks = blSubmitVo.getString("remarks").equalsIgnoreCase("null") ? "" : blSubmitVo.getString("remarks");
                    txt_remarks.setText(remarks);
                    String sublocNm = blSubmitVo.getString("sublocNm").equalsIgnoreCase("null") ? "" : blSubmitVo.getString("sublocNm");
                    txt_drop_loc.setText(sublocNm);
                    String status = blSubmitVo.getString("status").equalsIgnoreCase("null") ? "" : blSubmitVo.getString("status");
                    txt_status.setText(status);
                    // optBoolean yields false when the key is missing or not a boolean. This box,
                    // and the two below, therefore show the server flag or stay unchecked.
                    Boolean doExtFlg = Boolean.valueOf(blSubmitVo.optBoolean("doExtFlg")) != null ? blSubmitVo.optBoolean("doExtFlg") : false;
                    chk_do_extensions.setChecked(doExtFlg);
                    Boolean odexPymt = Boolean.valueOf(blSubmitVo.optBoolean("odexPymt")) != null ? blSubmitVo.optBoolean("odexPymt") : false;
                    chk_odex_extensions.setChecked(odexPymt);
                    Boolean blSubmitFlg = Boolean.valueOf(blSubmitVo.optBoolean("advncBlSubmit")) != null ? blSubmitVo.optBoolean("advncBlSubmit") : false;
                    chk_bl_submit.setChecked(blSubmitFlg);

                    //****************************invoice grid data*******************************************
                    String pymtDataGrid = blInfoVo.getString("pymtDataGrid").equalsIgnoreCase("null") ? "" : blInfoVo.getString("pymtDataGrid");
                    // Header row for the invoice table. It is added before the data is checked, so
                    // it appears even when the grid is empty.
                    LinearLayout linearLayout = new LinearLayout(DORequestDetailsActivity.this);
                    linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);

                    TextView col_1 = new TextView(DORequestDetailsActivity.this);
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // A weight of 1 on a WRAP_CONTENT child gives it a share of the row's leftover
                    // width on top of its own size.
                    layoutParams1.weight = 1;
                    col_1.setLayoutParams(layoutParams1);
                    col_1.setText("Invoice No");
                    col_1.setTextSize(16);
                    col_1.setTextColor(Color.GRAY);
                    col_1.setPadding(0, 5, 0, 5);
                    linearLayout.addView(col_1);
                    section4.addView(linearLayout);

                    // pymtDataGrid is itself a JSON array stored as a string inside blInfoVo,
                    // which is why it is parsed a second time. The empty check covers both a
                    // "null" value mapped to "" and a true empty string.
                    if (!TextUtils.isEmpty(pymtDataGrid)) {
                        JSONArray jsonArray = new JSONArray(pymtDataGrid);
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Declared final so the click listener below captures this
                                // iteration's object; each row keeps its own invoice.
                                final JSONObject pymtData = jsonArray.getJSONObject(i);
                                final LinearLayout linearLayout1 = new LinearLayout(DORequestDetailsActivity.this);
                                linearLayout1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                linearLayout1.setOrientation(LinearLayout.HORIZONTAL);

                                TextView col_2 = new TextView(DORequestDetailsActivity.this);
                                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                layoutParams2.weight = 1;
                                col_2.setLayoutParams(layoutParams2);
                                col_2.setText(pymtData.getString("invNo"));
                                col_2.setTextSize(16);
                                col_2.setTextColor(Color.parseColor("#040404"));
                                col_2.setPadding(0, 5, 0, 5);
                                linearLayout1.addView(col_2);

                                ImageView imageView = new ImageView(DORequestDetailsActivity.this);
                                // 40 by 40 is in raw pixels, so the icon's physical size depends
                                // on screen density. Both children have weight 1, so the row's
                                // spare width is split evenly between the invoice text and the
                                // icon.
                                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(40, 40);
                                layoutParams3.weight = 1;
                                imageView.setLayoutParams(layoutParams3);
                                imageView.setImageResource(R.drawable.ic_attachment_info);
                                imageView.setPadding(0, 5, 0, 5);
                                linearLayout1.addView(imageView);

                                linearLayout1.setTag(i);

                                linearLayout1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Tapping a row opens OdexPaymentActivity, passing that
                                        // invoice's JSON object serialized as the "pymtData"
                                        // extra.
                                        Intent intent = new Intent(DORequestDetailsActivity.this, OdexPaymentActivity.class);
                                        intent.putExtra("pymtData", pymtData.toString());
                                        startActivity(intent);
                                    }
                                });
                                section4.addView(linearLayout1);
                            }
                        }

                    }
                    //*****************************************dynamic layout for odex payment copy******************************
                    String pymtDtlsGridData = blSubmitVo.getString("pymtDtlsGridData").equalsIgnoreCase("null") ? "" : blSubmitVo.getString("pymtDtlsGridData");
                    // Payment details table. Unlike the invoice table, its data is an XML grid
                    // string inside blSubmitVo, and its first column has a fixed width.
                    LinearLayout linearLayout2 = new LinearLayout(DORequestDetailsActivity.this);
                    linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    linearLayout2.setOrientation(LinearLayout.HORIZONTAL);

                    TextView col_n1 = new TextView(DORequestDetailsActivity.this);
                    // The 300-pixel first column is repeated in each data row, which keeps the
                    // "Status" header lined up above the status values.
                    LinearLayout.LayoutParams layoutParams_n1 = new LinearLayout.LayoutParams(300, LinearLayout.LayoutParams.WRAP_CONTENT);
                    col_n1.setLayoutParams(layoutParams_n1);
                    col_n1.setText("Invoice No");
                    col_n1.setTextSize(16);
                    col_n1.setTextColor(Color.GRAY);
                    col_n1.setPadding(0, 5, 0, 5);
                    linearLayout2.addView(col_n1);

                    TextView col_n2 = new TextView(DORequestDetailsActivity.this);
                    LinearLayout.LayoutParams layoutParams_n2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    col_n2.setLayoutParams(layoutParams_n2);
                    col_n2.setText("Status");
                    col_n2.setTextSize(16);
                    col_n2.setTextColor(Color.GRAY);
                    col_n2.setPadding(0, 5, 0, 5);
                    linearLayout2.addView(col_n2);

                    section5.addView(linearLayout2);
                    if (!TextUtils.isEmpty(pymtDtlsGridData)) {
                        XMLParser xmlParser = new XMLParser();
                        // XMLParser parses the grid, and each <row> element, in document order,
                        // becomes one table row whose <cell> children are read by position.
                        Document doc = xmlParser.getDomElement(pymtDtlsGridData);
                        NodeList nl = doc.getElementsByTagName("row");
                        for (int i = 0; i < nl.getLength(); i++) {
                            Element e = (Element) nl.item(i);
                            // Declared final because the click listener keeps this row's cell list
                            // for the dialog.
                            final NodeList cell = e.getElementsByTagName("cell");
                            LinearLayout linearLayout3 = new LinearLayout(DORequestDetailsActivity.this);
                            linearLayout3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            linearLayout3.setOrientation(LinearLayout.HORIZONTAL);

                            TextView col_n3 = new TextView(DORequestDetailsActivity.this);
                            LinearLayout.LayoutParams layoutParams_n3 = new LinearLayout.LayoutParams(300, LinearLayout.LayoutParams.WRAP_CONTENT);
                            col_n3.setLayoutParams(layoutParams_n3);
                            // Cells 8 and 9 (zero-based, so the ninth and tenth <cell>) fill the
                            // invoice and status columns. NodeList.item returns null past the end,
                            // so a row with fewer than ten cells throws here. The outer catch then
                            // stops all remaining rendering, including the document table.
                            col_n3.setText(cell.item(8).getTextContent());
                            col_n3.setTextSize(16);
                            col_n3.setTextColor(Color.parseColor("#040404"));
                            col_n3.setPadding(0, 5, 0, 5);
                            linearLayout3.addView(col_n3);

                            TextView col_n4 = new TextView(DORequestDetailsActivity.this);
                            LinearLayout.LayoutParams layoutParams_n4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            col_n4.setLayoutParams(layoutParams_n4);
                            col_n4.setText(cell.item(9).getTextContent());
                            col_n4.setTextSize(16);
                            col_n4.setTextColor(Color.parseColor("#040404"));
                            col_n4.setPadding(0, 5, 0, 5);
                            linearLayout3.addView(col_n4);

                            final ImageView imageView_n1 = new ImageView(DORequestDetailsActivity.this);
                            LinearLayout.LayoutParams layoutParams_n5 = new LinearLayout.LayoutParams(40, 40);
                            layoutParams_n5.weight = 1;
                            imageView_n1.setLayoutParams(layoutParams_n5);
                            imageView_n1.setImageResource(R.drawable.ic_attachment_info);
                            imageView_n1.setPadding(0, 5, 0, 5);
                            linearLayout3.addView(imageView_n1);
                            linearLayout3.setTag(i);

                            linearLayout3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Passes the whole cell list so the dialog can show cells 2
                                    // through 9.
                                    showOtherPaymentDialog(cell);
                                }
                            });
                            section5.addView(linearLayout3);
                        }
                    }

                    //******************Document grid data dynamic layout*****************************************
                    LinearLayout linearLayout4 = new LinearLayout(DORequestDetailsActivity.this);
                    // Header row for the document table. Weights of 1 and 0.5 on WRAP_CONTENT
                    // columns split leftover width 2:1; for example, 90 spare pixels give 60 to
                    // the name column and 30 to "Selected".
                    linearLayout4.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    linearLayout4.setOrientation(LinearLayout.HORIZONTAL);

                    TextView col_a1 = new TextView(DORequestDetailsActivity.this);
                    LinearLayout.LayoutParams layoutParams_a1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams_a1.weight = 1;
                    col_a1.setLayoutParams(layoutParams_a1);
                    col_a1.setText("Document Name");
                    col_a1.setTextSize(16);
                    col_a1.setTextColor(Color.GRAY);
                    col_a1.setPadding(0, 5, 0, 5);
                    linearLayout4.addView(col_a1);

                    TextView col_a2 = new TextView(DORequestDetailsActivity.this);
                    LinearLayout.LayoutParams layoutParams_a2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams_a2.weight = .5f;
                    col_a2.setLayoutParams(layoutParams_a2);
                    col_a2.setText("Selected");
                    col_a2.setTextSize(16);
                    col_a2.setTextColor(Color.GRAY);
                    col_a2.setPadding(0, 5, 0, 5);
                    linearLayout4.addView(col_a2);
                    section6.addView(linearLayout4);
                    // Same XML grid format as the payment details. A "null" value is mapped to ""
                    // like the other fields, and an empty string adds no rows.
                    String blSubmitGridData = blSubmitVo.getString("blSubmitGridData").equalsIgnoreCase("null") ? "" : blSubmitVo.getString("blSubmitGridData");
                    if (!TextUtils.isEmpty(blSubmitGridData)) {
                        XMLParser xmlParser = new XMLParser();
                        Document doc = xmlParser.getDomElement(blSubmitGridData);
                        NodeList nl = doc.getElementsByTagName("row");
                        for (int i = 0; i < nl.getLength(); i++) {
                            Element e = (Element) nl.item(i);
                            final NodeList cell = e.getElementsByTagName("cell");

                            LinearLayout linearLayout5 = new LinearLayout(DORequestDetailsActivity.this);
                            linearLayout5.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            linearLayout5.setOrientation(LinearLayout.HORIZONTAL);

                            TextView col_b1 = new TextView(DORequestDetailsActivity.this);
                            // The name column combines a 320-pixel base width with weight 1. It
                            // gets at least that width plus a share of any space left over.
                            LinearLayout.LayoutParams layoutParams_b1 = new LinearLayout.LayoutParams(320, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams_b1.weight = 1;
                            col_b1.setLayoutParams(layoutParams_b1);
                            // Cell 2 holds the document name and cell 3 the selected flag. Only
                            // the text "1" (case ignored) checks the box; any other value leaves
                            // it clear.
                            col_b1.setText(cell.item(2).getTextContent());
                            col_b1.setTextSize(16);
                            col_b1.setTextColor(Color.parseColor("#040404"));
                            col_b1.setPadding(0, 5, 0, 5);
                            linearLayout5.addView(col_b1);

                            // The box only displays the flag; no listener is attached, and its
                            // state is not read back in this activity.
                            CheckBox col_b2 = new CheckBox(DORequestDetailsActivity.this);
                            LinearLayout.LayoutParams layoutParams_b2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams_b2.weight = .5f;
                            col_b2.setLayoutParams(layoutParams_b2);
                            Boolean bl_slct = cell.item(3).getTextContent().equalsIgnoreCase("1") ? true : false;
                            col_b2.setChecked(bl_slct);
                            col_b2.setTextSize(16);
                            col_b2.setTextColor(Color.parseColor("#040404"));
                            col_b2.setPadding(0, 5, 0, 5);
                            linearLayout5.addView(col_b2);

                            //**************************Dynamic ImageView******************************************
                            ImageView imageView3 = new ImageView(DORequestDetailsActivity.this);
                            LinearLayout.LayoutParams layoutParams_b3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams_b3.weight = 1;
                            imageView3.setLayoutParams(layoutParams_b3);
                            imageView3.setImageResource(R.drawable.ic_attach);
                            imageView3.setPadding(0, 5, 0, 5);
                            linearLayout5.addView(imageView3);
                            linearLayout5.setTag(i);

                            linearLayout5.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The sixth cell (index 5) supplies both the encId sent to the
                                    // download service and the file name the result is saved
                                    // under.
                                    downloadPdf(cell.item(5).getTextContent(), cell.item(5).getTextContent());

                                }
                            });
                            section6.addView(linearLayout5);
                        }
                    }


                } catch (Exception e) {
                    // Any JSON or XML failure lands here and is only printed. Views filled before
                    // the failure keep their values.
                    e.printStackTrace();
                }

            }
        }
        // Config.URLMAIN joined with the details path becomes urls[0] in doInBackground.
        new HttpAsyncTask().execute(Config.URLMAIN + Config.URLDOREQUESTDETAILS);

    }

    /**
     * Requests one attachment by its encrypted id, writes the returned content to a file named
     * attachFileName in the odex folder on external storage, and opens it with Utils.openFile.
     * attachFileName is final so the inner task can read it.
     */
    private void downloadPdf(String encDnwdAttDtlsId, final String attachFileName) {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(DORequestDetailsActivity.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }


            @Override
            protected String doInBackground(String... urls) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("loginId", sessionManager.getLoginId());
                    jsonObject.put("authNo", sessionManager.getAuthNo());
                    // Only the login id, auth number and attachment id are sent; there is no
                    // location, payer or user type here.
                    jsonObject.put("encId", encDnwdAttDtlsId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String input = jsonObject.toString();
                Log.e("input urls[0] ", ":" + urls[0]);

                return webserviceTask.getWEbserviceResult(urls[0], input);
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("download details", ":" + result);
                // The dialog is dismissed before parsing, so the blocking dialog goes away
                // whatever the outcome.
                progressDialog.dismiss();

                try {

                    JSONObject jsonObject = new JSONObject(result);
                    // Reply shape: status, data and msg. When status is 1, data carries the file
                    // content; otherwise msg carries the text shown to the user.
                    String imageString = jsonObject.getString("data");
                    Integer status = jsonObject.getInt("status");
                    if (status == 1) {
                        // Concatenating the File gives the storage path followed by "/odex/"; new
                        // File ignores the trailing slash.
                        String ext_storage_state = Environment.getExternalStorageDirectory() + "/odex/";
                        File myDir = new File(ext_storage_state);
                        File file = new File(myDir, attachFileName);
                        // Canonical paths resolve "." and ".." segments, so a name such as
                        // "../x.pdf" lands outside the folder and is rejected with an IOException,
                        // caught below, before any folder or file is created. Requiring a
                        // separator after dirPath also rejects a sibling such as ".../odex2/x",
                        // whose path merely starts with the folder's path.
                        String dirPath = myDir.getCanonicalPath();
                        String filePath = file.getCanonicalPath();
                        if (!filePath.startsWith(dirPath + File.separator)) {
                            throw new IOException("Invalid attachment file name: " + attachFileName);
                        }
                        // The folder is created only after the name passes the check. If creating
                        // it fails, opening the stream below throws FileNotFoundException, which
                        // is caught further down.
                        if (!myDir.exists()) {
                            myDir.mkdirs();
                        }

                        // file content arrives as raw bytes carried in an ISO-8859-1 string
                        byte[] imageData = imageString.getBytes("ISO-8859-1");
                        OutputStream fos = new FileOutputStream(file);
                        // close is in finally, so the file handle is released even when write or
                        // flush throws. The exception still reaches the catch blocks, and openFile
                        // is skipped.
                        try {
                            fos.write(imageData);
                            fos.flush();
                        } finally {
                            fos.close();
                        }
                        // Reached only after a complete write, so the file handed to openFile is
                        // the full content.
                        Utils.openFile(DORequestDetailsActivity.this, file);
                    } else {
                        String msg = jsonObject.getString("msg");
                        // The server-provided failure text is shown as a short toast.
                        Toast.makeText(DORequestDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // FileNotFoundException must be caught before IOException because it is a
                    // subclass. All three failures are only logged, so the user sees no message.
                    e.printStackTrace();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        new HttpAsyncTask().execute(Config.URLMAIN + Config.URLDOWNLOAD);
    }

    /**
     * Shows one payment-details row in a modal dialog. The list comes from a <row> of the payment
     * grid and must hold at least ten cells, since indices 2 through 9 are read.
     */
    private void showOtherPaymentDialog(NodeList cell) {
        // Inflates two layouts with no parent: the dialog body and a custom title bar whose text
        // is set just below.
        View dialogLayout = LayoutInflater.from(this).inflate(R.layout.other_payment, null);
        View title = getLayoutInflater().inflate(R.layout.header_dialog, null);

        TextView titleofDialog = (TextView) title.findViewById(R.id.title);
        titleofDialog.setText("Other Payment");

        TextView txt_paymt_type = (TextView) dialogLayout.findViewById(R.id.txt_paymt_type);
        TextView txt_branchNm = (TextView) dialogLayout.findViewById(R.id.txt_branchNm);
        TextView txt_bnkNm = (TextView) dialogLayout.findViewById(R.id.txt_bnkNm);
        TextView txt_Amt = (TextView) dialogLayout.findViewById(R.id.txt_Amt);
        TextView txt_instNo = (TextView) dialogLayout.findViewById(R.id.txt_instNo);
        TextView txt_instDate = (TextView) dialogLayout.findViewById(R.id.txt_instDate);
        TextView txt_invNo = (TextView) dialogLayout.findViewById(R.id.txt_invNo);
        TextView txt_status = (TextView) dialogLayout.findViewById(R.id.txt_status);

        // Cell order read here: 2 payment type, 3 bank name, 4 branch name, 5 amount, 6 instrument
        // number, 7 instrument date, 8 invoice number, 9 status. The table row showed only cells 8
        // and 9.
        txt_paymt_type.setText(cell.item(2).getTextContent());
        txt_bnkNm.setText(cell.item(3).getTextContent());
        txt_branchNm.setText(cell.item(4).getTextContent());
        txt_Amt.setText(cell.item(5).getTextContent());
        txt_instNo.setText(cell.item(6).getTextContent());
        txt_instDate.setText(cell.item(7).getTextContent());
        txt_invNo.setText(cell.item(8).getTextContent());
        txt_status.setText(cell.item(9).getTextContent());
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setView(dialogLayout);
        builder.setCustomTitle(title);
        // The dialog is not cancelable, so back presses and outside taps do not close it. The
        // single OK button, registered as the negative button, is the way out.
        builder.setCancelable(false)
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog dialog = builder.create();
        dialog.show();
        // getButton returns the button only once the dialog has been shown, so the styling must
        // come after show(). This is the OK button set above.
        Button btnPositive = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btnPositive.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg));
        btnPositive.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        btnPositive.setTextColor(Color.WHITE);
    }

    /**
     * Creates the session and web helpers and binds every view field. It must run after
     * setContentView, because findViewById searches that layout.
     */
    private void initializeView() {
        sessionManager = new SessionManager(this);
        webserviceTask = new WebserviceTask();
        txt_bl_no = (TextView) findViewById(R.id.txt_bl_no);
        txt_bnf_nm = (TextView) findViewById(R.id.txt_bnf_nm);
        txt_loc_nm = (TextView) findViewById(R.id.txt_loc_nm);
        txt_runner_boy = (TextView) findViewById(R.id.txt_runner_boy);
        txt_mobile_no = (TextView) findViewById(R.id.txt_mobile_no);
        txt_de_stuffing = (TextView) findViewById(R.id.txt_de_stuffing);
        txt_cargo_type = (TextView) findViewById(R.id.txt_cargo_type);
        txt_remarks = (TextView) findViewById(R.id.txt_remarks);
        txt_status = (TextView) findViewById(R.id.txt_status);
        txt_drop_loc = (TextView) findViewById(R.id.txt_drop_loc);
        txt_deliveryTp = (TextView) findViewById(R.id.txt_deliveryTp);

        header1 = (TextView) findViewById(R.id.header1);
        // Passing this as the listener routes header taps to onClick at the end of the class.
        header1.setOnClickListener(this);

        header2 = (TextView) findViewById(R.id.header2);
        header2.setOnClickListener(this);

        header3 = (TextView) findViewById(R.id.header3);
        header3.setOnClickListener(this);

        header6 = (TextView) findViewById(R.id.header6);
        header6.setOnClickListener(this);

        section1 = (LinearLayout) findViewById(R.id.section1);
        section2 = (LinearLayout) findViewById(R.id.section2);
        section3 = (LinearLayout) findViewById(R.id.section3);
        section4 = (LinearLayout) findViewById(R.id.section4);
        section5 = (LinearLayout) findViewById(R.id.section5);
        section6 = (LinearLayout) findViewById(R.id.section6);

        chk_do_extensions = (CheckBox) findViewById(R.id.chk_do_extensions);
        chk_odex_extensions = (CheckBox) findViewById(R.id.chk_odex_extensions);
        chk_bl_submit = (CheckBox) findViewById(R.id.chk_bl_submit);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home item is the up arrow enabled in setHeader, and it acts like the back key.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the action bar title with the custom toolbar layout and sets its text. The view
     * bound as logout (id notification) is hidden on this screen. getSupportActionBar must not be
     * null, so the theme has to provide an action bar.
     */
    private void setHeader() {
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        titleView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
        titleView.setText("DO Request Details");
        logout = (ImageView) getSupportActionBar().getCustomView().findViewById(R.id.notification);
        if (logout.getVisibility() == View.VISIBLE) {
            logout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including right after onCreate on first start. Only intents
        // carrying "cmpId" are checked. A company different from the session's PYR id (compared
        // ignoring case) offers a logout, while a matching one moves on to the location check.
        super.onResume();
        if (getIntent().getStringExtra("cmpId") != null) {
            Log.d("test", sessionManager.getPYRId() + getIntent().getStringExtra("cmpId"));

            if (!sessionManager.getPYRId().equalsIgnoreCase(getIntent().getStringExtra("cmpId"))) {
                changeCompanyDialog();
            } else {
                if (getIntent().getStringExtra("locId") != null) {
                    // The toast shows both location ids run together, session first; for example,
                    // "12" and "34" appear as "1234".
                    Toast.makeText(DORequestDetailsActivity.this, "" + sessionManager.getSelectedLocationId() + getIntent().getStringExtra("locId"), Toast.LENGTH_SHORT).show();
                    // A differing location asks the user. A matching or absent "locId" extra sets
                    // locId to the session's location again.
                    if (!sessionManager.getSelectedLocationId().equalsIgnoreCase(getIntent().getStringExtra("locId")))
                        changeLocationDialog();
                    else
                        locId = sessionManager.getSelectedLocationId();
                } else
                    locId = sessionManager.getSelectedLocationId();
            }
        }
    }

    /**
     * Yes clears the login flag, opens LoginActivity and finishes this screen; No leaves
     * everything as it is. onResume calls this each time the screen resumes while the ids differ,
     * so the question repeats on every return.
     */
    private void changeCompanyDialog() {
        new AlertDialog.Builder(this)
                .setMessage("You got message from different company.Do you want change it?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        sessionManager.setLogin(false);
                        Intent intent = new Intent(DORequestDetailsActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        }).show();

    }

    /**
     * Asks whether to use the intent's location for this screen; the Yes handler holds the change.
     */
    private void changeLocationDialog() {
        new AlertDialog.Builder(this)
                .setMessage("This message come from oher location.Do you want change it?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Yes stores the new locId for this screen only and loads the details
                        // again when it changes, as the dialog asks again on each resume. The
                        // session's selected location is unchanged.
                        if (!getIntent().getExtras().getString("locId").equalsIgnoreCase(locId)) {
                            locId = getIntent().getExtras().getString("locId");
                            getDataFromServer(encBlInfoId, encBnfBlSubmitId);
                        }
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // No closes the dialog and keeps the current locId.
                dialog.cancel();
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        // header1 and header2 work as an accordion. Opening one shows its section with a minus
        // icon and a dark header and hides the other; closing the open one leaves both sections
        // hidden and both headers light. The colours are parsed from string resources, so those
        // strings must hold colour text such as "#RRGGBB".
        switch (v.getId()) {
            case R.id.header1:
                if (section1.getVisibility() == View.VISIBLE) {
                    header1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);
                    section1.setVisibility(View.GONE);
                    header1.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header2.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                } else {
                    header1.setBackgroundColor(Color.parseColor(getString(R.string.dark_blue)));
                    header2.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_minus_white, 0);
                    header2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);
                    section1.setVisibility(View.VISIBLE);
                    // section2 is hidden here without changing header2's icon; the line above has
                    // already set it to the closed icon.
                    section2.setVisibility(View.GONE);
                }
                break;

            case R.id.header2:
                if (section2.getVisibility() == View.VISIBLE) {
                    header2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);
                    section2.setVisibility(View.GONE);
                    header1.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header2.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                } else {
                    section2.setVisibility(View.VISIBLE);
                    // Mirror of the header1 branch: section1 is hidden and header1 returns to the
                    // closed icon and light colour.
                    section1.setVisibility(View.GONE);
                    header2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_minus_white, 0);
                    header1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);
                    header1.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header2.setBackgroundColor(Color.parseColor(getString(R.string.dark_blue)));
                }
                break;

        }

    }
}
