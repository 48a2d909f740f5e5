package ipsections;

/** Stand-in (nothing here calls it) for the ipaddress library's segment creator. */
public final class AddressNetwork {
    public interface SegmentCreator {
        ipaddress.AddressSegment createSegment(int value, int upper, Integer prefix);
    }
}
