/*
 * Drives MainActivity under Robolectric, with each test first opening the dashboard through
 * openDashboard for a company and a location. The tests check which dashboard cards and drawer
 * items two different companies get, and where each card, drawer item and the bell lead. They also
 * cover the BL tracking input, the about and help screens, back with the drawer open, changing
 * location into SessionManager, and the exit and logout dialogs. The helpers select and
 * assertShows both call settle so that fragment transactions and posted work have run before
 * anything is asserted.
 */
package odex.co.odex.activity;

import static odex.co.odex.TestSupport.backend;
import static odex.co.odex.TestSupport.openDashboard;
import static odex.co.odex.TestSupport.settle;
import static odex.co.odex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import odex.co.odex.R;
import odex.co.odex.fragment.AboutFragment;
import odex.co.odex.fragment.ChangeLocationFragment;
import odex.co.odex.fragment.DoHomeFragment;
import odex.co.odex.fragment.FormThirteenFragment;
import odex.co.odex.fragment.HelpFragment;
import odex.co.odex.fragment.SearchFragment;
import odex.co.odex.fragment.VGMFragment;
import odex.co.odex.session.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * backend() runs before every test, so no screen is opened before it.
     */
    @Before
    public void setUp() throws Exception {
        backend();
    }

    @Test
    public void dashboardShowsTheCardsThatTheAccessListAllowsAndTheBanners() {
        // Card visibility follows the access list, so the CRO card is awaited first; once it
        // shows, the other cards are checked without waiting.
        MainActivity cha = openDashboard("Harbour Clearing Agents", "Mumbai");
        waitFor(() -> cha.findViewById(R.id.lytCRO).getVisibility() == View.VISIBLE);
        for (int card : new int[]{R.id.lytVGM, R.id.lytForm13, R.id.lytEOD, R.id.lytTrack}) {
            assertEquals(View.VISIBLE, cha.findViewById(card).getVisibility());
        }
        NavigationView drawer = cha.findViewById(R.id.main_drawer);
        assertTrue(drawer.getMenu().findItem(R.id.mECRO).isVisible());
        ViewPager top = cha.findViewById(R.id.view_pager);
        // The banner pager gets its adapter later than the cards, so it is awaited before counting
        // its two pages.
        waitFor(() -> top.getAdapter() != null);
        assertEquals(2, top.getAdapter().getCount());
    }

    @Test
    public void aLinerSeesOnlyTheCroCardWhichOpensItsApprovals() {
        MainActivity liner = openDashboard("Blue Ocean Lines", "Mumbai");
        waitFor(() -> liner.findViewById(R.id.lytCRO).getVisibility() == View.VISIBLE);
        // For the liner, the EOD card is GONE and the mnedo drawer item is hidden, while the CRO
        // card still shows.
        assertEquals(View.GONE, liner.findViewById(R.id.lytEOD).getVisibility());
        assertFalse(((NavigationView) liner.findViewById(R.id.main_drawer)).getMenu().findItem(R.id.mnedo).isVisible());

        // The card and the mECRO drawer item both start LinerCROListActivity for a liner, whereas
        // the same drawer item starts ViewCRORequestListActivity for the agent in the next test.
        liner.findViewById(R.id.lytCRO).performClick();
        assertEquals(LinerCROListActivity.class.getName(), shadowOf(liner).getNextStartedActivity().getComponent().getClassName());
        select(liner, R.id.mECRO);
        assertEquals(LinerCROListActivity.class.getName(), shadowOf(liner).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cardsAndDrawerItemsOpenTheirScreens() {
        MainActivity main = openDashboard("Harbour Clearing Agents", "Mumbai");
        waitFor(() -> main.findViewById(R.id.lytEOD).getVisibility() == View.VISIBLE);
        // The EOD card replaces the frame container content with DoHomeFragment, and clicking l1
        // inside it starts InvoiceRequestActivity.
        main.findViewById(R.id.lytEOD).performClick();
        assertShows(main, DoHomeFragment.class);
        main.findViewById(R.id.l1).performClick();
        assertEquals(InvoiceRequestActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Returning through mnDashbrd brings the dashboard back, so lytTrack visibility is awaited
        // again before it is tapped.
        select(main, R.id.mnDashbrd);
        waitFor(() -> main.findViewById(R.id.lytTrack).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.lytTrack).performClick();
        assertShows(main, SearchFragment.class);
        select(main, R.id.mnvgm);
        assertShows(main, VGMFragment.class);
        select(main, R.id.mnform13);
        assertShows(main, FormThirteenFragment.class);
        select(main, R.id.mECRO);
        assertEquals(ViewCRORequestListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The bell starts NotificationHistory as an activity rather than swapping a fragment.
        main.findViewById(R.id.notification).performClick();
        assertEquals(NotificationHistory.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void blTrackingAsksForANumberThenOpensItsDetails() {
        MainActivity main = openDashboard("Harbour Clearing Agents", "Mumbai");
        waitFor(() -> main.findViewById(R.id.lytTrack).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.lytTrack).performClick();
        settle();
        EditText blNumber = main.findViewById(R.id.edBLNumber);

        // Go with an empty field sets an error on the field instead of starting anything.
        main.findViewById(R.id.btnGo).performClick();
        assertEquals("BL No does not exist.", String.valueOf(blNumber.getError()));
        blNumber.setText("MSCU1234567");
        main.findViewById(R.id.btnGo).performClick();
        // With a number typed, Go starts SearchBLDetails and passes the text unchanged as the
        // BLNumber extra.
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchBLDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("MSCU1234567", details.getStringExtra("BLNumber"));
    }

    @Test
    public void aboutLoadsItsPageAndHelpWritesAnEmail() {
        MainActivity main = openDashboard("Harbour Clearing Agents", "Mumbai");
        select(main, R.id.mnabout);
        assertShows(main, AboutFragment.class);
        // The about screen hides the bell and loads its page into webView1.
        assertEquals(View.GONE, main.findViewById(R.id.notification).getVisibility());
        assertEquals("http://demo.example/about.php", shadowOf((WebView) main.findViewById(R.id.webView1)).getLastLoadedUrl());

        select(main, R.id.mnhelp);
        assertShows(main, HelpFragment.class);
        main.findViewById(R.id.txt_email).performClick();
        // Tapping the email starts a chooser, so the ACTION_SENDTO intent is read back out of its
        // EXTRA_INTENT extra.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto: support@company.example", email.getDataString());
    }

    @Test
    public void backWithTheDrawerOpenOnlyClosesIt() {
        MainActivity main = openDashboard("Harbour Clearing Agents", "Mumbai");
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation, so it is already open when back is
        // pressed; back then closes it and the activity keeps running.
        drawer.openDrawer(GravityCompat.START, false);
        settle();
        main.onBackPressed();
        settle();
        assertFalse(main.isFinishing());
    }

    @Test
    public void changeLocationSavesThePickedLocation() {
        MainActivity main = openDashboard("Harbour Clearing Agents", "Mumbai");
        NavigationView drawer = main.findViewById(R.id.main_drawer);
        // The location link lives in the first header view of the drawer, not in the activity
        // layout.
        drawer.getHeaderView(0).findViewById(R.id.location).performClick();
        assertShows(main, ChangeLocationFragment.class);
        Spinner locations = main.findViewById(R.id.spiner_comp);
        // The spinner starts on the location the dashboard was opened with.
        assertEquals("Mumbai", locations.getSelectedItem().toString());

        // Position 2 is saved as location id "2" with its name, and the submit restarts
        // MainActivity.
        locations.setSelection(2);
        settle();
        main.findViewById(R.id.btnsubmit).performClick();

        SessionManager session = new SessionManager(main);
        assertEquals("2", session.getSelectedLocationId());
        assertEquals("Chennai", session.getSelectedLocationName());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutReturnsToLoginWithTheSessionClearedAndExitAsksFirst() {
        MainActivity main = openDashboard("Harbour Clearing Agents", "Mumbai");
        // The mnlogout item brings up the exit question; No leaves the activity running.
        select(main, R.id.mnlogout);
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to exit ?", ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        // Yes ends the process (System.exit); No keeps the app open.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(main.isFinishing());

        // The logout item asks again, and Yes clears the login, finishes this activity and starts
        // LoginActivity.
        select(main, R.id.logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        assertFalse(new SessionManager(main).isLoggedIn());
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * performIdentifierAction runs the drawer item's action as a tap would, with no flags; settle
     * lets the result take effect.
     */
    private static void select(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.main_drawer)).getMenu().performIdentifierAction(item, 0);
        settle();
    }

    /**
     * settle comes first so a pending fragment commit is applied; if frame_container holds no
     * fragment, findFragmentById returns null and getClass throws.
     */
    private static void assertShows(MainActivity main, Class<? extends Fragment> screen) {
        settle();
        assertEquals(screen, main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getClass());
    }
}
