/*
 * Tests the DO request list opened from the dashboard's lytEOD card and its l5 tile. It covers
 * what the list first shows, the text search, and the Advance Search filters on date, status, ODEX
 * payment and drop location, including that a refresh repeats the last search. Each test starts
 * from fresh backend records and logs in again through open.
 */
package odex.co.odex.activity;

import static odex.co.odex.TestSupport.backend;
import static odex.co.odex.TestSupport.choose;
import static odex.co.odex.TestSupport.loaded;
import static odex.co.odex.TestSupport.openTile;
import static odex.co.odex.TestSupport.waitFor;
import static odex.co.odex.TestSupport.waitUntilSteady;
import static odex.co.odex.activity.InvoiceDetailsActivityTest.text;
import static odex.co.odex.activity.InvoiceRequestActivityTest.daysAgo;
import static odex.co.odex.activity.InvoiceRequestActivityTest.searchOverTenDays;
import static odex.co.odex.activity.InvoiceRequestActivityTest.searched;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import odex.co.odex.R;

@RunWith(RobolectricTestRunner.class)
public class DORequestActivityTest {

    @Before
    public void setUp() throws Exception {
        backend();
    }

    @Test
    public void listShowsTheLastDaysRequestsAndFiltersThem() {
        DORequestActivity list = open();
        ListView rows = rows(list);
        // Two requests are listed at first, with the CSSU2223334 one in the first row.
        assertEquals(2, rows.getAdapter().getCount());
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("CSSU2223334", text(first, R.id.txt_bl_no));
        assertEquals("Requested", text(first, R.id.txt_linerstatus));
        assertEquals("No", text(first, R.id.txt_odex_payment));

        // After a search for "yes", the first row shown is the MSCU1234567 request.
        assertEquals("MSCU1234567", text(searched(list, rows, "yes"), R.id.txt_bl_no));
    }

    @Test
    public void advanceSearchTakesUpToNineDaysAndTheChosenStatusAndPayment() {
        DORequestActivity list = open();
        ListView rows = rows(list);
        // A from-date nine days back keeps within the limit the test name states. The status and
        // payment spinners are set by position (3 and 2), so reordering their entries changes what
        // this test picks.
        AlertDialog dialog = searchOverTenDays(list);
        ((TextView) dialog.findViewById(R.id.txt_fromdate)).setText(daysAgo(9));
        ((Spinner) dialog.findViewById(R.id.spiner_status)).setSelection(3);
        ((Spinner) dialog.findViewById(R.id.spiner_odexPymtDtls)).setSelection(2);
        // Lets the spinners' selection callbacks run before OK is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits on both conditions, because right after the click the old two-row adapter can
        // still be set while the dialog closes.
        waitFor(() -> !dialog.isShowing() && rows.getAdapter().getCount() == 1);
        assertEquals("Confirmed", text(rows.getAdapter().getView(0, null, rows), R.id.txt_linerstatus));

        // A refresh repeats this search, also after Advance Search is opened and cancelled.
        list.findViewById(R.id.lblfilter).performClick();
        AlertDialog cancelled = (AlertDialog) ShadowDialog.getLatestDialog();
        Spinner locations = cancelled.findViewById(R.id.spiner_loc);
        waitFor(() -> locations.getAdapter() != null);
        cancelled.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Calls the refresh handler directly, as a pull-down would. waitUntilSteady then waits
        // until the adapter stops being replaced, so the count checked is the last load's and not
        // an earlier one.
        list.onRefresh();
        waitUntilSteady(rows::getAdapter);
        assertEquals(1, rows.getAdapter().getCount());
    }

    @Test
    public void advanceSearchKeepsOnlyTheChosenDropLocationsRequests() {
        DORequestActivity list = open();
        ListView rows = rows(list);
        AlertDialog dialog = dropLocation(list, "Nhava Sheva CFS");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !dialog.isShowing() && rows.getAdapter().getCount() == 1);
        assertEquals("MSCU1234567", text(rows.getAdapter().getView(0, null, rows), R.id.txt_bl_no));

        AlertDialog other = dropLocation(list, "Dronagiri Yard");
        other.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // No request in the records has Dronagiri Yard as its drop location, so the list empties
        // instead of keeping the earlier row.
        waitFor(() -> !other.isShowing() && rows.getAdapter().getCount() == 0);
    }

    /** Opens Advance Search and picks Blue Ocean Lines and then the drop location, each once its list has loaded. */
    private static AlertDialog dropLocation(DORequestActivity list, String subLocNm) {
        list.findViewById(R.id.lblfilter).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Spinner locations = dialog.findViewById(R.id.spiner_loc);
        waitFor(() -> locations.getAdapter() != null);
        choose(dialog.findViewById(R.id.spiner_liner), "Blue Ocean Lines");
        // Blue Ocean Lines has three drop locations in the records. Waiting for three entries
        // shows the liner's list has replaced the one the dialog first loaded.
        waitFor(() -> locations.getAdapter().getCount() == 3);
        // A second reply for the same liner would replace the list and its selection.
        waitUntilSteady(locations::getAdapter);
        choose(locations, subLocNm);
        return dialog;
    }

    /**
     * Logs in and goes through the dashboard on every call, so each test starts from the list as
     * first loaded.
     */
    static DORequestActivity open() {
        return openTile(R.id.lytEOD, R.id.l5, DORequestActivity.class);
    }

    /** The list's rows once they have loaded. */
    static ListView rows(DORequestActivity list) {
        return loaded(list, R.id.listview_do_request);
    }

}
