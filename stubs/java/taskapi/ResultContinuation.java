package taskapi;

/** Stand-in (nothing here calls it) for the Play services Tasks continuation. */
public interface ResultContinuation {
    Object handleResult(TaskResult task);
}
