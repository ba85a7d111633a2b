/*
 * Stand-in for the SDK's server: a plain HTTP server on 127.0.0.1 (a free port) that answers each
 * posted service call with the reply its caller (a test or an example) gave for that service, and
 * serves the files of a folder for downloads.
 *
 * Wire format: a service call is POSTed to getUrl() with the JSON body
 * {"service": name, "data": {...}, "version": clientVersion}; the reply is the JSON body
 * {"code": int, "message": text, "data": {...}}. A service with no reply set gets HTTP 404.
 * Files: GET or HEAD fileUrl(name) serves fileRoot/name (404 when missing).
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkServer {
    private final HttpServer httpServer;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final File fileRoot;
    private volatile long fileDelay;
    private final Map<String, JSONObject> replies = new HashMap<String, JSONObject>();
    private final Map<String, List<JSONObject>> received = new HashMap<String, List<JSONObject>>();

    private SdkServer(File fileRoot) throws IOException {
        this.fileRoot = fileRoot;
        httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        httpServer.createContext("/gateway", this::handleCall);
        httpServer.createContext("/files/", this::handleFile);
        httpServer.setExecutor(executor);
        httpServer.start();
    }

    public static SdkServer start(File fileRoot) throws IOException {
        return new SdkServer(fileRoot);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + httpServer.getAddress().getPort() + "/gateway";
    }

    public String fileUrl(String fileName) {
        return "http://127.0.0.1:" + httpServer.getAddress().getPort() + "/files/" + fileName;
    }

    /** What the next calls of that service get. */
    public synchronized void reply(String service, int code, String message, JSONObject data) {
        JSONObject body = new JSONObject();
        try {
            body.put("code", code);
            body.put("message", message);
            body.put("data", data);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        replies.put(service, body);
    }

    /** The "data" bodies received for that service, oldest first. */
    public synchronized List<JSONObject> requests(String service) {
        List<JSONObject> list = received.get(service);
        return list == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(list);
    }

    /** File requests wait millis before answering, and a served body waits millis again after its first half. */
    public void setFileDelay(long millis) {
        fileDelay = millis;
    }

    public void stop() {
        httpServer.stop(0);
        executor.shutdownNow();
    }

    private void handleCall(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try {
            JSONObject call = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String service = call.getString("service");
            synchronized (this) {
                if (!received.containsKey(service)) {
                    received.put(service, new ArrayList<JSONObject>());
                }
                received.get(service).add(call.optJSONObject("data"));
                reply = replies.get(service);
            }
        } catch (JSONException e) {
            send(exchange, 400, "text/plain", e.getMessage().getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (reply == null) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private void handleFile(HttpExchange exchange) throws IOException {
        pause();
        File file = new File(fileRoot, exchange.getRequestURI().getPath().substring("/files/".length()));
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(file.length()));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body, 0, body.length / 2);
            out.flush();
            pause();
            out.write(body, body.length / 2, body.length - body.length / 2);
        }
    }

    private void pause() {
        try {
            Thread.sleep(fileDelay);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
