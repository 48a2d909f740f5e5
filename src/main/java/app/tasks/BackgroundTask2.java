/*
 * Bundles four unrelated jobs into one Callable. Each constructor stores a fixed taskType and five
 * untyped arguments in final fields, and call() switches on taskType, casting those fields back to
 * the types that constructor took. Type 0 sends a node ping report at most once per 24 hours per
 * storage key. Type 1 builds and reports a connection-end event, type 2 begins a VPN start and may
 * move the service into the foreground, and type 3 starts an asynchronous captive-portal HTTP
 * check. The casts in call() must match the slots each constructor fills.
 */
package app.tasks;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.anchorfree.partner.api.ClientInfo;
import com.anchorfree.vpnsdk.vpnservice.AFVpnService;
import com.anchorfree.vpnsdk.vpnservice.credentials.DefaultCaptivePortalChecker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import bolts.CancellationTokenSource;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import callbacks.ServiceCallback;
import config.NotificationConfig;
import params.StartParams;
import control.PortalCheckCallback;
import control.StartConfig;
import exceptions.WrongStateException;
import geo.IpInfo;
import http.HttpClientFactory;
import app.network.probe.SessionFactory;
import notification.NotificationHelper;
import tracking.ConnectionEndEvent;
import tracking.ConnectionTracker;
import tracking.SessionInfo;
import vpn.control.ConnectionInfo;
import vpn.ServerCredentials;
import vpn.control.TrafficStats;
import daldalix.fastdownloader.fbinstadownlaoder.R;

/**
 * Runs one of several background jobs; the constructor used picks the job through {@code taskType}.
 */
public final class BackgroundTask2 implements Callable {

