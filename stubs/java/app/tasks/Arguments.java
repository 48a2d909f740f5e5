package app.tasks;

import android.os.Bundle;

import app.model.CredentialRequest;
import app.model.VpnProtocol;

import bolts.Task;

import callbacks.ConnectCallback;

import com.anchorfree.sdk.VpnClientImpl;
import com.anchorfree.sdk.VpnClient;
import com.anchorfree.sdk.exceptions.PartnerApiException;
import com.google.gson.Gson;

import credentials.ParcelableResponse;

import errors.VpnConnection;

import response.ConnectResult;

import tracking.ConnectionAttemptId;

/**
 * Replaces the VPN SDK's arguments of one credentials load: the transport name, the attempt, the start
 * extras (partner_carrier, virtualLocation) and the callback told the prepared answer. The Hydra and
 * Caketube credentials sources fetch with them and hand them to app.vpn.async.SessionTask kinds 4 and 10.
 */
public class Arguments {
    public final String name;
    public final ConnectionAttemptId attemptId;
    public final Bundle extras;
    public final ConnectCallback callback;

    public Arguments(String name, ConnectionAttemptId attemptId, Bundle extras, ConnectCallback callback) {
        this.name = name;
        this.attemptId = attemptId;
        this.extras = extras == null ? new Bundle() : extras;
        this.callback = callback;
    }

    /**
     * Credentials of protocol for the extras' virtual location, from the partner client of the extras' carrier,
     * which logs the device in first when it holds no token.
     */
    public Task<ConnectResult> fetch(VpnProtocol protocol) {
        String carrier = extras.getString("partner_carrier");
        for (VpnClient client : VpnClient.aux.values()) {
            if (client instanceof VpnClientImpl && ((VpnClientImpl) client).clientInfo.getCarrierId().equals(carrier)) {
                com.anchorfree.sdk.PartnerApiClient backend = ((VpnClientImpl) client).getBackend();
                Task<?> login = backend.token().isEmpty()
                        ? backend.login(new data.ConnectionRequest("anonymous", null)) : Task.forResult(null);
                return login.onSuccessTask(task -> backend.credentials(new CredentialRequest(
                        extras.getString("virtualLocation", ""), "", protocol, "")));
            }
        }
        return Task.forError(new PartnerApiException("NOT_AUTHORIZED", "no client for carrier " + carrier));
    }

    /** Tells callback how a fetch ended: the credentials as this transport's prepared answer, or the error. */
    public Object deliver(Task<?> task) {
        if (task.isFaulted()) {
            callback.onTransport(VpnConnection.cast(task.getError()));
        } else if (task.isCancelled()) {
            callback.onTransport(VpnConnection.vpnConnectCanceled());
        } else {
            callback.onPrepared(new ParcelableResponse(new Gson().toJson(task.getResult()), name, new Bundle(), "",
                    new Bundle(), new Bundle()));
        }
        return null;
    }
}
