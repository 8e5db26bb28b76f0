/*
 * Shows the invoices picked for payment, lets the user pick a billing address and GST number and
 * set per-invoice amounts, then submits the payment. onCreate reads ids from the intent and calls
 * getDataFromServer, whose reply fills the address spinner, totals and invoice list; each spinner
 * selection runs a GST lookup that overwrites state and gstNo. Continue reads amounts back from
 * the list, validates them, may show a server time message, and checks bill-to-party when more
 * than one invoice is listed. updateInvTDsDetails then posts everything and opens
 * ViewPaymentConfirmPage. The network tasks share fields such as addrId, gstNo and parentArray and
 * write them in onPostExecute.
 */
package odex.co.odex.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.gson.Gson;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.regex.Pattern;

import odex.co.odex.Interface.OnItemDeletedListener;
import odex.co.odex.R;
import odex.co.odex.adapter.PaymentVerifyAdater;
import odex.co.odex.model.PymtInvDtlsVo;
import odex.co.odex.model.SpinnerData;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.Config;
import odex.co.odex.utility.WebserviceTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnItemDeletedListener because the invoice adapter receives this activity as its
 * listener and calls back to have the totals recomputed; the View.OnClickListener side serves
 * Continue, Cancel and the save-default-address text.
 */
public class VerifyPaymentActivity extends AppCompatActivity implements OnItemDeletedListener, View.OnClickListener {
    TextView titleView;
    Button btnContinue, btnCancel;
    /**
     * Amounts typed per row, filled by getListData in list order so index i pairs with parentArray
     * item i; validateData reads them.
     */
    String[] pymtAmt;
    /**
     * Remarks per row, filled together with pymtAmt; an empty entry passes validation only when
     * the typed amount equals the invoice amount.
     */
    String[] remarks;
    SessionManager sessionManager;
    WebserviceTask webserviceTask;
    LinearLayout footer;
    ImageView notification;
    TextView text_totalInvAmt, txt_totalTDS, txt_grandTotal, txt_linerNm, saveDefaultAddress;
    ListView listview_inv;
    /**
     * parentArray is the same list object passed to the adapter, and both onItemDeleted and the
     * submit payload read it; oldArray receives the same row objects at load time.
     */
    ArrayList<PymtInvDtlsVo> parentArray, oldArray;
    PaymentVerifyAdater paymentVerifyAdater;
    /**
     * Message from the verify-details reply; when non-empty, Continue shows it and goes on only
     * after OK is tapped.
     */
    String timemsg;
    /**
     * Taken from the intent extras and echoed in the load and submit requests; a trailing comma on
     * encInvInfoId is stripped before sending.
     */
    String encInvInfoId, encPymtTpId;
    /**
     * bnfId comes from the intent and is sent in the load, bill-to-party and submit requests;
     * bnfNm is read from the reply's bnfId field and shown with the location name.
     */
    String bnfId, bnfNm;
    /**
     * Totals are held as strings of doubles, e.g. 1000 becomes "1000.0"; onItemDeleted resets them
     * to "0" and reparses them as it adds each row.
     */
    String grandTotalInvAmt;
    String grandTotalTdsAmt;
    String grandTotalPayAmt;
    CheckBox chk_sub;
    /**
     * Mirrors chk_sub and is sent as isPymtViaSub on submit.
     */
    boolean subscription = false;
    private Spinner billingAddress;
    private ArrayList<SpinnerData> addressList;
    /**
     * Selected billing address id: set from the loaded pymtVo, replaced on each spinner selection,
     * and sent by the GST lookup, save-default-address and submit requests.
     */
    String addrId;
    /**
     * Stays empty until a reply or the GST dialog sets it; a server value of "null" is turned back
     * into "" so the field shows blank.
     */
    String gstNo = "";
    EditText txtgst;
    String state;
    private TextView txtstate;
    /**
     * Input field of the most recent GST dialog; CustomListener reads it, so showDialog must
     * assign it before OK can be handled.
     */
    EditText edText;
    /**
     * Result of the last bill-to-party check; submission through that path goes ahead only when it
     * is true.
     */
    boolean isBillToPartyReq;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump makes view inflation in this activity pass
        // through ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before intitializeView, which looks up its views by id.
        setContentView(R.layout.activity_payment);
        setHeader();
        intitializeView();
        // Extras are read before getDataFromServer because its request carries encInvInfoId,
        // encPymtTpId and bnfId; without extras they stay null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            encInvInfoId = extras.getString("encInvInfoId");
            encPymtTpId = extras.getString("encPymtTpId");
            bnfId = extras.getString("bnfId");
        }
        getDataFromServer();

        // Each selection, including the one the spinner makes after getDataFromServer sets its
        // adapter, stores the address id and fetches the state and GST number for it, so the
        // values shown come from the last lookup to finish.
        billingAddress.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int arg2, long arg3) {

                SpinnerData data = (SpinnerData) parent.getItemAtPosition(arg2);
                addrId = data.getId();
                getGSTDtlsbyAddrIdAndPyrId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }


        });
    }

    /**
     * Posts the login, auth number, payor id and current addrId. On status 1 it overwrites state
     * and gstNo with that address's values, replacing any GST number typed in the dialog; any
     * other status or an unparsable reply leaves them unchanged.
     */
    private void getGSTDtlsbyAddrIdAndPyrId() {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            private ProgressDialog progressDialog;


            protected void onPreExecute() {
                // A modal, non-cancellable dialog blocks input until onPostExecute dismisses it.
                progressDialog = new ProgressDialog(VerifyPaymentActivity.this);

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
                    jsonObject.put("pyrId", sessionManager.getPYRId());
                    // addrId is read when the background step runs, not when the task was created.
                    jsonObject.put("addrId", addrId);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String input = jsonObject.toString();

                return webserviceTask.getWEbserviceResult(urls[0], input);
            }

            @Override
            protected void onPostExecute(String result) {

                Log.e("address gst Result", ":" + result);

                try {

                    // The dialog is dismissed before parsing, so a reply that fails to parse in
                    // this try block still clears it.
                    if (progressDialog != null) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }


                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");

                    if (status == 1) {
                        JSONObject payVo = jsonObject.getJSONObject("payorGstVo");
                        state = payVo.getString("state");
                        gstNo = payVo.getString("gstNo");
                        // org.json's getString returns "null" for a JSON null, so that text is
                        // mapped to an empty GST number.
                        if ("null".equalsIgnoreCase(gstNo)) {
                            gstNo = "";
                        }
                        txtstate.setText(state);
                        txtgst.setText(gstNo);

                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }


            }
        }


        // Each selection creates a new task, so quick successive selections can run overlapping
        // lookups.
        HttpAsyncTask webSeviceHIt = new HttpAsyncTask();

        webSeviceHIt.execute(Config.URLMAIN + Config.URLGSTDETSBYADDESS);
    }

    private void intitializeView() {
        // The session and web-service helpers are created here and must exist before any request,
        // since every task calls sessionManager and webserviceTask.
        sessionManager = new SessionManager(this);
        webserviceTask = new WebserviceTask();
        listview_inv = (ListView) findViewById(R.id.listview_inv);
        txt_grandTotal = (TextView) findViewById(R.id.txt_grandTotal);
        txt_linerNm = (TextView) findViewById(R.id.txt_linerNm);
        text_totalInvAmt = (TextView) findViewById(R.id.text_totalInvAmt);
        txt_totalTDS = (TextView) findViewById(R.id.txt_totalTDS);

        saveDefaultAddress = (TextView) findViewById(R.id.saveDefaultAddress);
        saveDefaultAddress.setOnClickListener(this);


        billingAddress = findViewById(R.id.billingAddress);
        footer = findViewById(R.id.footer);
        chk_sub = findViewById(R.id.chk_sub);
        btnContinue = findViewById(R.id.btnContinue);
        btnContinue.setOnClickListener(this);
        txtstate = findViewById(R.id.state);
        txtgst = findViewById(R.id.gst);
        // Tapping the GST field opens the edit dialog instead of editing the field directly.
        txtgst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });

        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        // Keeps subscription in step with the box on each click.
        chk_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean checked = ((CheckBox) view).isChecked();
                if (checked) {
                    subscription = true;
                } else {
                    subscription = false;
                }

            }
        });
    }

    /**
     * Builds a dialog prefilled with the current gstNo. The positive button gets an empty handler
     * here because it is swapped for CustomListener after show; Cancel hides the keyboard and
     * discards the input.
     */
    private void showDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View subView = inflater.inflate(R.layout.insert_edit_popup_two, null);
        // Stored in a field so CustomListener, a separate class, can read the text.
        edText = subView.findViewById(R.id.edText);
        TextView txtNm = subView.findViewById(R.id.txtNm);
        edText.setText(gstNo);
        txtNm.setText("Enter GST No");
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setView(subView);
        builder.setCancelable(false);

        builder
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(edText.getWindowToken(), 0);
                        dialog.cancel();


                    }
                });


        final AlertDialog alertD = builder.create();

        // getButton returns the positive button only once the dialog has been shown, so create and
        // show come before the handler swap.
        alertD.show();
        // Replace the default positive handler so the dialog stays open on invalid input
        Button b = alertD.getButton(DialogInterface.BUTTON_POSITIVE);
        b.setOnClickListener(new CustomListener(alertD));

        // Focus plus a forced keyboard toggle opens the keyboard on the GST field without a tap.
        edText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);


    }

    /**
     * Loads the payment details. The request carries session data, the fixed BL_PYMT,
     * BL_PYMT_SCROLL and BL_TRANS type codes and the intent ids. On status 1 it rebuilds the
     * address list, totals and invoice rows; status 2 shows a not-authorised popup, and status 2,
     * any other status and a JSON error all disable Continue.
     */
    private void getDataFromServer() {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog = new ProgressDialog(VerifyPaymentActivity.this);

            protected void onPreExecute() {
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
                    jsonObject.put("pyrId", sessionManager.getPYRId());
                    jsonObject.put("locId", sessionManager.getSelectedLocationId());
                    jsonObject.put("usrTp", sessionManager.getUserTpe());
                    jsonObject.put("compTp", sessionManager.getcompTpe());
                    jsonObject.put("pymtTp", "BL_PYMT");
                    jsonObject.put("disclaimerTp", "BL_PYMT");
                    jsonObject.put("scrollDisclaimerTp", "BL_PYMT_SCROLL");
                    if (encInvInfoId != null)
                        jsonObject.put("encInvInfoId", encInvInfoId.replaceAll(",$", ""));
                    jsonObject.put("encPymtTpId", encPymtTpId);
                    jsonObject.put("bnfId", bnfId);
                    jsonObject.put("transTp", "BL_TRANS");


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String input = jsonObject.toString();
                Log.e("input urls[0] ", ":" + urls[0]);

                return webserviceTask.getWEbserviceResult(urls[0], input);
            }

            @Override
            protected void onPostExecute(String result) {

                Log.e("invoice  request", ":" + result);
                progressDialog.dismiss();

                try {
                    // The lists are recreated on each reply, so parentArray refers to a new list
                    // from here on.
                    parentArray = new ArrayList<>();
                    oldArray = new ArrayList<>();
                    addressList = new ArrayList<>();
                    pymtAmt = new String[20];
                    JSONObject jsonObject = new JSONObject(result);
                    // Read before status, so a reply without timeMsg throws, lands in the
                    // JSONException catch and disables Continue.
                    timemsg = jsonObject.getString("timeMsg");
                    int status = jsonObject.getInt("status");

                    if (status == 1) {
                        JSONObject pymtVo = jsonObject.getJSONObject("pymtVo");
                        addrId = pymtVo.getString("addrId");
                        state = pymtVo.getString("state");
                        gstNo = pymtVo.getString("gstNo");
                        boolean isTdsDisabledReq = pymtVo.getBoolean("isTdsDisabledReq");
                        boolean isPartialPymtAllowed = pymtVo.getBoolean("isPartialPymtAllowed");
                        JSONArray addList = jsonObject.getJSONArray("addressList");
                        if (addList.length() > 0) {
                            int index = 0;
                            while (index < addList.length()) {
                                JSONObject addObj = addList.getJSONObject(index);
                                SpinnerData spinnerData = new SpinnerData();
                                spinnerData.setId(addObj.getString("addrId"));
                                spinnerData.setName(addObj.getString("addrDtls"));
                                addressList.add(spinnerData);
                                index++;
                            }
                        }

                        // ArrayAdapter labels each spinner row with SpinnerData.toString().
                        ArrayAdapter<SpinnerData> arrayAdapter = new ArrayAdapter<SpinnerData>(VerifyPaymentActivity.this, R.layout.spinner_item_two, addressList);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        billingAddress.setAdapter(arrayAdapter);
                        // Walks the list to the entry whose id matches addrId, ignoring case; with
                        // no match the spinner keeps its first entry, and the listener's lookup
                        // then uses that entry's id.
                        if (addressList.size() > 0) {
                            int count = 0;
                            for (SpinnerData data : addressList) {
                                if (addrId.equalsIgnoreCase(data.getId())) {
                                    billingAddress.setSelection(count);
                                    break;
                                }
                                count++;
                            }

                        }
                        if ("null".equalsIgnoreCase(gstNo)) {
                            gstNo = "";
                        }
                        txtstate.setText(state);
                        txtgst.setText(gstNo);
                        bnfNm = pymtVo.getString("bnfId");
                        // A "null" subCount counts as 0; the footer is shown only when the count
                        // is above 1, e.g. 2 shows it while 1 or 0 hides it, and INVISIBLE keeps
                        // its space.
                        int subCount = ("null".equalsIgnoreCase(pymtVo.getString("subCount")) ? 0 : pymtVo.getInt("subCount"));
                        if (subCount > 1) {
                            footer.setVisibility(View.VISIBLE);
                        } else
                            footer.setVisibility(View.INVISIBLE);
                        // String.valueOf of a double, so 1500 is shown as "1500.0".
                        grandTotalInvAmt = String.valueOf(pymtVo.getDouble("grandTotalInvAmt"));
                        grandTotalTdsAmt = String.valueOf(pymtVo.getDouble("grandTotalTdsAmt"));
                        grandTotalPayAmt = String.valueOf(pymtVo.getDouble("grandTotalPayAmt"));
                        txt_grandTotal.setText(grandTotalPayAmt);
                        txt_linerNm.setText(bnfNm + " , " + sessionManager.getSelectedLocationName());
                        text_totalInvAmt.setText(grandTotalInvAmt);
                        txt_totalTDS.setText(grandTotalTdsAmt);
                        JSONArray jsonArray = pymtVo.getJSONArray("pymtInvDtlsVoList");
                        if (jsonArray.length() > 0) {
                            int index = 0;
                            while (index < jsonArray.length()) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(index);
                                // Each row is built from its JSON object, and the same instance
                                // goes into both lists.
                                PymtInvDtlsVo pymtInvDtlsVo = new PymtInvDtlsVo(jsonObject1);
                                parentArray.add(pymtInvDtlsVo);
                                oldArray.add(pymtInvDtlsVo);
                                index++;
                            }
                        }
                        // The two flags from pymtVo are passed to the adapter, and this activity
                        // serves as both context and delete listener.
                        paymentVerifyAdater = new PaymentVerifyAdater(VerifyPaymentActivity.this, parentArray, VerifyPaymentActivity.this, isTdsDisabledReq, isPartialPymtAllowed);
                        listview_inv.setAdapter(paymentVerifyAdater);
                        paymentVerifyAdater.notifyDataSetChanged();
                    } else if (status == 2) {
                        // Continue stays disabled after this, so no payment can start from a
                        // failed load.
                        showpopup("User not authorised or kindly check if you have selected correct service.");
                        btnContinue.setEnabled(false);
                    } else
                        btnContinue.setEnabled(false);
                } catch (JSONException e11) {
                    e11.printStackTrace();
                    btnContinue.setEnabled(false);
                }

            }
        }

        HttpAsyncTask webSeviceHIt = new HttpAsyncTask();
        webSeviceHIt.execute(Config.URLMAIN + Config.URLPAYMENTVERIFYDETAILS);
    }

    private void setHeader() {
        // Replaces the action bar title with a custom toolbar view titled "Verify Payment",
        // enables the up button handled in onOptionsItemSelected, and hides the toolbar's
        // notification icon.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        getSupportActionBar().setCustomView(R.layout.toolbar);
        titleView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
        titleView.setText("Verify Payment");
        notification = (ImageView) getSupportActionBar().getCustomView().findViewById(R.id.notification);
        if (notification.getVisibility() == View.VISIBLE)
            notification.setVisibility(View.GONE);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up acts like the system back button.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemDeleted() {
        // Rebuilds all three totals from the rows now in parentArray. The payment total subtracts
        // each row's TDS, e.g. a single row with invAmt 1000, pymtAmt 900 and tdsAmt 50 gives
        // totals 1000.0, 50.0 and 850.0.
        grandTotalInvAmt = "0";
        grandTotalTdsAmt = "0";
        grandTotalPayAmt = "0";
        for (PymtInvDtlsVo pyr : parentArray) {
            // Each step reparses the running total from its string form. A row whose typed amount
            // is not numeric is left out of the totals, and Continue refuses it.
            try {
                grandTotalInvAmt = String.valueOf(Double.parseDouble(grandTotalInvAmt) + Double.parseDouble(pyr.getInvAmt()));
                grandTotalTdsAmt = String.valueOf(Double.parseDouble(grandTotalTdsAmt) + Double.parseDouble(pyr.getTdsAmt()));
                grandTotalPayAmt = String.valueOf(Double.parseDouble(grandTotalPayAmt) + Double.parseDouble(pyr.getPymtAmt()) - Double.parseDouble(pyr.getTdsAmt()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        txt_grandTotal.setText(grandTotalPayAmt);
        // The liner text is refreshed with the same bnfNm and the current location name.
        txt_linerNm.setText(bnfNm + " , " + sessionManager.getSelectedLocationName());
        text_totalInvAmt.setText(grandTotalInvAmt);
        txt_totalTDS.setText(grandTotalTdsAmt);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnContinue:
                // getListData must run first because validateData indexes pymtAmt and remarks.
                getListData();
                // validateData returns true when it has shown an error, so submission goes on only
                // on false.
                if (!validateData()) {
                    // An empty time message goes straight on; otherwise the message is shown and
                    // the same branch runs when OK is tapped.
                    if (TextUtils.isEmpty(timemsg)) {
                        // More than one invoice needs the bill-to-party check first; a single
                        // invoice is submitted directly.
                        if (parentArray.size() > 1) {
                            checkForBillToParty();
                        } else
                            updateInvTDsDetails();
                    } else {
                        new AlertDialog.Builder(this)
                                .setMessage(timemsg)
                                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        if (parentArray.size() > 1) {
                                            checkForBillToParty();
                                        } else
                                            updateInvTDsDetails();
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                }
                break;
            case R.id.btnCancel:
                finish();
                break;
            case R.id.saveDefaultAddress:
                // Saves the currently selected address as the default.
                saveDefaultAddr();
                break;
            default:
                break;

        }

    }


    /**
     * Posts session data and addrId. Only status 1 with addstatus true gives feedback, a toast;
     * other replies pass silently.
     */
    private void saveDefaultAddr() {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog = new ProgressDialog(VerifyPaymentActivity.this);

            protected void onPreExecute() {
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
                    jsonObject.put("pyrId", sessionManager.getPYRId());
                    jsonObject.put("locId", sessionManager.getSelectedLocationId());
                    jsonObject.put("addrId", addrId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String input = jsonObject.toString();
                return webserviceTask.getWEbserviceResult(urls[0], input);
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("saveDefaultAddr request", ":" + result);
                progressDialog.dismiss();

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");

                    if (status == 1) {
                        boolean addstatus = jsonObject.getBoolean("addstatus");
                        if (addstatus) {
                            Toast.makeText(VerifyPaymentActivity.this, "The details have been updated", Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }


        HttpAsyncTask webSeviceHIt = new HttpAsyncTask();
        webSeviceHIt.execute(Config.URLMAIN + Config.URLSAVEDEFAULTADDRESS);
    }

    /**
     * Asks the server whether the listed invoices share a bill-to party for bnfId. On status 1,
     * true continues to updateInvTDsDetails and false shows a popup asking for separate payments;
     * any other status or a parse error only dismisses the progress dialog.
     */
    private void checkForBillToParty() {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog = new ProgressDialog(VerifyPaymentActivity.this);

            protected void onPreExecute() {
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
                    jsonObject.put("locId", sessionManager.getSelectedLocationId());
                    jsonObject.put("bnfId", bnfId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String input = jsonObject.toString();
                Log.e("input urls[0] ", ":" + urls[0]);
                return webserviceTask.getWEbserviceResult(urls[0], input);
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("isBillToPartyChkReq request", ":" + result);
                progressDialog.dismiss();

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        isBillToPartyReq = jsonObject.getBoolean("isBillToPartyReq");
                        if (isBillToPartyReq) {
                            updateInvTDsDetails();
                        } else
                            showpopup("Bill to party for the selected Invoices are different, Kindly make separate payments");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        HttpAsyncTask webSeviceHIt = new HttpAsyncTask();
        webSeviceHIt.execute(Config.URLMAIN + Config.URLPAYMENTISBILLTOPARTY);
    }

    /**
     * Message dialog with one OK button that dismisses it.
     */
    private void showpopup(String textMsg) {
        new AlertDialog.Builder(this)
                .setMessage(textMsg)
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Submits the payment as a paymentVo object holding the load request's session fields and type
     * codes plus subscription, addrId, gstNo, state and one entry per row in parentArray. Status 0
     * shows the server's msg; otherwise it logs an Answers event and opens ViewPaymentConfirmPage
     * with the returned id.
     */
    private void updateInvTDsDetails() {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog = new ProgressDialog(VerifyPaymentActivity.this);

            protected void onPreExecute() {
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                JSONObject jsonObject = new JSONObject();
                JSONObject jsonObject1 = new JSONObject();
                Gson gson = new Gson();
                String json = gson.toJson(parentArray);

                try {
                    jsonObject1.put("loginId", sessionManager.getLoginId());
                    jsonObject1.put("authNo", sessionManager.getAuthNo());
                    jsonObject1.put("pyrId", sessionManager.getPYRId());
                    jsonObject1.put("locId", sessionManager.getSelectedLocationId());
                    jsonObject1.put("usrTp", sessionManager.getUserTpe());
                    jsonObject1.put("compTp", sessionManager.getcompTpe());
                    jsonObject1.put("pymtTp", "BL_PYMT");
                    jsonObject1.put("disclaimerTp", "BL_PYMT");
                    jsonObject1.put("scrollDisclaimerTp", "BL_PYMT_SCROLL");
                    if (encInvInfoId != null)
                        jsonObject1.put("encInvInfoId", encInvInfoId.replaceAll(",$", ""));
                    jsonObject1.put("encPymtTpId", encPymtTpId);
                    jsonObject1.put("bnfId", bnfId);
                    jsonObject1.put("transTp", "BL_TRANS");
                    jsonObject1.put("isPymtViaSub", subscription);
                    jsonObject1.put("addrId", addrId);
                    jsonObject1.put("gstNo", gstNo);
                    jsonObject1.put("state", state);
                    JSONArray jsonArray = new JSONArray();

                    // Each row sends its amounts, ids and document numbers; the row's remarks go
                    // out under the key pyrRmrks.
                    for (PymtInvDtlsVo pymtInvDtlsVo : parentArray) {

                        JSONObject jsonObjectTds = new JSONObject();
                        jsonObjectTds.put("invNo", pymtInvDtlsVo.getInvNo());
                        jsonObjectTds.put("validTill", pymtInvDtlsVo.getValidTill());
                        jsonObjectTds.put("invAmt", pymtInvDtlsVo.getInvAmt());
                        jsonObjectTds.put("pymtAmt", pymtInvDtlsVo.getPymtAmt());
                        jsonObjectTds.put("tdsAmt", pymtInvDtlsVo.getTdsAmt());
                        jsonObjectTds.put("encPymtTpId", pymtInvDtlsVo.getEncPymtTpId());
                        jsonObjectTds.put("docNo", pymtInvDtlsVo.getDocNo());
                        jsonObjectTds.put("encInvInfoId", pymtInvDtlsVo.getEncInvInfoId());
                        jsonObjectTds.put("pyrRmrks", pymtInvDtlsVo.getRemarks());
                        jsonObjectTds.put("blNo", pymtInvDtlsVo.getBlNo());
                        jsonArray.put(jsonObjectTds);

                    }
                    jsonObject1.put("pymtInvDtlsVoList", jsonArray);
                    jsonObject.put("paymentVo", jsonObject1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String input = jsonObject.toString();
                Log.e("input urls[0] ", ":" + urls[0]);

                return webserviceTask.getWEbserviceResult(urls[0], input);
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("updateInvTDsDetails request", ":" + result);
                progressDialog.dismiss();

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt yields 0 for a missing status, so a reply without one comes here and,
                    // lacking msg, falls into the catch.
                    if (jsonObject.optInt("status") == 0) {
                        String errormsg = jsonObject.getString("msg");
                        showError(errormsg);
                    } else {
                        // The Answers event is tagged with the login id before leaving for the
                        // confirm page.
                        Answers.getInstance().logCustom(new CustomEvent("VERIFY PAYMENT PAGE")
                                .putCustomAttribute("username", sessionManager.getLoginId()));
                        String id = jsonObject.getString("id");
                        Intent intent = new Intent(VerifyPaymentActivity.this, ViewPaymentConfirmPage.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                    }

                } catch (Exception e) {
                    // Any parse failure, including a missing id, ends here; the message asks the
                    // user to check payments before retrying because the outcome is unknown.
                    e.printStackTrace();
                    showError("The payment status could not be confirmed. Please check your payments before trying again.");
                }

            }
        }

        HttpAsyncTask webSeviceHIt = new HttpAsyncTask();
        webSeviceHIt.execute(Config.URLMAIN + Config.URLPAYMENTUPDATETDS);
    }

    /**
     * Returns true once an error dialog has been shown, stopping at the first failing row. pymtAmt
     * and remarks must be filled by getListData with the same order as parentArray. A zero,
     * negative or non-numeric amount is rejected by the first check. An amount that differs from the item's
     * invAmt needs a remark, e.g. 900 entered against 1000 with empty remarks fails.
     */
    private boolean validateData() {
        boolean blnDialogShow = false;
        int i = 0;
        for (PymtInvDtlsVo pymtInvDtlsVo : parentArray) {
            double amt;
            try {
                // A blank or non-numeric entry maps to -1 so it fails the greater-than-zero check,
                // e.g. "" or "abc".
                amt = Double.parseDouble(pymtAmt[i]);
            } catch (NumberFormatException e) {
                amt = -1;
            }
            if (amt <= 0) {
                blnDialogShow = true;
                showError("Inv Payment Amt should be greater than zero.");
                break;
            } else if (Double.parseDouble(pymtInvDtlsVo.getInvAmt()) != amt && TextUtils.isEmpty(remarks[i])) {
                blnDialogShow = true;
                showError("As Inv Payment Amt is not equal to Inv Amt, please enter Remarks");
                break;
            }
            // i advances once per row, keeping pymtAmt[i] and remarks[i] paired with the current
            // parentArray item.
            i++;
        }
        return blnDialogShow;
    }

    /**
     * Reads each list position's amount and remarks by asking the adapter for a fresh row view
     * with a null convertView, so the values are what the adapter binds for that position, not
     * text in the rows currently on screen. The arrays are sized to the list count; with no list
     * view they keep their previous contents.
     */
    private void getListData() {
        if (listview_inv != null) {
            int intcountList = listview_inv.getCount();
            pymtAmt = new String[intcountList];
            remarks = new String[intcountList];
            for (int i = 0; i < listview_inv.getCount(); i++) {
                View v1 = listview_inv.getAdapter().getView(i, null, null);
                EditText edTotal = (EditText) v1.findViewById(R.id.edTotal);
                pymtAmt[i] = edTotal.getText().toString();
                EditText edRemarks = (EditText) v1.findViewById(R.id.edRemarks);
                remarks[i] = edRemarks.getText().toString();

            }
        }
    }

    /**
     * Used for validation and submit errors; OK only dismisses the dialog.
     */
    private void showError(String stMessage) {
        new AlertDialog.Builder(this)
                .setMessage(stMessage)
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Replaces the OK handler of the GST dialog. It copies the input to gstNo and txtgst and
     * dismisses only on a format match; otherwise it shows an error and keeps the dialog open.
     */
    public class CustomListener implements View.OnClickListener {
        private final Dialog dialog;

        public CustomListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {

            // The pattern needs two digits, five letters, four digits, one letter, one letter or
            // digit, a Z in either case and an optional final letter or digit, so 14 or 15
            // characters; any other input keeps the dialog open with an error on the field.
            Pattern panPattern = Pattern.compile("^[0-9]{2}[a-zA-Z]{5}[0-9]{4}[a-zA-Z]{1}[0-9a-zA-Z]{1}[zZ]{1}[0-9a-zA-Z]{1}?$");
            if (panPattern.matcher(edText.getText().toString()).matches()) {
                gstNo = edText.getText().toString();
                txtgst.setText(gstNo);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edText.getWindowToken(), 0);
                dialog.dismiss();

            } else
                edText.setError("Invalid GST No.");
        }
    }
}
