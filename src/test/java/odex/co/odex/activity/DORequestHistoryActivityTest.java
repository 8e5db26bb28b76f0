/*
 * One Robolectric test that taps the history icon in the second row of the DO request list. It
 * then checks the DORequestHistoryActivity that opens: the container number heading, and the two
 * steps shown once the history list has loaded.
 */
package odex.co.odex.activity;

import static odex.co.odex.TestSupport.backend;
import static odex.co.odex.TestSupport.loaded;
import static odex.co.odex.TestSupport.started;
import static odex.co.odex.activity.InvoiceDetailsActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import odex.co.odex.R;

@RunWith(RobolectricTestRunner.class)
public class DORequestHistoryActivityTest {

    @Before
    public void setUp() throws Exception {
        backend();
    }

    @Test
    public void historyIconShowsTheRequestsSteps() {
        DORequestActivity list = DORequestActivityTest.open();
        ListView rows = DORequestActivityTest.rows(list);
        // The row view is built from the adapter and its history icon is clicked directly, so the
        // row itself is never selected.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.history).performClick();

        DORequestHistoryActivity history = started(list, DORequestHistoryActivity.class);
        assertEquals("MSCU1234567", text(history, R.id.txt_ctr_no));
        ListView steps = loaded(history, R.id.listview_history);
        assertEquals(2, steps.getAdapter().getCount());
        // The title of step 1 joins a status and a desk name with a space, a newline and a space,
        // as the expected string shows.
        assertEquals("CONFIRMED \n Blue Ocean Lines desk", text(steps.getAdapter().getView(1, null, steps), R.id.history_title));
    }
}
