package vpn.control;

import bolts.TaskCompletionSource;

import com.anchorfree.vpnsdk.vpnservice.VpnServiceCore;

import java.util.concurrent.ScheduledFuture;

/**
 * Replaces the VPN SDK's pending connection of the VPN service (app.vpn.async.VpnTaskRunner kind 8 stores it
 * as VpnServiceCore.COK1): the transport's report ends completion, and the timeout (null when none) is cancelled.
 */
public class PendingConnect {
    public final VpnServiceCore service;
    public final ScheduledFuture timeout;
    public final TaskCompletionSource completion;

    public PendingConnect(VpnServiceCore service, ScheduledFuture timeout, TaskCompletionSource completion) {
        this.service = service;
        this.timeout = timeout;
        this.completion = completion;
    }

    /** The transport connected: the connection completes with result. */
    @SuppressWarnings("unchecked")
    public void connected(Object result) {
        cancelTimeout();
        completion.trySetResult(result);
    }

    /** The transport failed: the connection fails with error. */
    public void failed(Exception error) {
        cancelTimeout();
        completion.trySetError(error);
    }

    private void cancelTimeout() {
        if (timeout != null) {
            timeout.cancel(false);
        }
    }
}
