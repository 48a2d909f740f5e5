package flow;

/** Replaces the VPN SDK's start step that tells the start's callback; a failed start goes back to IDLE and stays failed. */
public class CallbackStep implements bolts.Continuation {
    public final com.anchorfree.vpnsdk.vpnservice.cOP_2 service;
    public final callbacks.ServiceCallback callback;

    public CallbackStep(com.anchorfree.vpnsdk.vpnservice.cOP_2 service, callbacks.ServiceCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public Object then(bolts.Task task) throws Exception {
        if (task.isFaulted() || task.isCancelled()) {
            errors.VpnConnection error = task.isFaulted()
                    ? errors.VpnConnection.cast(task.getError()) : new exceptions.CancelledException();
            service.Aux(com.anchorfree.vpnsdk.vpnservice.cOC_2.IDLE, false);
            callback.onError(error);
            throw error;
        }
        callback.onComplete();
        return null;
    }
}
