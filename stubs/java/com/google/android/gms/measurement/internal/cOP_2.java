package com.google.android.gms.measurement.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.measurement.AppDataController;
import app.measurement.BaseConfigComponent;

/** Replaces the measurement hub's network component (obfuscated cOP_2): whether the device is online. */
public final class cOP_2 extends BaseConfigComponent {
    public cOP_2(AppDataController controller) {
        super(controller);
    }

    public boolean cOP() {
        ConnectivityManager manager = (ConnectivityManager) NUT.NUT.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
