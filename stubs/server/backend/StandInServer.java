/*
 * Stand-in for the portal's backend, a server that can't be had here. It answers the app's JSON
 * posts to Config.URLMAIN + a service path on 127.0.0.1 at a free port, computing each reply from the
 * request and the records in records.json beside this file, which each start() loads afresh. Saves
 * and updates change the records in memory. Tests and the start command run it.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {

    /** Computes the reply to one service path's request. */
    public interface Handler {
        JSONObject reply(JSONObject request) throws Exception;
    }

    static final Path RECORDS = Paths.get("stubs", "server", "backend", "records.json");

    private static StandInServer running;

    private final HttpServer http;
    private final Map<String, Handler> handlers = new HashMap<>();
    JSONObject records;

    private StandInServer() throws IOException {
        try {
            records = new JSONObject(new String(Files.readAllBytes(RECORDS), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        Shell.register(this);
        Form13.register(this);
        Pay.register(this);
        Vgm.register(this);
        Cro.register(this);
        Edo.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/RS/", this::answer);
        http.start();
    }

    /**
     * Starts a stand-in with the records as the data file has them, on a port of its own. The one
     * started before is stopped, so requests still on their way from an earlier run fail there
     * instead of changing these records.
     */
    public static synchronized StandInServer start() throws IOException {
        if (running != null) {
            running.http.stop(0);
        }
        running = new StandInServer();
        return running;
    }

    /** The base URL that Config.URLMAIN takes: the service paths are appended to it. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/RS/";
    }

    /** The OTP sent last for the payment, as the SMS and e-mail would carry it. */
    public synchronized String otp(String encPymtId) throws JSONException {
        return find("payments", "encPymtId", encPymtId).optString("otpNo");
    }

    /** Keeps an uploaded file's content under its id, for the download path to return. */
    void keepDocument(String encId, String content) throws JSONException {
        JSONObject document = find("documents", "encId", encId);
        if (document == null) {
            list("documents").put(document = new JSONObject().put("encId", encId));
        }
        document.put("content", content);
    }

    void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Handler handler = handlers.get(exchange.getRequestURI().getPath().substring("/RS/".length()));
        byte[] body;
        int code = 200;
        try {
            if (handler == null) {
                code = 404;
                body = new byte[0];
            } else {
                JSONObject request = new JSONObject(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
                synchronized (this) {
                    body = handler.reply(request).toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, read);
        }
        return bytes.toByteArray();
    }

    // Helpers for the handlers.

    JSONArray list(String name) {
        return records.optJSONArray(name);
    }

    /** The first record of the list whose key has the value, or null. */
    public synchronized JSONObject find(String name, String key, String value) throws JSONException {
        JSONArray rows = list(name);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optString(key).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    /** The objects of the array, none for null, for a for-each loop. */
    static List<JSONObject> each(JSONArray array) throws JSONException {
        List<JSONObject> objects = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            objects.add(array.getJSONObject(i));
        }
        return objects;
    }

    static JSONObject status(int status) throws JSONException {
        return new JSONObject().put("status", status);
    }

    static JSONObject failure(String msg) throws JSONException {
        return status(0).put("msg", msg);
    }

    /** The record with only the named keys, for the rows that a list reply carries. */
    static JSONObject pick(JSONObject record, String... keys) throws JSONException {
        JSONObject row = new JSONObject();
        for (String key : keys) {
            row.put(key, record.opt(key));
        }
        return row;
    }
}
