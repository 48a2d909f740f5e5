package com.anchorfree.sdk;

/** Replaces the VPN SDK's notification manager of the VPN states: logger, CNL source and context. */
public class StateNotificationManager {
    public final logging.EventLogger aux;
    public final CnlStateSource aUx;
    public final android.content.Context Aux;
    /** Where the notifications are built (app.tasks.NotificationCallable). */
    public final java.util.concurrent.Executor AuN = bolts.Task.BACKGROUND_EXECUTOR;

    /** The binding to the notification service (SdkNotificationService) the notifications are sent to. */
    public final app.tasks.NotificationServiceBinder auX;

    public StateNotificationManager(logging.EventLogger aux, CnlStateSource aUx, android.content.Context Aux) {
        this(aux, aUx, Aux, new app.tasks.NotificationServiceBinder(Aux));
    }

    /** With the binding auX that an earlier notification made (com.anchorfree.sdk.SdkCore keeps one). */
    public StateNotificationManager(logging.EventLogger aux, CnlStateSource aUx, android.content.Context Aux, app.tasks.NotificationServiceBinder auX) {
        this.aux = aux;
        this.aUx = aUx;
        this.Aux = Aux;
        this.auX = auX;
    }

    /**
     * Shows the notification of state once config is read: its content (app.vpn.async.SessionTask kind 6, through
     * app.tasks.NotificationCallable), then the binding of the notification service (app.vpn.async.SuspendTask
     * kind 10) that the notification is sent to (app.vpn.async.VpnCallbackTask kind 5); a null content removes it.
     */
    public bolts.Task<Object> show(com.anchorfree.vpnsdk.vpnservice.VpnState state, bolts.Task<NotificationConfig> config) {
        return config.continueWithTask(new app.vpn.async.SessionTask(this, state))
                .continueWith(new app.vpn.async.SuspendTask(this));
    }

    /** The content of a notification. */
    public static class NotificationContent {
        public final String title;
        public final String message;
        public final int smallIcon;
        public final String channelId;
        public final android.app.PendingIntent contentIntent;
        public final android.graphics.Bitmap icon;
        /**
         * The same values under the names app.vpn.async.VpnCallbackTask kind 5 reads: aux title, Aux message,
         * aUx small icon, AUZ channel id, auX content intent, AuN large icon.
         */
        public final String aux;
        public final String Aux;
        public final int aUx;
        public final String AUZ;
        public final android.app.PendingIntent auX;
        public final android.graphics.Bitmap AuN;

        public NotificationContent(String title, String message, int smallIcon, String channelId,
                android.app.PendingIntent contentIntent, android.graphics.Bitmap icon) {
            this.title = title;
            this.message = message;
            this.smallIcon = smallIcon;
            this.channelId = channelId;
            this.contentIntent = contentIntent;
            this.icon = icon;
            this.aux = title;
            this.Aux = message;
            this.aUx = smallIcon;
            this.AUZ = channelId;
            this.auX = contentIntent;
            this.AuN = icon;
        }
    }
}
