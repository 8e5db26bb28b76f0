/*
 * Covers the receipt list screen. It opens from a dashboard tile, and the search box narrows the
 * loaded rows. A BL search made through the filter dialog replaces the rows with receipts outside
 * the default range. openList, open and text are static helpers that the receipt details test also
 * calls.
 */
package odex.co.odex.activity;

import static odex.co.odex.TestSupport.backend;
import static odex.co.odex.TestSupport.openTile;
import static odex.co.odex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import odex.co.odex.R;

@RunWith(RobolectricTestRunner.class)
public class ReceiptViewActivityTest {

    @Before
    public void setUp() throws Exception {
        backend();
    }

    @Test
    public void listShowsTheLastDaysReceiptsAndABlSearchFindsOlderOnes() {
        ReceiptViewActivity list = openList();
        ListView rows = list.findViewById(R.id.listview_receipt);
        // The default list holds three receipts; RCPT-9003 is one of them.
        assertEquals(3, rows.getAdapter().getCount());
        ((EditText) list.findViewById(R.id.search_edttxt)).setText("RCPT-9003");
        // The search filter settles after setText returns, so the count is polled.
        waitFor(() -> rows.getAdapter().getCount() == 1);
        assertEquals("5000.00", text(rows.getAdapter().getView(0, null, rows), R.id.txt_inv_amt));

        list.findViewById(R.id.lblfilter).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Runs the main looper so the dialog's posted setup has finished before its BL field is
        // filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dialog.findViewById(R.id.input_bl)).setText("CSSU2223334");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The BL search returns RCPT-8804 alone, which the search box could not find among the
        // three default rows.
        waitFor(() -> rows.getAdapter().getCount() == 1
                && text(rows.getAdapter().getView(0, null, rows), R.id.txt_receiptNo).equals("RCPT-8804"));
    }

    static ReceiptViewActivity openList() {
        // Waits for the adapter, since the rows are loaded after the screen opens.
        ReceiptViewActivity list = openTile(R.id.lytEOD, R.id.l4, ReceiptViewActivity.class);
        waitFor(() -> ((ListView) list.findViewById(R.id.listview_receipt)).getAdapter() != null);
        return list;
    }

    /** Taps the receipt's row; gives the screen that the tap starts. */
    static Intent open(ReceiptViewActivity list, String rcptNo) {
        ListView rows = list.findViewById(R.id.listview_receipt);
        // Clicks every row whose receipt number matches, passing the position as both position and
        // id.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (text(row, R.id.txt_receiptNo).equals(rcptNo)) {
                rows.performItemClick(row, i, i);
            }
        }
        // Removes and returns the next started intent from the list activity.
        return shadowOf(list).getNextStartedActivity();
    }

    /**
     * Reads the text of a TextView inside a row, or inside any other view, by id.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
