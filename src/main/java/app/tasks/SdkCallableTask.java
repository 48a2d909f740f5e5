/*
 * Packs a receiver and two inputs into a Callable so that six different SDK jobs can run later
 * through call(). Each constructor stores a fixed taskType code. call() switches on that code and
 * casts the three stored objects back to the types that constructor took. Depending on the code,
 * it delegates to a static credentials helper, writes a start-tracking bundle, saves session
 * settings, builds notification content, or resolves a host name. The codes and cast types must
 * stay paired, or the branch throws ClassCastException.
 */
package app.tasks;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;

import bolts.CancellationToken;
import bolts.Task;
import attribution.Attribution;
import cnl.CnlStateCallable;
import com.anchorfree.partner.api.ClientInfo;
import com.anchorfree.sdk.HydraCredentialsSource;
import com.anchorfree.sdk.NotificationConfig;
import com.anchorfree.sdk.SessionConfig;
import com.northghost.caketube.CaketubeCredentialsSource;
import com.google.gson.Gson;
import logging.EventLogger;
import protocol.ProtocolEntry;
import errors.VpnConnection;
import app.model.CredentialRequest;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A {@link Callable} that runs one of several SDK tasks. The constructor used selects the task; its first
 * argument is the receiver, the other two are the task's inputs.
 */
@SuppressWarnings("all")
public final class SdkCallableTask implements Callable {

  /**
   * Branch selector for call(): 0 and 5 run the two credentials sources, 1 tracks a start, 2 saves
   * config, 3 builds notification content and 4 resolves a host. Code 5 has no case label of its
   * own and reaches the default branch.
   */
  public final int taskType;
  public final Object primary;
  public final Object secondary;
  public final Object tertiary;

  public SdkCallableTask(HydraCredentialsSource receiver, Task callback, CredentialRequest arg) {
    this.taskType = 0;
    this.primary = receiver;
    this.secondary = callback;
    this.tertiary = arg;
  }

  /**
   * Code 5 is matched by no case label, so this constructor's work runs in the default branch of
   * call().
   */
  public SdkCallableTask(CaketubeCredentialsSource receiver, Task callback, CredentialRequest arg) {
    this.taskType = 5;
    this.primary = receiver;
    this.secondary = callback;
    this.tertiary = arg;
  }

  public SdkCallableTask(com.anchorfree.sdk.VpnTracker receiver, com.anchorfree.sdk.SdkSessionInfo callback, VpnConnection arg) {
    this.taskType = 1;
    this.primary = receiver;
    this.secondary = callback;
    this.tertiary = arg;
  }

  public SdkCallableTask(com.anchorfree.sdk.ConfigStore receiver, SessionConfig callback, ClientInfo arg) {
    this.taskType = 2;
    this.primary = receiver;
    this.secondary = callback;
    this.tertiary = arg;
  }

  /**
   * Here secondary is the VPN state to display and tertiary the notification settings, which may
   * be null to produce no content.
   */
  public SdkCallableTask(com.anchorfree.sdk.StateNotificationManager receiver, com.anchorfree.vpnsdk.vpnservice.VpnState state,
      NotificationConfig config) {
    this.taskType = 3;
    this.primary = receiver;
    this.secondary = state;
    this.tertiary = config;
  }

  public SdkCallableTask(com.anchorfree.vpnsdk.network.probe.ProbeTools receiver, CancellationToken callback, String arg) {
    this.taskType = 4;
    this.primary = receiver;
    this.secondary = callback;
    this.tertiary = arg;
  }

