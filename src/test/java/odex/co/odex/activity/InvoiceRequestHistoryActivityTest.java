/*
 * Opens the invoice request list from the eDO tile and taps the history icon on row 1, the Blue
 * Ocean Lines request. It checks that InvoiceRequestHistoryActivity shows the liner and two steps,
 * the second being Released with the desk, the user and a phone number.
 */
package odex.co.odex.activity;

import static odex.co.odex.TestSupport.backend;
import static odex.co.odex.TestSupport.loaded;
import static odex.co.odex.TestSupport.openTile;
import static odex.co.odex.TestSupport.started;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import odex.co.odex.R;

@RunWith(RobolectricTestRunner.class)
public class InvoiceRequestHistoryActivityTest {

    @Before
    public void setUp() throws Exception {
        backend();
    }

    @Test
    public void historyIconShowsTheRequestsSteps() {
        InvoiceRequestActivity list = openTile(R.id.lytEOD, R.id.l1, InvoiceRequestActivity.class);
        ListView rows = InvoiceDetailsActivityTest.rows(list);
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.history).performClick();

        InvoiceRequestHistoryActivity history = started(list, InvoiceRequestHistoryActivity.class);
        assertEquals("Blue Ocean Lines", ((TextView) history.findViewById(R.id.txt_liner_no)).getText().toString());
        ListView steps = loaded(history, R.id.listview_history);
        assertEquals(2, steps.getAdapter().getCount());
        View released = steps.getAdapter().getView(1, null, steps);
        // The title joins the status, desk name, user name and phone number, one per line.
        assertEquals("Released\nBlue Ocean Lines desk\ndemo\n9820012345",
                ((TextView) released.findViewById(R.id.history_title)).getText().toString());
        // The date view holds the date and the time separated by a newline and a space; index 1
        // after the split keeps only the time, so the check does not depend on the day.
        assertEquals("16:40", ((TextView) released.findViewById(R.id.history_date)).getText().toString().split("\n ")[1]);
    }
}
