package pb;

/** Stand-in (nothing here calls it) for a list library's entry. */
public class NUL_2 {
    public int cOm6;
}
