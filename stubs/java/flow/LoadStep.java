package flow;

/** Replaces the VPN SDK's credentials load: the partner API client asks for credentials for the request, waiting for them. */
public class LoadStep implements java.util.concurrent.Callable<Object> {
    public final app.vpn.async.ApiClient loader;
    public final app.model.CredentialRequest request;

    public LoadStep(app.vpn.async.ApiClient loader, app.model.CredentialRequest request) {
        this.loader = loader;
        this.request = request;
    }

    @Override
    public Object call() throws Exception {
        bolts.Task<response.ConnectResult> task = loader.requestCredentials(request, loader.config.storage.aux());
        task.waitForCompletion();
        if (task.isFaulted()) {
            throw task.getError();
        }
        return task.getResult();
    }
}
