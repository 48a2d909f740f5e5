package vpn.control;

import bolts.Continuation;
import bolts.Task;

import com.anchorfree.vpnsdk.vpnservice.StartVPNServiceShadowActivity;
import com.anchorfree.vpnsdk.vpnservice.VpnState;
import com.anchorfree.vpnsdk.vpnservice.VpnServiceCore;

/**
 * Replaces the VPN SDK's end of a stop in the VPN service (vpn.control.StopVpnStep): the pending connection
 * is dropped, the transport goes down, the start ends and the service leaves the foreground; the state
 * becomes IDLE, or stays PAUSED for a pause. Step 1 ends a stop made while the permission was asked (the
 * request is cancelled too) and gives null; step 2 ends a stop after the recovery, whatever its outcome,
 * and gives a completed task.
 */
public class StopContinuation implements Continuation<Object, Object> {

    public final VpnServiceCore service;
    public final boolean fromPause;
    public final int step;

    public StopContinuation(VpnServiceCore service, boolean fromPause, int step) {
        this.service = service;
        this.fromPause = fromPause;
        this.step = step;
    }

    @Override
    public Object then(Task<Object> task) {
        if (step == 1) {
            StartVPNServiceShadowActivity.NUT.trySetCancelled();
        } else if (task.isFaulted()) {
            service.logger.debug(task.getError(), "stop without recovery");
        }
        PendingConnect pending = service.COK1;
        if (pending != null) {
            service.COK1 = null;
            pending.failed(errors.VpnConnection.vpnConnectCanceled());
        }
        service.transport.stop();
        service.startState.markStopped();
        if (service.service != null) {
            service.service.stopForeground(true);
            service.service.foreground = false;
        }
        service.Aux(fromPause ? VpnState.PAUSED : VpnState.IDLE, true);
        service.logger.debug(null, "stop done (step %s)", step);
        return step == 1 ? null : Task.forResult(null);
    }
}
