/*
 * One Robolectric test of editing an invoice request. From the details of row 0, the Edit button
 * opens EditInvRequest, where the liner spinner and the BL number are filled and disabled while
 * the contact number stays editable. After the contact is changed and the form sent through
 * NewInvRequestTest.submitted, row 0 is opened again to check the new number.
 */
package odex.co.odex.activity;

import static odex.co.odex.TestSupport.backend;
import static odex.co.odex.TestSupport.started;
import static odex.co.odex.TestSupport.waitFor;
import static odex.co.odex.activity.InvoiceDetailsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import odex.co.odex.R;

@RunWith(RobolectricTestRunner.class)
public class EditInvRequestTest {

    @Before
    public void setUp() throws Exception {
        backend();
    }

    @Test
    public void editedRequestShowsItsNewValuesInItsDetails() {
        InvoiceDetailsActivity details = InvoiceDetailsActivityTest.open(0);
        waitFor(() -> "IR-0002".equals(text(details, R.id.txt_request_no)));
        details.findViewById(R.id.btnEdit).performClick();
        EditInvRequest form = started(details, EditInvRequest.class);
        Spinner liner = form.findViewById(R.id.spinner_liner_name);
        // The spinner's adapter arrives after a load. Idling the main looper afterwards lets the
        // pending selection of the saved liner run before it is read.
        waitFor(() -> liner.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Coral Sea Shipping", liner.getSelectedItem().toString());
        assertFalse(liner.isEnabled());
        EditText blNo = form.findViewById(R.id.input_bl_no);
        assertEquals("CSSU2223334", blNo.getText().toString());
        assertFalse(blNo.isEnabled());
        EditText contact = form.findViewById(R.id.input_contact_no);
        assertEquals("9820012345", contact.getText().toString());

        contact.setText("9000000001");
        // The value submitted returns is handed to openRow, which opens row 0 again, the edited
        // request.
        InvoiceDetailsActivity again = InvoiceDetailsActivityTest.openRow(NewInvRequestTest.submitted(form), 0);
        // The new details screen fills in after its load, so the contact field is waited for.
        waitFor(() -> again.findViewById(R.id.edtContact) != null);
        assertEquals("9000000001", ((EditText) again.findViewById(R.id.edtContact)).getText().toString());
    }
}
