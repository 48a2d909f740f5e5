package ipsections;

/** Stand-in (nothing here calls it) for the ipaddress library's address section. */
public interface AddressSection {
    int DEFAULT_SIZE = 0;

    java.util.Iterator iterator();
}
