package a6;

/** Stand-in (nothing here calls it) for a gms Tasks task. */
public interface cOP_2 {
}
