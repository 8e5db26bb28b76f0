/*
 * Shows the details of one payment identified by extras from the caller. A cancelled payment is
 * shown from the extras alone. Any other status posts a JSON request built from session values and
 * the payment ids, using a background task, then parses the reply into paymentVo and fills the
 * views. Tapping either amount icon opens PaymentSummary with paymentVo and a "from" code. The two
 * headers expand and collapse their sections. The running request is kept in detailsTask so it can
 * be cancelled when the activity is destroyed.
 */
package odex.co.odex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import odex.co.odex.R;
import odex.co.odex.model.PaymentVo;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.Config;
import odex.co.odex.utility.WebserviceTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentDetailsActivity extends AppCompatActivity implements View.OnClickListener
{
    private ImageView  logout, txt_totalamt, txt_odex_amt;
    private TextView   titleView, txt_van, txtpayment_no, txtbank_name, txtpayment_ref, txtpayment_date,
            txtpayment_amt, txtpayment_odexamt, txt_final_amt, txt_bnfNm, txtpayment_status;
    private WebserviceTask webserviceTask;
    private String         pymtNo, encPymtId, status, payAmt;
    private SessionManager sessionManager;
    private TextView       header1, header2;
    private LinearLayout   section1, section2, lytBank, lytVan;
    /**
     * Null until a server reply parses, which never happens for cancelled payments. onClick
     * forwards whatever value it holds.
     */
    private PaymentVo      paymentVo;
    private AsyncTask<String, Void, String> detailsTask;

    /**
     * Wrapping the base context routes view inflation for this activity through ViewPump's
     * interceptors.
     */
    @Override
    protected void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_payment_details);
        setHeader();
        initializeView();
    }

    private void initializeView()
    {
        txt_van = findViewById(R.id.txt_van);
        txt_bnfNm = findViewById(R.id.txt_bnfNm);
        txtpayment_no = findViewById(R.id.txtpayment_no);
        txtpayment_status = findViewById(R.id.txtpayment_status);

        txtpayment_date = findViewById(R.id.txtpayment_date);
        txtbank_name = findViewById(R.id.txtbank_name);
        txtpayment_ref = findViewById(R.id.txtpayment_ref);

        txtpayment_amt = findViewById(R.id.txtpayment_amt);
        txtpayment_odexamt = findViewById(R.id.txtpayment_odexamt);
        txt_final_amt = findViewById(R.id.txt_final_amt);
        txt_totalamt = findViewById(R.id.txt_totalamt);
        txt_odex_amt = findViewById(R.id.txt_odex_amt);

        header1 = findViewById(R.id.header1);
        header1.setOnClickListener(this);
        header2 = findViewById(R.id.header2);
        header2.setOnClickListener(this);
        section2 = findViewById(R.id.section2);
        section1 = findViewById(R.id.section1);

        lytBank = findViewById(R.id.lytBank);
        lytVan = findViewById(R.id.lytVan);

        txt_totalamt.setOnClickListener(this);
        txt_odex_amt.setOnClickListener(this);

        sessionManager = new SessionManager(PaymentDetailsActivity.this);
        webserviceTask = new WebserviceTask();

        // Without extras nothing is shown or fetched. With extras, status must be present, because
        // it is compared before anything is filled.
        Bundle extras = getIntent().getExtras();

        if (extras != null)
        {
            pymtNo = extras.getString("pymtNo");
            encPymtId = extras.getString("encPymtId");
            status = extras.getString("status");
            payAmt = extras.getString("payAmt");

            // A cancelled payment skips the server call, so the date, bank, reference and
            // amount-breakdown views keep their layout text. The beneficiary line shows only the
            // location name, without the " - " prefix used in setData.
            if (status.equalsIgnoreCase("Payment Cancelled"))
            {
                txtpayment_no.setText(pymtNo);
                txtpayment_status.setText(status);
                txt_final_amt.setText(payAmt);
                txt_bnfNm.setText(sessionManager.getSelectedLocationName());
            }
            else
            {
                try
                {
                    getDataFromServer(pymtNo, encPymtId);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    private void getDataFromServer(String pymtNo, String encPymtId)
    {
        // The local class captures the method's pymtNo and encPymtId, and it reads session values
        // on the background thread.
        class HttpAsyncTask extends AsyncTask<String, Void, String>
        {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute()
            {
                // The dialog cannot be dismissed by the user, which blocks the screen until
                // onPostExecute dismisses it.
                progressDialog = new ProgressDialog(PaymentDetailsActivity.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls)
            {
                // Preparing post params
                JSONObject jsonObject = new JSONObject();
                JSONObject input = new JSONObject();

                // If a put fails, the error is only logged and the partly filled body is still
                // sent.
                try
                {
                    input.put("loginId", sessionManager.getLoginId());
                    input.put("authNo", sessionManager.getAuthNo());
                    input.put("pyrId", sessionManager.getPYRId());
                    input.put("locId", sessionManager.getSelectedLocationId());
                    input.put("usrTp", sessionManager.getUserTpe());
                    input.put("pymtNo", pymtNo);
                    input.put("encPymtId", encPymtId);
                    // The request body has the form {"paymentVo":{loginId, authNo, pyrId, locId,
                    // usrTp, pymtNo, encPymtId}}.
                    jsonObject.put("paymentVo", input);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                String inputJson = jsonObject.toString();
                Log.e("input urls[0] ", ":" + urls[0]);
                Log.e("input urls[0] ", ":" + urls[0]);

                // urls[0] is the single URL passed to execute below. The raw reply string goes to
                // onPostExecute.
                return webserviceTask.getWEbserviceResult(urls[0], inputJson);
            }

            @Override
            protected void onPostExecute(String result)
            {
                Log.e("Payment VIEW details", ":" + result);
                // The dialog is dismissed before parsing, so it closes whether or not the reply is
                // usable.
                progressDialog.dismiss();
                try
                {
                    // The reply must contain a "paymentVo" object. If it does not, the
                    // JSONException is logged and the views stay unfilled.
                    JSONObject jsonObject = new JSONObject(result);
                    jsonObject = jsonObject.getJSONObject("paymentVo");
                    paymentVo = new PaymentVo(jsonObject);
                    setData();
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }

        // The handle is kept so onDestroy can cancel the request.
        detailsTask = new HttpAsyncTask().execute(Config.URLMAIN + Config.URLPAYMENTDETAILS);
    }

    @Override
    protected void onDestroy()
    {
        // A cancelled AsyncTask does not run onPostExecute. This keeps setData and the dialog
        // dismissal from running against a destroyed activity.
        if (detailsTask != null)
        {
            detailsTask.cancel(true);
        }
        super.onDestroy();
    }

    private void setData()
    {
        // The text is the beneficiary name joined to the session's location name, for example
        // "Name - Location".
        txt_bnfNm.setText(paymentVo.getBnfNm() + " - " + sessionManager.getSelectedLocationName());
        txtpayment_no.setText(paymentVo.getPymtNo());
        txtpayment_status.setText(paymentVo.getStatus());
        txt_final_amt.setText(paymentVo.getTotalPayAmt());

        txtpayment_date.setText(paymentVo.getPymtDt());
        txtbank_name.setText(paymentVo.getBnkNm());
        txtpayment_ref.setText(paymentVo.getBnkRefNo());

        txtpayment_amt.setText(paymentVo.getTotalInvAmt());
        txtpayment_odexamt.setText(paymentVo.getSvcChgAmt());

        txt_van.setText(paymentVo.getPdaAccNo());
        // The comparison ignores case, so "van" or "VAN" shows the VAN account row and hides the
        // bank rows. Any other mode does the reverse.
        if (paymentVo.getModeOfPymt().equalsIgnoreCase("VAN"))
        {
            lytVan.setVisibility(View.VISIBLE);
            lytBank.setVisibility(View.GONE);
        }
        else
        {
            lytVan.setVisibility(View.GONE);
            lytBank.setVisibility(View.VISIBLE);
        }
    }

    private void setHeader()
    {
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);

        titleView = getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
        titleView.setText("Payment Details");

        logout = getSupportActionBar().getCustomView().findViewById(R.id.notification);
        // Hides the shared toolbar's notification icon on this screen.
        if (logout.getVisibility() == View.VISIBLE)
        {
            logout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        // Up is handled like Back, which returns to the screen that started this one.
        switch (item.getItemId())
        {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v)
    {
        Intent intent;
        switch (v.getId())
        {
            // Both icons open the same summary screen with the same paymentVo. Only "from" tells
            // them apart: 1 for the total amount, 2 for the service-charge amount.
            case R.id.txt_totalamt:
                intent = new Intent(PaymentDetailsActivity.this, PaymentSummary.class);
                intent.putExtra("paymentVo", paymentVo);
                intent.putExtra("from", 1);
                startActivity(intent);
                break;
            case R.id.txt_odex_amt:
                intent = new Intent(PaymentDetailsActivity.this, PaymentSummary.class);
                intent.putExtra("paymentVo", paymentVo);
                intent.putExtra("from", 2);
                startActivity(intent);
                break;
            // Each header toggles its own section. A visible section collapses and shows the plus
            // icon with a light-blue background. A hidden section expands and shows the minus icon
            // with a dark-blue background. The colors come from string resources through
            // Color.parseColor, which throws IllegalArgumentException unless the string is a color
            // it accepts, such as "#RRGGBB".
            case R.id.header1:
                if (section1.getVisibility() == View.VISIBLE)
                {
                    header1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);
                    section1.setVisibility(View.GONE);
                    header1.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                }
                else
                {
                    header1.setBackgroundColor(Color.parseColor(getString(R.string.dark_blue)));
                    header1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_minus_white, 0);
                    section1.setVisibility(View.VISIBLE);
                }
                break;
            // Same toggle as header1. The calls run in a different order, but the end state is the
            // same.
            case R.id.header2:
                if (section2.getVisibility() == View.VISIBLE)
                {
                    header2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pluse_down_white, 0);
                    section2.setVisibility(View.GONE);
                    header2.setBackgroundColor(Color.parseColor(getString(R.string.light_blue)));
                }
                else
                {
                    section2.setVisibility(View.VISIBLE);
                    header2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_minus_white, 0);
                    header2.setBackgroundColor(Color.parseColor(getString(R.string.dark_blue)));
                }
                break;
        }
    }
}
