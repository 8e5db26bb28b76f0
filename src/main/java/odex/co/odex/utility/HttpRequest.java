package odex.co.odex.utility;

/**
 * Posts an already encoded form body (name=value&name=value) to a URL. The caller runs it off the
 * UI thread.
 */
public class HttpRequest {

    public HttpRequest() {
    }

    /**
     * Returns the reply text, or "" on any failure. Nothing is thrown.
     */
    public String sendPost(String url, String formParams) {
        return WebserviceTask.post(url, formParams, "application/x-www-form-urlencoded");
    }
}
