/*
 * Answers the IP echo, a connectivity check and the partner API's /user calls from partner.json,
 * pointing their host literals at this server through system properties; the /user calls share a
 * device id carried inside the access token.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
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
 * The VPN's outside servers: the IP echo (JSON and plain forms), the captive portal check and the partner API (/user/login,
 * /user/provide, /user/remoteConfig, /user/countries), answered from stubs/server/data/partner.json (the remote
 * config's files are served by RemoteFiles).
 * Tokens are issued per device id; every answer carries a "result" status.
 * A country listed under "starting" answers INVALID to the first requests of each device for it.
 */
final class VpnApi {

    private VpnApi() {
    }

    static void register(StandInServer s) throws IOException {
        JsonObject data = new Gson().fromJson(
                new String(Files.readAllBytes(Paths.get("stubs/server/data/partner.json")), StandardCharsets.UTF_8),
                JsonObject.class);
        s.handle("/ip", exchange -> {
            String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
            String query = exchange.getRequestURI().getRawQuery();
            boolean json = query != null && query.contains("format=json");
            send(exchange, json ? "{\"ip\":\"" + ip + "\"}" : ip);
        });
        System.setProperty("https://api64.ipify.org/", s.baseUrl() + "ip");
        System.setProperty("https://api.ipify.org", s.baseUrl() + "ip");

        s.handle("/generate_204", exchange -> {
            exchange.sendResponseHeaders("GET".equals(exchange.getRequestMethod()) ? 204 : 405, -1);
            exchange.close();
        });
        System.setProperty("http://www.gstatic.com/generate_204", s.baseUrl() + "generate_204");

        // The countries whose servers answer INVALID to the first n requests of each device.
        JsonObject starting = data.getAsJsonObject("starting");
        Map<String, Integer> asked = new java.util.concurrent.ConcurrentHashMap<>();
        s.handle("/user/", exchange -> {
            Map<String, String> in = form(exchange);
            String call = exchange.getRequestURI().getPath().substring("/user/".length());
            JsonObject out = new JsonObject();
            String token = in.get("access_token");
            // Any token of the form "token-" plus a non-empty rest counts as authorized, with the
            // rest taken as the device id, so login needs only a non-empty device_id.
            boolean authorized = token != null && token.startsWith("token-") && token.length() > 6;
            String device = authorized ? token.substring(6) : null;
            int status = 200;
            switch (call) {
                case "login":
                    if (in.get("device_id") == null || in.get("device_id").isEmpty()) {
                        out.addProperty("result", "INVALID");
                    } else {
                        out.addProperty("result", "OK");
                        out.addProperty("access_token", "token-" + in.get("device_id"));
                    }
                    break;
                case "provide": {
                    JsonObject servers = data.getAsJsonObject("servers");
                    String country = in.getOrDefault("country", "");
                    if (!authorized) {
                        out.addProperty("result", "NOT_AUTHORIZED");
                    } else if (data.getAsJsonArray("exceeded_devices").contains(new Gson().toJsonTree(device))) {
                        out.addProperty("result", "TRAFFIC_EXCEED");
                    } else if (country.isEmpty()) {
                        out.addProperty("result", "INVALID");
                    } else if (starting.has(country)
                            && asked.merge(device + "/" + country, 1, Integer::sum) <= starting.get(country).getAsInt()) {
                        // The per-device-and-country counter only grows, so with a limit of 2 the
                        // first two provide calls get INVALID and the third goes on to the server
                        // check.
                        out.addProperty("result", "INVALID");
                        out.addProperty("message", "servers in " + country + " are starting");
                    } else if (!servers.has(country)) {
                        out.addProperty("result", "SERVER_UNAVAILABLE");
                        out.addProperty("message", "no server in " + country);
                    } else {
                        out.addProperty("result", "OK");
                        JsonObject credentials = out;
                        credentials.add("servers", servers.getAsJsonArray(country));
                        credentials.addProperty("country", country);
                        credentials.addProperty("type", in.getOrDefault("type", "hydra-tcp"));
                        credentials.addProperty("username", device);
                        // The password is the hex of the hash of device plus country, so it is the
                        // same on every call for that pair.
                        credentials.addProperty("password", Integer.toHexString((device + country).hashCode()));
                        credentials.addProperty("expire_time",
                                System.currentTimeMillis() + data.get("credentials_ttl_ms").getAsLong());
                    }
                    break;
                }
                case "remoteConfig":
                    // The client reads this call's failures from the HTTP status; the files are named by URL.
                    if (!authorized) {
                        out.addProperty("result", "NOT_AUTHORIZED");
                        status = 401;
                    } else if (!data.get("carrier_id").getAsString().equals(in.get("carrier_id"))) {
                        out.addProperty("result", "INVALID");
                        status = 400;
                    } else {
                        out = data.getAsJsonObject("remote_config").deepCopy();
                        out.addProperty("result", "OK");
                        JsonObject files = out.getAsJsonObject("files");
                        files.keySet().forEach(name -> files.addProperty(name,
                                s.baseUrl() + files.get(name).getAsString() + in.get("carrier_id")));
                    }
                    break;
                case "countries": {
                    out.addProperty("result", authorized ? "OK" : "NOT_AUTHORIZED");
                    JsonArray countries = new JsonArray();
                    if (authorized) {
                        data.getAsJsonObject("servers").keySet().forEach(countries::add);
                    }
                    out.add("countries", countries);
                    break;
                }
                default:
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
            }
            send(exchange, status, out.toString());
        });
        s.point("https://partner.vpn.example/");
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> map = new HashMap<>();
        for (String part : (body + "&" + (query == null ? "" : query)).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, String body) throws IOException {
        send(exchange, 200, body);
    }

    static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
