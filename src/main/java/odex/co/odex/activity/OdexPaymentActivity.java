/*
 * Shows one payment record that the caller passes as a JSON string in the "pymtData" intent extra.
 * onCreate sets the layout, configures the action bar, binds the text views, and then parses and
 * fills them. This order matters because setData writes into fields that initializeView assigns.
 * Filling runs key by key, and any parse failure is only logged.
 */
package odex.co.odex.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import odex.co.odex.R;

import org.json.JSONException;
import org.json.JSONObject;

public class OdexPaymentActivity extends AppCompatActivity
{
    /**
     * Bound to the toolbar's notification icon so that it can be hidden on this screen.
     */
    private ImageView  logout;
    private TextView   titleView;
    /**
     * Parsed payment data. It is set only when the extras bundle exists and the JSON parses;
     * otherwise setData is never called.
     */
    private JSONObject odex_payment;
    private TextView   txt_bnkNm, txt_invNo, txt_invAmt, txt_invTDS, txt_totPayAmt, txt_status, txt_remarks,
            txt_paymt_ref_no, txt_paymt_date;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.odex_payment);
        setHeader();
        initializeView();
        if (getIntent().getExtras() != null)
        {
            try
            {
                odex_payment = new JSONObject(getIntent().getStringExtra("pymtData"));
                setData();
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    private void setData()
    {
        try
        {
            // getString throws on the first missing key, so the views after that key keep their
            // layout text.
            txt_paymt_ref_no.setText(odex_payment.getString("bnkRefNo"));
            txt_paymt_date.setText(odex_payment.getString("pymtDt"));
            txt_bnkNm.setText(odex_payment.getString("bnkNm"));
            txt_invNo.setText(odex_payment.getString("invNo"));
            txt_invAmt.setText(odex_payment.getString("totalInvAmt"));
            txt_invTDS.setText(odex_payment.getString("totalTdsAmt"));
            txt_totPayAmt.setText(odex_payment.getString("totalPayAmt"));
            txt_status.setText(odex_payment.getString("status"));
            txt_remarks.setText(odex_payment.getString("remarks"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private void initializeView()
    {
        txt_paymt_ref_no = findViewById(R.id.txt_paymt_ref_no);
        txt_paymt_date = findViewById(R.id.txt_paymt_date);
        txt_bnkNm = findViewById(R.id.txt_bnkNm);
        txt_invNo = findViewById(R.id.txt_invNo);
        txt_invAmt = findViewById(R.id.txt_invAmt);
        txt_invTDS = findViewById(R.id.txt_invTDS);
        txt_totPayAmt = findViewById(R.id.txt_totPayAmt);
        txt_status = findViewById(R.id.txt_status);
        txt_remarks = findViewById(R.id.txt_remarks);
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
        titleView.setText("Odex Payment");
        // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
        titleView.setTextColor(-1);

        logout = getSupportActionBar().getCustomView().findViewById(R.id.notification);
        // The shared toolbar layout shows a notification icon, which this screen hides.
        if (logout.getVisibility() == View.VISIBLE)
        {
            logout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        // Up is handled like Back, so it returns to whichever screen opened this one. Other items
        // go to the default handling.
        switch (item.getItemId())
        {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
