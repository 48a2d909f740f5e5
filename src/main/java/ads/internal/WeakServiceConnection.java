/*
 * A service connection that holds its owner only through a weak reference, so it does not keep the
 * owner reachable. On disconnect it clears the owner's session and client, unless the owner has
 * already been collected.
 */
package ads.internal;

import android.content.ComponentName;

import java.lang.ref.WeakReference;

import connection.BaseServiceConnection;

public final class WeakServiceConnection extends BaseServiceConnection {
    public final WeakReference<com.google.android.gms.internal.ads.ServiceConnectionOwner> reference;

    public WeakServiceConnection(com.google.android.gms.internal.ads.ServiceConnectionOwner owner, byte[] extra) {
        reference = new WeakReference<>(owner);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        com.google.android.gms.internal.ads.ServiceConnectionOwner owner = reference.get();
        if (owner != null) {
            owner.session = null;
            owner.client = null;
        }
    }
}
