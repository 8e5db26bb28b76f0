package odex.co.odex;

import static odex.co.odex.TestSupport.openDashboard;
import static odex.co.odex.TestSupport.started;
import static odex.co.odex.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import odex.co.odex.activity.MainActivity;
import odex.co.odex.activity.VgmDetailsActivity;
import odex.co.odex.model.Vgm;

/** Steps through the eVGM screens for the tests of that area, as a person would. */
public final class VgmTestSupport {

    private VgmTestSupport() {
    }

    /** Logs in as the clearing agent at Mumbai and opens the eVGM list from the dashboard's card. */
    public static MainActivity openList() {
        MainActivity main = openDashboard("Harbour Clearing Agents", "Mumbai");
        waitFor(() -> main.findViewById(R.id.lytVGM).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.lytVGM).performClick();
        return listed(main);
    }

    /** Waits for the eVGM list of the main screen to load. */
    public static MainActivity listed(MainActivity main) {
        waitFor(() -> main.findViewById(R.id.listview_vgm) != null && ((ListView) main.findViewById(R.id.listview_vgm)).getAdapter() != null);
        return main;
    }

    /** The status of the container's row in the list. */
    public static String status(MainActivity main, String cntnrNo) {
        ListView list = main.findViewById(R.id.listview_vgm);
        return ((Vgm) list.getAdapter().getItem(position(list, cntnrNo))).getStatus();
    }

    /** The list's row of the container, as the list draws it. */
    public static View row(MainActivity main, String cntnrNo) {
        ListView list = main.findViewById(R.id.listview_vgm);
        return list.getAdapter().getView(position(list, cntnrNo), null, list);
    }

    /** Taps the container's row in the list and gives the details screen once it has loaded. */
    public static VgmDetailsActivity openDetails(MainActivity main, String cntnrNo) {
        ListView list = main.findViewById(R.id.listview_vgm);
        int position = position(list, cntnrNo);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        VgmDetailsActivity details = started(main, VgmDetailsActivity.class);
        waitFor(() -> text(details, R.id.txt_container_no).equals(cntnrNo));
        return details;
    }

    private static int position(ListView list, String cntnrNo) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Vgm) list.getAdapter().getItem(i)).getCntnrNo().equals(cntnrNo)) {
                return i;
            }
        }
        throw new AssertionError("no row " + cntnrNo);
    }

    public static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for the screen to start another and gives the intent it started. */
    public static android.content.Intent nextStarted(android.app.Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** The message of the dialog showing last. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
