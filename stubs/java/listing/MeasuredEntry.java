package listing;

/** Stand-in (nothing here calls it) for a list library's measured entry. */
public class MeasuredEntry {
    public int Com5;

    public boolean r(Integer value, boolean exact) {
        return false;
    }

    public Object v(Integer value, boolean exact, Object state) {
        return this;
    }

    public Object x() {
        return null;
    }
}
