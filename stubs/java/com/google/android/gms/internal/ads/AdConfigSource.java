// Stands in for an internal class of play-services-ads (not served): ad configuration source (type only).
package com.google.android.gms.internal.ads;

public class AdConfigSource {}
