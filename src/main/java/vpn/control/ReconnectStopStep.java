package vpn.control;

import android.os.Bundle;

import exceptions.VpnException;
import app.tasks.BackgroundTask2;
import steps.CallbackContinuation;
import steps.ServiceStartStep;

/**
 * Runs after the previous stop ends, whatever its outcome, and decides whether a new start goes
 * ahead.
 */
public final class ReconnectStopStep implements tasks.Continuation {
    public final com.anchorfree.vpnsdk.vpnservice.cOP_2 service;
    public final boolean cancelled;
    public final callbacks.ServiceCallback callback;
    public final String sessionId;
    public final String authToken;
    public final config.ConnectionParams connectionInfo;
    public final Bundle extras;

    @Override
    public final Object then(tasks.Task task) {
        this.service.NUT.aux(null, "Last stop complete result: %s error: %s cancelled: %s", task.getResult(), task.getError(), task.isCancelled());
        // Scheduled is the negation of the service flag. A reconnect is abandoned only when it is
        // both cancelled and scheduled.
        boolean scheduled = !this.service.cOm2.CoY;
        this.service.NUT.aux(null, "Starting from reconnect: %s scheduled: %s", this.cancelled, scheduled);
        if (this.cancelled && scheduled) {
            // Both the callback and the returned task fail with a connect-cancelled error, and no
            // start step runs.
            this.callback.onError(VpnException.vpnConnectCanceled());
            return tasks.Task.forError(VpnException.vpnConnectCanceled());
        }
        // The background task runs first on the service executor. The start step runs only if it
        // succeeds, and the callback continuation runs in every case.
        tasks.Task startTask = tasks.Task.call(new BackgroundTask2(this.service, this.sessionId, this.authToken, this.connectionInfo, this.extras), this.service.NUL);
        ServiceStartStep startStep = new ServiceStartStep(this.service, this.extras, this.sessionId, this.authToken, this.connectionInfo, this.callback);
        return startTask.continueWithTask(new tasks.OnSuccessTaskContinuation(startTask, null, startStep), this.service.NUL, null).continueWith(new CallbackContinuation(this.callback, 1), tasks.Task.IMMEDIATE_EXECUTOR, null);
    }

    public ReconnectStopStep(com.anchorfree.vpnsdk.vpnservice.cOP_2 service, boolean z, callbacks.ServiceCallback callback, String sessionId, String authToken, config.ConnectionParams connectionInfo, Bundle bundle) {
        this.service = service;
        this.cancelled = z;
        this.callback = callback;
        this.sessionId = sessionId;
        this.authToken = authToken;
        this.connectionInfo = connectionInfo;
        this.extras = bundle;
    }
}
