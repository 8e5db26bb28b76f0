/*
 * Exercises the CRO request list that the dashboard's CRO card opens for the CHA in Mumbai. It
 * covers listing, the search box and the advanced search, and the new-request form with its
 * container table and checks. It also covers editing a request that is still REQUESTED and viewing
 * one that has moved past it. setUp leaves `list` and its ListView `rows` ready with an adapter,
 * and every test starts from them. Helpers read rows through the adapter's CRO items and container
 * tables through child views by position, so the layouts' child order is part of what is tested.
 */
package odex.co.odex.activity;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static odex.co.odex.TestSupport.backend;
import static odex.co.odex.TestSupport.choose;
import static odex.co.odex.TestSupport.message;
import static odex.co.odex.TestSupport.openDashboard;
import static odex.co.odex.TestSupport.press;
import static odex.co.odex.TestSupport.started;
import static odex.co.odex.TestSupport.tap;
import static odex.co.odex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import odex.co.odex.R;
import odex.co.odex.model.CRO;

@RunWith(RobolectricTestRunner.class)
public class ViewCRORequestListActivityTest {

    /**
     * Tests that submit a form resume this activity by hand, and that resume makes it load its
     * rows again.
     */
    private ViewCRORequestListActivity list;
    private ListView rows;

    @Before
    public void setUp() throws Exception {
        backend();
        MainActivity main = openDashboard("Harbour Clearing Agents", "Mumbai");
        // waitFor polls until the card turns visible, so the click comes only after the dashboard
        // has shown it.
        waitFor(() -> main.findViewById(R.id.lytCRO).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.lytCRO).performClick();
        list = started(main, ViewCRORequestListActivity.class);
        rows = list.findViewById(R.id.listview_cro_req);
        // A set adapter marks the first load as done; refs() and getView both read through it.
        waitFor(() -> rows.getAdapter() != null);
    }

