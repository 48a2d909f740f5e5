/*
 * Packs ten Bolts continuation bodies into one class. Each constructor records an integer kind
 * plus two arguments, and then() switches on that kind, casts the arguments back and calls the
 * matching private method with the antecedent task. The bodies store received credentials, chain a
 * session preparation into VpnTaskRunner kind 1 to start the VPN, download a URL through okhttp,
 * report a bound tracking session, send a connection notification over a Messenger, clear
 * credentials after a connection end, apply a downloaded config, keep credentials on the VPN
 * service, report a start outcome to a callback, and load a config cache. Several bodies return a
 * new Task, so a caller that chains them with continueWithTask waits for that inner work, while
 * others return null or the antecedent task. VpnTaskRunner kind 1 chains kind 7 of this class, so
 * the two classes call into each other.
 */
package app.vpn.async;

import android.app.Notification;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import com.anchorfree.partner.api.ClientInfo;
import com.anchorfree.sdk.TrackingSession;
import com.anchorfree.sdk.ConfigStore;
import com.anchorfree.sdk.StateNotificationManager;
import com.anchorfree.sdk.VpnTracker;
import com.anchorfree.sdk.PrefsStorage;
import com.anchorfree.sdk.RemoteConfigLoader;
import com.anchorfree.sdk.SessionConfig;
import com.anchorfree.sdk.SdkSessionInfo;
import com.anchorfree.sdk.KeyValueStorage;
import com.anchorfree.sdk.RemoteConfigDownload;

import callbacks.CompletableCallback;
import bolts.TaskCompletionSource;
import app.config.vpn.ConfigLoader;
import connection.ConnectionResult;
import app.model.CredentialRequest;
import app.model.VpnProtocol;
import errors.ConnectBadResultException;
import errors.ConnectDismissedException;
import errors.VpnConnection;
import okhttp3.Call;
import okhttp3.Request;
import logging.EventLogger;
import response.ConnectResult;
import reporting.ConnectionState;
import service.ServiceClient;
import store.Repository;
import vpn.control.ConnectionDetails;

import java.io.File;
import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.Executor;

import app.tasks.ConnectionStartedTask;
import app.tasks.DispatchTask;
import app.tasks.DownloadCallback;
import app.tasks.FileDownloader;
import app.tasks.SdkCallableTask;

import bolts.Continuation;
import bolts.Task;

// Continuation that runs one of several task callbacks, selected by kind.
public final class VpnCallbackTask implements Continuation {
    // Selects the callback that then() runs; set only by the constructors.
    public final int kind;

    /**
     * then() casts both fields back to the types that the constructor for the same kind took.
     */
    public final Object primary;
    public final Object secondary;

    /**
     * Kind 0: the antecedent task must yield a ConnectResult, and apiClient.credentialsStorage
     * must be a CredentialsCache, because finishCredentialsRequest casts both.
     */
    public VpnCallbackTask(ApiClient apiClient,
                           CredentialRequest credentialRequest) {
        this.kind = 0;
        this.primary = apiClient;
        this.secondary = credentialRequest;
    }

    /**
     * Kind 1: the antecedent task is ignored, and sdkSession supplies everything the start chain
     * needs.
     */
    public VpnCallbackTask(com.anchorfree.sdk.SdkVpnController sdkSession, SessionConfig sessionConfig) {
        this.kind = 1;
        this.primary = sdkSession;
        this.secondary = sessionConfig;
    }

    /**
     * Kind 2: the antecedent task is ignored and url is fetched, so url must be a URL that
     * okhttp's Request.Builder accepts.
     */
    public VpnCallbackTask(FileDownloader httpLoaderService, String url) {
        this.kind = 2;
        this.primary = httpLoaderService;
        this.secondary = url;
    }

    /**
     * Kind 4: acts only when the antecedent task yields Boolean.TRUE, and then reads the country,
     * credentials, connection details and client info from connectionResult.
     */
    public VpnCallbackTask(TrackingSession bindSessionTask, SdkSessionInfo connectionResult) {
        this.kind = 4;
        this.primary = bindSessionTask;
        this.secondary = connectionResult;
    }

    /**
     * Kind 5: the antecedent task must yield the bound Messenger or null, and notificationParams
     * may be null, in which case a null notification is sent.
     */
    public VpnCallbackTask(StateNotificationManager connectionNotificationController,
                           StateNotificationManager.NotificationContent notificationParams) {
        this.kind = 5;
        this.primary = connectionNotificationController;
        this.secondary = notificationParams;
    }

