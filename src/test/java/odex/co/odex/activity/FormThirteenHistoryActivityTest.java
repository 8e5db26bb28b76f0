/*
 * Checks that the history icon on the first row of the Form 13 list opens
 * FormThirteenHistoryActivity for that container and lists its status changes. The test opens the
 * dashboard as Harbour Clearing Agents at Mumbai and gets the list through
 * FormThirteenFragmentTest.openList. It then clicks the row's icon and reads the header fields and
 * the last of the three changes, but only once the history list has an adapter.
 */
package odex.co.odex.activity;

import static odex.co.odex.TestSupport.backend;
import static odex.co.odex.TestSupport.openDashboard;
import static odex.co.odex.TestSupport.started;
import static odex.co.odex.TestSupport.waitFor;
import static odex.co.odex.fragment.FormThirteenFragmentTest.openList;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import odex.co.odex.R;

@RunWith(RobolectricTestRunner.class)
public class FormThirteenHistoryActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts from the same backend.
        backend();
    }

    @Test
    public void aRowsHistoryIconShowsTheContainersStatusChanges() {
        MainActivity main = openDashboard("Harbour Clearing Agents", "Mumbai");
        ListView list = openList(main);
        list.getAdapter().getView(0, null, list).findViewById(R.id.history).performClick();
        FormThirteenHistoryActivity history = started(main, FormThirteenHistoryActivity.class);
        ListView changes = history.findViewById(R.id.listview_history);
        // The history list gets its adapter only some time after the screen starts, so reading the
        // count or the rows before this wait would fail.
        waitFor(() -> changes.getAdapter() != null);

        assertEquals("TCLU1234567", ((TextView) history.findViewById(R.id.txt_ctr_no)).getText().toString());
        assertEquals("MSCBKG1001", ((TextView) history.findViewById(R.id.txt_booking_no)).getText().toString());
        assertEquals(3, changes.getAdapter().getCount());
        // Position 2 is the third and last of the three changes counted above.
        View last = changes.getAdapter().getView(2, null, changes);
        assertEquals("VERIFIED\nmsc.liner", ((TextView) last.findViewById(R.id.history_title)).getText().toString());
        // The expected date is built from today in dd-MM-yyyy, so only the time part, 11:00, is
        // fixed and the rest follows the day the test runs.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")) + " 11:00",
                ((TextView) last.findViewById(R.id.history_date)).getText().toString());
    }
}
