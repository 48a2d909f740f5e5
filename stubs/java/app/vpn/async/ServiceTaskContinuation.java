package app.vpn.async;

import bolts.Continuation;
import bolts.Task;

import cnl.CnlStateCallable;

import com.anchorfree.sdk.CnlStateSource;

/**
 * Replaces the VPN SDK's CNL re-check after a step of the VPN service (app.vpn.async.SuspendTask kind 3):
 * when the step (previous) failed its error goes on unchanged; otherwise the current network (the task's
 * result, from the service's network rules) is checked against the carrier's CNL lists
 * (cnl.CnlStateCallable), giving whether it is on one.
 */
public class ServiceTaskContinuation implements Continuation<String, Boolean> {

    private final CnlStateSource service;
    private final Task<?> previous;

    public ServiceTaskContinuation(CnlStateSource service, Task<?> previous) {
        this.service = service;
        this.previous = previous;
    }

    @Override
    public Boolean then(Task<String> network) throws Exception {
        if (previous != null && previous.isFaulted()) {
            throw previous.getError();
        }
        if (network.isFaulted()) {
            throw network.getError();
        }
        return new CnlStateCallable(service).then(network);
    }
}
