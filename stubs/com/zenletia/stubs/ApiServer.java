// Stand-in for the SDK's API server (the real one cannot be had): a JDK HTTP server on 127.0.0.1.
// POST /api (also GET with a query) is answered by LoginApi; POST /log/urgent (raw JSON array) and
// POST /log/error (form fields version, resource) are kept in memory for tests to read. GET /cityjson
// stands in for the public-IP lookup and answers the caller's address.
package com.zenletia.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ApiServer {

    private static final String OK = "{\"code\":0,\"msg\":\"ok\",\"data\":{}}";

    private final HttpServer server;
    /** Bodies of POST /log/urgent, in arrival order. */
    public final List<String> urgentLogs = Collections.synchronizedList(new ArrayList<String>());
    /** Form fields of POST /log/error, in arrival order. */
    public final List<Map<String, String>> errorLogs =
            Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** Requests to the log endpoints, failed ones included. */
    public final AtomicInteger logRequests = new AtomicInteger();
    /** When set, the log endpoints answer HTTP 500 and keep nothing. */
    public volatile boolean failLogs;

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Port 0 takes a free port. */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 200;
        String answer = OK;
        if (path.equals("/api")) {
            Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
            params.putAll(parseForm(body));
            answer = LoginApi.handle(params);
        } else if (path.equals("/log/urgent") || path.equals("/log/error")) {
            logRequests.incrementAndGet();
            if (failLogs) {
                status = 500;
                answer = "failing";
            } else if (path.equals("/log/urgent")) {
                urgentLogs.add(body);
            } else {
                errorLogs.add(parseForm(body));
            }
        } else if (path.equals("/cityjson")) {
            answer = "var returnCitySN = {\"cip\": \""
                    + exchange.getRemoteAddress().getAddress().getHostAddress() + "\"};";
        } else {
            status = 404;
            answer = "not found";
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> params = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return params;
        }
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return params;
    }
}
