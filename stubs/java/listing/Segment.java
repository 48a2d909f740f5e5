package listing;

/** Stand-in (nothing here calls it) for a list library's segment. */
public class Segment {
}
