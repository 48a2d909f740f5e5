package vpn;

import android.os.IBinder;

import bolts.TaskCompletionSource;

import errors.VpnConnection;

/** Replaces the VPN SDK's watch of a remote start (app.sdk.VpnConnectionTask kind 4): the service died, the start fails. */
public class StartDeathRecipient implements IBinder.DeathRecipient {

    private final RemoteVpnStarter starter;
    private final TaskCompletionSource completion;

    public StartDeathRecipient(RemoteVpnStarter starter, TaskCompletionSource completion) {
        this.starter = starter;
        this.completion = completion;
    }

    @Override
    public void binderDied() {
        starter.logger.debug(null, "VPN service died during start");
        completion.trySetError(new VpnConnection("VPN service died"));
    }
}
