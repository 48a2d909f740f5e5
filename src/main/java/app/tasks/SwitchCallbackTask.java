/*
 * One continuation class with three behaviours chosen by kind. Kind 0 unwraps errors for the
 * callback, kind 1 defers entirely to HydraCredentialsSource.AuN, and any other kind converts
 * failures through VpnConnection. In kind 0 and the default case, a non-null result is reported as
 * a state change, and an error is rethrown after notification so the next task also faults.
 */
package app.tasks;

import com.anchorfree.sdk.HydraCredentialsSource;

import java.util.Objects;

import bolts.Continuation;
import bolts.Task;

import callbacks.ServiceCallback;

import errors.VpnConnection;

import errorutil.ErrorUnwrapper;

public final class SwitchCallbackTask implements Continuation {
  public final int kind;
  public final ServiceCallback callback;

  @Override
  public final Object then(Task task) throws Exception {
    ServiceCallback callback;
    switch (kind) {
      case 0: {
        callback = this.callback;
        if (task.isFaulted()) {
          callback.onError(ErrorUnwrapper.unwrap(task.getError()));
          throw task.getError();
        }
        Object value = task.getResult();
        // A null result throws outside any handler, so in kind 0 the callback is not told about
        // it.
        Objects.requireNonNull(value, (String)null);
        callback.onStateChanged(value);
        return task.getResult();
      }
      case 1:
        return HydraCredentialsSource.AuN(this.callback, task);
      default:
        callback = this.callback;
        try {
          if (task.isFaulted()) {
            throw task.getError();
          }
          Object value = task.getResult();
          Objects.requireNonNull(value, (String)null);
          callback.onStateChanged(value);
        } catch (Throwable error) {
          callback.onError(VpnConnection.cast(error));
          throw error;
        }
    }
    return task.getResult();
  }

  public SwitchCallbackTask(ServiceCallback callback, int kind) {
    this.kind = kind;
    if (kind != 1) {
      this.callback = callback;
      return;
    }

    this.callback = callback;
  }
}
