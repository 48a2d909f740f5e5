// Stands in for an internal class of play-services-ads (not served): supplies a byte string.
package com.google.android.gms.internal.ads;

public interface ByteStringSupplier {

    ByteString getByteString();
}
