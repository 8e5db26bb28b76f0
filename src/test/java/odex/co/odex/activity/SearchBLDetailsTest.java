/*
 * Tests the BL tracking results screen. track() searches a BL number from the dashboard card, and
 * the screen fills five sections with requests, invoices, payments, delivery orders and receipts.
 * Clicking a row in most sections starts that item's details screen directly; an invoice row first
 * fetches the BL's invoices. An unknown BL instead shows the server's message in an error view and
 * hides the results. text() flattens a section's text views so a test can check for a number
 * anywhere in it.
 */
package odex.co.odex.activity;

import static odex.co.odex.TestSupport.backend;
import static odex.co.odex.TestSupport.openCard;
import static odex.co.odex.TestSupport.started;
import static odex.co.odex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import odex.co.odex.R;

@RunWith(RobolectricTestRunner.class)
public class SearchBLDetailsTest {

    @Before
    public void setUp() throws Exception {
        backend();
    }

    @Test
    public void trackedBlShowsItsRowsAndEachRowOpensItsScreen() {
        // The number is typed in lower case, and the next assertion shows it displayed in upper
        // case.
        SearchBLDetails details = track("mscu1234567");
        ViewGroup requests = details.findViewById(R.id.section1);
        waitFor(() -> requests.getChildCount() > 0);
        assertEquals("MSCU1234567", ((TextView) details.findViewById(R.id.txt_bl_no)).getText().toString());
        assertTrue(text(requests).contains("IR-0001"));
        // The trailing space is part of the invoice row's text, so it is matched along with the
        // number.
        assertTrue(text(details.findViewById(R.id.section2)).contains("INV-5002 "));
        assertTrue(text(details.findViewById(R.id.section3)).contains("PAY0001"));
        assertTrue(text(details.findViewById(R.id.section4)).contains("DO-3001"));
        assertTrue(text(details.findViewById(R.id.section5)).contains("RCPT-9001"));

        // opens() removes each started intent in turn, so every click is checked against the
        // screen it alone started.
        requests.getChildAt(0).performClick();
        // The request screen receives the encoded request id INVR1, not the IR-0001 number shown
        // in the row.
        assertEquals("INVR1", opens(details, InvoiceDetailsActivity.class).getStringExtra("encBlInvReqId"));
        ((ViewGroup) details.findViewById(R.id.section3)).getChildAt(0).performClick();
        opens(details, PaymentDetailsActivity.class);
        ((ViewGroup) details.findViewById(R.id.section4)).getChildAt(0).performClick();
        opens(details, DoViewDetailActivity.class);
        ((ViewGroup) details.findViewById(R.id.section5)).getChildAt(0).performClick();
        opens(details, ReceiptViewDetailsActivity.class);

        // An invoice row fetches the BL's invoices first and opens the one with its number.
        ((ViewGroup) details.findViewById(R.id.section2)).getChildAt(1).performClick();
        // This screen starts only after the invoices are fetched, so it is polled for instead of
        // read at once.
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        InvoiceActivity invoice = started(details, InvoiceActivity.class);
        assertEquals("INV-5002", ((TextView) invoice.findViewById(R.id.txtInv_no)).getText().toString());
        assertEquals("CUST-101", ((TextView) invoice.findViewById(R.id.txt_cust_id)).getText().toString());
    }

    @Test
    public void unknownBlShowsTheServersMessage() {
        SearchBLDetails details = track("XYZU0000000");
        TextView error = details.findViewById(R.id.txtErr);
        // The error view appears once the server has answered.
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("No record found for BL No XYZU0000000.", error.getText().toString());
        // The results container stays hidden when no record is found.
        assertEquals(View.GONE, details.findViewById(R.id.searchData).getVisibility());
    }

    /** Opens BL Tracking from the dashboard and searches the number. */
    static SearchBLDetails track(String blNo) {
        // Opens the dashboard through its tracking card, enters the number and taps Go, then
        // returns the SearchBLDetails screen that the tap started.
        MainActivity main = openCard(R.id.lytTrack);
        ((EditText) main.findViewById(R.id.edBLNumber)).setText(blNo);
        main.findViewById(R.id.btnGo).performClick();
        return started(main, SearchBLDetails.class);
    }

    private static android.content.Intent opens(Activity from, Class<?> type) {
        // Removes the next started intent and fails the test unless it targets the expected class.
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Walks the view tree depth-first. Each TextView's text is followed by a newline, and views of
     * other types add nothing. Because TextView is checked first, a TextView is never searched for
     * children.
     */
    static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }
}
