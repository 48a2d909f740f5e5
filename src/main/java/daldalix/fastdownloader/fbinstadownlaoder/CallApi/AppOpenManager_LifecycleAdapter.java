/*
 * Routes process lifecycle events to AppOpenManager: only ON_START reaches its onStart, and calls
 * flagged as on-any return at once. When a logger is passed, onStart runs only if the logger
 * approves the call named "onStart" with type 1.
 */
package daldalix.fastdownloader.fbinstadownlaoder.CallApi;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
  public final AppOpenManager manager;

  public AppOpenManager_LifecycleAdapter(AppOpenManager owner) {
    this.manager = owner;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger =  logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      if (!hasLogger || logger.approveCall("onStart", 1)) {
        manager.onStart();
      }
    }
  }
}