    /**
     * Returns null for types 0 and 3, the reported event for type 1 and a cancellation token for
     * type 2. WrongStateException is thrown only by the type 2 state guard.
     */
    @Override
    public Object call() throws WrongStateException {

        switch (this.taskType) {
            case 0: {
                com.anchorfree.sdk.VpnTracker ref = (com.anchorfree.sdk.VpnTracker) this.firstArg;
                ServerCredentials server = (ServerCredentials) this.secondArg;
                String fallbackCountry = (String) this.thirdArg;
                IpInfo ipInfo = (IpInfo) this.fourthArg;
                ClientInfo clientInfo = (ClientInfo) this.fifthArg;
                Objects.requireNonNull(ref);

                List<ConnectionInfo> domain = server.domain;

                // Collects the first IP of each ConnectionInfo in list order; two entries give
                // their IPs joined as "first,second" in hostsList.
                List<String> hosts = new ArrayList<>();
                for (ConnectionInfo info : domain) {
                    hosts.add(info.getFirstIp());
                }
                // hostsList feeds both the storage key for the 24-hour check and the report
                // itself.
                String hostsList = TextUtils.join(",", hosts);

                Gson gson = new Gson();
                // Report at most once every 24 hours
                long lastPingTime = ref.aux.getLong(ref.aux(fallbackCountry, hostsList), 0);
                // A missing key reads as 0, so the difference is the full epoch time, far above
                // 86,400,000 ms, and the first run reports. Math.abs also treats a stored time
                // more than 24 hours in the future as expired.
                boolean time = Math.abs(System.currentTimeMillis() - lastPingTime) > TimeUnit.HOURS.toMillis(24);
                if (time) {
                    // Uses the IP from ipInfo when present; otherwise it falls back to a
                    // plain-text HTTP GET for the public address.
                    String exitCountry = ipInfo == null ? "" : ipInfo.getIp();
                    if (TextUtils.isEmpty(exitCountry)) {
                        try {
                            // System.getProperty returns its second argument when no property with
                            // that key is set.
                            URL url = new URL(System.getProperty("https://api.ipify.org", "https://api.ipify.org"));
                            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                            try {
                                connection.setRequestMethod("GET");
                                StringBuilder result = new StringBuilder();
                                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), Charset.forName("UTF-8")));
                                String line;
                                // Lines are appended without separators, so the body is expected
                                // to be a single value.
                                while ((line = reader.readLine()) != null) {
                                    result.append(line);
                                }
                                reader.close();
                                exitCountry = result.toString();
                            } finally {
                                // Closes the connection, and with it the reader's stream if reading failed.
                                connection.disconnect();
                            }
                        } catch (IOException e) {
                            // On any I/O failure the report still goes out, with an empty value in
                            // this slot.
                            e.printStackTrace();
                            exitCountry = "";
                        }
                    }
                    // Stays 0.0 if the host is unreachable, if the lookup fails, or if hosts is
                    // empty, because get(0) then throws and the catch below absorbs it.
                    double ping = 0.0;
                    try {
                        long targetTime = System.currentTimeMillis();
                        boolean isReachable = Inet4Address
                                .getByName(hosts.get(0))
                                .isReachable(1000);
                        // Elapsed wall-clock time includes the name lookup; isReachable itself
                        // waits at most 1000 ms.
                        long ping_time = System.currentTimeMillis() - targetTime;
                        if (isReachable) {
                            // Converted to seconds, so a reply after 400 ms gives 0.4.
                            ping = ping_time / 1000.0F;
                        }
                    } catch (Throwable e) {
                        com.anchorfree.sdk.VpnTracker.aUx.error(e, "");
                    }

                    // Rounds to whole seconds: 0.4 becomes 0.0 and 0.6 becomes 1.0.
                    ping = Math.round(ping);

                    Bundle data = new Bundle();
                    String ipInfoJson = new Gson().toJson(ipInfo);
                    com.anchorfree.sdk.VpnTracker.PingReport dataToSend = new com.anchorfree.sdk.VpnTracker.PingReport(
                            exitCountry,
                            hostsList,
                            ping,
                            fallbackCountry,
                            ipInfoJson,
                            clientInfo
                    );
                    // Action name and JSON payload go under two fixed bundle keys, and the bundle
                    // is handed to ref.Aux.aux with the "perf" and "internal" tags.
                    data.putString("internal_extra_action", "VPN node ping");
                    data.putString("internal_extra_data", gson.toJson(dataToSend));
                    ref.Aux.aux(
                            "perf",
                            data,
                            "internal",
                            IterableCursorSource.FIRST
                    );

                    // The timestamp is written only after the report is handed off, under the same
                    // key read at the check, so another run within 24 hours for that key skips
                    // reporting.
                    com.anchorfree.sdk.KeyValueStorage.Editor editor = ref.aux.edit();
                    String pingKey = ref.aux(fallbackCountry, hostsList);
                    long now = System.currentTimeMillis();
                    // The cast requires the editor to be a PrefsEditor; any other implementation
                    // throws ClassCastException.
                    com.anchorfree.sdk.PrefsStorage.PrefsEditor storageEditor = (com.anchorfree.sdk.PrefsStorage.PrefsEditor) editor;
                    storageEditor.putLong(pingKey, now);
                    storageEditor.apply();
                }

