package flow;

/**
 * Replaces the VPN SDK's step after a start or a credentials load: a start is marked done unless its token was
 * cancelled meanwhile; loaded credentials are kept in the loader's cache for the request.
 */
public class ContinuationStep implements bolts.Continuation {
    public final com.anchorfree.vpnsdk.vpnservice.cOP_2 service;
    public final bolts.CancellationToken token;

    public final app.vpn.async.ApiClient loader;
    public final app.model.CredentialRequest request;

    public ContinuationStep(com.anchorfree.vpnsdk.vpnservice.cOP_2 service, bolts.CancellationToken token) {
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
            if (task.isFaulted()) {
                throw task.getError();
            }
            ((com.anchorfree.sdk.COR_2) loader.credentialsCache).store(request, (response.ConnectResult) task.getResult());
            return task.getResult();
        }
        if (token.isCancellationRequested()) {
            throw new exceptions.CancelledException();
        }
        service.nuY.markStarted();
        return null;
    }
}