    @Test
    public void listsTheCustomersOwnRequestsAndSearchesThem() {
        // Rows keep the server's order, and index 1 is the approved request whose cells are
        // checked next.
        assertEquals(Arrays.asList("INT1001", "INT1002", "INT1003", "INT1004"), refs());
        View approved = rows.getAdapter().getView(1, null, rows);
        assertEquals("APPROVED", text(approved, R.id.txt_status));
        assertEquals("REL00002", text(approved, R.id.txt_no_cntr));
        assertEquals("Demo User", text(approved, R.id.txt_sales_person));

        ((EditText) list.findViewById(R.id.search_edttxt)).setText("rejected");
        // The filter is applied after the text changes, so the expected rows are polled for rather
        // than read at once.
        waitFor(() -> refs().equals(Arrays.asList("INT1004")));

        // The filter label opens the advanced search dialog, and its reference field narrows the
        // list to a single request.
        list.findViewById(R.id.lblfilter).performClick();
        AlertDialog search = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.edt_intra_ref_no)).setText("INT1003");
        search.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> refs().equals(Arrays.asList("INT1003")));
    }

    @Test
    public void requestsACroWithContainersAddedEditedAndRemovedThatThenShowsInTheList() {
        NewCRORequest form = openNewRequest();
        // choose picks an entry from each field's pick list; the reference is typed in lower case
        // on purpose.
        choose(form.findViewById(R.id.txt_liner), "Blue Ocean Lines");
        ((EditText) form.findViewById(R.id.txt_intra_ref_no)).setText("int3001");
        choose(form.findViewById(R.id.txt_sales_person), "Ravi Kumar");
        choose(form.findViewById(R.id.txt_cargo_tp), "Perishable");
        // The three lines become table rows 1 to 3 under the header row at index 0, and only the
        // REF line gets a temperature.
        addContainer(form, "40", "GP", "2", "");
        addContainer(form, "20", "REF", "1", "-20");
        addContainer(form, "45", "GP", "1", "");
        LinearLayout table = form.findViewById(R.id.lytCntr);
        // Row 2 is the REF line, and icon 1 opens its edit dialog.
        tap(action(table, 2, 1));
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText qty = edit.findViewById(R.id.edt_ctr_qty);
        qty.setText("");
        // An empty quantity keeps the dialog open with an error on the field; the press after
        // setting 3 saves the line.
        press(edit, AlertDialog.BUTTON_POSITIVE);
        assertEquals("This field is required.", String.valueOf(qty.getError()));
        qty.setText("3");
        press(edit, AlertDialog.BUTTON_POSITIVE);
        // Row 3 is the 45 GP line; icon 0 asks for confirmation, and the positive button removes
        // the line.
        tap(action(table, 3, 0));
        press((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        // What remains is 40 GP with quantity 2 and the REF line raised from 1 to 3, each written
        // as type, size and quantity.
        assertEquals(Arrays.asList("GP 40 2", "REF 20 3"), containers(table));

        form.findViewById(R.id.btnSubmit).performClick();
        // message() reads the text of the dialog shown; its negative button closes that dialog and
        // finishes the form.
        waitFor(() -> "Your CRO request has been submitted successfully.".equals(message()));
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(form.isFinishing());

        // Resuming the list makes it reload, which is how the saved request reaches the adapter.
        getInstrumentation().callActivityOnResume(list);
        // The reference was typed as int3001 and is listed upper-cased as INT3001.
        waitFor(() -> refs().contains("INT3001"));
        int row = refs().indexOf("INT3001");
        View saved = rows.getAdapter().getView(row, null, rows);
        assertEquals("REQUESTED", text(saved, R.id.txt_status));
        assertEquals("Ravi Kumar", text(saved, R.id.txt_sales_person));
        // Clicking a row that is still REQUESTED opens the edit screen rather than the details
        // screen.
        rows.performItemClick(saved, row, row);
        EditCROChaRequest again = started(list, EditCROChaRequest.class);
        LinearLayout savedTable = again.findViewById(R.id.lytCntr);
        // Three children: the header row and the two saved container lines.
        waitFor(() -> savedTable.getChildCount() == 3);
        assertEquals(Arrays.asList("GP 40 2", "REF 20 3"), containers(savedTable));
    }

    @Test
    public void newRequestIsCheckedBeforeItIsSentAndADuplicateReferenceIsRefused() {
        // Each tap on submit stops at the first missing item, in this order: liner, reference,
        // sales person, cargo type, containers. Errors come as toasts, except for the reference,
        // whose error is set on the field itself.
        NewCRORequest form = openNewRequest();
        View submit = form.findViewById(R.id.btnSubmit);
        tap(submit);
        assertEquals("Liner is required.", ShadowToast.getTextOfLatestToast());
        choose(form.findViewById(R.id.txt_liner), "Blue Ocean Lines");
        tap(submit);
        EditText ref = form.findViewById(R.id.txt_intra_ref_no);
        assertEquals("This field is required.", String.valueOf(ref.getError()));
        ref.setText("INT1001");
        tap(submit);
        assertEquals("Sales Person is required.", ShadowToast.getTextOfLatestToast());
        choose(form.findViewById(R.id.txt_sales_person), "Demo User");
        tap(submit);
        assertEquals("Cargo Type is required.", ShadowToast.getTextOfLatestToast());
        choose(form.findViewById(R.id.txt_cargo_tp), "General");
        tap(submit);
        assertEquals("Container Detail is required.", ShadowToast.getTextOfLatestToast());

        // The add dialog checks the container type first, then the quantity, then the temperature
        // for a REF line, and it stays open while any check fails.
        tap(form.findViewById(R.id.addCntr));
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        press(add, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Please select a container type.", ShadowToast.getTextOfLatestToast());
        choose(add.findViewById(R.id.spiner_cntr_type), "REF");
        press(add, AlertDialog.BUTTON_POSITIVE);
        EditText qty = add.findViewById(R.id.edt_ctr_qty);
        assertEquals("This field is required.", String.valueOf(qty.getError()));
        qty.setText("1");
        press(add, AlertDialog.BUTTON_POSITIVE);
        EditText temp = add.findViewById(R.id.edt_temp);
        assertEquals("Temprature can't be blank.", String.valueOf(temp.getError()));
        temp.setText("-5");
        press(add, AlertDialog.BUTTON_POSITIVE);
        // A line that passes every check closes the dialog.
        assertFalse(add.isShowing());

        tap(submit);
        // With every local check passed the request goes to the server, which refuses it because a
        // CRO for INT1001 already exists.
        waitFor(() -> "A CRO is already requested for Inttra Ref No INT1001.".equals(message()));
    }

    @Test
    public void editsARequestThatIsStillRequested() {
        // Row 0 is INT1001, still REQUESTED, so the click opens the editing screen.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        EditCROChaRequest edit = started(list, EditCROChaRequest.class);
        LinearLayout table = edit.findViewById(R.id.lytCntr);
        // The table fills only after the request loads: the header plus two container lines.
        waitFor(() -> table.getChildCount() == 3);
        assertEquals(Arrays.asList("GP 20 2", "REF 40 1"), containers(table));

        ((EditText) edit.findViewById(R.id.txt_intra_ref_no)).setText("INT1001B");
        tap(action(table, 2, 1));
        AlertDialog container = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) container.findViewById(R.id.edt_ctr_qty)).setText("4");
        press(container, AlertDialog.BUTTON_POSITIVE);
        // Only the REF quantity changes, from 1 to 4; the GP line is left as it was.
        assertEquals(Arrays.asList("GP 20 2", "REF 40 4"), containers(table));
        tap(edit.findViewById(R.id.btnSubmit));
        waitFor(() -> "Your CRO request has been submitted successfully.".equals(message()));
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(edit.isFinishing());

        getInstrumentation().callActivityOnResume(list);
        // After the resume reload, the edited request is still first in the list, now under its
        // new reference.
        waitFor(() -> refs().get(0).equals("INT1001B"));
    }

    @Test
    public void viewsARequestThatIsNoLongerRequested() {
        // Row 1 is the APPROVED request, so the click opens the details screen instead of the
        // editor.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        ViewCRODetailsActivity view = started(list, ViewCRODetailsActivity.class);
        TextView remarks = view.findViewById(R.id.txt_remarks);
        // The screen fills after its request returns, so non-empty remarks are taken to mean it
        // has loaded.
        waitFor(() -> remarks.getText().length() > 0);

        assertEquals("Approved. Collect from Seaside Empty Yard.", remarks.getText().toString());
        View screen = view.getWindow().getDecorView();
        assertEquals("Blue Ocean Lines", text(screen, R.id.txt_liner));
        assertEquals("APPROVED", text(screen, R.id.txt_status));
        assertEquals("Seaside Empty Yard", text(screen, R.id.txt_empty_yard));
        // Type, temperature, IMO/UN no, quantity and size of the one container line.
        ViewGroup line = (ViewGroup) ((LinearLayout) view.findViewById(R.id.cntrRow)).getChildAt(1);
        // getChildAt(1) above skips the header at 0; in this line, cell 3 holds the quantity and
        // cell 4 the size.
        assertEquals("GP", ((TextView) line.getChildAt(0)).getText().toString());
        assertEquals("2", ((TextView) line.getChildAt(3)).getText().toString());
        assertEquals("40", ((TextView) line.getChildAt(4)).getText().toString());
    }

    /** The new-request form, which the add button opens once the server says liners are not working. */
    private NewCRORequest openNewRequest() {
        // The form is started only after a server reply, so its intent is polled for. Idling the
        // main looper then lets the form finish its own loading before it is returned.
        list.findViewById(R.id.add_cro_req).performClick();
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        NewCRORequest form = started(list, NewCRORequest.class);
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    /**
     * Adds one container line through the add dialog, with temp left empty for lines that need
     * none; a value that fails a check leaves the dialog open and adds nothing.
     */
    private void addContainer(NewCRORequest form, String size, String type, String qty, String temp) {
        tap(form.findViewById(R.id.addCntr));
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        choose(add.findViewById(R.id.spiner_cntr_size), size);
        choose(add.findViewById(R.id.spiner_cntr_type), type);
        ((EditText) add.findViewById(R.id.edt_ctr_qty)).setText(qty);
        ((EditText) add.findViewById(R.id.edt_temp)).setText(temp);
        press(add, AlertDialog.BUTTON_POSITIVE);
    }

    /** The icon of the container row: 0 deletes it, 1 edits it. */
    private static View action(LinearLayout table, int row, int icon) {
        // The icons sit in the row's last cell, so its index is taken from the row's child count
        // rather than fixed.
        ViewGroup cells = (ViewGroup) table.getChildAt(row);
        return ((ViewGroup) cells.getChildAt(cells.getChildCount() - 1)).getChildAt(icon);
    }

    /** Each container row as "type size quantity". */
    private static List<String> containers(LinearLayout table) {
        List<String> containers = new ArrayList<>();
        // Starts at 1 to skip the header row. In this table cell 3 is the size and cell 4 the
        // quantity, giving for example GP 40 2.
        for (int i = 1; i < table.getChildCount(); i++) {
            ViewGroup cells = (ViewGroup) table.getChildAt(i);
            containers.add(cell(cells, 0) + " " + cell(cells, 3) + " " + cell(cells, 4));
        }
        return containers;
    }

    /**
     * Every cell read must be a TextView, or the cast throws ClassCastException.
     */
    private static String cell(ViewGroup cells, int i) {
        return ((TextView) cells.getChildAt(i)).getText().toString();
    }

    /**
     * Each shown row's Inttra reference, in adapter order; while a filter is applied, only the
     * matching rows are counted.
     */
    private List<String> refs() {
        List<String> refs = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            refs.add(((CRO) rows.getAdapter().getItem(i)).getInttraRefNo());
        }
        return refs;
    }

    /**
     * Works with any parent view, such as a list row or an activity's decor view.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
