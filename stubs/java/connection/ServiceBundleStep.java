package connection;

/**
 * Replaces the VPN SDK's start step around the connection start (transport.VpnTransport): mode 0 (before) ends a
 * start with the first error it kept (cOP_2.NuU: a refused permission, flow.TokenStep) or when it was cancelled
 * meanwhile; mode 1 (after) passes the start's failure on, or stops when the start was cancelled.
 */
public class ServiceBundleStep implements bolts.Continuation {
    public final com.anchorfree.vpnsdk.vpnservice.VpnServiceCore service;
    public final android.os.Bundle extras;
    public final bolts.CancellationToken token;
    public final int mode;

    public ServiceBundleStep(com.anchorfree.vpnsdk.vpnservice.VpnServiceCore service, android.os.Bundle extras,
            bolts.CancellationToken token, int mode) {
        this.service = service;
        this.extras = extras;
        this.token = token;
        this.mode = mode;
    }

    @Override
    public Object then(bolts.Task task) throws Exception {
        if (mode == 0) {
            synchronized (service.errorStore) {
                if (!service.errorStore.Aux.isEmpty()) {
                    throw errors.VpnConnection.cast(service.errorStore.Aux.get(0));
                }
            }
            if (token.isCancellationRequested()) {
                throw new exceptions.CancelledException();
            }
            return null;
        }
        if (task.isFaulted()) {
            throw task.getError();
        }
        if (task.isCancelled() || token.isCancellationRequested()) {
            throw new exceptions.CancelledException();
        }
        return task.getResult();
    }
}
