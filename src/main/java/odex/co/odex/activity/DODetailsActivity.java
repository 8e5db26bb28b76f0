/*
 * Shows one delivery-order record, passed in under the "DOObj" extra. It fills fixed text fields
 * and builds attachment and container rows in three collapsible sections. onCreate sets up the
 * action bar, asks for external storage write access and reads the record. initializeView then
 * binds the views and creates the session and web service helpers before setData fills them, so
 * that order must hold. Tapping an attachment name runs downloadPdf, which fetches the file in the
 * background, writes it under the odex folder of external storage and opens it; the share icon
 * sends that saved copy. onClick makes the section headers behave as an accordion.
 */
package odex.co.odex.activity;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;

import odex.co.odex.R;
import odex.co.odex.model.BLDOVoList;
import odex.co.odex.model.BlAttDtlsVoList;
import odex.co.odex.model.BlCntDtlsVoList;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.Config;
import odex.co.odex.utility.Utils;
import odex.co.odex.utility.WebserviceTask;

import org.json.JSONException;
import org.json.JSONObject;

public class DODetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView logout;
    private TextView titleView;
    /**
     * The record shown on this screen, read from the launching intent in onCreate. setData reads
     * every field and both lists from it, so it must be set before setData runs.
     */
    private BLDOVoList temp;
    /**
     * Created in initializeView, like webserviceTask below. downloadPdf reads the login id and
     * auth number from it and sends its request through webserviceTask, so neither may be used
     * before initializeView.
     */
    private SessionManager sessionManager;
    private WebserviceTask webserviceTask;
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult; results with
     * any other code fall through the switch untouched.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Each header toggles the section with the same number in onClick. In setData, section2
     * receives the container rows and section3 the attachment rows.
     */
    private TextView header1, header2, header3;
    private LinearLayout section1, section2, section3;
    private String cfsNm;
    private TextView txt_do_no,txt_do_date,txt_valid_till,txt_igm_no,txt_item_no,txt_cfs,txt_empty_yard,txt_status;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_do_details);
        setHeader();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // allow sharing downloaded files through file:// URIs
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The permission answer arrives later in onRequestPermissionsResult; onCreate does not
        // wait for it and goes on filling the screen.
        if (!checkPermission()) {
            requestPermission();
        }
         Intent intent = getIntent();
         // The extras bundle must hold a serializable record under "DOObj"; the cast expects a
         // BLDOVoList.
         temp = (BLDOVoList) intent.getExtras().getSerializable("DOObj");
         cfsNm=intent.getExtras().getString("cfsNm");
        // initializeView must come first because setData writes into the text views it looks up.
        initializeView();
        setData();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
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
    /**
     * True only when WRITE_EXTERNAL_STORAGE is already granted to this app.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(DODetailsActivity.this, WRITE_EXTERNAL_STORAGE);

        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;

        } else {
            return false;
        }
    }
    private void requestPermission() {

        // When the system reports that a rationale should be shown, only the toast appears and no
        // request dialog opens, so the user must then grant the permission from the app settings.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
        } else {

            ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);

        }
    }
    /**
     * Swaps the default title for the custom toolbar layout with the white "DO Details" text and
     * hides its notification icon. The up arrow enabled here is handled in onOptionsItemSelected.
     */
    private void setHeader() {
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        titleView = getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
        titleView.setText("DO Details");
        titleView.setTextColor(Color.WHITE);
        logout = getSupportActionBar().getCustomView().findViewById(R.id.notification);
        if (logout.getVisibility() == View.VISIBLE) {
            logout.setVisibility(View.GONE);
        }
    }
    /**
     * Fills the eight summary fields straight from the record, then appends one inflated row per
     * attachment to section3 and one per container to section2. An empty list gets a single grey
     * "Data not found" line instead. Rows are only ever appended, so each call adds a fresh set.
     */
    private void setData() {
        txt_do_no.setText(temp.getDoNo());
        txt_do_date.setText(temp.getDoDt());
        txt_valid_till.setText(temp.getValidTill());
        txt_igm_no.setText(temp.getIgmNo());
        txt_item_no.setText(temp.getItemNo());
        txt_cfs.setText(temp.getCfsCode());
        txt_empty_yard.setText(temp.getEmaptyCardNm());
        txt_status.setText(temp.getDoStatus());

        if (temp.getBlAttDtlsVoList().size()>0) {
            LinearLayout linearLayout = findViewById(R.id.section3);
            // cnt is 1-based and finds the last row; cnt1 is 0-based and is stored as the share
            // icon's tag. With three attachments the rows get tags 0, 1 and 2, and on the third
            // row cnt equals 3, the list size, so that row's divider view1 is hidden.
            int cnt=0;
            int cnt1=0;
            for (final BlAttDtlsVoList attachemnt:temp.getBlAttDtlsVoList()) {
                cnt++;
                LayoutInflater inflater = LayoutInflater.from(DODetailsActivity.this);
                // Inflating with a null parent drops the row's root layout params until addView
                // gives it the section's defaults; the lint warning for this is suppressed.
                @SuppressLint("InflateParams") View docs_row = inflater.inflate(R.layout.document_row, null);
                TextView tv1 = docs_row.findViewById(R.id.tv2);
                TextView tv2 = docs_row.findViewById(R.id.tv3);
                tv1.setText(attachemnt.getAttTitle());
                tv2.setText(attachemnt.getAttNm());
                View v2 = docs_row.findViewById(R.id.view1);
                if (cnt == temp.getBlAttDtlsVoList().size()) {
                    v2.setVisibility(View.GONE);
                }
                // Downloads by the attachment's encrypted id and saves the file under its
                // attachment name.
                tv2.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        downloadPdf(attachemnt.getEncAttDtlsId(),attachemnt.getAttNm());
                    }
                });
                ImageView img_share = docs_row.findViewById(R.id.img_share);
                img_share.setTag(cnt1);
                // Works only on a copy already saved by downloadPdf. The path is rebuilt from the
                // attachment name under the odex folder, and the chooser opens only when that path
                // resolves inside the folder and the file exists; otherwise the user is told to
                // download first.
                img_share.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent i = new Intent(android.content.Intent.ACTION_SEND);
                        String filePath=Environment.getExternalStorageDirectory()+"/odex/"+attachemnt.getAttNm();
                        File yourFile = new File(filePath);
                        File odexFolder = new File(Environment.getExternalStorageDirectory(), "odex");
                        if (isInsideFolder(odexFolder, yourFile) && yourFile.exists()) {
                            i.setType("application/pdf");
                            Uri path = Uri.parse("file://" +filePath);
                            i.putExtra(Intent.EXTRA_STREAM, path);
                            i.putExtra(Intent.EXTRA_SUBJECT, "Sharing File...");
                            i.putExtra(Intent.EXTRA_TEXT, "Sharing File...");
                            startActivity(Intent.createChooser(i, "Share File"));
                        }else {
                            Toast.makeText(DODetailsActivity.this,"Please download the file first",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                linearLayout.addView(docs_row);
                cnt1++;
            }
        }else {
            // The placeholder is built in code rather than inflated: a full-width container
            // holding a 16sp grey "Data not found" text.
            LinearLayout linearLayout = findViewById(R.id.section3);
            LinearLayout linearLayoutN = new LinearLayout(DODetailsActivity.this);
            linearLayoutN.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 4f));
            linearLayoutN.setOrientation(LinearLayout.HORIZONTAL);
            TextView txt1N = new TextView(DODetailsActivity.this);
            txt1N.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            txt1N.setTextSize(16);
            txt1N.setTextColor(Color.GRAY);
            txt1N.setText("Data not found");
            linearLayoutN.addView(txt1N);
            linearLayout.addView(linearLayoutN);
        }
        if (temp.getBlCntDtlsVoList().size()>0){
            LinearLayout linearLayout2 = findViewById(R.id.section2);
            int cnt=0;
            // Same last-row divider rule as the attachments: with two containers, the second row
            // has cnt 2 and its divider is hidden. Container rows get no click handling.
            for (final BlCntDtlsVoList cnts:temp.getBlCntDtlsVoList()) {
                cnt++;
                LayoutInflater inflater2 = LayoutInflater.from(DODetailsActivity.this);
                @SuppressLint("InflateParams") View docs_row2 = inflater2.inflate(R.layout.inv_cntr_row, null);
                TextView tv1 = docs_row2.findViewById(R.id.tv2);
                TextView tv2 = docs_row2.findViewById(R.id.tv3);
                TextView tv3 = docs_row2.findViewById(R.id.tv4);
                tv1.setText(cnts.getCntNo());
                tv2.setText(cnts.getCntSize());
                tv3.setText(cnts.getValidTill());
                View v2 = docs_row2.findViewById(R.id.view1);
                if (cnt == temp.getBlCntDtlsVoList().size()) {
                    v2.setVisibility(View.GONE);
                }
                linearLayout2.addView(docs_row2);
            }
        }else {
            // Same placeholder as the attachment section, placed in section2; the container's
            // orientation stays at the LinearLayout default.
            LinearLayout linearLayout = findViewById(R.id.section2);
            LinearLayout linearLayoutN = new LinearLayout(DODetailsActivity.this);
            linearLayoutN.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 4f));
            TextView txt1N = new TextView(DODetailsActivity.this);
            txt1N.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            txt1N.setTextSize(16);
            txt1N.setTextColor(Color.GRAY);
            txt1N.setText("Data not found");
            linearLayoutN.addView(txt1N);
            linearLayout.addView(linearLayoutN);
        }


    }
    /**
     * Runs a one-off background task. It builds a JSON body with the session's login id, auth
     * number and the attachment's encrypted id, and sends it to the download URL through
     * WebserviceTask. Back on the main thread it writes the response's "data" string to
     * odex/attName on external storage and opens it with Utils.openFile.
     */
    private void downloadPdf(final String encAttDtlsId,final String attName){

        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                // A non-cancellable dialog blocks the screen while the request runs; onPostExecute
                // dismisses it first, whatever the result.
                progressDialog = new ProgressDialog(DODetailsActivity.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }


            @Override
            protected String doInBackground(String... urls) {


                JSONObject jsonLogin = new JSONObject();

                    // A JSONException here is only logged, and the request is still sent with the
                    // keys added so far.
                    try {
                        jsonLogin.put("loginId", sessionManager.getLoginId());
                        jsonLogin.put("authNo", sessionManager.getAuthNo());
                        jsonLogin.put("encId",encAttDtlsId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                String json = jsonLogin.toString();
                Log.e("input urls[0] ",":"+urls[0]);
                // urls[0] is the single URL passed to execute at the end of downloadPdf.
                return webserviceTask.getWEbserviceResult(urls[0], json);
            }


            @Override
            protected void onPostExecute(String result) {
                Log.e("download details", ":" + result);
                progressDialog.dismiss();
                String data;
                try {
                    // A response that is not valid JSON, or lacks a "data" key, lands in the
                    // JSONException handler, which shows "Unable to download the file". File
                    // errors after this point are only logged and show the user nothing.
                    JSONObject jsonObject=new JSONObject(result);
                    data=jsonObject.getString("data");
                    String path = Environment.getExternalStorageDirectory() + "/odex/";
                    File destination = new File(path);
                    File files = new File(destination, attName);
                    // Checks the target against the odex folder. If attName leads outside it, for
                    // example "../a.pdf" resolving to the storage root, nothing is written and no
                    // message is shown.
                    if (!isInsideFolder(destination, files)) {
                        return;
                    }
                    // The folder is created on first download, and only after the path check has
                    // passed.
                    if (!destination.exists()) {
                        destination.mkdirs();
                    }
                    // ISO-8859-1 turns each character from 0 to 255 into one byte of the same
                    // value, so a string of n such characters becomes exactly n bytes, and those
                    // bytes are what the file receives.
                    byte[] pdfAsBytes = data.getBytes("ISO-8859-1");
                    // The stream is closed in finally, so the handle is released even if write or
                    // flush throws. An existing file with the same name is overwritten.
                    OutputStream os = new FileOutputStream(files);
                    try {
                        os.write(pdfAsBytes);
                        os.flush();
                    } finally {
                        os.close();
                    }
                    // Opens the saved copy; the share icon later looks for this same path.
                    Utils.openFile(DODetailsActivity.this,files);

                }catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(DODetailsActivity.this,"Unable to download the file",Toast.LENGTH_SHORT).show();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask();
        httpAsyncTask.execute(Config.URLMAIN + Config.URLDOWNLOAD);
    }

    /**
     * Compares canonical paths, which resolve "..", "." and symbolic links, so the test is on the
     * real location. The separator added to the base stops a sibling with a longer name from
     * passing. For folder /sdcard/odex, /sdcard/odex2/a.pdf does not start with "/sdcard/odex/"
     * and gives false, while /sdcard/odex/a.pdf gives true. The folder itself, or a path that
     * cannot be resolved, gives false.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * Creates the session and web service helpers and binds all views. Each header gets this
     * activity as its click listener, so onClick can switch on the view id.
     */
    private void initializeView() {
        sessionManager=new SessionManager(DODetailsActivity.this);
        webserviceTask = new WebserviceTask();
        txt_do_no =findViewById(R.id.txt_do_no);
        txt_do_date=findViewById(R.id.txt_do_date);
        txt_valid_till=findViewById(R.id.txt_valid_till);
        txt_igm_no=findViewById(R.id.txt_igm_no);
        txt_item_no=findViewById(R.id.txt_item_no);
        txt_cfs=findViewById(R.id.txt_cfs);
        txt_empty_yard=findViewById(R.id.txt_empty_yard);
        txt_status=findViewById(R.id.txt_status);

        header1 = (TextView) findViewById(R.id.header1);
        section1 = findViewById(R.id.section1);
        header1.setOnClickListener(this);
        header2 = (TextView) findViewById(R.id.header2);
        section2 = findViewById(R.id.section2);
        header2.setOnClickListener(this);
        header3 = (TextView) findViewById(R.id.header3);
        section3 = findViewById(R.id.section3);
        header3.setOnClickListener(this);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow enabled in setHeader acts like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Opening a section hides the other two, gives its header dark blue with a minus icon, and
     * resets the other headers to light blue with a plus icon. Closing the open section only swaps
     * its own icon and returns all three headers to light blue. After a tap that opens a section,
     * it is the only one visible.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header1:
                if (section1.getVisibility() == View.VISIBLE) {
                    header1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);
                    section1.setVisibility(View.GONE);
                    // Colours come from string resources parsed at runtime, so they must be in a
                    // form Color.parseColor accepts, such as "#RRGGBB".
                    header1.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header2.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header3.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                } else {
                    header1.setBackgroundColor(Color.parseColor(getString(R.string.dark_blue)));
                    header2.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header3.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    section1.setVisibility(View.VISIBLE);
                    section2.setVisibility(View.GONE);
                    section3.setVisibility(View.GONE);
                    header1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_minus_white, 0);
                    header2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);
                    header3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);
                }
                break;
            case R.id.header2:
                if (section2.getVisibility() == View.VISIBLE) {
                    header2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);
                    section2.setVisibility(View.GONE);
                    header1.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header2.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header3.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                } else {
                    header2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_minus_white, 0);
                    header1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);
                    header3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);
                    section2.setVisibility(View.VISIBLE);
                    section1.setVisibility(View.GONE);
                    section3.setVisibility(View.GONE);
                    header1.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header2.setBackgroundColor(Color.parseColor(getString(R.string.dark_blue)));
                    header3.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                }
                break;
            case R.id.header3:
                if (section3.getVisibility() == View.VISIBLE) {
                    header3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);
                    section3.setVisibility(View.GONE);
                    header1.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header2.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header3.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                } else {
                    header3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_minus_white, 0);
                    header1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);
                    header2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);
                    section3.setVisibility(View.VISIBLE);
                    section1.setVisibility(View.GONE);
                    section2.setVisibility(View.GONE);
                    header1.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header2.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header3.setBackgroundColor(Color.parseColor(getString(R.string.dark_blue)));
                }
                break;
        }
    }
}
