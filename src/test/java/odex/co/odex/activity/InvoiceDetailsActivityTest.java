/*
 * Drives InvoiceDetailsActivity in three ways. It opens a request from the eDO invoice request
 * list and checks its header, invoices, documents, containers and consignee. It cancels a
 * Requested request and sees the list show it as Cancelled. It also opens a notification for
 * another location, which asks to switch location before loading. The static helpers open,
 * openRow, rows and text are also used by the invoice, invoice request and history tests, so a
 * change to them affects those tests too.
 */
package odex.co.odex.activity;

import static odex.co.odex.TestSupport.backend;
import static odex.co.odex.TestSupport.loaded;
import static odex.co.odex.TestSupport.logIn;
import static odex.co.odex.TestSupport.openTile;
import static odex.co.odex.TestSupport.started;
import static odex.co.odex.TestSupport.waitFor;
import static odex.co.odex.TestSupport.waitUntilSteady;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import odex.co.odex.R;

@RunWith(RobolectricTestRunner.class)
public class InvoiceDetailsActivityTest {

    @Before
    public void setUp() throws Exception {
        backend();
    }

    @Test
    public void rowOpensTheRequestWithItsInvoicesDocumentsContainersAndConsignee() {
        InvoiceDetailsActivity details = open(1);
        // The request number is waited on as the sign that the details reply has been applied; the
        // header fields asserted after it are read without waiting.
        waitFor(() -> "IR-0001".equals(text(details, R.id.txt_request_no)));
        assertEquals("Blue Ocean Lines", text(details, R.id.txtLiner_name));
        assertEquals("Dock Destuff", text(details, R.id.txttype_ofdelivery));
        assertEquals("Released", text(details, R.id.txt_request_status));
        // For this Released request the cancel button is disabled, unlike the Requested request
        // cancelled in the next test.
        assertFalse(details.findViewById(R.id.btnCancel).isEnabled());

        ViewGroup invoices = details.findViewById(R.id.section1);
        assertEquals(2, invoices.getChildCount());
        assertEquals("INV-5001", text(invoices.getChildAt(0), R.id.tv2));
        // The two invoices differ: the first one's pay button is disabled and the second one's is
        // enabled.
        assertFalse(invoices.getChildAt(0).findViewById(R.id.btnInvPay).isEnabled());
        assertTrue(invoices.getChildAt(1).findViewById(R.id.btnInvPay).isEnabled());
        assertEquals("Bill Of Lading", text(((ViewGroup) details.findViewById(R.id.section3)).getChildAt(0), R.id.tv2));
        assertEquals("MSCU7654321", text(((ViewGroup) details.findViewById(R.id.section4)).getChildAt(0), R.id.tv2));
        assertEquals("Harbour Clearing Agents", ((EditText) details.findViewById(R.id.edtCosigneeName)).getText().toString());
        // The booking line is waited on rather than asserted directly, since it may not be filled
        // when the rest of the header is.
        waitFor(() -> "Coral Sea Shipping".equals(text(details, R.id.txtbooking_line)));
        // Shown by the document-rules reply, which comes in on its own.
        waitFor(() -> details.findViewById(R.id.llStorage).getVisibility() == View.VISIBLE);
    }

    @Test
    public void cancellingARequestedRequestShowsItCancelledInTheList() {
        InvoiceDetailsActivity details = open(0);
        waitFor(() -> "IR-0002".equals(text(details, R.id.txt_request_no)));
        details.findViewById(R.id.btnCancel).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the latest dialog is a new AlertDialog and not the confirmation, which marks
        // the result dialog shown after the cancel reply.
        waitFor(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Your cancelled request send successfully !!", text(done.getWindow().getDecorView(), android.R.id.message));
        ((AlertDialog) done).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work queued by the OK click, including starting the list
        // screen read next.
        shadowOf(Looper.getMainLooper()).idle();

        // started gives the InvoiceRequestActivity that the details screen launched; its row 0 is
        // the same IR-0002 request that open(0) tapped.
        ListView rows = rows(started(details, InvoiceRequestActivity.class));
        assertEquals("Cancelled", text(rows.getAdapter().getView(0, null, rows), R.id.txt_linerstatus));
    }

    @Test
    public void aNotificationFromAnotherLocationLoadsOnceTheLocationIsSwitched() {
        // The login picks Chennai while the push names locId 1, Mumbai, so the screen first asks
        // to switch, and the positive button accepts.
        logIn("demo", "demo@123", "Harbour Clearing Agents", "Chennai");
        Intent push = new Intent(RuntimeEnvironment.getApplication(), InvoiceDetailsActivity.class)
                .putExtra("encBlInfoId", "BLI1").putExtra("encBlInvReqId", "INVR1").putExtra("status", "Released")
                .putExtra("cmpId", "101").putExtra("locId", "1").putExtra("locNm", "Mumbai");
        // setup() takes the activity through create, start and resume, so the switch dialog is
        // already showing when the next line reads it.
        ActivityController<InvoiceDetailsActivity> screen = Robolectric.buildActivity(InvoiceDetailsActivity.class, push).setup();
        InvoiceDetailsActivity details = screen.get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "IR-0001".equals(text(details, R.id.txt_request_no)));

        // Back on the screen, the dialog asks again; Yes does not list the invoices twice.
        screen.pause().resume();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ViewGroup invoices = details.findViewById(R.id.section1);
        // The count is checked only after it stops changing, so a second Yes that listed the
        // invoices again would show more than the two expected.
        waitUntilSteady(invoices::getChildCount);
        assertEquals(2, invoices.getChildCount());
    }

    /** Opens the invoice request list from the eDO menu and taps the row. */
    static InvoiceDetailsActivity open(int row) {
        // row is a position in the loaded list; in these tests 0 is IR-0002 (Requested) and 1 is
        // IR-0001 (Released).
        return openRow(openTile(R.id.lytEOD, R.id.l1, InvoiceRequestActivity.class), row);
    }

    static InvoiceDetailsActivity openRow(InvoiceRequestActivity list, int row) {
        ListView rows = rows(list);
        // Passes the row's view with row as both position and id, so the list's item-click
        // listener gets the same arguments as on a real tap.
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        return started(list, InvoiceDetailsActivity.class);
    }

    /** The list's rows once they have loaded. */
    static ListView rows(InvoiceRequestActivity list) {
        return loaded(list, R.id.listview_inv_req);
    }

    static String text(android.app.Activity activity, int id) {
        // Searches from the window's decor view, so views outside the content layout are found
        // too.
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        // A wrong id fails the test here, with a ClassCastException if the view is not a TextView
        // or a NullPointerException if it is absent.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
