// Stands in for an internal class of play-services-ads (not served): a byte string over an array.
package com.google.android.gms.internal.ads;

public class ArrayByteString extends ByteString {

    public final byte[] bytes;

    public ArrayByteString(byte[] bytes) {
        this.bytes = bytes;
    }
}
