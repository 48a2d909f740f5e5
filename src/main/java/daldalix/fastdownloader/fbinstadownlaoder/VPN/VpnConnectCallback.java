/*
 * Receives the session-info result that observeVpnState requests while the VPN is connected, and
 * moves the follow-up onto the owner activity's UI thread. Success posts ConnectedCountryCard,
 * failure posts SelectCountryCard, and each is given this callback.
 */
package daldalix.fastdownloader.fbinstadownlaoder.VPN;

import androidx.appcompat.widget.ConnectedCountryCard;
import androidx.emoji2.text.SelectCountryCard;

import com.anchorfree.sdk.SdkSessionInfo;

import callbacks.ServiceCallback;

import errors.VpnConnection;

public class VpnConnectCallback implements ServiceCallback<SdkSessionInfo> {
    public final HomeVpn owner;

    public VpnConnectCallback(HomeVpn owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(SdkSessionInfo state) {
        owner.runOnUiThread(new ConnectedCountryCard(this));
    }

    @Override
    public void onError(VpnConnection error) {
        owner.runOnUiThread(new SelectCountryCard(this));
    }
}
