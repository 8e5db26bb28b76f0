/*
 * Tests the liner's CRO request list as Blue Ocean Lines at Mumbai. setUp opens the CRO tile and
 * keeps the list activity and its ListView in fields that each test and helper reads. The tests
 * cover advanced search by date range, payor and booking number, and approving a request, which
 * needs an empty yard. They also cover rejecting one, which needs a remark, and the history of a
 * decided request. After a decision the list is resumed by hand and its rows are read back as CRO
 * models from the adapter.
 */
package odex.co.odex.activity;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static odex.co.odex.TestSupport.backend;
import static odex.co.odex.TestSupport.choose;
import static odex.co.odex.TestSupport.message;
import static odex.co.odex.TestSupport.openDashboard;
import static odex.co.odex.TestSupport.pickInListDialog;
import static odex.co.odex.TestSupport.press;
import static odex.co.odex.TestSupport.started;
import static odex.co.odex.TestSupport.tap;
import static odex.co.odex.TestSupport.waitFor;
import static odex.co.odex.TestSupport.pickRange;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import odex.co.odex.R;
import odex.co.odex.model.CRO;

@RunWith(RobolectricTestRunner.class)
public class LinerCROListActivityTest {

    private LinerCROListActivity list;
    private ListView rows;

    @Before
    public void setUp() throws Exception {
        backend();
        MainActivity main = openDashboard("Blue Ocean Lines", "Mumbai");
        // The CRO tile is clicked only after it becomes visible on the dashboard.
        waitFor(() -> main.findViewById(R.id.lytCRO).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.lytCRO).performClick();
        list = started(main, LinerCROListActivity.class);
        rows = list.findViewById(R.id.listview_cro_req);
        // The list gets its adapter after loading; helpers read rows only after this wait.
        waitFor(() -> rows.getAdapter() != null);
    }

    @Test
    public void listsTheLinersRequestsAndSearchesThemByDateRangePayorAndBookingNo() {
        // Five requests in list order; the positions used below refer to it: 0 is INT1001, 2 is
        // INT1003 and 4 is INT2001.
        assertEquals(Arrays.asList("INT1001", "INT1002", "INT1003", "INT1004", "INT2001"), refs());

        AlertDialog search = advancedSearch();
        // Giving the same start and end sets a single date, here twenty days back.
        pickRange(search.findViewById(R.id.txt_fromdate), LocalDate.now().minusDays(20), LocalDate.now().minusDays(20));
        press(search, AlertDialog.BUTTON_POSITIVE);
        // A from date twenty days back is refused with this toast, and the dialog stays open for
        // new dates.
        assertEquals("date difference should be less than equal to 10 day", ShadowToast.getTextOfLatestToast());
        assertTrue(search.isShowing());
        pickRange(search.findViewById(R.id.txt_fromdate), LocalDate.now().minusDays(16), LocalDate.now().minusDays(16));
        // Sixteen to seven days back is a nine-day span, within the limit. It finds only INT0990,
        // which is not in the default list.
        pickRange(search.findViewById(R.id.txt_todate), LocalDate.now().minusDays(7), LocalDate.now().minusDays(7));
        press(search, AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> refs().equals(Arrays.asList("INT0990")));

        search = advancedSearch();
        pickRange(search.findViewById(R.id.txt_fromdate), LocalDate.now().minusDays(9), LocalDate.now().minusDays(9));
        pickRange(search.findViewById(R.id.txt_todate), LocalDate.now(), LocalDate.now());
        tap(search.findViewById(R.id.edt_Payor));
        pickInListDialog("Coastal Clearing Co");
        // Nine days back to today with payor Coastal Clearing Co leaves only INT2001.
        press(search, AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> refs().equals(Arrays.asList("INT2001")));

        search = advancedSearch();
        ((EditText) search.findViewById(R.id.edt_booking_ref_no)).setText("BKG1002");
        press(search, AlertDialog.BUTTON_POSITIVE);
        // A booking number alone, with no dates set, finds INT1002.
        waitFor(() -> refs().equals(Arrays.asList("INT1002")));
    }

