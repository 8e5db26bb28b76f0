/*
 * Tests the VGM details screen, reached from the dashboard's VGM list through the VgmTestSupport
 * helpers. The buttons shown depend on the request's status. Pending requests can be sent to the
 * liner. Requested ones can be cancelled, and verified ones get a request for cancellation; both
 * paths go through a feedback dialog that checks its fields in order. Each action returns to the
 * list, where status() reads the updated state. An attachment must be downloaded before it can be
 * shared, and the view and share intents point to the same stored file.
 */
package odex.co.odex.activity;

import static odex.co.odex.TestSupport.backend;
import static odex.co.odex.TestSupport.started;
import static odex.co.odex.TestSupport.waitFor;
import static odex.co.odex.VgmTestSupport.dialogMessage;
import static odex.co.odex.VgmTestSupport.listed;
import static odex.co.odex.VgmTestSupport.nextStarted;
import static odex.co.odex.VgmTestSupport.openDetails;
import static odex.co.odex.VgmTestSupport.openList;
import static odex.co.odex.VgmTestSupport.status;
import static odex.co.odex.VgmTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import odex.co.odex.R;

@RunWith(RobolectricTestRunner.class)
public class VgmDetailsActivityTest {

    @Before
    public void setUp() throws Exception {
        backend();
    }

    @Test
    public void rowOpensAPendingRequestWhichIsSentToTheLiner() {
        // MSCU1111111 is the pending request used by both the first and the last test.
        VgmDetailsActivity details = openDetails(openList(), "MSCU1111111");
        assertEquals("PENDING", text(details, R.id.txt_status));
        assertEquals("Mediterranean Shipping Co", text(details, R.id.txt_shipper_line));
        assertEquals("Mumbai", text(details, R.id.txt_pol));
        assertEquals("Self", text(details, R.id.txt_shipper_type));
        assertEquals("IEC - IEC0101", text(details, R.id.txt_shipper_reg));
        assertEquals("25800.0 KGs", text(details, R.id.txt_vgm));
        assertEquals("10", text(details, R.id.vgmSelfAvlCount));
        // A pending request can be edited and sent, and has no cancellation button.
        assertEquals(View.VISIBLE, details.findViewById(R.id.btnEdit).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.btnCancellation).getVisibility());

        details.findViewById(R.id.btnSendToLiner).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        assertEquals("Your request send successfully !! ", ShadowToast.getTextOfLatestToast());
        // After sending, the screen starts the list and finishes itself.
        assertTrue(details.isFinishing());
        MainActivity list = listed(started(details, MainActivity.class));
        // Sending moves the request from PENDING to REQUESTED.
        assertEquals("REQUESTED", status(list, "MSCU1111111"));
    }

    @Test
    public void aRequestedOneIsCancelledAndAVerifiedOneAsksForCancellation() {
        MainActivity main = openList();
        VgmDetailsActivity requested = openDetails(main, "MRKU2222222");
        assertEquals("Cancel", text(requested, R.id.btnCancellation));
        // A requested VGM shows Cancel and can no longer be sent to the liner.
        assertEquals(View.GONE, requested.findViewById(R.id.btnSendToLiner).getVisibility());
        requested.findViewById(R.id.btnCancellation).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText feedback = dialog.findViewById(R.id.edt_feedback);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With empty feedback, the dialog marks the field with an error and stays open.
        assertEquals("Please Enter feedback", String.valueOf(feedback.getError()));
        feedback.setText("Shut out of the vessel");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With feedback entered but terms unchecked, the dialog shows its own error text instead
        // of an error on the field.
        assertEquals("Please check term and condition", text(dialog.getWindow().getDecorView(), R.id.txtErr));
        ((CheckBox) dialog.findViewById(R.id.terms)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Success shows in a new dialog, so the wait first checks that the latest dialog has
        // changed.
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog && dialogMessage().equals("The VGM has been cancelled successfully!"));

        VgmDetailsActivity verified = openDetails(main, "MSCU3333333");
        // A verified VGM offers a request for cancellation rather than a direct cancel, through
        // the same dialog.
        assertEquals("Request For Cancellation", text(verified, R.id.btnCancellation));
        verified.findViewById(R.id.btnCancellation).performClick();
        AlertDialog request = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) request.findViewById(R.id.edt_feedback)).setText("Booking rolled over");
        ((CheckBox) request.findViewById(R.id.terms)).setChecked(true);
        request.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != request
                && dialogMessage().equals("The VGM has been send to Request for Cancellation successfully!"));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(verified).peekNextStartedActivity() != null);
        MainActivity list = listed(started(verified, MainActivity.class));
        assertEquals("CANCELLED", status(list, "MRKU2222222"));
        // Both requests keep their new states in the same reloaded list.
        assertEquals("REQUEST_FOR_CANCELLATION", status(list, "MSCU3333333"));
    }

    @Test
    public void anAttachmentIsDownloadedAndOpenedThenShared() throws Exception {
        VgmDetailsActivity details = openDetails(openList(), "MSCU1111111");
        // Tapping the fourth header shows the attachments section, whose first row is read next.
        details.findViewById(R.id.header4).performClick();
        View row = ((LinearLayout) details.findViewById(R.id.section4)).getChildAt(0);
        assertEquals("Weight Declaration - Annexure 1", text(row, R.id.tv2));
        row.findViewById(R.id.img_share).performClick();
        // Sharing before downloading only shows a toast, and no file is needed for it.
        assertEquals("Please download the file first", ShadowToast.getTextOfLatestToast());

        row.findViewById(R.id.tv3).performClick();
        // Tapping the file name downloads it and starts a view intent.
        Intent open = nextStarted(details);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        File file = new File(Environment.getExternalStorageDirectory(), "odex/weight_declaration_MSCU1111111.pdf");
        // The view intent carries a FileProvider content URI for the stored file, not a file path.
        assertEquals(FileProvider.getUriForFile(details, "odex.co.odex.fileprovider", file), open.getData());
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));

        row.findViewById(R.id.img_share).performClick();
        // The started intent wraps the send intent in EXTRA_INTENT, which is unwrapped here.
        Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("file://" + file.getPath(), share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }
}
