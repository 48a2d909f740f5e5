// Stands in for an internal class of play-services-ads (not served): the owner of a service connection.
package com.google.android.gms.internal.ads;

public class ServiceConnectionOwner {

    public Object session;
    public Object client;
}
