/*
 * A shared Bolts continuation that registers a new SdkListener with the SDK core's event listeners
 * once the preceding task finishes, whatever that task's outcome.
 */
package app.tasks;

import bolts.Continuation;
import bolts.Task;

public final class RegisterListenerTask implements Continuation {
  public static final RegisterListenerTask INSTANCE = new RegisterListenerTask();

  @Override
  public final Object then(Task task) {
    com.anchorfree.sdk.SdkCore.getInstance().eventListeners.aux(new SdkListener());
    return null;
  }
}
