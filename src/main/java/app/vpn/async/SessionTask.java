/*
 * Packs many unrelated Bolts continuations into one class. Each constructor stores an owner object
 * and one argument, and then, run when the preceding task finishes, dispatches on the stored code.
 * The branches build a credentials request, log a credentials result, chain a stop or a connect
 * through a service connector, load transport credentials, post a state notification, or launch
 * the permission activity. Some branches create further SessionTask instances, as the stop branch
 * does with kind 8, so one continuation can schedule another. Any throwable from a branch is
 * rethrown unchecked, so Bolts records it as the fault of the continuation's task.
 */
package app.vpn.async;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import bolts.CancellationToken;
import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;
import app.connector.BinderStopCallback;
import app.connector.ConnectRequest;
import app.connector.StopCallback;
import logging.EventLogger;
import app.model.CredentialRequest;
import response.ConnectResult;
import app.tasks.Arguments;
import app.tasks.NotificationCallable;
import app.tasks.StateParcelable;
import com.anchorfree.sdk.TrackingSession;
import com.anchorfree.sdk.StateNotificationManager;
import com.anchorfree.sdk.HydraCredentialsSource;
import com.anchorfree.sdk.NotificationConfig;
import com.anchorfree.sdk.SessionConfig;
import com.anchorfree.sdk.SdkSessionInfo;
import com.anchorfree.sdk.SchedulerHolder;
import com.anchorfree.vpnsdk.vpnservice.StartVPNServiceShadowActivity;
import com.northghost.caketube.CaketubeCredentialsSource;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;

import meldetor.TransportCallback;
import meldetor.TransportConfig;

import service.ServiceClient;

/**
 * Holds one of eleven continuations, selected by kind and set only by the constructors. owner and
 * argument are cast back in then by kind, so a new constructor needs a new case there. Kind 10, and
 * any unmatched kind, goes to default.
 */
public final class SessionTask implements Continuation {
    /**
     * Second value handed to a branch and cast back to the type its constructor took; owner holds
     * the object whose members that branch reads.
     */
    public final Object argument;
    /**
     * Only this value picks the case in then, so owner and argument must have the types that case
     * casts to, or a ClassCastException is thrown there.
     */
    public final int kind;
    public final Object owner;

    /**
     * Kind 0 turns an access token from the preceding task into a provide-credentials request.
     */
    public SessionTask(ApiClient client, CredentialRequest credentialRequest) {
        kind = 0;
        owner = client;
        argument = credentialRequest;
    }

    public SessionTask(com.anchorfree.sdk.PartnerApiClient credentialsProvider, CredentialRequest credentialRequest) {
        kind = 1;
        owner = credentialsProvider;
        argument = credentialRequest;
    }

    /**
     * Kind 2 stops the VPN with this reason; kind 8 below also takes a String, so the owner's type
     * alone selects between them.
     */
    public SessionTask(com.anchorfree.sdk.SdkVpnController sessionController, String string) {
        kind = 2;
        owner = sessionController;
        argument = string;
    }

    public SessionTask(com.anchorfree.sdk.SdkVpnController sessionController, SessionConfig sessionConfig) {
        kind = 3;
        owner = sessionController;
        argument = sessionConfig;
    }

    public SessionTask(HydraCredentialsSource hydraCredentialsSource, Arguments arguments) {
        kind = 4;
        owner = hydraCredentialsSource;
        argument = arguments;
    }

    public SessionTask(TrackingSession serviceManager, StateParcelable stateParcelable) {
        kind = 5;
        owner = serviceManager;
        argument = stateParcelable;
    }

    public SessionTask(StateNotificationManager notificationProvider, com.anchorfree.vpnsdk.vpnservice.VpnState vpnState) {
        kind = 6;
        owner = notificationProvider;
        argument = vpnState;
    }

    public SessionTask(com.anchorfree.vpnsdk.switcher.Switcher vpnSwitcher, TransportConfig transportConfig) {
        kind = 7;
        owner = vpnSwitcher;
        argument = transportConfig;
    }

    /**
     * Kind 8 issues the remote stop call with this reason once the bound service is the
     * antecedent's result.
     */
    public SessionTask(ServiceClient vpnConnector, String string) {
        kind = 8;
        owner = vpnConnector;
        argument = string;
    }

    /**
     * Kind 9 does not cancel anything with this token; it only passes it on to the permission
     * activity.
     */
    public SessionTask(com.anchorfree.vpnsdk.vpnservice.VpnServiceCore vpnServiceController, CancellationToken resultCallback) {
        kind = 9;
        owner = vpnServiceController;
        argument = resultCallback;
    }

    public SessionTask(CaketubeCredentialsSource caketubeCredentialsSource, Arguments arguments) {
        kind = 10;
        owner = caketubeCredentialsSource;
        argument = arguments;
    }

