package vpn.control;

import com.anchorfree.vpnsdk.vpnservice.cOC_2;

import java.util.Objects;
import java.util.concurrent.ScheduledExecutorService;

import app.tasks.BackgroundTask2;

/**
 * Stops the VPN once the current state is known. The incoming task carries that state, and
 * stateResult carries the session snapshot used for recovery.
 */
public final class StopVpnStep implements tasks.Continuation {

    public final com.anchorfree.vpnsdk.vpnservice.cOP_2 service;
    public final boolean fromPause;
    public final Exception error;
    public final tasks.Task stateResult;
    public final boolean reconnectEnabled;
    public final String reason;

    @Override
    public final Object then(tasks.Task task) {
        this.service.NUT.aux(null, "stop step after getting state");
        // A cancelled or failed state lookup passes through unchanged, before any reset or state
        // change.
        if (task.isCancelled()) {
            return tasks.Task.CANCELLED;
        }
        if (task.isFaulted()) {
            return tasks.Task.forError(task.getError());
        }
        cOC_2 state = (cOC_2) task.getResult();
        // A successful lookup must yield a state. Null throws here, before stored params are
        // reset.
        Objects.requireNonNull(state);
        this.service.nUH.paramsStore.reset();
        if (!this.fromPause) {
            this.service.Aux(cOC_2.DISCONNECTING, true);
        } else {
            app.service.ConnectionState connectionState = this.service.nuY;
            synchronized (connectionState) {
                connectionState.state = cOC_2.PAUSED;
            }
        }
        this.service.NUT.aux(null, "Stop vpn called in service on state " + state + " exception " + this.error);
        recovery.SessionSnapshot snapshot = (recovery.SessionSnapshot) this.stateResult.getResult();
        this.service.NUT.aux(null, "stopVpnBaseOnCurrentState(" + state + ", " + this.reason + ", " + this.service.NUL + ")");
        // While permissions are still being requested, recovery is skipped and the stop finishes
        // through step 1.
        if (cOC_2.CONNECTING_PERMISSIONS.equals(state)) {
            return tasks.Task.forResult(null).continueWith(new StopContinuation(this.service, this.fromPause, 1), tasks.Task.IMMEDIATE_EXECUTOR, null);
        }
        app.service.ServiceComponents components = this.service.nUH;
        tasks.Task stopTask;
        if (this.reconnectEnabled) {
            // A null snapshot skips recovery even when reconnect is enabled.
            if (snapshot != null) {
                recovery.RecoveryManager recoveryManager = components.recoveryManager;
                MeldeTor session = components.sessionHolder.session;
                tasks.Task callTask = tasks.Task.call(new BackgroundTask2(recoveryManager, snapshot, session, this.error, this.reason), recoveryManager.executor);
                app.vpn.async.VpnCallbackTask callbackTask = new app.vpn.async.VpnCallbackTask(recoveryManager, this.error);
                ScheduledExecutorService executor = recoveryManager.executor;
                // The recovery callback runs only if the recovery call succeeds; both run on the
                // recovery executor.
                stopTask = callTask.continueWithTask(new tasks.OnSuccessContinuation(callTask, null, callbackTask), executor, null);
            } else {
                stopTask = tasks.Task.forResult(null);
            }
        } else {
            // With reconnect disabled, step 2 receives a failed task instead of a result.
            stopTask = tasks.Task.forError(new RuntimeException());
        }
        return stopTask.continueWithTask(new StopContinuation(this.service, this.fromPause, 2), tasks.Task.IMMEDIATE_EXECUTOR, null);
    }

    public StopVpnStep(com.anchorfree.vpnsdk.vpnservice.cOP_2 service, boolean fromPause, Exception error, tasks.Task stateResult, boolean reconnectEnabled, String reason) {
        this.service = service;
        this.fromPause = fromPause;
        this.error = error;
        this.stateResult = stateResult;
        this.reconnectEnabled = reconnectEnabled;
        this.reason = reason;
    }
}
