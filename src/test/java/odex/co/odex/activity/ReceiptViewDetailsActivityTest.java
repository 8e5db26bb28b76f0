/*
 * Opens a receipt's details screen from the intent that the receipt list's row tap starts. The
 * test checks that the screen lists every receipt of that BL, with the first expanded and its
 * invoice amounts shown. Tapping the first receipt's attachment writes the file to external
 * storage and starts a view intent for it.
 */
package odex.co.odex.activity;

import static odex.co.odex.TestSupport.backend;
import static odex.co.odex.TestSupport.waitFor;
import static odex.co.odex.activity.ReceiptViewActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import odex.co.odex.R;

@RunWith(RobolectricTestRunner.class)
public class ReceiptViewDetailsActivityTest {

    @Before
    public void setUp() throws Exception {
        backend();
    }

    @Test
    public void detailsShowTheBlsReceiptsWithTheirInvoicesAndOpenAnAttachment() throws Exception {
        // Reuses the list test's helpers to get the intent that the RCPT-9001 row starts, then
        // builds the details screen from it by hand.
        Intent tapped = ReceiptViewActivityTest.open(ReceiptViewActivityTest.openList(), "RCPT-9001");
        ReceiptViewDetailsActivity details = Robolectric.buildActivity(ReceiptViewDetailsActivity.class, tapped).setup().get();
        ViewGroup receipts = details.findViewById(R.id.section1);
        // The BL of RCPT-9001 has two receipts, so the section is polled until both are added.
        waitFor(() -> receipts.getChildCount() == 2);
        assertEquals("MSCU1234567", ((TextView) details.findViewById(R.id.txt_bl_no)).getText().toString());
        View first = receipts.getChildAt(0);
        assertEquals("Receipt RCPT-9001", text(first, R.id.trx_count));
        // Only the first receipt's row is expanded; the second's is GONE.
        assertEquals(View.VISIBLE, first.findViewById(R.id.receipt_row).getVisibility());
        assertEquals(View.GONE, receipts.getChildAt(1).findViewById(R.id.receipt_row).getVisibility());
        View invoice = ((ViewGroup) first.findViewById(R.id.invoice_section)).getChildAt(1);
        assertEquals("Rs 15000.00", text(invoice, R.id.txt_inv_amt));
        // The other amount shows as "Rs 0" with no decimals, while the invoice amount shows two.
        assertEquals("Rs 0", text(invoice, R.id.txt_other_amt));

        TextView attachment = (TextView) ((ViewGroup) first.findViewById(R.id.attachment_section)).getChildAt(0);
        assertEquals("RCPT-9001.pdf", attachment.getText().toString());
        attachment.performClick();
        // The view intent is started only after the download completes, so the test polls for it.
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(details).getNextStartedActivity().getAction());
        // The file is stored under odex/ in external storage, using the attachment's own name.
        File saved = new File(Environment.getExternalStorageDirectory(), "odex/RCPT-9001.pdf");
        // Decoding as ISO-8859-1 maps each byte to one character, so the file's exact bytes can be
        // compared as a string.
        assertEquals("%PDF-1.4\n% Receipt RCPT-9001\n%%EOF\n", new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1"));
    }
}
