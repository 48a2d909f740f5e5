package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * The config host's four requests (AppClass.onCreate through CallUrls), answered from data/config.json,
 * data/trads.json and data/slider.json: the ad config entries of the requested package, the
 * cross-promotion apps other than the requesting one, the slider, and the install count of a package.
 */
public final class ConfigApi {
    static final String HOST = "https://appconfig.example/";
    private static final Map<String, Integer> INSTALLS = new HashMap<>();

    static void register(StandInServer server) {
        server.point(HOST);
        server.handle("/JsonData/intro_circel_downloader.json", exchange -> {
            String pkg = form(exchange).get("packageName");
            JsonArray entries = new JsonArray();
            for (JsonElement entry : data("config.json").getAsJsonObject().getAsJsonArray("array")) {
                if (entry.getAsJsonObject().get("PackageName").getAsString().equals(pkg)) {
                    entries.add(entry);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("array", entries);
            send(exchange, 200, answer.toString());
        });
        server.handle("/api.php", exchange -> {
            Map<String, String> form = form(exchange);
            if (!"trads".equals(form.get("request_for"))) {
                send(exchange, 400, "[]");
                return;
            }
            JsonArray apps = new JsonArray();
            for (JsonElement app : data("trads.json").getAsJsonArray()) {
                if (!app.getAsJsonObject().get("packageName").getAsString().equals(form.get("app_package"))) {
                    apps.add(app);
                }
            }
            send(exchange, 200, apps.toString());
        });
        server.handle("/nativeapi.php", exchange -> send(exchange, 200, data("slider.json").toString()));
        server.handle("/reward_data/appinstall_count.php", exchange -> {
            String pkg = form(exchange).get("packagename");
            int count;
            synchronized (INSTALLS) {
                count = INSTALLS.merge(String.valueOf(pkg), 1, Integer::sum);
            }
            send(exchange, 200, "{\"package\":\"" + pkg + "\",\"count\":" + count + "}");
        });
    }

    public static JsonElement data(String name) throws IOException {
        return new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/data", name)), StandardCharsets.UTF_8), JsonElement.class);
    }

    static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
