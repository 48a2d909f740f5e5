/*
 * Provides one shared continuation that ends a task chain with CancellationException when the
 * previous task was cancelled, and otherwise yields true.
 */
package app.tasks;

import logging.EventLogger;
import bolts.Continuation;
import bolts.Task;

import java.util.concurrent.CancellationException;

public final class CancellationCheck implements Continuation {
         public static final CancellationCheck INSTANCE = new CancellationCheck();
         @Override
         public final Object then(Task task) throws Exception {


             EventLogger logger = com.anchorfree.sdk.PartnerApiClient.coU;
             if (task.isCancelled()) {
                 throw new CancellationException();
             }
             // A faulted task is not cancelled, so it also passes on as true here.
             return true;
         }

 }
