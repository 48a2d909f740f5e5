/*
 * Wraps four maintenance jobs as a Callable, picked by a type code that the constructor sets, with
 * the payload cast back from one untyped field. The jobs disconnect a service connection, clear a
 * carrier's remote config, stop or collect a ping probe, and reset the VPN config through a
 * content provider call.
 */
package app.tasks;

import android.net.Uri;

import bolts.Task;
import com.anchorfree.pingtool.PingResult;
import com.anchorfree.sdk.RemoteConfigLoader;
import com.anchorfree.sdk.RemoteConfigRepository;
import com.anchorfree.vpnsdk.network.probe.PingProbe;
import com.anchorfree.vpnsdk.vpnservice.config.ConfigChangeReceiver;
import com.anchorfree.vpnsdk.vpnservice.config.VpnConfigProvider;

import probe.ProbeResult;
import app.vpn.async.SettingsCallable;

import java.util.Objects;
import java.util.concurrent.Callable;

import org.json.JSONException;

public final class MaintenanceTask implements Callable {
    public final Object payload;
    // Selects which body runs on the payload.
    public final int type;

    @Override
    public final Object call() throws JSONException {
        switch (this.type) {
            case 0:
                ((ServiceHandle) this.payload).service.connection.disconnect();
                return null;
            case 1: {
                final RemoteConfigRepository remoteConfigRepository = ((RemoteConfigLoader) this.payload).repository;
                RemoteConfigRepository.LOG.info(null, "Clear carrier: %s config data", remoteConfigRepository.carrier);
                // Schedules the clearing on the repository's executor and returns without waiting
                // for it.
                Task.call(new SettingsCallable(remoteConfigRepository), remoteConfigRepository.executor);
                return null;
            }
            case 2: {
                PingProbe pingProbe = (PingProbe) this.payload;
                int code = PingProbe.CODE;
                // Locks the probe so that reading and resetting its ping id and pending result
                // happen together.
                synchronized (pingProbe) {
                    ProbeResult describe;
                    long j = pingProbe.activePingId;
                    // There are three outcomes. With neither a running ping nor a pending result,
                    // the result is invalid. A running ping is stopped and its id reset to 0.
                    // Otherwise the pending result is consumed and cleared, so a later call with
                    // nothing new reports invalid.
                    if (j == 0L && pingProbe.pendingResult == null) {
                        describe = new ProbeResult("ping command", "invalid", "", false, false);
                    } else if (j != 0L) {
                        PingResult stopPing = pingProbe.pingTool.stopPing(j);
                        // A null stop result is replaced by PingResult.EMPTY_RESULT, so describe
                        // always gets an object.
                        if (stopPing == null) {
                            stopPing = PingResult.EMPTY_RESULT;
                        }
                        pingProbe.activePingId = 0L;
                        // The last argument is true only when at least one reply arrived: received
                        // 3 gives true, 0 gives false.
                        describe = new ProbeResult("ping command", PingProbe.describe(stopPing), stopPing.getIsAddess(), true, stopPing.received > 0);
                    } else {
                        PingResult pingResult = pingProbe.pendingResult;
                        Objects.requireNonNull(pingResult);
                        describe = new ProbeResult("ping command", PingProbe.describe(pingResult), pingResult.getIsAddess(), true, pingResult.received > 0);
                        pingProbe.pendingResult = null;
                    }
                    return describe;
                }
            }
            // Type 3: asks the config provider for this context to reset to the default VPN
            // config.
            default: {
                ConfigChangeReceiver configChangeReceiver = (ConfigChangeReceiver) this.payload;
                Uri uri = VpnConfigProvider.getUri(configChangeReceiver.context);
                configChangeReceiver.context.getContentResolver().call(uri, "reset_to_default_vpn_config", null, null);
                return null;
            }
        }
    }

    public MaintenanceTask(ServiceHandle serviceHandle) {
        this.type = 0;
        this.payload = serviceHandle;
    }

    public MaintenanceTask(ConfigChangeReceiver configChangeReceiver) {
        this.type = 3;
        this.payload = configChangeReceiver;
    }

    public MaintenanceTask(RemoteConfigLoader remoteConfigLoader) {
        this.type = 1;
        this.payload = remoteConfigLoader;
    }

    public MaintenanceTask(PingProbe pingProbe) {
        this.type = 2;
        this.payload = pingProbe;
    }
}
