/*
 * Drives the one-time-password step of a payment. On creation it reads the encrypted payment id
 * and approval count from the launching intent, asks the server for the payment's OTP details, and
 * once those arrive it immediately requests that an OTP be sent. Each network call is a local
 * AsyncTask that builds a JSON body from SessionManager values and the fields filled by the load
 * step, posts it through WebserviceTask, and handles the reply on the UI thread. A countdown
 * limits how long confirm and resend stay usable, and the attempt count lives in SessionManager,
 * where validation reads, increments and stores it.
 */
package odex.co.odex.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.stfalcon.smsverifycatcher.OnSmsCatchListener;
import com.stfalcon.smsverifycatcher.SmsVerifyCatcher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import odex.co.odex.R;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.Config;
import odex.co.odex.utility.WebserviceTask;

import org.json.JSONException;
import org.json.JSONObject;

public class OTPActivity extends AppCompatActivity implements View.OnClickListener {
    TextView txt_paymentNo,txt_paymentAmt,txt_vanNo,txt_otpNo,txt_mobileNo,txt_email,txt_attempt,titleView,txt_counter;
    Button btnReSend,btnConfirm,btnBack,btnInitiated;
    /**
     * Payment details below are filled only by the load reply and are then echoed back in every
     * later request body, so they stay null until that reply succeeds; encPymtId starts empty and
     * is replaced from the intent extra "id".
     */
    String pymtNo,eCollAccNo,pymtAmt,otpNo,maskedMobNo,maskedEmail,pymtStatus,encPymtId="";
    /**
     * counter is an in-memory copy of the attempt count kept in SessionManager; validation replies
     * reload it from the session before incrementing, so the session value is the one that counts.
     */
    int counter=0,minutes,seconds;
    WebserviceTask webserviceTask;
    SessionManager sessionManager;
    ImageView logout;
    /**
     * Zero-padded minutes and seconds for the countdown, for example 4 minutes 7 seconds prints as
     * "04:07".
     */
    private static final String FORMAT = "%02d:%02d";
    /**
     * Holds the "otpVo" object from the load reply; the individual values are also copied into the
     * string fields above.
     */
    JSONObject otpVo;
    /**
     * Defaults to "0" and is overwritten by the intent extra; it picks which submit button is
     * shown and is sent to the server in the send-OTP body.
     */
    String noOfApproval="0",balAmt;
    private SmsVerifyCatcher smsVerifyCatcher;
    /**
     * Kept so that setTimer can cancel a running countdown before starting a new one, which avoids
     * two timers writing to the same label after a resend.
     */
    private CountDownTimer countDownTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);

        setheader();
        // Views, sessionManager and webserviceTask must exist before loadOTPPage runs, because its
        // background and result callbacks use all of them.
        initializeView();
        Bundle arguments = getIntent().getExtras();
        if(arguments !=null)
        {
            encPymtId=arguments.getString("id");
            noOfApproval=arguments.getString("noOfApproval");
            // Chooses the submit path from the approval count: 0 shows only Confirm
            // (validateConfirmOTP), 1 shows only Initiated (validateInitiatedOTP), and any other
            // number hides both, so the page can then only resend or go back.
            if (Integer.parseInt(noOfApproval)==0)
            {
                btnInitiated.setVisibility(View.GONE);
                btnConfirm.setVisibility(View.VISIBLE);
            }else if (Integer.parseInt(noOfApproval)==1)
            {
                btnInitiated.setVisibility(View.VISIBLE);
                btnConfirm.setVisibility(View.GONE);
            }else
            {
                btnInitiated.setVisibility(View.GONE);
                btnConfirm.setVisibility(View.GONE);
            }

            // Loading starts only when extras are present; without them no server call is made and
            // the page stays empty.
            loadOTPPage();
        }

        // The catcher fills the OTP field from an incoming SMS; the user still has to press a
        // submit button, and a message with no six-digit number sets the field to an empty string.
        smsVerifyCatcher = new SmsVerifyCatcher(this, new OnSmsCatchListener<String>() {
            @Override
            public void onSmsCatch(String message) {
                String code = parseCode(message);//Parse verification code
                txt_otpNo.setText(code);//set code in text view
            }
        });
    }

    /**
     * Returns the last standalone six-digit number in the message, or an empty string when there
     * is none. For "Code 123456 ref 654321" both numbers match and the loop leaves "654321";
     * "1234567" does not match because the word boundaries require exactly six digits.
     */
    private String parseCode(String message) {
        Pattern p = Pattern.compile("\\b\\d{6}\\b");
        Matcher m = p.matcher(message);
        String code = "";
        // keep the last 6-digit number found in the message
        while (m.find()) {
            code = m.group(0);
        }
        return code;
    }

    /**
     * Posts the session identifiers plus encPymtId to the load URL and, on a status of 1, stores
     * the payment details and shows them. sendOTP is started only from here after the fields are
     * set, because its request body repeats those fields.
     */
    private void loadOTPPage() {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {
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
                    jsonObject.put("encPymtId",encPymtId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = jsonObject.toString();
                Log.e("input urls[0] ", ":" + urls[0]);
                // Runs off the UI thread; the returned string is handed unchanged to
                // onPostExecute.
                return webserviceTask.getWEbserviceResult(urls[0], json);
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    JSONObject responseObject=new JSONObject(result);
                    int statusCode=responseObject.getInt("status");
                    // A status other than 1 is ignored silently. A null or malformed reply, or a
                    // missing key in otpVo, throws inside the try and ends in the error popup
                    // instead.
                    if (statusCode==1)
                    {
                        otpVo=responseObject.getJSONObject("otpVo");
                        pymtNo=otpVo.getString("pymtNo");
                        txt_paymentNo.setText(pymtNo);
                        eCollAccNo=otpVo.getString("eCollAccNo");
                        txt_vanNo.setText(eCollAccNo);
                        pymtAmt=otpVo.getString("pymtAmt");
                        txt_paymentAmt.setText(pymtAmt);
                        otpNo=otpVo.getString("otpNo");
                        maskedMobNo=otpVo.getString("maskedMobNo");
                        txt_mobileNo.setText(maskedMobNo);
                        maskedEmail=otpVo.getString("maskedEmail");
                        txt_email.setText(maskedEmail);
                        pymtStatus=otpVo.getString("pymtStatus");
                        // Shows the current in-memory attempt count, which is 0 on a fresh
                        // activity.
                        txt_attempt.setText(""+counter);
                        sendOTP();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showpopup("Unable to load OTP details. Please try again.");
                }
            }
        }
        new HttpAsyncTask().execute(Config.URLMAIN + Config.URLLOADOTPPAGE);
    }

    /**
     * Asks the server to send a new OTP, with the same session block as the load call and an otpVo
     * echoing the loaded payment fields with the code fields left blank. It is used both after
     * loading and by the Resend button, so each resend restarts the countdown and resets the
     * stored attempt count.
     */
    private void sendOTP() {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            /**
             * A blocking, non-cancelable progress dialog keeps the user from pressing buttons
             * while the request is in flight; it is dismissed first thing in onPostExecute.
             */
            ProgressDialog progressDialog = new ProgressDialog(OTPActivity.this);
            @Override
            protected void onPreExecute() {
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();

            }
            @Override
            protected String doInBackground(String... urls) {
                JSONObject returnData = new JSONObject();
                JSONObject paymentVo = new JSONObject();
                JSONObject ovpVo=new JSONObject();
                try {
                    paymentVo.put("loginId", sessionManager.getLoginId());
                    paymentVo.put("authNo", sessionManager.getAuthNo());
                    paymentVo.put("pyrId", sessionManager.getPYRId());
                    paymentVo.put("locId", sessionManager.getSelectedLocationId());
                    paymentVo.put("usrTp", sessionManager.getUserTpe());
                    paymentVo.put("compTp", sessionManager.getcompTpe());
                    paymentVo.put("encPymtId",encPymtId);
                    paymentVo.put("otpNo","");



                    ovpVo.put("pymtNo",pymtNo);
                    ovpVo.put("eCollAccNo",eCollAccNo);
                    ovpVo.put("balAmt","");
                    ovpVo.put("pymtAmt",pymtAmt);
                    ovpVo.put("otpNo","");
                    ovpVo.put("noOfApproval",noOfApproval);
                    ovpVo.put("counter",counter);
                    ovpVo.put("maskedMobNo",maskedMobNo);
                    ovpVo.put("maskedEmail",maskedEmail);
                    ovpVo.put("pymtStatus",pymtStatus);
                    ovpVo.put("otpExpired","");
                    ovpVo.put("otpCount","");
                    ovpVo.put("otpTimer","");

                    returnData.put("paymentVo",paymentVo);
                    returnData.put("otpVo",ovpVo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = returnData.toString();
                Log.e("input urls[0] ", ":" + urls[0]);
                return webserviceTask.getWEbserviceResult(urls[0], json);
            }
            @Override
            protected void onPostExecute(String result) {
                Log.e("sendOTP ", ":" + result);
                progressDialog.dismiss();
                try {
                    JSONObject responseObject=new JSONObject(result);
                    int statusCode=responseObject.getInt("status");
                    if (statusCode==1)
                    {
                        // The timer restarts before OTPFlag is read, so it runs again even if the
                        // flag is missing and the getBoolean call throws into the catch.
                        setTimer();
                        boolean OTPFlag=responseObject.getBoolean("OTPFlag");
                        // Only the session copy of the counter is reset here; the counter field
                        // and the attempt label keep their old values until the next validation
                        // reply reloads them from the session.
                        sessionManager.setCounter(0);
                        // OTPFlag decides whether both buttons stay usable: true enables Confirm
                        // and Resend, false disables both and asks the user to contact support.
                        if (OTPFlag)
                        {
                            btnConfirm.setEnabled(true);
                            btnReSend.setEnabled(true);
                            showpopup("OTP has been send to your registered email id and mobile no.");
                        }else
                        {
                            btnConfirm.setEnabled(false);
                            btnReSend.setEnabled(false);
                            showpopup("Failed to send OTP to your registered email id and mobile number." +
                                    " Kindly contact ODeX Support.");
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        new HttpAsyncTask().execute(Config.URLMAIN + Config.URLSENDOTP);
    }

    /**
     * Starts a countdown of 301000 ms with a tick every 1000 ms. A first tick with 300999 ms left
     * gives 300 seconds, which is 5 minutes and 0 seconds, shown as "05:00".
     */
    private void setTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(301000, 1000) {



            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the leftover milliseconds, so the label shows whole
                // seconds remaining.
                int seconds = (int) (millisUntilFinished / 1000);
                int minutes = seconds / 60;
                seconds = seconds % 60;
                txt_counter.setText(String.format(FORMAT, minutes, seconds));
            }

            @Override
            public void onFinish() {
                txt_counter.setText("0:0");
                btnConfirm.setEnabled(false);
                btnConfirm.setTextColor(Color.parseColor("#cdcdcd"));
                btnReSend.setEnabled(false);
                btnReSend.setTextColor(Color.parseColor("#cdcdcd"));
            }
        }.start();
    }

    /**
     * Shows a message in a dialog whose only button closes it; the activity stays where it is.
     */
    private void showpopup(String msg)
    {
        new AlertDialog.Builder(OTPActivity.this)
                .setMessage(msg)
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
    /**
     * Binds every view the async callbacks write to, routes all four buttons to onClick, and
     * creates the session and webservice helpers used by the requests.
     */
    private void initializeView() {

        txt_paymentNo=findViewById(R.id.txt_paymentNo);
        txt_paymentAmt=findViewById(R.id.txt_paymentAmt);
        txt_vanNo=findViewById(R.id.txt_vanNo);
        txt_otpNo=findViewById(R.id.txt_otpNo);
        txt_mobileNo=findViewById(R.id.txt_mobileNo);
        txt_email=findViewById(R.id.txt_email);
        txt_attempt=findViewById(R.id.txt_attempt);
        txt_counter=findViewById(R.id.txt_counter);


        btnReSend=findViewById(R.id.btnReSend);
        btnReSend.setOnClickListener(this);
        btnConfirm=findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);
        btnBack=findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        btnInitiated=findViewById(R.id.btnInitiated);
        btnInitiated.setOnClickListener(this);

        sessionManager=new SessionManager(this);
        webserviceTask=new WebserviceTask();
    }
    /**
     * Replaces the action-bar title with a custom toolbar layout showing "OTP" and hides its
     * notification icon on this screen.
     */
    private void setheader() {
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        titleView = getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
        titleView.setText("OTP");
        logout=getSupportActionBar().getCustomView().findViewById(R.id.notification);
        if (logout.getVisibility()==View.VISIBLE)
        {
            logout.setVisibility(View.GONE);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow behaves the same as the system back button.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.btnReSend:
                // Resend goes through sendOTP again, which also restarts the countdown.
                sendOTP();
                break;
            case R.id.btnConfirm:
                validateConfirmOTP();
                break;
            case R.id.btnInitiated:
                validateInitiatedOTP();
                break;
            case R.id.btnBack:
                // CLEAR_TOP reuses an InvoiceRequestActivity already on the back stack and removes
                // the activities above it; finish then closes this screen as well.
                Intent intentMain = new Intent(OTPActivity.this, InvoiceRequestActivity.class);
                intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentMain);
                finish();
                break;
        }
    }

    /**
     * Submits the code for the initiated path. Unlike the confirm path, every status-1 reply
     * counts as an attempt, including one with an empty error.
     */
    private void validateInitiatedOTP() {
        // The code is read on the UI thread before the task starts, because the background thread
        // should not touch views.
        final String otpNo=txt_otpNo.getText().toString();

        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog = new ProgressDialog(OTPActivity.this);
            @Override
            protected void onPreExecute() {
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }
            @Override
            protected String doInBackground(String... urls) {
                JSONObject returnData = new JSONObject();
                JSONObject paymentVo = new JSONObject();
                JSONObject ovpVo=new JSONObject();
                try {
                    paymentVo.put("loginId", sessionManager.getLoginId());
                    paymentVo.put("authNo", sessionManager.getAuthNo());
                    paymentVo.put("pyrId", sessionManager.getPYRId());
                    paymentVo.put("locId", sessionManager.getSelectedLocationId());
                    paymentVo.put("usrTp", sessionManager.getUserTpe());
                    paymentVo.put("compTp", sessionManager.getcompTpe());
                    paymentVo.put("encPymtId",encPymtId);
                    paymentVo.put("otpNo",otpNo);



                    ovpVo.put("pymtNo",pymtNo);
                    ovpVo.put("eCollAccNo",eCollAccNo);
                    ovpVo.put("pymtAmt",pymtAmt);
                    ovpVo.put("counter",counter);
                    ovpVo.put("maskedMobNo",maskedMobNo);
                    ovpVo.put("maskedEmail",maskedEmail);
                    ovpVo.put("pymtStatus",pymtStatus);
                    ovpVo.put("otpNo",otpNo);

                    returnData.put("paymentVo",paymentVo);
                    returnData.put("otpVo",ovpVo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = returnData.toString();
                Log.e("input urls[0] ", ":" + urls[0]);
                return webserviceTask.getWEbserviceResult(urls[0], json);
            }
            @Override
            protected void onPostExecute(String result) {
                Log.e("VALIDATE INITATED OTP ", ":" + result);
                progressDialog.dismiss();
                try {
                    JSONObject responseObject=new JSONObject(result);
                    int statusCode=responseObject.getInt("status");
                    if (statusCode==1)
                    {
                        // The value is discarded, but getString throws when "id" is absent, so a
                        // status-1 reply without it falls into the catch and nothing is shown.
                        responseObject.getString("id");
                        String errorMessage=responseObject.getString("error");
                        // Reloads the count from the session, adds one and stores it. With a
                        // stored count of 3 this gives 4, which fails the check below and moves on
                        // to the result screen instead of showing the error.
                        counter=sessionManager.getCounter();
                        counter=counter+1;
                        sessionManager.setCounter(counter);
                        txt_attempt.setText(""+counter);

                        // An empty error means the code was accepted, and the result screen opens
                        // with the payment number.
                        if (!TextUtils.isEmpty(errorMessage))
                        {
                            if (counter<=3)
                            {
                                showpopup(errorMessage);
                            }else
                            {
                                Intent intentMain = new Intent(OTPActivity.this, PaymentResponseActivity.class);
                                intentMain.putExtra("paymentNo",pymtNo);
                                startActivity(intentMain);
                            }

                        }else
                        {
                            Intent intentMain = new Intent(OTPActivity.this, PaymentResponseActivity.class);
                            intentMain.putExtra("paymentNo",pymtNo);
                            startActivity(intentMain);
                        }


                    }else
                    {
                        // A non-1 status also counts as an attempt, and the server's "msg" is
                        // shown only while the count is 3 or less; past that the reply produces no
                        // visible feedback and the attempt label is not updated.
                        counter=sessionManager.getCounter();
                        counter=counter+1;
                        sessionManager.setCounter(counter);

                        if (counter<=3)
                        {
                            String msg=responseObject.getString("msg");
                            showpopup(msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        new HttpAsyncTask().execute(Config.URLMAIN + Config.URLVALIDATEINITIATED);
    }

    /**
     * Submits the code for the confirm path. The request body matches the initiated path, but only
     * a status-1 reply with a non-empty error increments the attempt count.
     */
    private void validateConfirmOTP() {
        final String otpNo=txt_otpNo.getText().toString();
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog = new ProgressDialog(OTPActivity.this);
            @Override
            protected void onPreExecute() {
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }
            @Override
            protected String doInBackground(String... urls) {
                JSONObject returnData = new JSONObject();
                JSONObject paymentVo = new JSONObject();
                JSONObject ovpVo=new JSONObject();
                try {
                    paymentVo.put("loginId", sessionManager.getLoginId());
                    paymentVo.put("authNo", sessionManager.getAuthNo());
                    paymentVo.put("pyrId", sessionManager.getPYRId());
                    paymentVo.put("locId", sessionManager.getSelectedLocationId());
                    paymentVo.put("usrTp", sessionManager.getUserTpe());
                    paymentVo.put("compTp", sessionManager.getcompTpe());
                    paymentVo.put("encPymtId",encPymtId);
                    paymentVo.put("otpNo",otpNo);



                    ovpVo.put("pymtNo",pymtNo);
                    ovpVo.put("eCollAccNo",eCollAccNo);
                    ovpVo.put("pymtAmt",pymtAmt);
                    ovpVo.put("counter",counter);
                    ovpVo.put("maskedMobNo",maskedMobNo);
                    ovpVo.put("maskedEmail",maskedEmail);
                    ovpVo.put("pymtStatus",pymtStatus);
                    ovpVo.put("otpNo",otpNo);

                    returnData.put("paymentVo",paymentVo);
                    returnData.put("otpVo",ovpVo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = returnData.toString();
                Log.e("input urls[0] ", ":" + urls[0]);
                return webserviceTask.getWEbserviceResult(urls[0], json);
            }
            @Override
            protected void onPostExecute(String result) {
                Log.e("VALIDATE OTP ", ":" + result);
                progressDialog.dismiss();
                try {
                    JSONObject responseObject=new JSONObject(result);
                    int statusCode=responseObject.getInt("status");
                    if (statusCode==1)
                    {
                        // As in the initiated path, a missing "id" makes getString throw and the
                        // catch swallows the reply.
                        responseObject.getString("id");
                        String errorMessage=responseObject.getString("error");

                        // With a stored count of 2, a rejected code makes it 3 and shows the
                        // error; the next rejection makes it 4 and opens the result screen
                        // instead.
                        if (!TextUtils.isEmpty(errorMessage))
                        {
                            counter=sessionManager.getCounter();
                            counter=counter+1;
                            sessionManager.setCounter(counter);
                            txt_attempt.setText(""+counter);

                            if (counter<=3)
                            {
                                showpopup(errorMessage);
                            }else
                            {
                                Intent intentMain = new Intent(OTPActivity.this, PaymentResponseActivity.class);
                                intentMain.putExtra("paymentNo",pymtNo);
                                startActivity(intentMain);
                            }
                        }else
                        {
                            Intent intentMain = new Intent(OTPActivity.this, PaymentResponseActivity.class);
                            intentMain.putExtra("paymentNo",pymtNo);
                            startActivity(intentMain);
                        }
                    }else
                    {
                        // A non-1 status increments the session count without updating the attempt
                        // label, and shows "msg" only while the count is 3 or less.
                        counter=sessionManager.getCounter();
                        counter=counter+1;
                        sessionManager.setCounter(counter);

                        if (counter<=3)
                        {
                            String msg=responseObject.getString("msg");
                            showpopup(msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        new HttpAsyncTask().execute(Config.URLMAIN + Config.URLVALIDATEOTP);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The catcher is started and stopped together with the activity's visible lifetime, so SMS
        // are caught only while this screen is in the foreground.
        smsVerifyCatcher.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        smsVerifyCatcher.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the permission result so the catcher can act on the SMS permission prompt it
        // triggers.
        smsVerifyCatcher.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
