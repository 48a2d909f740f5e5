// Stands in for an internal class of play-services-ads (not served): the remote reward item.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public class RemoteRewardItem {

    private final int amount;
    private final String type;

    public RemoteRewardItem(int amount, String type) {
        this.amount = amount;
        this.type = type;
    }

    public int zzf() throws RemoteException {
        return amount;
    }

    public String zze() throws RemoteException {
        return type;
    }
}
