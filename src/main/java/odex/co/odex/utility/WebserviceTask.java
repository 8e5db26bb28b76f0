package odex.co.odex.utility;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a JSON body to a service URL and returns the reply text. Callers run it off the UI thread.
 */
public class WebserviceTask {

    public WebserviceTask() {
    }

    /**
     * Never returns null: any failure (bad URL, no connection, an error status) gives "", so the
     * caller's new JSONObject(result) fails with a JSONException instead of a NullPointerException.
     */
    public String getWEbserviceResult(String url, String jsonBody) {
        return post(url, jsonBody, "application/json");
    }

    /** Posts the body with the given content type and returns the reply text, or "" on any failure. */
    static String post(String url, String body, String contentType) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);

            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(body.getBytes("UTF-8"));
            outputStream.close();

            InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
            StringBuilder result = new StringBuilder();
            char[] buffer = new char[4096];
            int read;
            while ((read = reader.read(buffer)) != -1) {
                result.append(buffer, 0, read);
            }
            reader.close();
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
