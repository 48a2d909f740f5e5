package urls;

import java.util.ArrayList;
import java.util.List;

/**
 * Replaces the VPN SDK's partner API base URL provider (also named app.api.UrlProvider in the sources):
 * hands out the current base URL and moves on to the next one after a network failure on it.
 */
public class UrlProvider {

    private final List<String> urls = new ArrayList<>();
    private int current;

    /** urls in the order they are tried; null and repeated entries are skipped. */
    public UrlProvider(List<String> urls) {
        for (String url : urls) {
            if (url != null && !this.urls.contains(url)) {
                this.urls.add(url);
            }
        }
    }

    /** The base URL to call now; null when there is none. */
    public synchronized String provide() {
        return urls.isEmpty() ? null : urls.get(current);
    }

    /** The same as provide(). */
    public String getBaseUrl() {
        return provide();
    }

    /** A call to url failed on the network: when url is still the current one, the next URL becomes current. */
    public synchronized void failure(String url) {
        if (!urls.isEmpty() && urls.get(current).equals(url)) {
            current = (current + 1) % urls.size();
        }
    }

    /** A call to url was answered: url becomes the current one. */
    public synchronized void success(String url) {
        int index = urls.indexOf(url);
        if (index >= 0) {
            current = index;
        }
    }
}
