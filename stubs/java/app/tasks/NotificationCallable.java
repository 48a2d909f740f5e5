package app.tasks;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.anchorfree.sdk.ComN_2;
import com.anchorfree.sdk.NotificationConfig;
import com.anchorfree.vpnsdk.vpnservice.cOC_2;

import java.util.concurrent.Callable;

/**
 * Replaces the VPN SDK's notification content step (app.vpn.async.SessionTask kind 6 runs it on the
 * notifier's executor): the title and message config gives for state, with its icon, channel and a click
 * that opens the app (or config's click action). A state without texts of its own shows the config's title
 * and the state's name. null when config is null or disabled.
 */
public class NotificationCallable implements Callable<ComN_2.aux_2> {
    public final ComN_2 notifier;
    public final cOC_2 state;
    public final NotificationConfig config;

    public NotificationCallable(ComN_2 notifier, cOC_2 state, NotificationConfig config) {
        this.notifier = notifier;
        this.state = state;
        this.config = config;
    }

    @Override
    public ComN_2.aux_2 call() {
        if (config == null || config.isDisabled()) {
            return null;
        }
        NotificationConfig.StateNotification texts;
        switch (state) {
            case CONNECTED:
                texts = config.getConnectedConfig();
                break;
            case PAUSED:
                texts = config.getPausedConfig();
                break;
            case IDLE:
                texts = config.getIdleConfig();
                break;
            case CONNECTING_CREDENTIALS:
            case CONNECTING_VPN:
            case CONNECTING_PERMISSIONS:
                texts = config.getConnectingConfig();
                break;
            default:
                texts = null;
        }
        String title = texts != null && texts.getTitle() != null ? texts.getTitle() : config.title();
        String message = texts != null && texts.getMessage() != null ? texts.getMessage() : defaultMessage();
        return new ComN_2.aux_2(title, message, config.smallIconId(), config.getChannelID(),
                clickIntent(notifier.Aux), config.icon());
    }

    private String defaultMessage() {
        switch (state) {
            case CONNECTED:
                return "Connected";
            case PAUSED:
                return "Paused";
            case IDLE:
                return "Not connected";
            case CONNECTING_CREDENTIALS:
            case CONNECTING_VPN:
            case CONNECTING_PERMISSIONS:
                return "Connecting";
            default:
                return state.name();
        }
    }

    private PendingIntent clickIntent(Context context) {
        if (context == null) {
            return null;
        }
        Intent intent = config.getClickAction() != null
                ? new Intent(config.getClickAction()).setPackage(context.getPackageName())
                : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return null;
        }
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
