package flow;

/**
 * Replaces the VPN SDK's step after a start or a credentials load: a start is marked done unless its token was
 * cancelled meanwhile; loaded credentials are kept in the loader's cache for the request.
 */
public class ContinuationStep implements bolts.Continuation {
    public final com.anchorfree.vpnsdk.vpnservice.VpnServiceCore service;
    public final bolts.CancellationToken token;

    public final app.vpn.async.ApiClient loader;
    public final app.model.CredentialRequest request;

    public ContinuationStep(com.anchorfree.vpnsdk.vpnservice.VpnServiceCore service, bolts.CancellationToken token) {
        this.service = service;
        this.token = token;
        this.loader = null;
        this.request = null;
    }

    public ContinuationStep(app.vpn.async.ApiClient loader, app.model.CredentialRequest request) {
        this.service = null;
        this.token = null;
        this.loader = loader;
        this.request = request;
    }

    @Override
    public Object then(bolts.Task task) throws Exception {
        if (loader != null) {
            // app.vpn.async.VpnCallbackTask kind 0 stores them (a failed load rethrows) under the request key,
            // which the cache keeps in AUZ.
            com.anchorfree.sdk.CredentialsCache cache = (com.anchorfree.sdk.CredentialsCache) loader.credentialsCache;
            if (!task.isFaulted()) {
                cache.AUZ = request.getBrand().concat(request.getModel().concat(request.getSuffix()));
            }
            return new app.vpn.async.VpnCallbackTask(loader, request).then(task);
        }
        if (token.isCancellationRequested()) {
            throw new exceptions.CancelledException();
        }
        service.startState.markStarted((credentials.ConnectionResult) service.coM8);
        return null;
    }
}
