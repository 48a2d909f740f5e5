/*
 * Adapts service callbacks: errors are only logged, and completion runs an optional action and, if
 * asked, reports "Reconnection cancelled" through the service when the reconnect manager's CoY
 * flag is false.
 */
package vpn.control;

import errors.VpnConnection;

public class CompletionCallback implements callbacks.ServiceCallback {
    public final com.anchorfree.vpnsdk.vpnservice.VpnServiceCore service;
    public final Runnable onComplete;
    public final boolean reportCancelled;

    public CompletionCallback(com.anchorfree.vpnsdk.vpnservice.VpnServiceCore service, Runnable onComplete, boolean reportCancelled) {
        this.service = service;
        this.onComplete = onComplete;
        this.reportCancelled = reportCancelled;
    }

    @Override
    public void onError(VpnConnection error) {
        // The error is logged with an empty message and goes nowhere else.
        service.logger.error(error, "");
    }

    @Override
    public void onComplete() {
        // With a null action nothing happens, not even the cancellation report, because that check
        // sits inside this branch.
        if (onComplete != null) {
            onComplete.run();
            if (reportCancelled) {
                if (!service.reconnectManager.CoY) {
                    service.AUK("a_error", callback.ServiceCallback.INSTANCE,
                            VpnConnection.withMessage("Reconnection cancelled"), false);
                }
            }
        }
    }
}
