// Stands in for an internal class of play-services-ads (not served): a byte string.
package com.google.android.gms.internal.ads;

public abstract class ByteString {}
