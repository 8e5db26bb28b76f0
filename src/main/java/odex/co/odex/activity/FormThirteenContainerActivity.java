/*
 * Shows the details of one Form 13 container request passed in through the intent, and lets the
 * user send it to the liner, request an edit, close the screen or download the liner's attachment.
 * onCreate reads the serialized Container, fills the text views and sets the button states from
 * its status. onClick sends each tap to a confirmation dialog or a download, and each of these
 * starts one of three local AsyncTasks. Each task shows a blocking progress dialog, posts a JSON
 * body built from SessionManager credentials and the container's ids through the shared
 * WebserviceTask, then parses the reply on the UI thread. Send and edit results go through
 * ErrDialog, which returns to MainActivity when confirmed.
 */
package odex.co.odex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import odex.co.odex.R;
import odex.co.odex.model.Container;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.Config;
import odex.co.odex.utility.Utils;
import odex.co.odex.utility.WebserviceTask;

import org.json.JSONException;
import org.json.JSONObject;

public class FormThirteenContainerActivity extends AppCompatActivity implements View.OnClickListener {

    Button btnCancel, btnSendToLiner, btnEdit;
    SessionManager sessionManager;
    /**
     * One instance serves all three request tasks, and each of them calls getWEbserviceResult from
     * its background thread.
     */
    WebserviceTask webserviceTask;
    /**
     * Set in onCreate from the intent extras, then read by the click handlers and by the
     * background tasks; it stays null when the activity starts without extras.
     */
    Container container;
    TextView txt_booking_no;
    TextView titleView;
    /**
     * Holds the toolbar's notification icon, which setHeader hides on this screen.
     */
    ImageView logout;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept inflation for every view this activity
        // creates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_form13_container_details);

        setHeader();

