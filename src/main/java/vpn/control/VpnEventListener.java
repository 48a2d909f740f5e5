/*
 * Receiver of VPN events: parcelable payloads, completion, incoming and outgoing traffic counts,
 * and status changes.
 */
package vpn.control;

import android.os.Parcelable;

import exceptions.VpnStatus;

public interface VpnEventListener {
    void onParcelable(Parcelable parcelable);

    void onComplete();

    void onTrafficUpdate(long in, long out);

    void onStatus(VpnStatus status);
}
