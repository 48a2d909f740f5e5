/*
 * Serves a share-link lookup and a media download from shortvideo.properties, both keyed by the
 * last path segment of the shared link.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Stand-in for the short-video share API that DownloadVideosMain asks (https://shortvideo.example/):
 * POST rest/photo/info with the form field shareUrl answers the video of the link's id from
 * stubs/server/data/shortvideo.properties ({"photo":{"main_mv_urls":[{"url":...}]}}), or an error
 * answer for an unknown link; GET media/<id>.mp4 serves that video's bytes (404 for an unknown id).
 */
public final class ShortVideoApi {

    static void register(StandInServer server) throws IOException {
        Properties videos = new Properties();
        try (InputStream in = new FileInputStream("stubs/server/data/shortvideo.properties")) {
            videos.load(in);
        }
        server.point("https://shortvideo.example/");
        server.handle("/rest/photo/info", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String link = "";
            for (String pair : form.split("&")) {
                if (pair.startsWith("shareUrl=")) {
                    link = URLDecoder.decode(pair.substring(9), StandardCharsets.UTF_8);
                }
            }
            String id = link.replaceAll("[?#].*", "").replaceAll(".*/", "");
            String caption = videos.getProperty(id);
            String answer = caption == null
                    ? "{\"result\":2,\"error_msg\":\"no video at " + link.replace("\"", "") + "\"}"
                    : "{\"result\":1,\"photo\":{\"photo_id\":\"" + id + "\",\"caption\":\"" + caption
                    + "\",\"main_mv_urls\":[{\"url\":\"" + server.baseUrl() + "media/" + id + ".mp4\"}]}}";
            send(exchange, 200, "application/json", answer.getBytes(StandardCharsets.UTF_8));
        });
        server.handle("/media/", exchange -> {
            String id = exchange.getRequestURI().getPath().replaceAll(".*/|\\.mp4$", "");
            String caption = videos.getProperty(id);
            if (caption == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                // The body is the id and caption repeated 100 times, labelled video/mp4, so it is
                // not a playable video file.
                send(exchange, 200, "video/mp4", (id + " " + caption).repeat(100).getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
