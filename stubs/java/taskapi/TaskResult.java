package taskapi;

/** Stand-in (nothing here calls it) for the Play services Tasks task. */
public interface TaskResult {
    boolean isSuccessful();

    Object getResult();

    Exception getException();
}
