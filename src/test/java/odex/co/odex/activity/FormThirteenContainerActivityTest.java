/*
 * Robolectric tests of the Form-13 container screen, opened from a row of the Form-13 list on the
 * dashboard. The first test reaches the list through the drawer's mnform13 item and sends a
 * pending container to the liner. It answers the confirm and success dialogs, then follows the
 * returned intent to a new MainActivity whose list shows the row as REQUESTED. The second opens a
 * verified row through FormThirteenFragmentTest.openList and checks that send is disabled, edit is
 * hidden and cancel finishes the screen. Dialog text and buttons come from Robolectric's latest
 * dialog, so each step acts on the dialog shown last.
 */
package odex.co.odex.activity;

import static odex.co.odex.TestSupport.backend;
import static odex.co.odex.TestSupport.settle;
import static odex.co.odex.TestSupport.openDashboard;
import static odex.co.odex.TestSupport.started;
import static odex.co.odex.TestSupport.waitFor;
import static odex.co.odex.fragment.FormThirteenFragmentTest.openList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import odex.co.odex.R;

@RunWith(RobolectricTestRunner.class)
public class FormThirteenContainerActivityTest {

    @Before
    public void setUp() throws Exception {
        backend();
    }

    @Test
    public void aPendingContainerFromTheDrawersListIsSentToTheLinerAndListedAsRequested() {
        MainActivity main = openDashboard("Harbour Clearing Agents", "Mumbai");
        NavigationView drawer = main.findViewById(R.id.main_drawer);
        waitFor(() -> drawer.getMenu().findItem(R.id.mnform13).isVisible());
        drawer.getMenu().performIdentifierAction(R.id.mnform13, 0);
        // The list view exists only once the menu item's content is shown, so the test waits for
        // it before looking it up.
        waitFor(() -> main.findViewById(R.id.listview_formthirteen) != null);
        ListView list = main.findViewById(R.id.listview_formthirteen);
        waitFor(() -> list.getAdapter() != null);

        FormThirteenContainerActivity screen = openRow(main, list, 1);
        assertEquals("TCLU7654321", text(screen, R.id.txt_c_no));
        assertEquals("DO1002", text(screen, R.id.txt_dono));
        assertEquals("CM", text(screen, R.id.odcUnits));
        // Row 1 is a pending container, so the send button is enabled.
        assertTrue(screen.findViewById(R.id.btnSendToLiner).isEnabled());

        screen.findViewById(R.id.btnSendToLiner).performClick();
        // The first Yes confirms the send. The second closes the success alert and leads to the
        // intent back to the dashboard.
        answerYes();
        waitFor(() -> "Your request send successfully !!".equals(message()));
        // After a successful send, the button stays disabled.
        assertFalse(screen.findViewById(R.id.btnSendToLiner).isEnabled());
        answerYes();
        Intent back = shadowOf(screen).getNextStartedActivity();
        // The intent back carries mSelectedId so the dashboard reopens the Form-13 list;
        // getIntExtra gives 0 if the extra is missing.
        assertEquals(R.id.mnform13, back.getIntExtra("mSelectedId", 0));

        // A new MainActivity built from that intent loads the list again, and row 1 now shows
        // REQUESTED.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        ListView relisted = again.findViewById(R.id.listview_formthirteen);
        waitFor(() -> relisted.getAdapter() != null);
        View row = relisted.getAdapter().getView(1, null, relisted);
        assertEquals("REQUESTED", ((TextView) row.findViewById(R.id.txt_containerStatus)).getText().toString());
    }

    @Test
    public void aVerifiedContainerCannotBeSentAndCancelClosesTheScreen() {
        MainActivity main = openDashboard("Harbour Clearing Agents", "Mumbai");
        FormThirteenContainerActivity screen = openRow(main, openList(main), 0);

        assertEquals("VERIFIED", text(screen, R.id.status));
        assertEquals("liner_approval.pdf", text(screen, R.id.linerAttachment));
        assertFalse(screen.findViewById(R.id.btnSendToLiner).isEnabled());
        assertEquals(View.GONE, screen.findViewById(R.id.btnEdit).getVisibility());
        screen.findViewById(R.id.btnCancel).performClick();
        assertTrue(screen.isFinishing());
    }

    private static FormThirteenContainerActivity openRow(MainActivity main, ListView list, int position) {
        // The row index is passed as both position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return started(main, FormThirteenContainerActivity.class);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String message() {
        // Gives null if the latest dialog has no message view. It throws NullPointerException if
        // no dialog has been shown.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    private static void answerYes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle runs after each answer, before the caller's next check.
        settle();
    }
}
