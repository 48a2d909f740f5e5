/*
 * A partner API client built from one ClientConfig. The constructor copies the config's
 * credentials store, token store, client info, settings and cipher into fields, several under more
 * than one name, and builds a URL provider over the base and fallback URLs. post resolves a path
 * against baseUrl, adds sdk_version to the form, runs the request through the HTTP client and
 * turns the callback into a Bolts task. request strips one leading slash and calls post.
 * requestCredentials reads the stored token first and then runs SessionTask. The nested
 * ResponseCallback completes a caller's task and tells the URL provider whether each base URL
 * worked.
 */
package app.vpn.async;

import app.model.CredentialRequest;

import bolts.Task;
import bolts.TaskCompletionSource;

import client.ClientConfig;

import com.google.gson.Gson;

import errors.ApiError;

import java.util.Map;

import listener.ResultListener;

import network.HttpClient;

import okhttp3.HttpUrl;
import okhttp3.Request;

import response.ConnectResult;

import storage.StorageImpl;

import transport.ResponseHandler;

/**
 * The partner API calls: each posts its form to the base URL and reads the answer through
 * ResponseCallback (OK answers parsed, NOT_AUTHORIZED as AuthError, other statuses as HttpError).
 */
public class ApiClient {
    public final ClientConfig config;
    public final HttpClient http;
    /**
     * The envelope parser used by every post, built here with a fresh Gson; parser holds the same
     * instance.
     */
    public final StorageImpl storage;
    public final CredentialsStore credentialsCache;
    public final TaskMarker credentialsStorage;
    // The loop files read the same parts under these names too: the credentials store as
    // sdkComponent, tokenListener, credentialStore, transport and carrierRepository (all
    // config.credentialsStore), the token store as authStorage, the client info as deviceInfo,
    // the HTTP client as httpClient, the envelope parser as parser.
    public final CredentialsStore sdkComponent;
    public final CredentialsStore tokenListener;
    public final CredentialsStore credentialStore;
    public final CredentialsStore transport;
    public final com.anchorfree.sdk.CredentialsCache carrierRepository;
    public final AuthStorage authStorage;
    public final com.anchorfree.partner.api.ClientInfo deviceInfo;
    public final HttpClient httpClient;
    public final StorageImpl parser;
    public final urls.UrlProvider urlProvider;
    public final params.BaseParams baseParams;
    public final com.anchorfree.partner.celpher.PartnerCelpher partnerCelpher;
    // The login's app (package name), app_version and sdk_version fields.
    public final String app;
    public final String appVersion;
    public final String sdkVersion;
    // Run by SettingsCallable kind 1 under the lock on this client; null for none.
    public volatile Runnable callback;

    public ApiClient(ClientConfig config, HttpClient http) {
        this.config = config;
        this.http = http;
        this.storage = new StorageImpl(new Gson(), null);
        this.credentialsCache = config.credentialsStore;
        this.credentialsStorage = config.credentialsStore;
        this.sdkComponent = config.credentialsStore;
        this.tokenListener = config.credentialsStore;
        this.credentialStore = config.credentialsStore;
        this.transport = config.credentialsStore;
        this.carrierRepository = config.credentialsStore;
        this.authStorage = config.storage;
        this.deviceInfo = config.clientInfo;
        this.httpClient = http;
        this.parser = storage;
        // Lists the base URL before the fallback URL, so the provider gets both in that order.
        this.urlProvider = new urls.UrlProvider(java.util.Arrays.asList(config.baseUrl, config.fallbackUrl));
        // The base params carry only the package name.
        this.baseParams = new params.BaseParams(config.settings.packageName);
        this.partnerCelpher = config.celpher;
        this.app = config.settings.packageName;
        this.appVersion = config.settings.appVersion;
        this.sdkVersion = config.settings.sdkVersion;
    }

    /** Posts form to path; the task ends with the answer read as type, or with the API error. */
    public <T> Task<T> post(String path, Map<String, String> form, Class<T> type) {
        // The task is completed from the HTTP callback, on whatever thread that callback runs on.
        TaskCompletionSource<T> result = new TaskCompletionSource<>();
        HttpUrl url = http.get(config.baseUrl, path, java.util.Collections.emptyMap());
        if (url == null) {
            // When the path cannot be made into a URL, the task fails at once with EmptyError and
            // no request is sent.
            result.setError(new errors.EmptyError());
            return result.getTask();
        }
        // The form must be mutable, because sdk_version is put into the caller's own map,
        // replacing any value already there.
        form.put("sdk_version", config.settings.sdkVersion);
        http.execute(new Request.Builder().url(url).post(HttpClient.formBody(form)).build(),
                new app.vpn.async.ResponseCallback<>(storage, type, new ResultListener<T>() {
                    @Override
                    public void onSuccess(ResponseHandler handler, T data) {
                        // trySetResult rather than setResult, so a second answer on the same
                        // source is ignored instead of throwing.
                        result.trySetResult(data);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        result.trySetError(error);
                    }
                }));
        return result.getTask();
    }

    /** Posts params to path (a leading "/" is dropped); the task ends with the answer read as type. */
    public <T> Task<T> request(String path, Map<String, String> params, Class<T> type) {
        // For example, "/user/login" becomes "user/login". A path without the slash passes
        // unchanged, and only one leading slash is removed.
        return post(path.startsWith("/") ? path.substring(1) : path, params, type);
    }

    /** Asks for credentials with the stored access token (SessionTask kind 0 posts /user/provide). */
    public Task<ConnectResult> requestCredentials(CredentialRequest request) {
        // Task.call runs ValueCallable on the calling thread. If it fails, onSuccessTask skips
        // SessionTask and the returned task fails with the same error.
        return Task.call(new ValueCallable(authStorage, 1)).onSuccessTask(new SessionTask(this, request));
    }

    /**
     * Ends completion with the answer that the envelope parser (app.vpn.async.ResponseCallback) read,
     * or with the API error; tells urlProvider whether baseUrl answered, so that a network failure
     * moves the next call on to the next base URL. next, when not null, is told too.
     */
    public static class ResponseCallback<T> implements ResultListener<T> {
        public final urls.UrlProvider urlProvider;
        public final String baseUrl;
        public final TaskCompletionSource completion;
        public final ResultListener<T> next;

        public ResponseCallback(urls.UrlProvider urlProvider, String baseUrl, TaskCompletionSource completion,
                                ResultListener<T> next) {
            this.urlProvider = urlProvider;
            this.baseUrl = baseUrl;
            this.completion = completion;
            this.next = next;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onSuccess(ResponseHandler handler, T data) {
            // Marks the base URL as working before completing, so anything chained on completion
            // sees the provider already updated.
            urlProvider.success(baseUrl);
            completion.trySetResult(data);
            if (next != null) {
                next.onSuccess(handler, data);
            }
        }

        @Override
        public void onFailure(ApiError error) {
            // Only a network failure counts against the URL; an HTTP or auth error means the
            // server did answer, so the URL stays in use.
            if (error instanceof errors.NetworkException) {
                urlProvider.failure(baseUrl);
            }
            // Completion ends before next is told, so next always sees a finished task.
            completion.trySetError(error);
            if (next != null) {
                next.onFailure(error);
            }
        }
    }

    /** The same as ResponseCallback (the sources name it both ways). */
    public static class ResultHandler<T> extends ResponseCallback<T> {
        public ResultHandler(urls.UrlProvider urlProvider, String baseUrl, TaskCompletionSource completion,
                             ResultListener<T> next) {
            super(urlProvider, baseUrl, completion, next);
        }
    }
}
