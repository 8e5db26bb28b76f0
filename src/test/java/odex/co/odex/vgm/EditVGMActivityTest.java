/*
 * Walks the eVGM request form through its sections, each opened by the next button of the one
 * before. They cover line, vessel, voyage and booking; shipper; container and weights by method;
 * attachments; then submission. Tests cover adding a request that later shows in the list and
 * details, a third-party shipper with its documents, a saved contact person, the booking and
 * container checks, the pick lists and attachments, and editing from the details screen. Helpers
 * click a field, pick a row and wait for progress dialogs to close, so each step's server call
 * finishes before the next. The server object lets a test read a stored request directly.
 */
package odex.co.odex.vgm;

import static odex.co.odex.TestSupport.backend;
import static odex.co.odex.TestSupport.pickInListDialog;
import static odex.co.odex.TestSupport.started;
import static odex.co.odex.TestSupport.waitFor;
import static odex.co.odex.VgmTestSupport.dialogMessage;
import static odex.co.odex.VgmTestSupport.nextStarted;
import static odex.co.odex.VgmTestSupport.openDetails;
import static odex.co.odex.VgmTestSupport.openList;
import static odex.co.odex.VgmTestSupport.status;
import static odex.co.odex.VgmTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.StandInServer;
import odex.co.odex.R;
import odex.co.odex.activity.MainActivity;
import odex.co.odex.activity.VgmDetailsActivity;

