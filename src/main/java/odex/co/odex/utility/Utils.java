package odex.co.odex.utility;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.security.SecureRandom;

/**
 * Small helpers shared by the screens.
 */
public class Utils {

    private static final String SALTCHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";

    /**
     * A random 18-character string of capital letters and digits, sent to the server as the
     * session's authNo.
     */
    public static String getSaltString() {
        SecureRandom random = new SecureRandom();
        StringBuilder salt = new StringBuilder();
        while (salt.length() < 18) {
            salt.append(SALTCHARS.charAt(random.nextInt(SALTCHARS.length())));
        }
        return salt.toString();
    }

    /**
     * Opens the file in an app that views its type, found from the file name's extension (any type
     * when the extension is unknown). The app gets a content URI that it may read, as a file URI
     * would crash on Android 7 and later. When no app can open it, a toast says so.
     */
    public static void openFile(Context context, File file) {
        String name = file.getName();
        String extension = "";
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            extension = name.substring(dot + 1).toLowerCase();
        }
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mimeType == null) {
            mimeType = "*/*";
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file), mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No application found to open this file", Toast.LENGTH_SHORT).show();
        }
    }
}
