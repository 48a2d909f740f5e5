package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The files the partner API's remote config names (VpnApi): GET /files/cnl/CARRIER answers the carrier's CNL
 * (captive network) list from stubs/server/data/cnl.json; an unknown carrier gets 404.
 */
final class RemoteFiles {

    private RemoteFiles() {
    }

    static void register(StandInServer s) throws IOException {
        JsonObject lists = new Gson().fromJson(
                new String(Files.readAllBytes(Paths.get("stubs/server/data/cnl.json")), StandardCharsets.UTF_8),
                JsonObject.class);
        s.handle("/files/cnl/", exchange -> {
            String carrier = exchange.getRequestURI().getPath().substring("/files/cnl/".length());
            if (lists.has(carrier)) {
                VpnApi.send(exchange, 200, lists.get(carrier).toString());
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
    }
}
