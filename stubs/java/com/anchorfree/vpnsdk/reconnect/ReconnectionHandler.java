package com.anchorfree.vpnsdk.reconnect;

/** Replaces the VPN SDK's reconnect handler type. */
public interface ReconnectionHandler {
}
