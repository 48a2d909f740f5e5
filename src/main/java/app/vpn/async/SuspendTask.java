/*
 * Bolts continuation that puts many unrelated task follow-ups into one class. Each constructor
 * stores one captured object with a matching kind code, and then() switches on kind, casts
 * captured back and acts on the previous task's result or error. Depending on kind, it stores a
 * login token, passes credentials on, chains further tasks, or saves remote config (falling back
 * to a stored copy). Other kinds arm a connection timeout, restart a session after a network
 * change, fill a session-info builder, bind the notification service, relay outcomes to callbacks,
 * or trigger a reconnect. Both fields are final and set once, so an instance always runs the same
 * branch.
 */
package app.vpn.async;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.anchorfree.partner.api.ClientInfo;
import com.anchorfree.sdk.ClientNetworkCallback;
import com.anchorfree.sdk.StateNotificationManager;
import com.anchorfree.sdk.ConnectionStateStore;
import com.anchorfree.sdk.PrefsStorage;
import com.anchorfree.sdk.RemoteConfigLoader;
import com.anchorfree.sdk.RemoteConfigRepository;
import com.anchorfree.sdk.SdkNotificationService;
import com.anchorfree.sdk.SessionConfig;
import com.anchorfree.sdk.SdkSessionInfo;
import com.anchorfree.sdk.SdkCore;
import com.anchorfree.sdk.KeyValueStorage;
import com.anchorfree.vpnsdk.vpnservice.AFVpnService;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import app.tasks.LastValueHolder;
import app.tasks.NotificationServiceBinder;
import app.tasks.ConnectWatchdog;
import app.tasks.RemoteConfigUpdatedEvent;
import app.tasks.StartSession;

// Continuation that runs one of several task callbacks, chosen by kind.
public final class SuspendTask implements bolts.Continuation {
    /**
     * kind picks the branch in then(), and each constructor sets it together with the type held in
     * captured. The casts in then() only hold while each pair stays matched. Kind 15 has no case
     * label of its own and is handled by default.
     */
    public final int kind;
    /**
     * Held only as Object, so nothing but the kind set next to it tells then() which cast applies.
     */
    public final Object captured;

    /**
     * Kind numbers do not follow the constructor order; look up each value's branch in then()
     * rather than counting constructors.
     */
    public SuspendTask(ClientNetworkCallback networkCallback) {
        kind = 7;
        captured = networkCallback;
    }

    public SuspendTask(ConnectWatchdog timeoutGuard) {
        kind = 6;
        captured = timeoutGuard;
    }

    public SuspendTask(LastValueHolder holder) {
        kind = 4;
        captured = holder;
    }

    public SuspendTask(RemoteConfigLoader remoteConfigLoader) {
        kind = 5;
        captured = remoteConfigLoader;
    }

    public SuspendTask(com.anchorfree.sdk.CnlStateSource service) {
        kind = 3;
        captured = service;
    }

    public SuspendTask(com.anchorfree.sdk.SdkVpnController controller) {
        kind = 2;
        captured = controller;
    }

    public SuspendTask(response.PartnerCredentials credentials) {
        kind = 1;
        captured = credentials;
    }

    public SuspendTask(ApiClient apiClient) {
        kind = 0;
        captured = apiClient;
    }

    public SuspendTask(params.StartParamsType reconnectTarget) {
        kind = 15;
        captured = reconnectTarget;
    }

    public SuspendTask(com.anchorfree.vpnsdk.vpnservice.RemoteCompletionCallback vpnStateHandler) {
        kind = 14;
        captured = vpnStateHandler;
    }

    public SuspendTask(callbacks.CompletionListener completableCallback) {
        kind = 13;
        captured = completableCallback;
    }

    public SuspendTask(com.anchorfree.vpnsdk.vpnservice.VpnSessionBase meldeTor) {
        kind = 12;
        captured = meldeTor;
    }

    public SuspendTask(callbacks.ValueCallback callback) {
        kind = 11;
        captured = callback;
    }

    public SuspendTask(SdkSessionInfo.Builder target) {
        kind = 9;
        captured = target;
    }

    public SuspendTask(SdkCore connector) {
        kind = 8;
        captured = connector;
    }

    public SuspendTask(StateNotificationManager notifications) {
        kind = 10;
        captured = notifications;
    }

