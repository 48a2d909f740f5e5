/*
 * Builds a content-scheme URI that carries only an authority and has no path.
 */
package app.config2;

import android.net.Uri;

/** Content URIs of flag providers. */
public final class ConfigUris {
    private ConfigUris() {
    }

    public static Uri contentUriFor(String authority) {
        return new Uri.Builder().scheme("content").authority(authority).build();
    }
}
