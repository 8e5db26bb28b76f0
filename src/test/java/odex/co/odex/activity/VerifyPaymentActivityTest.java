/*
 * Drives invoice payment from verification to OTP. setUp signs in before each test. verify() opens
 * the verification screen with the intent extras the pay button would send, and edit() changes
 * fields of the first invoice row through its input dialog. confirm() and pick() move on to the
 * confirm page and choose a VAN account. The first test then pays through
 * PendingPaymentActivityTest.paid and checks that BL tracking shows the payment. The other tests
 * cover the validation messages and whether an amount is bound to the right invoice row.
 */
package odex.co.odex.activity;

import static odex.co.odex.TestSupport.backend;
import static odex.co.odex.TestSupport.logIn;
import static odex.co.odex.TestSupport.started;
import static odex.co.odex.TestSupport.waitFor;
import static odex.co.odex.activity.PendingPaymentActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInServer;
import odex.co.odex.R;
import odex.co.odex.model.PymtInvDtlsVo;

@RunWith(RobolectricTestRunner.class)
public class VerifyPaymentActivityTest {

    /**
     * Kept so that tests can change server records before opening a screen, and so that the OTP
     * can be read when paying.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = backend();
        // Every test here opens screens that need a signed-in user, so logging in happens before
        // each one.
        logIn("demo", "demo@123", "Harbour Clearing Agents", "Mumbai");
    }

    @Test
    public void anInvoiceVerifiedWithTdsIsPaidFromTheChosenVanWithTheOtp() throws Exception {
        VerifyPaymentActivity verify = verify("INV2", "BLI1", "102");
        assertEquals("102 , Mumbai", text(verify, R.id.txt_linerNm));
        // With no TDS entered, the grand total is the full invoice amount of 2500.0.
        assertEquals("2500.0", text(verify, R.id.txt_grandTotal));
        edit(verify, R.id.edTDS, "250");
        assertEquals("250.0", text(verify, R.id.txt_totalTDS));
        // Entering 250 of TDS gives a total TDS of 250.0, and the grand total becomes 2500.0 -
        // 250.0 = 2250.0.
        assertEquals("2250.0", text(verify, R.id.txt_grandTotal));

        ViewPaymentConfirmPage confirm = confirm(verify);
        // The confirm page adds the 118.00 shown in the next line to the verified 2250.0, giving
        // 2250.00 + 118.00 = 2368.00.
        assertEquals("2368.00", text(confirm, R.id.txt_final_amt));
        assertEquals("118.00", text(confirm, R.id.txtpayment_odexamt));
        // The account at position 1 has a balance of 3000.0, which covers the 2368.00 to be paid.
        pick(confirm, 1, "3000.0");
        ((CheckBox) confirm.findViewById(R.id.chk_agree)).setChecked(true);
        confirm.findViewById(R.id.btnPay).performClick();
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent otp = shadowOf(confirm).getNextStartedActivity();
        // This payment needs no further approval, so the OTP screen is told "0".
        assertEquals("0", otp.getStringExtra("noOfApproval"));

        // Confirms the OTP with the server through the pending-payment test's helper, reusing the
        // same server.
        PaymentResponseActivity result = PendingPaymentActivityTest.paid(server, otp);
        assertEquals("VAN0002", text(result, R.id.txt_van_account));
        assertEquals("2368.00", text(result, R.id.txt_final_amt));

        // BL tracking shows the invoice paid and the payment.
        SearchBLDetails tracked = SearchBLDetailsTest.track("MSCU1234567");
        // BL tracking is polled until its payments section holds the number that the result screen
        // showed.
        waitFor(() -> SearchBLDetailsTest.text(tracked.findViewById(R.id.section3)).contains(text(result, R.id.txt_payment_no)));
        assertTrue(SearchBLDetailsTest.text(tracked.findViewById(R.id.section3)).contains("Payment Successful ,Rs. 2368.00"));
        // The paid invoice's row in the invoices section now reads PAID.
        assertTrue(SearchBLDetailsTest.text(tracked.findViewById(R.id.section2)).contains("Delivery Order , PAID"));
    }

    @Test
    public void aPartAmountNeedsRemarksAndATypedGstNoIsSent() {
        VerifyPaymentActivity verify = verify("INV2", "BLI1", "102");
        // An amount with a comma is answered with the greater-than-zero message, while the plain
        // "2000" below gets past that check.
        edit(verify, R.id.edTotal, "2,000");
        verify.findViewById(R.id.btnContinue).performClick();
        assertEquals("Inv Payment Amt should be greater than zero.", message());
        edit(verify, R.id.edTotal, "2000");
        verify.findViewById(R.id.btnContinue).performClick();
        // 2000 differs from the invoice's 2500, so Remarks become required before continuing.
        assertEquals("As Inv Payment Amt is not equal to Inv Amt, please enter Remarks", message());
        edit(verify, R.id.edRemarks, "Part payment");

        ((Spinner) verify.findViewById(R.id.billingAddress)).setSelection(1);
        // Choosing the billing address at position 1 clears the GST field, which is why a GST
        // number must then be typed.
        waitFor(() -> text(verify, R.id.gst).isEmpty());
        verify.findViewById(R.id.btnContinue).performClick();
        // The GST check's message is polled for because it appears after the tap.
        waitFor(() -> message().equals("Please enter the GST No. of the billing address."));
        verify.findViewById(R.id.gst).performClick();
        AlertDialog gst = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) gst.findViewById(R.id.edText)).setText("27AAACH1234F2Z4");
        gst.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // confirm() fails to return a page unless the typed GST number let the screen continue.
        confirm(verify);
    }

    @Test
    public void anAmountGoesToTheInvoiceWhoseFieldWasTapped() throws Exception {
        // Reopens INV1 on the server so that both invoices can be listed together on one screen.
        server.find("pymtInvoices", "encInvInfoId", "INV1").put("status", "OPEN");
        VerifyPaymentActivity verify = verify("INV1,INV2", "BLI1", "102");
        ListView invoices = verify.findViewById(R.id.listview_inv);
        invoices.getAdapter().getView(0, null, invoices).findViewById(R.id.edTotal).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The list binds another row while the dialog is open.
        invoices.getAdapter().getView(1, null, invoices);
        ((EditText) dialog.findViewById(R.id.edText)).setText("14000");
        // The amount must go to the row whose field was tapped (row 0), even though row 1 was
        // bound after the dialog opened.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PymtInvDtlsVo first = (PymtInvDtlsVo) invoices.getAdapter().getItem(0);
        // The first invoice holds the typed 14000, while the second keeps its own number.
        assertEquals("INV-5001 14000", first.getInvNo() + " " + first.getPymtAmt());
        assertEquals("INV-5002", ((PymtInvDtlsVo) invoices.getAdapter().getItem(1)).getInvNo());
    }

    /** Opens the screen as InvoiceDetailsActivity's pay button does for the invoice, loaded. */
    static VerifyPaymentActivity verify(String encInvInfoId, String encBlInfoId, String bnfId) {
        // The BL info id is passed under the encPymtTpId key.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), VerifyPaymentActivity.class);
        in.putExtra("encInvInfoId", encInvInfoId);
        in.putExtra("encPymtTpId", encBlInfoId);
        in.putExtra("bnfId", bnfId);
        VerifyPaymentActivity verify = Robolectric.buildActivity(VerifyPaymentActivity.class, in).setup().get();
        // Waits until the GST number has loaded and the latest dialog is closed; this requires
        // that some dialog has been shown, since getLatestDialog would otherwise give null.
        waitFor(() -> !text(verify, R.id.gst).isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
        return verify;
    }

    /** Continues to the confirm page and waits for its VAN accounts. */
    static ViewPaymentConfirmPage confirm(VerifyPaymentActivity verify) {
        verify.findViewById(R.id.btnContinue).performClick();
        waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
        ViewPaymentConfirmPage confirm = started(verify, ViewPaymentConfirmPage.class);
        // The confirm page has loaded once its reference number is shown and no dialog is still
        // open.
        waitFor(() -> !text(confirm, R.id.txt_odex_ref_no).isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
        return confirm;
    }

    /** Picks the VAN account and waits for its balance to show. */
    static void pick(ViewPaymentConfirmPage confirm, int position, String balance) {
        Spinner vans = confirm.findViewById(R.id.spiner_van);
        waitFor(() -> vans.getAdapter() != null);
        vans.setSelection(position);
        // The balance is polled because it fills in after the selection changes.
        waitFor(() -> text(confirm, R.id.txt_van_account).equals(balance));
    }

    /** Taps the field of the first invoice row and enters the text in the dialog it opens. */
    private static void edit(VerifyPaymentActivity verify, int field, String value) {
        ListView invoices = verify.findViewById(R.id.listview_inv);
        // A fresh view for row 0 is built and the tapped field opens a shared input dialog; idling
        // the looper afterwards lets the screen apply the new value.
        invoices.getAdapter().getView(0, null, invoices).findViewById(field).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edText)).setText(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives the latest dialog's message, or "" when it is closed, so polling can wait for a
     * message to appear; some dialog must already have been shown.
     */
    static String message() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return dialog.isShowing() ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : "";
    }
}
