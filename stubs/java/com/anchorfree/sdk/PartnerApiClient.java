package com.anchorfree.sdk;

import app.model.CallbackData;
import app.model.CredentialRequest;
import app.model.VpnProtocol;
import app.tasks.NetworkErrorHandler;
import app.tasks.SessionCallbacks;
import app.vpn.async.ApiClient;
import app.vpn.async.ConfigTask;

import bolts.Task;

import callbacks.ServiceCallback;

import client.ClientConfig;

import clientconfig.ClientSettings;

import com.anchorfree.partner.api.ClientInfo;
import com.anchorfree.sdk.exceptions.PartnerApiException;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import data.ConnectionRequest;

import errors.AuthError;
import errors.VpnConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import logging.EventLogger;

import network.HttpClient;

import response.ConnectResult;

import session.ServerList;
import session.Session;

/**
 * Replaces the VPN SDK's partner API client (app.tasks.SessionCallbacks): login, the token, credentials
 * (cached ones reused by app.vpn.async.ConfigTask's rules, fresh ones fetched in attempts that RetryRunner retries
 * as app.tasks.NetworkErrorHandler decides: every failure but an unknown host), remote config and the server
 * countries.
 */
public class PartnerApiClient implements SessionCallbacks {

    public static final EventLogger coU = new EventLogger("PartnerApiClient");

    public final ApiClient AuN;
    public final RetryRunner AUZ;
    public final int AUF = 3;
    public final Executor AUK;
    public final CredentialsCache aUM;
    /** The client info of the partner this client talks to. */
    public final ClientInfo aux;
    private final ClientConfig config;

    public PartnerApiClient(ClientConfig config, KeyValueStorage storage, ClientInfo clientInfo, RetryRunner retries, EventListenerRegistry listeners,
            ClientSettings settings, Executor callbackExecutor, ExecutorService executor) {
        this.config = config;
        this.AuN = new ApiClient(config, new HttpClient.Provider().get());
        this.AUZ = retries;
        this.AUK = callbackExecutor;
        this.aUM = config.credentialsStore;
        this.aux = clientInfo;
    }

    /** Whether the partner API answered the status code. */
    public static boolean AuN(PartnerApiException error, String code) {
        return code.equals(error.getContent());
    }

    public String token() {
        return config.storage.aux();
    }

    private <T> void deliver(Task<T> task, ServiceCallback<T> callback) {
        task.continueWith(Callbacks.aux(new ServiceCallback<T>() {
            @Override
            public void onStateChanged(T value) {
                callback.onStateChanged(value);
            }

            @Override
            public void onError(VpnConnection error) {
                if (error instanceof AuthError) {
                    config.listener.onLoggedOut();
                }
                callback.onError(error);
            }
        }), AUK);
    }

    @Override
    public void checkLoggedIn(ServiceCallback<Boolean> callback) {
        deliver(Task.forResult(!token().isEmpty()), callback);
    }

    /** The same check, under the name the remote config loader calls (app.vpn.async.TaskDispatcher kind 5). */
    public void AUZ(ServiceCallback<Boolean> callback) {
        checkLoggedIn(callback);
    }

    /** The same check, under the name the app's VPN screen calls. */
    public void isLoggedIn(ServiceCallback<Boolean> callback) {
        checkLoggedIn(callback);
    }

    /**
     * Logs this device in: app.vpn.async.VpnTaskRunner kind 0 posts /user/login for the device id, then
     * app.vpn.async.SuspendTask kind 0 stores the token for the later calls and resets the credentials cache.
     */
    public Task<Session> login(ConnectionRequest request) {
        Map<String, Object> device = new HashMap<>();
        device.put("device_id", config.configHelper.deviceId());
        return Task.forResult(device).onSuccessTask(new app.vpn.async.VpnTaskRunner(AuN,
                new app.ads.NativeAdAdapter(request.authMethod, request.accessToken), new android.os.Bundle()))
                .onSuccess(new app.vpn.async.SuspendTask(AuN))
                .onSuccess(task -> new Session(((model.LoginResponse) task.getResult()).getAccessToken()));
    }

    @Override
    public void connect(ConnectionRequest request, ServiceCallback<Session> callback) {
        deliver(login(request), callback);
    }

    /**
     * Asks for the carrier's remote config through app.vpn.async.ConnectTask kind 2 (the stored token, then
     * POST /user/remoteConfig by app.vpn.async.TaskDispatcher kind 0); kind 2 hands on only an answer, its
     * failure ends the task it returns.
     */
    @Override
    public void fetchConfig(ServiceCallback<CallbackData> callback) {
        Callbacks.ResultCollector<CallbackData> answer = new Callbacks.ResultCollector<>();
        Task<Object> asked = Task.forResult(null).continueWithTask(new app.vpn.async.ConnectTask(this, answer));
        deliver(asked.continueWithTask(task -> task.isFaulted() ? Task.forError(task.getError()) : answer.aUx()), callback);
    }

    @Override
    public void fetchServers(VpnProtocol protocol, ServiceCallback<ServerList> callback) {
        Map<String, String> form = new HashMap<>();
        form.put("access_token", token());
        form.put("type", protocol.value);
        deliver(AuN.post("user/countries", form, JsonObject.class).onSuccess(task -> {
            List<String> countries = new ArrayList<>();
            JsonArray array = task.getResult().getAsJsonArray("countries");
            array.forEach(c -> countries.add(c.getAsString()));
            return new ServerList(countries);
        }), callback);
    }

    @Override
    public void fetchSession(ServiceCallback<Session> callback) {
        String token = token();
        deliver(token.isEmpty() ? Task.forError(new AuthError(null, "NOT_AUTHORIZED", "not logged in"))
                : Task.forResult(new Session(token)), callback);
    }

    /**
     * Credentials for request: the cached ones when still valid for it, else fresh ones through
     * app.vpn.async.ConnectTask kind 1 (retried attempts, each app.tasks.DualDelegate, which caches them);
     * app.vpn.async.SessionTask kind 1 logs the outcome.
     */
    public Task<ConnectResult> credentials(CredentialRequest request) {
        Task<ConnectResult> credentials = Task.call(new ConfigTask(AuN, request), AUZ.executor).onSuccessTask(cached -> {
            if (cached.getResult() != null) {
                return Task.forResult((ConnectResult) cached.getResult());
            }
            return cached.continueWithTask(new app.vpn.async.ConnectTask(this, request));
        });
        credentials.continueWith(new app.vpn.async.SessionTask(this, request));
        return credentials;
    }
}
