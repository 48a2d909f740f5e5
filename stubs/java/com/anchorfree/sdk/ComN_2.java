package com.anchorfree.sdk;

/** Replaces the VPN SDK's notification manager of the VPN states: logger, CNL source and context. */
public class ComN_2 {
    public final logging.EventLogger aux;
    public final CoY_2 aUx;
    public final android.content.Context Aux;

    public ComN_2(logging.EventLogger aux, CoY_2 aUx, android.content.Context Aux) {
        this.aux = aux;
        this.aUx = aUx;
        this.Aux = Aux;
    }

    /** The content of a notification. */
    public static class aux_2 {
        public final String title;
        public final String message;
        public final int smallIcon;
        public final String channelId;
        public final android.app.PendingIntent contentIntent;
        public final android.graphics.Bitmap icon;

        public aux_2(String title, String message, int smallIcon, String channelId,
                android.app.PendingIntent contentIntent, android.graphics.Bitmap icon) {
            this.title = title;
            this.message = message;
            this.smallIcon = smallIcon;
            this.channelId = channelId;
            this.contentIntent = contentIntent;
            this.icon = icon;
        }
    }
}
