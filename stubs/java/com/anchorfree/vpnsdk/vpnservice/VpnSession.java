package com.anchorfree.vpnsdk.vpnservice;

import com.anchorfree.sdk.comL_2;

import logging.EventLogger;

import transport.Transport;
import transport.TransportListener;

/**
 * Replaces the VPN SDK's VPN service session: the running transport, its listener and the connection
 * status. Its state changes go to the SDK core, which tells the listeners.
 */
public class VpnSession {

    public final EventLogger logger = new EventLogger("VpnSession");
    public final Status connectionStatus = new Status();
    public final TransportManager transportManager = new TransportManager();
    public Object transportCallback;
    public Transport transport;
    public TransportListener transportListener;

    public void setState(cOC_2 state, boolean force) {
        comL_2 sdk = comL_2.aUx();
        if (force || sdk.state() != state) {
            sdk.setState(state);
        }
    }

    /** The server the session is connected to. */
    public static class Status {
        public vpn.control.ConnectionInfo connectionInfo;
    }
}
