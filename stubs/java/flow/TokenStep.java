package flow;

/**
 * Replaces the VPN SDK's first start step: unless the start's token was cancelled, the VPN permission is asked for
 * (app.vpn.async.SessionTask kind 9: CONNECTING_PERMISSIONS and the permission activity); a refused permission is
 * kept in the start's errors (cOP_2.NuU, cleared when a start begins), which end the start before its credentials
 * (connection.ServiceBundleStep).
 */
public class TokenStep implements bolts.Continuation {
    public final com.anchorfree.vpnsdk.vpnservice.VpnServiceCore service;
    public final bolts.CancellationToken token;

    public TokenStep(com.anchorfree.vpnsdk.vpnservice.VpnServiceCore service, bolts.CancellationToken token) {
        this.service = service;
        this.token = token;
    }

    @Override
    public Object then(bolts.Task task) throws Exception {
        if (token.isCancellationRequested()) {
            throw new exceptions.CancelledException();
        }
        bolts.Task<Object> permission = (bolts.Task<Object>) new app.vpn.async.SessionTask(service, token).then(task);
        return permission.continueWithTask(granted -> {
            if (granted.isFaulted()) {
                synchronized (service.errorStore) {
                    service.errorStore.Aux.add(granted.getError());
                }
            }
            return granted;
        });
    }
}
