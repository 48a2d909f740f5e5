package com.anchorfree.vpnsdk.vpnservice;

/** Replaces the VPN SDK's VpnService (a stand-in: no tunnel is opened). pRN looks up the services bound to it; PrN holds whether it goes to the foreground and with which notification. */
public class AFVpnService extends android.net.VpnService {
    public static final java.util.concurrent.Executor coI2 = bolts.Task.BACKGROUND_EXECUTOR;
    public final COX_2 pRN = new COX_2();
    public final Foreground PrN = new Foreground();
    public final logging.EventLogger NUT = new logging.EventLogger("AFVpnService");
    public notification.NotificationHelper nUH = new notification.NotificationHelper(this);
    public boolean foreground;

    @Override
    public void onCreate() {
        super.onCreate();
        com.anchorfree.pingtool.PingService.service = this;
    }

    @Override
    public void onDestroy() {
        com.anchorfree.pingtool.PingService.service = null;
        super.onDestroy();
    }

    /** Marks the service as in the foreground. */
    public void AUZ() {
        foreground = true;
    }

    /** Whether the service goes to the foreground (CoY) and its notification (AUF). */
    public static class Foreground {
        public boolean CoY = true;
        public config.NotificationConfig AUF;
    }
}
