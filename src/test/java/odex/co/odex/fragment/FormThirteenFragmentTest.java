/*
 * Covers the eForm-13 list on the dashboard: its default rows and the search box, and the advanced
 * search dialog with vessel, VIA, status, container and dates. It also covers the refresh, which
 * repeats the last advanced search, and the ten-day limit on the date range. openList and
 * containers are public and static so that other tests can reach the list the same way. The dialog
 * helpers pick spinner entries by label and settle after each step, so server replies land before
 * the next assertion.
 */
package odex.co.odex.fragment;

import static odex.co.odex.TestSupport.backend;
import static odex.co.odex.TestSupport.openDashboard;
import static odex.co.odex.TestSupport.pickRange;
import static odex.co.odex.TestSupport.settle;
import static odex.co.odex.TestSupport.waitFor;
import static odex.co.odex.TestSupport.waitUntilSteady;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import odex.co.odex.R;
import odex.co.odex.activity.MainActivity;
import odex.co.odex.model.Container;

@RunWith(RobolectricTestRunner.class)
public class FormThirteenFragmentTest {

    @Before
    public void setUp() throws Exception {
        backend();
    }

    /** Opens the eForm-13 list from the dashboard's card as the CHA in Mumbai and waits for its rows. */
    public static ListView openList(MainActivity main) {
        // The card turns visible only later, and the fragment's ListView exists only after the
        // click, hence two waits before the list is read.
        waitFor(() -> main.findViewById(R.id.lytForm13).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.lytForm13).performClick();
        waitFor(() -> main.findViewById(R.id.listview_formthirteen) != null);
        ListView list = main.findViewById(R.id.listview_formthirteen);
        // A set adapter marks the first rows as loaded.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * Container numbers of the shown rows, in adapter order, read from the adapter's Container
     * items.
     */
    public static List<String> containers(ListView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(((Container) list.getAdapter().getItem(i)).getContainerNo());
        }
        return shown;
    }

    @Test
    public void cardListsThePayersContainersOfTheLastDayAndTheBoxFiltersThem() {
        MainActivity main = openDashboard("Harbour Clearing Agents", "Mumbai");
        ListView list = openList(main);

        assertEquals(Arrays.asList("TCLU1234567", "TCLU7654321", "MRKU1111111"), containers(list));
        View row = list.getAdapter().getView(0, null, list);
        // Long vendor names are shortened to a fixed length that ends in three dots.
        assertEquals("Mediterranean Ship...", ((TextView) row.findViewById(R.id.txt_vendorNm)).getText().toString());
        assertEquals("MSCBKG1001", ((TextView) row.findViewById(R.id.txt_receiptNo)).getText().toString());
        assertEquals("VERIFIED", ((TextView) row.findViewById(R.id.txt_containerStatus)).getText().toString());

        EditText search = main.findViewById(R.id.search_edttxt);
        search.setText("maersk");
        // The filter runs after the text changes, so the count is polled for.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("MRKU1111111"), containers(list));
        // Clear brings back all three default rows.
        main.findViewById(R.id.clear).performClick();
        waitFor(() -> list.getAdapter().getCount() == 3);
    }

    @Test
    public void advanceSearchWithoutAContainerDropsTheDatesRefreshRepeatsItAndAContainerKeepsThem() {
        MainActivity main = openDashboard("Harbour Clearing Agents", "Mumbai");
        ListView list = openList(main);

        AlertDialog dialog = openSearch(main);
        select(dialog.findViewById(R.id.spiner_vessel), "MSC AURORA");
        Spinner via = dialog.findViewById(R.id.spiner_via);
        // The VIA spinner is filled from the vessel pick's reply; two entries mark it as loaded.
        waitFor(() -> via.getAdapter() != null && via.getAdapter().getCount() == 2);
        // The vessel's selection can fire more than once, and each reply sets a new VIA list.
        waitUntilSteady(via::getAdapter);
        select(via, "V102");
        select(dialog.findViewById(R.id.spiner_status), "Confirmed");
        search(dialog);
        // Sent 20 days ago: outside the last day that the dates still show.
        waitFor(() -> containers(list).equals(Arrays.asList("MSCU3333333")));

        // The current adapter is kept so the refresh can be seen replacing it, because comparing
        // counts would miss a reload that returns the same rows.
        Object shown = list.getAdapter();
        ((FormThirteenFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container)).onRefresh();
        waitFor(() -> list.getAdapter() != shown);
        // The refresh repeated the advanced search, so the only row is still the container sent 20
        // days ago.
        assertEquals(Arrays.asList("MSCU3333333"), containers(list));

        // The dialog opens again with its dates, which a container number keeps in the search.
        dialog = openSearch(main);
        ((EditText) dialog.findViewById(R.id.edt_ctr)).setText("TCLU1234567");
        // With a container number the dialog's dates stay in the query, and TCLU1234567 falls
        // inside them.
        search(dialog);
        waitFor(() -> containers(list).equals(Arrays.asList("TCLU1234567")));

        dialog = openSearch(main);
        ((EditText) dialog.findViewById(R.id.edt_ctr)).setText("TCLU1234567");
        // Sent today, after the picked days; the day before holds another container.
        pickRange(dialog.findViewById(R.id.txt_fromdate), LocalDate.now().minusDays(9), LocalDate.now().minusDays(1));
        search(dialog);
        // No container was sent within the picked days, so the no-data view shows.
        waitFor(() -> main.findViewById(R.id.txtNodata).getVisibility() == View.VISIBLE);
    }

    @Test
    public void advanceSearchOverTenDaysIsRefused() {
        MainActivity main = openDashboard("Harbour Clearing Agents", "Mumbai");
        openList(main);

        AlertDialog dialog = openSearch(main);
        // A range from ten days ago to today is refused, and the dialog stays open for another
        // try.
        pickRange(dialog.findViewById(R.id.txt_todate), LocalDate.now().minusDays(10), LocalDate.now());
        search(dialog);

        assertEquals("date difference should be less than equal to 10 day", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    /**
     * Opens the advanced search and waits until the vessel spinner has its adapter, which a server
     * reply supplies.
     */
    private static AlertDialog openSearch(MainActivity main) {
        main.findViewById(R.id.lblfilter).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Spinner vessels = dialog.findViewById(R.id.spiner_vessel);
        waitFor(() -> vessels.getAdapter() != null);
        return dialog;
    }

    /**
     * Presses search, then settles so the reply and the list update finish before the caller
     * checks anything.
     */
    private static void search(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Selects the first entry whose toString equals the label, then settles; a label that is
     * absent fails the test with an AssertionError.
     */
    private static void select(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (label.equals(spinner.getAdapter().getItem(i).toString())) {
                spinner.setSelection(i);
                settle();
                return;
            }
        }
        throw new AssertionError("no " + label);
    }
}
