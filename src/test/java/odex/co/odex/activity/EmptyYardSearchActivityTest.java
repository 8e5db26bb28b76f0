/*
 * Robolectric tests of the CRO release flow for a Seaside Empty Yard user at Mumbai. setUp opens
 * the drawer's mECRO entry once it shows and keeps the search screen. find types an Inttra
 * reference and stores the YardCROSearch results screen in a field, and details taps the only row
 * found to open YardCROSearchDetails. The tests add containers through the add dialog, where each
 * typed number is checked with the server, edit a row, release, and check the server's replies and
 * the results list after a resume. find must run before details or before the resume check,
 * because it sets results.
 */
package odex.co.odex.activity;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static odex.co.odex.TestSupport.backend;
import static odex.co.odex.TestSupport.message;
import static odex.co.odex.TestSupport.openDashboard;
import static odex.co.odex.TestSupport.press;
import static odex.co.odex.TestSupport.started;
import static odex.co.odex.TestSupport.tap;
import static odex.co.odex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import odex.co.odex.R;
import odex.co.odex.model.CRO;

@RunWith(RobolectricTestRunner.class)
public class EmptyYardSearchActivityTest {

    private EmptyYardSearchActivity search;
    /**
     * Null until find runs; read by details and by the resume check at the end of the release
     * test.
     */
    private YardCROSearch results;

    @Before
    public void setUp() throws Exception {
        backend();
        MainActivity main = openDashboard("Seaside Empty Yard", "Mumbai");
        NavigationView drawer = main.findViewById(R.id.main_drawer);
        // The drawer item turns visible only after the dashboard has loaded, so the test waits for
        // it before performing the action.
        waitFor(() -> drawer.getMenu().findItem(R.id.mECRO).isVisible());
        drawer.getMenu().performIdentifierAction(R.id.mECRO, 0);
        search = started(main, EmptyYardSearchActivity.class);
    }

    @Test
    public void searchesCrosToReleaseByReferenceAndListsThem() {
        // A search with no reference entered is refused with the message checked below.
        tap(search.findViewById(R.id.btnSearch));
        assertEquals("Please enter the Inttra reference number or the reference number.", message());

        ListView rows = find("INT1003");
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("PARTIALLY RELEASED", text(row, R.id.txt_status));
        // The count reads released over total: 1 of 2, matching PARTIALLY RELEASED. The later
        // release test expects 2/2 once the CRO shows RELEASED.
        assertEquals("1/2", text(row, R.id.txt_no_cntr));
        assertEquals("CRO00003", text(row, R.id.txt_odex_ref_no));
    }