    @Override
    public final Object then(bolts.Task task) throws Exception {
        switch (kind) {
            case 0:
                ApiClient apiClient = (ApiClient) captured;
                AuthStorage authStorage = apiClient.authStorage;
                model.LoginResponse authToken = (model.LoginResponse) task.getResult();
                // A null login result throws NullPointerException here, before anything is written
                // or the listener is notified.
                Objects.requireNonNull(authToken, (String) null);
                String token = authToken.aux();
                com.anchorfree.sdk.AccessTokenStorage storage = (com.anchorfree.sdk.AccessTokenStorage) authStorage;
                KeyValueStorage.Editor editor = storage.aux.edit();
                String suffix = storage.Aux;
                // TextUtils.isEmpty treats null and "" alike, so both give the bare base key. A
                // suffix such as "abc" gives the base key, a dot, then abc, which keeps tokens for
                // different suffixes apart.
                String key = !TextUtils.isEmpty(suffix)
                        ? String.format("%s.%s", "com.anchorfree.hydrasdk.KEY_ACCESS_TOKEN", suffix)
                        : "com.anchorfree.hydrasdk.KEY_ACCESS_TOKEN";
                // The cast requires storage.aux.edit() to return a PrefsStorage.PrefsEditor; any
                // other editor type throws ClassCastException.
                PrefsStorage.PrefsEditor prefsEditor = (PrefsStorage.PrefsEditor) editor;
                prefsEditor.putString(key, token);
                prefsEditor.apply();
                ((com.anchorfree.sdk.CredentialsCache) apiClient.tokenListener).AUZ();
                // The value from getResult() is passed on unchanged to the next continuation.
                return (model.LoginResponse) task.getResult();
            case 1:
                response.PartnerCredentials result = (response.PartnerCredentials) captured;
                // The antecedent's own result is ignored. Success yields the captured credentials,
                // while a fault rethrows its error so the failure reaches later continuations.
                if (!task.isFaulted()) {
                    return result;
                }
                throw task.getError();
            case 2:
                com.anchorfree.sdk.SdkVpnController controller = (com.anchorfree.sdk.SdkVpnController) captured;
                logging.FormatLogger sdkLogger = com.anchorfree.sdk.SdkVpnController.AUK;
                com.anchorfree.vpnsdk.vpnservice.VpnState[] states = {com.anchorfree.vpnsdk.vpnservice.VpnState.IDLE,
                        com.anchorfree.vpnsdk.vpnservice.VpnState.ERROR};
                // The antecedent's result is not read. The branch returns the task from
                // controller.Aux.aUx(), continued by a ContinuationTask built from the IDLE and
                // ERROR states.
                return controller.Aux.aUx().continueWithTask(new app.tasks.ContinuationTask(states));
            case 3:
                com.anchorfree.sdk.CnlStateSource service = (com.anchorfree.sdk.CnlStateSource) captured;
                // The antecedent task itself is handed to ServiceTaskContinuation rather than
                // unwrapped here. The continuation runs on the executor service.nUH, with no
                // cancellation token.
                return service.nuY.aUx().continueWith(new ServiceTaskContinuation(service, task), service.nUH, null);
            case 4:
                LastValueHolder holder = (LastValueHolder) captured;
                // Only a non-null result replaces holder.Aux, so a null result keeps the last
                // value held; that result, null or not, is still returned.
                if (task.getResult() != null) {
                    holder.Aux = (LastValueHolder.NamedValue) task.getResult();
                }
                return (LastValueHolder.NamedValue) task.getResult();
            case 5:
                RemoteConfigLoader remoteConfigLoader = (RemoteConfigLoader) captured;
                logging.FormatLogger configLogger = RemoteConfigLoader.aUM;
                app.model.CallbackData configResult = (app.model.CallbackData) task.getResult();
                // A missing result or any code other than 200 counts as failure; for example, 404
                // takes this path and 200 takes the else branch. On failure the error is logged
                // and the repository's stored config is used, or an empty-bodied CallbackData with
                // code 200 when none is stored.
                if (configResult == null || configResult.httpCode != 200) {
                    configLogger.aux(task.getError(), "loadConfig carrier: %s got config error %s",
                            remoteConfigLoader.aUx, task.getError());
                    app.model.CallbackData storedConfig = remoteConfigLoader.AUZ.Aux();
                    if (storedConfig == null) {
                        storedConfig = new app.model.CallbackData("", 200);
                    }
                    configResult = storedConfig;
                } else {
                    configLogger.aux(null, "loadConfig carrier: %s got config: %s",
                            remoteConfigLoader.aUx, configResult.toString());
                    RemoteConfigRepository repository = remoteConfigLoader.AUZ;
                    RemoteConfigRepository.auX.aux(null, "Store carrier: %s config data: ",
                            repository.Aux, configResult.toString());
                    // On success the config is serialized with the repository's JSON converter and
                    // written under a per-carrier key. The save time in milliseconds goes under a
                    // second key.
                    ConnectionStateStore configPrefs = repository.aUx;
                    String carrier = repository.Aux;
                    String configJson = repository.aux.toJson(configResult);
                    // Both keys are derived from the same carrier through configPrefs.aux, so each
                    // carrier's config and timestamp stay paired.
                    String configKey = configPrefs.aux(carrier, "pref:config:remote");
                    PrefsStorage.PrefsEditor configEditor = (PrefsStorage.PrefsEditor) configPrefs.aux.edit();
                    configEditor.putString(configKey, configJson);
                    configEditor.putLong(configPrefs.aux(carrier, "pref:config:remote:time:"), System.currentTimeMillis());
                    // The RemoteConfigUpdatedEvent event is sent only after both values are put and aux() is called.
                    configEditor.apply();
                    remoteConfigLoader.auX.aux(new RemoteConfigUpdatedEvent());
                }
                // Returns either the fresh or the fallback config; this branch never rethrows the
                // task's error.
                return configResult;
            case 6:
                ConnectWatchdog timeoutGuard = (ConnectWatchdog) captured;
                // The lock on timeoutGuard.aUx makes the null check and the assignment of AUF one
                // step. Only the first attempt start seen schedules a check, and later results are
                // dropped while AUF is set.
                synchronized (timeoutGuard.aUx) {
                    if (timeoutGuard.AUF == null) {
                        timeoutGuard.AUF = (vpn.control.ConnectionAttemptStart) task.getResult();
                        Objects.requireNonNull(timeoutGuard.Aux);
                        // The TimeoutCheck runs 30 seconds after scheduling, and its handle is
                        // kept in coU.
                        timeoutGuard.coU = timeoutGuard.aux.schedule(
                                new ConnectWatchdog.TimeoutCheck(timeoutGuard.COR, timeoutGuard, timeoutGuard.CoY.coV(), timeoutGuard.aUM, 1),
                                30L,
                                TimeUnit.SECONDS
                        );
                    }
                }
                return null;
            case 7:
                ClientNetworkCallback networkCallback = (ClientNetworkCallback) captured;
                SessionConfig sessionConfig = (SessionConfig) task.getResult();
                // A null config leaves nothing to restart. Otherwise the reason is set to
                // "a_network" before the config is passed to start with CompletionListener.aux as
                // the completion callback.
                if (sessionConfig != null) {
                    sessionConfig.updateReason("a_network");
                    networkCallback.client.Aux.start(sessionConfig, callbacks.CompletionListener.aux);
                }
                return null;
            case 8:
                SdkCore connector = (SdkCore) captured;
                logging.FormatLogger connectorLogger = SdkCore.LOG;
                SdkSessionInfo.Builder sessionInfo = (SdkSessionInfo.Builder) task.getResult();
                // A missing builder throws NullPointerException. Otherwise the result is a new
                // task from connector.AuN.aUx(), continued by a TaskDispatcher holding the builder
                // on SdkCore.BACKGROUND_EXECUTOR.
                Objects.requireNonNull(sessionInfo, (String) null);
                return connector.AuN.aUx().continueWith(new TaskDispatcher(sessionInfo), SdkCore.BACKGROUND_EXECUTOR, null);
            case 9:
                SdkSessionInfo.Builder target = (SdkSessionInfo.Builder) captured;
                logging.FormatLogger stateLogger = SdkCore.LOG;
                com.google.gson.Gson json = com.anchorfree.vpnsdk.switcher.Switcher.Aux();
                new HashMap<>();
                connection.ConnectionResult startInfo = (connection.ConnectionResult) task.getResult();
                // The three extras are JSON strings parsed with Gson. Missing keys fall back to
                // "", for which Gson returns null, so the reads below need the transport and
                // client-info extras to be present.
                if (startInfo != null) {
                    Bundle extras = startInfo.extras;
                    StartSession transportConfig = json.fromJson(
                            extras.getString("key:transport:factories", ""),
                            StartSession.class
                    );
                    response.PartnerCredentials credentials = json.fromJson(
                            extras.getString("params:credentials", ""),
                            response.PartnerCredentials.class
                    );
                    ClientInfo clientInfo = json.fromJson(
                            extras.getString("extra:client:info", ""),
                            ClientInfo.class
                    );
                    target.auX = transportConfig.auX();
                    target.aux = startInfo.nUH;
                    target.AUK = clientInfo;
                    target.Aux = clientInfo.getCarrierId();
                    target.aUM = transportConfig.auX().getTransport();
                    target.AuN = credentials;
                } else {
                    target.auX = SessionConfig.empty();
                    target.aux = "";
                    target.aUM = "";
                    target.AuN = null;
                }
                // Returns the captured builder, now filled, instead of the task's result.
                return target;
            case 10:
                StateNotificationManager notifications = (StateNotificationManager) captured;
                StateNotificationManager.NotificationContent notificationUi = (StateNotificationManager.NotificationContent) task.getResult();
                notifications.aux.aux(null, "Got notification UI: %s", notificationUi);
                NotificationServiceBinder binder = notifications.auX;
                bolts.Task serviceTask;
                // The labeled block lets a failed bind skip the service-task lookup with break
                // bind, leaving serviceTask set to the error task.
                bind: {
                    // binder.Aux keeps the TaskCompletionSource across calls. A non-null one means
                    // a bind was already started, so it is reused without binding again.
                    if (binder.Aux == null) {
                        logging.FormatLogger bindLogger = NotificationServiceBinder.AUZ;
                        bindLogger.aux(null, "bindService is null");
                        binder.Aux = new bolts.TaskCompletionSource();
                        binder.aUx = binder.new Connection(null);
                        Intent intent = new Intent(binder.aux, SdkNotificationService.class);
                        // Flag 1 is Context.BIND_AUTO_CREATE. On failure binder.Aux is cleared so
                        // the next call tries again, and Task.forError(new errors.NotificationBindException()) is chained
                        // instead of the service task.
                        if (!binder.aux.bindService(intent, binder.aUx, 1)) {
                            binder.Aux = null;
                            bindLogger.aux(null, "return task with error");
                            serviceTask = bolts.Task.forError(new errors.NotificationBindException());
                            break bind;
                        }
                    }
                    // Reached both right after a new bind starts and when one already exists;
                    // while the bind is pending, the logged result and error can both be null.
                    logging.FormatLogger serviceLogger = NotificationServiceBinder.AUZ;
                    serviceLogger.aux(null, "return service task %s result: %s error: %s",
                            binder.Aux.getTask(), binder.Aux.getTask().getResult(), binder.Aux.getTask().getError());
                    serviceTask = binder.Aux.getTask();
                }
                // VpnCallbackTask runs once the service task completes, with the notification
                // content. Its returned task is not kept, and this branch returns null without
                // waiting.
                serviceTask.continueWith(new VpnCallbackTask(notifications, notificationUi));
                return null;
            case 11:
                callbacks.ValueCallback callback = (callbacks.ValueCallback) captured;
                logging.FormatLogger callbackLogger = com.anchorfree.vpnsdk.switcher.Switcher.AUK;
                // Faults are converted with VpnConnection.cast and passed to callback.aux. On
                // success the result goes to callback.Aux, and a null result throws
                // NullPointerException instead.
                if (task.isFaulted()) {
                    callback.aux(errors.VpnConnection.cast(task.getError()));
                } else {
                    Object response = task.getResult();
                    Objects.requireNonNull(response, (String) null);
                    callback.Aux(response);
                }
                return null;
            case 12:
                // The antecedent task is not read; the result is whatever AUF() returns on the
                // captured session's AUZ, cast to AFVpnService.
                return ((AFVpnService) ((com.anchorfree.vpnsdk.vpnservice.VpnSessionBase) captured).AUZ).AUF();
            case 13:
                callbacks.CompletionListener completableCallback = (callbacks.CompletionListener) captured;
                // Reports the failure to the listener and then rethrows, so the task this
                // continuation produces also faults. Success calls aux() and yields null.
                if (task.isFaulted()) {
                    completableCallback.Aux(errors.VpnConnection.cast(task.getError()));
                    throw task.getError();
                }
                completableCallback.aux();
                return null;
            case 14:
                com.anchorfree.vpnsdk.vpnservice.RemoteCompletionCallback vpnStateHandler = (com.anchorfree.vpnsdk.vpnservice.RemoteCompletionCallback) captured;
                Executor vpnExecutor = AFVpnService.EXECUTOR;
                // On a fault the handler receives a StateMessage wrapping the converted error
                // before the rethrow. On success the antecedent task itself is returned, not its
                // result.
                if (task.isFaulted()) {
                    vpnStateHandler.X(new vpn.control.StateMessage(errors.VpnConnection.cast(task.getError())));
                    throw task.getError();
                }
                return task;
            default:
                params.StartParamsType reconnectTarget = (params.StartParamsType) captured;
                Executor reconnectExecutor = AFVpnService.EXECUTOR;
                com.anchorfree.vpnsdk.reconnect.ReconnectManager reconnectState =
                        (com.anchorfree.vpnsdk.reconnect.ReconnectManager) task.getResult();
                // A task without a ReconnectManager result fails here, before either reconnect
                // call. Both calls then act on the captured target, coU first and AUK second.
                Objects.requireNonNull(reconnectState, (String) null);
                reconnectState.coU(reconnectTarget);
                reconnectState.AUK(reconnectTarget, true, "m_system", com.anchorfree.vpnsdk.reconnect.ReconnectCause.NUT);
                return null;
        }
    }
}
