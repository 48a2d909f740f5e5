package vpn.control;

import bolts.TaskCompletionSource;

import errors.VpnConnection;

/**
 * Replaces the VPN SDK's connect timeout (app.vpn.async.VpnTaskRunner kind 8 schedules it): when it fires
 * before the connection completed, the connection fails with a timeout error.
 */
public class ConnectTimeoutTask implements Runnable {
    public final TaskCompletionSource completion;
    public final int timeout;

    public ConnectTimeoutTask(TaskCompletionSource completion, int timeout) {
        this.completion = completion;
        this.timeout = timeout;
    }

    @Override
    public void run() {
        completion.trySetError(new VpnConnection("Connection timed out after " + timeout + " ms"));
    }
}
