/*
 * Shows a breakdown for the PaymentVo passed as a Serializable extra, choosing its form by the int
 * extra "from". With 1 it inflates one payment_summary row per invoice detail; with 2 it builds
 * label and value rows in code for each service charge, then a total row. Any other value leaves
 * the container empty. Exceptions while building are caught and printed, so the screen still opens
 * with the rows added so far, and setHeader runs in every case.
 */
package odex.co.odex.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import odex.co.odex.R;
import odex.co.odex.model.PaymentVo;
import odex.co.odex.model.PymtInvDtlsVo;
import odex.co.odex.model.SvcChrgList;

public class PaymentSummary extends AppCompatActivity {
    /**
     * The single container that receives the rows in both modes.
     */
    private LinearLayout invoice_row;
    PaymentVo paymentVo;
    /**
     * Holds the most recently inflated invoice row; it is reassigned on each loop pass and only
     * used within it.
     */
    View view;
    /**
     * The "from" extra; getInt returns 0 when the key is missing, which matches neither branch, so
     * no rows are built.
     */
    private int status;
    private TextView titleView;
    private ImageView logout;
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.row_svc_charge);
        // Without extras nothing is built, but the action bar is still set up below.
        if (getIntent().getExtras() != null) {

            try {
                invoice_row = (LinearLayout) findViewById(R.id.invoice_row);
                status = getIntent().getExtras().getInt("from");
                if (status == 1) {
                    paymentVo = (PaymentVo) getIntent().getExtras().getSerializable("paymentVo");
                    // An empty invoice list adds no rows.
                    if (paymentVo.getPymtInvDtlsVoList().size() > 0 && paymentVo != null) {
                        for (PymtInvDtlsVo pymtInvDtlsVo : paymentVo.getPymtInvDtlsVoList()) {
                            // Inflating with a null parent ignores the root layout_* attributes of
                            // payment_summary; addView then gives the row the container's default
                            // layout params.
                            view = LayoutInflater.from(this).inflate(R.layout.payment_summary, null);
                            TextView txt_bl_no = (TextView) view.findViewById(R.id.txt_bl_no);
                            String docNo = pymtInvDtlsVo.getDocNo();

                            txt_bl_no.setText(docNo);

                            TextView txt_inv_no = (TextView) view.findViewById(R.id.txt_inv_no);
                            String invNo = pymtInvDtlsVo.getInvNo();
                            txt_inv_no.setText(invNo);

                            TextView txt_inv_amt = (TextView) view.findViewById(R.id.txt_inv_amt);
                            String invAmt = pymtInvDtlsVo.getInvAmt();
                            txt_inv_amt.setText(invAmt);

                            TextView txt_tds = (TextView) view.findViewById(R.id.txt_tds);
                            String tdsAmt = pymtInvDtlsVo.getTdsAmt();
                            txt_tds.setText(tdsAmt);

                            TextView txt_pay_amt = (TextView) view.findViewById(R.id.txt_pay_amt);
                            String pymtAmt = pymtInvDtlsVo.getPymtAmt();
                            txt_pay_amt.setText(pymtAmt);

                            TextView txt_remarks = (TextView) view.findViewById(R.id.txt_remarks);
                            String remarks = pymtInvDtlsVo.getRemarks();
                            txt_remarks.setText(remarks);


                            // Rows appear in the order of the list.
                            invoice_row.addView(view);
                        }
                    }
                }else if(status == 2){
                    paymentVo = (PaymentVo) getIntent().getExtras().getSerializable("paymentVo");
                    // Looks up the same container as invoice_row.
                    LinearLayout linearLayout = (LinearLayout) findViewById(R.id.invoice_row);
                    if (paymentVo.getSvcChrgLists().size() > 0 && paymentVo != null) {
                        // Each charge adds three children in order: a "BL No./IGM No" row with
                        // docNo1, a "Service Charges" row with scAmt, then a divider line.
                        for (SvcChrgList svcChrgList : paymentVo.getSvcChrgLists()) {
                            LinearLayout horizontalLayout = new LinearLayout(this);
                            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            horizontalLayout.setLayoutParams(lp1);
                            horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);

                            // Create left Aligned TextView Dynamically
                            TextView lblTextView = new TextView(this);
                            // The label width of 240 is in pixels, so its physical width changes
                            // with screen density. The MATCH_PARENT value view beside it takes the
                            // rest of the row.
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(240, ViewGroup.LayoutParams.WRAP_CONTENT);
                            lblTextView.setLayoutParams(lp);
                            lblTextView.setText("BL No./IGM No");
                            // setTextSize with one argument uses scaled pixels (sp).
                            lblTextView.setTextSize(16);
                            horizontalLayout.addView(lblTextView);

                            // Create right Aligned TextView Dynamically
                            TextView valueTextView = new TextView(this);
                            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            valueTextView.setLayoutParams(lp2);
                            valueTextView.setText(svcChrgList.getDocNo1());
                            valueTextView.setTextSize(16);
                            horizontalLayout.addView(valueTextView);
                            linearLayout.addView(horizontalLayout);

                            LinearLayout horizontalLayout1 = new LinearLayout(this);
                            LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            horizontalLayout1.setLayoutParams(lp3);
                            horizontalLayout1.setOrientation(LinearLayout.HORIZONTAL);

                            TextView lblTextView1 = new TextView(this);
                            LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(240, ViewGroup.LayoutParams.WRAP_CONTENT);
                            lblTextView1.setLayoutParams(lp6);
                            lblTextView1.setText("Service Charges");
                            lblTextView1.setTextSize(16);
                            horizontalLayout1.addView(lblTextView1);

                            TextView valueTextView1 = new TextView(this);
                            LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            valueTextView1.setLayoutParams(lp7);
                            valueTextView1.setText(svcChrgList.getScAmt());
                            valueTextView1.setTextSize(16);
                            horizontalLayout1.addView(valueTextView1);

                            View divider = new View(this);
                            // The divider is 1 pixel tall and spans the full width.
                            LinearLayout.LayoutParams lp8 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                            divider.setLayoutParams(lp8);
                            divider.setBackgroundColor(Color.rgb(51, 51, 51));
                            divider.setPadding(0, 10, 0, 10);

                            linearLayout.addView(horizontalLayout1);
                            linearLayout.addView(divider);
                        }

                        // The total row is added once after the loop, and only when the charge
                        // list is non-empty. Its value comes straight from getTotalSvcChgAmt and
                        // is not summed here.
                        LinearLayout horizontalLayout2 = new LinearLayout(this);
                        LinearLayout.LayoutParams lp9 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        horizontalLayout2.setLayoutParams(lp9);
                        horizontalLayout2.setOrientation(LinearLayout.HORIZONTAL);

                        TextView lblTextView2 = new TextView(this);
                        LinearLayout.LayoutParams lp10 = new LinearLayout.LayoutParams(240, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lblTextView2.setLayoutParams(lp10);
                        lblTextView2.setText("Total");
                        lblTextView2.setTextSize(16);
                        horizontalLayout2.addView(lblTextView2);

                        TextView valueTextView2 = new TextView(this);
                        LinearLayout.LayoutParams lp11 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        valueTextView2.setLayoutParams(lp11);
                        valueTextView2.setText(paymentVo.getTotalSvcChgAmt());
                        valueTextView2.setTextSize(16);
                        horizontalLayout2.addView(valueTextView2);

                        linearLayout.addView(horizontalLayout2);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // This runs after the content is built, or after an exception in building.
        setHeader();

    }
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
     * Same action bar setup as the response screen, except that the title is white; the view held
     * in logout is the toolbar's notification icon, which gets hidden.
     */
    private void setHeader() {
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        View view = getSupportActionBar().getCustomView();
        titleView = (TextView) view.findViewById(R.id.titleOfActionBar);

        titleView.setText("Payment Summary");
        titleView.setTextColor(Color.WHITE);
        logout = (ImageView) view.findViewById(R.id.notification);

        if (logout.getVisibility() == View.VISIBLE) {
            logout.setVisibility(View.GONE);
        }

    }


}
