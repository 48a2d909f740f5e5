/*
 * Service connection for the referrer service that only logs connects and disconnects through its
 * reporter's hub logger.
 */
package app.measurement;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/** The connection to the Play Store's referrer service for one app. */
public final class InstallReferrerConnection implements ServiceConnection {
    private final EventBatch reporter;
    private final String packageName;

    public InstallReferrerConnection(EventBatch reporter, String packageName) {
        this.reporter = reporter;
        this.packageName = packageName;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Logs the package name the connection was made for.
        reporter.owner.getLogger().verbose.log("Install Referrer Service connected", packageName);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Logs without the package name, unlike the connect message.
        reporter.owner.getLogger().verbose.log("Install Referrer Service disconnected");
    }
}
