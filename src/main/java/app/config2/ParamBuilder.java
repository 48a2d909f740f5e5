/*
 * Typed setters for Param; each goes through write(), so a built param is copied first.
 */
package app.config2;

/** Builder of Param; a value set clears the other kinds. */
public final class ParamBuilder extends ParamBase {
    public ParamBuilder setName(String name) { write().set(1, name); return this; }
    public ParamBuilder setStringValue(String value) { return setValue(2, value); }
    public ParamBuilder setLongValue(long value) { return setValue(3, value); }
    public ParamBuilder setValue(Long value) { return setValue(3, value); }
    public ParamBuilder setDoubleValue(double value) { return setValue(4, value); }

    /**
     * Clears fields 2 to 4 before setting one, so a param holds at most one value kind. The name
     * stays as it is.
     */
    private ParamBuilder setValue(int number, Object value) {
        Param param = write();
        param.clear(2);
        param.clear(3);
        param.clear(4);
        param.set(number, value);
        return this;
    }
}
