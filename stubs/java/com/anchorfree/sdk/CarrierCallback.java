package com.anchorfree.sdk;

import app.tasks.Listener;

import com.anchorfree.partner.api.ClientInfo;

/**
 * Replaces the VPN SDK's carrier callback: once its step ran, listener is told the carrier id of the client
 * (app.tasks.ContinuationTask kind 1 hands it over as an app.tasks.ParcelableString).
 */
public class CarrierCallback {
    public final Listener listener;
    public final ClientInfo carrier;

    public CarrierCallback(Listener listener, ClientInfo carrier) {
        this.listener = listener;
        this.carrier = carrier;
    }
}
