// Replaces com.google.android.gms.internal.ads.wi of play-services-ads (not served): the signal entries of an ad request.
package com.google.android.gms.internal.ads;

import java.util.List;

public class wi {

    public List<String> aux;
}
