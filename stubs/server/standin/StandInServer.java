package standin;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for the outside servers that the app calls (config host, partner API, IP echo, analytics,
 * short-video API). It listens on 127.0.0.1 only. Each host or URL literal that the code calls is read
 * through a system property named after the literal, with the literal as default; point() sets it to this
 * server. Each area's handlers live in a class of their own beside this one and compute their answers
 * from the request and the data files in stubs/server/data.
 */
public final class StandInServer {

    private final HttpServer server;

    private StandInServer(HttpServer server) {
        this.server = server;
    }

    public static StandInServer start() throws IOException {
        StandInServer standIn = new StandInServer(
                HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0));
        standIn.server.start();
        VpnApi.register(standIn);
        ConfigApi.register(standIn);
        ShortVideoApi.register(standIn);
        MeasurementApi.register(standIn);
        RemoteFiles.register(standIn);
        return standIn;
    }

    /** The base URL, with a trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Answers requests under path with handler. */
    public void handle(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    /** Points the setting named after a host literal at this server. */
    public void point(String literal) {
        System.setProperty(literal, baseUrl());
    }

    public void stop() {
        server.stop(0);
    }
}
