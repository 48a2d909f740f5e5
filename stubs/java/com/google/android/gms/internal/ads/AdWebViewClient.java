// Stands in for an internal class of play-services-ads (not served): an ad web view client and what its clicks need.
package com.google.android.gms.internal.ads;

import ads.internal.AdResponse;
import ads.internal.UrlBuilder;
import ads.internal.UrlPinger;

public class AdWebViewClient {

    public UrlPinger urlPinger;
    public UrlBuilder urlBuilder;
    public AdResponse response;
    public AdRequestInfo request;
    public Object view;
}
