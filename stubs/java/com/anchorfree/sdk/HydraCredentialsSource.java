package com.anchorfree.sdk;

import bolts.Task;

import callbacks.ServiceCallback;

import com.anchorfree.vpnsdk.vpnservice.credentials.aux_2;

import errors.VpnConnection;

/** Replaces the VPN SDK's Hydra credentials source. */
public class HydraCredentialsSource implements aux_2 {

    /** Hands the task's result, or its error, to callback; yields the result. */
    public static Object AuN(ServiceCallback callback, Task task) {
        if (task.isFaulted()) {
            callback.onError(VpnConnection.cast(task.getError()));
        } else {
            callback.onStateChanged(task.getResult());
        }
        return task.getResult();
    }

    /** The credentials the task fetched for a client session, handed to the source with the start's arguments. */
    public static Object AUK(HydraCredentialsSource source, SessionConfig config, app.tasks.ClientSession session,
            app.model.CallbackData data, connection.ConnectParams params, service.ServiceListener listener, Task task) {
        return task.getResult();
    }

    /** The credentials the task fetched for request, for the Hydra transport. */
    public static Object auX(HydraCredentialsSource source, Task task, app.model.CredentialRequest request) {
        return task.getResult();
    }
}
