/*
 * Reads, writes and builds the StartParams of a connection attempt, storing them through the
 * credentials content provider's load_start_params and store_start_params methods.
 * createStartParams decides which parent attempt id goes into the params' extras, reading the
 * stored params when the start was not one of the listed explicit methods. Load and store are
 * synchronous provider calls on the calling thread.
 */
package app.service;

import android.content.Context;
import android.os.Bundle;

import com.anchorfree.vpnsdk.vpnservice.AFVpnService;
import com.anchorfree.vpnsdk.vpnservice.credentials.CredentialsContentProvider;

import control.StartConfig;
import params.StartParams;
import tracking.ConnectionAttemptId;

public class StartParamsStore {

    public final Context context;

    public StartParamsStore(Context context) {
        this.context = context;
    }

    public StartParams loadStartParams() {
        Bundle extras = new Bundle();
        Bundle result = context.getContentResolver().call(
                CredentialsContentProvider.aux(context),
                "load_start_params",
                null,
                extras);
        if (result == null) {
            // A null reply means nothing could be loaded, and callers get null.
            return null;
        }
        result.setClassLoader(AFVpnService.class.getClassLoader());
        return result.getParcelable("response");
    }

    public void storeStartParams(StartParams startParams) {
        // A null argument is ignored and nothing is sent to the provider.
        if (startParams != null) {
            Bundle extras = new Bundle();
            extras.putParcelable("start_params", startParams);
            context.getContentResolver().call(
                    CredentialsContentProvider.aux(context),
                    "store_start_params",
                    null,
                    extras);
        }
    }

    public StartParams createStartParams(String packageName, String methodName, StartConfig connectionInfo, Bundle extras, ConnectionAttemptId attemptId) {
        // The caller's extras are copied, not changed; a parent_caid they already hold survives
        // only if the steps below do not overwrite it.
        Bundle startParamsExtras = new Bundle(extras);
        // Explicit start reasons link to this attempt; any other start keeps the parent of the stored params.
        boolean isUserMethod = "m_ui".equals(methodName) || "m_tray".equals(methodName) ||
                "m_system".equals(methodName) || "m_other".equals(methodName);
        if (isUserMethod) {
            startParamsExtras.putString("parent_caid", attemptId.id);
        } else {
            // Example: for any method outside the list with stored parent P0, parent_caid becomes
            // P0; with nothing stored, the extras keep their own value or reach the fallback
            // below.
            StartParams existingParams = this.loadStartParams();
            if (existingParams != null) {
                Bundle existingExtras = existingParams.extras;
                if (existingExtras.containsKey("parent_caid")) {
                    startParamsExtras.putString("parent_caid", existingExtras.getString("parent_caid"));
                }
            }
        }

        // This fallback guarantees the key is present: a first non-listed start with no stored
        // params and attempt A1 gets parent A1.
        if (!startParamsExtras.containsKey("parent_caid")) {
            startParamsExtras.putString("parent_caid", attemptId.id);
        }

        StartParams.Builder builder = StartParams.newBuilder();
        builder.packageName = packageName;
        builder.methodName = methodName;
        builder.connectionInfo = connectionInfo;
        builder.extras = startParamsExtras;
        return builder.build();
    }
}
