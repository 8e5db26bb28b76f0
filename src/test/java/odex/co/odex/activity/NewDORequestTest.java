/*
 * Fills the new DO request form, reached from the DO request list, and follows the saved request
 * into the list row and its details, including the payment added in a dialog. A second test
 * submits an empty form, expecting the server to refuse it, then checks how a known or unknown BL
 * number locks or frees the liner spinner. open reaches the form through DORequestActivityTest,
 * and submit waits for the reply dialog and accepts it.
 */
package odex.co.odex.activity;

import static odex.co.odex.TestSupport.backend;
import static odex.co.odex.TestSupport.started;
import static odex.co.odex.TestSupport.waitFor;
import static odex.co.odex.TestSupport.waitUntilSteady;
import static odex.co.odex.activity.InvoiceDetailsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import odex.co.odex.R;

@RunWith(RobolectricTestRunner.class)
public class NewDORequestTest {

    @Before
    public void setUp() throws Exception {
        backend();
    }

    @Test
    public void savedRequestShowsInTheListAndItsDetails() {
        NewDORequest form = open();
        Spinner liner = form.findViewById(R.id.spinner_liner_name);
        Spinner stuffing = form.findViewById(R.id.spinner_de_stuffing);
        // The stuffing spinner is awaited before cargo type position 2 is picked, which the
        // details later show as Hazardous.
        waitFor(() -> stuffing.getAdapter() != null);
        ((Spinner) form.findViewById(R.id.spinner_cargoTp)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) form.findViewById(R.id.input_bl_no)).setText("MSCU1234567");
        // A known BL number makes the form fill the liner and de-stuffing spinners and disable the
        // liner, so both selections are awaited together.
        waitFor(() -> "Blue Ocean Lines".equals(liner.getSelectedItem().toString())
                && "Dock Destuff".equals(stuffing.getSelectedItem().toString()));
        assertFalse(liner.isEnabled());
        ViewGroup documents = form.findViewById(R.id.section3);
        // The known BL also brings three document rows into section3.
        waitFor(() -> documents.getChildCount() == 3);
        Spinner drop = form.findViewById(R.id.spinner_drop_loc);
        waitFor(() -> drop.getVisibility() == View.VISIBLE);
        // waitUntilSteady waits on the drop adapter so that position 2 is picked in the adapter
        // the form keeps, not one that is replaced afterwards.
        waitUntilSteady(drop::getAdapter);
        drop.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) form.findViewById(R.id.input_runner_boy)).setText("Suresh Patil");
        ((EditText) form.findViewById(R.id.input_mobile_code)).setText("+971");
        ((EditText) form.findViewById(R.id.input_mobile_no)).setText("501234567");

        // header2 opens the payment dialog; pay type position 3 is what the details later show as
        // NEFT.
        form.findViewById(R.id.header2).performClick();
        AlertDialog payment = ShadowAlertDialog.getLatestAlertDialog();
        ((Spinner) payment.findViewById(R.id.spinner_pay_type)).setSelection(3);
        ((EditText) payment.findViewById(R.id.input_bnkNm)).setText("Union Bank");
        ((EditText) payment.findViewById(R.id.input_invtNo)).setText("INV-5002");
        ((EditText) payment.findViewById(R.id.input_invtStatus)).setText("Paid");
        shadowOf(Looper.getMainLooper()).idle();
        payment.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting the dialog brings section2 to two children, and the drop location picked
        // earlier is still selected.
        assertEquals(2, ((ViewGroup) form.findViewById(R.id.section2)).getChildCount());
        assertEquals("Dronagiri Yard", drop.getSelectedItem().toString());

        // After the save is accepted the list opens, and its first row is the new request with
        // status Requested.
        submit(form, "Data save Successfully");
        DORequestActivity saved = started(form, DORequestActivity.class);
        ListView rows = DORequestActivityTest.rows(saved);
        assertEquals("Requested", text(rows.getAdapter().getView(0, null, rows), R.id.txt_linerstatus));
        DORequestDetailsActivity details = DORequestDetailsActivityTest.openRow(saved, 0);
        waitFor(() -> "Suresh Patil".equals(text(details, R.id.txt_runner_boy)));
        assertEquals("MSCU1234567", text(details, R.id.txt_bl_no));
        assertEquals("Hazardous", text(details, R.id.txt_cargo_type));
        assertEquals("Dronagiri Yard", text(details, R.id.txt_drop_loc));
        // The details join the mobile code and number with one space.
        assertEquals("+971 501234567", text(details, R.id.txt_mobile_no));
        ((ViewGroup) details.findViewById(R.id.section5)).getChildAt(1).performClick();
        View other = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        assertEquals("NEFT", text(other, R.id.txt_paymt_type));
        assertEquals("Union Bank", text(other, R.id.txt_bnkNm));
    }

    @Test
    public void serverRefusesARequestWithoutLinerAndTakesOneForABlNotKnownYet() {
        NewDORequest form = open();
        Spinner liner = form.findViewById(R.id.spinner_liner_name);
        waitFor(() -> liner.getAdapter() != null);
        // With no liner or BL typed, the save reaches the server and its refusal comes back as the
        // dialog message.
        submit(form, "Liner and BL No are required.");

        // A BL not known yet frees the liner that a known one locked, and keeps one chosen after.
        EditText blNo = form.findViewById(R.id.input_bl_no);
        blNo.setText("MSCU1234567");
        waitFor(() -> !liner.isEnabled());
        // An unknown BL re-enables the liner and resets it to position 0, Select One.
        blNo.setText("CSSU9990001");
        waitFor(() -> liner.isEnabled());
        assertEquals("Select One", liner.getSelectedItem().toString());
        liner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Typing the same unknown BL again must not reset the choice, so the selection is awaited
        // until steady before asserting position 2.
        blNo.setText("CSSU9990001");
        waitUntilSteady(liner::getSelectedItem);
        assertEquals(2, liner.getSelectedItemPosition());
        submit(form, "Data save Successfully");
    }

    private static NewDORequest open() {
        // The form is reached the way a user would reach it: the add button on the DO request
        // list.
        DORequestActivity list = DORequestActivityTest.open();
        list.findViewById(R.id.add_do_req).performClick();
        return started(list, NewDORequest.class);
    }

    /** Submits the form and taps the button of the message the reply brings. */
    private static void submit(NewDORequest form, String message) {
        form.findViewById(R.id.btnSubmit).performClick();
        // The latest alert's message is awaited because the reply comes back after the click; then
        // Ok and idle let any activity it starts be recorded.
        waitFor(() -> message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
