/*
 * Holds a shared background executor backed by a cached thread pool, which reuses idle threads and
 * makes new ones on demand.
 */
package ads.internal;

import java.util.concurrent.Executors;

/**
 * The executors ad tasks run on.
 */
public final class AdExecutors {

    private AdExecutors() {}

    public static final TaskExecutor background = Executors.newCachedThreadPool()::execute;
}
