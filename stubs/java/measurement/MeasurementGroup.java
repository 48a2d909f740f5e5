package measurement;

/** Stand-in (nothing here calls it) for a list library's group of measured params. */
public class MeasurementGroup {
    public static final int PARAM_COUNT = 0;

    public Object[] getParams() {
        return new Object[0];
    }
}
