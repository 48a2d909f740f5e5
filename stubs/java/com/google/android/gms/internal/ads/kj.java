// Replaces com.google.android.gms.internal.ads.kj of play-services-ads (not served): the info of an ad response.
package com.google.android.gms.internal.ads;

public class kj {

    public String Aux;
    public int auX;
    public long AuN;
}
