package pb;

/** Stand-in (nothing here calls it) for a list library's segment. */
public class cOP_2 {
}
