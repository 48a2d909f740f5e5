// Stands in for an internal class of play-services-ads (not served): a parcelled record of three ints.
package com.google.android.gms.internal.ads;

public class ThreeIntRecord {

    public final int first;
    public final int second;
    public final int third;

    public ThreeIntRecord(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