    /**
     * Kind 3: the antecedent task must yield the downloaded File or fail, and update is handed on
     * together with the file.
     */
    public VpnCallbackTask(RemoteConfigDownload configLoader,
                           RemoteConfigLoader.FilesObject update) {
        this.kind = 3;
        this.primary = configLoader;
        this.secondary = update;
    }

    /**
     * Kind 7: VpnTaskRunner.startVpn builds this kind with a CompletionCollector as source; source
     * may be null, in which case the outcome is dropped.
     */
    public VpnCallbackTask(ServiceClient serviceController, CompletableCallback source) {
        this.kind = 7;
        this.primary = serviceController;
        this.secondary = source;
    }

    /**
     * Kind 8: the antecedent task must yield a non-null ConnectionResult, which is stored both on
     * openVpnService and in credentials.
     */
    public VpnCallbackTask(com.anchorfree.vpnsdk.vpnservice.VpnServiceCore openVpnService, Repository credentials) {
        this.kind = 8;
        this.primary = openVpnService;
        this.secondary = credentials;
    }

    /**
     * Kind 9: the antecedent task is ignored, and configManager.AUZ does the work with
     * configLoader.
     */
    public VpnCallbackTask(com.anchorfree.vpnsdk.vpnservice.config.VpnConfigSource configManager, ConfigLoader configLoader) {
        this.kind = 9;
        this.primary = configManager;
        this.secondary = configLoader;
    }

    /**
     * Kind 6: connectionException may be null; its type alone decides whether stored credentials
     * are cleared before the dispatch.
     */
    public VpnCallbackTask(ConnectionState state,
                           Exception connectionException) {
        this.kind = 6;
        this.primary = state;
        this.secondary = connectionException;
    }

    /**
     * Whatever the chosen method returns becomes this continuation's result, and anything it
     * throws faults the task Bolts derives from it; kinds 1 and 9 never read the antecedent task.
     */
    @Override
    public final Object then(final Task task) throws Exception {
        Object result = null;
        switch (kind) {
            case 0:
                result = finishCredentialsRequest((ApiClient)primary, (CredentialRequest)secondary,
                        task);
                break;

            case 1:
                result = callVpnServiceStart((com.anchorfree.sdk.SdkVpnController)primary, (SessionConfig)secondary,
                        task);
                break;

            case 2:
                result = redirectLoad((FileDownloader)primary, (String)secondary,
                        task);
                break;

            case 4:
                result = unbindNotify((TrackingSession)primary, (SdkSessionInfo)secondary,
                        task);
                break;

            case 5:
                result = finishStartVpnNotification((StateNotificationManager)primary, (StateNotificationManager.NotificationContent)secondary,
                        task);
                break;

            case 6:
                result = notifyCredentialsCleaned((ConnectionState)primary, (Exception)secondary,
                        task);
                break;

            case 3:
                result = acceptCollectorData((RemoteConfigDownload)primary, (RemoteConfigLoader.FilesObject)secondary,
                        task);
                break;

            case 8:
                result = subscribeForCredentials((com.anchorfree.vpnsdk.vpnservice.VpnServiceCore)primary, (Repository)secondary,
                        task);
                break;

            case 7:
                result = notifyVpnServicePermissionGranted((ServiceClient)primary, (CompletableCallback)secondary,
                        task);
                break;

            // Kind 9 lands here, as the only constructor value without its own case.
            default:
                result = initConfigCache((com.anchorfree.vpnsdk.vpnservice.config.VpnConfigSource)primary, (ConfigLoader)secondary,
                        task);
                break;
        }
        return result;
    }

