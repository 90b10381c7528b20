package xyz.syrevia.my.function.caller;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.junit.rules.ExternalResource;

/**
 * Test server on 127.0.0.1 that keeps the last request it got. A path such as /204 sets the
 * status (200 otherwise); every answer says Content-Type and Allow, and its body is "ok".
 * A JUnit rule: it runs around each test.
 */
class LocalServer extends ExternalResource {
    private HttpServer server;
    /**
     * Volatile because the handler runs on the server's thread and tests read these fields on
     * their own thread.
     */
    volatile String method, query, body;
    volatile Headers headers;

    @Override
    protected void before() throws IOException {
        // Port 0 picks a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // All fields are set before the answer is sent, so once a client has its response they
            // are filled in.
            method = exchange.getRequestMethod();
            query = exchange.getRequestURI().getRawQuery();
            headers = exchange.getRequestHeaders();
            body = new String(exchange.getRequestBody().readAllBytes());
            String path = exchange.getRequestURI().getPath();
            // Only a three-digit path sets the status; "/find" gets 200.
            int status = path.matches("/\\d{3}") ? Integer.parseInt(path.substring(1)) : 200;
            exchange.getResponseHeaders().set("Content-Type", "text/plain");
            exchange.getResponseHeaders().set("Allow", "GET, POST");
            // A 204 takes length -1, meaning no body; 2 is the length of "ok".
            exchange.sendResponseHeaders(status, status == 204 ? -1 : 2);
            if (status != 204) exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        server.start();
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    protected void after() {
        server.stop(0);
    }
}
