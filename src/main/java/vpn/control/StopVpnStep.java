/*
 * Continuation that stops the VPN once the current state is known. It passes on cancellation or
 * failure, replaces the params completion source, and marks the state DISCONNECTING or PAUSED. A
 * state of CONNECTING_PERMISSIONS ends through StopContinuation step 1. Otherwise reconnectEnabled
 * and the session snapshot choose between a tracker task, an empty result or a failure, and every
 * one of those finishes in StopContinuation step 2.
 */
package vpn.control;

import com.anchorfree.vpnsdk.vpnservice.VpnState;

import java.util.Objects;
import java.util.concurrent.ScheduledExecutorService;

import app.tasks.BackgroundTask2;

public final class StopVpnStep implements bolts.Continuation {

    public final com.anchorfree.vpnsdk.vpnservice.VpnServiceCore service;
    public final boolean fromPause;
    public final Exception error;
    public final bolts.Task stateResult;
    public final boolean reconnectEnabled;
    public final String reason;

    @Override
    public final Object then(bolts.Task task) {
        this.service.logger.aux(null, "stop step after getting state");
        // Cancellation and failure of the state lookup are passed on unchanged, so none of the
        // state changes below happen.
        if (task.isCancelled()) {
            return bolts.Task.cancelled();
        }
        if (task.isFaulted()) {
            return bolts.Task.forError(task.getError());
        }
        VpnState state = (VpnState) task.getResult();
        Objects.requireNonNull(state);
        this.service.components.paramsStore = new bolts.TaskCompletionSource();
        if (!this.fromPause) {
            this.service.Aux(VpnState.DISCONNECTING, true);
        } else {
            app.service.ConnectionState connectionState = this.service.components.connectionState;
            // When pausing, PAUSED is written directly under the connection state's lock instead
            // of going through service.Aux.
            synchronized (connectionState) {
                connectionState.state = VpnState.PAUSED;
            }
        }
        this.service.logger.aux(null, "Stop vpn called in service on state " + state + " exception " + this.error);
        // getResult does not wait, so stateResult must already be complete here; a null snapshot
        // skips the tracker work below.
        tracking.SessionInfo snapshot = (tracking.SessionInfo) this.stateResult.getResult();
        this.service.logger.aux(null, "stopVpnBaseOnCurrentState(" + state + ", " + this.reason + ", " + this.service.executor + ")");
        // With CONNECTING_PERMISSIONS the tracker path is skipped; an already complete null task
        // goes straight to StopContinuation step 1.
        if (VpnState.CONNECTING_PERMISSIONS.equals(state)) {
            return bolts.Task.forResult(null).continueWith(new StopContinuation(this.service, this.fromPause, 1));
        }
        app.service.ServiceComponents components = this.service.components;
        bolts.Task stopTask;
        // reconnectEnabled true with a snapshot runs the tracker call and then the callback task
        // on the tracker executor; true with no snapshot gives a null result; false gives a failed
        // task. All three reach step 2 through continueWithTask, which runs on success and on
        // failure.
        if (this.reconnectEnabled) {
            if (snapshot != null) {
                tracking.ConnectionTracker recoveryManager = com.anchorfree.sdk.SdkCore.getInstance().tracker;
                TrafficStats session = components.connectionState.trafficStats;
                bolts.Task callTask = bolts.Task.call(new BackgroundTask2(recoveryManager, snapshot, session, this.error, this.reason), recoveryManager.executor);
                app.vpn.async.VpnCallbackTask callbackTask = new app.vpn.async.VpnCallbackTask(recoveryManager, this.error);
                ScheduledExecutorService executor = recoveryManager.executor;
                stopTask = callTask.onSuccess(callbackTask, executor);
            } else {
                stopTask = bolts.Task.forResult(null);
            }
        } else {
            stopTask = bolts.Task.forError(new RuntimeException());
        }
        return stopTask.continueWithTask(new StopContinuation(this.service, this.fromPause, 2));
    }

    public StopVpnStep(com.anchorfree.vpnsdk.vpnservice.VpnServiceCore service, boolean fromPause, Exception error, bolts.Task stateResult, boolean reconnectEnabled, String reason) {
        this.service = service;
        this.fromPause = fromPause;
        this.error = error;
        this.stateResult = stateResult;
        this.reconnectEnabled = reconnectEnabled;
        this.reason = reason;
    }
}
