package xb;

/** Stand-in (nothing here calls it) for a list library's group of measured entries. */
public class nUH_2 {
    public Object[] lpt5() {
        return new Object[0];
    }
}
