/*
 * Turns a BaseRequest into one HTTP POST and back into a callback. execute builds the address,
 * posts the body, parses the JSON answer, writes code and message into the request, has it build
 * the result from the data object and hands all three to the callback. enqueue does the same on a
 * thread from the shared executor. Every failure along the way, from absent meta-data to an
 * unparsable answer, ends as code -1 with the exception's message.
 */
package com.baidu.platformsdk.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.utils.ExecutorUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;

/**
 * Sends requests to the platform server: the JSON body is POSTed to the base address (manifest
 * meta-data) + the request's path, and the answer {"code":..,"msg":..,"data":..} is read back.
 */
public final class RequestExecutor {
    private static final String TAG = "RequestExecutor";
    private static final String SERVER_URL_KEY = "com.baidu.platformsdk.SERVER_URL";
    private static final RequestExecutor INSTANCE = new RequestExecutor();

    private final ExecutorService executor = ExecutorUtils.newExecutor();

    private RequestExecutor() {
    }

    public static RequestExecutor getInstance() {
        return INSTANCE;
    }

    /** Like execute, on a background thread. */
    public <T> void enqueue(final BaseRequest request, final ICallback<T> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                execute(request, callback);
            }
        });
    }

    /** Runs the call on this thread, then tells the callback (if any); a failure gives code -1. */
    @SuppressWarnings("unchecked")
    public <T> void execute(BaseRequest request, ICallback<T> callback) {
        Object result;
        try {
            // The base address is joined to the path as stored, so a base ending in a slash gives
            // a double slash before a path that starts with one.
            String url = serverUrl(request.context) + request.getPath();
            JSONObject answer = new JSONObject(post(url, request.getBody().toString()));
            // getInt throws when "code" is missing or not a number, which lands in the catch as
            // -1; a missing "msg" becomes an empty string.
            request.resultCode = answer.getInt("code");
            request.resultMsg = answer.optString("msg");
            JSONObject data = answer.optJSONObject("data");
            // buildResult runs for any code, not only 0, whenever a data object is present; with
            // no data object the callback gets null.
            result = data == null ? null : request.buildResult(data);
        } catch (Exception e) {
            Log.w(TAG, request.getPath() + " failed: " + e);
            // Code and message are overwritten here, so a buildResult failure after a good code
            // still reports -1.
            request.resultCode = -1;
            request.resultMsg = e.getMessage() != null ? e.getMessage() : e.toString();
            result = null;
        }
        if (callback != null) {
            // The cast is unchecked: if T differs from what buildResult returns, the
            // ClassCastException shows up in the callback's code, not here. The callback runs on
            // the calling thread.
            callback.onCallback(request.resultCode, request.resultMsg, (T) result);
        }
    }

    private static String serverUrl(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString(SERVER_URL_KEY);
    }

    private static String post(String url, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Waits at most 10 s to connect and 15 s for each read.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int status = conn.getResponseCode();
            // Only statuses 200 to 299 pass, e.g. 204 / 100 = 2 passes, while 302 and 500 throw.
            if (status / 100 != 2) throw new IOException("HTTP " + status + " from " + url);
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                // The whole body is decoded at the end, so a multi-byte UTF-8 character split
                // across two 4096-byte reads stays intact.
                return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            conn.disconnect();
        }
    }
}
