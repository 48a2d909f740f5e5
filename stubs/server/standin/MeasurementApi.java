package standin;

import app.config2.AppConfigBuilder;
import app.config2.BatchProto;
import app.config2.Message;
import app.config2.ProtoParseException;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The analytics hosts. GET /config/app/{id}: the config in data/measurement/config-{id}.txt (200, with its
 * Last-Modified; 304 when the request's If-Modified-Since names that version), or 404 with no body.
 * POST /upload: the batch is parsed back and kept in uploads; 204, or 503 for a first attempt (no retry
 * count) of an app listed in data/measurement/unavailable-once.txt, or 400 for bytes that do not parse.
 */
public final class MeasurementApi {
    private static final Path DATA = Paths.get("stubs/server/data/measurement");
    /** The batches received, in order. */
    public static final List<BatchProto> uploads = Collections.synchronizedList(new ArrayList<>());

    private MeasurementApi() {
    }

    static void register(StandInServer server) {
        String address = server.baseUrl().replaceFirst("^http://", "").replaceFirst("/$", "");
        System.setProperty("127.0.0.1:8080", address);
        System.setProperty("http://127.0.0.1:8080/upload", server.baseUrl() + "upload");
        server.handle("/config/app/", MeasurementApi::config);
        server.handle("/upload", MeasurementApi::upload);
    }

    private static void config(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/config/app/".length());
        Path file = DATA.resolve("config-" + id + ".txt");
        if (id.contains("/") || !Files.exists(file)) {
            reply(exchange, 404, null);
            return;
        }
        AppConfigBuilder config = app.config2.AppConfig.newBuilder();
        String version = "";
        for (String line : Files.readAllLines(file)) {
            String[] pair = line.split("=", 2);
            if (pair[0].equals("version")) {
                version = pair[1];
                config.setVersion(Long.parseLong(version));
            } else if (pair[0].startsWith("entry.")) {
                config.addEntry(pair[0].substring("entry.".length()), pair[1]);
            } else if (pair[0].startsWith("event.")) {
                String[] settings = pair[1].split(",");
                config.addEventConfig(pair[0].substring("event.".length()), settings[0].equals("blocked"),
                        settings[0].equals("conversion"), settings.length > 1 ? Integer.parseInt(settings[1]) : 0);
            }
        }
        if (version.equals(exchange.getRequestHeaders().getFirst("If-Modified-Since"))) {
            reply(exchange, 304, null);
            return;
        }
        exchange.getResponseHeaders().add("Last-Modified", version);
        reply(exchange, 200, config.build().toByteArray());
    }

    private static void upload(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        BatchProto batch;
        try {
            batch = BatchProto.newBuilder().instance.parse(body);
        } catch (ProtoParseException e) {
            reply(exchange, 400, null);
            return;
        }
        Path unavailable = DATA.resolve("unavailable-once.txt");
        List<String> flaky = Files.exists(unavailable) ? Files.readAllLines(unavailable) : Collections.emptyList();
        for (Message bundle : batch.getBundlesList()) {
            if (!bundle.hasRetryCount() && flaky.contains(bundle.getAppId())) {
                reply(exchange, 503, null);
                return;
            }
        }
        uploads.add(batch);
        reply(exchange, 204, null);
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
