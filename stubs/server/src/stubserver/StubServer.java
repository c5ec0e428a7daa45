// Stand-in for the app's news backend: a JDK HTTP server answering its calls from stubs/server/data.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class StubServer {

    /** One call of the app's API: the query and form parameters in, the JSON text out. */
    interface Api {
        String answer(Map<String, String> params) throws Exception;
    }

    private final File dataDir = new File("stubs/server/data");
    private final HttpServer http;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/img/", this::serveImage);
        new ColumnsApi(this).register();
        new ArticlesApi(this).register();
        new EpaperApi(this).register();
        new MallApi(this).register();
        new SubscribeApi(this).register();
        new MemberApi(this).register();
        http.start();
    }

    /** Starts the server on the given port (0 = any free port). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("stub backend on " + start(Integer.parseInt(args[0])).baseUrl());
    }

    public String baseUrl() {
        return "http://localhost:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    void route(String path, Api api) {
        route(path, "application/json; charset=utf-8", api);
    }

    /** A call whose answer has this content type (a page: "text/html; charset=utf-8"). */
    void route(String path, String type, Api api) {
        http.createContext(path, exchange -> {
            try {
                Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
                if ("POST".equals(exchange.getRequestMethod())) {
                    params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                }
                reply(exchange, 200, type, api.answer(params).getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    /** The parsed content of a data file; "${base}" in it stands for this server's address. */
    JsonElement data(String name) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(new File(dataDir, name).toPath()),
                StandardCharsets.UTF_8).replace("${base}", baseUrl()));
    }

    private void serveImage(HttpExchange exchange) throws IOException {
        File file = new File(new File(dataDir, "img"), new File(exchange.getRequestURI().getPath()).getName());
        if (file.isFile()) {
            reply(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
        } else {
            reply(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
