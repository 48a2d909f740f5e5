/*
 * Contract for asynchronous session operations. Each method returns nothing and delivers its typed
 * result or its failure through the ServiceCallback it is given.
 */
package app.tasks;

import app.model.CallbackData;
import app.model.VpnProtocol;
import callbacks.ServiceCallback;
import data.ConnectionRequest;
import session.ServerList;
import session.Session;

public interface SessionCallbacks {
    void checkLoggedIn(ServiceCallback<Boolean> callback);

    void connect(ConnectionRequest request, ServiceCallback<Session> callback);

    void fetchConfig(ServiceCallback<CallbackData> callback);

    void fetchServers(VpnProtocol protocol, ServiceCallback<ServerList> callback);

    void fetchSession(ServiceCallback<Session> callback);
}
