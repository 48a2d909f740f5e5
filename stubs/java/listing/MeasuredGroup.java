package listing;

/** Stand-in (nothing here calls it) for a list library's group of measured entries. */
public class MeasuredGroup {
    public Object[] lpt5() {
        return new Object[0];
    }
}
