/*
 * Robolectric tests of the DO request details screen, reached three ways: by tapping a row of the
 * DO request list, by an intent carrying another location's ids, and by a row in
 * NotificationHistory. Each test polls with waitFor until the BL number shows before reading the
 * other fields, since the screen fills in after it starts. The payment, other-payment and document
 * grids are views built in code, so cell reads their texts by child position. openRow taps a list
 * row and returns the details screen it starts.
 */
package odex.co.odex.activity;

import static odex.co.odex.TestSupport.backend;
import static odex.co.odex.TestSupport.logIn;
import static odex.co.odex.TestSupport.openDashboard;
import static odex.co.odex.TestSupport.started;
import static odex.co.odex.TestSupport.waitFor;
import static odex.co.odex.TestSupport.waitUntilSteady;
import static odex.co.odex.activity.InvoiceDetailsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import odex.co.odex.R;

@RunWith(RobolectricTestRunner.class)
public class DORequestDetailsActivityTest {

    @Before
    public void setUp() throws Exception {
        backend();
    }

    @Test
    public void rowOpensTheRequestWithItsPaymentsAndDocuments() {
        // Row 1 is the second list row, the request whose BL number the wait below expects.
        DORequestDetailsActivity details = openRow(DORequestActivityTest.open(), 1);
        waitFor(() -> "MSCU1234567".equals(text(details, R.id.txt_bl_no)));
        assertEquals("Dock Destuff", text(details, R.id.txt_de_stuffing));
        assertEquals("General", text(details, R.id.txt_cargo_type));
        assertEquals("Nhava Sheva CFS", text(details, R.id.txt_drop_loc));
        assertEquals("Confirmed", text(details, R.id.txt_status));
        assertTrue(((CheckBox) details.findViewById(R.id.chk_odex_extensions)).isChecked());

        // Rows of the grid sections are read by index, and the data checked here sits at child 1
        // of each section.
        ViewGroup portal = details.findViewById(R.id.section4);
        assertEquals("INV-5001", cell(portal.getChildAt(1), 0));
        portal.getChildAt(1).performClick();
        // getNextStartedActivity removes the intent from Robolectric's queue. The document check
        // further down therefore starts with the queue empty and can poll it with peek.
        assertEquals(OdexPaymentActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        ((ViewGroup) details.findViewById(R.id.section5)).getChildAt(1).performClick();
        // A section5 row opens a dialog rather than an activity, so its fields are read from the
        // latest dialog's decor view.
        Dialog other = ShadowDialog.getLatestDialog();
        assertEquals("State Bank", text(other.getWindow().getDecorView(), R.id.txt_bnkNm));
        assertEquals("Paid", text(other.getWindow().getDecorView(), R.id.txt_status));

        View document = ((ViewGroup) details.findViewById(R.id.section6)).getChildAt(1);
        assertEquals("Bill Of Lading", cell(document, 0));
        document.performClick();
        // The view intent shows up only after a delay, so it is polled with peek, which leaves it
        // queued for the assertion that takes it. The assertion below it also requires the file to
        // exist at odex/DOC_BOL under external storage.
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(details).getNextStartedActivity().getAction());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "odex/DOC_BOL").exists());
    }

    @Test
    public void aNotificationFromAnotherLocationLoadsOnceTheLocationIsSwitched() {
        // The user logs in at Chennai while the intent below carries locId 1 and locNm Mumbai. The
        // screen therefore loads only after the latest dialog's positive button is pressed.
        logIn("demo", "demo@123", "Harbour Clearing Agents", "Chennai");
        Intent push = new Intent(RuntimeEnvironment.getApplication(), DORequestDetailsActivity.class)
                .putExtra("encBlInfoId", "BLI1").putExtra("encBnfBlSubmitId", "").putExtra("cmpId", "101")
                .putExtra("locId", "1").putExtra("locNm", "Mumbai");
        // setup() runs create, start, post-create and resume, so the dialog is already up when
        // get() returns.
        ActivityController<DORequestDetailsActivity> screen = Robolectric.buildActivity(DORequestDetailsActivity.class, push).setup();
        DORequestDetailsActivity details = screen.get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "MSCU1234567".equals(text(details, R.id.txt_bl_no)));
        ViewGroup portal = details.findViewById(R.id.section4);
        // The payment row count is allowed to settle before it is kept as the baseline for the
        // second pass.
        waitUntilSteady(portal::getChildCount);
        int rows = portal.getChildCount();

        // Back on the screen, the dialog asks again; Yes does not list the payments twice.
        screen.pause().resume();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntilSteady(portal::getChildCount);
        assertEquals(rows, portal.getChildCount());
    }

    @Test
    public void notificationOfABlOpensItsLastDoRequest() {
        // The bell on the dashboard opens NotificationHistory, and its first row should lead to
        // the BL's last DO request.
        MainActivity main = openDashboard("Harbour Clearing Agents", "Mumbai");
        main.findViewById(R.id.notification).performClick();
        NotificationHistory notifications = started(main, NotificationHistory.class);
        ListView rows = notifications.findViewById(R.id.listview_notification);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        // performItemClick needs a row view, so one is built from the adapter for position 0, with
        // 0 passed as both position and id.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);

        DORequestDetailsActivity details = started(notifications, DORequestDetailsActivity.class);
        waitFor(() -> "MSCU1234567".equals(text(details, R.id.txt_bl_no)));
        // The runner boy field is a value the row-opened test does not check.
        assertEquals("Ravi Kumar", text(details, R.id.txt_runner_boy));
    }

    /**
     * Builds the row's view from the adapter and clicks it with the row index as both position and
     * id. It then returns the DORequestDetailsActivity that started reports as launched from the
     * list.
     */
    static DORequestDetailsActivity openRow(DORequestActivity list, int row) {
        ListView rows = DORequestActivityTest.rows(list);
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        return started(list, DORequestDetailsActivity.class);
    }

    /** The text of a view the grids build in code, by its place in the row. */
    private static String cell(View row, int child) {
        // Throws ClassCastException if the row is not a ViewGroup or the child is not a TextView.
        return ((TextView) ((ViewGroup) row).getChildAt(child)).getText().toString();
    }
}
