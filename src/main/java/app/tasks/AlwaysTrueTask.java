/*
 * Bolts continuation that ignores its antecedent and always yields Boolean.TRUE; INSTANCE is
 * shared.
 */
package app.tasks;

import bolts.Continuation;
import bolts.Task;

public final class AlwaysTrueTask implements Continuation {
    public static final AlwaysTrueTask INSTANCE = new AlwaysTrueTask();

    @Override
    public final Object then(Task task) {
        return Boolean.TRUE;
    }
}
