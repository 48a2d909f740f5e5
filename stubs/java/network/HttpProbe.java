package network;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import probe.ProbeResult;

/** Replaces the VPN SDK's HTTP network probe: a GET of url (3 s at most), passed when the server answers below 400. */
public class HttpProbe implements NetworkProbe {

    private final String url;

    public HttpProbe(String url) {
        this.url = url;
    }

    @Override
    public bolts.Task<ProbeResult> start() {
        return bolts.Task.callInBackground(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(3000);
                connection.setReadTimeout(3000);
                int code = connection.getResponseCode();
                connection.disconnect();
                return new ProbeResult("http get", url, "HTTP " + code, true, code < 400);
            } catch (IOException e) {
                return new ProbeResult("http get", url, e.toString(), true, false);
            }
        });
    }
}
