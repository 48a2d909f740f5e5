// Stands in for an internal class of play-services-ads (not served): an ad request as its click URLs see it.
package com.google.android.gms.internal.ads;

public class AdRequestInfo {

    public Object extra;
}
