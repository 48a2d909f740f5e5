package flow;

/**
 * Replaces the VPN SDK's credentials load: the partner API client asks for credentials for the request, waiting
 * for them; an INVALID or SERVER_UNAVAILABLE answer is asked again (app.vpn.async.ConnectTask kind 0).
 */
public class LoadStep implements java.util.concurrent.Callable<Object> {
    public final app.vpn.async.ApiClient loader;
    public final app.model.CredentialRequest request;

    public LoadStep(app.vpn.async.ApiClient loader, app.model.CredentialRequest request) {
        this.loader = loader;
        this.request = request;
    }

    @Override
    public Object call() throws Exception {
        bolts.Task<?> task = loader.requestCredentials(request)
                .continueWithTask(new app.vpn.async.ConnectTask(loader, request));
        task.waitForCompletion();
        if (task.isFaulted()) {
            throw task.getError();
        }
        return task.getResult();
    }
}
