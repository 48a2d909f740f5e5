package f4;

/** Stand-in (nothing here calls it) for the datatransport transport context. */
public class cOP_2 {
}
