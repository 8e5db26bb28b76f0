/*
 * Opens the details of the second DO request in the list, taps its first payment row in section4
 * and checks the fields OdexPaymentActivity shows for that payment.
 */
package odex.co.odex.activity;

import static odex.co.odex.TestSupport.backend;
import static odex.co.odex.TestSupport.started;
import static odex.co.odex.TestSupport.waitFor;
import static odex.co.odex.activity.PendingPaymentActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import odex.co.odex.R;

@RunWith(RobolectricTestRunner.class)
public class OdexPaymentActivityTest {

    @Before
    public void setUp() throws Exception {
        backend();
    }

    @Test
    public void aDoRequestsPaymentRowShowsThePayment() {
        DORequestDetailsActivity details = DORequestDetailsActivityTest.openRow(DORequestActivityTest.open(), 1);
        ViewGroup portal = details.findViewById(R.id.section4);
        // The rows arrive after the details open, so a child past index 0 is awaited before child
        // 1 is tapped.
        waitFor(() -> portal.getChildCount() > 1);
        portal.getChildAt(1).performClick();
        OdexPaymentActivity payment = started(details, OdexPaymentActivity.class);

        assertEquals("INV-5001", text(payment, R.id.txt_invNo));
        assertEquals("15000.00", text(payment, R.id.txt_totPayAmt));
        assertEquals("Pending Approval", text(payment, R.id.txt_status));
        assertEquals("Detention in full", text(payment, R.id.txt_remarks));
    }
}
