// Stands in for an internal class of play-services-ads (not served): an impression object (type only).
package com.google.android.gms.internal.ads;

public class ImpressionObject {}
