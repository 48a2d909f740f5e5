// Replaces com.google.android.gms.internal.ads.a_2 of play-services-ads (not served): an AdResultWrapper target (type only).
package com.google.android.gms.internal.ads;

public class a_2 {}
