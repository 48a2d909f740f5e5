/*
 * Performs one of two jobs picked by the constructor. Mode 0 stores client info and SDK config as
 * JSON under two keys derived from a package name. Both writes go into one editor and are applied
 * together before store listeners are notified. Mode 1 builds a fresh connection-end event from a
 * given event, a failure reason, the tracker's current network info and optional probe results,
 * then reports it through the tracker and returns it. The four Object fields change meaning by
 * mode: in mode 1, name holds the source event, info the exception and sdkConfig the probe list.
 */
package app.tasks;

import com.anchorfree.partner.api.ClientInfo;
import com.anchorfree.sdk.UnifiedSDKConfig;

import app.network.probe.NetworkProbeReport;

import java.util.List;

import tracking.ConnectionEndEvent;
import tracking.ConnectionTracker;
import java.util.concurrent.Callable;

public final class ConnectionTask implements Callable {

    /**
     * 0 selects the persistence path; every other value selects the end-event path.
     */
    public final int mode;

    public final Object info;
    public final Object name;
    public final Object owner;
    public final Object sdkConfig;

    @Override
    public final Object call() {
        switch (this.mode) {
            case 0: {
                // Persist client info and SDK config for the given package
                com.anchorfree.sdk.ConfigStore ws = (com.anchorfree.sdk.ConfigStore) this.owner;
                String packageName = (String) this.name;
                ClientInfo clientInfo = (ClientInfo) this.info;
                UnifiedSDKConfig config = (UnifiedSDKConfig) this.sdkConfig;
                com.anchorfree.sdk.KeyValueStorage.Editor editor = ws.storage.edit();
                // For package "p.q", the keys are "sdk:config:extra:client:p.q" and
                // "sdk:config:extra:sdk:p.q".
                String key = "sdk:config:extra:client:" + packageName;
                String value = ws.gson.toJson(clientInfo);
                com.anchorfree.sdk.PrefsStorage.PrefsEditor prefsEditor = (com.anchorfree.sdk.PrefsStorage.PrefsEditor) editor;
                prefsEditor.putString(key, value);
                // This second put shares the editor with the first, so the single apply() below
                // commits both entries.
                prefsEditor.putString("sdk:config:extra:sdk:" + packageName, ws.gson.toJson(config));
                prefsEditor.apply();
                ws.notifyListeners();
                return null;
            }
            default: {
                // Build and report the connection end event
                ConnectionTracker session = (ConnectionTracker) this.owner;
                ConnectionEndEvent connectionData = (ConnectionEndEvent) this.name;
                Exception reason = (Exception) this.info;
                List probes = (List) this.sdkConfig;
                session.logger.debug(null, "Tracking connection end details");
                // The incoming event is only read from, and the reported object is this new
                // instance.
                ConnectionEndEvent event = new ConnectionEndEvent();
                // The Wi-Fi network id is read before the fields are copied.
                int count = session.networkInfo.getWifiNetworkId();
                event.bytesTx = connectionData.bytesTx;
                event.bytesRx = connectionData.bytesRx;
                event.duration = connectionData.duration;
                event.setError(reason);
                event.sessionId = connectionData.sessionId;
                event.startTime = connectionData.startTime;
                event.setConnectionDetails(connectionData.connectionDetails);
                // The network name comes from the tracker's current network info, not from the
                // source event, so it reflects the network when this task runs.
                event.networkName = session.networkInfo.getNetworkName();
                event.wifiNetworkId = count;
                event.reason = connectionData.reason;
                event.exitCountry = connectionData.exitCountry;
                event.serverIp = connectionData.serverIp;
                event.serverDomain = connectionData.serverDomain;
                event.protocol = connectionData.protocol;
                event.location = connectionData.location;
                event.caller = connectionData.caller;
                event.carrier = connectionData.carrier;
                // probes must not be null. An empty list leaves probes, pingOutput and successRate
                // at the new event's defaults.
                if (!probes.isEmpty()) {
                    event.probes = NetworkProbeReport.toJson(probes);
                    event.pingOutput = NetworkProbeReport.getPingOutput(probes);
                    event.successRate = NetworkProbeReport.computeSuccessRate(probes);
                }
                // Reporting happens before the return, so the caller gets the same instance that
                // was reported.
                session.reporter.report(event);
                return event;
            }
        }
    }

    public ConnectionTask(
            com.anchorfree.sdk.ConfigStore ws, String packageName, ClientInfo clientInfo, UnifiedSDKConfig sdkConfig
    ) {
        this.mode = 0;
        this.owner = ws;
        this.name = packageName;
        this.info = clientInfo;
        this.sdkConfig = sdkConfig;
    }

    public ConnectionTask(
            ConnectionTracker session, ConnectionEndEvent connectionData, Exception reason, List probes
    ) {
        // Any mode other than 0 would behave the same, but this constructor always sets 1.
        this.mode = 1;
        this.owner = session;
        this.name = connectionData;
        this.info = reason;
        this.sdkConfig = probes;
    }
}
