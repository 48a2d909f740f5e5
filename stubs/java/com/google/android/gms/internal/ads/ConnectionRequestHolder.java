// Stands in for an internal class of play-services-ads (not served): holder of a connection request.
package com.google.android.gms.internal.ads;

public class ConnectionRequestHolder {

    public final Object request;

    public ConnectionRequestHolder(Object request) {
        this.request = request;
    }
}
