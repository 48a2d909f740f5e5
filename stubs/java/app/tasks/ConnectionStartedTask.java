package app.tasks;

import android.os.Bundle;
import android.text.TextUtils;

import com.anchorfree.partner.api.ClientInfo;
import com.anchorfree.sdk.VpnTracker;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import protocol.ProtocolEntry;

import response.ConnectResult;

import vpn.control.ConnectionDetails;

/**
 * Replaces the VPN SDK's report of a started connection (app.vpn.async.VpnCallbackTask kind 4): a
 * "connection_start" event with the session's transports, country, carrier and servers, sent to the VPN
 * tracker's event tracker as SdkCallableTask kind 1 sends "start_vpn".
 */
public final class ConnectionStartedTask implements Callable<Void> {
    public final VpnTracker tracker;
    public final ConnectionDetails details;
    public final String country;
    public final ConnectResult credentials;
    public final ClientInfo clientInfo;

    public ConnectionStartedTask(VpnTracker tracker, ConnectionDetails details, String country, ConnectResult credentials,
            ClientInfo clientInfo) {
        this.tracker = tracker;
        this.details = details;
        this.country = country;
        this.credentials = credentials;
        this.clientInfo = clientInfo;
    }

    @Override
    public Void call() {
        List<String> names = new ArrayList<>();
        if (details != null) {
            for (ProtocolEntry entry : details.NUT) {
                names.add(entry.getName());
            }
        }
        List<String> servers = new ArrayList<>();
        if (credentials != null && credentials.getServers() != null) {
            for (vpn.control.ConnectionInfo server : credentials.getServers()) {
                servers.add(server.getFirstIp());
            }
        }
        Map<String, Object> data = new HashMap<>();
        data.put("protocols", TextUtils.join(",", names));
        data.put("country", country);
        data.put("carrier", clientInfo != null ? clientInfo.getCarrierId() : "");
        data.put("servers", TextUtils.join(",", servers));
        Bundle bundle = new Bundle();
        bundle.putString("internal_extra_action", "connection_start");
        bundle.putString("internal_extra_data", new Gson().toJson(data));
        VpnTracker.aUx.debug(null, "connection started: %s", data);
        tracker.Aux.aux("connection_start", bundle, "internal", IterableCursorSource.FIRST);
        return null;
    }
}
