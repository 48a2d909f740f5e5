/*
 * A continuation placed after the steps of a VPN service start; it handles a failed task and a
 * successful one alike.
 */
package app.tasks;

import bolts.Continuation;
import bolts.Task;

/** Last step of the service start chain: the start is no longer running, and it is logged with the steps it left. */
public final class ServiceFinishStep implements Continuation {
    public final com.anchorfree.vpnsdk.vpnservice.VpnServiceCore service;
    public final android.os.Bundle extras;
    public final String reason;
    public final util.StepCounter counter;

    public ServiceFinishStep(com.anchorfree.vpnsdk.vpnservice.VpnServiceCore service, android.os.Bundle extras, String reason,
            util.StepCounter counter) {
        this.service = service;
        this.extras = extras;
        this.reason = reason;
        this.counter = counter;
    }

    @Override
    public Object then(Task task) throws Exception {
        // Runs before the outcome is checked, so a failed start still marks the start as finished.
        service.startState.finishStart();
        // On success getError is null, so the log line then carries no throwable.
        service.logger.debug(task.getError(), "start %s finished, steps left %d", reason, counter.left);
        if (task.isFaulted()) {
            // Rethrows so the rest of the chain keeps the start's failure; a success ends with
            // null.
            throw task.getError();
        }
        return null;
    }
}
