// Stands in for an internal class of play-services-ads (not served): an ad request's settings.
package com.google.android.gms.internal.ads;

public class AdRequestSettings {

    public String primaryId;
    public String secondaryId;
}
