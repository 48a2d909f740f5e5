package standin;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for the outside servers that the app calls (config host, partner API, IP echo, analytics,
 * short-video API). It listens on 127.0.0.1 only, and start() points each host setting (a system
 * property named after the literal the code holds) at it. Each handler computes its answer from the
 * request and the data files beside this class.
 */
public final class StandInServer {

    private final HttpServer server;

    private StandInServer(HttpServer server) {
        this.server = server;
    }

    public static StandInServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.start();
        return new StandInServer(server);
    }

    /** The base URL, with a trailing slash, that the host settings are pointed at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }
}
