/*
 * Tests the pending-payment approval screen. setUp opens it from a dashboard tile and waits for
 * its three rows. tap() presses a row's approve or reject icon, confirms with Yes and returns the
 * intent that the screen starts. That intent is then either driven through the OTP screen by
 * paid(), or fed directly to a result screen. One server per test backs every step, so approvals
 * and rejections lower the row count as a test goes on.
 */
package odex.co.odex.activity;

import static odex.co.odex.TestSupport.backend;
import static odex.co.odex.TestSupport.openTile;
import static odex.co.odex.TestSupport.started;
import static odex.co.odex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInServer;
import odex.co.odex.R;

@RunWith(RobolectricTestRunner.class)
public class PendingPaymentActivityTest {

    /**
     * Kept so that paid() can ask the server for the OTP it issued for a payment's id.
     */
    private StandInServer server;
    private PendingPaymentActivity pending;
    private ListView rows;

    @Before
    public void setUp() throws Exception {
        server = backend();
        pending = openTile(R.id.lytEOD, R.id.l6, PendingPaymentActivity.class);
        rows = pending.findViewById(R.id.listview_pending_payment);
        // Every test here relies on all three pending payments being listed before it taps
        // anything.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
    }

    @Test
    public void approvingTheLastLevelAsksTheOtpThatPays() throws Exception {
        Intent otp = tap("PAY0001", R.id.approve);
        assertEquals(OTPActivity.class.getName(), otp.getComponent().getClassName());
        // At the last approval level the OTP screen gets "0" as noOfApproval; PAY0006 in the next
        // test gets "1" instead.
        assertEquals("0", otp.getStringExtra("noOfApproval"));
        PaymentResponseActivity result = paid(server, otp);
        assertEquals("PAY0001", text(result, R.id.txt_payment_no));
        assertEquals("VAN0001", text(result, R.id.txt_van_account));
    }

    @Test
    public void anEarlierLevelInitiatesAndApprovalsWithoutOtpOrRejectionsShowTheResult() {
        // PAY0006 stays listed after this, since the same test later rejects it.
        assertEquals("1", tap("PAY0006", R.id.approve).getStringExtra("noOfApproval"));

        Intent approved = tap("PAY0007", R.id.approve);
        assertEquals("PAY0007", approved.getStringExtra("paymentNo"));
        // Approving PAY0007 without an OTP removes it, taking the count from three to two.
        waitFor(() -> rows.getAdapter().getCount() == 2);
        // Robolectric only records started intents, so each result screen is built by hand from
        // the intent the tap produced.
        PaymentResponseActivity result = Robolectric.buildActivity(PaymentResponseActivity.class, approved).setup().get();
        waitFor(() -> text(result, R.id.txt_payment_status).equals("Payment Successful"));

        PaymentResponseActivity rejected = Robolectric.buildActivity(PaymentResponseActivity.class, tap("PAY0006", R.id.reject)).setup().get();
        waitFor(() -> text(rejected, R.id.txt_payment_status).equals("Rejected"));
        assertEquals("Rejected by demo.", text(rejected, R.id.txt_err));
        assertEquals(View.VISIBLE, rejected.findViewById(R.id.l111).getVisibility());
        // The rejected PAY0006 leaves the list too, leaving one of the original three.
        waitFor(() -> rows.getAdapter().getCount() == 1);
    }

    /** Taps the approve or reject icon of the payment's row and Yes; gives the screen started. */
    private Intent tap(String pymtNo, int icon) {
        // The loop clicks every row whose number matches and does not stop early. With no match
        // nothing is clicked, and the dialog read next is whatever dialog was shown last.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (((TextView) row.findViewById(R.id.txt_payment_no)).getText().toString().equals(pymtNo)) {
                row.findViewById(icon).performClick();
            }
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peek leaves the intent queued; the get on the next line then removes and returns it.
        waitFor(() -> shadowOf(pending).peekNextStartedActivity() != null);
        return shadowOf(pending).getNextStartedActivity();
    }

    /** Confirms the OTP that the stand-in sent for the payment; gives the result screen, loaded. */
    static PaymentResponseActivity paid(StandInServer server, Intent otpIntent) throws Exception {
        // Granted, the SMS catcher listens at once instead of asking for the permission.
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, otpIntent).setup().get();
        // The OTP is read only after the screen reports it was sent, so the server holds an OTP
        // for this payment's id before otp() is asked.
        waitFor(() -> {
            Dialog sent = ShadowDialog.getLatestDialog();
            return sent != null && sent.isShowing() && ((TextView) sent.findViewById(android.R.id.message))
                    .getText().toString().startsWith("OTP has been send");
        });
        // Dismissing the notice leaves no dialog over the screen when the OTP field is filled and
        // Confirm is tapped.
        ShadowDialog.getLatestDialog().dismiss();
        ((TextView) otp.findViewById(R.id.txt_otpNo)).setText(server.otp(otpIntent.getStringExtra("id")));
        otp.findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> shadowOf(otp).peekNextStartedActivity() != null);
        // The started result screen is built from the OTP screen's intent and polled until the
        // payment status reads "Payment Successful".
        PaymentResponseActivity result = started(otp, PaymentResponseActivity.class);
        waitFor(() -> text(result, R.id.txt_payment_status).equals("Payment Successful"));
        return result;
    }

    /**
     * Expects the id to be a TextView; any other view type throws a ClassCastException on the
     * cast.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
