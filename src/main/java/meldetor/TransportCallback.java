/*
 * Completes a TaskCompletionSource from a connect attempt: onPrepared adds the serialized
 * transport factories, transport id and tracking fields to the response, logs it and sets it as
 * the result, while onTransport builds a switcher error tagged with the same caid, protocol and
 * carrier and sets that as the error. The source can complete once, so a second setResult or
 * setError throws IllegalStateException.
 */
package meldetor;

import android.text.TextUtils;

import com.anchorfree.vpnsdk.switcher.Switcher;

import bolts.TaskCompletionSource;

import credentials.ParcelableResponse;

import callbacks.ConnectCallback;

import errors.VpnConnection;

/**
 * Completes the callback with the prepared response or with the error.
 */
public class TransportCallback implements ConnectCallback {
    public final Switcher switcher;
    public final TaskCompletionSource callback;
    public final TransportConfig transportConfig;

    public TransportCallback(Switcher switcher, TransportConfig transportConfig, TaskCompletionSource callback) {
        this.switcher = switcher;
        this.transportConfig = transportConfig;
        this.callback = callback;
    }

    @Override
    public void onPrepared(Object o) {
        // The argument must be a ParcelableResponse; its customParams and trackingData bundles are
        // filled in place before the response is handed on.
        ParcelableResponse response = (ParcelableResponse) o;
        response.customParams.putString("key:transport:factories",
                switcher.factoryRegistry.toJson(transportConfig.config));
        response.customParams.putString("extra:transportid",
                switcher.factoryRegistry.toJson(transportConfig.remoteConfig.transport));

        // TextUtils.isEmpty covers null and "", so parent_caid is added only when there is a real
        // value.
        if (!TextUtils.isEmpty(transportConfig.parentCaid)) {
            response.trackingData.putString("parent_caid", transportConfig.parentCaid);
        }
        response.trackingData.putString("server_protocol", transportConfig.protocol);
        // Both callbacks read the carrier from config.getClientInfo(), which must be non-null
        // here.
        response.trackingData.putString("partner_carrier", transportConfig.config.getClientInfo().getCarrierId());

        Switcher.analytics.log(null, "%s", response.trackingData);
        callback.setResult(response);
    }

    @Override
    public void onTransport(VpnConnection connection) {
        VpnConnection error = switcher.createError(connection, transportConfig.parentCaid, transportConfig.protocol, transportConfig.config.getClientInfo().getCarrierId());
        Switcher.analytics.log(connection, "");
        callback.setError(error);
    }
}
