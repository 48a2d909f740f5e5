/*
 * Continuation run after the previous stop ends: it logs that stop's outcome, then either fails a
 * reconnect-started connection as cancelled or starts a new connection on the service executor and
 * chains its follow-up step and final callback.
 */
package vpn.control;

import android.os.Bundle;

import errors.VpnConnection;
import app.tasks.BackgroundTask2;
import app.tasks.ServiceCallback;
import app.tasks.VpnContinuation;

public final class ReconnectStopStep implements bolts.Continuation {
    public final com.anchorfree.vpnsdk.vpnservice.VpnServiceCore service;
    public final boolean cancelled;
    public final callbacks.ServiceCallback callback;
    public final String sessionId;
    public final String authToken;
    public final control.StartConfig connectionInfo;
    public final Bundle extras;

    @Override
    public final Object then(bolts.Task task) {
        // The previous stop's result, error and cancelled flag are only logged, so a failed stop
        // does not block the new start.
        this.service.logger.aux(null, "Last stop complete result: %s error: %s cancelled: %s", task.getResult(), task.getError(), task.isCancelled());
        // scheduled is true when the reconnect manager's CoY flag is false.
        boolean scheduled = !this.service.reconnectManager.CoY;
        this.service.logger.aux(null, "Starting from reconnect: %s scheduled: %s", this.cancelled, scheduled);
        // Only a start coming from reconnect with scheduled true aborts; the caller hears it
        // through onError, and the returned task also faults, with a separately built cancellation
        // error.
        if (this.cancelled && scheduled) {
            this.callback.onError(VpnConnection.vpnConnectCanceled());
            return bolts.Task.forError(VpnConnection.vpnConnectCanceled());
        }
        // The start runs on the service executor, and the follow-up continuation runs only if it
        // succeeds; continueWith then hands every outcome, including failure or cancellation, to a
        // ServiceCallback wrapping the caller's callback with argument 1.
        bolts.Task startTask = bolts.Task.call(new BackgroundTask2(this.service, this.sessionId, this.authToken, this.connectionInfo, this.extras), this.service.executor);
        VpnContinuation startStep = new VpnContinuation(this.service, this.extras, this.sessionId, this.authToken, this.connectionInfo, this.callback);
        return startTask.onSuccessTask(startStep, this.service.executor).continueWith(new ServiceCallback(this.callback, 1));
    }

    public ReconnectStopStep(com.anchorfree.vpnsdk.vpnservice.VpnServiceCore service, boolean z, callbacks.ServiceCallback callback, String sessionId, String authToken, control.StartConfig connectionInfo, Bundle bundle) {
        this.service = service;
        this.cancelled = z;
        this.callback = callback;
        this.sessionId = sessionId;
        this.authToken = authToken;
        this.connectionInfo = connectionInfo;
        this.extras = bundle;
    }
}
