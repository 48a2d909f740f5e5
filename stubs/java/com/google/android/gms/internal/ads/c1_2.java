// Replaces com.google.android.gms.internal.ads.c1_2 of play-services-ads (not served): an AdResultWrapper target (type only).
package com.google.android.gms.internal.ads;

public class c1_2 {}
