/*
 * Tests the eVGM list fragment opened from the card and from the drawer. It covers the search box
 * with its clear button, and the advanced search by status and dates with its ten-day limit. It
 * also checks that a pull to refresh drops the advanced search and returns to the default rows.
 * VgmTestSupport opens the list and waits for it, and openSearch hands back the dialog that the
 * filter label opens.
 */
package odex.co.odex.fragment;

import static odex.co.odex.TestSupport.backend;
import static odex.co.odex.TestSupport.openDashboard;
import static odex.co.odex.TestSupport.pickRange;
import static odex.co.odex.TestSupport.waitFor;
import static odex.co.odex.VgmTestSupport.listed;
import static odex.co.odex.VgmTestSupport.openList;
import static odex.co.odex.VgmTestSupport.text;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import odex.co.odex.R;
import odex.co.odex.activity.MainActivity;
import odex.co.odex.model.Vgm;

@RunWith(RobolectricTestRunner.class)
public class VGMFragmentTest {

    @Before
    public void setUp() throws Exception {
        // Each test calls backend() before it opens any screen.
        backend();
    }

    @Test
    public void cardOpensTheRecentRequestsWhichTheSearchBoxFilters() {
        MainActivity main = openList();
        ListView list = main.findViewById(R.id.listview_vgm);
        // Yesterday to today: the older request stays out.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("eVGM", text(main, R.id.titleOfActionBar));

        EditText search = main.findViewById(R.id.search_edttxt);
        search.setText("mrku");
        // The filter runs after the text changes, so the count is polled; the clear button shows
        // while the box holds text.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.clear).getVisibility());
        main.findViewById(R.id.clear).performClick();
        waitFor(() -> list.getAdapter().getCount() == 3);
    }

    @Test
    public void advanceSearchFromTheDrawerNarrowsByStatusAndDatesUpToTenDaysAndRefreshResetsIt() {
        MainActivity main = openDashboard("Harbour Clearing Agents", "Mumbai");
        NavigationView drawer = main.findViewById(R.id.main_drawer);
        // The drawer's eVGM item turns visible only after the dashboard loads, and
        // performIdentifierAction then runs it as a tap would.
        waitFor(() -> drawer.getMenu().findItem(R.id.mnvgm).isVisible());
        drawer.getMenu().performIdentifierAction(R.id.mnvgm, 0);
        listed(main);

        AlertDialog search = openSearch(main);
        ((Spinner) search.findViewById(R.id.spiner_status)).setSelection(5);
        pickRange(search.findViewById(R.id.txt_fromdate), LocalDate.now().minusDays(7), LocalDate.now());
        search.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An accepted search closes the dialog.
        waitFor(() -> !search.isShowing());
        ListView list = main.findViewById(R.id.listview_vgm);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("MRKU4444444", ((Vgm) list.getAdapter().getItem(0)).getCntnrNo());

        AlertDialog tooLong = openSearch(main);
        // A ten-day range is refused with a toast, and the dialog stays open until its negative
        // button closes it.
        pickRange(tooLong.findViewById(R.id.txt_fromdate), LocalDate.now().minusDays(10), LocalDate.now());
        tooLong.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("date difference should be less than equal to 10 day", ShadowToast.getTextOfLatestToast());
        assertEquals(true, tooLong.isShowing());
        tooLong.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // A pull to refresh goes back to the default query.
        ((SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager().findFragmentById(R.id.frame_container)).onRefresh();
        // The ListView is looked up again here, and the count must return to the default three.
        waitFor(() -> ((ListView) main.findViewById(R.id.listview_vgm)).getAdapter().getCount() == 3);
    }

    /**
     * Returns the latest dialog right after the click, without waiting for its spinners.
     */
    private static AlertDialog openSearch(MainActivity main) {
        main.findViewById(R.id.lblfilter).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