        btnSendToLiner = findViewById(R.id.btnSendToLiner);
        btnSendToLiner.setOnClickListener(this);
        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        btnEdit = findViewById(R.id.btnEdit);
        btnEdit.setOnClickListener(this);
        sessionManager = new SessionManager(FormThirteenContainerActivity.this);
        webserviceTask = new WebserviceTask();
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing below runs, so the screen keeps the layout's default text and the
        // buttons keep their layout visibility.
        if (bundle != null) {
            Answers.getInstance().logCustom(new CustomEvent("FORM 13 CONTAINER DETAILS")
                    .putCustomAttribute("username", sessionManager.getLoginId()));
            try {
                // The caller must put a Serializable Container under "form13Obj"; a failed cast is
                // only printed, which leaves container null.
                container = (Container) bundle.getSerializable("form13Obj");

            } catch (Exception e) {
                e.printStackTrace();
            }

            txt_booking_no = findViewById(R.id.txt_booking_no);
            txt_booking_no.setText(container.getBookingNo());
            ((TextView) findViewById(R.id.txt_c_no)).setText(container.getContainerNo());
            ((TextView) findViewById(R.id.txt_c_size)).setText(container.getSize());
            ((TextView) findViewById(R.id.txt_iso)).setText(container.getIsoCode());
            ((TextView) findViewById(R.id.txt_c_seal_no)).setText(container.getCustomeSealNo());
            ((TextView) findViewById(R.id.txt_agent_no)).setText(container.getAgentSealNo());
            String vgmMT = container.getVgmMT();
            ((TextView) findViewById(R.id.txt_vgm_mt)).setText(vgmMT);
            ((TextView) findViewById(R.id.txt_vgm_via_odex)).setText(container.getVgmWt());
            ((TextView) findViewById(R.id.txt_sb_inv_no)).setText(container.getSbNo());
            String noOfPkg = container.getNoOfPkg();
            ((TextView) findViewById(R.id.txt_no_of_package)).setText(noOfPkg);
            ((TextView) findViewById(R.id.txt_dono)).setText(container.getDoNo());
            ((TextView) findViewById(R.id.txt_temp)).setText(container.getTempInCelsius());
            ((TextView) findViewById(R.id.txt_remarks)).setText(container.getChaRemarks());
            ((TextView) findViewById(R.id.txt_volt)).setText(container.getVoltage());
            ((TextView) findViewById(R.id.txt_vehicle_no)).setText(container.getVehicleNo());
            ((TextView) findViewById(R.id.txt_driverLicno)).setText(container.getDriverLicenseNo());
            ((TextView) findViewById(R.id.txt_driverName)).setText(container.getDriverName());
            ((TextView) findViewById(R.id.txt_haulier)).setText(container.getHaulier());

            ((TextView) findViewById(R.id.txt_imoNo1)).setText( "");
            ((TextView) findViewById(R.id.txt_unNo1)).setText("" );
            ((TextView) findViewById(R.id.txt_imoNo2)).setText("");
            ((TextView) findViewById(R.id.txt_unNo2)).setText("");
            ((TextView) findViewById(R.id.txt_imoNo3)).setText("");
            ((TextView) findViewById(R.id.txt_unNo3)).setText("");
            ((TextView) findViewById(R.id.txt_imoNo4)).setText("");
            ((TextView) findViewById(R.id.txt_unNo4)).setText("");

            ((TextView) findViewById(R.id.txt_rightDimensions)).setText(container.getRightDim());
            ((TextView) findViewById(R.id.topDimensions)).setText(container.getTopDim());
            ((TextView) findViewById(R.id.backDimensions)).setText(container.getBackDim());
            ((TextView) findViewById(R.id.leftDimensions)).setText(container.getLeftDim());
            ((TextView) findViewById(R.id.frontDimensions)).setText(container.getFrontDim());
            ((TextView) findViewById(R.id.odcUnits)).setText(container.getOdcUnits());
            ((TextView) findViewById(R.id.status)).setText(container.getStatus());
            // Status matching ignores case, so "PENDING" and "pending" both enable sending.
            // REQUESTED greys the send button, and any other status shows it disabled and grey.
            // Every branch leaves Cancel visible and hides Edit.
            if (container.getStatus().equalsIgnoreCase("pending")) {
                btnSendToLiner.setVisibility(View.VISIBLE);
                btnSendToLiner.setEnabled(true);
                btnCancel.setVisibility(View.VISIBLE);
                btnEdit.setVisibility(View.GONE);
            } else if (container.getStatus().equalsIgnoreCase("REQUESTED")) {
                btnSendToLiner.setEnabled(false);
                btnSendToLiner.setTextColor(Color.parseColor("#d3d3d3"));
                btnCancel.setVisibility(View.VISIBLE);
                btnEdit.setVisibility(View.GONE);
            } else {
                btnSendToLiner.setVisibility(View.VISIBLE);
                btnSendToLiner.setEnabled(false);
                btnSendToLiner.setTextColor(Color.parseColor("#d3d3d3"));
                btnCancel.setVisibility(View.VISIBLE);
                btnEdit.setVisibility(View.GONE);
            }
            ((TextView) findViewById(R.id.pinNo)).setText(container.getPinNo());
            ((TextView) findViewById(R.id.linerRemarks)).setText(container.getLinerRemarks());
            // The attachment row becomes clickable only when an attachment exists, which is what
            // lets the linerAttachment case in onClick call getAttachment without a null check.
            if (container.getAttachment() != null) {
                TextView linerAttachment = findViewById(R.id.linerAttachment);
                linerAttachment.setText(container.getAttachment().getFile());
                linerAttachment.setOnClickListener(this);
            }

        }
    }

    /**
     * Swaps the action bar title for the custom toolbar layout, sets its text and hides its
     * notification icon. getSupportActionBar is used without a null check, so the activity theme
     * has to supply an action bar.
     */
    private void setHeader() {
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        titleView = getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
        titleView.setText("Container Details");
        titleView.setTextColor(Color.WHITE);
        logout = getSupportActionBar().getCustomView().findViewById(R.id.notification);
        if (logout.getVisibility() == View.VISIBLE) {
            logout.setVisibility(View.GONE);
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in setHeader behaves like the back key.
            case android.R.id.home: {
                onBackPressed();
                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel just closes the screen. Send and Edit ask for confirmation first: only Yes starts
        // the network call, and No cancels the dialog.
        switch (v.getId()) {
            case R.id.btnCancel:
                finish();
                break;
            case R.id.btnSendToLiner:
                new AlertDialog.Builder(FormThirteenContainerActivity.this)
                        .setMessage("Are you sure?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sendToliner();
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
                break;

            case R.id.btnEdit:
                new AlertDialog.Builder(FormThirteenContainerActivity.this)
                        .setMessage("Are you sure?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                editToLiner();

                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
                break;
            case R.id.linerAttachment:
                // The attachment's id goes into the request, and its file name is used for the
                // local copy.
                downloadFile(container.getAttachment().getId(), container.getAttachment().getFile());
                break;
            default:
                break;
        }
    }


    /**
     * Fetches an attachment by id, saves it under the given name in an odex folder on external
     * storage, then opens it. The endpoint URL is passed to execute, so doInBackground reads it as
     * urls[0].
     */
    private void downloadFile(final String id, final String name) {

        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                // The dialog cannot be cancelled, so it blocks the screen until onPostExecute
                // dismisses it.
                progressDialog = new ProgressDialog(FormThirteenContainerActivity.this);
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
                    // The body carries the session credentials and the attachment id.
                    jsonObject.put("encId", id);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = jsonObject.toString();
                Log.e("input urls[0] ", ":" + urls[0]);
                // This runs on the worker thread, and the reply string is handed to onPostExecute
                // on the UI thread.
                String result = webserviceTask.getWEbserviceResult(urls[0], json);

                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("download details", ":" + result);
                // The dialog is dismissed before parsing, so a JSON error still unblocks the
                // screen.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only status 1 counts as success; any other value shows the server's msg or a
                    // fallback text.
                    Integer statusCode = Integer.valueOf(jsonObject.getInt("status"));
                    if (statusCode == 1) {
                        // file content arrives as an ISO-8859-1 encoded string
                        String object = jsonObject.getString("data");
                        final String directory = Environment.getExternalStorageDirectory() + "/odex/";
                        File dir = new File(directory);
                        final File file = new File(dir, name);
                        // mkdirs creates the odex folder and any missing parents on the first
                        // download.
                        if (!dir.exists()) {
                            dir.mkdirs();

                        }
                        // Canonical paths resolve ".." and links, so a name such as "../x.pdf"
                        // ends up outside dir, fails this prefix test and raises IOException,
                        // which the catch below only prints. The trailing separator also stops a
                        // sibling folder whose name merely starts with odex from passing.
                        if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                            throw new IOException("Invalid file name: " + name);
                        }
                        // ISO-8859-1 maps each char from 0 to 255 to exactly one byte, so a data
                        // string of length n becomes n bytes; for example, the char with code 255
                        // becomes byte 0xFF.
                        byte[] bytes = object.getBytes("ISO-8859-1");

                        OutputStream fos = new FileOutputStream(file);
                        try {
                            fos.write(bytes);
                            fos.flush();
                        } catch (IOException e) {
                            // On a failed write, the stream is closed and the partial file is
                            // deleted before the error reaches the IOException catch.
                            fos.close();
                            file.delete();
                            throw e;
                        } finally {
                            fos.close();
                        }
                        // The file is opened only after the finally block has closed the stream,
                        // so the viewer gets the complete content.
                        Utils.openFile(FormThirteenContainerActivity.this, file);

                    } else {
                        String msg = jsonObject.getString("msg");
                        // The server can send msg as the literal text "null", and that is treated
                        // like a missing message.
                        if (msg != null && !msg.equals("null")) {
                            Toast.makeText(FormThirteenContainerActivity.this, msg, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(FormThirteenContainerActivity.this, "File not found", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                } catch (FileNotFoundException ex) {
                    ex.printStackTrace();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        new HttpAsyncTask().execute(Config.URLMAIN + Config.URLDOWNLOAD);
    }

    /**
     * Sends the container's two ids with the session credentials to the edit endpoint; a reply
     * whose f13ReqCntnrVo status is PENDING counts as success.
     */
    private void editToLiner() {

        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {

                // This disables the send button, not Edit, while the request runs; onPostExecute
                // enables it again whatever the outcome.
                btnSendToLiner.setEnabled(false);
                progressDialog = new ProgressDialog(FormThirteenContainerActivity.this);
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
                    // On a key not yet present, accumulate stores the value as put would; a second
                    // call on the same key would turn the value into a JSON array.
                    jsonObject.accumulate("loginId", sessionManager.getLoginId());
                    jsonObject.accumulate("authNo", sessionManager.getAuthNo());
                    jsonObject.accumulate("encF13ReqCntnrId", container.getEncF13ReqCntnrId());
                    jsonObject.accumulate("encF13ReqId", container.getEncF13ReqId());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = jsonObject.toString();
                String result = webserviceTask.getWEbserviceResult(urls[0], json);
                return result;

            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("edit to liner Result", ":" + result);
                btnSendToLiner.setEnabled(true);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getJSONObject throws if the key is missing, so such a reply only prints a
                    // stack trace and shows no dialog.
                    JSONObject f13ReqCntnrVo = jsonObject.getJSONObject("f13ReqCntnrVo");
                    String status = f13ReqCntnrVo.getString("status");
                    if (status.equalsIgnoreCase("PENDING")) {
                        // Both outcomes open ErrDialog, whose Yes button returns to MainActivity.
                        ErrDialog("Your request send successfully !!");
                    } else {
                        ErrDialog("Somethings goes wrong try again later !!");
                    }

                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }

        new HttpAsyncTask().execute(Config.URLMAIN + Config.URLEDITOSEND);
    }


    /**
     * Posts the container's ids to the send-to-liner endpoint and treats a returned status of
     * REQUESTED or AWAITING_VGM as success.
     */
    private void sendToliner() {

        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {

                // Disabled so a second tap cannot start a parallel send; re-enabled in
                // onPostExecute unless the send succeeds.
                btnSendToLiner.setEnabled(false);
                progressDialog = new ProgressDialog(FormThirteenContainerActivity.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();

                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                JSONObject request = new JSONObject();
                JSONObject f13ReqCntnrVo = new JSONObject();
                JSONObject form13Request = new JSONObject();
                try {
                    f13ReqCntnrVo.accumulate("loginId", sessionManager.getLoginId());
                    f13ReqCntnrVo.accumulate("authNo", sessionManager.getAuthNo());
                    // When no container was loaded, the ids are skipped, and the request still
                    // goes out with the credentials only.
                    if (container != null) {
                        f13ReqCntnrVo.accumulate("encF13ReqCntnrId", container.getEncF13ReqCntnrId());
                        f13ReqCntnrVo.accumulate("encF13ReqId", container.getEncF13ReqId());
                    }
                    form13Request.put("loginId", sessionManager.getLoginId());
                    form13Request.put("authNo", sessionManager.getAuthNo());
                    form13Request.put("pyrId", sessionManager.getPYRId());
                    form13Request.put("usrTp", sessionManager.getUserTpe());
                    form13Request.put("locId", sessionManager.getSelectedLocationId());
                    form13Request.put("cmpTp", sessionManager.getcompTpe());
                    if (container != null) {
                        form13Request.accumulate("encF13ReqCntnrId", container.getEncF13ReqCntnrId());
                        form13Request.accumulate("encF13ReqId", container.getEncF13ReqId());
                    }
                    // The body nests two objects: {"form13RequestVo": {loginId, authNo, pyrId,
                    // usrTp, locId, cmpTp, encF13ReqCntnrId, encF13ReqId}, "f13CntnrVo": {loginId,
                    // authNo, encF13ReqCntnrId, encF13ReqId}}.
                    request.put("form13RequestVo", form13Request);
                    request.put("f13CntnrVo", f13ReqCntnrVo);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If a put above throws, the JSON built up to that point is still sent, because
                // the catch only prints the error.
                String json = request.toString();
                String result = webserviceTask.getWEbserviceResult(urls[0], json);
                return result;

            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("send to liner Result", ":" + result);
                // The button is re-enabled first so that any failure leaves it usable; the success
                // branch below disables it again.
                btnSendToLiner.setEnabled(true);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optString returns an empty string when msg is absent, so ErrDialog can end
                    // up showing an empty message.
                    String msg = jsonObject.optString("msg");
                    if (jsonObject.has("f13ReqCntnrVo")) {
                        JSONObject f13RequestCntnr = jsonObject.optJSONObject("f13ReqCntnrVo");
                        // Statuses are compared without case. A reply with status PENDING, for
                        // example, shows the server's msg and leaves the button enabled.
                        if (!f13RequestCntnr.optString("status").equalsIgnoreCase("REQUESTED") && !f13RequestCntnr.optString("status").equalsIgnoreCase("AWAITING_VGM")) {
                            ErrDialog(msg);
                        } else {
                            btnSendToLiner.setEnabled(false);
                            // Success is logged to Answers with the login id, which makes it the
                            // only outcome recorded there.
                            Answers.getInstance().logCustom(new CustomEvent("SEND TO LINER")
                                    .putCustomAttribute("username", sessionManager.getLoginId()));
                            ErrDialog("Your request send successfully !!");
                        }
                    } else {
                        ErrDialog(msg);
                    }
                } catch (JSONException ex) {
                    // A reply that is not valid JSON is only printed, so the user sees the
                    // progress dialog close with no message.
                    ex.printStackTrace();
                }
            }
        }

        new HttpAsyncTask().execute(Config.URLMAIN + Config.URLSENDTOLINER);

    }

    /**
     * Shows msg with a single Yes button, whose handler closes the dialog and opens MainActivity
     * with mSelectedId set to R.id.mnform13. It does this for success and failure messages alike,
     * and dismissing the dialog by other means, such as the back key, leaves the user on this
     * screen.
     */
    public void ErrDialog(String msg) {
        new AlertDialog.Builder(FormThirteenContainerActivity.this)
                .setMessage(msg)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent inte = new Intent(FormThirteenContainerActivity.this, MainActivity.class);
                        inte.putExtra("mSelectedId", R.id.mnform13);
                        startActivity(inte);
                    }
                }).show();
    }
}
