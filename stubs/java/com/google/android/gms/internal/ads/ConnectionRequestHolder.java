// Stands in for an internal class of play-services-ads (not served): holder of a connection request.
package com.google.android.gms.internal.ads;

import ads.internal.ConnectionRequest;

public class ConnectionRequestHolder {

    public final ConnectionRequest request;

    public ConnectionRequestHolder(ConnectionRequest request) {
        this.request = request;
    }
}
