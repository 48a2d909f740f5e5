package com.anchorfree.sdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

/**
 * Replaces the VPN SDK's notification service. Clients bind to it (app.tasks.NotificationServiceBinder) and send it messages
 * through a Messenger: what 1 with a Notification as obj shows that notification (id 3333, the VPN's), a null
 * one removes it.
 */
public class SdkNotificationService extends Service {

    static final int NOTIFICATION_ID = 3333;

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 1) {
                super.handleMessage(msg);
                return;
            }
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (msg.obj instanceof Notification) {
                manager.notify(NOTIFICATION_ID, (Notification) msg.obj);
            } else {
                manager.cancel(NOTIFICATION_ID);
            }
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }
}
