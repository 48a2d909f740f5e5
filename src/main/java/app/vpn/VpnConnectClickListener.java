/*
 * On tap, asks the backend of AppClass.vpnClient whether the user is logged in. The answer goes to
 * a VpnConnectCallback for this HomeVpn, which decides whether to open the country list.
 */
package app.vpn;

import android.view.View;

import daldalix.fastdownloader.fbinstadownlaoder.CallApi.AppClass;
import daldalix.fastdownloader.fbinstadownlaoder.VPN.HomeVpn;

public final class VpnConnectClickListener implements View.OnClickListener {

    public final HomeVpn vpn;

    @Override
    public final void onClick(View v) {
        HomeVpn vpn = this.vpn;
        int state = HomeVpn.currentState;
        AppClass.vpnClient.getBackend().isLoggedIn(new VpnConnectCallback(vpn));
    }

    public VpnConnectClickListener(HomeVpn vpn) {
        this.vpn = vpn;
    }
}
