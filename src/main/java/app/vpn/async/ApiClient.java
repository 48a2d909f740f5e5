package app.vpn.async;

import app.model.CallbackData;
import app.model.CredentialRequest;

import bolts.Task;
import bolts.TaskCompletionSource;

import client.ClientConfig;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import errors.ApiError;

import java.util.Map;

import listener.ResultListener;

import model.LoginResponse;

import network.HttpClient;

import okhttp3.FormBody;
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
    public final StorageImpl storage;
    public final CredentialsStore credentialsCache;
    public final TaskMarker credentialsStorage;

    public ApiClient(ClientConfig config, HttpClient http) {
        this.config = config;
        this.http = http;
        this.storage = new StorageImpl(new Gson(), null);
        this.credentialsCache = config.credentialsStore;
        this.credentialsStorage = config.credentialsStore;
    }

    /** Posts form to path; the task ends with the answer read as type, or with the API error. */
    public <T> Task<T> post(String path, Map<String, String> form, Class<T> type) {
        TaskCompletionSource<T> result = new TaskCompletionSource<>();
        HttpUrl url = http.get(config.baseUrl, path, java.util.Collections.emptyMap());
        if (url == null) {
            result.setError(new errors.EmptyError());
            return result.getTask();
        }
        form.put("sdk_version", config.settings.sdkVersion);
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (e.getValue() != null) {
                body.add(e.getKey(), e.getValue());
            }
        }
        http.execute(new Request.Builder().url(url).post(body.build()).build(),
                new ResponseCallback<>(storage, type, new ResultListener<T>() {
                    @Override
                    public void onSuccess(ResponseHandler handler, T data) {
                        result.trySetResult(data);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        result.trySetError(error);
                    }
                }));
        return result.getTask();
    }

    public Task<LoginResponse> login(Map<String, String> form) {
        return post("user/login", form, LoginResponse.class);
    }

    public Task<ConnectResult> requestCredentials(CredentialRequest request, String token) {
        Map<String, String> form = new java.util.HashMap<>();
        form.put("access_token", token);
        form.put("ipaddr", "true");
        form.put("country", request.getBrand());
        form.put("location", request.getModel());
        form.put("type", request.getProtocol().value);
        form.put("private_group", request.getPrivateGroup());
        form.put("app_version", config.settings.appVersion);
        return post("user/provide", form, ConnectResult.class);
    }

    public Task<CallbackData> remoteConfig(String token) {
        Map<String, String> form = new java.util.HashMap<>();
        form.put("access_token", token);
        form.put("carrier_id", config.clientInfo.getCarrierId());
        form.put("device_type", "android");
        return post("user/remoteConfig", form, JsonObject.class)
                .onSuccess(task -> new CallbackData(task.getResult().toString(), 200));
    }
}
