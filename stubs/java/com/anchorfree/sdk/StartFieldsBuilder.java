package com.anchorfree.sdk;

import android.os.Bundle;

import com.anchorfree.partner.api.ClientInfo;
import com.google.gson.Gson;

import response.ConnectResult;

/**
 * Replaces the VPN SDK's start-params builder (com.anchorfree.sdk.SdkVpnController.AUZ): the Bundle handed to the VPN
 * service with a start (app.vpn.async.VpnCallbackTask kind 1, SessionTask kind 3).
 */
public class StartFieldsBuilder {

    private final Gson gson = new Gson();

    /**
     * The start fields: the session config, the credentials (when known), the client info (read back as
     * "extra:client:info" by app.vpn.async.SuspendTask kind 9), the SDK version and whether the start
     * may skip the checks ("extra:fast:start"), with the carrier ("partner_carrier") and the protocol of the
     * session's transport ("server_protocol") that the VPN service asks the credentials provider for.
     */
    public Bundle auX(SessionConfig config, ConnectResult credentials, ClientInfo clientInfo, String sdkVersion,
            boolean fastStart) {
        Bundle bundle = new Bundle();
        bundle.putString("params:session", gson.toJson(config));
        if (credentials != null) {
            bundle.putString("params:credentials", gson.toJson(credentials));
        }
        if (clientInfo != null) {
            bundle.putString("extra:client:info", gson.toJson(clientInfo));
            bundle.putString("partner_carrier", clientInfo.getCarrierId());
        }
        String transport = config.getTransport();
        bundle.putString("server_protocol", transport.startsWith("openvpn") ? transport.replace('_', '-')
                : app.model.VpnProtocol.HYDRA_TCP.value);
        bundle.putString("params:sdk:version", sdkVersion);
        bundle.putBoolean("extra:fast:start", fastStart);
        return bundle;
    }
}
