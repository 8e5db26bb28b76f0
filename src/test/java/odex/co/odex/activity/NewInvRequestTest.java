/*
 * Opens NewInvRequest from the invoice request list, which is reached through the EOD card and l1.
 * One test saves a request with a container and finds it in the list and its details; another
 * checks the order in which submit asks for missing input. open stores the form in the field that
 * chooseBlueOceanLines and type read, so open must come first in each test. submitted is
 * package-visible and static, so other tests can save a form and get the list it opens.
 */
package odex.co.odex.activity;

import static odex.co.odex.TestSupport.backend;
import static odex.co.odex.TestSupport.openTile;
import static odex.co.odex.TestSupport.started;
import static odex.co.odex.TestSupport.waitFor;
import static odex.co.odex.activity.InvoiceDetailsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import odex.co.odex.R;

@RunWith(RobolectricTestRunner.class)
public class NewInvRequestTest {

    /**
     * Set only by open; null until then.
     */
    private NewInvRequest form;

    @Before
    public void setUp() throws Exception {
        backend();
    }

    @Test
    public void savedRequestShowsInTheListAndItsDetails() {
        open();
        // The disclaimer checkbox is shown only after a liner is chosen, so ticking it comes after
        // the choice.
        chooseBlueOceanLines();
        ((CheckBox) form.findViewById(R.id.chk_disclaimer)).setChecked(true);
        type(R.id.input_bl_no, "MSCU4445556");
        type(R.id.input_consignee_nm, "Global Traders");
        // txt_add_ctr opens the container dialog; its Ok puts the container number on the form in
        // tv_ctr_no.
        form.findViewById(R.id.txt_add_ctr).performClick();
        AlertDialog container = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) container.findViewById(R.id.input_ctr_no)).setText("TGHU1112223");
        ((EditText) container.findViewById(R.id.input_ctr_size)).setText("20");
        container.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("TGHU1112223", text(form, R.id.tv_ctr_no));

        InvoiceRequestActivity list = submitted(form);
        ListView rows = InvoiceDetailsActivityTest.rows(list);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("MSCU4445556", text(row, R.id.txt_bl_no));
        // A new invoice request is listed as Awaiting IGM.
        assertEquals("Awaiting IGM", text(row, R.id.txt_linerstatus));
        InvoiceDetailsActivity details = InvoiceDetailsActivityTest.openRow(list, 0);
        // The consignee field is awaited because it is not in the view tree until the details have
        // loaded.
        waitFor(() -> details.findViewById(R.id.edtCosigneeName) != null);
        assertEquals("Global Traders", ((EditText) details.findViewById(R.id.edtCosigneeName)).getText().toString());
        // The container number is read from tv2 within section4, not from the whole screen.
        assertEquals("TGHU1112223", text(details.findViewById(R.id.section4), R.id.tv2));
    }

    @Test
    public void submitAsksForTheLinerTheBlAndTheDisclaimerInTurn() {
        open();
        // Each check blocks the next: first a toast for the liner, then an error on the BL field,
        // then a toast for the disclaimer.
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Liner is required.", ShadowToast.getTextOfLatestToast());
        chooseBlueOceanLines();
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("This field is required.", String.valueOf(((EditText) form.findViewById(R.id.input_bl_no)).getError()));
        type(R.id.input_bl_no, "MSCU4445556");
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please check term and condition", ShadowToast.getTextOfLatestToast());
    }

    /** Submits the form, taps Ok on the saved message and gives the invoice request list it opens. */
    static InvoiceRequestActivity submitted(NewInvRequest form) {
        form.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> "Data save Successfully".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper after Ok lets the started activity be recorded for started.
        shadowOf(Looper.getMainLooper()).idle();
        return started(form, InvoiceRequestActivity.class);
    }

    private void open() {
        InvoiceRequestActivity list = openTile(R.id.lytEOD, R.id.l1, InvoiceRequestActivity.class);
        list.findViewById(R.id.add_inv_req).performClick();
        form = started(list, NewInvRequest.class);
    }

    private void chooseBlueOceanLines() {
        Spinner liner = form.findViewById(R.id.spinner_liner_name);
        waitFor(() -> liner.getAdapter() != null);
        // Waiting for the adapter first matters because setSelection before the adapter is set
        // would have nothing to select.
        liner.setSelection(1);
        waitFor(() -> form.findViewById(R.id.chk_disclaimer).getVisibility() == View.VISIBLE);
    }

    private void type(int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }
}
