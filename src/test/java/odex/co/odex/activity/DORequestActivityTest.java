package odex.co.odex.activity;

import static odex.co.odex.TestSupport.backend;
import static odex.co.odex.TestSupport.openTile;
import static odex.co.odex.TestSupport.waitFor;
import static odex.co.odex.activity.InvoiceDetailsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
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
import java.time.format.DateTimeFormatter;

import odex.co.odex.R;

@RunWith(RobolectricTestRunner.class)
public class DORequestActivityTest {

    @Before
    public void setUp() throws Exception {
        backend();
    }

    @Test
    public void listShowsTheLastDaysRequestsAndFiltersThem() {
        DORequestActivity list = open();
        ListView rows = rows(list);
        assertEquals(2, rows.getAdapter().getCount());
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("CSSU2223334", text(first, R.id.txt_bl_no));
        assertEquals("Requested", text(first, R.id.txt_linerstatus));
        assertEquals("No", text(first, R.id.txt_odex_payment));

        ((EditText) list.findViewById(R.id.search_edttxt)).setText("yes");
        waitFor(() -> rows.getAdapter().getCount() == 1);
        assertEquals("MSCU1234567", text(rows.getAdapter().getView(0, null, rows), R.id.txt_bl_no));
    }

    @Test
    public void advanceSearchTakesUpToTenDaysAndTheChosenStatusAndPayment() {
        DORequestActivity list = open();
        ListView rows = rows(list);
        list.findViewById(R.id.lblfilter).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        TextView from = dialog.findViewById(R.id.txt_fromdate);
        from.setText(daysAgo(12));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("date difference should be less than equal to 10 day", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        from.setText(daysAgo(10));
        ((Spinner) dialog.findViewById(R.id.spiner_status)).setSelection(3);
        ((Spinner) dialog.findViewById(R.id.spiner_odexPymtDtls)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !dialog.isShowing() && rows.getAdapter().getCount() == 1);
        assertEquals("Confirmed", text(rows.getAdapter().getView(0, null, rows), R.id.txt_linerstatus));
    }

    static DORequestActivity open() {
        return openTile(R.id.lytEOD, R.id.l5, DORequestActivity.class);
    }

    /** The list's rows once they have loaded. */
    static ListView rows(DORequestActivity list) {
        ListView rows = list.findViewById(R.id.listview_do_request);
        waitFor(() -> rows.getAdapter() != null);
        return rows;
    }

    private static String daysAgo(int days) {
        return LocalDate.now().minusDays(days).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }
}
