// Stand-in for the app's API server, which can't be had here: answers POST /advertise on
// localhost with the status code and the three flags it was started with (a null flag is left
// out of the JSON), printing each request it gets.
package apiserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.StringJoiner;

public final class ApiServerStandIn implements AutoCloseable {
    private final HttpServer server;

    public ApiServerStandIn(int status, Boolean isIranianUser, Boolean showPopup, Boolean isForced) throws IOException {
        StringJoiner json = new StringJoiner(", ", "{", "}");
        if (isIranianUser != null) json.add("\"is_iranian_user\": " + isIranianUser);
        if (showPopup != null) json.add("\"show_popup\": " + showPopup);
        if (isForced != null) json.add("\"is_forced\": " + isForced);
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/advertise", exchange -> {
            System.out.println("[api stand-in] " + exchange.getRequestMethod() + " " + exchange.getRequestURI()
                    + " -> " + status + " " + json);
            boolean post = "POST".equals(exchange.getRequestMethod());
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(post ? status : 405, post ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (post) out.write(body);
            }
        });
        server.start();
    }

    /** The address to store as BASE_URL. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
