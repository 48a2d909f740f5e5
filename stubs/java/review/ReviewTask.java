package review;

/** Stand-in (nothing here calls it) for the Play in-app review task. */
public interface ReviewTask {
}
