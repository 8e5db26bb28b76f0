/*
 * Launches the activity the manifest marks as launcher under Robolectric with native graphics,
 * with the app pointed at a freshly started StandInServer. It then lays the window out at a fixed
 * 1080 by 1920, draws it into an ARGB bitmap saved as target/start.png, and prints the texts of
 * the visible view tree.
 */
package odex.co.odex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import backend.StandInServer;
import odex.co.odex.utility.Config;

/**
 * Starts the app in Robolectric, its host here, against the stand-in backend: launches the manifest's
 * launcher activity, writes a screenshot of its window to target/start.png and prints the texts on
 * screen. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Set before the activity is built, so any request the screen sends as it starts goes to
        // this server.
        Config.URLMAIN = StandInServer.start().url();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launch intent gives the launcher only as a class name; loading it and narrowing it
        // to Activity lets Robolectric build it, and a launcher class that is not an Activity
        // fails here with a ClassCastException.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        View window = activity.getWindow().getDecorView();
        // EXACTLY specs give the decor view the same 1080 by 1920 size as the bitmap, so the
        // drawing fills it whatever screen Robolectric simulates.
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launcher.getName() + "; screenshot in target/start.png");
        printTexts(window);
    }

    /**
     * Walks the tree depth first and skips a view that is not VISIBLE together with all its
     * children. A TextView prints its text, or its hint when the text is empty, and prints nothing
     * when both are empty or the hint is null.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
