package testsupport;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A server on 127.0.0.1 for the URLs a test points the SDK at: it answers every request with the
 * given status, the n-th with the n-th reply (the last one after them), and keeps the request
 * bodies, form-decoded. Closing it stops it.
 */
public final class LocalServer implements AutoCloseable {
    public final List<String> bodies = Collections.synchronizedList(new ArrayList<>());
    public final String url;
    private final HttpServer server;

    public LocalServer(int status, String... replies) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            bodies.add(URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8"));
            byte[] reply = replies[Math.min(bodies.size(), replies.length) - 1].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
