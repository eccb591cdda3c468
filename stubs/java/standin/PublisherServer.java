/*
 * Stand-in for the publisher's web server, a game's server that cannot be had here. It serves on
 * this machine, at port 80, what it is told to hold: after put(path, body) a GET of that path, at
 * any host and with any query, answers the body; any other path answers 404. A hosts file given to
 * the JVM (-Djdk.net.hosts.file) points the publisher's host names at this machine.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PublisherServer {
    private final Map<String, String> pages = new ConcurrentHashMap<>();
    private HttpServer server;

    public void put(String path, String body) {
        pages.put(path, body);
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/", exchange -> {
            String body = pages.get(exchange.getRequestURI().getPath());
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
