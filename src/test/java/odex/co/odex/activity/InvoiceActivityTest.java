/*
 * Follows an invoice from the request details screen into InvoiceActivity and checks its fields,
 * its container row and its document row. The steps must run in order. Share on the document first
 * only warns, because nothing has been downloaded yet. Tapping the document's name then downloads
 * it to odex/INV-5001.pdf under external storage and opens it with a view intent. After that,
 * share wraps a FileProvider URI of that same file in a chooser.
 */
package odex.co.odex.activity;

import static odex.co.odex.TestSupport.backend;
import static odex.co.odex.TestSupport.started;
import static odex.co.odex.TestSupport.waitFor;
import static odex.co.odex.activity.InvoiceDetailsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import odex.co.odex.R;

@RunWith(RobolectricTestRunner.class)
public class InvoiceActivityTest {

    @Before
    public void setUp() throws Exception {
        backend();
    }

    @Test
    public void invoiceOfARequestShowsItsFieldsAndItsDocumentDownloadsAndShares() throws Exception {
        InvoiceDetailsActivity details = InvoiceDetailsActivityTest.open(1);
        ViewGroup invoices = details.findViewById(R.id.section1);
        // Both invoices of request row 1 must be in section1 before the first one's arrow is
        // tapped, or getChildAt(0) could be missing.
        waitFor(() -> invoices.getChildCount() == 2);
        invoices.getChildAt(0).findViewById(R.id.img_next).performClick();
        InvoiceActivity invoice = started(details, InvoiceActivity.class);
        assertEquals("INV-5001", text(invoice, R.id.txtInv_no));
        assertEquals("LREF-9001", text(invoice, R.id.txt_liner_ref_no));
        assertEquals("15000.00", text(invoice, R.id.txtInv_amt));
        assertEquals("MSCU7654321", text(((ViewGroup) invoice.findViewById(R.id.section3)).getChildAt(0), R.id.tv2));

        View document = ((ViewGroup) invoice.findViewById(R.id.section2)).getChildAt(0);
        assertEquals("Final Invoice", text(document, R.id.tv2));
        document.findViewById(R.id.img_share).performClick();
        // Sharing before the file exists gives only this toast.
        assertEquals("Please download the file first", ShadowToast.getTextOfLatestToast());

        document.findViewById(R.id.tv3).performClick();
        // The view intent is started only after the download, so the file is read only once that
        // intent has appeared.
        waitFor(() -> shadowOf(invoice).peekNextStartedActivity() != null);
        File file = new File(Environment.getExternalStorageDirectory(), "odex/INV-5001.pdf");
        assertEquals(Intent.ACTION_VIEW, shadowOf(invoice).getNextStartedActivity().getAction());
        // Reading the bytes as ISO-8859-1 maps each byte to one char, so the plain text "Invoice
        // INV-5001" can be found in the raw PDF content.
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).contains("Invoice INV-5001"));
        document.findViewById(R.id.img_share).performClick();
        // getNextStartedActivity consumes intents in order; the view intent was taken above, so
        // this one is the share chooser.
        Intent chooser = shadowOf(invoice).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared stream must equal the URI that the odex.co.odex.fileprovider authority gives
        // for the downloaded file. A different authority or file path makes this fail.
        assertEquals(FileProvider.getUriForFile(invoice, "odex.co.odex.fileprovider", file), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
