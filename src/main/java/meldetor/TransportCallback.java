package meldetor;

import android.text.TextUtils;

import com.anchorfree.vpnsdk.switcher.Switcher;

import bolts.TaskCompletionSource;

import responses.ParcelableResponse;

import callbacks.ConnectCallback;

import errors.VpnConnection;
import errors.VpnException;

/**
 * Completes the callback with the prepared response or with the error.
 */
public class TransportCallback implements ConnectCallback {
    public final Switcher switcher;
    public final CompletionSource callback;
    public final TransportConfig transportConfig;

    public TransportCallback(Switcher switcher, TransportConfig transportConfig, CompletionSource callback) {
        this.switcher = switcher;
        this.transportConfig = transportConfig;
        this.callback = callback;
    }

    @Override
    public void onPrepared(Object o) {
        ParcelableResponse response = (ParcelableResponse) o;
        response.transportBundle.putString("key:transport:factories",
                switcher.factoryRegistry.encode(transportConfig.config));
        response.transportBundle.putString("extra:transportid",
                switcher.factoryRegistry.encode(transportConfig.remoteConfig.transport));

        // parent_caid is added only when present and non-empty.
        if (!TextUtils.isEmpty(transportConfig.parentCaid)) {
            response.requestBundle.putString("parent_caid", transportConfig.parentCaid);
        }
        response.requestBundle.putString("server_protocol", transportConfig.protocol);
        response.requestBundle.putString("partner_carrier", transportConfig.config.getClientInfo().getCarrierId());

        Switcher.analytics.log(null, response.analyticsBundle);
        callback.setResult(response);
    }

    @Override
    public void onTransport(VpnConnection connection) {
        VpnException error = switcher.createError(connection, transportConfig.parentCaid, transportConfig.protocol, transportConfig.config.getClientInfo().getCarrierId());
        Switcher.analytics.logError(connection, "");
        callback.setError(error);
    }
}
