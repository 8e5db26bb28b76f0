/*
 * Drives a form that gathers a BL number, liner, cargo and destuffing types, drop location,
 * contact details, three flags and a list of payments, then posts them together as one JSON
 * request. Each server call runs as a local AsyncTask that builds a JSON body from session values
 * and fields, calls webserviceTask on a Config URL, and updates widgets in onPostExecute. Spinner
 * and text listeners chain these calls: typing a BL number can select and lock the liner and
 * destuffing spinners, and those selections start the liner and document lookups. Fields such as
 * bnfId, stuffingTp, deliveryTp, subLoc and blSubmitGridData are shared state that listeners fill
 * and the submit request reads.
 */
package odex.co.odex.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import odex.co.odex.R;
import odex.co.odex.model.DOPay;
import odex.co.odex.model.SpinnerData;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.Config;
import odex.co.odex.utility.DateUtil;
import odex.co.odex.utility.Utils;
import odex.co.odex.utility.WebserviceTask;
import odex.co.odex.utility.XMLParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class NewDORequest extends AppCompatActivity {
    /**
     * loadDropDown fills the liner, destuffing and cargo spinners. spinner_drop_loc stays hidden
     * until a non-empty sub-location list arrives. spinner_pay_type belongs to the payment dialog
     * and is looked up again each time that dialog opens.
     */
    private Spinner spinner_pay_type, spinner_liner_name, spinner_de_stuffing, spinner_cargoTp, spinner_drop_loc;
    private EditText input_bl_no, input_runner_boy, input_mobile_code, input_mobile_no, input_remarks, input_location;
    private Button btnSubmit, btnCancel;
    private TextInputLayout input_lyt_bl_no;
    /**
     * Their listeners store "true" or "false" in doExtension, advancedBl and odexPymt. A
     * setChecked call from a lookup also fires them when the state changes.
     */
    private CheckBox chk_odex_pymt, chk_do_extensions, chk_advanced_bl;
    private WebserviceTask webserviceTask;
    private SessionManager sessionManager;
    /**
     * payTp through invStatus hold the values last read from the payment dialog. The three flag
     * strings stay null until their checkbox first changes.
     */
    private String payTp, bnkNm, branchNm, amt, instNo, instDate, invNo, invStatus, doExtension, advancedBl, odexPymt;
    /**
     * Payment entries in the order they were added. Submit turns them into XML rows, and delete
     * removes an entry by object.
     */
    private ArrayList<DOPay> payList;
    /**
     * Only sublocationList is created here. loadDropDown creates the other three lists when it
     * parses its response.
     */
    private ArrayList<SpinnerData> bnfList, cargoList, deStuffingList, sublocationList = new ArrayList<>();
    private ImageView logout;
    private View view_drop;
    private TextView titleView, header2, txt_drop_loc;
    /**
     * stuffingTp starts as the text "null", not a null reference, so the "ALL" test in the cargo
     * listener passes before any destuffing type is chosen. blSubmitGridData stays null until a
     * document lookup succeeds and is sent back at submit as received.
     */
    private String blNo = "", bnfNm, bnfId, mobCode, mobNo, remarks, pymtDtlsGridData, deliveryTp, deliveryTpDesc,
            blSubmitGridData = null, stuffingTp = "null", runnerBoy, subLoc;
    private LinearLayout section3, section2;
    /**
     * Set to the index of the last payment row drawn by showPayInfoList.
     */
    private int counter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_do_request);
        // payList must exist before any dialog can add to it. initializeView has to run before
        // loadDropDown and onchangeBlNo, because both use the sessionManager, webserviceTask and
        // views it sets up. setHeaderView comes first so the custom toolbar exists for the icon
        // lookup at the end of this method.
        payList = new ArrayList<>();
        setHeaderView();
        initializeView();
        loadDropDown();
        onchangeBlNo();
        spinner_liner_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The liner adapter holds SpinnerData, so the cast holds. Every liner selection,
                // including one made by the BL lookup, updates bnfId here.
                SpinnerData spinnerData = (SpinnerData) parent.getItemAtPosition(position);
                bnfId = spinnerData.getId();
                // The placeholder id "0" becomes an empty bnfId, so submit and the lookups send ""
                // rather than "0". Both lookups below still run for the placeholder.
                if ("0".equalsIgnoreCase(bnfId)) {
                    bnfId = "";
                }
                // The two requests are independent. One decides whether the ODEX payment checkbox
                // is locked, and the other fills the drop-location spinner for this liner.
                isPymtNotOdexViaReq(bnfId);
                getBLDropLocListByBnfIdAndLocId(bnfId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner_cargoTp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerData spinnerData = (SpinnerData) parent.getItemAtPosition(position);
                // The cargo and destuffing listeners share one rule: the document list is fetched
                // only when neither id is "ALL". A null id also passes, because
                // equalsIgnoreCase(null) is false. Example: with stuffingTp still "null" and a
                // cargo id other than "ALL", the fetch runs and sends stuffTp "null".
                deliveryTp = spinnerData.getId();
                if (!"ALL".equalsIgnoreCase(deliveryTp) && !"ALL".equalsIgnoreCase(stuffingTp)) {
                    getDocByStuffandCargoTp();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner_de_stuffing.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerData spinnerData = (SpinnerData) parent.getItemAtPosition(position);
                // Mirrors the cargo listener. A change to either spinner can start a new fetch,
                // and each successful response redraws section3.
                stuffingTp = spinnerData.getId();
                if (!"ALL".equalsIgnoreCase(deliveryTp) && !"ALL".equalsIgnoreCase(stuffingTp)) {
                    getDocByStuffandCargoTp();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_drop_loc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerData spinnerData = (SpinnerData) parent.getItemAtPosition(position);
                // Unlike the liner, the placeholder id "0" is kept as it is here, so submit sends
                // subLocId "0" when no drop location is picked. subLoc stays null if this spinner
                // never fires.
                subLoc = spinnerData.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        chk_do_extensions.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    doExtension = "true";
                } else {
                    doExtension = "false";
                }
            }
        });
        chk_advanced_bl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    advancedBl = "true";
                } else {
                    advancedBl = "false";
                }
            }
        });
        chk_odex_pymt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    odexPymt = "true";
                } else {
                    odexPymt = "false";
                }
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text fields are read at tap time. Liner, cargo, destuffing, sub-location and the
                // flags come from the fields the listeners already set.
                blNo = input_bl_no.getText().toString();
                runnerBoy = input_runner_boy.getText().toString();
                mobCode = input_mobile_code.getText().toString();
                mobNo = input_mobile_no.getText().toString();
                remarks = input_remarks.getText().toString();
                // Builds the payment grid as XML rows of ten cells: a constant 0, a 1-based
                // serial, then the eight DOPay fields in order. Example: two payments give row id
                // '0' with serial 1 and row id '1' with serial 2. An empty payList still gives the
                // declaration and an empty rows element.
                StringBuilder xml = new StringBuilder();
                xml.append("<?xml version='1.0' encoding='UTF-8'?>");
                xml.append("<rows>");
                if (payList.size() > 0) {
                    int count = 0;
                    for (int i = 0; i < payList.size(); i++) {
                        count = count + 1;
                        // Row ids are 0-based while the second cell counts from 1, so count always
                        // equals i + 1.
                        xml.append("<row id=" + "'" + i + "'" + ">");
                        xml.append("<cell>" + "0" + "</cell>");
                        xml.append("<cell>" + count + "</cell>");
                        // Every user-entered field passes through escapeXml, so quotes, ampersands
                        // and angle brackets in the input are encoded before they enter the
                        // markup.
                        xml.append("<cell>" + escapeXml(payList.get(i).getPymtTp()) + "</cell>");
                        xml.append("<cell>" + escapeXml(payList.get(i).getBankNm()) + "</cell>");
                        xml.append("<cell>" + escapeXml(payList.get(i).getBranchNm()) + "</cell>");
                        xml.append("<cell>" + escapeXml(payList.get(i).getAmt()) + "</cell>");
                        xml.append("<cell>" + escapeXml(payList.get(i).getInstNo()) + "</cell>");
                        xml.append("<cell>" + escapeXml(payList.get(i).getInstDate()) + "</cell>");
                        xml.append("<cell>" + escapeXml(payList.get(i).getInvNo()) + "</cell>");
                        xml.append("<cell>" + escapeXml(payList.get(i).getStatus()) + "</cell>");
                        xml.append("</row>");
                    }
                }
                xml.append("</rows>");
                // Stored in a field because the AsyncTask in sendDataToServer reads it from there
                // rather than taking it as a parameter.
                pymtDtlsGridData = xml.toString();
                sendDataToServer();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the form without sending, and payList and the entered values go with the
                // activity.
                finish();
            }
        });

        // The notification icon lives in the custom toolbar installed by setHeaderView, which is
        // why this lookup comes after that call. The icon is hidden on this screen.
        logout = getSupportActionBar().getCustomView().findViewById(R.id.notification);
        if (logout.getVisibility() == View.VISIBLE) {
            logout.setVisibility(View.GONE);
        }
    }

    // Escapes user-entered text for the payment grid XML; null stays "null" as plain concatenation gives.
    private String escapeXml(String value) {
        // For example, A&B<1> becomes A&amp;B&lt;1&gt;, and a missing field is written as the
        // literal text "null".
        return value == null ? "null" : TextUtils.htmlEncode(value);
    }

    private void sendDataToServer() {
        // doInBackground runs the blocking web call off the main thread, and onPostExecute handles
        // the reply on the main thread where widgets may be touched.
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                // The non-cancelable dialog blocks further taps, including a second submit, until
                // onPostExecute dismisses it.
                progressDialog = new ProgressDialog(NewDORequest.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                // The top level carries login, auth, liner, location, company type, payer and BL
                // number. The form values go in the nested blSubmitVo object.
                JSONObject object = new JSONObject();
                JSONObject blSubmitVo = new JSONObject();
                try {
                    object.accumulate("loginId", sessionManager.getLoginId());
                    object.accumulate("authNo", sessionManager.getAuthNo());
                    // usrId is filled with the login id, the same value as loginId.
                    object.accumulate("usrId", sessionManager.getLoginId());
                    object.accumulate("bnfId", bnfId);
                    object.accumulate("locId", sessionManager.getSelectedLocationId());
                    object.accumulate("compTp", sessionManager.getcompTpe());
                    object.accumulate("pyrId", sessionManager.getPYRId());
                    object.accumulate("blNo", blNo);
                    blSubmitVo.accumulate("runnerBoy", runnerBoy);
                    blSubmitVo.accumulate("countryCode", mobCode);
                    blSubmitVo.accumulate("mobNo", mobNo);
                    blSubmitVo.accumulate("stuffTp", stuffingTp);
                    blSubmitVo.accumulate("cargoTp", deliveryTp);
                    blSubmitVo.accumulate("remarks", remarks);
                    // Each of these three flags is "true", "false" or null, depending on whether
                    // its checkbox was ever toggled.
                    blSubmitVo.accumulate("doExtFlg", doExtension);
                    blSubmitVo.accumulate("advncBlSubmit", advancedBl);
                    blSubmitVo.accumulate("odexPymt", odexPymt);
                    blSubmitVo.accumulate("subLocId", subLoc);
                    blSubmitVo.accumulate("pymtDtlsGridData", pymtDtlsGridData);
                    // Sent exactly as the last document lookup returned it, or null if no lookup
                    // has succeeded.
                    blSubmitVo.accumulate("blSubmitGridData", blSubmitGridData);
                    object.accumulate("blSubmitVo", blSubmitVo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jsonString = object.toString();
                Log.e("json input do urls[0]", ":" + urls[0]);
                return webserviceTask.getWEbserviceResult(urls[0], jsonString);
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("do req Result", ":" + result);
                // Submit is enabled again here, whatever the reply holds.
                btnSubmit.setEnabled(true);
                // The dialog is dismissed before parsing, so it closes even when the reply cannot
                // be read.
                progressDialog.dismiss();
                try {
                    // The outcome is read in two steps. Status 1 with createSuccessFlag true is
                    // success, status 1 with the flag false gives a generic failure, and any other
                    // status shows the server's msg.
                    JSONObject resObj = new JSONObject(result);
                    Integer status = resObj.getInt("status");
                    if (status == 1) {
                        boolean createSuccessFlag = resObj.getBoolean("createSuccessFlag");
                        if (createSuccessFlag && status == 1) {
                            // Only status 1 in ErrDialog navigates away. The failure paths leave
                            // the form open for another attempt.
                            ErrDialog("Data save Successfully", 1);
                        } else {
                            ErrDialog("Some things goes wrong please try again later", 0);
                        }
                    } else {
                        String msg = resObj.getString("msg");
                        ErrDialog(msg, 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The URL is the Config base plus the endpoint path, and execute passes it to
        // doInBackground as urls[0]. The other requests build their URLs the same way.
        String url = Config.URLMAIN + Config.URLDONEWREQ;
        new HttpAsyncTask().execute(url);
    }

    /**
     * Shows msg with a single Yes button. With status 1, pressing it opens DORequestActivity and
     * finishes this screen, so back does not return to the submitted form. Any other status just
     * closes the dialog.
     */
    public void ErrDialog(String msg, final int status) {
        AlertDialog.Builder builder = new AlertDialog.Builder(NewDORequest.this);
        builder.setMessage(msg)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if (status == 1) {
                            Intent intent = new Intent(NewDORequest.this, DORequestActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                })
                .show();
    }

    /**
     * Fetches the document checklist for the current liner, stuffing type and cargo type. It keeps
     * the returned grid in blSubmitGridData and redraws section3 as a header plus one row per grid
     * row.
     */
    private void getDocByStuffandCargoTp() {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(NewDORequest.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                JSONObject object = new JSONObject();
                JSONObject blSubmitVo = new JSONObject();
                try {
                    object.put("loginId", sessionManager.getLoginId());
                    object.put("authNo", sessionManager.getAuthNo());
                    object.put("locId", sessionManager.getSelectedLocationId());
                    // bnfId is "" when the placeholder liner is selected.
                    object.put("bnfId", bnfId);
                    object.put("usrTp", sessionManager.getUserTpe());
                    blSubmitVo.put("stuffTp", stuffingTp);
                    blSubmitVo.put("cargoTp", deliveryTp);
                    object.put("blSubmitVo", blSubmitVo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jsonString = object.toString();
                Log.e("input urls[0] ", ":" + urls[0]);
                return webserviceTask.getWEbserviceResult(urls[0], jsonString);
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("dropdown request ", ":" + result);
                progressDialog.dismiss();
                try {
                    JSONObject resObj = new JSONObject(result);
                    Integer status = resObj.getInt("status");
                    // Any status other than 1 leaves section3 and blSubmitGridData unchanged.
                    if (status == 1) {

                        JSONObject jobj = resObj.getJSONObject("blInfoVo");
                        JSONObject blObj = jobj.getJSONObject("blSubmitVo");
                        // The field is overwritten before the empty check. An empty grid therefore
                        // still replaces what submit will send, while the old rows stay on screen.
                        blSubmitGridData = blObj.getString("blSubmitGridData");

                        if (!TextUtils.isEmpty(blSubmitGridData)) {
                            // Cleared only for non-empty data, so each successful fetch rebuilds
                            // the header and rows from scratch.
                            section3.removeAllViews();
                            //  method to parse the full parent xml data
                            XMLParser parser = new XMLParser();
                            // The grid is XML whose row elements each hold cell elements, and the
                            // columns are read by position below.
                            Document document = parser.getDomElement(blSubmitGridData); // getting DOM element

                            NodeList nl = document.getElementsByTagName("row");

                            LinearLayout horizontalLayout = new LinearLayout(NewDORequest.this);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            horizontalLayout.setLayoutParams(params);
                            horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);

                            // The header columns use the same width and weight as the first two
                            // columns of each data row, so they line up. The rows add a third
                            // column for the attach icon.
                            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(300, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                            TextView doc = new TextView(NewDORequest.this);
                            doc.setLayoutParams(params2);
                            doc.setText("Document Name");
                            doc.setTextSize(16);
                            doc.setTextColor(Color.GRAY);
                            doc.setPadding(0, 5, 0, 5);
                            horizontalLayout.addView(doc);

                            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.5);
                            TextView selected = new TextView(NewDORequest.this);
                            selected.setLayoutParams(params3);
                            selected.setText("Selected");
                            selected.setTextSize(16);
                            selected.setTextColor(Color.GRAY);
                            selected.setPadding(0, 5, 0, 5);
                            horizontalLayout.addView(selected);

                            section3.addView(horizontalLayout);

                            // Cell positions used: cell 2 is the document name, cell 3 is the
                            // selected flag, and cell 5 is the value passed to downloadPdf.
                            for (int i = 0; i < nl.getLength(); i++) {
                                Element e = (Element) nl.item(i);
                                // Declared final so the click listener can read this row's cells
                                // after the loop has moved on.
                                final NodeList cell = e.getElementsByTagName("cell");
                                //  horizontalLayout
                                LinearLayout horizontalLayout1 = new LinearLayout(NewDORequest.this);
                                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                horizontalLayout1.setLayoutParams(params1);
                                horizontalLayout1.setOrientation(LinearLayout.HORIZONTAL);
                                LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(300, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                                TextView docName = new TextView(NewDORequest.this);
                                docName.setLayoutParams(params4);
                                docName.setText(cell.item(2).getTextContent());
                                docName.setTextSize(16);
                                docName.setTextColor(Color.parseColor("#040404"));
                                docName.setPadding(0, 5, 0, 5);
                                horizontalLayout1.addView(docName);

                                LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.5);
                                CheckBox docUploaded = new CheckBox(NewDORequest.this);
                                docUploaded.setLayoutParams(params5);
                                // Example: a cell 3 of "1" gives a ticked box, and "0" or any
                                // other text leaves it clear.
                                docUploaded.setChecked(cell.item(3).getTextContent().equalsIgnoreCase("1"));
                                docUploaded.setTextSize(16);
                                docUploaded.setTextColor(Color.parseColor("#040404"));
                                docUploaded.setPadding(0, 5, 0, 5);
                                horizontalLayout1.addView(docUploaded);

                                LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 1);
                                ImageView documentUploadImage = new ImageView(NewDORequest.this);
                                documentUploadImage.setLayoutParams(params6);
                                documentUploadImage.setImageResource(R.drawable.ic_attach);
                                documentUploadImage.setPadding(0, 5, 0, 5);
                                horizontalLayout1.addView(documentUploadImage);

                                // The tag stores the row index, but the listener uses the captured
                                // cell list instead.
                                horizontalLayout1.setTag(i);
                                horizontalLayout1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The same cell 5 text is used both as the id sent to the
                                        // server and as the file name written on disk.
                                        downloadPdf(cell.item(5).getTextContent(), cell.item(5).getTextContent());
                                    }
                                });
                                section3.addView(horizontalLayout1);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        String url = Config.URLMAIN + Config.URLDOCBYSTUFFTP;
        new HttpAsyncTask().execute(url);
    }

    /**
     * Loads drop locations for a liner. Inside the task, bnfId is this captured parameter, which
     * hides the field, so a later liner change cannot alter a request already started.
     */
    private void getBLDropLocListByBnfIdAndLocId(final String bnfId) {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                JSONObject object = new JSONObject();
                try {
                    object.put("loginId", sessionManager.getLoginId());
                    object.put("authNo", sessionManager.getAuthNo());
                    object.put("locId", sessionManager.getSelectedLocationId());
                    object.put("bnfId", bnfId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jsonString = object.toString();
                Log.e("input urls[0] ", ":" + urls[0]);
                return webserviceTask.getWEbserviceResult(urls[0], jsonString);
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("dropdown request ", ":" + result);
                try {
                    JSONObject resObj = new JSONObject(result);
                    Integer status = resObj.getInt("status");
                    if (status == 1) {
                        JSONArray subLocList = resObj.getJSONArray("subLocId");
                        // An empty list leaves the visibility and the spinner's entries as they
                        // were, so entries from a previously chosen liner stay in place.
                        if (subLocList.length() > 0) {
                            view_drop.setVisibility(View.VISIBLE);
                            txt_drop_loc.setVisibility(View.VISIBLE);
                            spinner_drop_loc.setVisibility(View.VISIBLE);
                            // Cleared in place because setSubLoc binds a new adapter to this same
                            // list each time.
                            sublocationList.clear();
                            // The placeholder comes first with id "0", followed by one entry per
                            // server row. Example: two rows give three entries, with "Select One"
                            // at position 0.
                            SpinnerData spinnerData = new SpinnerData();
                            spinnerData.setId("0");
                            spinnerData.setName("Select One");
                            sublocationList.add(spinnerData);
                            for (int i = 0; i < subLocList.length(); i++) {
                                JSONObject subLocObj = subLocList.getJSONObject(i);
                                spinnerData = new SpinnerData();
                                spinnerData.setId(subLocObj.getString("mstSubLocId"));
                                spinnerData.setName(subLocObj.getString("subLocNm"));
                                sublocationList.add(spinnerData);
                            }
                            // Binding a new adapter puts the selection back at position 0, the
                            // placeholder.
                            setSubLoc();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        String url = Config.URLMAIN + Config.URLSUBLOC;
        new HttpAsyncTask().execute(url);
    }

    /**
     * Rebinds the drop-location spinner to sublocationList, and is called only after that list has
     * been refilled.
     */
    private void setSubLoc() {
        ArrayAdapter<SpinnerData> bAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item,
                sublocationList);
        spinner_drop_loc.setAdapter(bAdapter);
    }

    /**
     * Asks the server for the isPymtNotOdexViaReq flag for this liner at the current location and
     * applies it to the ODEX payment checkbox.
     */
    private void isPymtNotOdexViaReq(final String bnfId) {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                JSONObject object = new JSONObject();
                try {
                    object.put("loginId", sessionManager.getLoginId());
                    object.put("authNo", sessionManager.getAuthNo());
                    object.put("locId", sessionManager.getSelectedLocationId());
                    object.put("bnfId", bnfId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jsonString = object.toString();
                Log.e("input urls[0] ", ":" + urls[0]);
                return webserviceTask.getWEbserviceResult(urls[0], jsonString);
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("dropdown request ", ":" + result);
                try {
                    JSONObject resObj = new JSONObject(result);
                    Integer status = resObj.getInt("status");
                    if (status == 1) {
                        boolean isPymtByOdex = resObj.getBoolean("isPymtNotOdexViaReq");
                        // true forces the checkbox on and locks it, while false only unlocks it
                        // and keeps its current check state. The BL text watcher also sets this
                        // checkbox, so whichever runs last decides its state.
                        if (isPymtByOdex) {
                            chk_odex_pymt.setChecked(resObj.getBoolean("isPymtNotOdexViaReq"));
                            chk_odex_pymt.setEnabled(false);
                        } else {
                            chk_odex_pymt.setEnabled(true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        String url = Config.URLMAIN + Config.URLPYMTNONODEX;
        new HttpAsyncTask().execute(url);
    }

    /**
     * Attaches a watcher to the BL field, so each text change starts a BL lookup and resets the
     * ODEX payment checkbox.
     */
    private void onchangeBlNo() {
        input_bl_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, so typing a ten-character number starts ten lookups, each
                // with the text at that moment.
                getBLInfoByBLNo(input_bl_no.getText().toString(), sessionManager.getPYRId());
                // Empty text unlocks and clears the checkbox. Any text checks and locks it, which
                // also sets odexPymt to "true" through its listener.
                if (TextUtils.isEmpty(input_bl_no.getText().toString())) {
                    chk_odex_pymt.setEnabled(true);
                    chk_odex_pymt.setChecked(false);
                } else {
                    chk_odex_pymt.setEnabled(false);
                    chk_odex_pymt.setChecked(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Looks up a BL number and, from the reply, selects and locks the liner and destuffing
     * spinners, or unlocks them.
     */
    private void getBLInfoByBLNo(final String blno, final String pyrId) {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                JSONObject object = new JSONObject();
                try {
                    object.put("loginId", sessionManager.getLoginId());
                    object.put("authNo", sessionManager.getAuthNo());
                    // The payer id in the body comes from the session, the same source the caller
                    // used for the pyrId argument.
                    object.put("pyrId", sessionManager.getPYRId());
                    object.put("blNo", blno);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jsonString = object.toString();
                Log.e("input urls[0] ", ":" + urls[0]);
                return webserviceTask.getWEbserviceResult(urls[0], jsonString);
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("dropdown request ", ":" + result);
                try {
                    JSONObject resObj = new JSONObject(result);
                    // A reply without BLInfoByBLNo, bnfId or deliveryTpDesc throws here and leaves
                    // both spinners as they were.
                    JSONObject obj = resObj.getJSONObject("BLInfoByBLNo");
                    // With org.json, getString on a JSON null returns the text "null", which is
                    // why the checks below compare against that word.
                    bnfNm = obj.getString("bnfId");
                    deliveryTpDesc = obj.getString("deliveryTpDesc");
                    // A liner id in the BL reply selects the matching liner by its id. No id
                    // unlocks the spinner instead.
                    if (!bnfNm.equalsIgnoreCase("null")) {
                        // setSelection fires the spinner's listener when the position changes.
                        // Selecting a liner here therefore also sets bnfId and starts the two liner
                        // lookups, and selecting a stuffing type can start the document fetch.
                        setSpinnerData(spinner_liner_name, bnfNm);
                        // Both enabled and clickable are turned off, so the user cannot change the
                        // liner the BL implies.
                        spinner_liner_name.setEnabled(false);
                        spinner_liner_name.setClickable(false);
                    }else {
                        // A liner is reset only when an earlier BL had locked it.
                        if (!spinner_liner_name.isEnabled()) {
                            setSpinnerData(spinner_liner_name, "0");
                        }
                        spinner_liner_name.setEnabled(true);
                        spinner_liner_name.setClickable(true);
                    }
                    // Destuffing follows the same pattern. The value is matched against entries'
                    // display text or id, so a description from the BL can select the entry that
                    // shows that text.
                    if (!deliveryTpDesc.equalsIgnoreCase("null")) {
                        setSpinnerData(spinner_de_stuffing, deliveryTpDesc);
                        spinner_de_stuffing.setEnabled(false);
                        spinner_de_stuffing.setClickable(false);
                    }else {
                        if (!spinner_de_stuffing.isEnabled()) {
                            // Resets by matching "Select One", the display name loadDropDown gives
                            // the entry described as "All".
                            setSpinnerData(spinner_de_stuffing, "Select One");
                        }
                        spinner_de_stuffing.setEnabled(true);
                        spinner_de_stuffing.setClickable(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        String url = Config.URLMAIN + Config.URLDOBLINFOBYBLNO;
        new HttpAsyncTask().execute(url);
    }

    /**
     * Loads the liner, cargo type and destuffing type lists for the selected location in one
     * request and binds each list to its spinner.
     */
    private void loadDropDown() {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                JSONObject object = new JSONObject();
                try {
                    object.put("loginId", sessionManager.getLoginId());
                    object.put("authNo", sessionManager.getAuthNo());
                    object.put("locId", sessionManager.getSelectedLocationId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jsonString = object.toString();
                Log.e("input urls[0] ", ":" + urls[0]);
                return webserviceTask.getWEbserviceResult(urls[0], jsonString);
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("dropdown request ", ":" + result);
                try {
                    JSONObject resObj = new JSONObject(result);
                    // The arrays are read in order, so a missing bnfNmList, cargoTp or
                    // deStuffingTp throws and skips every later list.
                    JSONArray bnrArray = resObj.getJSONArray("bnfNmList");
                    bnfList = new ArrayList<>();
                    bnfList = new ArrayList<>();
                    // Only the liner list gets a "Select One" placeholder with id "0". Cargo types
                    // are shown exactly as returned, so the first cargo type is selected at once.
                    SpinnerData spinnerData = new SpinnerData();
                    spinnerData.setId("0");
                    spinnerData.setName("Select One");
                    bnfList.add(spinnerData);
                    for (int i = 0; i < bnrArray.length(); i++) {
                        spinnerData = new SpinnerData();
                        JSONObject obj = bnrArray.getJSONObject(i);
                        spinnerData.setId(obj.getString("bnfId"));
                        spinnerData.setName(obj.getString("bnfNm"));
                        bnfList.add(spinnerData);
                    }
                    // Binding the adapter can fire the liner listener, which then starts the two
                    // liner lookups.
                    setLinerList();

                    JSONArray cargoTpArray = resObj.getJSONArray("cargoTp");
                    cargoList = new ArrayList<>();
                    for (int i = 0; i < cargoTpArray.length(); i++) {
                        spinnerData = new SpinnerData();
                        JSONObject obj = cargoTpArray.getJSONObject(i);
                        spinnerData.setId(obj.getString("codeId"));
                        spinnerData.setName(obj.getString("description"));
                        cargoList.add(spinnerData);
                    }
                    setCargoTp();

                    JSONArray deStuffingTpArray = resObj.getJSONArray("deStuffingTp");
                    deStuffingList = new ArrayList<>();
                    for (int i = 0; i < deStuffingTpArray.length(); i++) {
                        spinnerData = new SpinnerData();
                        JSONObject obj = deStuffingTpArray.getJSONObject(i);
                        spinnerData.setId(obj.getString("codeId"));
                        // Only the display name changes. An entry described as "All" is shown as
                        // "Select One" but keeps its codeId, and the stuffing listener tests that
                        // id against "ALL".
                        spinnerData.setName((obj.getString("description")).equalsIgnoreCase("All") ? "Select One" : obj.getString("description"));
                        deStuffingList.add(spinnerData);
                    }
                    setdeStuffingTp();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        String url = Config.URLMAIN + Config.URLDODROPDOWN;
        new HttpAsyncTask().execute(url);
    }

    /**
     * Each of these three setters binds a fresh ArrayAdapter over its list field. ArrayAdapter
     * draws each entry through its toString.
     */
    private void setLinerList() {
        ArrayAdapter<SpinnerData> bAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item,
                bnfList);
        spinner_liner_name.setAdapter(bAdapter);
    }

    private void setCargoTp() {
        ArrayAdapter<SpinnerData> cAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item,
                cargoList);
        spinner_cargoTp.setAdapter(cAdapter);
    }

    private void setdeStuffingTp() {
        ArrayAdapter<SpinnerData> dsAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item,
                deStuffingList);
        spinner_de_stuffing.setAdapter(dsAdapter);

    }

    /**
     * Creates the session and web helpers that every request uses and looks up all form views. It
     * also hides the drop-location row until a liner with sub-locations is chosen.
     */
    private void initializeView() {
        sessionManager = new SessionManager(this);
        webserviceTask = new WebserviceTask();
        input_bl_no = findViewById(R.id.input_bl_no);
        input_lyt_bl_no = findViewById(R.id.input_lyt_bl_no);
        input_location = findViewById(R.id.input_location);
        // The location is shown from the session. The requests send the session's location id, not
        // this field's text.
        input_location.setText(sessionManager.getSelectedLocationName());
        input_runner_boy = findViewById(R.id.input_runner_boy);
        input_mobile_code = findViewById(R.id.input_mobile_code);
        input_mobile_no = findViewById(R.id.input_mobile_no);
        input_remarks = findViewById(R.id.input_remarks);
        spinner_liner_name = findViewById(R.id.spinner_liner_name);
        spinner_de_stuffing = findViewById(R.id.spinner_de_stuffing);
        spinner_cargoTp = findViewById(R.id.spinner_cargoTp);
        chk_odex_pymt = findViewById(R.id.chk_odex_pymt);
        chk_do_extensions = findViewById(R.id.chk_do_extensions);
        chk_advanced_bl = findViewById(R.id.chk_advanced_bl);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnCancel = findViewById(R.id.btnCancel);
        txt_drop_loc = findViewById(R.id.txt_drop_loc);
        spinner_drop_loc = findViewById(R.id.spinner_drop_loc);
        view_drop = findViewById(R.id.view_drop);
        section3 = findViewById(R.id.section3);
        section2 = findViewById(R.id.section2);
        header2 = findViewById(R.id.header2);
        // Tapping the second section header opens the dialog that adds one payment.
        header2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPayInfo();
            }
        });
        view_drop.setVisibility(View.GONE);
        txt_drop_loc.setVisibility(View.GONE);
        spinner_drop_loc.setVisibility(View.GONE);

    }

    /**
     * Shows a dialog that collects one payment. OK appends it to payList and redraws the payment
     * list, and CANCEL discards it.
     */
    private void showPayInfo() {
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.lyt_add_pay_info, null);
        spinner_pay_type = promptsView.findViewById(R.id.spinner_pay_type);
        // These labels are stored as the payment type, except "Select", which becomes an empty
        // string.
        String[] items = new String[]{"Select", "Cheque", "Demand Draft", "NEFT", "RTGS"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_pay_type.setAdapter(adapter);
        spinner_pay_type.setSelection(0);
        spinner_pay_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selection = parent.getSelectedItem().toString();
                payTp = selection;
                if (payTp.equalsIgnoreCase("Select")) {
                    payTp = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        final EditText input_bnkNm = promptsView.findViewById(R.id.input_bnkNm);
        final EditText input_branchNm = promptsView.findViewById(R.id.input_branchNm);
        final EditText input_amt = promptsView.findViewById(R.id.input_amt);
        final EditText input_instNo = promptsView.findViewById(R.id.input_instNo);
        final EditText input_instDate = promptsView.findViewById(R.id.input_instDate);
        final EditText input_invtNo = promptsView.findViewById(R.id.input_invtNo);
        final EditText input_invtStatus = promptsView.findViewById(R.id.input_invtStatus);

        // The date picker opens on today's date and writes the date DateUtil formats into the
        // field.
        input_instDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar myCalendar = Calendar.getInstance();
                int mYear = myCalendar.get(Calendar.YEAR);
                int mMonth = myCalendar.get(Calendar.MONTH);
                int mDay = myCalendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(NewDORequest.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        DateUtil.setSelectedDateInSDF(year, monthOfYear, dayOfMonth);
                        String selectedYearVal = DateUtil.setSelectedDateInSDF(year, monthOfYear, dayOfMonth);
                        input_instDate.setText(selectedYearVal);
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });


        // setCancelable(false) means only OK or CANCEL closes this dialog.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        alertDialogBuilder.setView(promptsView);

        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialogInterface, int in) {
                                bnkNm = input_bnkNm.getText().toString();
                                branchNm = input_branchNm.getText().toString();
                                amt = input_amt.getText().toString();
                                instNo = input_instNo.getText().toString();
                                instDate = input_instDate.getText().toString();
                                invNo = input_invtNo.getText().toString();
                                invStatus = input_invtStatus.getText().toString();
                                DOPay doPay = new DOPay();
                                doPay.setPymtTp(payTp);
                                doPay.setBankNm(bnkNm);
                                doPay.setBranchNm(branchNm);
                                doPay.setAmt(amt);
                                doPay.setInstNo(instNo);
                                doPay.setInstDate(instDate);
                                doPay.setInvNo(invNo);
                                doPay.setStatus(invStatus);
                                // Entries stay only in memory until submit builds the XML grid
                                // from payList.
                                payList.add(doPay);
                                showPayInfoList(payList);
                            }
                        })

                .setNegativeButton("CANCEL",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setTitle("Payment Information");
        alertDialog.show();

        // getButton returns the buttons only after show(), so the styling comes last.
        Button ok = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        ok.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg));
        ok.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        ok.setTextColor(Color.WHITE);
        Button cancel = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        cancel.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        cancel.setTextColor(Color.WHITE);
    }

    /**
     * Rebuilds section2 from scratch: a header row, then one row per payment with invoice number,
     * amount, status and a delete icon. Every call in this class passes the payList field itself.
     */
    private void showPayInfoList(final ArrayList<DOPay> payList) {
        LinearLayout linearLayout = findViewById(R.id.section2);
        linearLayout.removeAllViews();

        LinearLayout horizontalLayout = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 4);
        horizontalLayout.setLayoutParams(params);
        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(140, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 1);
        TextView branchNm = new TextView(this);
        branchNm.setLayoutParams(params2);
        branchNm.setTextSize(16);
        branchNm.setTextColor(Color.GRAY);
        branchNm.setText("Invoice No");
        horizontalLayout.addView(branchNm);

        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(140, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 1);
        TextView amt = new TextView(this);
        amt.setLayoutParams(params3);
        amt.setText("Amount");
        amt.setTextSize(16);
        amt.setTextColor(Color.GRAY);
        horizontalLayout.addView(amt);

        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 2);
        TextView status = new TextView(this);
        status.setLayoutParams(params4);
        status.setText("Status");
        status.setTextSize(16);
        status.setTextColor(Color.GRAY);
        horizontalLayout.addView(status);

        horizontalLayout.setPadding(5, 10, 10, 5);
        linearLayout.addView(horizontalLayout);
        // Example: with three payments, rows 0 to 2 are drawn and counter ends at 2. An empty list
        // leaves only the header.
        for (int i = 0; i < payList.size(); i++) {
            counter = i;
            // index is captured per row so each listener refers to its own entry. A delete redraws
            // the whole list, so the captured indexes match the new positions.
            final int index = i;
            LinearLayout horizontalLayout0 = new LinearLayout(this);
            LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 5);
            horizontalLayout0.setLayoutParams(params0);
            horizontalLayout0.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(140, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 1);
            TextView invNo = new TextView(this);
            invNo.setLayoutParams(params6);
            invNo.setTextSize(16);
            invNo.setTextColor(Color.parseColor("#040404"));
            invNo.setText(payList.get(i).getInvNo());
            horizontalLayout0.addView(invNo);

            LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(140, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 1);
            TextView amount = new TextView(this);
            amount.setLayoutParams(params7);
            amount.setText(payList.get(i).getAmt());
            amount.setTextSize(16);
            amount.setTextColor(Color.parseColor("#040404"));
            horizontalLayout0.addView(amount);

            LinearLayout.LayoutParams params8 = new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 1);
            TextView statusValue = new TextView(this);
            statusValue.setLayoutParams(params8);
            statusValue.setText(payList.get(i).getStatus());
            statusValue.setTextSize(16);
            statusValue.setTextColor(Color.parseColor("#040404"));
            horizontalLayout0.addView(statusValue);

            LinearLayout.LayoutParams params9 = new LinearLayout.LayoutParams(36, 36, (float) 1);
            ImageView delete = new ImageView(this);
            delete.setLayoutParams(params9);
            delete.setImageResource(R.drawable.ic_delete);
            horizontalLayout0.addView(delete);

            horizontalLayout0.setPadding(5, 10, 10, 5);
            linearLayout.addView(horizontalLayout0);
            horizontalLayout0.setTag(i);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes by object rather than by index, then redraws the list.
                    deletePayInfo(payList.get(index));
                }
            });

            horizontalLayout0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens a read-only dialog with all eight fields of this payment.
                    viewPayInfo(payList.get(index).getPymtTp(), payList.get(index).getBankNm(), payList.get(index).getBranchNm(),
                            payList.get(index).getAmt(), payList.get(index).getInstNo(), payList.get(index).getInstDate(),
                            payList.get(index).getInvNo(), payList.get(index).getStatus());
                }
            });

        }
    }

    /**
     * Displays one payment's eight values in a dialog whose only button closes it, and nothing can
     * be edited.
     */
    private void viewPayInfo(String pymtType, String bankNm, String branchNm, String amt, String instNo, String instDate, String invNo, String status) {

        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.other_payment, null);

        TextView txt_paymt_type = promptsView.findViewById(R.id.txt_paymt_type);
        TextView txt_branchNm = promptsView.findViewById(R.id.txt_branchNm);
        TextView txt_bnkNm = promptsView.findViewById(R.id.txt_bnkNm);
        TextView txt_Amt = promptsView.findViewById(R.id.txt_Amt);
        TextView txt_instNo = promptsView.findViewById(R.id.txt_instNo);
        TextView txt_instDate = promptsView.findViewById(R.id.txt_instDate);
        TextView txt_invNo = promptsView.findViewById(R.id.txt_invNo);
        TextView txt_status = promptsView.findViewById(R.id.txt_status);

        txt_paymt_type.setText(pymtType);
        txt_bnkNm.setText(bankNm);
        txt_branchNm.setText(branchNm);
        txt_Amt.setText(amt);
        txt_instNo.setText(instNo);
        txt_instDate.setText(instDate);
        txt_invNo.setText(invNo);
        txt_status.setText(status);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setCancelable(false).setNegativeButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setTitle("Other Payment");
        alertDialog.show();
        // The single button is registered as the negative one, so that is the slot looked up for
        // styling, after show().
        Button ok = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        ok.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg));
        ok.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        ok.setTextColor(Color.WHITE);
    }

    /**
     * ArrayList.remove(Object) drops the first element equal to doPay2, and section2 is then
     * redrawn from what remains.
     */
    private void deletePayInfo(DOPay doPay2) {
        payList.remove(doPay2);
        showPayInfoList(payList);
    }

    /**
     * Replaces the action bar title with the custom toolbar layout and sets its title text.
     * onCreate relies on this custom view existing.
     */
    private void setHeaderView() {
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        titleView = getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
        titleView.setText("New DO Request");
        titleView.setTextColor(Color.WHITE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in setHeaderView acts as back.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Requests one attachment by its id and writes the returned data to a file named attName in
     * the odex folder on external storage. It then asks Utils to open that file.
     */
    private void downloadPdf(final String encAttDtlsId, final String attName) {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(NewDORequest.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                JSONObject object = new JSONObject();
                try {
                    object.put("loginId", sessionManager.getLoginId());
                    object.put("authNo", sessionManager.getAuthNo());
                    object.put("encId", encAttDtlsId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jsonString = object.toString();
                Log.e("input urls[0] ", ":" + urls[0]);
                return webserviceTask.getWEbserviceResult(urls[0], jsonString);
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("download details", ":" + result);
                // Dismissed before parsing, so a bad reply still closes the progress dialog.
                progressDialog.dismiss();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    String data = jsonObject.getString("data");
                    // The content arrives as the string field "data" of the JSON reply.
                    String filePath = "" + Environment.getExternalStorageDirectory() + "/odex/";
                    File dir = new File(filePath);
                    File file = new File(dir, attName);
                    // Canonical paths resolve ".." and links, so a name such as "../x" that lands
                    // outside the odex folder throws IOException here and nothing is written.
                    if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                        throw new IOException("Invalid file name: " + attName);
                    }
                    // The folder is created only after the name check passes.
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // ISO-8859-1 maps each character from 0 to 255 to one byte of the same value,
                    // turning the string back into raw bytes one to one. Any character above 255
                    // becomes '?'.
                    byte[] pdfAsBytes = data.getBytes("ISO-8859-1");
                    // append is false, so an existing file with this name is overwritten.
                    FileOutputStream os = new FileOutputStream(file, false);
                    try {
                        os.write(pdfAsBytes);
                        os.flush();
                    } finally {
                        os.close();
                    }
                    // Reached only after the write and flush have completed.
                    Utils.openFile(NewDORequest.this,file);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String url = Config.URLMAIN + Config.URLDOWNLOAD;
        new HttpAsyncTask().execute(url);
    }

    /**
     * Matches on the item's display text (toString) or its id, exactly and case-sensitively, and
     * the first match wins. If nothing matches, the current selection is left unchanged.
     */
    private void setSpinnerData(Spinner spinner, String value) {
        // Example: value "0" on the liner spinner matches the placeholder's id at position 0. The
        // id test runs only when the text test fails, and the cast assumes SpinnerData items,
        // which both spinners passed here hold.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(value)
                    || ((SpinnerData) spinner.getItemAtPosition(i)).getId().equals(value)) {
                spinner.setSelection(i);
                break;
            }
        }
    }
}