    @Test
    public void approvesARequestAndSeesItApproved() {
        EditCRORequest edit = open(0);
        LinearLayout table = edit.findViewById(R.id.lytCntr);
        // INT1001 has three containers, which must all be shown before the approve step is tried.
        waitFor(() -> table.getChildCount() == 3);
        assertEquals("Harbour Clearing Agents", ((EditText) edit.findViewById(R.id.txt_payor)).getText().toString());
        View approve = edit.findViewById(R.id.btnApprove);
        tap(approve);
        // Approving without an empty yard gives only this toast and does not send the request.
        assertEquals("Empty Yard is required.", ShadowToast.getTextOfLatestToast());

        choose(edit.findViewById(R.id.txt_empty_yard), "Seaside Empty Yard");
        ((EditText) edit.findViewById(R.id.txt_liner_remarks_to_empty_yard)).setText("Two 20 ft, one 40 ft reefer.");
        tap(approve);
        waitFor(() -> "CRO Request Approved successfully. It will be visible to Empty Yard.".equals(message()));
        // The negative button of the result dialog closes the edit screen, which isFinishing
        // confirms.
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(edit.isFinishing());

        // onResume is called on the list directly, and the wait below passes only once the list
        // shows the new status.
        getInstrumentation().callActivityOnResume(list);
        waitFor(() -> "APPROVED".equals(row(0).getStatDesc()));
        // An approved request gets a release number.
        assertEquals("REL00001", row(0).getCntnrRelNo());
    }

    @Test
    public void onlyARequestedRequestOfTheUserCanBeDecidedAndARejectionNeedsARemark() {
        EditCRORequest partly = open(2);
        waitFor(() -> ((LinearLayout) partly.findViewById(R.id.lytCntr)).getChildCount() == 2);
        // INT1003 is partly released, so the approve and reject buttons are hidden and only Back
        // shows.
        assertEquals(View.GONE, partly.findViewById(R.id.llAcceptRejectBtn).getVisibility());
        assertEquals(View.VISIBLE, partly.findViewById(R.id.llBackBtn).getVisibility());

        EditCRORequest edit = open(4);
        waitFor(() -> ((LinearLayout) edit.findViewById(R.id.lytCntr)).getChildCount() == 2);
        EditText remark = edit.findViewById(R.id.txt_liner_remarks_to_customer);
        tap(edit.findViewById(R.id.btnReject));
        // Reject without a remark sets this error on the remark field instead of sending.
        assertEquals("Rejection Remark required", String.valueOf(remark.getError()));
        remark.setText("No 40 ft HAZ slots this week.");
        tap(edit.findViewById(R.id.btnReject));
        waitFor(() -> "CRO Request Rejected successfully.".equals(message()));
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);

        getInstrumentation().callActivityOnResume(list);
        waitFor(() -> "REJECTED".equals(row(4).getStatDesc()));
    }

    @Test
    public void showsTheHistoryOfADecidedRequest() {
        View partlyReleased = rows.getAdapter().getView(2, null, rows);
        // Row 0, INT1001, has no history icon, while the partly released row 2 has one.
        assertEquals(View.GONE, rows.getAdapter().getView(0, null, rows).findViewById(R.id.history).getVisibility());
        partlyReleased.findViewById(R.id.history).performClick();
        CROHistoryActivity history = started(list, CROHistoryActivity.class);
        ListView entries = history.findViewById(R.id.listview_cro);
        waitFor(() -> entries.getAdapter() != null);

        List<String> titles = new ArrayList<>();
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            View entry = entries.getAdapter().getView(i, null, entries);
            titles.add(((TextView) entry.findViewById(R.id.history_title)).getText().toString());
        }
        // Each title is the status, a space, a newline, a space and the user.
        assertEquals(Arrays.asList("REQUESTED \n demo", "APPROVED \n ravi", "PARTIALLY RELEASED \n demo"), titles);
        assertEquals("INT1003", ((TextView) history.findViewById(R.id.txt_inttra_no)).getText().toString());
        // INT1003 has no booking number, so the field is empty.
        assertEquals("", ((TextView) history.findViewById(R.id.txt_booking_no)).getText().toString());
        assertEquals("CRO00003", ((TextView) history.findViewById(R.id.txt_odex_ref_no)).getText().toString());
    }

    /** Taps the row and gives the approval screen it opens. */
    private EditCRORequest open(int row) {
        // Clicks through the list's item-click path, with the row's view and row as both position
        // and id.
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        return started(list, EditCRORequest.class);
    }

    private AlertDialog advancedSearch() {
        tap(list.findViewById(R.id.lblfilter));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private CRO row(int i) {
        // getItem gives the CRO model behind the row, so the status and numbers are read without
        // the row's views.
        return (CRO) rows.getAdapter().getItem(i);
    }

    private List<String> refs() {
        List<String> refs = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            refs.add(row(i).getInttraRefNo());
        }
        return refs;
    }
}
