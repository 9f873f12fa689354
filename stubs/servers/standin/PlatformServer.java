// A stand-in for the platform's pay and upload server, used by tests and the README's start.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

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

/**
 * Answers the platform layer's JSON POSTs with {"code":..,"msg":..,"data":..}:
 * pay paths code 1 "unpaid" unless markPaid(orderId) was called (then code 0), /pay/orderinfo
 * the order's status, /pay/balance balance 0, /pay/payinfo {"ratio":10}, /announcements what
 * setAnnouncements gave, /upload code 0 unless failNextUploads asked for failures (code 1).
 */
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

    /** Every call received, in order. */
    public final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());
    /** The records' contents of the uploads answered with code 0, in order. */
    public final List<String> uploadedRecords = Collections.synchronizedList(new ArrayList<String>());

    private final int port;
    private final Set<String> paidOrders = Collections.synchronizedSet(new HashSet<String>());
    private volatile String announcements = "{\"interval\":0,\"announcements\":[]}";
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
                String answer = answer(path, body);
                int status = answer == null ? 404 : 200;
                if (answer == null) answer = json(404, "unknown path", null);
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                exchange.sendResponseHeaders(status, bytes.length);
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

    /** From now on the pay paths and order info answer this order as paid. */
    public void markPaid(String orderId) {
        paidOrders.add(orderId);
    }

    /** What /announcements answers: the interval (ms) and title, content, title, content, ... */
    public void setAnnouncements(long intervalMs, String... titleContentPairs) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i + 1 < titleContentPairs.length; i += 2) {
            if (list.length() > 0) list.append(',');
            list.append("{\"title\":").append(quote(titleContentPairs[i]))
                    .append(",\"content\":").append(quote(titleContentPairs[i + 1])).append('}');
        }
        announcements = "{\"interval\":" + intervalMs + ",\"announcements\":[" + list + "]}";
    }

    /** The next n uploads answer code 1 and their records are not kept. */
    public synchronized void failNextUploads(int n) {
        failingUploads = n;
    }

    private String answer(String path, String body) {
        if (PAY_PATHS.contains(path)) {
            String orderId = stringField(body, "orderId");
            boolean paid = paidOrders.contains(orderId);
            return json(paid ? 0 : 1, paid ? "paid" : "unpaid", orderData(orderId, paid));
        }
        if (path.equals("/pay/orderinfo")) {
            String orderId = stringField(body, "orderId");
            return json(0, "ok", orderData(orderId, paidOrders.contains(orderId)));
        }
        if (path.equals("/pay/balance")) return json(0, "ok", "{\"balance\":0}");
        if (path.equals("/pay/payinfo")) return json(0, "ok", "{\"ratio\":10}");
        if (path.equals("/announcements")) return json(0, "ok", announcements);
        if (path.equals("/upload")) return upload(body);
        return null;
    }

    private synchronized String upload(String body) {
        if (failingUploads > 0) {
            failingUploads--;
            return json(1, "upload failed", null);
        }
        uploadedRecords.addAll(stringArray(body, "records"));
        return json(0, "ok", null);
    }

    private static String orderData(String orderId, boolean paid) {
        return "{\"orderId\":" + quote(orderId) + ",\"status\":\"" + (paid ? "paid" : "unpaid") + "\"}";
    }

    private static String json(int code, String msg, String data) {
        return "{\"code\":" + code + ",\"msg\":" + quote(msg) + (data == null ? "" : ",\"data\":" + data) + "}";
    }

    private static String quote(String s) {
        if (s == null) return "null";
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') out.append('\\').append(c);
            else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
            else out.append(c);
        }
        return out.append('"').toString();
    }

    /** The string value of key name in a JSON text, or null. */
    private static String stringField(String json, String name) {
        int i = valueStart(json, name);
        if (i < 0 || i >= json.length() || json.charAt(i) != '"') return null;
        StringBuilder value = new StringBuilder();
        readString(json, i, value);
        return value.toString();
    }

    /** The strings in the array under key name in a JSON text. */
    private static List<String> stringArray(String json, String name) {
        List<String> values = new ArrayList<String>();
        int i = valueStart(json, name);
        if (i < 0 || i >= json.length() || json.charAt(i) != '[') return values;
        for (i++; i < json.length() && json.charAt(i) != ']'; ) {
            if (json.charAt(i) == '"') {
                StringBuilder value = new StringBuilder();
                i = readString(json, i, value);
                values.add(value.toString());
            } else {
                i++;
            }
        }
        return values;
    }

    private static int valueStart(String json, String name) {
        int i = json.indexOf("\"" + name + "\"");
        if (i < 0) return -1;
        i = json.indexOf(':', i + name.length() + 2);
        if (i < 0) return -1;
        for (i++; i < json.length() && Character.isWhitespace(json.charAt(i)); i++) {
        }
        return i;
    }

    /** Reads the JSON string whose quote is at start into out; gives the index after it. */
    private static int readString(String json, int start, StringBuilder out) {
        int i = start + 1;
        while (i < json.length()) {
            char c = json.charAt(i++);
            if (c == '"') return i;
            if (c != '\\' || i >= json.length()) {
                out.append(c);
                continue;
            }
            char e = json.charAt(i++);
            if (e == 'u' && i + 4 <= json.length()) {
                out.append((char) Integer.parseInt(json.substring(i, i + 4), 16));
                i += 4;
            } else {
                out.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e == 'b' ? '\b' : e == 'f' ? '\f' : e);
            }
        }
        return i;
    }
}
