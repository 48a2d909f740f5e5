package control;

/** Replaces the VPN SDK's captive portal answer: 204 means no portal; another answer is a portal; no answer lets the start go on. */
public class PortalCheckCallback implements okhttp3.Callback {
    public final com.anchorfree.vpnsdk.vpnservice.credentials.DefaultCaptivePortalChecker checker;
    public final android.content.Context context;
    public final callbacks.ServiceCallback callback;
    public final android.os.Bundle extras;

    public PortalCheckCallback(com.anchorfree.vpnsdk.vpnservice.credentials.DefaultCaptivePortalChecker checker, android.content.Context context, callbacks.ServiceCallback callback, android.os.Bundle extras) {
        this.checker = checker;
        this.context = context;
        this.callback = callback;
        this.extras = extras;
    }

    @Override
    public void onFailure(okhttp3.Call call, java.io.IOException e) {
        callback.onComplete();
    }

    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response response) {
        response.close();
        if (response.code() == 204) {
            callback.onComplete();
        } else {
            callback.onError(new errors.VpnConnection("captive portal: HTTP " + response.code()));
        }
    }
}
