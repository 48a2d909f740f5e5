/*
 * Uses the same pattern as VpnCallbackTask, but with three stored arguments. Each of nine
 * constructors sets a kind from 0 to 8, and then() casts the fields back and calls the matching
 * private method with the antecedent task. The bodies build and post a login request, start the
 * VPN after the service is bound, delegate credential loading, send tracking events and data,
 * report a connection result, start a ping, preload credentials through a content provider, and
 * start the connection with a timeout and cancellation. then() wraps every call so that any
 * Throwable, checked or not, leaves unchanged even though only RemoteException is declared, and
 * Bolts turns it into a faulted task. startVpn chains VpnCallbackTask kind 7 to deliver the start
 * outcome to a CompletionCollector.
 */
package app.vpn.async;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import vpn.control.ConnectRequest;
import vpn.control.ConnectTimeoutTask;
import vpn.control.CredentialsCancelTask;
import vpn.control.PendingConnect;

import com.anchorfree.partner.celpher.PartnerCelpher;
import com.anchorfree.sdk.TrackingSession;
import com.anchorfree.sdk.HydraCredentialsSource;
import com.anchorfree.sdk.VpnTracker;
import com.anchorfree.sdk.SessionConfig;
import com.anchorfree.sdk.SdkSessionInfo;
import com.anchorfree.sdk.SchedulerHolder;
import com.anchorfree.vpnsdk.vpnservice.credentials.CredentialsContentProvider;

import app.ads.NativeAdAdapter;

import bolts.TaskCompletionSource;
import connection.ConnectionInfo;
import connection.ConnectionResult;
import credentials.ConnectionCache;
import errors.VpnConnection;
import logging.EventLogger;
import response.ConnectResult;
import model.LoginResponse;
import natives.LibraryLoader;
import provider.CredentialsProviderClient;
import remote.RemoteTracker;
import service.ServiceClient;
import session.StartVpnCall;
import session.TrackingData;
import urls.UrlProvider;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.tasks.SdkCallableTask;
import app.tasks.StateParcelable;
import app.tasks.TrackingCallback;

import bolts.CancellationToken;
import bolts.Continuation;
import tasks.OnSuccessContinuation;
import bolts.Task;

// Continuation that runs one of several task callbacks, selected by kind.
public final class VpnTaskRunner implements Continuation {
    // Selects the callback that then() runs; set only by the constructors.
    public final int kind;

    /**
     * then() casts these three fields back to the types that the constructor for the same kind
     * took. A field holding the wrong type fails with ClassCastException only when then() runs.
     */
    public final Object primary;
    public final Object secondary;
    public final Object extra;

    /**
     * Kind 0: the antecedent task must yield a map holding a String device_id, and params supplies
     * auth_method and an optional access_token.
     */
    public VpnTaskRunner(ApiClient apiClient, NativeAdAdapter params, Bundle userInfoExtras) {
        this.kind = 0;
        this.primary = apiClient;
        this.secondary = params;
        this.extra = userInfoExtras;
    }

    /**
     * Kind 1: built by VpnCallbackTask.callVpnServiceStart; the antecedent preparation task is
     * ignored.
     */
    public VpnTaskRunner(com.anchorfree.sdk.SdkVpnController sdkSession, SessionConfig sessionConfig, Bundle startFields) {
        this.kind = 1;
        this.primary = sdkSession;
        this.secondary = sessionConfig;
        this.extra = startFields;
    }

    /**
     * Kind 2: all three values and the antecedent task are passed unchanged to
     * HydraCredentialsSource.AUZ.
     */
    public VpnTaskRunner(ConnectRequest connectRequest, ConnectionCache connectionCache,
                         ConnectResult connectResult) {
        this.kind = 2;
        this.primary = connectRequest;
        this.secondary = connectionCache;
        this.extra = connectResult;
    }

    /**
     * Kind 3: every value in additionalData must be a String, because trackEvent casts each one.
     */
    public VpnTaskRunner(TrackingSession bindSessionTask, String collectorName, Map additionalData) {
        this.kind = 3;
        this.primary = bindSessionTask;
        this.secondary = collectorName;
        this.extra = additionalData;
    }