    // Stores the received credentials with their expiry, requested country, version and connection type.
    private Object finishCredentialsRequest(ApiClient apiClient,
                                            CredentialRequest credentialRequest,
                                            Task task) throws Exception {
        Objects.requireNonNull(apiClient);
        // A failed request is rethrown before any key is written, so the stored credentials stay
        // as they were and the chain sees the same error.
        if (task.isFaulted()) {
            throw task.getError();
        }
        TaskMarker credentialsStorage = apiClient.credentialsStorage;
        ConnectResult connectResult = (ConnectResult)task.getResult();
        // A null result fails here with NullPointerException, again before anything is stored.
        Objects.requireNonNull(connectResult, (String)null);
        VpnProtocol type = credentialRequest.getProtocol();
        String privateGroup = credentialRequest.getPrivateGroup();

        // The cast fails with ClassCastException unless the client was built with a
        // CredentialsCache as its storage.
        com.anchorfree.sdk.CredentialsCache store = (com.anchorfree.sdk.CredentialsCache)credentialsStorage;
        Objects.requireNonNull(store);
        com.anchorfree.sdk.CredentialsCache.auX.debug(
                null,
                "Store creds connection_type: %s reqCountry: %s privateGroup: %s",
                type, store.AUZ, privateGroup);
        // All five values go through this single editor, cast to PrefsEditor, and are applied
        // together at the end.
        KeyValueStorage.Editor editor = store.aux.edit();
        // Every key name passes through store.aux before use, so each write goes to whatever key
        // that method returns for the constant.
        String expDateKey = store.aux("com.anchorfree.hydrasdk.credentials.EXP_DATE");
        long expireTime = connectResult.getExpireTime();
        PrefsStorage.PrefsEditor sharedPreferences = (PrefsStorage.PrefsEditor)editor;
        sharedPreferences.putLong(expDateKey, expireTime);
        sharedPreferences.putString(
                store.aux("com.anchorfree.hydrasdk.credentials.CREDENTIALS"),
                store.Aux.toJson(connectResult));
        sharedPreferences.putString(
                store.aux("com.anchorfree.hydrasdk.credentials.REQ_COUNTRY"),
                store.AUZ);
        String versionKey = store.aux("com.anchorfree.hydrasdk.credentials.VERSION");
        // The version is written through the editor's Aux field rather than through putLong.
        sharedPreferences.Aux.put(versionKey, 3L);
        sharedPreferences.putString(
                store.aux("com.anchorfree.hydrasdk.credentials.CONNECTION_TYPE"),
                type.value);
        // If any earlier step throws, apply is never reached, so this method never submits a
        // partial set of keys.
        sharedPreferences.apply();

        // Returns the same ConnectResult so that the next continuation in the chain receives the
        // credentials.
        return (ConnectResult)task.getResult();
    }

    // Builds the start fields, then runs the session preparation and starts the VPN service.
    private Object callVpnServiceStart(com.anchorfree.sdk.SdkVpnController sdkSession,
                                       SessionConfig sessionConfig,
                                       Task task) throws Exception {
        // The start bundle is built before the preparation task runs, from sessionConfig and
        // sdkSession.aux, with the version string and the false flag passed as they stand.
        final Bundle startFields = sdkSession.AUZ.auX(
                sessionConfig, null, sdkSession.aux,
                "3.5.0", false);

        final ConfigStore bgController = sdkSession.AuN;
        final ClientInfo clientInfo = sdkSession.aux;
        // SdkCallableTask runs on bgController.executor with the same sessionConfig and client
        // info that the start step later uses.
        Task t = Task.call(
                new SdkCallableTask(
                        bgController,
                        sessionConfig,
                        clientInfo
                ),
                bgController.executor
        );
        // VpnTaskRunner kind 1 never reads this task, so the VPN start proceeds even when the
        // preparation task faulted. The immediate executor runs it on the thread that completes t.
        return t.continueWithTask(
                new VpnTaskRunner(
                        sdkSession,
                        sessionConfig,
                        startFields
                ),
                Runnable::run,
                null
        );
    }

    // Downloads the given URL asynchronously.
    private Object redirectLoad(FileDownloader httpLoaderService,
                                String url,
                                Task task) throws Exception {
        final EventLogger fileLog = FileDownloader.LOGGER;
        Objects.requireNonNull(httpLoaderService);
        // The completion source turns okhttp's callback into a Bolts task; this method hands it
        // only to DownloadCallback.
        TaskCompletionSource completionSource = new TaskCompletionSource();

        fileLog.debug(null, "Download from " + url);
        // Request.Builder.url throws for a null or unparsable URL; that exception leaves then()
        // and faults the continuation's task, and nothing is enqueued.
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Request request = builder.build();

        // newCall returns an okhttp Call, which enqueue runs on the client's dispatcher.
        Call call = httpLoaderService.httpClient.newCall(request);

        DownloadCallback callback = new DownloadCallback(httpLoaderService, completionSource);
        call.enqueue(callback);

        // Returned before the download finishes, so a caller that chains this with
        // continueWithTask waits until DownloadCallback completes the source.
        return completionSource.getTask();
    }

