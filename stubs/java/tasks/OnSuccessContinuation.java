package tasks;

import bolts.CancellationToken;
import bolts.Continuation;
import bolts.Task;

/**
 * Replaces the step of bolts' Task.onSuccessTask (bolts keeps it inside Task): a faulted or cancelled task,
 * or a requested cancellation, passes on as such; otherwise continuation runs on the task.
 */
public class OnSuccessContinuation implements Continuation<Object, Task<Object>> {
    public final Task task;
    public final CancellationToken cancellationToken;
    public final Continuation continuation;

    public OnSuccessContinuation(Task task, CancellationToken cancellationToken, Continuation continuation) {
        this.task = task;
        this.cancellationToken = cancellationToken;
        this.continuation = continuation;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Task<Object> then(Task<Object> previous) throws Exception {
        if (cancellationToken != null && cancellationToken.isCancellationRequested()) {
            return Task.cancelled();
        }
        if (previous.isFaulted()) {
            return Task.forError(previous.getError());
        }
        if (previous.isCancelled()) {
            return Task.cancelled();
        }
        // Bolts passes this through continueWithTask; here the continuation runs directly, and a
        // null return still gives a null result.
        Task<Object> next = (Task<Object>) continuation.then(previous);
        return next == null ? Task.forResult(null) : next;
    }
}
