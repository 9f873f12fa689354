// A stand-in for the game's SDK server, used by tests and the README's start.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SdkServer {
    /** Paths whose sign covers productCode and data; the second list's covers productCode only. */
    private static final List<String> SIGN_DATA = Arrays.asList("/android/init", "/android/update_role_info",
            "/yybapp/ysdk_coins", "/yybapp/pay_order", "/android/post_crash_data");
    private static final List<String> SIGN_CODE = Arrays.asList("/android/check_version",
            "/android/get_role_info", "/v1/users/bindPlatformUser");

    /** One request received: its path, its form and query fields, and its decrypted data (or null). */
    public static class Call {
        public final String path;
        public final Map<String, String> params;
        public final String data;

        Call(String path, Map<String, String> params, String data) {
            this.path = path;
            this.params = params;
            this.data = data;
        }
    }

    public final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());
    public volatile boolean refuseLogin;
    public volatile boolean refuseOrder;
    /** What get_api_url answers; null means this server's own address. */
    public volatile List<String> apiUrls;

    private final int port;
    private final String secretKey;
    private final AtomicInteger orderCount = new AtomicInteger();
    private HttpServer server;
    private ExecutorService executor;

    public SdkServer(int port, String secretKey) {
        this.port = port;
        this.secretKey = secretKey;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    byte[] body = answer(exchange).getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                    exchange.sendResponseHeaders(200, body.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdown();
    }

    private String answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<>();
        readForm(exchange.getRequestURI().getRawQuery(), params);
        readForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        String data = null;
        try {
            if (params.get("data") != null) {
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "AES"));
                data = new String(cipher.doFinal(Base64.getDecoder().decode(params.get("data"))), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            data = null;
        }
        calls.add(new Call(path, params, data));

        if (SIGN_DATA.contains(path) || SIGN_CODE.contains(path)) {
            Map<String, String> signed = new TreeMap<>();
            signed.put("productCode", params.get("productCode"));
            if (SIGN_DATA.contains(path)) {
                signed.put("data", params.get("data"));
            }
            if (!md5Sign(signed).equals(params.get("sign"))) {
                return result(1, "bad sign", "{}");
            }
        }
        if (path.startsWith("/android/login/")) {
            return refuseLogin ? result(1, "login refused", "{}")
                    : result(0, "ok", "{\"uid\":" + quote("ky_" + params.get("accountId"))
                    + ",\"token\":" + quote(params.get("token")) + "}");
        }
        if (path.startsWith("/android/create_order/")) {
            return refuseOrder ? result(1, "order refused", "{}")
                    : result(0, "ok", "{\"order_id\":" + quote("KYO" + orderCount.incrementAndGet()) + "}");
        }
        if (path.equals("/android/get_api_url")) {
            List<String> urls = apiUrls;
            if (urls == null) {
                urls = Collections.singletonList("http://localhost:" + server.getAddress().getPort());
            }
            StringBuilder array = new StringBuilder("[");
            for (String url : urls) {
                array.append(array.length() > 1 ? "," : "").append(quote(url));
            }
            return array.append("]").toString();
        }
        if (path.startsWith("/yybapp/")) {
            return result(1, "unpaid", "{}");
        }
        return result(0, "ok", "{}");
    }

    private static void readForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    private String md5Sign(Map<String, String> sorted) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            text.append(text.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((text + secretKey).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String result(int code, String msg, String data) {
        return "{\"code\":" + code + ",\"msg\":" + quote(msg) + ",\"data\":" + data + "}";
    }

    private static String quote(String s) {
        return s == null ? "null" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
