package com.anchorfree.sdk.exceptions;

/**
 * Replaces the VPN SDK's error for a transport with no usable credentials (meldetor.TransportConnectStep), or
 * a server that a validator refused (com.anchorfree.sdk.MeasurementParams).
 */
public class InvalidTransportException extends errors.VpnConnection {
    public InvalidTransportException() {
        super("Invalid transport");
    }

    public InvalidTransportException(String message) {
        super(message);
    }
}
