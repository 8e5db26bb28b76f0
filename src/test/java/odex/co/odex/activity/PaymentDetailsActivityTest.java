/*
 * Builds PaymentDetailsActivity from the intent PaymentViewActivityTest.open gives for a payment
 * number, and checks that the payment mode decides whether the VAN or the bank block shows, and
 * that a cancelled payment shows its status and final amount. details waits until the payment
 * number is on screen and is shared with PaymentSummaryTest.
 */
package odex.co.odex.activity;

import static odex.co.odex.TestSupport.backend;
import static odex.co.odex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import odex.co.odex.R;

@RunWith(RobolectricTestRunner.class)
public class PaymentDetailsActivityTest {

    @Before
    public void setUp() throws Exception {
        backend();
    }

    @Test
    public void detailsShowTheVanOrTheBankByModeAndACancelledPaymentAsListed() {
        PaymentViewActivity list = PaymentViewActivityTest.openList();
        PaymentDetailsActivity van = details(list, "PAY0002");
        assertEquals("Blue Ocean Lines - Mumbai", text(van, R.id.txt_bnfNm));
        assertEquals("Payment Successful", text(van, R.id.txtpayment_status));
        assertEquals("VAN0001", text(van, R.id.txt_van));
        assertEquals("5000.00", text(van, R.id.txtpayment_amt));
        // With a VAN payment the bank block is GONE, and the bank payment below hides the VAN
        // block instead.
        assertEquals(View.GONE, van.findViewById(R.id.lytBank).getVisibility());

        PaymentDetailsActivity bank = details(list, "PAY0003");
        assertEquals(View.VISIBLE, bank.findViewById(R.id.lytBank).getVisibility());
        assertEquals(View.GONE, bank.findViewById(R.id.lytVan).getVisibility());
        assertEquals("State Bank", text(bank, R.id.txtbank_name));
        assertEquals("UTR-88121", text(bank, R.id.txtpayment_ref));

        // Built without details, so no wait on the payment number comes before these checks.
        PaymentDetailsActivity cancelled = Robolectric.buildActivity(PaymentDetailsActivity.class,
                PaymentViewActivityTest.open(list, "PAY0005")).setup().get();
        assertEquals("Payment Cancelled", text(cancelled, R.id.txtpayment_status));
        assertEquals("2618.00", text(cancelled, R.id.txt_final_amt));
    }

    /** Opens the payment's details from the list and waits for them to load. */
    static PaymentDetailsActivity details(PaymentViewActivity list, String pymtNo) {
        PaymentDetailsActivity details = Robolectric.buildActivity(PaymentDetailsActivity.class,
                PaymentViewActivityTest.open(list, pymtNo)).setup().get();
        // Matching the shown number to the one asked for ensures the fields belong to this
        // payment, not one loaded earlier.
        waitFor(() -> text(details, R.id.txtpayment_no).equals(pymtNo));
        return details;
    }

    /**
     * Assumes the id names a TextView in the activity; any other view type makes the cast throw.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
