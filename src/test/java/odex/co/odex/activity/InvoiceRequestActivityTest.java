/*
 * Checks the invoice request list: the default listing of two recent requests, the status colour,
 * the free-text filter, and Advance Search. Advance Search refuses a range over ten days unless a
 * BL number is given. openList opens the list from the eDO tile and stores its loaded ListView in
 * rows, which the tests and assertions then read. The static helpers take a plain Activity, so
 * other tests can drive the same search dialog.
 */
package odex.co.odex.activity;

import static odex.co.odex.TestSupport.backend;
import static odex.co.odex.TestSupport.openTile;
import static odex.co.odex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import odex.co.odex.R;

@RunWith(RobolectricTestRunner.class)
public class InvoiceRequestActivityTest {

    /**
     * Set only by openList, so each test must call openList before touching it.
     */
    private ListView rows;

    @Before
    public void setUp() throws Exception {
        backend();
    }

    @Test
    public void listShowsTheLastTenDaysRequestsAndFiltersThem() {
        InvoiceRequestActivity list = openList();
        assertEquals(2, rows.getAdapter().getCount());
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("Coral Sea Shipping", text(first, R.id.txt_liner));
        TextView status = first.findViewById(R.id.txt_linerstatus);
        assertEquals("Requested", status.getText().toString());
        // The status label's background colour follows the status; for Requested it is #da70d6.
        assertEquals(Color.parseColor("#da70d6"), ((ColorDrawable) status.getBackground()).getColor());

        // Lower-case "blue ocean" leaves only the Blue Ocean Lines row, so the filter matches the
        // liner name without regard to case.
        assertEquals("MSCU1234567", text(searched(list, rows, "blue ocean"), R.id.txt_bl_no));
    }

    @Test
    public void advanceSearchKeepsTheRangeToTenDaysUnlessABlIsGiven() {
        InvoiceRequestActivity list = openList();
        // The returned dialog is still open after the refusal, with its from date still twelve
        // days back.
        AlertDialog dialog = searchOverTenDays(list);
        // The BL's request has another status: none is found.
        search(dialog, "MSCU5556667", 1);
        // With a BL number the twelve-day range is accepted, but status position 1 does not match
        // that request, so the list comes back empty.
        waitFor(() -> rows.getAdapter().getCount() == 0);

        // A fresh dialog with the same BL and status position 3 finds the one Rejected row.
        search(searchOverTenDays(list), "MSCU5556667", 3);
        waitFor(() -> rows.getAdapter().getCount() == 1
                && "MSCU5556667".equals(text(rows.getAdapter().getView(0, null, rows), R.id.txt_bl_no)));
        assertEquals("Rejected", text(rows.getAdapter().getView(0, null, rows), R.id.txt_linerstatus));
    }

    /** Types in the list's search field and gives the one row left. */
    static View searched(Activity list, ListView rows, String text) {
        ((EditText) list.findViewById(R.id.search_edttxt)).setText(text);
        // Waits for the filter to leave exactly one row before that row is read.
        waitFor(() -> rows.getAdapter().getCount() == 1);
        return rows.getAdapter().getView(0, null, rows);
    }

    /** Opens Advance Search, asks for twelve days and checks that the dialog refuses; gives it, still open. */
    static AlertDialog searchOverTenDays(Activity list) {
        list.findViewById(R.id.lblfilter).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Runs pending main-thread work from opening the dialog before the from date is set and
        // search is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) dialog.findViewById(R.id.txt_fromdate)).setText(daysAgo(12));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog stays open after this toast, so the caller can still fill in the BL and the
        // status.
        assertEquals("date difference should be less than equal to 10 day", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Runs the dialog's search for the BL number with the status at the position. */
    static void search(AlertDialog dialog, String blNo, int status) {
        ((EditText) dialog.findViewById(R.id.input_bl)).setText(blNo);
        ((Spinner) dialog.findViewById(R.id.spiner_status)).setSelection(status);
        // The spinner's selection reaches its listener through the main looper, so the looper is
        // idled before search so the dialog sees the new status.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static String daysAgo(int days) {
        // For example, daysAgo(12) gives the day twelve days before today as dd-MM-yyyy, the form
        // the date fields show.
        return LocalDate.now().minusDays(days).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }

    private InvoiceRequestActivity openList() {
        InvoiceRequestActivity list = openTile(R.id.lytEOD, R.id.l1, InvoiceRequestActivity.class);
        // Uses the same loader as InvoiceDetailsActivityTest, so both tests wait for the rows the
        // same way.
        rows = InvoiceDetailsActivityTest.rows(list);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