@RunWith(RobolectricTestRunner.class)
public class EditVGMActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The server is kept so a test can read the saved record straight from it.
        server = backend();
    }

    @Test
    public void addFormFilledFromTheLookupsIsSubmittedAndTheRequestShowsInTheList() throws Exception {
        MainActivity main = openList();
        EditVGMActivity form = openAddForm(main);
        assertEquals("Add New eVGM Request", text(form, R.id.titleOfActionBar));
        assertEquals("Mumbai", text(form, R.id.txt_pol));
        assertEquals("25", text(form, R.id.txtVgmCount));
        assertEquals("Harbour Clearing Agents", text(form, R.id.txt_shipper_name));
        assertEquals("IEC0101", text(form, R.id.txt_shipper_no));

        pick(form, R.id.txt_shipper_line, "Mediterranean Shipping Co");
        // Picking the line shows v1, and the voyage pick fills the cut-off and shows its layout.
        assertEquals(View.VISIBLE, form.findViewById(R.id.v1).getVisibility());
        pick(form, R.id.txt_vessel_names, "MSC AURORA");
        pick(form, R.id.txt_voyage_no, "AU102W");
        assertEquals("11-02-2027 18:00", text(form, R.id.txt_cut_off));
        assertEquals(View.VISIBLE, form.findViewById(R.id.layoutCutoff).getVisibility());
        // The voyage list stays for picking again.
        pick(form, R.id.txt_voyage_no, "AU102W");
        type(form, R.id.txt_booking_no, "MSC1234567");
        pick(form, R.id.txt_handover_location, "JNPT Gate");
        // Each next button moves on a section, then waits for whatever leaving the current fields
        // asks of the server.
        next(form, R.id.oneNext);
        next(form, R.id.twoNext);

        // Method 2 takes the tare weight from the weighbridge.
        form.findViewById(R.id.radioM2).performClick();
        type(form, R.id.txt_cntr_no, "MSCU7654321");
        // With M2 the container number brings weighbridge data: a VGM of 24500 minus a tare of
        // 3800 gives a cargo weight of 20700, and the VGM field is locked.
        next(form, R.id.threeNext);
        assertEquals("24500", text(form, R.id.txt_vgm));
        assertEquals("3800", text(form, R.id.txt_tare));
        assertEquals("20700", text(form, R.id.txt_cargo));
        assertFalse(form.findViewById(R.id.txt_vgm).isEnabled());
        assertEquals("Port Road Weighbridge", text(form, R.id.txt_wb_name));
        assertEquals("16-12-2026", text(form, R.id.txt_wb_date));

        pick(form, R.id.txt_attachment, "DG Declaration");
        chooseFile(form, "dg_note.pdf", "%PDF-1.4 DG note");
        // The chosen file is added under the picked attachment type.
        form.findViewById(R.id.btnAdd).performClick();
        // A header, the weighbridge's slip and the file added.
        assertEquals(3, ((LinearLayout) form.findViewById(R.id.attachment_section)).getChildCount());

        // Submitting finishes the form and opens the new request's details.
        form.findViewById(R.id.fourNext).performClick();
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertTrue(form.isFinishing());
        VgmDetailsActivity details = started(form, VgmDetailsActivity.class);
        // The details load after the activity starts, so the container number is polled for.
        waitFor(() -> text(details, R.id.txt_container_no).equals("MSCU7654321"));
        assertEquals("PENDING", text(details, R.id.txt_status));
        assertEquals("AU102W", text(details, R.id.txt_voyage_no));
        assertEquals("M2", text(details, R.id.txt_vgm_method));
        assertEquals("3800 KGs", text(details, R.id.txt_tare_wt));
        View uploaded = ((LinearLayout) details.findViewById(R.id.section4)).getChildAt(1);
        assertEquals("DG Declaration", text(uploaded, R.id.tv2));
        // tv3 opens the stored file. ISO-8859-1 maps each byte to one char both ways, so the
        // written and read-back text compare exactly.
        uploaded.findViewById(R.id.tv3).performClick();
        InputStream downloaded = details.getContentResolver().openInputStream(nextStarted(details).getData());
        assertEquals("%PDF-1.4 DG note", new String(downloaded.readAllBytes(), StandardCharsets.ISO_8859_1));

        ((SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager().findFragmentById(R.id.frame_container)).onRefresh();
        // After the refresh the list holds the three earlier requests plus the new one.
        waitFor(() -> ((ListView) main.findViewById(R.id.listview_vgm)).getAdapter().getCount() == 4);
        assertEquals("PENDING", status(main, "MSCU7654321"));
    }

    @Test
    public void thirdPartyShipperBringsItsDocumentsAndAuthorisationAndTheContactPersonIsSaved() {
        MainActivity main = openList();
        EditVGMActivity form = openAddForm(main);
        // The third-party choice sits in the section that oneNext opens.
        form.findViewById(R.id.oneNext).performClick();
        form.findViewById(R.id.radioThirdParty).performClick();
        idle();
        // Switching to third party empties the shipper name until a shipper is picked.
        assertEquals("", text(form, R.id.txt_shipper_name));

        pick(form, R.id.txt_shipper_name, "Coastal Exports");
        // This shipper fills its number and PAN, reads Available, disables M2 and shows its
        // document row; the next shipper reads Not Available and enables M2 again.
        assertEquals("AAACC1234C", text(form, R.id.txt_shipper_no));
        assertEquals("PAN", text(form, R.id.txt_shipper_reg));
        assertEquals("Available", text(form, R.id.txtShipperCount));
        assertFalse(form.findViewById(R.id.radioM2).isEnabled());
        assertEquals(View.VISIBLE, form.findViewById(R.id.lyt_shipper_doc).getVisibility());
        form.findViewById(R.id.txt_shipper_doc).performClick();
        // The document link starts an intent whose file name ties the file to this shipper.
        Intent open = nextStarted(form);
        assertEquals("coastal_exports_authorisation.pdf", new File(open.getData().getPath()).getName());

        pick(form, R.id.txt_shipper_name, "Deccan Spices");
        assertEquals("Not Available", text(form, R.id.txtShipperCount));
        assertTrue(form.findViewById(R.id.radioM2).isEnabled());
        // Self after a third party is the logged-in company again.
        form.findViewById(R.id.radioSelf).performClick();
        idle();
        // Self puts back the logged-in company's IEC number.
        assertEquals("IEC0101", text(form, R.id.txt_shipper_no));

        ((EditText) form.findViewById(R.id.txt_name)).setText("Meera Shah");
        ((EditText) form.findViewById(R.id.txt_designation)).setText("Director");
        // Saving the contact person makes the next add form open with the same name and
        // designation.
        form.findViewById(R.id.txt_save).performClick();
        idle();
        EditVGMActivity next = openAddForm(main);
        assertEquals("Meera Shah", text(next, R.id.txt_name));
        assertEquals("Director", text(next, R.id.txt_designation));
    }

    @Test
    public void bookingAndContainerChecksTellWhatIsWrong() {
        EditVGMActivity form = openAddForm(openList());
        pick(form, R.id.txt_shipper_line, "Mediterranean Shipping Co");
        type(form, R.id.txt_booking_no, "MSC1000001");
        next(form, R.id.oneNext);
        // MSC1000001 already has booking data for this line, so leaving the first section shows
        // this message.
        assertEquals("Booking information for this Shipping Line and Booking No. exists.", dialogMessage());
        answer();

        // oneEdit reopens the first section so the booking number can be changed.
        next(form, R.id.oneEdit);
        type(form, R.id.txt_booking_no, "12345");
        // The booking number 12345 lacks the MSC prefix and is not 7 digits, and this check
        // answers only on the final submit.
        form.findViewById(R.id.fourNext).performClick();
        waitFor(() -> dialogMessage().equals("A Booking No. of this line is MSC and 7 digits, e.g. MSC1234567."));
        answer();

        // A line that takes weights only from the weighbridge says when a container has none,
        // and a corrected number still fills the form.
        pick(form, R.id.txt_shipper_line, "Maersk Line");
        next(form, R.id.oneNext);
        next(form, R.id.twoNext);
        // MRKU5555550 has no weighbridge data; MRKU5555555 has some, which fills a VGM of 18200
        // and the weighbridge name.
        type(form, R.id.txt_cntr_no, "MRKU5555550");
        next(form, R.id.threeNext);
        assertEquals("VGM data for this Container No. is not found. Kindly check if Container No. is correct.", dialogMessage());
        answer();
        next(form, R.id.threeEdit);
        type(form, R.id.txt_cntr_no, "MRKU5555555");
        next(form, R.id.threeNext);
        assertEquals("18200", text(form, R.id.txt_vgm));
        assertEquals("CFS Gate Weighbridge", text(form, R.id.txt_wb_name));
    }

    @Test
    public void pickListsFillTheirFieldsAndAttachmentsNeedAType() throws Exception {
        EditVGMActivity form = openAddForm(openList());
        form.findViewById(R.id.oneNext).performClick();
        form.findViewById(R.id.twoNext).performClick();
        pick(form, R.id.txt_cntr_size, "45Ft");
        pick(form, R.id.txt_cntr_tp, "Tank Container");
        pick(form, R.id.txt_cargo_tp, "HAZ");
        // HAZ shows layout1 and layout2 for the IMO fields; going back to GEN clears imoNo1 and
        // hides layout1.
        assertEquals(View.VISIBLE, form.findViewById(R.id.layout1).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.layout2).getVisibility());
        pick(form, R.id.txt_imoNo1, "Class 3 Flammable liquids");
        assertEquals("Class 3 Flammable liquids", text(form, R.id.txt_imoNo1));
        pick(form, R.id.txt_cargo_tp, "GEN");
        assertEquals("", text(form, R.id.txt_imoNo1));
        assertEquals(View.GONE, form.findViewById(R.id.layout1).getVisibility());

        form.findViewById(R.id.threeNext).performClick();
        form.findViewById(R.id.btnAdd).performClick();
        // Add with no type picked shows a toast, and a type with no file chosen adds nothing.
        assertEquals("Invalid attachment", ShadowToast.getTextOfLatestToast());
        pick(form, R.id.txt_attachment, "Weight Declaration - Annexure 1");
        form.findViewById(R.id.btnAdd).performClick();
        LinearLayout attachments = form.findViewById(R.id.attachment_section);
        // Without a file chosen nothing is added.
        assertEquals(0, attachments.getChildCount());
        chooseFile(form, "declaration.pdf", "%PDF-1.4 declaration");
        form.findViewById(R.id.btnAdd).performClick();
        // The first file adds a header and its own row; the row's first cell shows the type as WT
        // DECLARATION.
        assertEquals(2, attachments.getChildCount());
        assertEquals("WT DECLARATION", ((TextView) ((LinearLayout) attachments.getChildAt(1)).getChildAt(0)).getText().toString());
        ((LinearLayout) attachments.getChildAt(1)).getChildAt(2).performClick();
        // Cell 2 of the row removes it, and the header stays after its only row is gone.
        assertEquals(1, attachments.getChildCount());
    }

    @Test
    public void detailsEditFillsTheFormAndSavesTheChanges() throws Exception {
        VgmDetailsActivity details = openDetails(openList(), "MSCU1111111");
        details.findViewById(R.id.btnEdit).performClick();
        EditVGMActivity form = started(details, EditVGMActivity.class);
        // The form fills from the stored request, and the container number marks that fill as
        // done.
        waitFor(() -> text(form, R.id.txt_cntr_no).equals("MSCU1111111"));
        idle();
        assertEquals("Edit eVGM Request", text(form, R.id.titleOfActionBar));
        assertEquals("Mediterranean Shipping Co", text(form, R.id.txt_shipper_line));
        assertEquals("AU101E", text(form, R.id.txt_voyage_no));
        assertEquals("45Ft", text(form, R.id.txt_cntr_size));
        assertEquals("General Purpose Container", text(form, R.id.txt_cntr_tp));
        assertEquals("25800", text(form, R.id.txt_vgm));
        // Two children: the header and the request's stored attachment.
        assertEquals(2, ((LinearLayout) form.findViewById(R.id.attachment_section)).getChildCount());

        type(form, R.id.txt_booking_no, "MSC1000011");
        next(form, R.id.oneNext);
        next(form, R.id.twoNext);
        // Choosing M2 and typing a tare of 4900 replace the stored method and weight.
        form.findViewById(R.id.radioM2).performClick();
        ((EditText) form.findViewById(R.id.txt_tare)).setText("4900");
        pick(form, R.id.txt_cargo_tp, "HAZ");
        // HAZ with an IMO class and then GEN again must leave imoNo1 empty in the saved record,
        // which is read from the server below.
        pick(form, R.id.txt_imoNo1, "Class 3 Flammable liquids");
        pick(form, R.id.txt_cargo_tp, "GEN");
        form.findViewById(R.id.threeNext).performClick();
        form.findViewById(R.id.fourNext).performClick();
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        VgmDetailsActivity saved = started(form, VgmDetailsActivity.class);
        waitFor(() -> text(saved, R.id.txt_booking_no).equals("MSC1000011"));
        assertEquals("M2", text(saved, R.id.txt_vgm_method));
        assertEquals("4900 KGs", text(saved, R.id.txt_tare_wt));
        // The weighbridge date is shown with a time of 00:00.
        assertEquals("16-12-2026 00:00", text(saved, R.id.txt_weighbridge_date));
        assertEquals("", server.find("vgmRequests", "cntnrNo", "MSCU1111111").getString("imoNo1"));
    }

    private static EditVGMActivity openAddForm(MainActivity main) {
        // The form counts as ready once txt_name is filled; idle then waits out any remaining
        // progress dialog.
        main.findViewById(R.id.add_vgm).performClick();
        EditVGMActivity form = started(main, EditVGMActivity.class);
        waitFor(() -> !text(form, R.id.txt_name).isEmpty());
        idle();
        return form;
    }

    /** Picks the row in the field's pick list and waits for what the pick asks of the server. */
    private static void pick(Activity form, int field, String row) {
        // pickInListDialog chooses the row in the list dialog that the click opened.
        form.findViewById(field).performClick();
        pickInListDialog(row);
        idle();
    }

    /** Writes the file into the folder the file browser opens and picks it there. */
    private static void chooseFile(Activity form, String name, String content) throws Exception {
        // java.io.File folds the doubled slashes, so the file lands in DIR under external storage.
        File pdf = new File(Environment.getExternalStorageDirectory() + "//DIR//", name);
        pdf.getParentFile().mkdirs();
        Files.write(pdf.toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
        form.findViewById(R.id.txt_file).performClick();
        // clickOnItem(1) picks the second entry of the browser's list, where the test expects the
        // written file to be.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
    }

    /** Types into the field, which keeps the focus until the person goes on. */
    private static void type(Activity form, int field, String text) {
        EditText editText = form.findViewById(field);
        // The assertion fails the test if the field cannot take focus, since the check made on
        // leaving the field would then never run.
        assertTrue(editText.requestFocus());
        editText.setText(text);
    }

    /** Taps the button that opens another section, and waits for what leaving a field asks of the server. */
    private static void next(Activity form, int button) {
        form.findViewById(button).performClick();
        // Idling here lets any server call started by leaving a field finish before the new
        // section is used.
        idle();
    }

    /** Closes the message that the form shows last with its only button. */
    private static void answer() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    /** Waits until the last dialog shown (the progress of the last request, if any) is gone. */
    private static void idle() {
        // Passes when no dialog was shown, the latest one is closed, or it is not a
        // ProgressDialog, so an open message dialog never blocks the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()
                || !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
    }
}
