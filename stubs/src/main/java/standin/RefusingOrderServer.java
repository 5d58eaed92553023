/*
 * Stand-in for the order/licence server behind app.control.ApiClient. It listens on this machine
 * (127.0.0.1, a free port) and refuses every request: HTTP 403 with the body "refused", which the
 * client turns into an IOException. Tests start it and point the client at it:
 *
 *     RefusingOrderServer server = RefusingOrderServer.start();
 *     System.setProperty("icebox.api.host", server.getBaseUrl());
 *     ...
 *     server.stop();
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RefusingOrderServer {

    private final HttpServer server;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private RefusingOrderServer(HttpServer server) {
        this.server = server;
    }

    public static RefusingOrderServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        RefusingOrderServer standIn = new RefusingOrderServer(http);
        http.createContext("/", exchange -> {
            standIn.requests.add(exchange.getRequestURI().toString());
            try (InputStream in = exchange.getRequestBody()) {
                while (in.read() != -1) {
                    // drain
                }
            }
            byte[] body = "refused".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(403, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        return standIn;
    }

    /**
     * Base URL for ApiClient's "icebox.api.host" property, e.g. "http://127.0.0.1:41234".
     */
    public String getBaseUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    /**
     * Paths with query of the requests answered so far, in order.
     */
    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
