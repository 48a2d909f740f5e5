package app.tasks;

import async.Continuation;
import async.Task;

public final class AlwaysTrueTask implements Continuation {
    public static final AlwaysTrueTask INSTANCE = new AlwaysTrueTask();

    @Override
    public final Object resume(Task task) {
        return Boolean.TRUE;
    }
}
