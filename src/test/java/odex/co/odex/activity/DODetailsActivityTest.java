/*
 * Checks a delivery order's details screen, reached by tapping the next arrow of the first row in
 * section2 of the DO view list. The test compares its DO number, IGM, empty yard and status
 * fields, its first container row and its first document row with the records the backend starts
 * with.
 */
package odex.co.odex.activity;

import static odex.co.odex.TestSupport.backend;
import static odex.co.odex.TestSupport.started;
import static odex.co.odex.activity.InvoiceDetailsActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import odex.co.odex.R;

@RunWith(RobolectricTestRunner.class)
public class DODetailsActivityTest {

    /**
     * Runs before each test, so each one starts with fresh records on a new server.
     */
    @Before
    public void setUp() throws Exception {
        backend();
    }

    @Test
    public void doShowsItsFieldsContainersAndDocuments() {
        DoViewDetailActivity dos = DoViewDetailActivityTest.open();
        ((ViewGroup) dos.findViewById(R.id.section2)).getChildAt(0).findViewById(R.id.img_next).performClick();
        DODetailsActivity details = started(dos, DODetailsActivity.class);
        assertEquals("DO-3001", text(details, R.id.txt_do_no));
        assertEquals("IGM-881", text(details, R.id.txt_igm_no));
        assertEquals("Seaside Empty Yard", text(details, R.id.txt_empty_yard));
        assertEquals("Released", text(details, R.id.txt_status));
        assertEquals("MSCU7654321", text(details.findViewById(R.id.section2), R.id.tv2));
        assertEquals("DO-3001.pdf", text(details.findViewById(R.id.section3), R.id.tv3));
    }
}
