package flow;

/**
 * Replaces the VPN SDK's start step that tells the start's callback, through app.vpn.async.ConnectTask kind 7 (a
 * failed start stops the VPN for "a_error" first); a failed or cancelled start stays failed.
 */
public class CallbackStep implements bolts.Continuation {
    public final com.anchorfree.vpnsdk.vpnservice.VpnServiceCore service;
    public final callbacks.ServiceCallback callback;

    public CallbackStep(com.anchorfree.vpnsdk.vpnservice.VpnServiceCore service, callbacks.ServiceCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public Object then(bolts.Task task) throws Exception {
        bolts.Task outcome = (bolts.Task) new app.vpn.async.ConnectTask(service, callback).then(task);
        if (outcome.isFaulted()) {
            throw outcome.getError();
        }
        return null;
    }
}
