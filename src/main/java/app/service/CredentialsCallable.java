/*
 * Fetches connection credentials for one attempt from the credentials content provider and turns
 * the reply into a ConnectionResult. The request carries the caller's extras plus the virtual
 * location and attempt id. The reply's response parcel supplies the VPN parameters, and its
 * tracking data is stamped with the reason, a location code and a parent attempt id. Every
 * failure, a missing reply included, leaves call as an exception, so a Task running this callable
 * fails with that error.
 */
package app.service;

import android.content.Context;
import android.os.Bundle;

import com.anchorfree.vpnsdk.vpnservice.AFVpnService;
import com.anchorfree.vpnsdk.vpnservice.credentials.CredentialsContentProvider;

import java.util.concurrent.Callable;

import control.StartConfig;
import credentials.ConnectionResult;
import credentials.ParcelableResponse;
import errors.VpnConnection;
import errors.VpnFailure;
import exceptions.WrappedException;
import tracking.ConnectionAttemptId;

public final class CredentialsCallable implements Callable<ConnectionResult> {
    public final boolean useGetCredentials;
    public final Context context;
    public final StartConfig connectionInfo;
    public final String reason;
    public final Bundle extras;
    public final String virtualLocation;
    public final ConnectionAttemptId connectionAttemptId;

    public CredentialsCallable(Bundle extras, String virtualLocation, ConnectionAttemptId connectionAttemptId, Context context, boolean useGetCredentials, StartConfig connectionInfo, String reason) {
        this.extras = extras;
        this.virtualLocation = virtualLocation;
        this.connectionAttemptId = connectionAttemptId;
        this.context = context;
        this.useGetCredentials = useGetCredentials;
        this.connectionInfo = connectionInfo;
        this.reason = reason;
    }

    @Override
    public ConnectionResult call() throws VpnConnection {
        // Working on a copy keeps the added keys out of the caller's extras bundle.
        Bundle request = new Bundle(this.extras);
        request.putString("virtualLocation", this.virtualLocation);
        request.putParcelable("connectionAttemptId", this.connectionAttemptId);
        // useGetCredentials chooses the provider method: true calls get_credentials, false calls
        // load_credentials.
        Bundle result = this.context.getContentResolver().call(com.anchorfree.vpnsdk.vpnservice.credentials.CredentialsContentProvider.aux(this.context), this.useGetCredentials ? "get_credentials" : "load_credentials", null, request);
        if (result == null) {
            throw new VpnFailure("CredentialsContentProvider returned null result", "Null");
        } else {
            // The class loader must be set before reading parcelables, or the response classes
            // cannot be unmarshalled from the reply.
            result.setClassLoader(AFVpnService.class.getClassLoader());
            ParcelableResponse response = result.getParcelable("response");
            if (response != null) {
                Bundle trackingData;
                ConnectionResult connectionResult = new ConnectionResult(this.connectionInfo, response.vpnParams, response.config, response.customParams, response.certificate, this.connectionAttemptId, trackingData = response.trackingData, response.options);
                // The tracking bundle is edited after the result is built; an empty virtual
                // location is recorded as OPT, so "" gives vl_code OPT while "de" gives de.
                trackingData.putString("reason", this.reason);
                if (!this.virtualLocation.isEmpty()) {
                    trackingData.putString("vl_code", this.virtualLocation);
                } else {
                    trackingData.putString("vl_code", "OPT");
                }

                // A parent_caid already set by the provider wins; otherwise the caller's value is
                // copied, which is null if extras lack the key.
                if (!trackingData.containsKey("parent_caid")) {
                    trackingData.putString("parent_caid", this.extras.getString("parent_caid"));
                }

                return connectionResult;
            } else {
                // With no response, the error is read from the "exception" key; if that is missing
                // too, a VpnFailure marked Empty is thrown.
                Throwable error = (Throwable)result.getSerializable("exception");
                if (error == null) {
                    error = new VpnFailure("CredentialsContentProvider returned empty response", "Empty");
                }

                // VpnConnection errors are rethrown unchanged, and any other Throwable is wrapped,
                // since call declares only VpnConnection.
                if (error instanceof VpnConnection) {
                    throw (VpnConnection)error;
                } else {
                    throw new WrappedException((Throwable)error);
                }
            }
        }
    }

}
