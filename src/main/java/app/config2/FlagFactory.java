/*
 * Creates boolean ConfigFlags bound to one content URI. All flags share the static volatile
 * context and read it on every get, so setting it once switches them all from defaults to provider
 * values.
 */
package app.config2;

import android.content.Context;
import android.net.Uri;

/** Makes flags read from one content URI. The flags read their defaults until context is set. */
public final class FlagFactory {
    public static volatile Context context;
    private final Uri uri;

    public FlagFactory(Uri uri) {
        this.uri = uri;
    }

    public ConfigFlag<Boolean> createFlag(String name, boolean defaultValue) {
        return new ConfigFlag<>(uri, name, defaultValue);
    }
}
