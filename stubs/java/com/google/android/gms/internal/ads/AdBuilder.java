// Stands in for an internal class of play-services-ads (not served): an AdResultWrapper target (type only).
package com.google.android.gms.internal.ads;

public class AdBuilder {}
