package ipaddress;

/** Stand-in (nothing here calls it) for the ipaddress library's address segment. */
public class AddressSegment {
}
