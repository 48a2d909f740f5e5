package ipsegments;

/** Stand-in (nothing here calls it) for the ipaddress library's segment provider. */
public final class AddressSegments {
    public interface Provider {
        ipaddress.AddressSegment fetch(int value, int upper);
    }
}