    /**
     * Branches treat the antecedent differently: kind 7 checks isFaulted, kind 1 logs getError,
     * and the others read getResult directly.
     */
    @Override
    public final Object then(Task task) {
        try {
            switch (this.kind) {
                case 0: {
                    ApiClient client = (ApiClient) this.owner;
                    CredentialRequest request = (CredentialRequest) this.argument;
                    HashMap<String, String> params = new HashMap<>();
                    // The antecedent's result is taken as the access token; a null token goes into
                    // the map as is.
                    String accessToken = (String) task.getResult();
                    params.put("access_token", accessToken);
                    // ipaddr is sent as the string "true" on every request.
                    params.put("ipaddr", Boolean.toString(true));
                    // TextUtils.isEmpty treats null and "" alike, so either one leaves the key
                    // out.
                    if (!TextUtils.isEmpty(request.getCountry())) {
                        params.put("country", request.getCountry());
                    }
                    if (!TextUtils.isEmpty(request.getLocation())) {
                        params.put("location", request.getLocation());
                    }
                    // type, app_version and sdk_version are put unconditionally, so getType() must
                    // not return null.
                    params.put("type", request.getType().value);
                    params.put("app_version", client.appVersion);
                    params.put("sdk_version", client.sdkVersion);
                    Map<String, String> extras = request.extras;
                    // Extras are copied after the fixed keys, so an extra named type=x replaces
                    // the request's type, while an empty extra is skipped and leaves the earlier
                    // value in place.
                    for (String key : extras.keySet()) {
                        String value = extras.get(key);
                        if (!TextUtils.isEmpty(value)) {
                            params.put(key, value);
                        }
                    }
                    // Added after the extras, so a non-empty private group wins over an extra of
                    // the same name.
                    if (!TextUtils.isEmpty(request.getPrivateGroup())) {
                        params.put("private_group", request.getPrivateGroup());
                    }
                    ((com.anchorfree.sdk.CredentialsCache) client.sdkComponent).AUZ();
                    // The value of client.request becomes this continuation's result.
                    return client.request("/user/provide", params, ConnectResult.class);
                }
                case 1: {
                    com.anchorfree.sdk.PartnerApiClient provider = (com.anchorfree.sdk.PartnerApiClient) this.owner;
                    CredentialRequest request = (CredentialRequest) this.argument;
                    EventLogger logger = com.anchorfree.sdk.PartnerApiClient.coU;
                    logger.debug(null, "Got credentials for carrier: %s request: %s", provider.aux.getCarrierId(),
                            request.toString());
                    // Result and error are logged independently of each other, and this branch
                    // returns null either way.
                    ConnectResult result = (ConnectResult) task.getResult();
                    if (result != null) {
                        logger.debug(null, result.toString());
                    }
                    if (task.getError() != null) {
                        logger.error(task.getError());
                    }
                    return null;
                }
                case 2: {
                    com.anchorfree.sdk.SdkVpnController controller = (com.anchorfree.sdk.SdkVpnController) this.owner;
                    String reason = (String) this.argument;
                    SchedulerHolder holder = controller.Aux;
                    // completion.aUx() is returned as soon as the chain below is set up, before
                    // the stop itself runs.
                    com.anchorfree.sdk.Callbacks.CompletionCollector completion = new com.anchorfree.sdk.Callbacks.CompletionCollector();
                    ServiceClient connector = holder.aux;
                    // The result of this task is what kind 8 later casts to RemoteVpnService.
                    Task serviceTask = connector.awaitBound();
                    // The kind 8 step runs on connector.executor, while VpnCallbackTask runs on
                    // connector.callbackExecutor.
                    SessionTask stopTask = new SessionTask(connector, reason);
                    Executor executor = connector.executor;
                    // Stop only once the service task succeeded, then forward the outcome to the completion.
                    serviceTask.onSuccessTask(stopTask, executor)
                            .continueWith(new VpnCallbackTask(connector, completion), connector.callbackExecutor);
                    return completion.aUx();
                }
                case 3: {
                    com.anchorfree.sdk.SdkVpnController controller = (com.anchorfree.sdk.SdkVpnController) this.owner;
                    SessionConfig config = (SessionConfig) this.argument;
                    EventLogger logger = com.anchorfree.sdk.SdkVpnController.AUK;
                    // The antecedent's ConnectResult is combined with the session config into the
                    // start bundle.
                    ConnectResult credentials = (ConnectResult) task.getResult();
                    Bundle bundle = controller.AUZ.auX(config, credentials, controller.aux, "3.5.0", false);
                    // Set after the bundle is built, so it overrides any update_rules value
                    // already in it.
                    bundle.putBoolean("extra:update_rules", true);
                    SchedulerHolder holder = controller.Aux;
                    String country = config.getCountry();
                    String reason = config.getReason();
                    com.anchorfree.sdk.Callbacks.CompletionCollector completion = new com.anchorfree.sdk.Callbacks.CompletionCollector();
                    ServiceClient connector = holder.aux;
                    // Country and reason travel beside the bundle in the ConnectRequest, and the
                    // collector's aUx() value is this continuation's result.
                    connector.submit(new ConnectRequest(connector, completion, country, reason, bundle));
                    return completion.aUx();
                }
                case 4:
                    // Delegates to a static helper on the source, passing owner, arguments and the
                    // finished task.
                    return HydraCredentialsSource.coU((HydraCredentialsSource) this.owner, (Arguments) this.argument, task);
                case 5: {
                    TrackingSession manager = (TrackingSession) this.owner;
                    StateParcelable state = (StateParcelable) this.argument;
                    EventLogger logger = TrackingSession.AUK;
                    // With null session info nothing follows; otherwise VpnTaskRunner runs with
                    // the info and state after manager.aUx.aux() finishes. The branch returns null
                    // in both cases.
                    SdkSessionInfo info = (SdkSessionInfo) task.getResult();
                    if (info != null) {
                        manager.aUx.aux().continueWith(new VpnTaskRunner(manager, info, state));
                    }
                    return null;
                }
                case 6: {
                    StateNotificationManager notifier = (StateNotificationManager) this.owner;
                    com.anchorfree.vpnsdk.vpnservice.VpnState state = (com.anchorfree.vpnsdk.vpnservice.VpnState) this.argument;
                    NotificationConfig config = (NotificationConfig) task.getResult();
                    // Task.call runs the NotificationCallable on notifier.AuN, and the task it
                    // returns becomes this continuation's result.
                    return Task.call(new NotificationCallable(notifier, state, config), notifier.AuN);
                }
                case 7: {
                    com.anchorfree.vpnsdk.switcher.Switcher switcher = (com.anchorfree.vpnsdk.switcher.Switcher) this.owner;
                    TransportConfig config = (TransportConfig) this.argument;
                    EventLogger logger = com.anchorfree.vpnsdk.switcher.Switcher.AUK;
                    Task result;
                    // When the task faulted, the loader is never called and Task.forError gets
                    // task.getError() instead.
                    if (task.isFaulted()) {
                        result = Task.forError(task.getError());
                    } else {
                        // The source is handed to TransportCallback, so the returned task finishes
                        // only when that source is set.
                        TaskCompletionSource source = new TaskCompletionSource();
                        config.credentials.load(config.transportName, config.factory, config.extras,
                                new TransportCallback(switcher, config, source));
                        result = source.getTask();
                    }
                    return result;
                }
                case 8: {
                    ServiceClient connector = (ServiceClient) this.owner;
                    String reason = (String) this.argument;
                    connector.logger.debug(null, "remoteVpn stopVpn");
                    TaskCompletionSource source = new TaskCompletionSource();
                    StopCallback callback = new StopCallback(connector, source);
                    // requireNonNull turns an absent bound service into a NullPointerException,
                    // which reaches Bolts through sneakyThrow.
                    Object result = task.getResult();
                    Objects.requireNonNull(result, "task must have not null result");
                    com.anchorfree.vpnsdk.vpnservice.RemoteVpnService service = (com.anchorfree.vpnsdk.vpnservice.RemoteVpnService) result;
                    // The binder is read once so the same instance goes to the stop wrapper and to
                    // release on failure.
                    IBinder binder = service.asBinder();
                    try {
                        service.t(reason, new BinderStopCallback(connector, binder, callback, source));
                    } catch (RemoteException e) {
                        connector.release(binder, callback);
                        source.setError(e);
                    }
                    return source.getTask();
                }
                case 9: {
                    com.anchorfree.vpnsdk.vpnservice.VpnServiceCore controller = (com.anchorfree.vpnsdk.vpnservice.VpnServiceCore) this.owner;
                    CancellationToken resultCallback = (CancellationToken) this.argument;
                    com.anchorfree.vpnsdk.vpnservice.VpnState state = (com.anchorfree.vpnsdk.vpnservice.VpnState) task.getResult();
                    // Cancellation of the antecedent is logged but does not stop this branch; the
                    // state is only logged.
                    controller.logger.debug(null, "Start vpn from state %s cancelled: %s", state, task.isCancelled());
                    // The state moves to CONNECTING_PERMISSIONS before the activity helper is
                    // called with the token, and that helper's value is returned.
                    controller.Aux(com.anchorfree.vpnsdk.vpnservice.VpnState.CONNECTING_PERMISSIONS, false);
                    return StartVPNServiceShadowActivity.aUx(controller.contextHolder.aux, resultCallback);
                }
                default:
                    // Handled like kind 4, through a static helper on the Caketube source.
                    return CaketubeCredentialsSource.aUx((CaketubeCredentialsSource) this.owner, (Arguments) this.argument, task);
            }
        } catch (Throwable thrown) {
            // Checked and unchecked throwables alike leave then unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked at run time; the RuntimeException return
        // type lets callers write throw, and no value is ever returned.
        throw (T) thrown;
    }
}
