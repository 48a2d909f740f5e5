package ads.internal;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * The result of an asynchronous step: a future that runs listeners once it completes.
 */
public interface AsyncResult<V> extends ListenableFuture<V> {}
