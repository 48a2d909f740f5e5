package encoders;

/** Stand-in (nothing here calls it) for Firebase encoders' object encoder. */
public interface ObjectEncoder {
}
