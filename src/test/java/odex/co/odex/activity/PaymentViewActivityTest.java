/*
 * Exercises the payment list screen in Robolectric against the backend that setUp prepares before
 * each test. openList reaches the screen through a dashboard tile. The tests then type into its
 * search box, or fill the filter dialog, and read the rows back through the adapter. Row taps show
 * a toast for Open payments; for other payments they start the details screen. open and payments
 * wrap the filter-then-read steps so that each test states only the payment numbers it expects.
 */
package odex.co.odex.activity;

import static odex.co.odex.TestSupport.backend;
import static odex.co.odex.TestSupport.openTile;
import static odex.co.odex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import odex.co.odex.R;

@RunWith(RobolectricTestRunner.class)
public class PaymentViewActivityTest {

    @Before
    public void setUp() throws Exception {
        backend();
    }

    @Test
    public void listShowsTheLastDaysPaymentsFiltersThemAndOpensOnlyThoseNotOpen() {
        PaymentViewActivity list = openList();
        ListView rows = list.findViewById(R.id.listview_payment);
        // The unfiltered list holds seven payments. The search and filter checks below narrow this
        // same set.
        assertEquals(7, rows.getAdapter().getCount());

        ((EditText) list.findViewById(R.id.search_edttxt)).setText("PAY0004");
        // The search filter settles after setText returns, so the count is polled instead of
        // asserted at once.
        waitFor(() -> rows.getAdapter().getCount() == 1);
        View open = rows.getAdapter().getView(0, null, rows);
        assertEquals("Open", ((TextView) open.findViewById(R.id.txt_status)).getText().toString());
        // For an Open payment the tap shows a toast instead of starting a screen, which the next
        // line checks.
        rows.performItemClick(open, 0, 0);
        assertEquals("Open payment can not be viewed.", ShadowToast.getTextOfLatestToast());

        // open() types into the same search box, so "PAY0004" is replaced rather than combined
        // with "PAY0002".
        Intent details = open(list, "PAY0002");
        assertEquals(PaymentDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen receives the encoded id PYM2 instead of the payment number, and the
        // amount as a two-decimal string.
        assertEquals("PYM2", details.getStringExtra("encPymtId"));
        assertEquals("4618.00", details.getStringExtra("payAmt"));
    }

    @Test
    public void advanceSearchWithBlIgmAndItemSearchesThatBlOverTheDialogsDates() {
        PaymentViewActivity list = openList();
        list.findViewById(R.id.lblfilter).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Runs the main looper's queued tasks so the fields are filled only after everything the
        // dialog posted on showing has run.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dialog.findViewById(R.id.input_bl)).setText("MSCU5556667");
        ((EditText) dialog.findViewById(R.id.input_igm)).setText("IGM-881");
        ((EditText) dialog.findViewById(R.id.input_item)).setText("12");
        ((TextView) dialog.findViewById(R.id.txt_fromdate))
                .setText(LocalDate.now().minusDays(30).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
        // The from-date is set 30 days back in dd-MM-yyyy form, so this search covers a wider
        // range than the default list.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ListView rows = list.findViewById(R.id.listview_payment);
        // Four payments match this BL, IGM and item over the widened dates.
        waitFor(() -> rows.getAdapter().getCount() == 4);
        assertTrue(payments(rows).contains("PAY0008"));
    }

    static PaymentViewActivity openList() {
        // Waits until the list has an adapter, because rows arrive after the screen opens; callers
        // can then read counts directly.
        PaymentViewActivity list = openTile(R.id.lytEOD, R.id.l3, PaymentViewActivity.class);
        waitFor(() -> ((ListView) list.findViewById(R.id.listview_payment)).getAdapter() != null);
        return list;
    }

    /** Filters the list to the payment and taps its row; gives the screen that the tap starts. */
    static Intent open(PaymentViewActivity list, String pymtNo) {
        ListView rows = list.findViewById(R.id.listview_payment);
        ((EditText) list.findViewById(R.id.search_edttxt)).setText(pymtNo);
        // Compares the whole list to a one-element list, so it waits until the filter leaves
        // exactly that payment; any extra partial match keeps it waiting.
        waitFor(() -> payments(rows).equals(List.of(pymtNo)));
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        // getNextStartedActivity removes the intent from the activity's started queue, so a second
        // call does not return it again.
        return shadowOf(list).getNextStartedActivity();
    }

    /**
     * Builds a fresh row view for each adapter position and reads its payment number, giving the
     * numbers in list order; an empty adapter gives an empty list.
     */
    private static List<String> payments(ListView rows) {
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            numbers.add(((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.txt_payment_no)).getText().toString());
        }
        return numbers;
    }
}
