/*
 * Static dispatch hooks with empty bodies, so listeners get neither parcelables nor traffic
 * updates from them.
 */
package vpn.control;

import android.os.Parcelable;

public final class NoOpEventDispatch {

    public static void notifyParcelable(VpnEventListener listener, Parcelable parcelable) {
        // no op
    }

    public static void notifyTraffic(VpnEventListener eventListener, long incoming, long outgoing) {
        // no op
    }
}
