/*
 * Opens OTPActivity directly with the extras the pending-payment screen sends, after backend() and
 * a login. The first test reads from the server the OTP issued for the payment, enters a wrong
 * code, then the right one, which leads to PaymentResponseActivity. The second shows that a
 * noOfApproval of 1 shows Initiate instead of Confirm. message reads the text of the latest
 * dialog, or empty text when no dialog is showing, so waits on it never fail on null.
 */
package odex.co.odex.activity;

import static odex.co.odex.TestSupport.backend;
import static odex.co.odex.TestSupport.logIn;
import static odex.co.odex.TestSupport.settle;
import static odex.co.odex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInServer;
import odex.co.odex.R;

@RunWith(RobolectricTestRunner.class)
public class OTPActivityTest {

    /**
     * Kept from backend() so a test can read the OTP the server issued for a payment.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = backend();
        logIn("demo", "demo@123", "Harbour Clearing Agents", "Mumbai");
    }

    @Test
    public void theOtpIsSentAWrongOneIsRefusedAndTheRightOneApproves() throws Exception {
        // As the pending-payment screen opens it.
        Intent intent = new Intent().putExtra("id", "PYM1").putExtra("noOfApproval", "0");
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, intent).setup().get();
        waitFor(() -> message().equals("OTP has been send to your registered email id and mobile no."));
        assertEquals("PAY0001", ((TextView) otp.findViewById(R.id.txt_paymentNo)).getText().toString());
        assertEquals(View.VISIBLE, otp.findViewById(R.id.btnConfirm).getVisibility());
        // The sent notice is dismissed so later waits see only the dialogs that follow.
        ShadowDialog.getLatestDialog().dismiss();

        TextView code = otp.findViewById(R.id.txt_otpNo);
        String sent = server.otp("PYM1");
        // The wrong code keeps the first five characters and changes the sixth: a 9 becomes 0, any
        // other digit goes up by one, so 123459 becomes 123450 and 123454 becomes 123455.
        code.setText(sent.substring(0, 5) + (sent.charAt(5) == '9' ? '0' : (char) (sent.charAt(5) + 1)));
        otp.findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> message().equals("Invalid OTP."));
        // One failed attempt sets the attempt counter to 1.
        assertEquals("1", ((TextView) otp.findViewById(R.id.txt_attempt)).getText().toString());

        code.setText(sent);
        otp.findViewById(R.id.btnConfirm).performClick();
        // peek leaves the intent in place while waiting; get then takes it for the checks.
        waitFor(() -> shadowOf(otp).peekNextStartedActivity() != null);
        Intent result = shadowOf(otp).getNextStartedActivity();
        assertEquals(PaymentResponseActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("PAY0001", result.getStringExtra("paymentNo"));
    }

    @Test
    public void aSecondApprovalShowsInitiate() {
        Intent intent = new Intent().putExtra("id", "PYM1").putExtra("noOfApproval", "1");
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, intent).setup().get();
        settle();
        assertEquals(View.VISIBLE, otp.findViewById(R.id.btnInitiated).getVisibility());
        assertEquals(View.GONE, otp.findViewById(R.id.btnConfirm).getVisibility());
    }

    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A missing or hidden dialog gives null here, turned into empty text below.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }
}
