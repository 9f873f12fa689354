// A stand-in for the platform's pay and upload server, used by tests and the README's start.
// It answers the platform layer's JSON POSTs with {"code":..,"msg":..,"data":..}: pay paths code 1
// "unpaid" unless a test's markPaid(orderId) says paid, /pay/orderinfo the order's status,
// /pay/balance 0, /pay/payinfo ratio 10, /announcements what setAnnouncements gave, /upload code 0
// unless failNextUploads asked for failures.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlatformServer {
    private static final List<String> PAY_PATHS = Arrays.asList("/pay/payment", "/pay/external",
            "/pay/coin", "/pay/card", "/pay/wallet", "/pay/bank", "/pay/qqwallet");

    /** One call received: its path and raw body. */
    public static final class Call {
        public final String path;
        public final String body;

        Call(String path, String body) {
            this.path = path;
            this.body = body;
        }

        @Override
        public String toString() {
            return path + " " + body;
        }
    }

    public final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());
    /** The records' contents of the uploads answered with code 0, in order. */
    public final List<String> uploadedRecords = Collections.synchronizedList(new ArrayList<String>());

    private final int port;
    private final Set<String> paidOrders = Collections.synchronizedSet(new HashSet<String>());
    private volatile JSONObject announcements = new JSONObject();
    private int failingUploads;
    private HttpServer server;
    private ExecutorService executor;

    public PlatformServer(int port) {
        this.port = port;
    }

    public void start() throws IOException {
        executor = Executors.newCachedThreadPool();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                calls.add(new Call(path, body));
                String answer;
                try {
                    answer = answer(path, new JSONObject(body));
                } catch (JSONException e) {
                    answer = null;
                }
                byte[] bytes = (answer == null ? "{}" : answer).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
        server.setExecutor(executor);
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdown();
    }

    public void markPaid(String orderId) {
        paidOrders.add(orderId);
    }

    /** What /announcements answers: the interval (ms) and title, content, title, content, ... */
    public void setAnnouncements(long intervalMs, String... titleContentPairs) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i + 1 < titleContentPairs.length; i += 2) {
            list.put(new JSONObject().put("title", titleContentPairs[i]).put("content", titleContentPairs[i + 1]));
        }
        announcements = new JSONObject().put("interval", intervalMs).put("announcements", list);
    }

    /** The next n uploads answer code 1 and their records are not kept. */
    public synchronized void failNextUploads(int n) {
        failingUploads = n;
    }

    private String answer(String path, JSONObject request) throws JSONException {
        String orderId = request.optString("orderId");
        JSONObject order = new JSONObject().put("orderId", orderId)
                .put("status", paidOrders.contains(orderId) ? "paid" : "unpaid");
        if (PAY_PATHS.contains(path)) {
            boolean paid = paidOrders.contains(orderId);
            return json(paid ? 0 : 1, paid ? "paid" : "unpaid", order);
        }
        if (path.equals("/pay/orderinfo")) return json(0, "ok", order);
        if (path.equals("/pay/balance")) return json(0, "ok", new JSONObject().put("balance", 0));
        if (path.equals("/pay/payinfo")) return json(0, "ok", new JSONObject().put("ratio", 10));
        if (path.equals("/announcements")) return json(0, "ok", announcements);
        if (path.equals("/upload")) return upload(request.getJSONArray("records"));
        return null;
    }

    private synchronized String upload(JSONArray records) throws JSONException {
        if (failingUploads > 0) {
            failingUploads--;
            return json(1, "upload failed", null);
        }
        for (int i = 0; i < records.length(); i++) {
            uploadedRecords.add(records.getString(i));
        }
        return json(0, "ok", null);
    }

    private static String json(int code, String msg, JSONObject data) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg).putOpt("data", data).toString();
    }
}