    /**
     * Kind 4: previousState and its payload must be non-null whenever the session turns out to be
     * bound.
     */
    public VpnTaskRunner(TrackingSession bindSessionTask, SdkSessionInfo connectionResult, StateParcelable previousState) {
        this.kind = 4;
        this.primary = bindSessionTask;
        this.secondary = connectionResult;
        this.extra = previousState;
    }

    /**
     * Kind 5: the antecedent task yields the RemoteTracker, or null, in which case nothing is
     * sent.
     */
    public VpnTaskRunner(com.anchorfree.ucr.EventTracker collectorProvider, String collectorName, TrackingData data) {
        this.kind = 5;
        this.primary = collectorProvider;
        this.secondary = collectorName;
        this.extra = data;
    }

    /**
     * Kind 6: the antecedent task yields the resolved InetAddress, and url appears only in the log
     * message.
     */
    public VpnTaskRunner(com.anchorfree.vpnsdk.network.probe.ProbeTools pingProbe,
                         CancellationToken cancellationToken,
                         String url) {
        this.kind = 6;
        this.primary = pingProbe;
        this.secondary = cancellationToken;
        this.extra = url;
    }

    /**
     * Kind 7: extras is copied and countryIsoCode is added as virtualLocation; the antecedent task
     * is returned as is.
     */
    public VpnTaskRunner(com.anchorfree.vpnsdk.vpnservice.VpnServiceCore openVpnService,
                         String countryIsoCode, Bundle extras) {
        this.kind = 7;
        this.primary = openVpnService;
        this.secondary = countryIsoCode;
        this.extra = extras;
    }

    /**
     * Kind 8: any kind value not matched in then() also reaches startConnection.
     */
    public VpnTaskRunner(com.anchorfree.vpnsdk.vpnservice.VpnServiceCore openVpnService,
                         ConnectionResult credentials,
                         CancellationToken cancellationToken) {
        this.kind = 8;
        this.primary = openVpnService;
        this.secondary = credentials;
        this.extra = cancellationToken;
    }

