/*
 * Sends HttpRequests over HttpURLConnection and reports the outcome as a value rather than an
 * exception. execute does the blocking work and returns an HttpResult or an HttpError. enqueue
 * runs execute on a shared four-thread pool, parses a success with the request's handler, and
 * posts the outcome to the main thread for the request's listener. The only shared state is the
 * singleton and its executor.
 */
package com.zenletia.sdk.base.http;

import com.zenletia.internal.sdk.base.MainThread;
import com.zenletia.sdk.base.log.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs HttpRequests over HttpURLConnection; enqueued ones on a background pool.
 */
public class HttpClient {

    public static volatile HttpClient instance;

    /**
     * Four fixed threads with an unbounded queue: at most four requests are in flight at once, and
     * later ones wait in order.
     */
    public ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    public HttpRequest newRequest() {
        return new HttpRequest();
    }

    /**
     * Runs on the caller's thread and returns an HttpResult for HTTP 200, else an HttpError.
     */
    public Object execute(HttpRequest req) {
        HttpURLConnection conn = null;
        try {
            // Params are encoded once; a GET sends them in the URL, any other method in the body.
            String query = req.params.encode();
            String target = req.url;
            byte[] out = null;
            if ("GET".equals(req.requestMethod)) {
                req.paramsBody = query;
                if (query.length() > 0) {
                    // Example: url "/a?k=1" with query "b=2" becomes "/a?k=1&b=2"; a url with no
                    // "?", such as "/a", becomes "/a?b=2".
                    target += (target.indexOf('?') < 0 ? '?' : '&') + query;
                }
            } else {
                // A body set on the request replaces the params entirely and is sent as JSON;
                // otherwise the params go form-encoded.
                req.contentType = req.body != null ? "application/json; charset=utf-8"
                        : "application/x-www-form-urlencoded";
                req.paramsBody = req.body != null ? req.body : query;
                out = req.paramsBody.getBytes(StandardCharsets.UTF_8);
            }
            conn = (HttpURLConnection) new URL(target).openConnection();
            // Each timeout is 15 s. Hitting one throws SocketTimeoutException, which is an
            // IOException, so it ends as an HttpError below.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(req.requestMethod);
            if (out != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", req.contentType);
                OutputStream os = conn.getOutputStream();
                os.write(out);
                os.close();
            }
            int status = conn.getResponseCode();
            // Below 400 the input stream is read. For 400 and above getInputStream would throw, so
            // the error stream, which can be null, is read instead.
            String text = readText(status < 400 ? conn.getInputStream() : conn.getErrorStream());
            // Any status other than 200, such as 201 or 304, becomes an HttpError carrying the
            // text that was read and the status line's message.
            if (status != HttpURLConnection.HTTP_OK) {
                return new HttpError(conn.getResponseMessage(), new IOException("HTTP " + status), text);
            }
            return new HttpResult(text);
        } catch (IOException e) {
            // Transport failures carry no body, hence the null.
            return new HttpError(e.getMessage(), e, null);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * The answer is parsed in the background by the request's handler (without one, result and raw
     * are the text); the listener is then told on the main thread. A parser's exception fails the
     * request.
     */
    public void enqueue(final HttpRequest req) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Object res = execute(req);
                ParsedResponse parsed = null;
                // Only a success is parsed; an HttpError passes through untouched.
                if (res instanceof HttpResult) {
                    String text = ((HttpResult) res).data;
                    try {
                        if (req.handler != null) {
                            parsed = req.handler.parse(text);
                        } else {
                            parsed = new ParsedResponse();
                            parsed.raw = text;
                            parsed.result = text;
                        }
                    } catch (RuntimeException e) {
                        res = new HttpError(e.getMessage(), e, text);
                    }
                }
                final Object answer = res;
                final ParsedResponse response = parsed;
                // The listener is always called on the main thread, never on a pool thread.
                MainThread.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (req.listener == null) {
                            return;
                        }
                        if (answer instanceof HttpError) {
                            req.listener.onFailure(req, (HttpError) answer);
                        } else {
                            req.listener.onSuccess(req, response);
                        }
                    }
                });
            }
        });
    }

    private static String readText(InputStream in) throws IOException {
        // A null stream, which getErrorStream can return, reads as empty text. Otherwise the bytes
        // are decoded as UTF-8, and the stream is closed even if reading fails.
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            IoUtils.closeQuietly(in);
        }
    }
}
