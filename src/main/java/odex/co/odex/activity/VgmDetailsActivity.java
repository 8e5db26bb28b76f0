/*
 * Shows one VGM record (a container's verified gross mass declaration) fetched from the server by
 * its encrypted id, and lets the user act on it: send it to the liner, request or confirm
 * cancellation, edit it, or download and share its attachments. onCreate wires the views, then
 * getDataFromServer posts a JSON request on an AsyncTask and, on the UI thread, builds the vgm
 * model and calls setVGMData to fill the labels and choose which buttons show for the record's
 * status. Send, cancel and download each run their own AsyncTask against a different endpoint, all
 * sharing the session credentials and the loaded vgm. Results come back through ErrDialog or a
 * Toast, and success paths open MainActivity on its VGM menu entry.
 */
package odex.co.odex.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;

import odex.co.odex.R;
import odex.co.odex.model.Attachment;
import odex.co.odex.model.Vgm;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.Config;
import odex.co.odex.utility.Utils;
import odex.co.odex.utility.WebserviceTask;
import odex.co.odex.vgm.EditVGMActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen is built as four collapsible sections under tappable headers, with action buttons
 * whose visibility depends on the record's status; the activity is the click listener for all
 * headers and buttons, dispatched by view id in onClick.
 */
public class VgmDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the toolbar's notification icon; setheader hides it, and nothing else in this class
     * uses it.
     */
    private ImageView logout;
    private TextView titleView;

    private TextView header1, header2, header3, header4;
    private LinearLayout section1, section2, section3, section4;

    private Button btnSendToLiner, btnCancellation, btnDownload, btnBack, btnEdit;

    private ScrollView mainScroll;
    private TextView txt_shipper_line, txt_vessel_name, txt_voyage_no, txt_booking_no, txt_pol, txt_handover_location, txt_status, txt_liner_remarks;
    private TextView txt_shipper_type, txt_shipper_name, txt_shipper_reg, txt_auth_name, auth_desig, txt_mobile_no;
    private TextView txt_vgm_method, txt_container_no, txt_cargo_type, txt_tare_wt, txt_container_size, txt_container_type, txt_csc, txt_cargo, txt_vgm;
    private TextView txt_weighbridge_reg, txt_address1, txt_address2, txt_address3, txt_weighbridge_name, txt_weighbridge_slip_no, txt_weighbridge_date;
    private TextView vgmCommonAvlCount, vgmTpAvlCount, vgmSelfAvlCount, txt_shipper_remarks, txtSelf;
    /**
     * Shared by every request in this class; each task sends a JSON string to a URL through it and
     * gets the response body back as a string.
     */
    private WebserviceTask webserviceTask;
    private SessionManager sessionManager;
    /**
     * Must match the case checked in onRequestPermissionsResult, or the grant result is ignored.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * The "vgmData" object from the details response; vgm is built from it, and the edit,
     * send-to-liner and cancellation handlers all read vgm, which stays null until the details
     * request has succeeded.
     */
    private JSONObject jdata;
    private Vgm vgm;

    /**
     * These three point into the cancellation dialog's layout and are reassigned each time
     * cancellationDialog runs, so CustomListener always validates the dialog currently on screen.
     */
    private TextView txtErr;
    private EditText edt_feedback;
    private CheckBox terms;

    /**
     * Wraps the base context with ViewPump before the activity uses it, so that library's
     * inflation interceptors apply to every layout inflated here.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_vgm_details);

        // The action bar must be set up and every view looked up before any request starts,
        // because the async callbacks write straight into these fields.
        setheader();
        intializeView();

        // Allow sharing file:// URIs on API 24 and above
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Storage permission is only asked for here; downloads and shares later go ahead without
        // checking it again.
        if (!checkPermission()) {
            requestPermission();
        }

        // The record to show comes only from the "encVgmId" extra; with no extras at all, no
        // request is made and the screen keeps its layout defaults.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String encVgmId = bundle.getString("encVgmId");
            getDataFromServer(encVgmId);
        }

    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is granted; any other result, including a
     * denied state, returns false.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The outcome is only logged; a denial does not change what the screen shows or disable
     * downloads.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("value", "Permission Granted, Now you can use local drive .");
                } else {
                    Log.e("value", "Permission Denied, You cannot use local drive .");
                }
                break;
        }
    }

    private void requestPermission() {

        // When the system says a rationale should be shown (the user declined before), only a
        // Toast pointing to App Settings appears and no new request is made, so the permission
        // prompt is not shown again in that case.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    private void setheader() {
        // Assumes the activity's theme supplies a support action bar; the default title is turned
        // off and replaced by the custom toolbar layout, whose title view gets the screen name.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        titleView = getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
        titleView.setText("eVGM Details");

        // The toolbar layout is shared with other screens; its notification icon is hidden here if
        // it was visible.
        logout = getSupportActionBar().getCustomView().findViewById(R.id.notification);
        if (logout.getVisibility() == View.VISIBLE)
            logout.setVisibility(View.GONE);

    }

    /**
     * Loads the record on a background thread and renders it on the UI thread, with a
     * non-cancelable progress dialog in between.
     */
    private void getDataFromServer(String encVgmId) {

        class HttpAsyncTask extends AsyncTask<String, Void, String> {

            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {

                progressDialog = new ProgressDialog(VgmDetailsActivity.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... vgmUrls) {
                // accumulate on a fresh object behaves like put because each key is added once; a
                // JSONException here is only printed and the request is still sent with whatever
                // keys were added.
                JSONObject json = new JSONObject();

                try {
                    json.accumulate("loginId", sessionManager.getLoginId());
                    json.accumulate("authNo", sessionManager.getAuthNo());
                    // The company type comes from getUserTpe here, while sendToLiner uses
                    // getcompTpe for the same "cmpTp" key.
                    json.accumulate("cmpTp", sessionManager.getUserTpe());
                    json.accumulate("encVgmId", encVgmId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String input = json.toString();

                // vgmUrls[0] is the single URL passed to execute below: Config.URLMAIN joined to
                // the details path.
                String result = webserviceTask.getWEbserviceResult(vgmUrls[0], input);
                return result;

            }

            @Override
            protected void onPostExecute(String vgmResult) {
                Log.e("Vgm Details Result", ":" + vgmResult);
                // The dialog is dismissed before parsing so it never stays up, even when the
                // response cannot be parsed.
                progressDialog.dismiss();

                try {
                    // Any response that is not JSON or lacks a "vgmData" object ends in the catch
                    // with only a stack trace, leaving the screen unfilled and vgm null.
                    JSONObject json = new JSONObject(vgmResult);
                    jdata = json.getJSONObject("vgmData");

                    vgm = new Vgm(jdata);
                    setVGMData();

                } catch (JSONException e) {
                    e.printStackTrace();

                }


            }
        }

        HttpAsyncTask task = new HttpAsyncTask();
        task.execute(Config.URLMAIN + Config.URLVGMDetils);
    }

    /**
     * Runs only after a successful details load; it logs an analytics event, sets button
     * visibility by status, copies every field into its label (using an empty string or a zero
     * weight when a value is missing), and builds the attachment rows.
     */
    private void setVGMData() {

        // Logs an Answers custom event tagged with the login id each time a record is shown.
        CustomEvent customEvent = new CustomEvent("VGM DETAILS")
                .putCustomAttribute("username", sessionManager.getLoginId());

        Answers.getInstance().logCustom(customEvent);

        // Status names are compared case-insensitively; a status matching none of these branches
        // leaves every button as the layout defined it. Example: "Pending" shows Send To Liner and
        // Edit and hides cancellation, while "Requested" shows the cancel button labelled
        // "Cancel".
        if (vgm.getStatus().equalsIgnoreCase("Pending")) {
            btnCancellation.setVisibility(View.GONE);
            btnSendToLiner.setVisibility(View.VISIBLE);
            btnEdit.setVisibility(View.VISIBLE);
        } else if (vgm.getStatus().equalsIgnoreCase("Requested")) {
            //EDit Button will be invisible
            btnCancellation.setVisibility(View.VISIBLE);
            btnEdit.setVisibility(View.GONE);

            btnCancellation.setText("Cancel");
            btnSendToLiner.setVisibility(View.GONE);
        } else if (vgm.getStatus().equalsIgnoreCase("Verified")) {
            btnCancellation.setVisibility(View.VISIBLE);
            btnEdit.setVisibility(View.GONE);

            btnCancellation.setText("Request For Cancellation");
            btnSendToLiner.setVisibility(View.GONE);
        } else if (vgm.getStatus().equalsIgnoreCase("Rejected")) {
            btnCancellation.setVisibility(View.GONE);
            btnEdit.setVisibility(View.GONE);
            btnDownload.setVisibility(View.GONE);
            btnSendToLiner.setVisibility(View.GONE);
        } else if (vgm.getStatus().equalsIgnoreCase("Confirmed")) {
            btnCancellation.setVisibility(View.GONE);
            btnDownload.setVisibility(View.GONE);
            btnSendToLiner.setVisibility(View.GONE);
            btnEdit.setVisibility(View.GONE);
        } else if (vgm.getStatus().equalsIgnoreCase("Cancelled")) {
            btnCancellation.setVisibility(View.GONE);
            btnDownload.setVisibility(View.GONE);
            btnSendToLiner.setVisibility(View.GONE);
            btnEdit.setVisibility(View.GONE);
        } else if (vgm.getStatus().equalsIgnoreCase("Request_for_Cancellation")) {
            btnCancellation.setVisibility(View.GONE);
            btnSendToLiner.setVisibility(View.GONE);
            btnEdit.setVisibility(View.GONE);
        }

        // Each label gets its value or, when the getter returns null, an empty string, so a reused
        // view never keeps text from an earlier value.
        if (vgm.getBnfName() != null) {
            txt_shipper_line.setText(vgm.getBnfName());
        } else {
            txt_shipper_line.setText("");
        }
        if (vgm.getShipperRmrks() != null) {
            txt_shipper_remarks.setText(vgm.getShipperRmrks());
        } else {
            txt_shipper_remarks.setText("");
        }
        if (vgm.getVesselNm() != null) {
            txt_vessel_name.setText(vgm.getVesselNm());
        } else {
            txt_vessel_name.setText("");
        }


        if (vgm.getVoyageNo() != null) {
            txt_voyage_no.setText(vgm.getVoyageNo());
        } else {
            txt_voyage_no.setText("");
        }

        if (vgm.getBookNo() != null) {
            txt_booking_no.setText(vgm.getBookNo());
        } else {
            txt_booking_no.setText("");
        }

        if (vgm.getLocNm() != null) {
            txt_pol.setText(vgm.getLocNm());
        } else {
            txt_pol.setText("");
        }


        if (vgm.getHandoverLoc() != null) {
            txt_handover_location.setText(vgm.getHandoverLoc());
        } else {
            txt_handover_location.setText("");
        }


        if (vgm.getStatus() != null) {
            txt_status.setText(vgm.getStatus());
        } else {
            txt_status.setText("");
        }
        if (vgm.getApproverRmrks() != null) {
            txt_liner_remarks.setText(vgm.getApproverRmrks());
        } else {
            txt_liner_remarks.setText("");
        }
        // The raw code is mapped to a label: "S" in any case gives "Self", and every other
        // non-null value, for example "T", gives "Third Party".
        if (vgm.getShipperTp() != null) {
            String shipper_type = vgm.getShipperTp();
            if(shipper_type.equalsIgnoreCase("S")){

                shipper_type="Self";
            }else{
                shipper_type="Third Party";
            }
            txt_shipper_type.setText(shipper_type);
        } else {
            txt_shipper_type.setText("");
        }

        if (vgm.getShipperNm() != null) {
            txt_shipper_name.setText(vgm.getShipperNm());
        } else {
            txt_shipper_name.setText("");
        }
        // Only the registration type is null-checked; the number is appended after " - ", so type
        // "PAN" with number "ABC" shows "PAN - ABC".
        if (vgm.getShipRegTP() != null) {
            txt_shipper_reg.setText(vgm.getShipRegTP() + " - " + vgm.getShipRegNo());
        } else {
            txt_shipper_reg.setText("");
        }

        if (vgm.getRequestedBy() != null) {
            txt_auth_name.setText(vgm.getRequestedBy());
        } else {
            txt_auth_name.setText("");
        }

        if (vgm.getDesignation() != null) {
            auth_desig.setText(vgm.getDesignation());
        } else {
            auth_desig.setText("");
        }

        // The mobile number is shown with a fixed "+91 " prefix, for example "9876543210" becomes
        // "+91 9876543210".
        if (vgm.getMobNo() != null) {
            txt_mobile_no.setText("+91 " + vgm.getMobNo());
        } else {
            txt_mobile_no.setText("");
        }

        if (vgm.getVgmEvalMethod() != null) {
            txt_vgm_method.setText(vgm.getVgmEvalMethod());
        } else {
            txt_vgm_method.setText("");
        }

        if (vgm.getCntnrNo() != null) {
            txt_container_no.setText(vgm.getCntnrNo());
        } else {
            txt_container_no.setText("");
        }

        if (vgm.getCargoTp() != null) {
            txt_cargo_type.setText(vgm.getCargoTp());
        } else {
            txt_cargo_type.setText("");
        }

        // A missing tare weight is shown as zero with its unit, for example "0 KG"; a present one
        // keeps the server's text, for example "2200" and "KG" give "2200 KG".
        if (vgm.getTareWt() != null) {
            txt_tare_wt.setText(vgm.getTareWt() + " " + vgm.getTareWtUom());
        } else {
            txt_tare_wt.setText("0 " + vgm.getTareWtUom());
        }
        if (vgm.getCntnrSize() != null) {
            txt_container_size.setText(vgm.getCntnrSize());
        } else {
            txt_container_size.setText("");
        }
        if (vgm.getCntnrTp() != null) {
            txt_container_type.setText(vgm.getCntnrTp());
        } else {
            txt_container_type.setText("");
        }

        // Empty or null CSC limits show "0 " plus the unit; a present limit goes through Float, so
        // "30480" is displayed as "30480.0 KG".
        if (TextUtils.isEmpty(vgm.getCscPlateMaxWtLimit())) {
            txt_csc.setText("0 " + vgm.getCscPlateMaxWtUom());
        } else {
            Float csc_wt = Float.valueOf(vgm.getCscPlateMaxWtLimit());
            txt_csc.setText(csc_wt + " " + vgm.getCscPlateMaxWtUom());
        }


        if (vgm.getCargoWt() != null) {
            txt_cargo.setText(vgm.getCargoWt() + " " + vgm.getCargoWtUom());
        } else {
            txt_cargo.setText("0 " + vgm.getCargoWtUom());
        }

        // The total (VGM) weight is shown with the tare weight's unit, not a unit of its own;
        // "32480" with tare unit "KG" becomes "32480.0 KG" because of the Float conversion.
        if (TextUtils.isEmpty(vgm.getTotWt())) {
            txt_vgm.setText("0 " + vgm.getTareWtUom());
        } else {
            Float vgm_wt = Float.valueOf(vgm.getTotWt());
            txt_vgm.setText(vgm_wt + " " + vgm.getTareWtUom());
        }

        if (vgm.getWeighBridgeRegNo() != null) {
            txt_weighbridge_reg.setText(vgm.getWeighBridgeRegNo());
        } else {
            txt_weighbridge_reg.setText("");
        }

        if (vgm.getWeighBridgeAddrLn1() != null) {
            txt_address1.setText(vgm.getWeighBridgeAddrLn1());
        } else {
            txt_address1.setText("");
        }
        if (vgm.getWeighBridgeAddrLn2() != null) {
            txt_address2.setText(vgm.getWeighBridgeAddrLn2());
        } else {
            txt_address2.setText("");
        }
        if (vgm.getWeighBridgeAddrLn3() != null) {
            txt_address3.setText(vgm.getWeighBridgeAddrLn3());
        } else {
            txt_address3.setText("");
        }
        if (vgm.getWeighBridgeNm() != null) {
            txt_weighbridge_name.setText(vgm.getWeighBridgeNm());
        } else {
            txt_weighbridge_name.setText("");
        }
        if (vgm.getWeighBridgeSlipNo() != null) {
            txt_weighbridge_slip_no.setText(vgm.getWeighBridgeSlipNo());
        } else {
            txt_weighbridge_slip_no.setText("");
        }

        if (vgm.getWeighBridgeWtTs() != null) {
            txt_weighbridge_date.setText(vgm.getWeighBridgeWtTs());
        } else {
            txt_weighbridge_date.setText("");
        }
        // The two counts are set as text directly, with no null check like the fields above.
        vgmCommonAvlCount.setText(vgm.getVgmCommonAvlCount());
        vgmTpAvlCount.setText(vgm.getVgmTpAvlCount());
        // The self count is parsed as an int and decides visibility: "3" shows both the number and
        // its "Self" label, while "0" hides both.
        int selfAvl = Integer.parseInt(vgm.getVgmSelfAvlCount());
        if (selfAvl > 0) {
            vgmSelfAvlCount.setText(vgm.getVgmSelfAvlCount());
            vgmSelfAvlCount.setVisibility(View.VISIBLE);
            txtSelf.setVisibility(View.VISIBLE);
        } else {
            vgmSelfAvlCount.setVisibility(View.GONE);
            txtSelf.setVisibility(View.GONE);
        }


        // Each attachment becomes one inflated document_row appended to section4; an empty list
        // instead adds a single grey "No Attachment" line.
        if (vgm.getAchmentsArray().size() > 0) {
            int i = 0;

            // x counts rows from 1 so the last row can be detected; i is the zero-based position
            // stored as the file name view's tag.
            int x = 0;
            final LinearLayout section4 = (LinearLayout) findViewById(R.id.section4);
            for (final Attachment attachment : vgm.getAchmentsArray()) {
                x++;
                final View row;
                LayoutInflater layoutInflater = LayoutInflater.from(this);
                // Inflated with a null parent, so the row's own root layout parameters are not
                // applied until addView attaches it.
                row = layoutInflater.inflate(R.layout.document_row, null);
                TextView tv1 = row.findViewById(R.id.tv2);
                final TextView tv2 = row.findViewById(R.id.tv3);
                String name = attachment.getName();
                // Known attachment codes get a readable title; any other name falls back to the
                // generic "Document Name".
                switch (name) {
                    case "AUTH_LETTER":
                        tv1.setText("Authorization Letter by Shipper");
                        break;
                    case "DG_DECLARATION":
                        tv1.setText("DG Declaration");
                        break;
                    case "WT_DECLARATION":
                        tv1.setText("Weight Declaration - Annexure 1");
                        break;
                    default:
                        tv1.setText("Document Name");
                }
                tv2.setText(attachment.getFile());
                View vi = row.findViewById(R.id.view1);
                // hide the divider under the last row
                if (x == vgm.getAchmentsArray().size()) {
                    vi.setVisibility(View.GONE);
                }

                tv2.setTag(i);
                tv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Tapping the file name downloads that attachment by its id and saves it
                        // under the same file name.
                        downloadPdf(attachment.getId(), attachment.getFile());

                    }
                });

                ImageView imgShare = row.findViewById(R.id.img_share);
                imgShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        String path = Environment.getExternalStorageDirectory() + "/odex/" + attachment.getFile();
                        File odexDir = new File(Environment.getExternalStorageDirectory() + "/odex/");
                        // The path must resolve inside the odex folder and exist; otherwise the
                        // user is told to download it first, so sharing never points outside that
                        // folder.
                        if (isInsideFolder(odexDir, new File(path)) && new File(path).exists()) {
                            sendIntent.setType("application/pdf");
                            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path));
                            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing File...");
                            sendIntent.putExtra(Intent.EXTRA_TEXT, "Sharing File...");

                            startActivity(Intent.createChooser(sendIntent, "Share File"));

                        } else {
                            Toast.makeText(VgmDetailsActivity.this, "Please download the file first", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                section4.addView(row);
                i++;
            }
        } else {
            // Looked up again by id here, the same view the section4 field holds.
            LinearLayout section4 = (LinearLayout) findViewById(R.id.section4);
            LinearLayout ll = new LinearLayout(this);
            // The row fills the width with weight 4, and the text inside takes weight 1 of it.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 4);
            ll.setLayoutParams(layoutParams);
            ll.setOrientation(LinearLayout.HORIZONTAL);

            TextView textView = new TextView(this);
            LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            textView.setLayoutParams(textParam);
            textView.setTextSize(16);
            textView.setTextColor(Color.GRAY);
            textView.setText("No Attachment");
            ll.addView(textView);
            section4.addView(ll);

        }
    }

    /**
     * Downloads one attachment: the server returns the file body inside JSON, which is written to
     * the odex folder under fileName and then opened with Utils.openFile.
     */
    private void downloadPdf(String id, String fileName) {

        class HttpAsyncTask extends AsyncTask<String, Void, String> {

            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {

                progressDialog = new ProgressDialog(VgmDetailsActivity.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... vgmUrls) {
                JSONObject json = new JSONObject();

                try {
                    // put is used here instead of accumulate; with distinct keys the body is the
                    // same either way.
                    json.put("loginId", sessionManager.getLoginId());
                    json.put("authNo", sessionManager.getAuthNo());
                    json.put("encId", id);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String input = json.toString();
                Log.e("input json ", ":" + input);
                Log.e("input urls[0] ", ":" + vgmUrls[0]);

                // vgmUrls[0] is Config.URLMAIN joined to the download path, passed to execute
                // below.
                String result = webserviceTask.getWEbserviceResult(vgmUrls[0], input);
                return result;

            }

            @Override
            protected void onPostExecute(String vgmResult) {
                Log.e("download details", ":" + vgmResult);
                progressDialog.dismiss();

                try {
                    JSONObject json = new JSONObject(vgmResult);
                    // Only status 1 means the file content is present; any other value falls
                    // through to the message branch.
                    Integer status = json.getInt("status");
                    if (status == 1) {
                        String data = json.getString("data");
                        String targetPdf = Environment.getExternalStorageDirectory() + "/odex/";
                        File direct = new File(targetPdf);
                        File pfile = new File(direct, fileName);
                        // The check happens before any folder is created or bytes written; a name
                        // that resolves outside odex, such as "../x.pdf", throws an IOException
                        // that the catch below only prints, so nothing is saved or opened.
                        if (!isInsideFolder(direct, pfile)) {
                            throw new IOException("Invalid file name: " + fileName);
                        }
                        // mkdirs creates the odex folder and any missing parents on first
                        // download; its return value is not checked, so a failure shows up as the
                        // FileNotFoundException caught below.
                        if (!direct.exists()) {
                            direct.mkdirs();
                        }

                        // the file content arrives as an ISO-8859-1 string
                        byte[] bytes = data.getBytes("ISO-8859-1");

                        // The stream is closed in finally so the file handle is released even if
                        // write or flush throws.
                        OutputStream out = new FileOutputStream(pfile);
                        try {
                            out.write(bytes);
                            out.flush();
                        } finally {
                            out.close();
                        }

                        // Opening happens only after the file is fully written and closed.
                        Utils.openFile(VgmDetailsActivity.this, pfile);

                    } else {
                        // getString turns a JSON null into the text "null", so that text is
                        // treated like a missing message; a response with no "msg" key at all
                        // throws and only prints.
                        String msg = json.getString("msg");
                        if (msg != null && !msg.equals("null")) {
                            Toast.makeText(VgmDetailsActivity.this, msg, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(VgmDetailsActivity.this, "File not found", Toast.LENGTH_LONG).show();
                        }

                    }


                } catch (JSONException e) {
                    e.printStackTrace();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }


            }
        }

        HttpAsyncTask task = new HttpAsyncTask();
        task.execute(Config.URLMAIN + Config.URLDOWNLOAD);
    }

    /**
     * Resolves both paths canonically, so "..", "." and symbolic links are taken out before
     * comparing; any IOException counts as outside.
     */
    private static boolean isInsideFolder(File dir, File file) {
        try {
            // The separator is appended so a sibling folder with the same prefix fails: for base
            // "/a/odex", "/a/odex/f.pdf" passes but "/a/odexold/f.pdf" does not.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Creates the web-service helper and session, then looks up every label and registers this
     * activity as the click listener for the four headers and the action buttons.
     */
    private void intializeView() {
        webserviceTask = new WebserviceTask();
        sessionManager = new SessionManager(this);
        txt_shipper_line = findViewById(R.id.txt_shipper_line);
        txt_vessel_name = findViewById(R.id.txt_vessel_name);
        txt_voyage_no = findViewById(R.id.txt_voyage_no);
        txt_booking_no = findViewById(R.id.txt_booking_no);
        txt_pol = findViewById(R.id.txt_pol);
        txt_handover_location = findViewById(R.id.txt_handover_location);
        txt_status = findViewById(R.id.txt_status);
        txt_liner_remarks = findViewById(R.id.txt_liner_remarks);

        txt_shipper_type = findViewById(R.id.txt_shipper_type);
        txt_shipper_name = findViewById(R.id.txt_shipper_name);
        txt_shipper_reg = findViewById(R.id.txt_shipper_reg);
        txt_auth_name = findViewById(R.id.txt_auth_name);
        auth_desig = findViewById(R.id.auth_desig);
        txt_mobile_no = findViewById(R.id.txt_mobile_no);

        txt_vgm_method = findViewById(R.id.txt_vgm_method);
        txt_container_no = findViewById(R.id.txt_container_no);
        txt_cargo_type = findViewById(R.id.txt_cargo_type);
        txt_tare_wt = findViewById(R.id.txt_tare_wt);
        txt_container_size = findViewById(R.id.txt_container_size);
        txt_container_type = findViewById(R.id.txt_container_type);
        txt_csc = findViewById(R.id.txt_csc);
        txt_cargo = findViewById(R.id.txt_cargo);
        txt_vgm = findViewById(R.id.txt_vgm);
        txt_weighbridge_reg = findViewById(R.id.txt_weighbridge_reg);
        txt_address1 = findViewById(R.id.txt_address1);
        txt_address2 = findViewById(R.id.txt_address2);
        txt_address3 = findViewById(R.id.txt_address3);
        txt_weighbridge_name = findViewById(R.id.txt_weighbridge_name);
        txt_weighbridge_slip_no = findViewById(R.id.txt_weighbridge_slip_no);
        txt_weighbridge_date = findViewById(R.id.txt_weighbridge_date);

        // The headers drive the accordion in onClick; section views are kept so onClick can switch
        // their visibility.
        header1 = findViewById(R.id.header1);
        header1.setOnClickListener(this);

        header2 = findViewById(R.id.header2);
        header2.setOnClickListener(this);

        header3 = findViewById(R.id.header3);
        header3.setOnClickListener(this);

        header4 = findViewById(R.id.header4);
        header4.setOnClickListener(this);

        section1 = findViewById(R.id.section1);
        section2 = findViewById(R.id.section2);
        section3 = findViewById(R.id.section3);
        section4 = findViewById(R.id.section4);

        btnCancellation = findViewById(R.id.btnCancellation);
        btnCancellation.setOnClickListener(this);

        btnSendToLiner = findViewById(R.id.btnSendToLiner);
        btnSendToLiner.setOnClickListener(this);

        btnDownload = findViewById(R.id.btnDownload);
        btnDownload.setOnClickListener(this);

        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);

        mainScroll = findViewById(R.id.mainScroll);

        vgmCommonAvlCount = findViewById(R.id.vgmCommonAvlCount);
        vgmTpAvlCount = findViewById(R.id.vgmTpAvlCount);
        vgmSelfAvlCount = findViewById(R.id.vgmSelfAvlCount);
        txt_shipper_remarks = findViewById(R.id.txt_shipper_remarks);

        txtSelf = findViewById(R.id.txtSelf);

        btnEdit = findViewById(R.id.btnEdit);
        btnEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each header toggles its own section: if open, it closes and all headers turn light blue;
        // if closed, it opens, its header turns dark blue with a minus icon, and the other three
        // sections close with plus icons.
        switch (view.getId()) {
            case R.id.header1:
                if (section1.getVisibility() == View.VISIBLE) {
                    header1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);
                    section1.setVisibility(View.GONE);
                    header1.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header2.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header3.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header4.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                } else {
                    // Opening the first section does not scroll, unlike sections two to four,
                    // which call focusOnView.
                    header1.setBackgroundColor(Color.parseColor(getString(R.string.dark_blue)));
                    header2.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header3.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header4.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_minus_white, 0);
                    header2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);
                    header3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);
                    header4.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);

                    section1.setVisibility(View.VISIBLE);
                    section2.setVisibility(View.GONE);
                    section3.setVisibility(View.GONE);
                    section4.setVisibility(View.GONE);
                }
                break;
            case R.id.header2:
                if (section2.getVisibility() == View.VISIBLE) {
                    header2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);
                    section2.setVisibility(View.GONE);
                    header1.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header2.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header3.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header4.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));

                } else {
                    section2.setVisibility(View.VISIBLE);
                    section1.setVisibility(View.GONE);
                    section3.setVisibility(View.GONE);
                    section4.setVisibility(View.GONE);
                    // Scrolls after the visibility change so the newly opened section below comes
                    // into view.
                    focusOnView();
                    header2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_minus_white, 0);
                    header1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);
                    header3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);
                    header4.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);
                    header1.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header2.setBackgroundColor(Color.parseColor(getString(R.string.dark_blue)));
                    header3.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header4.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                }
                break;

            case R.id.header3:
                if (section3.getVisibility() == View.VISIBLE) {
                    header3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);
                    section3.setVisibility(View.GONE);
                    header1.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header2.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header3.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header4.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));

                } else {
                    header3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_minus_white, 0);
                    header1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);
                    header2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);
                    header4.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);

                    section3.setVisibility(View.VISIBLE);
                    section2.setVisibility(View.GONE);
                    section1.setVisibility(View.GONE);
                    section4.setVisibility(View.GONE);
                    focusOnView();
                    header1.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header2.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header4.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header3.setBackgroundColor(Color.parseColor(getString(R.string.dark_blue)));

                }
                break;
            case R.id.header4:
                if (section4.getVisibility() == View.VISIBLE) {
                    section4.setVisibility(View.GONE);
                    header4.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);
                    header1.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header2.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header3.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header4.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));

                } else {
                    section4.setVisibility(View.VISIBLE);
                    section1.setVisibility(View.GONE);
                    section2.setVisibility(View.GONE);
                    section3.setVisibility(View.GONE);
                    focusOnView();
                    header4.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_minus_white, 0);
                    header2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);
                    header1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);
                    header3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);
                    header1.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header2.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header3.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header4.setBackgroundColor(Color.parseColor(getString(R.string.dark_blue)));
                }
                break;
            // These buttons only show dialogs; the network request starts when the user confirms.
            case R.id.btnSendToLiner:
                sendToLinerDialog();
                break;
            case R.id.btnCancellation:
                cancellationDialog();
                break;
            case R.id.btnDownload:
                downloadDialog();
                break;

            // Edit opens EditVGMActivity in "edit" mode with the whole loaded model as an extra,
            // which needs vgm to be set.
            case R.id.btnEdit:
                Intent evgmintent = new Intent(this, EditVGMActivity.class);
                evgmintent.putExtra("action", "edit");
                // putExtra accepts the model object because Vgm is Serializable or Parcelable;
                // EditVGMActivity reads it back under "data".
                evgmintent.putExtra("data", vgm);
                startActivity(evgmintent);
                break;
            case R.id.btnBack:
                finish();
                break;
        }
    }

    /**
     * Scrolls the main view toward its bottom on a later pass of the UI thread, after the layout
     * has taken in the section that was just made visible.
     */
    private final void focusOnView() {
        mainScroll.post(new Runnable() {
            @Override
            public void run() {
                mainScroll.smoothScrollTo(mainScroll.getBottom(), mainScroll.getBottom());
            }
        });
    }

    /**
     * Shows a confirmation dialog with the send-to-liner layout; only OK calls sendToLiner, and
     * CANCEL closes the dialog without a request.
     */
    private void sendToLinerDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.lyt_alert_send_to_liner, null);

        TextView txtTerms = layout.findViewById(R.id.txtTerms);
        txtTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // setCancelable(false) means back or an outside tap cannot close it; the user must pick a
        // button.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        dialog.setView(layout);
        dialog.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        sendToLiner();
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = dialog.create();
        alert.setTitle("Send To Liner");
        alert.show();
        // AlertDialog creates its buttons when shown, so styling has to come after show(); called
        // earlier, getButton would return null.
        Button ok = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        ok.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg));
        ok.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        ok.setTextColor(Color.WHITE);
        Button no = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
        no.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        no.setTextColor(Color.WHITE);

    }

    /**
     * Submits the loaded record to the liner; on full success it returns to MainActivity on the
     * VGM menu entry and closes this screen.
     */
    private void sendToLiner() {

        class HttpAsyncTask extends AsyncTask<String, Void, String> {

            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                // Disabling the button while the request runs stops a second submission from a
                // repeated tap; it is enabled again when the result arrives.
                btnSendToLiner.setEnabled(false);
                progressDialog = new ProgressDialog(VgmDetailsActivity.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... vgmUrls) {
                JSONObject json = new JSONObject();

                try {
                    json.accumulate("loginId", sessionManager.getLoginId());
                    json.accumulate("authNo", sessionManager.getAuthNo());
                    // Unlike the details and cancellation requests, this one also sends the payer
                    // id and the selected location id from the session.
                    json.accumulate("pyrId", sessionManager.getPYRId());
                    json.accumulate("locId", sessionManager.getSelectedLocationId());
                    json.accumulate("cmpTp", sessionManager.getcompTpe());
                    json.accumulate("encVgmId", vgm.getEncVgmId());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String input = json.toString();
                Log.d("json input", input);
                String result = webserviceTask.getWEbserviceResult(vgmUrls[0], input);
                return result;

            }

            @Override
            protected void onPostExecute(String vgmResult) {
                Log.e("send to liner Result", ":" + vgmResult);
                btnSendToLiner.setEnabled(true);
                progressDialog.dismiss();

                try {
                    JSONObject json = new JSONObject(vgmResult);
                    // getInt throws when "status" is missing, sending the whole result to the
                    // catch; the value itself and "changeStatus" are not used afterwards.
                    json.getInt("status");
                    json.optString("changeStatus");


                    // optString gives an empty string when "msg" is missing, so an empty message
                    // is what marks the response as a possible success.
                    String message = json.optString("msg");
                    if (TextUtils.isEmpty(message)) {
                        boolean sendToLinerSuccessfully = json.optBoolean("sendToLinerSuccessfully");
                        boolean statusChngSuccessFlag = json.optBoolean("statusChngSuccessFlag");

                        // Success needs both flags true; a missing flag reads as false. Example:
                        // sendToLinerSuccessfully true with statusChngSuccessFlag false goes to
                        // the error dialog.
                        if (sendToLinerSuccessfully && statusChngSuccessFlag) {

                            Toast.makeText(VgmDetailsActivity.this, "Your request send successfully !! ", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(VgmDetailsActivity.this, MainActivity.class);
                            intent.putExtra("mSelectedId", R.id.mnvgm);
                            startActivity(intent);
                            finish();
                        } else {
                            // On this branch the message is empty, so the dialog appears without
                            // text; action 2 only closes it.
                            ErrDialog(message, 2);
                        }
                    } else {

                        ErrDialog(message, 2);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }

        HttpAsyncTask task = new HttpAsyncTask();
        task.execute(Config.URLMAIN + Config.URLVGMSENDTOLINER);
    }

    /**
     * Builds the cancellation dialog with a feedback box and a terms checkbox, then stores those
     * views in fields so CustomListener can check them.
     */
    private void cancellationDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.alert_vgm_feedback, null);

        edt_feedback = layout.findViewById(R.id.edt_feedback);
        terms = layout.findViewById(R.id.terms);
        txtErr = layout.findViewById(R.id.txtErr);


        AlertDialog.Builder dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        dialog.setView(layout);
        // The builder's OK listener does nothing because it is replaced after show(); the builder
        // still needs one so the positive button is created.
        dialog.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = dialog.create();
        alert.setTitle("Cancellation");
        alert.show();
        // replace the default listener so the dialog stays open until the input is valid
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new CustomListener(alert));

        // Styling happens after show() because that is when the buttons exist.
        Button ok = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        ok.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg));
        ok.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        ok.setTextColor(Color.WHITE);
        Button no = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
        no.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        no.setTextColor(Color.WHITE);

    }

    /**
     * Handles OK in the cancellation dialog; unlike the default button handler, it leaves the
     * dialog open until both checks pass.
     */
    public class CustomListener implements View.OnClickListener {
        private final Dialog dialog;

        public CustomListener(Dialog dialog) {
            this.dialog = dialog;
        }

        /**
         * Reads the activity's current edt_feedback, terms and txtErr fields, which
         * cancellationDialog set for this dialog.
         */
        @Override
        public void onClick(View v) {

            // Feedback is checked first, so with both problems only the feedback error shows; the
            // terms message in txtErr is not cleared later if the user fixes the box.
            if (edt_feedback.getText().length() == 0) {
                edt_feedback.setError("Please Enter feedback");

            } else if (!terms.isChecked()) {
                txtErr.setText("Please check term and condition");
            } else {
                // The dialog closes before the request starts, and the trimmed text is not used;
                // the feedback is sent exactly as typed.
                dialog.dismiss();
                cancellationVGM(edt_feedback.getText().toString());
            }
        }
    }

    /**
     * Sends a cancellation, or a request for cancellation, with the shipper's feedback as remarks,
     * and reports the result through ErrDialog.
     */
    private void cancellationVGM(String feedback) {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {

            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                // The cancellation button stays disabled until the response arrives, so a second
                // request cannot start from it meanwhile.
                btnCancellation.setEnabled(false);
                progressDialog = new ProgressDialog(VgmDetailsActivity.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... vgmUrls) {
                JSONObject json = new JSONObject();

                try {
                    json.accumulate("loginId", sessionManager.getLoginId());
                    json.accumulate("authNo", sessionManager.getAuthNo());
                    json.accumulate("encVgmId", vgm.getEncVgmId());
                    // The feedback from the dialog is sent as the shipper remarks.
                    json.accumulate("shipperRmrks", feedback);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String input = json.toString();

                String result = webserviceTask.getWEbserviceResult(vgmUrls[0], input);
                return result;

            }

            @Override
            protected void onPostExecute(String vgmResult) {
                Log.e("cancellation Result", ":" + vgmResult);
                btnCancellation.setEnabled(true);
                progressDialog.dismiss();

                try {
                    JSONObject json = new JSONObject(vgmResult);
                    // This read has no use except that a missing "status" throws and ends the
                    // handling in the catch, with no dialog shown.
                    json.getInt("status");

                    // Only an explicit true flag counts as success; a false flag or no flag shows
                    // the server's "msg", and a missing "msg" throws into the catch.
                    if (json.has("statusChngSuccessFlag")) {
                        boolean success = json.getBoolean("statusChngSuccessFlag");

                        if (success) {

                            // The message depends on the status loaded before the request:
                            // "Verified" records go to request for cancellation, others are
                            // cancelled outright.
                            if (vgm.getStatus().equalsIgnoreCase("Verified")) {
                                ErrDialog("The VGM has been send to Request for Cancellation successfully!", 1);
                            } else {
                                ErrDialog("The VGM has been cancelled successfully!", 1);
                            }

                        } else {

                            // action 2 shows the message with an Ok that only closes the dialog.
                            String message = json.getString("msg");
                            ErrDialog(message, 2);

                        }

                    } else {

                        String message = json.getString("msg");
                        ErrDialog(message, 2);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }

        HttpAsyncTask task = new HttpAsyncTask();
        task.execute(Config.URLMAIN + Config.URLVGMCANCELLATION);
    }

    /**
     * Asks for confirmation before a download; "No" closes the dialog, and "Yes" closes it through
     * the default button handling without starting anything.
     */
    private void downloadDialog() {
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setMessage("Are you sure?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();

    }

    /**
     * The action bar's home arrow acts like the back button; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows text in a dialog; action 1 makes Ok open MainActivity on its VGM menu entry, and any
     * other value, such as 2, only closes the dialog.
     */
    public void ErrDialog(String text, final int action) {
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setMessage(text)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // This activity is not finished here, so it stays on the back stack under
                        // MainActivity.
                        if (action == 1) {
                            Intent intent = new Intent(VgmDetailsActivity.this, MainActivity.class);
                            intent.putExtra("mSelectedId", R.id.mnvgm);
                            startActivity(intent);

                        }

                    }
                })
                .show();

    }

}
