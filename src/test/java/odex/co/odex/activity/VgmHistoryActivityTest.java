/*
 * Drives the history screen from a row of the eVGM list. Tapping the row's history icon starts the
 * history activity, whose header must show that row's container and booking numbers. Once its
 * adapter is set, its list holds one entry per status change. The third entry is checked for the
 * status and user joined in its title, and for today's date in dd-MM-yyyy form.
 */
package odex.co.odex.activity;

import static odex.co.odex.TestSupport.backend;
import static odex.co.odex.TestSupport.started;
import static odex.co.odex.TestSupport.waitFor;
import static odex.co.odex.VgmTestSupport.openList;
import static odex.co.odex.VgmTestSupport.row;
import static odex.co.odex.VgmTestSupport.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import odex.co.odex.R;

@RunWith(RobolectricTestRunner.class)
public class VgmHistoryActivityTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts with backend(), before any screen is opened that loads data.
        backend();
    }

    @Test
    public void rowsHistoryIconShowsEachStatusChangeWithItsDateAndUser() {
        MainActivity main = openList();
        row(main, "MSCU3333333").findViewById(R.id.history).performClick();
        VgmHistoryActivity history = started(main, VgmHistoryActivity.class);
        assertEquals("MSCU3333333", text(history, R.id.txt_ctr_no));
        assertEquals("MSC1000003", text(history, R.id.txt_booking_no));

        ListView changes = history.findViewById(R.id.listview_history);
        // The adapter is set only once the history has loaded, so it is polled for before the
        // entries are counted.
        waitFor(() -> changes.getAdapter() != null);
        assertEquals(3, changes.getAdapter().getCount());
        View verified = changes.getAdapter().getView(2, null, changes);
        assertEquals("VERIFIED \n msc.liner", text(verified, R.id.history_title));
        // The expected date is formatted when the test runs, so the shown change must carry
        // today's date.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), text(verified, R.id.history_date));
    }
}
