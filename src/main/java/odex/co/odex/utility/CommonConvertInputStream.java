/*
 * Reads a character stream line by line into one string and closes the stream when done, even if
 * reading fails.
 */
package odex.co.odex.utility;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CommonConvertInputStream {

    private Context context;

    public CommonConvertInputStream(Context context) {
        this.context = context;
    }

    public String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        try {
            while((line = bufferedReader.readLine()) != null) {
                // readLine strips line breaks, so the input "a\nb" yields "ab"; each += copies the
                // whole string built so far.
                result += line;
            }
        } finally {
            inputStream.close();
        }
        return result;
    }

}
