/*
 * Shows one invoice passed in the intent as an InvInfoVoList under "invObj", with the customer id
 * and liner reference read as strings from the same extras. onCreate fills the detail fields, then
 * builds one row per attachment in section2 and one row per container in section3, or a "Data not
 * found" line when a list is empty. Tapping an attachment name runs downloadPdf, which fetches the
 * file in the background, writes it under the odex folder on external storage and opens it. The
 * share icon only offers a file already written there. The three headers work as an accordion
 * through onClick.
 */
package odex.co.odex.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import odex.co.odex.R;
import odex.co.odex.model.BlAttDtlsVoList;
import odex.co.odex.model.BlCntDtlsVoList;
import odex.co.odex.model.InvInfoVoList;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.Config;
import odex.co.odex.utility.Utils;
import odex.co.odex.utility.WebserviceTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for the three section headers; onClick tells them apart
 * by view id.
 */
public class InvoiceActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView titleView, header1, header2, header3;
    private LinearLayout section1, section2, section3;
    private ImageView logout;
    /**
     * Set once in onCreate from the intent, and read by every detail field and both lists below.
     */
    InvInfoVoList temp;
    SessionManager sessionManager;
    WebserviceTask webserviceTask;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_invoice_details);
        setHeader();

        Intent intent = getIntent();
        sessionManager = new SessionManager(InvoiceActivity.this);
        webserviceTask = new WebserviceTask();
        // Any failure reading the extra, such as a missing bundle or a ClassCastException from
        // another type, is printed and onCreate carries on.
        try {
            temp = (InvInfoVoList) intent.getExtras().getSerializable("invObj");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must run before any header can be tapped, because onClick reads the header and section
        // fields it assigns.
        initializeView();

        ((TextView) findViewById(R.id.txtInv_no)).setText(temp.getInvNo());

        ((TextView) findViewById(R.id.txt_cust_id)).setText(intent.getExtras().getString("customerId"));

        ((TextView) findViewById(R.id.txt_liner_ref_no)).setText(intent.getExtras().getString("linRefNo"));

        ((TextView) findViewById(R.id.txtInv_category)).setText(temp.getInvCategory());

        ((TextView) findViewById(R.id.txtInv_amt)).setText(temp.getTotalInvAmt());

        ((TextView) findViewById(R.id.txtInv_date)).setText(temp.getInvDt());

        ((TextView) findViewById(R.id.txtvalid_till)).setText(temp.getValidTill());

        ((TextView) findViewById(R.id.txtinv_type)).setText(temp.getInvTp());

        ((TextView) findViewById(R.id.txtbill_party)).setText(temp.getBillToParty());

        ((TextView) findViewById(R.id.txt_remarks)).setText(temp.getRemarks());

        ((TextView) findViewById(R.id.txt_status)).setText(temp.getStatus().replace("_", " "));


        // Each attachment becomes one inflated document_row, added to section2 in list order.
        if (temp.getAttDtlsVoList().size() > 0) {

            LinearLayout mLinearLayout = findViewById(R.id.section2);

            // kept across rows: an unknown title shows the previous row's type
            String type = null;

            // counter counts from 1 to find the last row. index counts from 0 and is only stored
            // as the share icon's tag.
            int counter = 0, index = 0;

            for (final BlAttDtlsVoList attachemnt :
                    temp.getAttDtlsVoList()) {

                counter++;

                // Inflated with a null parent, so the row root's layout attributes from XML are
                // not applied, and addView gives it section2's defaults.
                View v = LayoutInflater.from(InvoiceActivity.this).inflate(R.layout.document_row, null);

                TextView tv_type = v.findViewById(R.id.tv2);

                TextView tv_filename = v.findViewById(R.id.tv3);

                // Only four title codes are mapped, and the match is exact and case-sensitive
                // because a string switch compares with equals.
                switch (attachemnt.getAttTitle()) {
                    case "DTNTN_WORK":
                        type = "Detention Worksheet";
                        break;
                    case "DRFT_INV":
                        type = "Draft Invoice";
                        break;
                    case "FIN_INV":
                        type = "Final Invoice";
                        break;
                    case "SUPP_INV":
                        type = "Supplementary Invoice";
                        break;

                }

                tv_type.setText(type);

                tv_filename.setText(attachemnt.getAttNm());

                View view1 = v.findViewById(R.id.view1);

                // The divider is hidden on the last row only. For example, with three attachments
                // counter reaches 3 on the third row and only its view1 is removed.
                if (counter == temp.getAttDtlsVoList().size()) {
                    view1.setVisibility(View.GONE);
                }

                // Each listener captures its own row's attachment, so each name downloads by its
                // own encrypted id and saves under its own file name.
                tv_filename.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        downloadPdf(attachemnt.getEncAttDtlsId(),attachemnt.getAttNm());
                    }
                });

                ImageView btn_share = v.findViewById(R.id.img_share);

                btn_share.setTag(index);

                btn_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent share = new Intent(Intent.ACTION_SEND);
                        // Looks where downloadPdf writes: the attachment name joined to the odex
                        // folder under external storage.
                        String filepath = Environment.getExternalStorageDirectory() + "/odex/" + attachemnt.getAttNm();
                        File file =new File(filepath);
                        // Sharing needs the file to exist and its canonical path to lie inside the
                        // odex folder. A name such as "../x.pdf" fails the check and shows the
                        // download prompt.
                        if (file.exists() && isInsideFolder(new File(Environment.getExternalStorageDirectory(), "odex"), file)) {
                            share.setType("application/pdf");
                            // The file is passed as a content URI from the app's FileProvider,
                            // whose authority is the package name plus ".fileprovider". The
                            // read-permission flag lets the chosen app open it.
                            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(InvoiceActivity.this, getPackageName() + ".fileprovider", file));
                            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            share.putExtra(Intent.EXTRA_SUBJECT, "Sharing File...");
                            share.putExtra(Intent.EXTRA_TEXT, "Sharing File...");

                            // The chooser makes the user pick a target app each time instead of
                            // using a default.
                            startActivity(Intent.createChooser(share, "Share File"));
                        }else{
                            Toast.makeText(InvoiceActivity.this, "Please download the file first", Toast.LENGTH_SHORT).show();
                        }


                    }
                });

                mLinearLayout.addView(v);

                index++;

            }

        } else {
            // With no attachments, section2 gets one horizontal wrapper holding a gray "Data not
            // found" text.
            LinearLayout mLinearLayout = findViewById(R.id.section2);

            LinearLayout la = new LinearLayout(InvoiceActivity.this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 4);
            la.setLayoutParams(params);
            la.setOrientation(LinearLayout.HORIZONTAL);

            TextView tv = new TextView(InvoiceActivity.this);
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            tv.setLayoutParams(params);
            tv.setTextSize(16);
            tv.setTextColor(Color.GRAY);
            tv.setText("Data not found");

            la.addView(tv);

            mLinearLayout.addView(la);
        }

        // Container rows show number, size and valid-till date, and hide the divider on the last
        // row, as section2 does.
        if (temp.getCntDtlsVoList().size() > 0) {

            LinearLayout mLinearLayout = findViewById(R.id.section3);

            int counter = 0;

            for (final BlCntDtlsVoList attachemnt :
                    temp.getCntDtlsVoList()) {

                counter++;

                View v = LayoutInflater.from(InvoiceActivity.this).inflate(R.layout.inv_cntr_row, null);

                TextView tv_type = v.findViewById(R.id.tv2);
                tv_type.setText(attachemnt.getCntNo());

                TextView tv_filename = v.findViewById(R.id.tv3);
                tv_filename.setText(attachemnt.getCntSize());

                TextView tv_date = v.findViewById(R.id.tv4);
                tv_date.setText(attachemnt.getValidTill());

                View view1 = v.findViewById(R.id.view1);

                if (counter == temp.getCntDtlsVoList().size()) {
                    view1.setVisibility(View.GONE);
                }
                mLinearLayout.addView(v);
            }

        } else {
            // Same fallback as section2, but no orientation is set, which leaves LinearLayout's
            // default of horizontal.
            LinearLayout mLinearLayout = findViewById(R.id.section3);

            LinearLayout la = new LinearLayout(InvoiceActivity.this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 4);
            la.setLayoutParams(params);

            TextView tv = new TextView(InvoiceActivity.this);
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            tv.setLayoutParams(params);
            tv.setTextSize(16);
            tv.setTextColor(Color.GRAY);
            tv.setText("Data not found");

            la.addView(tv);

            mLinearLayout.addView(la);
        }
    }

    /**
     * In onClick, header1 toggles section1, header2 section2 and header3 section3. Here the
     * section fields are fetched next to different headers, which has no effect because all six
     * are assigned before any click.
     */
    private void initializeView() {

        header1 = (TextView) findViewById(R.id.header1);
        section2 = (LinearLayout) findViewById(R.id.section2);
        header1.setOnClickListener(this);

        header2 = (TextView) findViewById(R.id.header2);
        section1 = (LinearLayout) findViewById(R.id.section1);
        header2.setOnClickListener(this);

        header3 = (TextView) findViewById(R.id.header3);
        section3 = (LinearLayout) findViewById(R.id.section3);
        header3.setOnClickListener(this);
    }

    /**
     * Posts the login id, auth number and the attachment's encrypted id to the download endpoint.
     * It then writes the reply's data field to odex/attname and opens the file with
     * Utils.openFile. Each call builds its own task and dialog, so two quick taps run two
     * downloads.
     */
    private void downloadPdf(final String encAttDtlsId, final String attname) {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog = null;

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(InvoiceActivity.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();

                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... strings) {

                JSONObject jobjRequest = new JSONObject();
                try {

                    // A flat body, unlike the nested request used elsewhere:
                    // {"loginId":..,"authNo":..,"encId":..}.
                    jobjRequest.put("loginId", sessionManager.getLoginId());
                    jobjRequest.put("authNo", sessionManager.getAuthNo());
                    jobjRequest.put("encId", encAttDtlsId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jsonstr = jobjRequest.toString();
                Log.e("input urls[0] ", ":" + strings[0]);
                String ret = webserviceTask.getWEbserviceResult(strings[0], jsonstr);
                return ret;
            }

            @Override
            protected void onPostExecute(String s) {
                Log.e("download details", ":" + s);
                // Dismissed before parsing, so it closes even when the reply cannot be used.
                progressDialog.dismiss();

                try {
                    JSONObject jobject = new JSONObject(s);
                    String base64 = jobject.getString("data");
                    // The same odex/<attname> path that the share button checks, so a file written
                    // here can be shared afterwards.
                    String sdcard = Environment.getExternalStorageDirectory() + "/odex/";
                    File dirfile = new File(sdcard);
                    File FilePath = new File(dirfile, attname);
                    // mkdirs creates the folder and any missing parents. Its result is not
                    // checked, so a failure appears as FileNotFoundException when the stream
                    // opens.
                    if (!dirfile.exists()) {
                        dirfile.mkdirs();
                    }
                    // Names that resolve outside the folder, such as "../x.pdf", are only logged.
                    // Nothing is written or opened for them.
                    if (!isInsideFolder(dirfile, FilePath)) {
                        Log.e("download details", ":invalid file name " + attname);
                        return;
                    }
                    // The "data" string is written as its ISO-8859-1 bytes, one byte per
                    // character, with no Base64 decoding. For example, "%PDF" becomes 0x25 0x50
                    // 0x44 0x46, and characters above U+00FF become '?'.
                    final byte[] decodeBytes = base64.getBytes("ISO-8859-1");
                    FileOutputStream fileOutputStream = new FileOutputStream(FilePath);
                    // The finally block closes the stream even when write or flush throws, and
                    // that IOException still reaches the outer catch.
                    try {
                        fileOutputStream.write(decodeBytes);
                        fileOutputStream.flush();
                    } finally {
                        fileOutputStream.close();
                    }

                    // Runs only after the bytes are written and the stream is closed, so the
                    // viewer sees the complete file.
                    Utils.openFile(InvoiceActivity.this, FilePath);
                } catch (JSONException e) {
                    // Every failure is only printed, so the user sees the dialog close and nothing
                    // else.
                    e.printStackTrace();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }


            }
        }
        // The download endpoint is built from two Config constants and passed as the task's only
        // param.
        final String time = Config.URLMAIN + Config.URLDOWNLOAD;
        new HttpAsyncTask().execute(time);


    }

    /**
     * Resolves both paths with getCanonicalPath, which removes ".." and follows symlinks, and
     * requires the file's path to start with the folder's path plus a separator. For example,
     * /sdcard/odex/a.pdf passes, while /sdcard/odexfoo/a.pdf and /sdcard/odex itself fail. An
     * IOException counts as outside.
     */
    private static boolean isInsideFolder(File dir, File file) {
        try {
            return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Uses the same custom toolbar setup as the other screens, and also forces the title text to
     * white.
     */
    private void setHeader() {
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        titleView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
        titleView.setText("Invoice Details");
        titleView.setTextColor(Color.WHITE);
        logout = (ImageView) getSupportActionBar().getCustomView().findViewById(R.id.notification);
        if (logout.getVisibility() == View.VISIBLE) {
            logout.setVisibility(View.GONE);
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The home-as-up arrow enabled in setHeader acts like the back button.
            case android.R.id.home:
                this.onBackPressed();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opening a section hides the other two, resets their icons to the plus drawable and darkens
     * only its own header. Closing the open section lightens all three headers. For example, with
     * section2 open, tapping header3 hides sections 1 and 2, shows section3 and makes only header3
     * dark blue.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.header1:
                if (section1.getVisibility() == View.VISIBLE) {
                    header1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);
                    section1.setVisibility(View.GONE);
                    // The colors are string resources parsed by Color.parseColor, so they must
                    // hold a form like "#RRGGBB", or parseColor throws IllegalArgumentException.
                    header1.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header2.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header3.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                } else {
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
                // Same accordion rule as header1, applied to section2.
                if (section2.getVisibility() == View.VISIBLE) {
                    header2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);
                    section2.setVisibility(View.GONE);
                    header1.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header2.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header3.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                } else {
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

                // Same accordion rule as header1, applied to section3.
                if (section3.getVisibility() == View.VISIBLE) {
                    header3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);
                    section3.setVisibility(View.GONE);
                    header1.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header2.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                    header3.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                } else {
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
}
