// Stands in for an internal class of play-services-ads (not served): the info of an ad response.
package com.google.android.gms.internal.ads;

public class AdResponseInfo {

    public String adUnitId;
    public int errorCode;
    public long elapsedRealtimeMs;
}
