package ipaddress;

/** Stand-in (nothing here calls it) for the ipaddress library's iterator helpers. */
public final class AddressIterators {
    private AddressIterators() {
    }

    /** Makes an iterator over a section. */
    public interface Source {
        Object sectionIterator(Object section, int index);
    }
}
