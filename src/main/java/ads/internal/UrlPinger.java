/*
 * Pings each URL in the list, passing along a click result code.
 */
package ads.internal;

import java.util.List;

/**
 * Pings tracking URLs.
 */
public interface UrlPinger {

    void pingUrls(List<String> urls, int clickResult);
}
