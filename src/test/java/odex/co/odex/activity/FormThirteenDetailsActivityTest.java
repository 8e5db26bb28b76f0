/*
 * Robolectric tests of the Form-13 request details screen, opened from a list row's attachment
 * icon or from a Form-13 status changed notification. loaded waits until the containers section
 * has rows, and texts reads one TextView from each row of a section built in code. The tests check
 * the header fields and the container and attachment rows, and that a container row's arrow opens
 * FormThirteenContainerActivity. They also check that an attachment can be shared only after
 * tapping its name has downloaded it to external storage and opened it through the file provider.
 */
package odex.co.odex.activity;

import static odex.co.odex.TestSupport.backend;
import static odex.co.odex.TestSupport.openDashboard;
import static odex.co.odex.TestSupport.started;
import static odex.co.odex.TestSupport.waitFor;
import static odex.co.odex.fragment.FormThirteenFragmentTest.openList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import odex.co.odex.R;
import odex.co.odex.model.Notification;

@RunWith(RobolectricTestRunner.class)
public class FormThirteenDetailsActivityTest {

    @Before
    public void setUp() throws Exception {
        backend();
    }

    @Test
    public void aRowsAttachmentIconShowsTheRequestItsContainersAndItsAttachments() {
        MainActivity main = openDashboard("Harbour Clearing Agents", "Mumbai");
        ListView list = openList(main);
        // The attachment icon inside row 1 is clicked, not the row itself; a click on the row
        // opens FormThirteenContainerActivity instead, as the container tests show.
        list.getAdapter().getView(1, null, list).findViewById(R.id.attachment).performClick();
        FormThirteenDetailsActivity details = loaded(started(main, FormThirteenDetailsActivity.class));

        assertEquals("TCLU7654321", text(details, R.id.txt_container));
        assertEquals("MSC AURORA", text(details, R.id.txt_vessel_name));
        assertEquals("NLRTM - Rotterdam", text(details, R.id.txt_pod));
        // The statuses of the request's containers are joined with a comma and a space, in
        // container order.
        assertEquals("VERIFIED, PENDING", text(details, R.id.txt_containerStatus));
        assertEquals(Arrays.asList("TCLU1234567", "TCLU7654321"), texts(details.findViewById(R.id.section2), R.id.tv2));
        // A code with no label of its own shows none, not the row before's.
        assertEquals(Arrays.asList("Shipping Bill", "Packing List", ""), texts(details.findViewById(R.id.section3), R.id.tv2));
        // Every attachment row shows its file name in tv3, even the row whose tv2 is empty.
        assertEquals(Arrays.asList("shipping_bill.pdf", "packing_list.pdf", "fumigation.pdf"),
                texts(details.findViewById(R.id.section3), R.id.tv3));

        ((LinearLayout) details.findViewById(R.id.section2)).getChildAt(1).findViewById(R.id.img_next).performClick();
        // The arrow in row 1 opens the container screen for TCLU7654321, the second container.
        FormThirteenContainerActivity container = started(details, FormThirteenContainerActivity.class);
        assertEquals("TCLU7654321", text(container, R.id.txt_c_no));
    }

    @Test
    public void theStatusChangeNotificationOpensItsRequest() {
        MainActivity main = openDashboard("Harbour Clearing Agents", "Mumbai");
        main.findViewById(R.id.notification).performClick();
        NotificationHistory notifications = started(main, NotificationHistory.class);
        ListView list = notifications.findViewById(R.id.listview_notification);
        waitFor(() -> list.getAdapter() != null);
        // Every row with this subject is clicked in turn, so more than one match would start more
        // than one screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Notification) list.getAdapter().getItem(i)).getNotificationSubject().equals("Form-13 status changed")) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        FormThirteenDetailsActivity details = loaded(started(notifications, FormThirteenDetailsActivity.class));

        assertEquals("F13-0001", text(details, R.id.txt_odex_ref_no));
        assertEquals("TCLU1234567", text(details, R.id.txt_container));
    }

    @Test
    public void anAttachmentIsSharedOnlyOnceDownloadedAndOpened() throws Exception {
        MainActivity main = openDashboard("Harbour Clearing Agents", "Mumbai");
        ListView list = openList(main);
        list.getAdapter().getView(1, null, list).findViewById(R.id.attachment).performClick();
        FormThirteenDetailsActivity details = loaded(started(main, FormThirteenDetailsActivity.class));
        View packingList = ((LinearLayout) details.findViewById(R.id.section3)).getChildAt(1);

        packingList.findViewById(R.id.img_share).performClick();
        // Sharing before the file has been downloaded only shows a toast.
        assertEquals("Please download the file first", ShadowToast.getTextOfLatestToast());

        packingList.findViewById(R.id.tv3).performClick();
        // Tapping the name downloads the file before it is opened, so the view intent is polled
        // for.
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent view = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        File file = new File(Environment.getExternalStorageDirectory(), "odex/packing_list.pdf");
        // The file is handed over as a FileProvider URI under the odex.co.odex.fileprovider
        // authority, with read permission granted, rather than as a file URI.
        assertEquals(FileProvider.getUriForFile(details, "odex.co.odex.fileprovider", file), view.getData());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The file is read as ISO-8859-1, so each byte maps to one char for the comparison.
        assertEquals("%PDF-1.4 Packing list for booking MSCBKG1001", new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
        packingList.findViewById(R.id.img_share).performClick();
        // The started intent carries the ACTION_SEND intent as its EXTRA_INTENT, as a chooser
        // intent does.
        Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
    }

    private static FormThirteenDetailsActivity loaded(FormThirteenDetailsActivity details) {
        // section2 holds the container rows and fills after the load, so one child means the
        // screen is ready.
        waitFor(() -> ((LinearLayout) details.findViewById(R.id.section2)).getChildCount() > 0);
        return details;
    }

    private static String text(android.app.Activity screen, int id) {
        // Throws NullPointerException if the activity's layout has no view with that id.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static List<String> texts(LinearLayout section, int id) {
        List<String> texts = new ArrayList<>();
        // One entry per child, in order; an empty section gives an empty list, and every child
        // must contain a TextView with the id.
        for (int i = 0; i < section.getChildCount(); i++) {
            texts.add(((TextView) section.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }
}
