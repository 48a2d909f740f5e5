package measurement;

/** Stand-in (nothing here calls it) for a list library's measured params. */
public class MeasurementParams {
    public int position;

    public boolean needsUpdate(Integer value, boolean exact) {
        return false;
    }

    public Object withValue(Integer value, boolean exact, Object state) {
        return this;
    }

    public Object getState() {
        return null;
    }
}
