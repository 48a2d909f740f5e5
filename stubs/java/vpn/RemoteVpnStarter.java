package vpn;

import android.os.Bundle;
import android.os.IBinder;

import bolts.Task;

import com.anchorfree.vpnsdk.vpnservice.RemoteVpnService;

import control.StartConfig;

import logging.EventLogger;

/**
 * Replaces the VPN SDK's client-side start through the bound VPN service: once the service is bound, the
 * start runs as app.sdk.VpnConnectionTask kind 4, whose task ends when the service reports the start.
 */
public class RemoteVpnStarter {

    public final EventLogger logger = new EventLogger("RemoteVpnStarter");
    private final Task<RemoteVpnService> remote;

    /** remote: the task of the bound VPN service. */
    public RemoteVpnStarter(Task<RemoteVpnService> remote) {
        this.remote = remote;
    }

    /** Starts the VPN for virtualLocation and reason; the task fails when the service is connected already. */
    @SuppressWarnings("unchecked")
    public Task<Void> start(String virtualLocation, String reason, StartConfig connectionInfo, Bundle extras) {
        return remote.continueWithTask(new app.sdk.VpnConnectionTask(this, virtualLocation, reason, connectionInfo, extras));
    }

    /** Undoes the death link of a start; a link already gone is only logged. */
    public void unlinkDeathRecipient(IBinder binder, IBinder.DeathRecipient recipient) {
        try {
            binder.unlinkToDeath(recipient, 0);
        } catch (RuntimeException e) {
            logger.debug(e, "death recipient not linked");
        }
    }
}
