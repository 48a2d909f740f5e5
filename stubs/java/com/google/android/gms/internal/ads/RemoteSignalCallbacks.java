// Stands in for an internal class of play-services-ads (not served): the remote signal callbacks; keeps what it was told.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public class RemoteSignalCallbacks {

    public String signals;
    public String failure;
    public Object error;

    public void zze(String signals) throws RemoteException {
        this.signals = signals;
    }

    public void reportFailure(String message) throws RemoteException {
        this.failure = message;
    }

    public void reportError(Object error) throws RemoteException {
        this.error = error;
    }
}
