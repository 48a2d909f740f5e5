// Stands in for an internal class of play-services-ads (not served): an ad web view's service.
package com.google.android.gms.internal.ads;

import android.content.Context;

public class AdWebViewService {

    private final Context context;
    private final Info info;
    public boolean cacheReady;

    public AdWebViewService(Context context, String version) {
        this.context = context;
        this.info = new Info(version);
    }

    public Context getContext() {
        return context;
    }

    public Info zzt() {
        return info;
    }

    /** Marks the service's cache ready. */
    public void zzK() {
        cacheReady = true;
    }

    /** The service's version. */
    public static final class Info {

        public final String version;

        Info(String version) {
            this.version = version;
        }
    }
}
