package com.anchorfree.sdk;

import bolts.Task;

import callbacks.ServiceCallback;

import com.anchorfree.vpnsdk.vpnservice.credentials.Credentials;

import errors.VpnConnection;

/** Replaces the VPN SDK's Hydra credentials source. */
public class HydraCredentialsSource implements Credentials {

    /** Fetches Hydra credentials for the extras' virtual location; SessionTask kind 4 tells callback the outcome (coU). */
    @Override
    public void load(String name, tracking.ConnectionAttemptId attemptId, android.os.Bundle extras,
            callbacks.ConnectCallback callback) {
        app.tasks.Arguments arguments = new app.tasks.Arguments(name, attemptId, extras, callback);
        arguments.fetch(app.model.VpnProtocol.HYDRA_TCP).continueWith(new app.vpn.async.SessionTask(this, arguments));
    }

    /** Tells the load's callback how the credentials fetch ended (SessionTask kind 4). */
    public static Object coU(HydraCredentialsSource source, app.tasks.Arguments arguments, Task task) {
        return arguments.deliver(task);
    }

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

    /** The credentials the task fetched for config's session (app.vpn.async.ConnectTask kind 4). */
    public static Object AUF(HydraCredentialsSource source, SessionConfig config, Task task) {
        return task.getResult();
    }

    /** The text of the Hydra config file; null when the file cannot be read. */
    public static String Aux(java.io.File file) {
        try {
            return new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /**
     * Prepares the answer of a credentials load (app.vpn.async.VpnTaskRunner kind 2): the task's result is
     * the Hydra config text (null when none was read, then the one cached for the transport is used), the
     * answer holds credentials and that config, and request's callback is told it. Yields the answer.
     */
    public static Object AUZ(vpn.control.ConnectRequest request, credentials.ConnectionCache cache,
            response.ConnectResult credentials, Task task) {
        String config = (String) task.getResult();
        if (config != null) {
            cache.put(request.name, config);
        } else {
            config = cache.get(request.name);
        }
        credentials.ParcelableResponse answer = new credentials.ParcelableResponse(
                new com.google.gson.Gson().toJson(credentials), config == null ? "" : config,
                new android.os.Bundle(), "", new android.os.Bundle(), new android.os.Bundle(request.extras));
        request.callback.onPrepared(answer);
        return answer;
    }

    /** The credentials the task fetched for request, for the Hydra transport. */
    public static Object auX(HydraCredentialsSource source, Task task, app.model.CredentialRequest request) {
        return task.getResult();
    }
}
