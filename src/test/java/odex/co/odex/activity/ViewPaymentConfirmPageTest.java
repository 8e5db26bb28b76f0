/*
 * Checks the payment confirmation screen, reached after login through helpers of
 * VerifyPaymentActivityTest. Paying must have the terms accepted and enough balance. A VAN that
 * may not pay the liner gets no pay button. An invoice paid meanwhile from a second screen is
 * refused with its reason. pick selects an account row by index together with its balance, and
 * message() reads the latest dialog.
 */
package odex.co.odex.activity;

import static odex.co.odex.TestSupport.backend;
import static odex.co.odex.TestSupport.logIn;
import static odex.co.odex.TestSupport.waitFor;
import static odex.co.odex.activity.VerifyPaymentActivityTest.confirm;
import static odex.co.odex.activity.VerifyPaymentActivityTest.pick;
import static odex.co.odex.activity.VerifyPaymentActivityTest.verify;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInServer;
import odex.co.odex.R;

@RunWith(RobolectricTestRunner.class)
public class ViewPaymentConfirmPageTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The server is kept so that the second test can complete a payment on it.
        server = backend();
        logIn("demo", "demo@123", "Harbour Clearing Agents", "Mumbai");
    }

    @Test
    public void payNeedsTheTermsAndEnoughBalanceAndAVanThatMayPayTheLiner() {
        ViewPaymentConfirmPage confirm = confirm(verify("INV2", "BLI1", "102"));
        // Row 0 has enough balance, so with the terms unticked the terms check is the one that
        // fails.
        pick(confirm, 0, "100000.0");
        confirm.findViewById(R.id.btnPay).performClick();
        assertEquals("Please accept Terms & Conditions.", message());
        ShadowDialog.getLatestDialog().dismiss();
        ((CheckBox) confirm.findViewById(R.id.chk_agree)).setChecked(true);
        // Row 3's balance of 1000.0 is below the total, so the balance check refuses the payment.
        pick(confirm, 3, "1000.0");
        confirm.findViewById(R.id.btnPay).performClick();
        assertEquals("Cannot proceed, your Total Payment Amt is greater than balance amount.", message());

        ViewPaymentConfirmPage otherLiner = confirm(verify("INV3", "BLI2", "106"));
        // b1 showing marks the page as loaded; b3 stays gone and pay stays disabled for this
        // liner.
        waitFor(() -> otherLiner.findViewById(R.id.b1).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, otherLiner.findViewById(R.id.b3).getVisibility());
        assertFalse(otherLiner.findViewById(R.id.btnPay).isEnabled());
    }

    @Test
    public void aPaymentWhoseInvoiceWasPaidSinceIsRefusedWithTheReason() throws Exception {
        ViewPaymentConfirmPage first = confirm(verify("INV2", "BLI1", "102"));
        // Both screens are opened for the same invoice before either of them pays.
        ViewPaymentConfirmPage second = confirm(verify("INV2", "BLI1", "102"));
        pick(second, 1, "3000.0");
        ((CheckBox) second.findViewById(R.id.chk_agree)).setChecked(true);
        second.findViewById(R.id.btnPay).performClick();
        waitFor(() -> shadowOf(second).peekNextStartedActivity() != null);
        // The intent the second screen started is handed to paid(), which completes that payment
        // on the server.
        PendingPaymentActivityTest.paid(server, shadowOf(second).getNextStartedActivity());

        pick(first, 0, "100000.0");
        ((CheckBox) first.findViewById(R.id.chk_agree)).setChecked(true);
        first.findViewById(R.id.btnPay).performClick();
        // The first screen still offers the invoice, and the server's refusal appears in a dialog
        // with the invoice's reason.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && message().equals("Invoice INV-5002 is not open for payment."));
    }

    /**
     * Reads the standard message view of the latest dialog; with no dialog shown, it throws
     * NullPointerException.
     */
    private static String message() {
        return ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
