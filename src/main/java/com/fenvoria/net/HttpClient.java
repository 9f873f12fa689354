/*
 * Builds a URL-encoded form for a POST, or sends a bare GET, then reads the whole body as UTF-8
 * and wraps it in an HttpResponse. Both paths go through send, which treats a null form as a GET
 * and disconnects in a finally block, even when an exception escapes. Timeouts belong to the
 * instance and apply to each later request.
 */
package com.fenvoria.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Form POST and GET over HttpURLConnection. A failed connection or a non-2xx status throws.
 */
public class HttpClient {
    /**
     * In milliseconds, as HttpURLConnection expects: 10000 gives ten seconds to connect and ten
     * seconds for each read.
     */
    private int connectTimeout = 10000;
    private int readTimeout = 10000;

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public HttpResponse get(String url) throws IOException {
        return send(url, null);
    }

    public HttpResponse post(String url, QueryParam[] queryParams) throws IOException {
        StringBuilder body = new StringBuilder();
        // Pairs keep their array order and are joined by '&'; for example, a = "x y" and b = null
        // give a=x+y&b=.
        for (QueryParam param : queryParams) {
            if (body.length() > 0) {
                body.append('&');
            }
            String value = param.getValue() == null ? "" : param.getValue();
            body.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(value, "UTF-8"));
        }
        return send(url, body.toString());
    }

    private HttpResponse send(String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            // Any non-null form, even an empty one, makes the request a POST, so post with no
            // params sends an empty POST body.
            if (form != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            int status = connection.getResponseCode();
            // Any status outside 200–299, such as 304 or 500, throws before the body is read, with
            // the status and URL in the message.
            if (status < 200 || status > 299) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // The bytes are gathered first and decoded once, so a UTF-8 character split across two
            // reads is not broken.
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return new HttpResponse(bytes.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }
}
