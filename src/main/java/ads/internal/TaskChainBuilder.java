/*
 * Base for chains of steps over AsyncResult values; each step it creates gets this builder and so
 * shares its executor, scheduler and listener. wrapFutures and wrapFuture bind a value to the
 * tasks a step waits on.
 */
package ads.internal;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Builds chained steps over asynchronous results.
 */
public abstract class TaskChainBuilder<E> {
	public final TaskExecutor executor;
	public final ScheduledExecutorService scheduler;
	public final TaskListener<E> listener;
	/**
	 * A shared, already completed result holding null.
	 */
	public static final AsyncResult<?> EMPTY_FUTURE = com.google.android.gms.internal.ads.AsyncResults.immediate(null);

	public TaskChainBuilder(TaskExecutor executor, ScheduledExecutorService scheduler, TaskListener<E> listener) {
		this.executor = executor;
		this.scheduler = scheduler;
		this.listener = listener;
	}

	public final com.google.android.gms.internal.ads.FuturesStep wrapFutures(Object value, AsyncResult... tasks) {
		// Arrays.asList gives a fixed-size list backed by the tasks array, so later writes to that
		// array show through.
		List sequencedTasks = Arrays.asList(tasks);
		return new com.google.android.gms.internal.ads.FuturesStep(
				this,
				value,
				sequencedTasks
		);
	}

	public final <I> ChainedTask wrapFuture(E value, AsyncResult<I> task) {
		List sequencedTasks = Collections.singletonList(task);
		// The single task is passed both directly and as the only element of the task list.
		return new ChainedTask(
				this,
				value,
				task,
				sequencedTasks,
				task
		);
	}
}
