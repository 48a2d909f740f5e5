package daldalix.fastdownloader.fbinstadownlaoder.VPN;

import connection.VpnConnection;
import vpnserver.ServiceCallback;

public class HomeVpnCallback implements ServiceCallback {
    public final HomeVpn.HomeVpnOwner owner;

    public HomeVpnCallback(HomeVpn.HomeVpnOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onServerChosen(VpnConnection connection) {
        // countryCode is cleared before connectVpn runs, and the chosen connection is applied only
        // afterwards.
        HomeVpn vpn = owner.this$0;
        vpn.countryCode = "";
        HomeVpn.connectVpn(vpn);
        owner.this$0.applyConnection(connection);
    }

    @Override
    public void refreshVpn() {
        HomeVpn.connectVpn(owner.this$0);
    }
}
