package app.tasks;

import com.anchorfree.partner.api.ClientInfo;
import com.anchorfree.sdk.UnifiedSDKConfig;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Mode 0 persists per-package settings. Mode 1 builds, reports and returns a connection end event.
 * The fields are named for mode 0 but hold mode 1 values too.
 */
public final class ConnectionTask implements Callable {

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
                com.anchorfree.sdk.COMJ_2 ws = (com.anchorfree.sdk.COMJ_2) this.owner;
                String packageName = (String) this.name;
                ClientInfo clientInfo = (ClientInfo) this.info;
                UnifiedSDKConfig config = (UnifiedSDKConfig) this.sdkConfig;
                com.anchorfree.sdk.nuY_2.aux_2 editor = ws.AUZ.aUx();
                // Both entries use the package name. For example, "pkg" gives
                // "sdk:config:extra:client:pkg" and "sdk:config:extra:sdk:pkg". Both are put
                // before a single aux() call.
                String key = "sdk:config:extra:client:" + packageName;
                String value = ws.auX.CoY(clientInfo);
                com.anchorfree.sdk.NuU_2.AUZ_2 prefsEditor = (com.anchorfree.sdk.NuU_2.AUZ_2) editor;
                prefsEditor.aUx(key, value);
                prefsEditor.aUx("sdk:config:extra:sdk:" + packageName, ws.auX.CoY(config));
                prefsEditor.aux();
                ws.AUZ();
                return null;
            }
            default: {
                // Build and report the connection end event
                w0.aUM_2 session = (w0.aUM_2) this.owner;
                w0.CoY_2 connectionData = (w0.CoY_2) this.name;
                Exception reason = (Exception) this.info;
                List probes = (List) this.sdkConfig;
                session.aux.aux(null, "Tracking connection end details");
                w0.cOP_2 event = new w0.cOP_2();
                // The count is read before the fields are copied and ends up in event.coV.
                int count = session.auX.Aux();
                event.nuY = connectionData.nuY;
                event.NuU = connectionData.NuU;
                event.NUT = connectionData.NUT;
                event.Aux(reason);
                event.aUM = connectionData.aUM;
                event.AUZ = connectionData.AUZ;
                event.AUZ(connectionData.COX);
                event.NuE = session.auX.aUx();
                event.coV = count;
                event.aUx = connectionData.aUx;
                event.cOC = connectionData.cOC;
                event.nUR_3 = connectionData.nUR_3;
                event.nuF = connectionData.nuF;
                event.CoY = connectionData.CoY;
                event.AuN = connectionData.AuN;
                event.cOP = connectionData.cOP;
                event.COR = connectionData.COR;
                // probes must not be null, because isEmpty() would throw. With an empty list the
                // three probe fields keep their defaults.
                if (!probes.isEmpty()) {
                    event.nUH = s0.aUM_2.aux(probes);
                    event.CoB = s0.aUM_2.aUx(probes);
                    event.coU = s0.aUM_2.Aux(probes);
                }
                // The reported instance is the one returned, so later changes by the caller also
                // affect the reported event.
                session.aUM.aux(event);
                return event;
            }
        }
    }

    public ConnectionTask(
            com.anchorfree.sdk.COMJ_2 ws, String packageName, ClientInfo clientInfo, UnifiedSDKConfig sdkConfig
    ) {
        this.mode = 0;
        this.owner = ws;
        this.name = packageName;
        this.info = clientInfo;
        this.sdkConfig = sdkConfig;
    }

    /**
     * In this mode, name holds connectionData, info holds the Exception and sdkConfig holds the
     * probe list.
     */
    public ConnectionTask(
            w0.aUM_2 session, w0.CoY_2 connectionData, Exception reason, List probes
    ) {
        this.mode = 1;
        this.owner = session;
        this.name = connectionData;
        this.info = reason;
        this.sdkConfig = probes;
    }
}
