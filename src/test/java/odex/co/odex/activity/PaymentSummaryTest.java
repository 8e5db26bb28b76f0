/*
 * From a payment's details, taps an amount to open PaymentSummary and reads the rows in
 * invoice_row. The total amount of one payment lists its invoices, while the service-charge amount
 * of another lists charge rows instead. The text helpers read a TextView either by id within a
 * view or directly.
 */
package odex.co.odex.activity;

import static odex.co.odex.TestSupport.backend;
import static odex.co.odex.TestSupport.started;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import odex.co.odex.R;

@RunWith(RobolectricTestRunner.class)
public class PaymentSummaryTest {

    @Before
    public void setUp() throws Exception {
        backend();
    }

    @Test
    public void breakdownListsTheInvoicesOrTheServiceChargesOfThePayment() {
        PaymentViewActivity list = PaymentViewActivityTest.openList();
        PaymentDetailsActivity details = PaymentDetailsActivityTest.details(list, "PAY0002");
        // The total amount of this payment opens a breakdown of one invoice row.
        details.findViewById(R.id.txt_totalamt).performClick();
        ViewGroup invoices = started(details, PaymentSummary.class).findViewById(R.id.invoice_row);
        assertEquals(1, invoices.getChildCount());
        assertEquals("INV-7001", text(invoices.getChildAt(0), R.id.txt_inv_no));
        assertEquals("500.00", text(invoices.getChildAt(0), R.id.txt_tds));

        // A payment of service charges alone has no invoices.
        details = PaymentDetailsActivityTest.details(list, "PAY0003");
        // The service-charge amount opens the same screen, but its rows are pairs of views whose
        // child 1 holds the value.
        details.findViewById(R.id.txt_odex_amt).performClick();
        ViewGroup charges = started(details, PaymentSummary.class).findViewById(R.id.invoice_row);
        assertEquals("CSSU2223334", text(((ViewGroup) charges.getChildAt(0)).getChildAt(1)));
        assertEquals("118.00", text(((ViewGroup) charges.getChildAt(1)).getChildAt(1)));
        // Row 2 is skipped; rows 1 and 3 both show 118.00.
        assertEquals("118.00", text(((ViewGroup) charges.getChildAt(3)).getChildAt(1)));
    }

    /**
     * Finds the TextView by id within a row, then reads it through the overload below.
     */
    private static String text(View view, int id) {
        return text(view.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
