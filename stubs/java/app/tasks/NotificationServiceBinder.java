package app.tasks;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

import bolts.TaskCompletionSource;

import logging.EventLogger;

/**
 * Replaces the VPN SDK's binding to its notification service (com.anchorfree.sdk.SdkNotificationService),
 * made by app.vpn.async.SuspendTask kind 10: aux is the context that binds, aUx the connection, and Aux the
 * bind's pending result, a Messenger to the service once it is connected (null until a bind is tried and
 * again after the service disconnects, so the next call binds anew).
 */
public class NotificationServiceBinder {

    public static final EventLogger AUZ = new EventLogger("NotificationServiceBinder");

    public final Context aux;
    public volatile TaskCompletionSource Aux;
    public Connection aUx;

    public NotificationServiceBinder(Context context) {
        this.aux = context;
    }

    /** The connection: completes Aux with a Messenger to the service, and clears it on a disconnect. */
    public class Connection implements ServiceConnection {

        public Connection(Object unused) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AUZ.debug(null, "notification service connected");
            TaskCompletionSource pending = Aux;
            if (pending != null) {
                pending.trySetResult(new Messenger(service));
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AUZ.debug(null, "notification service disconnected");
            Aux = null;
        }
    }
}
