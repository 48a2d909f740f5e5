package daldalix.fastdownloader.fbinstadownlaoder.VPN;

import callbacks.ServiceCallback;
import errors.VpnConnection;

public class HomeVpnCallback implements ServiceCallback {
    public final HomeVpn vpn;

    public HomeVpnCallback(HomeVpn vpn) {
        this.vpn = vpn;
    }

    @Override
    public void onError(VpnConnection connection) {
        // countryCode is cleared before connectVpn runs, and the error is shown only
        // afterwards.
        vpn.countryCode = "";
        HomeVpn.connectVpn(vpn);
        vpn.onError(connection);
    }

    @Override
    public void onComplete() {
        HomeVpn.connectVpn(vpn);
    }
}
