/*
 * Sends one form-encoded POST over a blocking HttpURLConnection and parses the whole reply as a
 * JSON object. The params pass through the wrapper set by setParamsWrapper, if any, before they
 * are copied to the caller's sent map and encoded.
 */
package com.galnotra.sdk.base.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts form params and reads a JSON answer. The wrapper that the SDK sets at start adds the
 * common params to every request.
 */
public final class HttpClient {
    /**
     * Volatile so a wrapper set on one thread is seen by request threads without a lock.
     */
    private static volatile RequestParamsWrapper paramsWrapper;

    private HttpClient() {
    }

    public static void setParamsWrapper(RequestParamsWrapper wrapper) {
        paramsWrapper = wrapper;
    }

    public static RequestParamsWrapper getParamsWrapper() {
        return paramsWrapper;
    }

    /**
     * Blocks until the answer is read, so it runs off the UI thread. Returns the params that were
     * sent in {@code sent} when it is not null.
     */
    public static JSONObject post(String url, Map<String, String> params, Map<String, String> sent) throws IOException, JSONException {
        Map<String, String> wrapped = paramsWrapper == null ? params : paramsWrapper.wrapRequestParams(params);
        if (sent != null) {
            // Copies the wrapped map as is, so a null value shows up in sent even though it is
            // left out of the body.
            sent.putAll(wrapped);
        }
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> en : wrapped.entrySet()) {
            if (en.getValue() == null) {
                continue;
            }
            if (body.length() > 0) {
                body.append('&');
            }
            // e.g. {a=1, b=null, c=x y} gives a=1&c=x+y, in the map's iteration order; URLEncoder
            // turns spaces into +.
            body.append(URLEncoder.encode(en.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(en.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Codes of 400 and up are read from the error stream so the server's JSON error still
            // comes back; when there is none the body is empty and the JSONObject constructor
            // throws JSONException.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; in != null && (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            return new JSONObject(buf.toString("UTF-8"));
        } finally {
            conn.disconnect();
        }
    }
}
