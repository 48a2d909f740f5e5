// Replaces com.google.android.gms.internal.ads.pl_2 of play-services-ads (not served): a proto source (type only).
package com.google.android.gms.internal.ads;

public class pl_2 {}
