package odex.co.odex.activity;

import static odex.co.odex.activity.PendingPaymentActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import odex.co.odex.R;

@RunWith(RobolectricTestRunner.class)
public class OdexPaymentActivityTest {

    @Test
    public void aDoRequestsPaymentRowShowsThePayment() throws Exception {
        // A row of the DO request's pymtDataGrid, passed as DORequestDetailsActivity passes it.
        JSONObject pymtData = new JSONObject().put("invNo", "INV-6000").put("bnkRefNo", "UTR-88121")
                .put("bnkNm", "State Bank").put("totalInvAmt", "800.00").put("totalTdsAmt", "0.00")
                .put("status", "Payment Successful").put("pymtDt", "02-12-2026").put("totalPayAmt", "918.00")
                .put("remarks", "DO charges");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OdexPaymentActivity.class);
        intent.putExtra("pymtData", pymtData.toString());
        OdexPaymentActivity payment = Robolectric.buildActivity(OdexPaymentActivity.class, intent).setup().get();

        assertEquals("UTR-88121", text(payment, R.id.txt_paymt_ref_no));
        assertEquals("State Bank", text(payment, R.id.txt_bnkNm));
        assertEquals("INV-6000", text(payment, R.id.txt_invNo));
        assertEquals("918.00", text(payment, R.id.txt_totPayAmt));
        assertEquals("DO charges", text(payment, R.id.txt_remarks));
    }
}