    /**
     * The task argument reaches each method unchanged, so a method that ignores it, such as
     * startVpn, still runs after the antecedent task faulted.
     */
    @Override
    public final Object then(final Task task) throws RemoteException {
        try {
            switch (kind) {
                case 0:
                    return requestLogin((ApiClient)primary, (NativeAdAdapter)secondary, (Bundle)extra,
                            task);

                case 1:
                    return startVpn((com.anchorfree.sdk.SdkVpnController)primary, (SessionConfig)secondary, (Bundle)extra,
                            task);

                case 2:
                    return loadCredentials((ConnectRequest)primary, (ConnectionCache)secondary, (ConnectResult)extra,
                            task);

                case 3:
                    return trackEvent((TrackingSession)primary, (String)secondary, (Map)extra,
                            task);

                case 4:
                    return reportConnection((TrackingSession)primary, (SdkSessionInfo)secondary, (StateParcelable)extra,
                            task);

                case 5:
                    return sendTrackingData((com.anchorfree.ucr.EventTracker)primary, (String)secondary, (TrackingData)extra,
                            task);

                case 6:
                    return startPing((com.anchorfree.vpnsdk.network.probe.ProbeTools)primary, (CancellationToken)secondary, (String)extra,
                            task);

                case 7:
                    return preloadCredentials((com.anchorfree.vpnsdk.vpnservice.VpnServiceCore)primary, (String)secondary, (Bundle)extra,
                            task);

                default:
                    return startConnection((com.anchorfree.vpnsdk.vpnservice.VpnServiceCore)primary, (ConnectionResult)secondary, (CancellationToken)extra,
                            task);
            }
        } catch (Throwable thrown) {
            // rethrow never returns normally; writing throw in front of it lets the compiler
            // accept the catch block without a return.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions that then() does not declare.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the cast is unchecked and the
        // original exception object is thrown unchanged.
        throw (T) thrown;
    }

    // Builds the login parameters from the device ID, app data and signatures and posts them to /user/login.
    private Object requestLogin(ApiClient apiClient,
                                NativeAdAdapter params,
                                Bundle userInfoExtras,
                                Task task) throws Exception {
        Objects.requireNonNull(apiClient);
        Map<String, Object> payload = new HashMap<>();
        // access_token is added only when present, while auth_method is put even when null, which
        // HashMap permits.
        if (params.secondary != null) {
            payload.put("access_token", params.secondary);
        }
        payload.put("auth_method", params.primary);

        Map<String, Object> idResponse = (Map<String, Object>)task.getResult();
        Objects.requireNonNull(idResponse);
        String deviceId = (String)idResponse.get("device_id");
        // A missing device_id fails the login before any native call or request is made.
        Objects.requireNonNull(deviceId, (String)null);

        // Later putAll calls overwrite earlier keys, in this order: base params, the identity
        // response, the signature and app metadata, then userInfoExtras. For example, an extras
        // key "app" replaces apiClient.app, and an identity key "auth_method" replaces
        // params.primary.
        payload.putAll(apiClient.baseParams.asMap());
        payload.putAll(idResponse);

        Map<String, Object> meta2 = new HashMap<>();
        PartnerCelpher partnerCelpher = apiClient.partnerCelpher;
        // The native library is loaded before each native call; a null array from ss or sc becomes
        // an empty string, because an empty list is joined.
        LibraryLoader.loadLibrary(partnerCelpher.aux, "partner-celpher");
        final String[] strings = partnerCelpher.ss(partnerCelpher.aux, deviceId);
        meta2.put("app_signatures", TextUtils.join(
                ",",
                strings != null ? Arrays.asList(strings) : new ArrayList<String>()
        ));
        PartnerCelpher partnerCelpher2 = apiClient.partnerCelpher;
        LibraryLoader.loadLibrary(partnerCelpher2.aux, "partner-celpher");
        String[] signatures = partnerCelpher2.sc(partnerCelpher2.aux);
        meta2.put("signatures", TextUtils.join(",", signatures != null ? Arrays.asList(signatures) : new ArrayList<String>()));
        meta2.put("app", apiClient.app);
        meta2.put("app_version", apiClient.appVersion);
        meta2.put("sdk_version", apiClient.sdkVersion);
        payload.putAll(meta2);

        // Bundle.getString yields null for a value that is not a String, so such extras are posted
        // with null values.
        for (String key : userInfoExtras.keySet()) {
            payload.put(key, userInfoExtras.getString(key));
        }

        TaskCompletionSource completionSource = new TaskCompletionSource();
        String basePath = ((UrlProvider)apiClient.urlProvider).provide();
        // The same basePath goes to the callback and to the post, and completionSource is handed
        // only to this callback.
        ApiClient.ResponseCallback<LoginResponse> callback = new ApiClient.ResponseCallback<>(
                apiClient.urlProvider,
                basePath,
                completionSource,
                null);
        apiClient.httpClient.post(
                basePath,
                "/user/login",
                payload,
                new ResponseCallback<>(apiClient.parser, LoginResponse.class, callback)
        );

        // Returned before the response arrives; the task can only be completed through the
        // callback that holds completionSource.
        return (Task)completionSource.getTask();
    }

    // Waits for the VPN service to be bound, then starts the VPN with the session's settings.
    private Object startVpn(com.anchorfree.sdk.SdkVpnController sdkSession,
                            SessionConfig sessionConfig,
                            Bundle startFields,
                            Task task) throws Exception {
        SchedulerHolder bgController = sdkSession.Aux;
        String country = sessionConfig.getCountry();
        String reason = sessionConfig.getReason();
        ConnectionInfo appPolicy = sessionConfig.getAppPolicy();

        Objects.requireNonNull(bgController);
        com.anchorfree.sdk.Callbacks.CompletionCollector completionSource = new com.anchorfree.sdk.Callbacks.CompletionCollector();
        ServiceClient serviceClient = bgController.aux;
        serviceClient.logger.debug(null, "Start vpn and check bound");
        // Wait for the binding task to be completed.
        Task waitForServiceBind = serviceClient.awaitBound();
        // StartVpnCall carries the country, reason, app policy and the start bundle built by
        // VpnCallbackTask.callVpnServiceStart.
        StartVpnCall startVpnWrapper = new StartVpnCall(serviceClient, country, reason, appPolicy, startFields);
        final Executor bgExecutor = serviceClient.executor;
        // The start call is wrapped in OnSuccessContinuation together with the bind task, and runs
        // on the service client's executor once binding completes.
        final Task waitForStartVpn = waitForServiceBind.continueWithTask(
                new OnSuccessContinuation(
                        waitForServiceBind,
                        null,
                        startVpnWrapper
                ),
                bgExecutor,
                null
        );
        // continueWith is used rather than a success-only chain, so VpnCallbackTask kind 7 sees a
        // faulted, cancelled or successful start and reports it to the collector on
        // callbackExecutor.
        waitForStartVpn.continueWith(
                new VpnCallbackTask(serviceClient, completionSource),
                serviceClient.callbackExecutor,
                null
        );

        // The collector's aUx() value is returned right away, without waiting for the chain above.
        return completionSource.aUx();
    }

    // Continue the connection process.
    private Object loadCredentials(ConnectRequest connectRequest,
                                   ConnectionCache connectionCache,
                                   ConnectResult connectResult,
                                   Task task) throws Exception {
        // No fault check happens here, so the antecedent task reaches HydraCredentialsSource.AUZ
        // in whatever state it is in.
        return HydraCredentialsSource.AUZ(
                connectRequest,
                connectionCache,
                connectResult,
                task
        );
    }

    // Once the session is bound, sends the event with its data to the collectors.
    private Object trackEvent(TrackingSession bindSessionTask,
                              String collectorName,
                              Map additionalData,
                              Task task) throws Exception {
        final EventLogger event = TrackingSession.AUK;
        Objects.requireNonNull(bindSessionTask);
        final Object bindStatus = task.getResult();
        // Only a Boolean.TRUE bind result sends the event; false or null returns null, and nothing
        // is sent or logged.
        if (bindStatus == Boolean.TRUE) {
            com.anchorfree.ucr.EventTracker collectorsPool = bindSessionTask.aux;
            TrackingCallback collectionCallback = new TrackingCallback(bindSessionTask, collectorName);
            Objects.requireNonNull(collectorsPool);
            Bundle extra = new Bundle();
            // A value that is not a String fails the cast with ClassCastException, which faults
            // this continuation before the collectors are called.
            for (String key : (Set<String>)additionalData.keySet()) {
                extra.putString(key, (String)additionalData.get(key));
            }
            // The third argument is always "default", and TrackingCallback receives the session
            // and collector name to handle the result.
            collectorsPool.aux(collectorName, extra, "default", collectionCallback);
            // This info line is written only after the collectors have been handed the event.
            TrackingSession.AUK.info(null, "{[%s], [%s]}", collectorName, additionalData);
        }
        return null;
    }

    // Once the session is bound, reports the connection result on the background executor.
    private Object reportConnection(TrackingSession bindSessionTask,
                                    SdkSessionInfo connectionResult,
                                    StateParcelable previousState,
                                    Task task) throws Exception {
        final EventLogger event = TrackingSession.AUK;
        Objects.requireNonNull(bindSessionTask);
        final Object bindingResult = task.getResult();
        if (bindingResult == Boolean.TRUE) {
            VpnTracker connectionPagesController = bindSessionTask.auX;
            // previousState and its payload must be non-null. The error itself may be null and is
            // passed on as is.
            VpnConnection connectionError = previousState.payload.error;

            final Executor bgExecutor = bindSessionTask.AuN;
            Objects.requireNonNull(connectionPagesController);

            // Started on bindSessionTask.AuN and not chained, so failures inside SdkCallableTask
            // never reach this continuation, which returns null.
            Task.call(
                    new SdkCallableTask(
                            connectionPagesController,
                            connectionResult,
                            connectionError
                    ),
                    bgExecutor
            );
        }
        return null;
    }

    // Sends the collector's data, serialized, to the tracker returned by the task.
    private Object sendTrackingData(com.anchorfree.ucr.EventTracker collectorProvider,
                                    String collectorName,
                                    TrackingData data,
                                    Task task) throws Exception {
        Map<String, com.anchorfree.ucr.EventTracker> collectorsPool = com.anchorfree.ucr.EventTracker.auX;

        Objects.requireNonNull(collectorProvider);
        // The tracker comes from the antecedent task; a null tracker skips sending without any
        // error or log.
        final RemoteTracker sessionListener = (RemoteTracker)task.getResult();
        if (sessionListener != null) {
            // data is serialized with collectorProvider.AUZ.toJson and passed on with the
            // collector name.
            sessionListener.track(collectorName, collectorProvider.AUZ.toJson(data));
        }
        return null;
    }

    // Pings the resolved domain if it has an IPv4 address.
    private Object startPing(com.anchorfree.vpnsdk.network.probe.ProbeTools pingProbe,
                             CancellationToken cancellationToken,
                             String url, Task task) throws Exception {
        // Locking pingProbe makes the cancellation check and the ping start a single step for any
        // other code that locks the same probe, so a cancellation made under that lock cannot land
        // between them.
        synchronized (pingProbe) {
            if (cancellationToken.isCancellationRequested()) {
                return null;
            }
            InetAddress address = (InetAddress) task.getResult();
            if (address != null) {
                // IPv6 and other non-IPv4 addresses are skipped silently, with no ping and no log.
                if (address instanceof Inet4Address) {
                    String host = address.getHostAddress();
                    // Whatever startPing returns is kept in pingProbe.AUK.
                    pingProbe.AUK = pingProbe.AUZ.startPing(host);
                }
            } else {
                // If the host address was not resolved, continue without ping.
                pingProbe.Aux.error(
                        null,
                        "Error by resolving domain: " + url + ". Ping command was skipped."
                );
            }
        }
        return null;
    }

    // Asks the credentials provider to preload credentials for the virtual location.
    private Object preloadCredentials(com.anchorfree.vpnsdk.vpnservice.VpnServiceCore openVpnService,
                                      String countryIsoCode,
                                      Bundle extras,
                                      Task task) throws Exception {
        CredentialsProviderClient credentialsProvider = openVpnService.credentialsProvider;
        Objects.requireNonNull(credentialsProvider);
        // The copy keeps virtualLocation out of the caller's extras bundle.
        Bundle params = new Bundle(extras);
        params.putString("virtualLocation", countryIsoCode);
        // ContentResolver.call runs synchronously here, and the Bundle it returns is discarded.
        credentialsProvider.context.getContentResolver().call(
                CredentialsContentProvider.aux(credentialsProvider.context),
                "preload_credentials",
                null,
                params
        );

        // Returns the antecedent task unchanged, so the chain carries its result onward.
        return task;
    }

    // Start the main connection process.
    private Object startConnection(com.anchorfree.vpnsdk.vpnservice.VpnServiceCore openVpnService,
                                   ConnectionResult credentials,
                                   CancellationToken cancellationToken,
                                   Task task) throws Exception {
        Objects.requireNonNull(openVpnService);
        // The timeout is in milliseconds, and zero or a negative value means no timer. Example:
        // 20000 schedules ConnectTimeoutTask 20 seconds later, while 0 leaves connectTimeout null.
        final int vpnStartTimeout = credentials.connectTimeout;
        final com.anchorfree.vpnsdk.vpnservice.TransportHub stateMachine = openVpnService.paramsSink;

        // A missing paramsSink fails here, before any cancellation or timer is registered.
        Objects.requireNonNull(stateMachine, (String)null);

        TaskCompletionSource connectionCompletionSource = new TaskCompletionSource();

        // Cancel the connection process when cancellation is requested.
        cancellationToken.register(new CredentialsCancelTask(connectionCompletionSource, 0));

        final ScheduledFuture connectTimeout = vpnStartTimeout > 0 ?
                openVpnService.prn.schedule(
                        new ConnectTimeoutTask(connectionCompletionSource, vpnStartTimeout),
                        vpnStartTimeout,
                        TimeUnit.MILLISECONDS
                ) : null;
        // COK1 is overwritten with the new pending connection, which holds the timer and the
        // completion source.
        openVpnService.COK1 = new PendingConnect(
                openVpnService,
                connectTimeout,
                connectionCompletionSource
        );

        try {
            // Only a VpnConnection fails the returned task. Any other exception propagates out of
            // then() through rethrow.
            stateMachine.NUT(credentials, openVpnService.NUI);
        } catch (VpnConnection e) {
            connectionCompletionSource.setError(e);
        }

        // The task is returned at once; its source was handed to the cancellation task, the
        // timeout task and COK1, and the catch above fails it directly.
        return (Task)connectionCompletionSource.getTask();
    }
}
