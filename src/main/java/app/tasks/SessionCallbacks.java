package app.tasks;

import app.ads.NativeAdAdapter;
import callbacks.OperationCallback;
import app.model.CallbackData;
import data.ConnectionRequest;
import session.ServerList;
import session.Session;

/**
 * Every method delivers its result or failure through the given callback instead of a return
 * value.
 */
public interface SessionCallbacks {
    void checkLoggedIn(OperationCallback<Boolean> callback);

    void connect(ConnectionRequest request, OperationCallback<Session> callback);

    void fetchConfig(OperationCallback<CallbackData> callback);

    void fetchServers(NativeAdAdapter nativeAdAdapter, OperationCallback<ServerList> callback);

    void fetchSession(OperationCallback<Session> callback);
}
