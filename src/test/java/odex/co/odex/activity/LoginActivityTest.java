/*
 * Covers logging in. The tests check the launcher's entry point, the required-field errors, a
 * wrong password, and picking a company and location. They also check the stored session, skipping
 * login when already logged in, and a promo user who gets the scratch card before the dashboard.
 * The tests act through the screen's views and list dialogs. logIn gives the intent started after
 * a full login, and the other tests read their next screen from it.
 */
package odex.co.odex.activity;

import static odex.co.odex.TestSupport.backend;
import static odex.co.odex.TestSupport.logIn;
import static odex.co.odex.TestSupport.pickInListDialog;
import static odex.co.odex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import odex.co.odex.R;
import odex.co.odex.session.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        backend();
    }

    @Test
    public void launcherOpensLoginAndAsksForTheUserName() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher intent for the package must resolve to LoginActivity.
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        // Logging in with empty fields flags the user name first.
        activity.findViewById(R.id.btnlogin).performClick();

        EditText userName = activity.findViewById(R.id.edt_usrnm);
        assertEquals("This field is required.", String.valueOf(userName.getError()));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_usrnm)).setText("demo");
        EditText password = activity.findViewById(R.id.edtpassword);
        password.setText("wrong");
        activity.findViewById(R.id.btnlogin).performClick();

        // The error appears only after the server reply, so it is waited on before it is read.
        waitFor(() -> password.getError() != null);
        assertEquals("Invalid User Name or Password.", password.getError().toString());
    }

    @Test
    public void companyAndLocationPickedProceedOpensTheDashboard() {
        Intent next = logIn("demo", "demo@123", "Global Traders", "Kolkata");

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        // The session holds the ids of the picked company and location, the company type and the
        // payor id; for Global Traders at Kolkata these are 14, 3, IMP_EXP and 104.
        assertEquals("14", session.getSelectedCompanyId());
        assertEquals("3", session.getSelectedLocationId());
        assertEquals("IMP_EXP", session.getcompTpe());
        assertEquals("104", session.getPYRId());
        // The password must not be among the values stored in the OdexLogin preferences.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("OdexLogin", 0).getAll().toString().contains("demo@123"));
        // A user already logged in goes straight on.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A new LoginActivity goes straight to MainActivity, because the session from logIn is
        // still logged in.
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void proceedWithoutACompanyAsksForIt() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_usrnm)).setText("demo");
        ((EditText) activity.findViewById(R.id.edtpassword)).setText("demo@123");
        activity.findViewById(R.id.btnlogin).performClick();
        // The company and location fields show only after a successful login, so Proceed is tapped
        // only then.
        waitFor(() -> activity.findViewById(R.id.lyt_company).isShown());

        activity.findViewById(R.id.btnproced).performClick();

        // The company field is an EditText that opens a list dialog; Proceed without a pick sets
        // this error on it.
        assertEquals("This field is required.", String.valueOf(((EditText) activity.findViewById(R.id.spiner_comp)).getError()));

        // Another company asks for a location of its own.
        activity.findViewById(R.id.spiner_comp).performClick();
        AlertDialog companies = (AlertDialog) ShadowDialog.getLatestDialog();
        // The company list dialog's positive button is labelled Cancel.
        assertEquals("Cancel", companies.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        pickInListDialog("Harbour Clearing Agents");
        // Waits for the list dialog to close before the location field is tapped.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        activity.findViewById(R.id.spiner_loc).performClick();
        pickInListDialog("Mumbai");
        activity.findViewById(R.id.spiner_comp).performClick();
        pickInListDialog("Global Traders");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        EditText location = activity.findViewById(R.id.spiner_loc);
        // Picking another company clears the location picked for the previous one, so Proceed then
        // flags the location.
        assertEquals("", location.getText().toString());
        activity.findViewById(R.id.btnproced).performClick();
        assertEquals("This field is required.", String.valueOf(location.getError()));
    }

    @Test
    public void aUserWithAPromoGetsTheScratchCardThenTheDashboard() {
        Intent next = logIn("lucky", "lucky@123", "Harbour Clearing Agents", "Mumbai");
        assertEquals(ScrachShownActivity.class.getName(), next.getComponent().getClassName());

        // The card is built from the intent that logIn returned, so it shows that intent's promo.
        ScrachShownActivity card = Robolectric.buildActivity(ScrachShownActivity.class, next).setup().get();
        assertEquals("Rs. 100 off your next payment", ((android.widget.TextView) card.findViewById(R.id.txtAmt)).getText().toString());
        // A stroke across the card uncovers it and brings Continue.
        View scratch = card.findViewById(R.id.scratch_view);
        // The scratch view has no size until it is laid out, so the stroke waits for a width.
        waitFor(() -> scratch.getWidth() > 0);
        int y = scratch.getHeight() / 2;
        // One stroke at half height, from x 0 to the full width, with event times 0, 10 and 20 ms.
        scratch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, y, 0));
        scratch.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, scratch.getWidth(), y, 0));
        scratch.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, scratch.getWidth(), y, 0));
        // Uncovering the card shows Continue.
        assertEquals(View.VISIBLE, card.findViewById(R.id.btnContinue).getVisibility());
        card.findViewById(R.id.btnContinue).performClick();
        waitFor(() -> shadowOf(card).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
        // The promo is used up: the next login goes to the dashboard.
        new SessionManager(RuntimeEnvironment.getApplication()).setLogin(false);
        // The second login of the same user goes to MainActivity, so the promo is shown only once.
        assertEquals(MainActivity.class.getName(),
                logIn("lucky", "lucky@123", "Harbour Clearing Agents", "Mumbai").getComponent().getClassName());
    }
}
