package app.tasks;

import com.anchorfree.sdk.StateNotificationManager;
import com.anchorfree.sdk.NotificationConfig;
import com.anchorfree.vpnsdk.vpnservice.VpnState;

import java.util.concurrent.Callable;

/**
 * Replaces the VPN SDK's notification content step (app.vpn.async.SessionTask kind 6 runs it on the
 * notifier's executor): the content of state's notification is the one app.tasks.SdkCallableTask kind 3
 * makes from config; null when config is null or disabled.
 */
public class NotificationCallable implements Callable<StateNotificationManager.NotificationContent> {
    public final StateNotificationManager notifier;
    public final VpnState state;
    public final NotificationConfig config;

    public NotificationCallable(StateNotificationManager notifier, VpnState state, NotificationConfig config) {
        this.notifier = notifier;
        this.state = state;
        this.config = config;
    }

    @Override
    public StateNotificationManager.NotificationContent call() throws Exception {
        return (StateNotificationManager.NotificationContent) new SdkCallableTask(notifier, state, config).call();
    }
}
