/*
 * When the VPN service reports true, builds a SessionConfig with three transports, vpn.countryCode
 * and a bypass traffic rule, then starts the session with VpnConnectionCallback receiving the
 * result. A false result only shows a toast asking for a restart. Errors go to
 * HomeVpn.showVpnError.
 */
package app.vpn;

import android.widget.Toast;

import callbacks.ServiceCallback;

import client.VpnController;

import com.anchorfree.sdk.SessionConfig;

import errors.VpnConnection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Map;

import rules.TrafficRule;

import daldalix.fastdownloader.fbinstadownlaoder.CallApi.AppClass;
import daldalix.fastdownloader.fbinstadownlaoder.VPN.HomeVpn;

public class VpnSetupCallback implements ServiceCallback<Boolean> {

    public final HomeVpn vpn;

    public VpnSetupCallback(HomeVpn vpn) {
        this.vpn = vpn;
    }

    @Override
    public void onStateChanged(Boolean data) {
        Boolean isVpnStarted = (Boolean) data;
        // Unboxing fails with a NullPointerException if the service passes null.
        if (isVpnStarted) {
            // The transports go into the builder in this order: hydra, TCP, then UDP.
            ArrayList<String> transportList = new ArrayList<>();
            transportList.add("hydra");
            transportList.add("openvpn_tcp");
            transportList.add("openvpn_udp");

            // The single wildcard pattern used by the bypass rule below.
            LinkedList<String> wildcards = new LinkedList<>();
            wildcards.add("*wtfismyip.com");

            VpnController client = AppClass.vpnClient.getVpn();
            SessionConfig.Builder configBuilder = new SessionConfig.Builder();
            // AUZ is set to "m_ui" as the code gives it.
            configBuilder.AUZ = "m_ui";

            // Clearing CoB first means that after addAll it holds exactly these three entries.
            configBuilder.CoB.clear();
            configBuilder.CoB.addAll(transportList);
            // AUF is set to "hydra", the first entry of the list, and vpn.countryCode is passed to
            // Aux.
            configBuilder.AUF = "hydra";
            configBuilder.Aux(vpn.countryCode);

            // The bypass rule gets an empty, immutable parameter map and the wildcard list, and is
            // added to the builder's Aux list.
            Map<String, Object> parameters = Collections.emptyMap();
            TrafficRule.Bypass bypass = new TrafficRule.Bypass("bypass", parameters, wildcards);
            configBuilder.Aux.add(bypass);

            SessionConfig config = configBuilder.build();
            // The start call below casts vpnClient.getVpn() to the SDK controller class. Any other
            // implementation there would throw a ClassCastException.
            VpnConnectionCallback callback = new VpnConnectionCallback(this);
            ((com.anchorfree.sdk.SdkVpnController) client).start(config, callback);
        } else {
            // The session is not started, and only the toast is shown.
            Toast.makeText(vpn, "Restart SX VPN", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(VpnConnection error) {
        vpn.showVpnError(error);
    }
}
