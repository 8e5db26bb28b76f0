/*
 * Robolectric tests of the View DO list, opened from the eDO tile on the dashboard. The first test
 * reads the two rows loaded by default and filters them by typed text through searched. The second
 * uses the advance search dialog helpers from InvoiceRequestActivityTest to look up a BL's DOs by
 * status, then checks that a refresh repeats that search. open and rows are also used by
 * DoViewDetailActivityTest to reach a row.
 */
package odex.co.odex.activity;

import static odex.co.odex.TestSupport.backend;
import static odex.co.odex.TestSupport.loaded;
import static odex.co.odex.TestSupport.openTile;
import static odex.co.odex.TestSupport.waitFor;
import static odex.co.odex.TestSupport.waitUntilSteady;
import static odex.co.odex.activity.InvoiceDetailsActivityTest.text;
import static odex.co.odex.activity.InvoiceRequestActivityTest.daysAgo;
import static odex.co.odex.activity.InvoiceRequestActivityTest.search;
import static odex.co.odex.activity.InvoiceRequestActivityTest.searchOverTenDays;
import static odex.co.odex.activity.InvoiceRequestActivityTest.searched;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import odex.co.odex.R;

@RunWith(RobolectricTestRunner.class)
public class DOViewActivityTest {

    @Before
    public void setUp() throws Exception {
        backend();
    }

    @Test
    public void listShowsTheLastDaysDosAndFiltersThem() {
        DOViewActivity list = open();
        ListView rows = rows(list);
        assertEquals(2, rows.getAdapter().getCount());
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("DO-3001", text(first, R.id.txt_do_no));
        assertEquals("Nhava Sheva CFS", text(first, R.id.txt_liner));
        assertEquals("Released", text(first, R.id.txt_status));

        // Filtering by the word confirmed leaves DO-3002, the row with that status, as the row
        // searched returns.
        assertEquals("DO-3002", text(searched(list, rows, "confirmed"), R.id.txt_do_no));
    }

    @Test
    public void advanceSearchKeepsTheRangeToTenDaysAndFindsABlsDosByStatus() {
        DOViewActivity list = open();
        ListView rows = rows(list);
        // Before each search the from date is reset to three days ago, which brings the range back
        // within ten days.
        AlertDialog dialog = searchOverTenDays(list);
        ((TextView) dialog.findViewById(R.id.txt_fromdate)).setText(daysAgo(3));
        // The BL's DO has another status: none is found.
        search(dialog, "MSCU5556667", 1);
        waitFor(() -> rows.getAdapter().getCount() == 0);

        dialog = searchOverTenDays(list);
        ((TextView) dialog.findViewById(R.id.txt_fromdate)).setText(daysAgo(3));
        // With the other status choice, the BL's one DO, DO-2950, is the only row listed.
        search(dialog, "MSCU5556667", 2);
        waitFor(() -> rows.getAdapter().getCount() == 1
                && "DO-2950".equals(text(rows.getAdapter().getView(0, null, rows), R.id.txt_do_no)));
        // A refresh repeats the search for the BL.
        list.onRefresh();
        // The wait is on the adapter object itself, so the check reads the adapter set by the
        // refreshed search.
        waitUntilSteady(rows::getAdapter);
        assertEquals("DO-2950", text(rows.getAdapter().getView(0, null, rows), R.id.txt_do_no));
    }

    static DOViewActivity open() {
        // Opens the lytEOD tile, then l2 inside it, through openTile, and expects a
        // DOViewActivity.
        return openTile(R.id.lytEOD, R.id.l2, DOViewActivity.class);
    }

    /** The list's rows once they have loaded. */
    static ListView rows(DOViewActivity list) {
        return loaded(list, R.id.listview_do_view);
    }

}
