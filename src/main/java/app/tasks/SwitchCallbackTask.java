package app.tasks;

import com.anchorfree.sdk.HydraCredentialsSource;

import java.util.Objects;

import callbacks.OperationCallback;
import common.ExceptionMapper;
import vpn.VpnConnection;

public final class SwitchCallbackTask implements k.CoY_2 {
  /**
   * 0 reports a failure then rethrows it, 1 delegates, any other value also reports exceptions
   * thrown by onSuccess.
   */
  public final int kind;
  public final OperationCallback callback;

  @Override
  public final Object aux(k.COR_2 task) throws Exception {
    OperationCallback callback;
    switch (kind) {
      case 0: {
        callback = this.callback;
        if (task.CoB()) {
          callback.onFailure(ExceptionMapper.map(task.CoY()));
          // Rethrown so the resulting task stays failed after the callback is told.
          throw task.CoY();
        }
        Object value = task.cOP();
        // A null result throws here; in this branch the callback is not told.
        Objects.requireNonNull(value, (String)null);
        callback.onSuccess(value);
        return task.cOP();
      }
      case 1:
        return HydraCredentialsSource.AuN(this.callback, task);
      default:
        callback = this.callback;
        try {
          if (task.CoB()) {
            throw task.CoY();
          }
          Object value = task.cOP();
          Objects.requireNonNull(value, (String)null);
          callback.onSuccess(value);
        } catch (Throwable error) {
          callback.onFailure(VpnConnection.cast(error));
          throw error;
        }
    }
    return task.cOP();
  }

  public SwitchCallbackTask(OperationCallback callback, int kind) {
    this.kind = kind;
    // Both branches store the same callback; kind only changes aux.
    if (kind != 1) {
      this.callback = callback;
      return;
    }

    this.callback = callback;
  }
}
