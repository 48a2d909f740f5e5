package vpn;

import android.os.IBinder;

import bolts.TaskCompletionSource;

import com.anchorfree.vpnsdk.vpnservice.RemoteCompletionCallback;

import errors.VpnConnection;

/**
 * Replaces the VPN SDK's callback of a remote start (app.sdk.VpnConnectionTask kind 4): the death link is
 * undone, then the start's task completes, or fails with the service's error.
 */
public class StartCallback implements RemoteCompletionCallback {

    private final RemoteVpnStarter starter;
    private final IBinder binder;
    private final IBinder.DeathRecipient deathRecipient;
    private final TaskCompletionSource completion;

    public StartCallback(RemoteVpnStarter starter, IBinder binder, IBinder.DeathRecipient deathRecipient,
            TaskCompletionSource completion) {
        this.starter = starter;
        this.binder = binder;
        this.deathRecipient = deathRecipient;
        this.completion = completion;
    }

    @Override
    public void coI2() {
        starter.unlinkDeathRecipient(binder, deathRecipient);
        completion.trySetResult(null);
    }

    @Override
    public void X(vpn.control.StateMessage error) {
        starter.unlinkDeathRecipient(binder, deathRecipient);
        completion.trySetError(error != null && error.error != null ? error.error : new VpnConnection("Start failed"));
    }
}
