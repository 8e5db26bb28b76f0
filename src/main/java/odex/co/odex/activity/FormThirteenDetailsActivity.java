/*
 * Shows the details of one eForm-13 request, fetched from the server, in three collapsible
 * sections: the request fields, one row per container and one row per attached document. onCreate
 * builds the toolbar and looks up views. A logged-out session is sent to login; otherwise the
 * request id from the extras goes to getDataFromServer, whose response becomes a Form13 that
 * setData renders. Document rows save a file through downloadPdf into a fixed external-storage
 * folder and share it from there, with isInFolder keeping each path inside it. onResume checks the
 * intent's company and location against the session.
 */
package odex.co.odex.activity;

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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import java.lang.reflect.Method;

import odex.co.odex.R;
import odex.co.odex.model.Attachment;
import odex.co.odex.model.Container;
import odex.co.odex.model.Form13;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.Config;
import odex.co.odex.utility.Utils;
import odex.co.odex.utility.WebserviceTask;

import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Acts as the click listener for the three section headers; every other click target gets its own
 * anonymous listener inside setData.
 */
public class FormThirteenDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Created in initializeView and read by both background tasks for the login id and auth
     * number, so it must exist before any request starts.
     */
    SessionManager sessionManager;
    private TextView header1;
    private TextView header2;
    private TextView header3;
    /**
     * Collapsible bodies toggled by onClick; section2 and section3 also receive the container and
     * document rows that setData builds.
     */
    private LinearLayout section1;
    private LinearLayout section2;
    private LinearLayout section3;
    /**
     * Shared by both request tasks; its getWEbserviceResult call runs on the worker thread.
     */
    private WebserviceTask webserviceTask;
    /**
     * Created once in initializeView and reused by the details request; the download task makes
     * its own dialog instead.
     */
    ProgressDialog progressDialog;
    /**
     * Null until a details response arrives with status 1; setData and the row listeners read it
     * only after that.
     */
    Form13 form13;

    /**
     * locId is set in onResume or by the location dialog; ctrNo comes from the cntrNo extra and is
     * shown as-is, not taken from the server response.
     */
    String locId,ctrNo;
    /**
     * Links requestPermission to the switch in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Holds the toolbar's notification icon, which setHedaer hides on this screen.
     */
    ImageView logout;
    private TextView titleView;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so ViewPump can intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before setHedaer and initializeView because both look up
        // views.
        setContentView(R.layout.lyt_formthirteen_details);
        setHedaer();
        // initializeView creates sessionManager, so it must run before the isLoggedIn check below.
        initializeView();

        if (Build.VERSION.SDK_INT >= 24) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A logged-out session goes straight to login and closes this screen, so no listeners are
        // set and no request is sent.
        if (!sessionManager.isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            header1.setOnClickListener(this);
            header2.setOnClickListener(this);
            header3.setOnClickListener(this);
            // The permission request does not block loading; the details request is sent whether
            // or not write access is granted.
            if (!checkPermission()) {
                requestPermission();
            }

            Bundle b = getIntent().getExtras();
            Intent in = getIntent();
            // Without extras nothing is requested and the sections keep the layout's initial
            // content.
            if (b != null) {
                String encF13ReqId = b.getString("encF13ReqId");
                ctrNo = b.getString("cntrNo");
                getDataFromServer(encF13ReqId);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result is only logged; a denial changes no state here.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // grantResults can be empty when the request is interrupted, and the length check
                // treats that as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("value", "Permission Granted, Now you can use local drive .");
                } else {
                    Log.e("value", "Permission Denied, You cannot use local drive .");
                }
                break;
        }
    }


    private boolean checkPermission() {
        // Below API 23 runtime permissions are granted at install, so this returns true there.
        int result = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }


    private void requestPermission() {
        // When the system says a rationale should be shown, only the toast appears and no request
        // is made, so the user has to grant the permission in settings. Otherwise the system
        // dialog is requested and its answer reaches onRequestPermissionsResult.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Sends the login id, auth number and encrypted request id to the details endpoint and, on
     * status 1, stores the result in form13 and renders it. It reuses the shared progressDialog
     * field, so initializeView must have run first.
     */
    private void getDataFromServer(final String encF13ReqId) {


        // onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker
        // thread, with the URL passed to execute arriving as urls[0].
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {
                progressDialog.setMessage("Loading..");
                // Not cancelable by back or touch, so the dialog stays until onPostExecute
                // dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {

                // A JSONException here is only printed; the body is still sent with whatever keys
                // were added before it.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.accumulate("loginId", sessionManager.getLoginId());
                    jsonObject.accumulate("authNo", sessionManager.getAuthNo());
                    jsonObject.accumulate("encF13ReqId", encF13ReqId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String paramString = jsonObject.toString();

                // Returns the raw response text, which onPostExecute parses.
                return webserviceTask.getWEbserviceResult(urls[0], paramString);
            }

            @Override
            protected void onPostExecute(String serverResponse) {
                Log.e("FORM13 Details Result", ":" + serverResponse);

                try {
                    // Dismissed first inside the try, so the dialog closes even if parsing fails.
                    // A null or non-JSON response lands in the catch blocks and the user is shown
                    // a short message.
                    progressDialog.dismiss();
                    JSONObject jsonObject = new JSONObject(serverResponse);
                    // getInt throws JSONException when status is missing or not a number, which
                    // falls to the catch below.
                    if (jsonObject.getInt("status") == 1) {
                        // The whole response object goes to Form13, which supplies the getters
                        // setData reads.
                        form13 = new Form13(jsonObject);
                        setData();
                    } else {

                        // getString throws when msg is missing, so that case also ends in the
                        // generic error toast.
                        String msg = jsonObject.getString("msg");
                        Toast.makeText(FormThirteenDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(FormThirteenDetailsActivity.this, "Unable to load details", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(FormThirteenDetailsActivity.this, "Unable to load details", Toast.LENGTH_SHORT).show();
                }
            }
        }
        // The URL is the base address joined with the details path from Config.
        new HttpAsyncTask().execute(Config.URLMAIN + Config.URLFORM13DETAILS);


    }

    /**
     * Fills the detail fields from form13, then appends one row per container to section2 and one
     * row per attachment to section3, or a Data not found line when a list is empty. Each call
     * appends; it runs once per successful details response. Any exception thrown here reaches the
     * catch in the caller's onPostExecute and shows the load error toast.
     */
    private void setData() {
        // Logs a custom analytics event with the login id each time details are shown.
        Answers.getInstance().logCustom(new CustomEvent( "FORM13 DETAILS" )
                .putCustomAttribute( "username", sessionManager.getLoginId() ) );

        TextView txtBookingNo = (TextView) findViewById(R.id.txt_booking_no);
        txtBookingNo.setText(form13.getBookingNo());

        TextView txtFpod = (TextView) findViewById(R.id.txt_fpod);
        txtFpod.setText(form13.getFpodNm());

        TextView txtOdexRef = (TextView) findViewById(R.id.txt_odex_ref_no);
        txtOdexRef.setText(form13.getOdexRefNo());

        TextView txtCntr = (TextView) findViewById(R.id.txt_container);
        // This field is filled from the intent extra, not from form13.
        txtCntr.setText(ctrNo);

        TextView txtBnfNm = (TextView) findViewById(R.id.txt_ship_name);
        txtBnfNm.setText(form13.getBnfNm());

        TextView txtShippingInst = (TextView) findViewById(R.id.txt_shipping_inst_no);
        txtShippingInst.setText(form13.getShippingInstNo());

        TextView txtLoc = (TextView) findViewById(R.id.txt_loc);
        txtLoc.setText(form13.getLocNm());

        TextView txtVesselName = (TextView) findViewById(R.id.txt_vessel_name);
        txtVesselName.setText(form13.getVesselName());

        TextView txtViaNo = (TextView) findViewById(R.id.txt_via_no);
        txtViaNo.setText(form13.getViaNo());

        TextView txtTermnl = (TextView) findViewById(R.id.txt_terminal);
        txtTermnl.setText(form13.getTerminal());

        TextView txtSrvc = (TextView) findViewById(R.id.txt_service);
        txtSrvc.setText(form13.getService());

        TextView txtPod = (TextView) findViewById(R.id.txt_pod);
        // Shown as code and name joined by a dash, e.g. pod X and name Y give "X - Y"; a null part
        // appears as the text null through string concatenation.
        txtPod.setText(form13.getPod()+" - "+form13.getPodNm());

        TextView txtCrgTp = (TextView) findViewById(R.id.txt_cargo_type);
        txtCrgTp.setText(form13.getCargoType());

        TextView txtOrgnNm = (TextView) findViewById(R.id.txt_origin);
        txtOrgnNm.setText(form13.getOriginNm());

        TextView txtCntrStsNm = (TextView) findViewById(R.id.txt_containerStatus);
        txtCntrStsNm.setText(form13.getCntrStatusNm());

        TextView txtMobNo = (TextView) findViewById(R.id.txt_mobile);
        txtMobNo.setText(form13.getMobileNo());

        TextView txtcfs = (TextView) findViewById(R.id.txt_cfs);
        txtcfs.setText(form13.getCfsNm());

        TextView txtTerLoginId = (TextView) findViewById(R.id.txt_terminal_login_id);
        txtTerLoginId.setText(form13.getTerminalLoginId());

        TextView txtIssueTo = (TextView) findViewById(R.id.issue_to);
        txtIssueTo.setText(form13.getIssueTo());

        TextView txtShipprNm = (TextView) findViewById(R.id.txt_shipper_name);
        txtShipprNm.setText(form13.getShipperName());

        TextView txtChaNo = (TextView) findViewById(R.id.txt_cha_no);
        txtChaNo.setText(form13.getChaNo());

        TextView txtChaNm = (TextView) findViewById(R.id.txt_cha_name);
        txtChaNm.setText(form13.getChaName());


   /*More container details*/
        LinearLayout lyt_main = (LinearLayout) findViewById(R.id.section2);

        if (form13.getContainerArray().size() > 0) {
            // pos counts rows from 1 to find the last one; index counts from 0 and is stored as
            // the arrow's tag.
            int pos = 0;
            int index=0;
            for (final Container c : form13.getContainerArray()) {
                pos++;
                LayoutInflater layoutInflater = LayoutInflater.from(FormThirteenDetailsActivity.this);
                // Inflating with a null parent drops the row root's layout attributes, so addView
                // gives the row the parent's default parameters.
                final View row = layoutInflater.inflate(R.layout.cntr_details_row, null);

                TextView t1 = (TextView) row.findViewById(R.id.tv2);
                t1.setText(c.getContainerNo());

                TextView t2 = (TextView) row.findViewById(R.id.tv3);
                t2.setText(c.getSize());


                TextView t4 = (TextView) row.findViewById(R.id.tv4);
                t4.setText(c.getStatus());


                View view = row.findViewById(R.id.view1);
                // Only the last row hides its divider, e.g. with three containers pos reaches 3 on
                // the third row and that divider is gone.
                if (pos == form13.getContainerArray().size()) {
                    view.setVisibility(View.GONE);
                }

                ImageView imgNext = (ImageView) row.findViewById(R.id.img_next);

                imgNext.setTag(index);
                // The listener captures this row's Container c, so each arrow opens the container
                // screen for its own entry whatever the tag holds.
                imgNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(FormThirteenDetailsActivity.this, FormThirteenContainerActivity.class);
                        // The Container is passed to FormThirteenContainerActivity under the
                        // form13Obj key.
                        intent.putExtra("form13Obj",c);
                        startActivity(intent);
                    }
                });
                lyt_main.addView(row);

                index++;
            }
        }else{
            // For an empty list a single gray 16sp line reading Data not found is added instead of
            // rows.
            LinearLayout lyt_section2 = (LinearLayout) findViewById(R.id.section2);
            {
                LinearLayout parent = new LinearLayout(FormThirteenDetailsActivity.this);
                LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 4);
                parent.setLayoutParams(l);
                parent.setOrientation(LinearLayout.HORIZONTAL);


                TextView text = new TextView(FormThirteenDetailsActivity.this);
                LinearLayout.LayoutParams gridTextparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                text.setLayoutParams(gridTextparam);
                text.setTextSize(16);
                text.setTextColor(Color.GRAY);
                text.setText("Data not found");

                parent.addView(text);

                lyt_section2.addView(parent);

            }
        }

        // Same pattern as the containers: rows go into section3 and the last row hides its
        // divider.
        if (form13.getTachmentsArray().size() > 0) {
            LinearLayout lyt_doc = (LinearLayout) findViewById(R.id.section3);
            int pos = 0;
            for (final Attachment attachemnt  : form13.getTachmentsArray()) {
                pos++;
                LayoutInflater layoutInflater = LayoutInflater.from(FormThirteenDetailsActivity.this);
                final View row = layoutInflater.inflate(R.layout.document_row, null);

                TextView t1 = (TextView) row.findViewById(R.id.tv2);
                TextView t3 = (TextView) row.findViewById(R.id.tv3);

                String name = null;
                // Maps the server's document codes to display labels; an unknown code leaves name
                // null, so the label shows empty. Switching on a null name throws
                // NullPointerException, which ends setData and shows the load error toast.
                switch (attachemnt.getName()){
                    case "CLN_CRTFCT":
                        name = "Cleaning certificate";
                        break;
                    case "CNTNR_LOAD_PLAN":
                        name = "Container Load Plan";
                        break;

                    case "CUSTOMS_EXAM_REPORT":
                        name = "Customs Examination Report";
                        break;

                    case "DLVRY_ORDER":
                        name = "Delivery Order";
                        break;

                    case "DG_DCLRTION":
                        name = "DG Declaration";
                        break;

                    case "INVOICE":
                        name = "Invoice";
                        break;

                    case "PACK_LIST":
                        name = "Packing List";
                        break;

                    case "SHIP_BILL":
                        name = "Shipping Bill";
                        break;

                    case "VGM_ANXR1":
                        name = "VGM-Annexure 1";
                        break;
                }


                t1.setText(name);

                // The file name is both the visible link text and the name the file is saved and
                // looked up under.
                t3.setText(attachemnt.getFile());

                View view = row.findViewById(R.id.view1);
                if (pos == form13.getTachmentsArray().size()) {
                    view.setVisibility(View.GONE);
                }

                // Tapping the file name downloads it by attachment id and saves it under that
                // name.
                t3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downloadPdf(attachemnt.getId(),attachemnt.getFile());
                    }
                });
                ImageView img_share = (ImageView) row.findViewById(R.id.img_share);
                img_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sharing needs a file that downloadPdf has already saved; the path is
                        // rebuilt from the same folder and file name.
                        Intent share = new Intent(Intent.ACTION_SEND);
                        String filepath = Environment.getExternalStorageDirectory()
                                + "/odex/"+attachemnt.getFile();
                        File f = new File(filepath);
                        File odexFolder = new File(Environment.getExternalStorageDirectory()
                                + "/odex/");
                        // The file must exist and its canonical path must lie inside the folder,
                        // so a name that resolves elsewhere counts as not downloaded.
                        if(f.exists() && isInFolder(odexFolder, f)) {
                            share.setType("application/pdf");
                            share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + filepath));
                            share.putExtra(Intent.EXTRA_SUBJECT, "Sharing File...");
                            share.putExtra(Intent.EXTRA_TEXT, "Sharing File...");

                            // The chooser lets the user pick the receiving app each time.
                            startActivity(Intent.createChooser(share, "Share File"));
                        }else{
                            Toast.makeText(FormThirteenDetailsActivity.this, "Please download the file first", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                lyt_doc.addView(row);
            }

        }else{
            // Same Data not found line as for containers, added to section3.
            LinearLayout lyt_section3 = (LinearLayout) findViewById(R.id.section3);
            {
                LinearLayout parent = new LinearLayout(FormThirteenDetailsActivity.this);
                LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 4);
                parent.setLayoutParams(l);
                parent.setOrientation(LinearLayout.HORIZONTAL);


                TextView text = new TextView(FormThirteenDetailsActivity.this);
                LinearLayout.LayoutParams gridTextparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                text.setLayoutParams(gridTextparam);
                text.setTextSize(16);
                text.setTextColor(Color.GRAY);
                text.setText("Data not found");

                parent.addView(text);

                lyt_section3.addView(parent);

            }
        }
    }
    /*Downlad Pdf*/
    private void downloadPdf(final String encId, final String name) {


        // Fetches one attachment by its encrypted id, writes the returned data to a file named
        // after the attachment in the download folder and opens it. It keeps its own
        // ProgressDialog, so a download never touches the shared dialog of the details request.
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                // A fresh dialog for each task, so every download dismisses only its own.
                progressDialog = new ProgressDialog(FormThirteenDetailsActivity.this);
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
                    // Unlike the details request, the id is sent under the key encId.
                    jsonObject.put("encId", encId);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String paramString = jsonObject.toString();
                Log.e("input urls[0] ", ":" + urls[0]);

                return webserviceTask.getWEbserviceResult(urls[0], paramString);
            }

            @Override
            protected void onPostExecute(String serverResponse) {
                Log.e("download details", ":" + serverResponse);
                // Dismissed before parsing, so the dialog closes on every outcome.
                progressDialog.dismiss();

                try {
                    JSONObject jsonObject = new JSONObject(serverResponse);
                    // Status 1 means the data field holds the file content; any other status shows
                    // the server's msg.
                    if (Integer.valueOf(jsonObject.getInt("status")) == 1) {
                        String encoded = jsonObject.getString("data");


                        File folder = new File(Environment.getExternalStorageDirectory().toString() + "/odex/");
                        // Holds the target file: the attachment's file name inside the folder.
                        File wallpaperDirectory = new File(folder, name);
                        if (!folder.exists()) {
                            // The mkdirs result is not checked. If the folder cannot be created,
                            // FileOutputStream throws FileNotFoundException, which is printed
                            // and reported to the user.
                            folder.mkdirs();
                        }
                        // Rejects names that resolve outside the folder, e.g. a name of ../x.pdf
                        // canonicalizes to the folder's parent, so nothing is written and File not
                        // found is shown.
                        if (!isInFolder(folder, wallpaperDirectory)) {
                            Toast.makeText(FormThirteenDetailsActivity.this, "File not found", Toast.LENGTH_LONG).show();
                            return;
                        }

                        // ISO-8859-1 maps each char from 0 to 255 to one byte of the same value,
                        // so the string's chars become the file's bytes one for one; chars above
                        // 255 become question marks.
                        byte[] pdfAsBytes = encoded.getBytes("ISO-8859-1");
                        FileOutputStream fos = new FileOutputStream(wallpaperDirectory);

                        // The finally closes the stream even when write or flush throws, and the
                        // IOException still reaches the catch below.
                        try {
                            fos.write(pdfAsBytes);
                            fos.flush();
                        } finally {
                            fos.close();
                        }
                        // Only reached after the write has completed and the stream is closed.
                        Utils.openFile(FormThirteenDetailsActivity.this, wallpaperDirectory);


                    } else {
                        String msg = jsonObject.getString("msg");
                        // getString turns a JSON null into the text null, so that text counts as
                        // no message and a generic line is shown.
                        if (msg != null && !msg.equals("null")) {
                            Toast.makeText(FormThirteenDetailsActivity.this, msg, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(FormThirteenDetailsActivity.this, "File not found", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    // A malformed response is only printed; no toast is shown for it.
                    e.printStackTrace();
                } catch (FileNotFoundException e) {
                    // FileNotFoundException is a subclass of IOException and is caught first; both
                    // show the same save error.
                    e.printStackTrace();
                    Toast.makeText(FormThirteenDetailsActivity.this, "Unable to save the file", Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(FormThirteenDetailsActivity.this, "Unable to save the file", Toast.LENGTH_LONG).show();
                }


            }
        }
        // The URL is the base address plus the download path from Config.
        new HttpAsyncTask().execute(Config.URLMAIN + Config.URLDOWNLOAD);
    }

    /**
     * Reports whether file lies strictly under folder once both are canonical, which resolves
     * dot-dot parts and symbolic links. The appended separator stops a sibling with the same
     * prefix from passing, e.g. folder base/dl gives base/dl/, so base/dl2/a.pdf fails while
     * base/dl/a.pdf passes. If either path cannot be resolved, the IOException yields false and
     * the file counts as outside.
     */
    private static boolean isInFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * Replaces the action bar title with the custom toolbar layout, sets its title text and hides
     * its notification icon; the Up button enabled here is handled in onOptionsItemSelected.
     */
    private void setHedaer() {
        getSupportActionBar().setHomeButtonEnabled(true);      // Enable Home Button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //Enable Up Button
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary))); //set custom ActionBar Background

        //Set Custom View
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        View view = getSupportActionBar().getCustomView();
        titleView = (TextView) view.findViewById(R.id.titleOfActionBar);
        titleView.setText("eForm-13 Details");
        logout = (ImageView) view.findViewById(R.id.notification);
        // Hidden only when visible; either way it ends up gone.
        if (logout.getVisibility() == View.VISIBLE) {
            logout.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the headers and sections and creates the shared dialog, session and web service
     * helper that the rest of the activity reads.
     */
    private void initializeView() {
        header1 = (TextView) findViewById(R.id.header1);
        header2 = (TextView) findViewById(R.id.header2);
        header3 = (TextView) findViewById(R.id.header3);

        section1 = (LinearLayout) findViewById(R.id.section1);
        section2 = (LinearLayout) findViewById(R.id.section2);
        section3 = (LinearLayout) findViewById(R.id.section3);

        progressDialog = new ProgressDialog(this);
        sessionManager = new SessionManager(this);
        webserviceTask = new WebserviceTask();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header1:

                if(section1.getVisibility() == View.VISIBLE){
                    header1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);
                    section1.setVisibility(View.GONE);
                    header1.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header2.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header3.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                }else{
                    header1.setBackgroundColor(Color.parseColor(getString(R.string.dark_blue)));
                    header2.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header3.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_minus_white, 0);
                    section1.setVisibility(View.VISIBLE);
                    section2.setVisibility(View.GONE);
                    header2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);
                    section3.setVisibility(View.GONE);
                    header3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);
                }
                break;

            case R.id.header2:
                if(section2.getVisibility() == View.VISIBLE){
                    header2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);
                    section2.setVisibility(View.GONE);
                    header1.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header2.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header3.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                }else{
                    header2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_minus_white, 0);
                    section2.setVisibility(View.VISIBLE);
                    section1.setVisibility(View.GONE);
                    header1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);
                    section3.setVisibility(View.GONE);
                    header3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);
                    header1.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header2.setBackgroundColor(Color.parseColor(getString(R.string.dark_blue)));
                    header3.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                }
                break;
            case R.id.header3:
                if(section3.getVisibility() == View.VISIBLE){
                    header3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);
                    section3.setVisibility(View.GONE);
                    header1.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header2.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header3.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                }else{
                    header3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_minus_white, 0);
                    section3.setVisibility(View.VISIBLE);
                    section2.setVisibility(View.GONE);
                    header2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);
                    section1.setVisibility(View.GONE);
                    header1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);
                    header1.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header2.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header3.setBackgroundColor(Color.parseColor(getString(R.string.dark_blue)));
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and on every return to the screen. Checks run only for an intent
        // with a cmpId extra. A cmpId that differs, ignoring case, from the session's PYR id
        // offers re-login. Otherwise a differing locId extra offers a location switch, and a
        // matching or absent one sets locId from the session.
        super.onResume();

        if(sessionManager.isLoggedIn()) {
            if (getIntent().getStringExtra("cmpId") != null) {
                Log.d("selectedCompanyName", sessionManager.getSelectedCompanyName());
                Log.d("selectedCompanyId", sessionManager.getSelectedCompanyId());
                Log.d("selectedLocationName", sessionManager.getSelectedLocationName());
                Log.d("selectedLocationId", sessionManager.getSelectedLocationId());
                Log.d("pyrId", sessionManager.getPYRId());
                Log.d("userType", sessionManager.getUserTpe());
                Log.d("compTp", sessionManager.getcompTpe());
                Log.d("cmpId",getIntent().getStringExtra("cmpId"));

                if (!sessionManager.getPYRId().equalsIgnoreCase(getIntent().getStringExtra("cmpId"))) {
                    changeCompanyDialog();
                } else {

                    if(getIntent().getStringExtra("locId")!=null) {
                        if (!sessionManager.getSelectedLocationId().equalsIgnoreCase(getIntent().getStringExtra("locId"))) {
                            // Yes only sets locId and leaves the session as it was, so the same
                            // mismatch brings this dialog back on the next resume.
                            changeLocationDialog("Location Mismatch","Do you want change the Location to "+getIntent().getStringExtra("locNm")
                                    +" to see details ?\nNOTE: Any unsaved data will be lost.");
                        } else {
                            locId = sessionManager.getSelectedLocationId();
                        }
                    }else{
                        locId = sessionManager.getSelectedLocationId();
                    }
                }
            }
        }
    }

    /**
     * Shows a Yes/No dialog; Yes adopts the intent's locId, No leaves locId unchanged.
     */
    private void changeLocationDialog(String title1,String messahe1) {
        AlertDialog alertDialog = new AlertDialog.Builder(FormThirteenDetailsActivity.this)
                .setMessage(messahe1)
                .setTitle(title1)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        locId = getIntent().getStringExtra("locId");
                        dialog.cancel();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();

    }

    /**
     * Yes clears the login flag before opening LoginActivity and finishing, so the user must sign
     * in again; No only closes the dialog and keeps this screen.
     */
    private void changeCompanyDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(FormThirteenDetailsActivity.this)
                .setMessage("To view the details of the Notification,please change the company/location by Re-login. Do you wish to continue? \nNote: Any unsaved data will be lost")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sessionManager.setLogin(false);
                        Intent intent = new Intent(FormThirteenDetailsActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
