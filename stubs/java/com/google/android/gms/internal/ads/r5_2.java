// Replaces com.google.android.gms.internal.ads.r5_2 of play-services-ads (not served): the owner of a service connection.
package com.google.android.gms.internal.ads;

public class r5_2 {

    public Object Aux;
    public Object aux;
}
