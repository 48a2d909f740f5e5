package com.anchorfree.vpnsdk.vpnservice;

/** Replaces the VPN SDK's transport manager: the callbacks subscribed to transport events. */
public class TransportManager {
    public final java.util.List<Object> callbacks = new java.util.concurrent.CopyOnWriteArrayList<>();

    public void subscribe(Object callback) {
        callbacks.add(callback);
    }
}
