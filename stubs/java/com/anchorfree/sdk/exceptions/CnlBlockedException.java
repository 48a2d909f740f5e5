package com.anchorfree.sdk.exceptions;

/** Replaces the VPN SDK's error for a start blocked by the carrier's CNL list. */
public class CnlBlockedException extends errors.VpnConnection {
    public CnlBlockedException(String message) {
        super(message);
    }
}