  /**
   * Returns the helper's result for codes 0 and 5, a NotificationContent or null for 3, an
   * InetAddress or null for 4, and null for 1 and 2. UnknownHostException from getByName in code 4
   * is not caught and propagates to the caller.
   */
  @Override public Object call() throws UnknownHostException {
    Object result = null;
    switch (taskType) {
      case 0:
        // Hands all three stored values to the static helper unchanged; whatever it returns
        // becomes the callable's result.
        return HydraCredentialsSource.auX((HydraCredentialsSource) primary, (Task) secondary,
            (CredentialRequest) tertiary);
      case 3: {
        com.anchorfree.sdk.StateNotificationManager notifications = (com.anchorfree.sdk.StateNotificationManager) primary;
        com.anchorfree.vpnsdk.vpnservice.VpnState state = (com.anchorfree.vpnsdk.vpnservice.VpnState) secondary;
        NotificationConfig config = (NotificationConfig) tertiary;
        // Logs the raw state before the connecting phases are collapsed below.
        notifications.aux.debug(null, "manageNotification: state %s", state.toString());
        // every connecting phase is shown as CONNECTING_VPN
        com.anchorfree.vpnsdk.vpnservice.VpnState shownState = com.anchorfree.vpnsdk.vpnservice.VpnState.CONNECTING_VPN;
        if (state != com.anchorfree.vpnsdk.vpnservice.VpnState.CONNECTING_PERMISSIONS
            && state != com.anchorfree.vpnsdk.vpnservice.VpnState.CONNECTING_CREDENTIALS && state != shownState) {
          shownState = state;
        }
        // A null or disabled configuration skips all building, so call() returns null and no
        // notification content is produced.
        if (config != null && !config.isDisabled()) {
          // Enum ordinals pick the per-state config: 1 connected, 2 idle or CNL, 3 paused, 6
          // connecting, anything else none. Reordering the VpnState constants changes this mapping.
          int ordinal = shownState.ordinal();
          NotificationConfig.StateNotification stateConfig;
          if (ordinal != 1) {
            if (ordinal != 2) {
              if (ordinal == 3) {
                stateConfig = config.getPausedConfig();
              } else if (ordinal == 6) {
                stateConfig = config.getConnectingConfig();
              } else {
                stateConfig = null;
              }
            } else {
              // Ordinal 2 needs the CNL state. It chains CnlStateCallable onto the task from
              // cnlSource.nuY.aUx(), runs it on executor nUH, and blocks this thread in
              // waitForCompletion until the chain finishes.
              try {
                com.anchorfree.sdk.CnlStateSource cnlSource = notifications.aUx;
                Task cnlTask = cnlSource.nuY.aUx().continueWith(new CnlStateCallable(cnlSource), cnlSource.nUH, null);
                cnlTask.waitForCompletion();
                // Boolean.TRUE.equals treats a null or false result, including the null from a
                // faulted task, as idle, so only an explicit true picks the CNL config.
                if (Boolean.TRUE.equals(cnlTask.getResult())) {
                  stateConfig = config.getCnlConfig();
                } else {
                  stateConfig = config.getIdleConfig();
                }
              } catch (Throwable e) {
                notifications.aux.error(e, "");
                stateConfig = null;
              }
            }
          } else {
            stateConfig = config.getConnectedConfig();
          }
          String title;
          // The title comes from the first non-empty source: the per-state config, then
          // config.title(), then the app label. A non-null but empty config.title() is kept as it
          // is and does not reach the app label.
          if (stateConfig != null && !TextUtils.isEmpty(stateConfig.getTitle())) {
            title = stateConfig.getTitle();
          } else {
            title = config.title();
            if (title == null) {
              Context context = notifications.Aux;
              ApplicationInfo applicationInfo = context.getApplicationInfo();
              int labelRes = applicationInfo.labelRes;
              // labelRes 0 means the manifest label is a literal string rather than a resource, so
              // nonLocalizedLabel is read instead of resolving an id.
              if (labelRes == 0) {
                title = applicationInfo.nonLocalizedLabel.toString();
              } else {
                title = context.getString(labelRes);
              }
            }
          }
          String message;
          // Without a per-state message, only connected (ordinal 1) and paused (ordinal 3) get a
          // default text. Idle, CNL and connecting states get null, and then the title alone
          // decides whether content is built.
          if (stateConfig != null && !TextUtils.isEmpty(stateConfig.getMessage())) {
            message = stateConfig.getMessage();
          } else {
            int messageOrdinal = shownState.ordinal();
            if (messageOrdinal != 1) {
              if (messageOrdinal != 3) {
                message = null;
              } else {
                Context context = notifications.Aux;
                // The string is looked up by name in the app package. getIdentifier returns 0 when
                // no such resource exists, and getString(0) then throws
                // Resources.NotFoundException.
                message = context.getString(context.getResources()
                    .getIdentifier("default_notification_paused_message", "string",
                        notifications.Aux.getPackageName()));
              }
            } else {
              Context context = notifications.Aux;
              message = context.getString(context.getResources()
                  .getIdentifier("default_notification_connected_message", "string",
                      notifications.Aux.getPackageName()));
            }
          }
          // A zero smallIconId means unset; the fallback is the app's drawable named ic_vpn, which
          // resolves to 0 if the app has none.
          int smallIcon = config.smallIconId() != 0 ? config.smallIconId()
              : notifications.Aux.getResources().getIdentifier("ic_vpn", "drawable",
                  notifications.Aux.getPackageName());
          Context context = notifications.Aux;
          PendingIntent contentIntent;
          // Any failure creating the tap intent is logged and leaves contentIntent null, so the
          // rest of the content is still built.
          try {
            // FLAG_UPDATE_CURRENT, plus FLAG_IMMUTABLE from API 23
            int pendingFlags = 134217728;
            if (Build.VERSION.SDK_INT >= 23) {
              pendingFlags = 201326592;
            }
            // A configured click action becomes an implicit Intent for that action. Otherwise the
            // app's own launch activity is opened, and a package with no launcher entry gets no
            // tap action.
            if (!TextUtils.isEmpty(config.getClickAction())) {
              String clickAction = config.getClickAction();
              Intent intent = new Intent(clickAction);
              // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
              intent.addFlags(603979776);
              // The boolean extra marks the started activity's Intent as coming from this
              // notification.
              intent.putExtra("anchorfree:sdk:extra:notification", true);
              // Request code 0 with FLAG_UPDATE_CURRENT means a later call with an equivalent
              // Intent reuses the same PendingIntent and replaces its extras.
              contentIntent = PendingIntent.getActivity(context, 0, intent, pendingFlags);
            } else {
              Intent launchIntent = context.getPackageManager()
                  .getLaunchIntentForPackage(context.getApplicationContext().getPackageName());
              if (launchIntent != null) {
                launchIntent.addFlags(603979776);
                launchIntent.putExtra("anchorfree:sdk:extra:notification", true);
                contentIntent = PendingIntent.getActivity(context, 0, launchIntent, pendingFlags);
              } else {
                contentIntent = null;
              }
            }
          } catch (Exception e) {
            notifications.aux.error(e, "");
            contentIntent = null;
          }
          Bitmap icon = config.icon();
          // Built only when a title or message is non-empty; a state without a message shows the
          // title alone.
          if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(message)) {
            String channelId = config.getChannelID();
            result = new com.anchorfree.sdk.StateNotificationManager.NotificationContent(title, message, smallIcon, channelId, contentIntent, icon);
          }
        }
        // Null when the configuration is absent or disabled, or when both the title and the
        // message are empty.
        return result;
      }
      case 4: {
        com.anchorfree.vpnsdk.network.probe.ProbeTools probe = (com.anchorfree.vpnsdk.network.probe.ProbeTools) primary;
        CancellationToken callback = (CancellationToken) secondary;
        String host = (String) tertiary;
        int probeFlags = com.anchorfree.vpnsdk.network.probe.ProbeTools.coU;
        // A cancelled token returns null without any lookup.
        if (!callback.isCancellationRequested()) {
          // A dotted-quad IPv4 literal matches Patterns.IP_ADDRESS and is parsed by
          // InetAddress.getByName without a DNS query; any other host name goes to the resolver
          // instead.
          if (Patterns.IP_ADDRESS.matcher(host).matches()) {
            result = InetAddress.getByName(host);
          } else {
            try {
              com.anchorfree.vpnsdk.network.probe.ProbeDnsResolver resolver = probe.aUM;
              // With no resolver set, or an empty result list, the result stays null; otherwise
              // the first address in the resolver's list is used.
              if (resolver != null) {
                List<InetAddress> addresses = resolver.aux(host);
                if (!addresses.isEmpty()) {
                  result = addresses.get(0);
                }
              }
            } catch (UnknownHostException e) {
              probe.Aux.warn("Unable to resolve: " + host + " to IP address", e);
            }
          }
        }
        return result;
      }
      // Reached by code 5, the only constructor code without its own case, and delegates the three
      // stored values to the second credentials helper.
      default:
        return CaketubeCredentialsSource.Aux((CaketubeCredentialsSource) primary, (Task) secondary,
            (CredentialRequest) tertiary);
      case 1: {
        com.anchorfree.sdk.VpnTracker tracker = (com.anchorfree.sdk.VpnTracker) primary;
        com.anchorfree.sdk.SdkSessionInfo startParams = (com.anchorfree.sdk.SdkSessionInfo) secondary;
        VpnConnection connection = (VpnConnection) tertiary;
        EventLogger trackerLogger = com.anchorfree.sdk.VpnTracker.aUx;
        // Joins the names of startParams.aUM.NUT in list order, so entries named a and b give
        // "a,b"; an empty list gives an empty string.
        List<ProtocolEntry> entries = startParams.aUM.NUT;
        ArrayList names = new ArrayList<>();
        for (ProtocolEntry entry : entries) {
          names.add(entry.getName());
        }
        String joinedNames = TextUtils.join(",", names);
        Attribution attribution = startParams.AUZ;
        ClientInfo info = startParams.AUK;
        // A missing attribution is sent as an empty string rather than null.
        String attributionValue = attribution != null ? attribution.getValue() : "";
        String country = startParams.Aux.getCountry();
        String trackerName = connection.toTrackerName();
        com.anchorfree.sdk.VpnTracker.StartEvent event = new com.anchorfree.sdk.VpnTracker.StartEvent(trackerName, info,
            attributionValue, joinedNames, country, null, null, null, null);
        Gson converter = new Gson();
        // The event travels as Gson JSON inside the bundle with error code 0, and is handed to
        // tracker.Aux.aux under the name start_vpn together with IterableCursorSource.FIRST.
        Bundle bundle = new Bundle();
        bundle.putString("internal_extra_action", "start_vpn");
        bundle.putString("internal_extra_data", converter.toJson(event));
        bundle.putLong("internal_extra_error_code", 0);
        tracker.Aux.aux("start_vpn", bundle, "internal", IterableCursorSource.FIRST);
        return null;
      }
      case 2: {
        com.anchorfree.sdk.ConfigStore configStore = (com.anchorfree.sdk.ConfigStore) primary;
        SessionConfig sessionConfig = (SessionConfig) secondary;
        ClientInfo info = (ClientInfo) tertiary;
        // Both JSON values go through one editor and are written by the single apply call below.
        com.anchorfree.sdk.KeyValueStorage.Editor editor = configStore.storage.edit();
        // The session config and the client info are each stored as Gson JSON strings under the
        // two last-start keys.
        String sessionJson = configStore.gson.toJson(sessionConfig);
        // The cast requires the configured storage to hand out an PrefsStorage.PrefsEditor editor; any other
        // editor type throws ClassCastException.
        com.anchorfree.sdk.PrefsStorage.PrefsEditor prefsEditor = (com.anchorfree.sdk.PrefsStorage.PrefsEditor) editor;
        prefsEditor.putString("sdk:config:last-start", sessionJson);
        prefsEditor.putString("sdk:config:last-start:client", configStore.gson.toJson(info));
        prefsEditor.apply();
        return null;
      }
    }
  }
}
