/*
 * One Robolectric test of the screen that lists a BL's DOs. open() taps the first View DO row and
 * waits until section2 has rows. The test then checks the BL number, the first DO row's number and
 * status, and that the row's next arrow starts DODetailsActivity with the CFS name as the cfsNm
 * extra.
 */
package odex.co.odex.activity;

import static odex.co.odex.TestSupport.backend;
import static odex.co.odex.TestSupport.started;
import static odex.co.odex.TestSupport.waitFor;
import static odex.co.odex.activity.InvoiceDetailsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import odex.co.odex.R;

@RunWith(RobolectricTestRunner.class)
public class DoViewDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        backend();
    }

    @Test
    public void rowShowsTheBlsDosEachOpeningItsDetails() {
        DoViewDetailActivity dos = open();
        assertEquals("MSCU1234567", text(dos, R.id.txtBl_no));
        // The rows in section2 are views built in code: tv2 holds the DO number and tv4 the
        // status. Child 0 is the first DO.
        View row = ((ViewGroup) dos.findViewById(R.id.section2)).getChildAt(0);
        assertEquals("DO-3001", text(row, R.id.tv2));
        assertEquals("Released", text(row, R.id.tv4));
        row.findViewById(R.id.img_next).performClick();
        Intent next = shadowOf(dos).getNextStartedActivity();
        assertEquals(DODetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Nhava Sheva CFS", next.getStringExtra("cfsNm"));
    }

    /** Opens View DO from the eDO menu and taps the first row. */
    static DoViewDetailActivity open() {
        DOViewActivity list = DOViewActivityTest.open();
        ListView rows = DOViewActivityTest.rows(list);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        DoViewDetailActivity dos = started(list, DoViewDetailActivity.class);
        ViewGroup section = dos.findViewById(R.id.section2);
        // section2 fills only after the load, so the helper waits for a child and callers can read
        // row 0 at once.
        waitFor(() -> section.getChildCount() > 0);
        return dos;
    }
}
