package com.google.android.gms.measurement.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.measurement.AppDataController;
import app.measurement.BaseConfigComponent;

/** Replaces the measurement hub's network component: whether the device is online. */
public final class NetworkState extends BaseConfigComponent {
    public NetworkState(AppDataController controller) {
        super(controller);
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) hub.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
