// Stands in for an internal class of play-services-ads (not served): the module holding an ad request.
package com.google.android.gms.internal.ads;

public class AdRequestModule {

    public AdRequestSettings request;
}
