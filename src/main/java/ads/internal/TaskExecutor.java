package ads.internal;

import java.util.concurrent.Executor;

/**
 * Executor that runs the steps of ad tasks.
 */
public interface TaskExecutor extends Executor {}
