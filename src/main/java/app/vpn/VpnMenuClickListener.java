/*
 * Click listener that calls startVpnCheck on the HomeVpn it was built with, whichever view was
 * tapped.
 */
package app.vpn;

import android.view.View;

import daldalix.fastdownloader.fbinstadownlaoder.VPN.HomeVpn;

public final class VpnMenuClickListener implements View.OnClickListener {

    public final HomeVpn vpn;

    @Override
    public final void onClick(View v) {
        HomeVpn vpn = this.vpn;
        int state = HomeVpn.currentState;
        vpn.startVpnCheck();
    }

    public VpnMenuClickListener(HomeVpn vpn) {
        this.vpn = vpn;
    }
}
