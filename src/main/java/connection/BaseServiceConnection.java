/*
 * Gives onServiceConnected an empty body, so subclasses need only implement onServiceDisconnected;
 * the binder is not kept.
 */
package connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * A service connection that needs nothing from the binder it is handed; subclasses act on
 * disconnection.
 */
public abstract class BaseServiceConnection implements ServiceConnection {

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder binder) {
    }
}