                return null;
            }
            case 1: {
                ConnectionTracker ref = (ConnectionTracker) this.firstArg;
                SessionInfo sessionInfo = (SessionInfo) this.secondArg;
                TrafficStats trafficStats = (TrafficStats) this.fourthArg;
                Exception e = (Exception) this.fifthArg;
                String exitCountry = (String) this.thirdArg;
                ref.logger.debug(null, "Tracking connection end");
                long sessionEndTs = System.currentTimeMillis();
                long sessionStartTs = sessionInfo.startTime;
                // Pause time is excluded: start 10,000, end 70,000 and pause 5,000 give a duration
                // of 55,000 ms.
                long connectionDuration = sessionEndTs - sessionStartTs - sessionInfo.pauseDuration;

                ConnectionEndEvent builder = new ConnectionEndEvent();
                int currentWifiNetworkId = ref.networkInfo.getWifiNetworkId();
                builder.bytesTx = trafficStats.bytesTx;
                builder.bytesRx = trafficStats.bytesRx;
                builder.duration = connectionDuration;
                builder.setError(e);
                builder.sessionId = sessionInfo.sessionId;
                builder.startTime = sessionStartTs;
                builder.setConnectionDetails(sessionInfo.connectionDetails);
                builder.networkName = ref.networkInfo.getNetworkName();
                builder.wifiNetworkId = currentWifiNetworkId;
                builder.reason = sessionInfo.reason;
                builder.exitCountry = exitCountry;
                builder.serverIp = sessionInfo.serverIp;
                builder.serverDomain = sessionInfo.serverDomain;
                builder.protocol = sessionInfo.protocol;
                builder.location = sessionInfo.location;
                builder.caller = sessionInfo.caller;
                builder.carrier = sessionInfo.carrier;

                // The same event object is reported and then returned to the caller.
                ref.reporter.report(builder);
                return builder;
                }
                case 2: {
                com.anchorfree.vpnsdk.vpnservice.VpnServiceCore ref = (com.anchorfree.vpnsdk.vpnservice.VpnServiceCore) this.firstArg;
                // The type 2 constructor puts its first String in thirdArg and its second in
                // secondArg, so these reads restore the constructor's order for createStartParams.
                String arg1 = (String) this.thirdArg;
                String arg2 = (String) this.secondArg;
                StartConfig arg3 = (StartConfig) this.fourthArg;
                Bundle arg4 = (Bundle) this.fifthArg;
                ref.logger.debug(null, "Start vpn call");
                // Refuses a second start while one is in progress or already done; nothing has
                // been changed at this point.
                if (ref.startState.isStarting() || ref.startState.isStarted()) {
                    ref.logger.debug(null, "Fail to start VPN. startVpnTaskRef " + (ref.CoM9 == null ? "is null" : "is not null") + ", "
                            + "isStarting: " + ref.startState.isStarting() + ", isStarted: " + ref.startState.isStarted());
                    throw new WrongStateException("Wrong state to call start");
                }

                // A fresh token source is registered with ref before the state changes, and its
                // token is what call() returns to the caller.
                CancellationTokenSource result = new CancellationTokenSource();
                ref.AuN(result);
                ref.aUM(null);
                ref.startState.markStarting();
                // Built after markStarting, and reads the current startState.startToken.
                final StartParams startParams = ref.paramsStore.createStartParams(arg1, arg2, arg3, arg4, ref.startState.startToken);
                // Each flag is the inverse of the matching keep option, so keeping the tunnel
                // disables pRN and keeping the session disables PRN.
                ref.pRN.enabled = !startParams.keepTunnel;
                ref.PRN.enabled = !startParams.keepSession;
                ref.paramsStore.storeStartParams(startParams);
                // The cast requires the service to be an AFVpnService.
                final AFVpnService afs = (AFVpnService) ref.service;

                if(afs.foregroundState.CoY && startParams.keepTunnel) {
                    afs.logger.info("tunnel will survive on reconnect");
                }

                // Without a surviving tunnel the service goes to the foreground with a notification
                if(afs.foregroundState.CoY && !startParams.keepTunnel) {
                    NotificationConfig notificationConfig = afs.foregroundState.AUF;
                    afs.logger.debug(null, "startForeground");
                    NotificationHelper notificationHelper = afs.notificationHelper;
                    String channelId = notificationConfig.channelId;
                    int sdkInt = Build.VERSION.SDK_INT;
                    // Android 8.0 (API 26) and later need the channel to exist before a
                    // notification can be posted on it.
                    if (sdkInt >= Build.VERSION_CODES.O) {
                        String channelTitle = notificationHelper.context.getResources()
                                .getString(R.string.default_connect_channel_title);
                        String channelDescription = notificationHelper.context.getResources()
                                .getString(R.string.default_connect_channel_description);
                        NotificationChannel channel = new NotificationChannel(channelId, channelTitle,
                                NotificationManager.IMPORTANCE_DEFAULT);
                        channel.setDescription(channelDescription);
                        NotificationManager notificationManager = notificationHelper.context
                                .getSystemService(NotificationManager.class);
                        if (notificationManager != null) {
                            notificationManager.createNotificationChannel(channel);
                        }
                    }
                    Notification.Builder notificationBuilder;
                    if (sdkInt >= Build.VERSION_CODES.O) {
                        notificationBuilder = new Notification.Builder(notificationHelper.context, notificationConfig.channelId);
                    } else {
                        notificationBuilder = new Notification.Builder(notificationHelper.context);
                    }
                    notificationBuilder.setContentTitle(notificationConfig.title)
                            .setContentText(notificationConfig.message)
                            .setSmallIcon(notificationConfig.smallIcon);
                    // Foreground notification uses the fixed id 3333.
                    afs.startForeground(3333, notificationBuilder.build());
                    afs.AUZ();
                }

                com.anchorfree.vpnsdk.vpnservice.VpnErrorStore errorStore = ref.errorStore;
                // Locks on the store itself, so the clear cannot interleave with other code
                // synchronized on the same object.
                synchronized (errorStore) {
                    com.anchorfree.vpnsdk.vpnservice.VpnErrorStore.AuN.debug(null, "clear errors");
                    errorStore.Aux.clear();
                }
                // Only after errors are cleared are the new params passed to the reconnect manager
                // and the raw bundle to paramsSink.
                ref.reconnectManager.coU(startParams);
                ref.logger.debug(null, "Initiate start VPN commands sequence");
                ref.paramsSink.COZ(arg4);

                return result.getToken();
            }
            default: {
                // taskType 3 is handled here, since the switch has no case 3.
                DefaultCaptivePortalChecker ref = (DefaultCaptivePortalChecker) this.firstArg;
                Context context = (Context) this.secondArg;
                SessionFactory factory = (SessionFactory) this.thirdArg;
                ServiceCallback callback = (ServiceCallback) this.fourthArg;
                Bundle arg = (Bundle) this.fifthArg;

                // Connect and read timeouts are each capped at 3000 ms, so a silent portal fails
                // fast.
                OkHttpClient.Builder builder = HttpClientFactory.newBuilder(context, factory, false, true);
                builder.connectTimeout(3000, TimeUnit.MILLISECONDS);
                builder.readTimeout(3000, TimeUnit.MILLISECONDS);
                OkHttpClient client = builder.build();

                Request.Builder request = new Request.Builder();
                // The request targets the URL held in the checker's Aux field.
                request.url(ref.Aux);

                // enqueue returns at once, and the response or failure reaches PortalCheckCallback
                // on the HTTP client's thread, so call() returns null before the check finishes.
                client.newCall(request.build()).enqueue(new PortalCheckCallback(ref, context, callback, arg));
                break;
            }
        }

        return null;
        }

    /**
     * Selects the switch branch: 0, 1 and 2 have their own cases, and 3 runs the default.
     */
    public final int taskType;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final Object fourthArg;
    public final Object fifthArg;

    public BackgroundTask2(com.anchorfree.sdk.VpnTracker ref, ServerCredentials arg1, String arg2, IpInfo arg3, ClientInfo arg4) {
        this.taskType = 0;
        this.firstArg = ref;
        this.secondArg = arg1;
        this.thirdArg = arg2;
        this.fourthArg = arg3;
        this.fifthArg = arg4;
    }

    /**
     * The slots differ from the parameter order: the String goes to thirdArg, the TrafficStats to
     * fourthArg and the Exception to fifthArg.
     */
    public BackgroundTask2(ConnectionTracker reference, SessionInfo arg1, TrafficStats arg2, Exception arg3, String arg4) {
        this.taskType = 1;
        this.firstArg = reference;
        this.secondArg = arg1;
        this.fourthArg = arg2;
        this.fifthArg = arg3;
        this.thirdArg = arg4;
    }

    /**
     * The two Strings are stored swapped, with arg1 in thirdArg and arg2 in secondArg.
     */
    public BackgroundTask2(com.anchorfree.vpnsdk.vpnservice.VpnServiceCore reference, String arg1, String arg2, StartConfig arg3, Bundle arg4) {
        this.taskType = 2;
        this.firstArg = reference;
        this.thirdArg = arg1;
        this.secondArg = arg2;
        this.fourthArg = arg3;
        this.fifthArg = arg4;
    }

    public BackgroundTask2(DefaultCaptivePortalChecker ref, Context arg1, SessionFactory arg2, ServiceCallback arg3, Bundle arg4) {
        this.taskType = 3;
        this.firstArg = ref;
        this.secondArg = arg1;
        this.thirdArg = arg2;
        this.fourthArg = arg3;
        this.fifthArg = arg4;
    }
}
