package odex.co.odex.utility;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts an activity looked up by its class name, passing the given extras.
 */
public class ClickActionHelper {

    /**
     * The name must be fully qualified, including the package, because Class.forName resolves it
     * exactly as given.
     */
    public static void startActivity(String name, Bundle extras, Context context) {
        Class<?> zclass = null;
        try {
            zclass = Class.forName(name);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return;
        }
        Intent intent = new Intent(context, zclass);
        intent.putExtras(extras);
        context.startActivity(intent);
    }



}
