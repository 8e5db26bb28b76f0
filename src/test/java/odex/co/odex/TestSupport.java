package odex.co.odex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import backend.StandInServer;
import odex.co.odex.activity.LoginActivity;
import odex.co.odex.activity.MainActivity;
import odex.co.odex.utility.Config;

/** Starts the stand-in backend for a test and drives the app's screens as a person would. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * The stand-in backend with fresh records; the app's requests go to it. The storage and SMS
     * permissions that screens ask for are granted, as the person using the app would.
     */
    public static StandInServer backend() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECEIVE_SMS);
        // The file provider keeps the storage folder of the first test it served; each test has its own.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        StandInServer server = StandInServer.start();
        Config.URLMAIN = server.url();
        return server;
    }

    /** Runs the main thread's work until the condition holds, while replies come in. */
    public static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for the app");
    }

    /**
     * Waits until what the supplier gives has stayed the same for half a second, so the replies
     * that replace it (a list loaded twice, say) have all come in.
     */
    public static void waitUntilSteady(Supplier<Object> state) {
        for (Object seen = null; seen != state.get(); ) {
            seen = state.get();
            long quiet = System.currentTimeMillis() + 500;
            waitFor(() -> System.currentTimeMillis() > quiet);
        }
    }

    /** Runs the main thread's work of the next 100 ms: posted clicks, layout passes, selections. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps the date field and picks the range in the date-range picker it opens. */
    public static void pickRange(TextView field, LocalDate from, LocalDate to) {
        field.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !datePickers(ShadowDialog.getLatestDialog().getWindow().getDecorView()).isEmpty());
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        List<DatePicker> pickers = datePickers(picker.getWindow().getDecorView());
        pickers.get(0).updateDate(from.getYear(), from.getMonthValue() - 1, from.getDayOfMonth());
        pickers.get(1).updateDate(to.getYear(), to.getMonthValue() - 1, to.getDayOfMonth());
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static List<DatePicker> datePickers(View view) {
        List<DatePicker> found = new ArrayList<>();
        if (view instanceof DatePicker) {
            found.add((DatePicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(datePickers(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** Picks the row with the text in the search-list dialog (header_dialog2) showing last. */
    public static void pickInListDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listview_data);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text.equals(((TextView) row.findViewById(R.id.text1)).getText().toString())) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        fail("no row " + text);
    }

    /** Logs in on the launcher with the company and location picked, and gives the screen it opens. */
    public static Intent logIn(String loginId, String password, String company, String location) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_usrnm)).setText(loginId);
        ((EditText) login.findViewById(R.id.edtpassword)).setText(password);
        login.findViewById(R.id.btnlogin).performClick();
        waitFor(() -> login.findViewById(R.id.lyt_company).isShown());
        login.findViewById(R.id.spiner_comp).performClick();
        pickInListDialog(company);
        EditText locationField = login.findViewById(R.id.spiner_loc);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        locationField.performClick();
        pickInListDialog(location);
        login.findViewById(R.id.btnproced).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Logs in and opens the dashboard, as the launcher does. */
    public static MainActivity openDashboard(String company, String location) {
        Intent main = logIn("demo", "demo@123", company, location);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        waitFor(() -> activity.findViewById(R.id.view_pager) != null);
        return activity;
    }

    /** Opens the dashboard as the CHA at Mumbai and taps the card once the access list shows it. */
    public static MainActivity openCard(int card) {
        MainActivity main = openDashboard("Harbour Clearing Agents", "Mumbai");
        waitFor(() -> main.findViewById(card).getVisibility() == View.VISIBLE);
        main.findViewById(card).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Taps the dashboard card as openCard does, then the tile of the menu it opens; gives the screen started. */
    public static <T extends Activity> T openTile(int card, int tile, Class<T> type) {
        MainActivity main = openCard(card);
        main.findViewById(tile).performClick();
        return started(main, type);
    }

    /** The list view once its adapter is set, as it is when the list's reply has come in. */
    public static ListView loaded(Activity activity, int list) {
        ListView rows = activity.findViewById(list);
        waitFor(() -> rows.getAdapter() != null);
        return rows;
    }

    public static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks the view and lets the screen settle, as a person sees what opens before using it. */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button of the dialog (AlertDialog.BUTTON_POSITIVE, _NEGATIVE, ...). */
    public static void press(AlertDialog dialog, int button) {
        tap(dialog.getButton(button));
    }

    /** Picks the entry with the text in the spinner and lets its listener hear of it. */
    public static void choose(Spinner spinner, String text) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (text.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
                waitFor(() -> text.equals(String.valueOf(spinner.getSelectedItem())));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no entry " + text);
    }

    /** The message of the alert dialog showing last, or null. */
    public static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }
}
