/*
 * Immutable pair of a transport and its credentials; TransportConnectStep treats a null result or
 * a null credentials field as an invalid transport.
 */
package meldetor;

import app.tasks.TransportInfo;

import com.anchorfree.vpnsdk.vpnservice.credentials.Credentials;

/**
 * Holds a transport and its credentials.
 */
public class TransportCredentials {
    public final TransportInfo transport;
    public final Credentials credentials;

    public TransportCredentials(TransportInfo transport, Credentials credentials) {
        this.transport = transport;
        this.credentials = credentials;
    }
}
