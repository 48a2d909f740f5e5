package com.facebook.ads;

import android.content.Context;

/** Stand-in for Audience Network's SDK start: nothing to start here. */
public class AudienceNetworkAds {
    public static boolean initialized;

    public static void initialize(Context context) {
        // Only sets a flag.
        initialized = true;
    }
}
