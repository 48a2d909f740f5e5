/*
 * Bundles one of four deferred actions into a Callable, and the constructor used picks the action:
 * handing a connection to its handler, saving a notification config into the config store, sending
 * a parcelable to a dispatcher's listeners, or protecting a descriptor through the service binder.
 * Each constructor sets kind, target and payload together, and call() casts target and payload
 * back to the types that kind implies.
 */
package app.tasks;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.util.Base64;

import errors.VpnConnection;
import app.events.EventDispatcher;
import app.vpn.ConnectionHandler;
import app.vpn.VpnListener;

import com.anchorfree.sdk.ConfigStore;
import com.anchorfree.sdk.NotificationConfig;
import com.anchorfree.vpnsdk.vpnservice.VpnServiceBinder;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class DeferredTask implements Callable {

    // selects which of the four constructor forms is in use
    public final int kind;
    public final Object target;
    public final Object payload;

    public DeferredTask(EventDispatcher dispatcher, Parcelable parcelable) {
        this.kind = 2;
        this.target = dispatcher;
        this.payload = parcelable;
    }

    public DeferredTask(ConfigStore config, NotificationConfig notificationConfig) {
        this.kind = 1;
        this.target = config;
        this.payload = notificationConfig;
    }

    public DeferredTask(VpnServiceBinder service, ParcelFileDescriptor parcelFileDescriptor) {
        this.kind = 3;
        this.target = service;
        this.payload = parcelFileDescriptor;
    }

    public DeferredTask(ConnectionHandler handler, VpnConnection connection) {
        this.kind = 0;
        this.target = handler;
        this.payload = connection;
    }

    @Override
    public final Object call() throws IOException {
        // Kind 3 matches no case and falls through to the descriptor branch after the switch.
        switch (this.kind) {
            case 0: {
                ((ConnectionHandler)this.target).handle((VpnConnection)this.payload);
                return null;
            }
            case 1: {
                ConfigStore config = (ConfigStore)this.target;
                NotificationConfig notificationConfig = (NotificationConfig)this.payload;
                Objects.requireNonNull(config);
                Parcel parcel = Parcel.obtain();
                parcel.writeParcelable(notificationConfig, 0);
                // The stored string is the Base64 text of these marshalled parcel bytes.
                byte[] byArray = parcel.marshall();
                com.anchorfree.sdk.KeyValueStorage.Editor editor = config.storage.edit();
                String str = new String(Base64.encode(byArray, 0));
                // This cast assumes the storage editor is a PrefsEditor; any other editor type
                // throws ClassCastException.
                com.anchorfree.sdk.PrefsStorage.PrefsEditor prefsEditor = (com.anchorfree.sdk.PrefsStorage.PrefsEditor)editor;
                prefsEditor.putString("sdk:config:extra:notification", str);
                prefsEditor.apply();
                // The parcel is recycled only after its bytes are copied out, and listeners are
                // notified only after apply() is called.
                parcel.recycle();
                config.notifyListeners();
                return null;
            }
            case 2: {
                EventDispatcher dispatcher = (EventDispatcher)this.target;
                Parcelable parcelable = (Parcelable)this.payload;
                // Listeners are called in list order on the calling thread; an exception from one
                // stops delivery to the rest.
                for (VpnListener listener : dispatcher.listeners) {
                    listener.onEvent(parcelable);
                }
                return null;
            }
        }
        VpnServiceBinder service = (VpnServiceBinder)this.target;
        ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor)this.payload;
        boolean protect = service.nuY.protect(parcelFileDescriptor.getFd());
        // The descriptor is closed after protect returns, whatever its result; close can throw
        // IOException, which is why call() declares it.
        parcelFileDescriptor.close();
        return protect;
    }
}
