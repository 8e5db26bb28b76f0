/*
 * Shows every receipt recorded against one BL entry: it reads two encrypted ids from the launching
 * intent and posts them with session credentials to the receipt-details service. It then builds
 * one collapsible card per receipt, each holding that receipt's attachments and invoice rows.
 * Tapping an attachment posts its id to the download service, writes the returned data into an
 * odex folder in external storage and opens the file. Both requests run in local AsyncTask classes
 * that show a blocking progress dialog, build the JSON body off the main thread and touch views
 * only in onPostExecute. initializeView must run before either request, since both tasks read
 * sessionManager and webserviceTask.
 */
package odex.co.odex.activity;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiptViewDetailsActivity extends AppCompatActivity {


    private TextView titleView, txt_bl_no;
    private ImageView logout;

    private WebserviceTask webserviceTask;



    /**
     * section2 is bound to the R.id.section1 container; row and invoice_section are reassigned on
     * every loop pass, so after loading they refer only to the last inflated invoice row and
     * receipt card.
     */
    private LinearLayout section2,row,invoice_section;

    private SessionManager sessionManager;
    /**
     * Copied from the intent extras; they stay null when no extras were passed, and no request is
     * then made.
     */
    private String encBlInfoId,encBLRcptId;
    @Override
    protected void attachBaseContext(Context newBase) {
        // Routes view inflation for this activity through ViewPump so that any interceptors
        // registered with it can alter the inflated views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_rcpt_details);
        // Order matters: initializeView creates sessionManager and webserviceTask, which the task
        // started by getDataFromServer reads in doInBackground.
        setHeader();
        initializeView();
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is fetched and the screen keeps only its static layout.
        if (bundle != null)
        {
             encBlInfoId = bundle.getString("encBlInfoId");
            encBLRcptId = bundle.getString("encBLRcptId");
            getDataFromServer(encBlInfoId,encBLRcptId);

        }
    }

    /**
     * Fetches the receipt details for the given ids and fills section2 with one card per entry of
     * ReceiptDetails.blRcptVoList.
     */
    private void getDataFromServer(String encBlInfoId,String encBLRcptId) {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(ReceiptViewDetailsActivity.this);
                progressDialog.setMessage("Loading..");
                // The dialog can't be dismissed by the user, so the screen stays blocked until
                // onPostExecute dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {

                JSONObject jsonObject = new JSONObject();
                try {
                    // Credentials and the selected location come from the session; the two
                    // encrypted ids identify which receipts to return.
                    jsonObject.put("loginId", sessionManager.getLoginId());
                    jsonObject.put("authNo", sessionManager.getAuthNo());
                    jsonObject.put("pyrId",sessionManager.getPYRId());
                    jsonObject.put("locId",sessionManager.getSelectedLocationId());
                    jsonObject.put("usrTp",sessionManager.getUserTpe());
                    jsonObject.put("encBlInfoId",encBlInfoId);
                    jsonObject.put("encBLRcptId",encBLRcptId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = jsonObject.toString();
                Log.e("input urls[0] ", ":" + urls[0]);
                // urls[0] is the single URL passed to execute below, the service base joined with
                // the receipt-details path.
                return webserviceTask.getWEbserviceResult(urls[0],json);
            }

            @Override
            protected void onPostExecute(String s) {

                Log.e("Receipt VIEW",":"+s);
                // The dialog is dismissed before parsing, so a malformed response still unblocks
                // the screen.
                progressDialog.dismiss();


                try {

                    // A malformed body or any missing key throws JSONException, caught at the end;
                    // cards already added for earlier receipts stay on screen and the rest are
                    // skipped.
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject ReceiptDetails = jsonObject.getJSONObject("ReceiptDetails");

                    String blNo = ReceiptDetails.getString("blNo");
                    txt_bl_no.setText(blNo);

                    JSONArray blRcptVoList =  ReceiptDetails.getJSONArray("blRcptVoList");
                    for (int i=0;i<blRcptVoList.length();i++)
                    {
                        JSONObject jRcpt =  blRcptVoList.getJSONObject(i);
                        String rcptNo = jRcpt.getString("rcptNo");
                        String rcptDt = jRcpt.getString("rcptDt");

                        LayoutInflater inflater = LayoutInflater.from(ReceiptViewDetailsActivity.this);
                        View recipt_list;
                        recipt_list = inflater.inflate(R.layout.receipt_details_row, null);
                        final LinearLayout receipt_row = recipt_list.findViewById(R.id.receipt_row);
                        TextView txt_rcptNo = recipt_list.findViewById(R.id.txt_rcptNo);
                        txt_rcptNo.setText(rcptNo);

                        TextView txt_receipt_date = recipt_list.findViewById(R.id.txt_receipt_date);
                        txt_receipt_date.setText(rcptDt);

                        final TextView trx_count = recipt_list.findViewById(R.id.trx_count);
                        trx_count.setText("Receipt "+rcptNo);
                        trx_count.setTag(i);

                        // Only the first receipt starts expanded with the expand icon; every later
                        // card starts collapsed with the forward icon. For three receipts, i = 0
                        // shows its rows and i = 1 and 2 hide theirs.
                        if (i==0)
                        {
                            receipt_row.setVisibility(View.VISIBLE);
                            trx_count.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand, 0);
                        } else {
                            receipt_row.setVisibility(View.GONE);
                            trx_count.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_forword, 0);
                        }


                        trx_count.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The listener captures this card's own receipt_row and header, so
                                // each header toggles only its card, swapping the icon to match
                                // the new state.
                                if (receipt_row.getVisibility() == View.VISIBLE) {
                                    receipt_row.setVisibility(View.GONE);
                                    trx_count.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_forword, 0);
                                } else if (receipt_row.getVisibility() == View.GONE) {
                                    receipt_row.setVisibility(View.VISIBLE);
                                    trx_count.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand, 0);

                                }
                            }
                        });

                        final LinearLayout attachment_section = (LinearLayout)recipt_list.findViewById(R.id.attachment_section);

                        JSONArray  AttachmentVoList = jRcpt.getJSONArray("attDtlsVoList");
                        if (AttachmentVoList.length() > 0)
                        {
                            for (int j=0;j<AttachmentVoList.length();j++)
                            {
                                JSONObject jAttachment = AttachmentVoList.getJSONObject(j);
                                // Declared final so the click listener below keeps this
                                // attachment's own id and name rather than the last one in the
                                // loop.
                                final String attNm = jAttachment.getString("attNm");
                                final String encAttDtlsId = jAttachment.getString("encAttDtlsId");

                                TextView textView = new TextView(ReceiptViewDetailsActivity.this);
                                textView.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attach, 0);
                                // The shown name is trimmed, but the untrimmed name is what
                                // downloadPdf uses as the file name.
                                textView.setText(attNm.trim());
                                textView.setPadding(0,5,0,5);
                                textView.setTag(j);
                                textView.setTextColor(Color.parseColor("#BFBFBF"));

                                attachment_section.addView(textView);

                                textView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Starts a separate download request per tap; the
                                        // attachment's display name becomes the saved file's name.
                                        downloadPdf(encAttDtlsId,attNm);
                                    }
                                });


                            }

                        }

                        // Each card has its own invoice_section; the field is pointed at the
                        // current card's before its invoice rows are added.
                        invoice_section =(LinearLayout) recipt_list.findViewById(R.id.invoice_section);

                        JSONArray blRcptDtlsVoList = jRcpt.getJSONArray("blRcptDtlsVoList");
                        if (blRcptDtlsVoList.length() > 0)
                        {
                            for (int x=0;x<blRcptDtlsVoList.length();x++)
                            {
                                JSONObject jInvoice = blRcptDtlsVoList.getJSONObject(x);
                                 String invNo = "";
                                 String invDt = "";
                                 // Defaults used when a field is empty or holds the literal text
                                 // "null", which is what getString returns for a JSON null. For
                                 // example, invAmt null keeps "0" and the row shows "Rs 0". A key
                                 // missing entirely still throws and ends parsing.
                                 String invAmt = "0";
                                 String totRcptAmtOdex = "0";
                                 String totRcptAmtOthers = "0";

                                if (!TextUtils.isEmpty(jInvoice.getString("invNo")) && !jInvoice.getString("invNo").equalsIgnoreCase("null"))
                                {
                                     invNo = jInvoice.getString("invNo");
                                }

                                if (!TextUtils.isEmpty(jInvoice.getString("invDt")) && !jInvoice.getString("invDt").equalsIgnoreCase("null"))
                                {
                                    invDt = jInvoice.getString("invDt");
                                }

                                if (!TextUtils.isEmpty(jInvoice.getString("invAmt")) && !jInvoice.getString("invAmt").equalsIgnoreCase("null"))
                                {
                                    invAmt = jInvoice.getString("invAmt");
                                }

                                if (!TextUtils.isEmpty(jInvoice.getString("totRcptAmtOdex")) && !jInvoice.getString("totRcptAmtOdex").equalsIgnoreCase("null"))
                                {
                                    totRcptAmtOdex = jInvoice.getString("totRcptAmtOdex");
                                }

                                if (!TextUtils.isEmpty(jInvoice.getString("totRcptAmtOthers")) && !jInvoice.getString("totRcptAmtOthers").equalsIgnoreCase("null"))
                                {
                                    totRcptAmtOthers = jInvoice.getString("totRcptAmtOthers");
                                }

                                inflater = LayoutInflater.from(ReceiptViewDetailsActivity.this);
                                View row_list = null;
                                row_list = inflater.inflate(R.layout.row, null);
                                row = row_list.findViewById(R.id.row);

                                final LinearLayout invoice_row =(LinearLayout) row_list.findViewById(R.id.invoice_row);

                                // The "Invoices" heading is added once, ahead of the first row,
                                // and only when the receipt has at least one invoice.
                                if (x==0) {
                                    TextView inv_textView = new TextView(ReceiptViewDetailsActivity.this);
                                    inv_textView.setLayoutParams(new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    inv_textView.setText("Invoices");
                                    inv_textView.setTextSize(20);
                                    invoice_section.addView(inv_textView);
                                }


                                final TextView trx_count_invoice = (TextView)row_list.findViewById(R.id.trx_count_invoice);
                                trx_count_invoice.setText(invNo);
                                trx_count_invoice.setTag(x);
                                // Tapping the invoice number shows or hides that invoice's detail
                                // block; its starting visibility comes from the row layout.
                                trx_count_invoice.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (invoice_row.getVisibility() == View.VISIBLE) {
                                            invoice_row.setVisibility(View.GONE);
                                        } else if (invoice_row.getVisibility() == View.GONE) {
                                            invoice_row.setVisibility(View.VISIBLE);

                                        }
                                    }
                                });

                                TextView txt_inv_no = row_list.findViewById(R.id.txt_inv_no);
                                txt_inv_no.setText(invNo);

                                TextView txt_inv_date = row_list.findViewById(R.id.txt_inv_date);
                                txt_inv_date.setText(invDt);

                                TextView txt_inv_amt = row_list.findViewById(R.id.txt_inv_amt);
                                // Amounts are shown as the raw server strings prefixed with "Rs ",
                                // with no number formatting.
                                txt_inv_amt.setText("Rs "+invAmt);

                                TextView txt_odex_amt = row_list.findViewById(R.id.txt_odex_amt);
                                txt_odex_amt.setText("Rs "+totRcptAmtOdex);

                                TextView txt_other_amt = row_list.findViewById(R.id.txt_other_amt);
                                txt_other_amt.setText("Rs "+totRcptAmtOthers);

                                invoice_section.addView(row_list);
                            }

                        }


                        // The card is appended only after all its attachments and invoices are
                        // built, so a parse failure mid-card leaves that card out.
                        section2.addView(recipt_list);


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        new HttpAsyncTask().execute(Config.URLMAIN + Config.URLRECEIPTDETAILS);

    }

    private void initializeView()
    {
        txt_bl_no = findViewById(R.id.txt_bl_no);
        // The view with id section1 is stored in the field named section2, which receives every
        // receipt card.
        section2 =(LinearLayout) findViewById(R.id.section1);
        sessionManager = new SessionManager(this);
        webserviceTask = new WebserviceTask();
    }

    /**
     * Replaces the action bar title with the custom toolbar layout, shows the up arrow and hides
     * the toolbar's notification icon on this screen.
     */
    private void setHeader()
    {
        // Set up the toolbar to be shown instead of main header
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        titleView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
        titleView.setText("Receipt View");
        logout = (ImageView)  getSupportActionBar().getCustomView().findViewById(R.id.notification);
        if (logout.getVisibility() == View.VISIBLE)
        {
            logout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle the back button
        switch (item.getItemId()) {
            // The up arrow in the action bar behaves exactly like the back button.
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Requests one attachment by its encrypted id and saves it as fileNm under the odex folder,
     * then opens it; any other status shows the server's message or a fallback toast.
     */
    private void downloadPdf(final String id,final String fileNm) {

        class HttpAsyncTask extends AsyncTask<String, Void, String> {

            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(ReceiptViewDetailsActivity.this);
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
                    // Unlike the details request, this body carries only the credentials and the
                    // attachment id.
                    jsonObject.put("encId",id);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = jsonObject.toString();
                Log.e("input urls[0] ", ":" + urls[0]);
                return webserviceTask.getWEbserviceResult(urls[0],json);
            }

            @Override
            protected void onPostExecute(String s) {

                Log.e("download details",":"+s);
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    // A status of 1 means the body's data field holds the file contents; any other
                    // value goes to the message branch.
                    if (Integer.valueOf(jsonObject.getInt("status")) == 1)
                     {
                         String base64 =  jsonObject.getString("data");

                         // The folder is odex/ directly under the external storage root; it is
                         // created on first download.
                         String destinationPath =  Environment.getExternalStorageDirectory()+"/"+"odex/";
                         File file = new File( destinationPath);
                         File pdfFile = new File(file, fileNm);
                         if(!file.exists()) {
                             file.mkdirs();
                         }
                         // The server-supplied name is joined to the folder and checked after path
                         // resolution. For example, a name of "../x.pdf" resolves to the storage
                         // root, fails the check and shows "File not found" without writing.
                         if (!isInsideFolder(file, pdfFile)) {
                             Toast.makeText(ReceiptViewDetailsActivity.this, "File not found", Toast.LENGTH_LONG).show();
                             return;
                         }

                         // ISO-8859-1 maps each character in the range 0 to 255 to exactly one
                         // byte, and those bytes are written to the file as they are.
                         byte[] pdfAsBytes = base64.getBytes("ISO-8859-1");
                         // Opening the stream replaces any earlier file with the same name in the
                         // folder.
                         OutputStream os = new FileOutputStream(pdfFile);
                         try {
                             os.write(pdfAsBytes);
                             os.flush();
                         } finally {
                             os.close();
                         }

                         Utils.openFile(ReceiptViewDetailsActivity.this,pdfFile);

                     } else {
                         // getString throws if msg is absent, and the exception is only logged. A
                         // literal "null" message falls back to the generic toast.
                         String msg = jsonObject.getString("msg");

                         if (msg != null && !msg.equals("null")) {
                             Toast.makeText(ReceiptViewDetailsActivity.this, msg, Toast.LENGTH_LONG).show();
                         } else {
                             Toast.makeText(ReceiptViewDetailsActivity.this, "File not found", Toast.LENGTH_LONG).show();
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
        new HttpAsyncTask().execute(Config.URLMAIN + Config.URLDOWNLOAD);

    }

    /**
     * Returns true when child's resolved path lies within folder. Canonical paths resolve "..",
     * "." and symbolic links before the comparison.
     */
    private static boolean isInsideFolder(File folder, File child) throws IOException {
        // The trailing separator stops a sibling such as /storage/odex2/a.pdf from matching the
        // folder /storage/odex.
        String folderPath = folder.getCanonicalPath() + File.separator;
        return child.getCanonicalPath().startsWith(folderPath);
    }


}