    @Test
    public void releasesContainersOfAnApprovedCroCheckingEachNumberWithTheServer() {
        YardCROSearchDetails details = details("INT1002");
        // Kept so the end of the test can check that the add button is gone after the two
        // containers are added.
        View add = details.findViewById(R.id.btnReleaseNewConteiner);

        AlertDialog container = addContainer(details);
        // The screen refuses CSQU3054383 as already existing, and its message prints the number
        // with a dash after the four letters.
        type(container.findViewById(R.id.edt_ctr_no), "CSQU3054383");
        waitFor(() -> "Container No CSQU-3054383 is already exists.".equals(message()));
        // The error alert is closed first, then the container dialog is dismissed with its
        // negative button.
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        press(container, AlertDialog.BUTTON_NEGATIVE);
        container = addContainer(details);
        type(container.findViewById(R.id.edt_ctr_no), "GESU1234561");
        ((EditText) container.findViewById(R.id.edt_truck_no)).setText("MH01XY1111");
        ((EditText) container.findViewById(R.id.edt_desc)).setText("Frozen fish");
        ((EditText) container.findViewById(R.id.edt_load_terminal)).setText("JNPT");
        press(container, AlertDialog.BUTTON_POSITIVE);
        container = addContainer(details);
        type(container.findViewById(R.id.edt_ctr_no), "GESU7654322");
        ((EditText) container.findViewById(R.id.edt_truck_no)).setText("MH01XY2222");
        press(container, AlertDialog.BUTTON_POSITIVE);
        LinearLayout released = details.findViewById(R.id.cntList);
        assertEquals("GESU1234561", text(released.getChildAt(0), R.id.txt_cntr_no));
        assertEquals("GESU7654322", text(released.getChildAt(1), R.id.txt_cntr_no));
        // The test never types a size, so the 40 comes from the screen itself.
        assertEquals("40", text(released.getChildAt(1), R.id.txt_cntr_size));
        // Editing a row changes what is changed and keeps the rest.
        tap(released.getChildAt(0).findViewById(R.id.btn_edit));
        // The edit button reopens the container dialog, taken here as the latest dialog.
        container = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) container.findViewById(R.id.edt_truck_no)).setText("MH01XY5555");
        press(container, AlertDialog.BUTTON_POSITIVE);
        assertEquals("MH01XY5555", text(released.getChildAt(0), R.id.txt_truck_no));
        assertEquals("Frozen fish", text(released.getChildAt(0), R.id.txt_commodity_desc));
        assertEquals("JNPT", text(released.getChildAt(0), R.id.txt_load_terminal));
        assertEquals(View.GONE, add.getVisibility());

        // Release first asks for confirmation; Yes sends it, and closing the success alert
        // finishes the details screen.
        tap(details.findViewById(R.id.btnRelease));
        assertEquals("Are you sure you want to Released the container(s) ?", message());
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> "Container released successfully.".equals(message()));
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(details.isFinishing());

        // Resuming the results screen by hand makes it reload, after which the first CRO shows
        // RELEASED with 2/2.
        getInstrumentation().callActivityOnResume(results);
        ListView rows = results.findViewById(R.id.listview_yard_search);
        waitFor(() -> "RELEASED".equals(((CRO) rows.getAdapter().getItem(0)).getStatDesc()));
        assertEquals("2/2", ((CRO) rows.getAdapter().getItem(0)).getCntnrRelCount());
    }

    @Test
    public void releaseIsCheckedAndTheServerRefusesANumberAlreadyReleased() {
        YardCROSearchDetails details = details("INT1002");
        tap(details.findViewById(R.id.btnRelease));
        // A release with no containers added is refused with this message, which the negative
        // button then closes.
        assertEquals("Please enter container number.", message());
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);

        AlertDialog container = addContainer(details);
        EditText number = container.findViewById(R.id.edt_ctr_no);
        type(number, "CSQU305");
        press(container, AlertDialog.BUTTON_POSITIVE);
        // After seven characters the number is incomplete, so the positive button sets an error on
        // the field and the dialog stays open for more typing.
        assertEquals("This field is required.", String.valueOf(number.getError()));
        // The typing completes CSQU3054383, which the number check reports as existing. The number
        // stays in the field: the next positive press gets past it, and only the truck field
        // errors.
        type(number, "4383");
        waitFor(() -> "Container No CSQU-3054383 is already exists.".equals(message()));
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        press(container, AlertDialog.BUTTON_POSITIVE);
        EditText truck = container.findViewById(R.id.edt_truck_no);
        assertEquals("This field is required.", String.valueOf(truck.getError()));
        truck.setText("MH01XY3333");
        press(container, AlertDialog.BUTTON_POSITIVE);

        tap(details.findViewById(R.id.btnRelease));
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        // The server refuses the release because the container was already released, and the added
        // row stays in the list.
        waitFor(() -> "Container No CSQU3054383 is already released.".equals(message()));
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, ((LinearLayout) details.findViewById(R.id.cntList)).getChildCount());
    }

    @Test
    public void releasesTheRestOfAPartlyReleasedCro() {
        YardCROSearchDetails details = details("INT1003");
        LinearLayout released = details.findViewById(R.id.cntList);
        waitFor(() -> released.getChildCount() == 1);
        // The row INT1003 already released cannot be edited, so its edit button is hidden.
        assertEquals(View.GONE, released.getChildAt(0).findViewById(R.id.btn_edit).getVisibility());

        AlertDialog container = addContainer(details);
        type(container.findViewById(R.id.edt_ctr_no), "TRLU5550001");
        ((EditText) container.findViewById(R.id.edt_truck_no)).setText("MH01XY4444");
        press(container, AlertDialog.BUTTON_POSITIVE);
        tap(details.findViewById(R.id.btnRelease));
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> "Container released successfully.".equals(message()));
    }

    /** Searches by the Inttra reference and gives the result list once it is loaded. */
    private ListView find(String inttraRefNo) {
        ((EditText) search.findViewById(R.id.intra_ref_no)).setText(inttraRefNo);
        // Stores the results screen in the field. The wait is only for the adapter to be set, not
        // for any rows.
        tap(search.findViewById(R.id.btnSearch));
        results = started(search, YardCROSearch.class);
        ListView rows = results.findViewById(R.id.listview_yard_search);
        waitFor(() -> rows.getAdapter() != null);
        return rows;
    }

    /** The release screen of the only CRO found, once its three loads are in. */
    private YardCROSearchDetails details(String inttraRefNo) {
        ListView rows = find(inttraRefNo);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        YardCROSearchDetails details = started(results, YardCROSearchDetails.class);
        // mrequestContainer turning visible is taken as the sign that the screen has finished
        // loading.
        waitFor(() -> details.findViewById(R.id.mrequestContainer).getVisibility() == View.VISIBLE);
        return details;
    }

    private static AlertDialog addContainer(YardCROSearchDetails details) {
        // The add dialog is the latest dialog after the tap, and the cast fails if some other
        // dialog was shown.
        tap(details.findViewById(R.id.btnReleaseNewConteiner));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Types the text a character at a time, as a person does. */
    private static void type(EditText field, String text) {
        // An empty string appends nothing.
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    private static String text(View parent, int id) {
        // Throws NullPointerException if no view with that id is under parent.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
