package a6;

/** Stand-in (nothing here calls it) for a gms Tasks continuation. */
public interface aux_2 {
    Object AUK(cOP_2 task);
}
