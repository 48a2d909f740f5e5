package ipgroups;

/** Stand-in (nothing here calls it) for the ipaddress library's address group. */
public interface AddressGroup {
    java.util.Iterator iterator();
}