    // Once the session is bound, reports the started connection on the background executor.
    private Object unbindNotify(TrackingSession bindSessionTask,
                                SdkSessionInfo connectionResult,
                                Task task) throws Exception {
        final EventLogger event =
                TrackingSession.AUK;
        Objects.requireNonNull(bindSessionTask);
        // A false or null result means the session is not bound; the method then returns null
        // without reporting anything.
        final Object bindingResult = task.getResult();
        if (bindingResult == Boolean.TRUE) {
            VpnTracker connectionPagesController = bindSessionTask.auX;
            // connectionResult.Aux must be non-null, because it supplies both the country and the
            // ConnectResult passed on.
            String country = connectionResult.Aux.getCountry();
            ConnectResult connectResult = connectionResult.Aux;
            ConnectionDetails connectionDetails = connectionResult.aUM;
            ClientInfo clientInfo = connectionResult.AUK;
            final Executor bgExecutor = bindSessionTask.AuN;
            Objects.requireNonNull(connectionPagesController);
            // The reporting task is started but not chained, so its result or failure never
            // reaches this continuation, whose result stays null.
            Task.call(
                    new ConnectionStartedTask(
                            connectionPagesController,
                            connectionDetails, country, connectResult, clientInfo
                    ),
                    bgExecutor
            );
        }
        return null;
    }

