/*
 * Opens NotificationHistory from the dashboard bell for a given location and checks what each
 * notification opens. A tap starts DO request details, invoice details or Form 13 details with the
 * ids each needs as extras, while a notification whose page the screen does not handle starts
 * nothing. openHistory waits until the list has rows, and tap clicks a row as the ListView would.
 */
package odex.co.odex.activity;

import static odex.co.odex.TestSupport.backend;
import static odex.co.odex.TestSupport.openDashboard;
import static odex.co.odex.TestSupport.started;
import static odex.co.odex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import odex.co.odex.R;

@RunWith(RobolectricTestRunner.class)
public class NotificationHistoryTest {

    @Before
    public void setUp() throws Exception {
        backend();
    }

    @Test
    public void theBellListsTheLocationsNotificationsAndATapOpensItsScreen() {
        NotificationHistory history = openHistory("Mumbai");
        ListView list = history.findViewById(R.id.listview_notification);

        // This location lists three notifications, one for each kind of screen.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("DO released", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txtSubject)).getText().toString());

        tap(list, 0);
        Intent doRequest = shadowOf(history).getNextStartedActivity();
        assertEquals(DORequestDetailsActivity.class.getName(), doRequest.getComponent().getClassName());
        // The tap passes the notification's reference as the id extra the target screen expects,
        // plus a status for invoices.
        assertEquals("BLI1", doRequest.getStringExtra("encBlInfoId"));
        tap(list, 1);
        Intent invoice = shadowOf(history).getNextStartedActivity();
        assertEquals(InvoiceDetailsActivity.class.getName(), invoice.getComponent().getClassName());
        assertEquals("INVR1", invoice.getStringExtra("encBlInvReqId"));
        assertEquals("Released", invoice.getStringExtra("status"));
        tap(list, 2);
        Intent form13 = shadowOf(history).getNextStartedActivity();
        assertEquals(FormThirteenDetailsActivity.class.getName(), form13.getComponent().getClassName());
        assertEquals("TCLU1234567", form13.getStringExtra("cntrNo"));
    }

    @Test
    public void aNotificationWithAnUnknownPageOpensNothing() {
        NotificationHistory history = openHistory("Chennai");

        tap(history.findViewById(R.id.listview_notification), 0);
        // getNextStartedActivity returns null here because the tap started no activity.
        assertNull(shadowOf(history).getNextStartedActivity());
    }

    /** The bell's screen, once its list has come in. */
    private static NotificationHistory openHistory(String location) {
        MainActivity main = openDashboard("Harbour Clearing Agents", location);
        main.findViewById(R.id.notification).performClick();
        NotificationHistory history = started(main, NotificationHistory.class);
        ListView list = history.findViewById(R.id.listview_notification);
        // The list fills after the screen opens, so both a set adapter and at least one row are
        // awaited.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return history;
    }

    private static void tap(ListView list, int position) {
        // A fresh row view is built for the position, which is passed both as position and as id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}
