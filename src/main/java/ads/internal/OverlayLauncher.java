/*
 * Opens an ad overlay for a host in a context, with an enabled flag.
 */
package ads.internal;

import android.content.Context;

/**
 * Opens an ad overlay.
 */
public interface OverlayLauncher {

    void showOverlay(boolean enabled, Context context, OverlayHost host);
}
