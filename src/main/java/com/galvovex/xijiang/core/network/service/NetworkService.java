/*
 * Runs HTTP GET and form POST requests on a cached thread pool and reports the outcome on the main
 * thread. request submits a task that calls fetch, which opens the connection, writes a
 * URL-encoded body when params are given and reads the whole response as UTF-8; the task then
 * posts onSuccess with the body or onFailure with the error text, followed by onComplete, through
 * a main-looper Handler. Any status other than 200 counts as failure.
 */
package com.galvovex.xijiang.core.network.service;

import android.os.Handler;
import android.os.Looper;

import com.galvovex.xijiang.digital.callback.EpaperCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkService {

    private static final NetworkService instance = new NetworkService();

    /**
     * A cached pool creates a thread whenever none is idle, so parallel requests have no fixed
     * limit.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so callbacks run on the UI thread whatever thread called request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static NetworkService getInstance() {
        return instance;
    }

    /**
     * A null params map is what makes fetch send a GET.
     */
    public void getRequest(String url, EpaperCallback callback) {
        request(url, null, callback);
    }

    /**
     * A null map here also sends a GET, since fetch only tests params for null; an empty map sends
     * a POST with an empty body.
     */
    public void postRequest(String url, HashMap<String, String> params, EpaperCallback callback) {
        request(url, params, callback);
    }

    private void request(final String url, final HashMap<String, String> params, final EpaperCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String result = null;
                String error = null;
                try {
                    result = fetch(url, params);
                } catch (IOException e) {
                    // Only IOException, MalformedURLException included, becomes a failure;
                    // String.valueOf turns a null message into the text null, so failure is
                    // non-null and the failure branch is still taken. A RuntimeException ends the
                    // task with no callback.
                    error = String.valueOf(e.getMessage());
                }
                // Copied into finals because result and error are reassigned above and the inner
                // Runnable may only capture final locals.
                final String success = result;
                final String failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            callback.onSuccess(success);
                        } else {
                            callback.onFailure(failure);
                        }
                        // Runs after either outcome; the interface default does nothing.
                        callback.onComplete();
                    }
                });
            }
        });
    }

    private static String fetch(String url, HashMap<String, String> params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Waits up to 10 s to connect and 15 s per read; running out throws a
        // SocketTimeoutException, which is an IOException and so ends in onFailure.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        try {
            if (params != null) {
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    // Key and value are both URL-encoded and pairs follow HashMap iteration order;
                    // a null value is sent as the text null. Example: {q: "a b", n: "1"} can give
                    // q=a+b&n=1.
                    body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                }
                // Method and doOutput must be set before getOutputStream opens the connection.
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(body.toString().getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            // Anything but 200, even 201 or 204, becomes an IOException with text "HTTP " plus the
            // code, which the task reports through onFailure.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                data.write(buffer, 0, n);
            }
            in.close();
            return data.toString("UTF-8");
        } finally {
            // Runs after success and after any exception, so the connection is released either
            // way.
            connection.disconnect();
        }
    }
}