    // Builds the connection notification and sends it to the bound notification service.
    private Object finishStartVpnNotification(StateNotificationManager connectionNotificationController,
                                             StateNotificationManager.NotificationContent notificationParams,
                                             Task task) throws Exception {
        final StateNotificationManager notificationController =
                connectionNotificationController;
        Objects.requireNonNull(notificationController);
        // The antecedent task yields the bound Messenger; null means binding failed, and then only
        // an error is logged.
        final Messenger messenger = (Messenger)task.getResult();
        if (messenger != null) {
            Notification notification2 = null;
            final StateNotificationManager.NotificationContent info = notificationParams;
            if (info != null) {
                Notification.Builder builder;
                // From Android O onwards, Notification.Builder needs a channel ID, so an empty
                // info.AUZ skips building and notification2 stays null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (info.AUZ.length() == 0) {
                        notificationController.aux.error(null, "Achtung - will get empty channel on O");
                        builder = null;
                    } else {
                        builder = new Notification.Builder(notificationController.Aux, info.AUZ);
                    }
                } else {
                    // noinspection deprecation
                    builder = new Notification.Builder(notificationController.Aux);
                }
                if (builder != null) {
                    // setOnlyAlertOnce keeps repeated updates silent, and setOngoing stops the
                    // user from swiping the notification away.
                    builder.setSmallIcon(info.aUx)
                            .setContentTitle(info.aux)
                            .setContentText(info.Aux)
                            .setContentIntent(info.auX)
                            .setLargeIcon(info.AuN)
                            .setOnlyAlertOnce(true)
                            .setOngoing(true);

                    // BigTextStyle shows the full content text when the notification is expanded,
                    // because the collapsed line may cut it short.
                    builder.setStyle(new Notification.BigTextStyle().bigText(info.Aux));
                    notification2 = builder.build();
                }
            }
            notificationController.aux.debug(null, "Sending notification to service %s", notification2);
            // The Message has what set to 1 and the notification as obj; it is sent even when
            // notification2 is null, which happens for null params or for an empty channel on O.
            Message msg = Message.obtain(null, 1, notification2);
            // Messenger.send can throw RemoteException, which leaves then() and faults the
            // continuation's task.
            messenger.send(msg);
        } else {
            notificationController.aux.error(null, "Failed to bind to notification service");
        }
        return null;
    }

    // After the connection end event, clears the credentials for VPN errors and then dispatches the result.
    private Object notifyCredentialsCleaned(ConnectionState connectionState,
                                            Exception connectionException,
                                            Task task) throws Exception {
        connectionState.logger.debug(
                connectionException,
                "Event connection end sent, prepare connection notifyStopped details, exception is");
        // Example: a plain VpnConnection clears credentials, while a ConnectDismissedException or
        // ConnectBadResultException keeps them; a null or non-VpnConnection exception also keeps
        // them, since instanceof is false for null.
        boolean shouldClearCredentials =
                connectionException instanceof VpnConnection
                        && !(connectionException instanceof ConnectDismissedException)
                        && !(connectionException instanceof ConnectBadResultException);
        final Task credentialsClearedTask;
        if (shouldClearCredentials) {
            credentialsClearedTask = connectionState.credentialsStore.clear();
            // A null task from clear() fails here rather than later inside the chain.
            Objects.requireNonNull(credentialsClearedTask, (String)null);
        } else {
            // An already completed task holding an empty list gives both branches the same shape,
            // so DispatchTask always runs after a finished credentials task.
            credentialsClearedTask = Task.forResult(Collections.emptyList());
        }
        // DispatchTask receives the original antecedent task, the credentials task and the
        // exception, and runs on connectionState.executor; the returned task completes after it.
        return credentialsClearedTask
                .continueWithTask(
                        new DispatchTask(
                                connectionState,
                                task,
                                credentialsClearedTask,
                                connectionException
                        ),
                        connectionState.executor, null
                );
    }

    // Applies the downloaded config file, or reports the download error.
    private Object acceptCollectorData(RemoteConfigDownload configLoader,
                                       RemoteConfigLoader.FilesObject update,
                                       Task task) throws Exception {
        final EventLogger log = RemoteConfigDownload.AUZ;
        Objects.requireNonNull(configLoader);
        // On a failed download the error is logged and handed to configLoader.aux, and no file is
        // read.
        if (task.isFaulted()) {
            log.debug(null, "Got response for: %s error: %s", configLoader.aux.aUx, task.getError());
            configLoader.aux(task.getError());

        } else {
            File result = (File)task.getResult();
            // A successful task with a null File fails here with NullPointerException, which
            // faults this continuation instead of reaching configLoader.aux.
            Objects.requireNonNull(result, (String)null);
            final File file = result;
            final RemoteConfigLoader.FilesObject remoteConfig = update;
            log.debug(null, "Got response for: %s length: %d", configLoader.aux.aUx, file.length());
            // Any Throwable from applying the file, Errors included, goes through the same
            // configLoader.aux path as a download failure, so this method returns null instead of
            // faulting.
            try {
                configLoader.aux.auX(file, remoteConfig);
            } catch (Throwable e) {
                log.error(e, "");
                configLoader.aux(e);

            }
        }
        return null;
    }

    // Keeps the received credentials on the service and in the repository.
    private Object subscribeForCredentials(com.anchorfree.vpnsdk.vpnservice.VpnServiceCore openVpnService,
                                           Repository credentials,
                                           Task task) throws Exception {
        Objects.requireNonNull(openVpnService);
        final Object result = task.getResult();
        // A null result throws NullPointerException with this message before either store is
        // touched.
        Objects.requireNonNull(result, "task must have not null result");
        final ConnectionResult connectionResult = (ConnectionResult)result;
        // The same ConnectionResult object is kept in openVpnService.coM8 and in
        // credentials.value.
        openVpnService.coM8 = connectionResult;
        openVpnService.logger.debug(
                null,
                "Got credentials %s",
                connectionResult);
        credentials.value = connectionResult;

        // Returns the antecedent task itself, so a continueWithTask caller gets the same completed
        // task and its result.
        return task;
    }

    // Reports the VPN start outcome (error, cancellation or success) to the callback.
    private Object notifyVpnServicePermissionGranted(ServiceClient serviceController,
                                                     CompletableCallback source,
                                                     Task task) throws Exception {
        Objects.requireNonNull(serviceController);
        // Fault is checked first, then cancellation, then success, so each outcome reaches exactly
        // one callback method, once.
        if (task.isFaulted()) {
            if (source != null) {
                // VpnConnection.cast turns the task's error into the VpnConnection type that
                // onError takes.
                source.onError(VpnConnection.cast(task.getError()));
            }
        } else {
            if (task.isCancelled()) {
                if (source != null) {
                    // Cancellation is reported as an error built by vpnConnectCanceled, not as
                    // completion.
                    source.onError(VpnConnection.vpnConnectCanceled());
                }
            } else {
                if (source != null) {
                    source.onComplete();
                }
            }
        }
        // The outcome travels only through source; the returned null carries none of it.
        return null;
    }

    /**
     * Gather and store a config.
     */
    private Object initConfigCache(com.anchorfree.vpnsdk.vpnservice.config.VpnConfigSource configManager,
                                   ConfigLoader configLoader,
                                   Task task) throws Exception {
        final EventLogger anotherLog = com.anchorfree.vpnsdk.vpnservice.config.VpnConfigSource.auX;
        // The antecedent task is not read; the true flag is passed to configManager.AUZ as is, and
        // its return value becomes the continuation's result.
        return configManager.AUZ(configLoader, true);
    }
}
