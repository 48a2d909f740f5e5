// Replaces com.google.android.gms.internal.ads.q5_2 of play-services-ads (not served): an AdResultWrapper target (type only).
package com.google.android.gms.internal.ads;

public class q5_2 {}
