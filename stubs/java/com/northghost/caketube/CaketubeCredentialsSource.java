package com.northghost.caketube;

import bolts.Task;

import com.anchorfree.vpnsdk.vpnservice.credentials.Credentials;

/** Replaces the VPN SDK's OpenVPN credentials source. */
public class CaketubeCredentialsSource implements Credentials {

    /**
     * Fetches OpenVPN credentials (TCP or UDP as name says) for the extras' virtual location; SessionTask
     * kind 10 tells callback the outcome (aUx).
     */
    @Override
    public void load(String name, tracking.ConnectionAttemptId attemptId, android.os.Bundle extras,
            callbacks.ConnectCallback callback) {
        app.tasks.Arguments arguments = new app.tasks.Arguments(name, attemptId, extras, callback);
        app.model.VpnProtocol protocol = "openvpn_udp".equals(name) ? app.model.VpnProtocol.OPENVPN_UDP
                : "openvpn_tcp".equals(name) ? app.model.VpnProtocol.OPENVPN_TCP : app.model.VpnProtocol.OPENVPN_AUTO;
        arguments.fetch(protocol).continueWith(new app.vpn.async.SessionTask(this, arguments));
    }

    /** Tells the load's callback how the credentials fetch ended (SessionTask kind 10). */
    public static Object aUx(CaketubeCredentialsSource source, app.tasks.Arguments arguments, Task task) {
        return arguments.deliver(task);
    }

    /** The credentials the task fetched for request, for the OpenVPN transport. */
    public static Object Aux(CaketubeCredentialsSource source, Task task, app.model.CredentialRequest request) {
        return task.getResult();
    }
}
