/*
 * Reacts to incoming events. A state event whose payload error is a CnlBlockedException records
 * the current wall-clock time in the config store, and a trigger event calls aux on the state
 * source. The two checks are independent, so each event is tested against both.
 */
package app.tasks;

import com.anchorfree.sdk.exceptions.CnlBlockedException;

import events.TriggerEvent;

public final class CnlBlockedErrorHandler implements Listener {
  public final com.anchorfree.sdk.CnlStateSource target;
  public final com.anchorfree.sdk.ConfigStore store;

  @Override
  public final void onReceive(Object event) {
    com.anchorfree.sdk.CnlStateSource target = this.target;
    com.anchorfree.sdk.ConfigStore store = this.store;
    // Fails fast with a NullPointerException when the source is null, before either branch runs.
    target.getClass();
    if((event instanceof StateParcelable) && ((StateParcelable) event).payload.error instanceof CnlBlockedException) {
      store.setCnlBlockedTime(System.currentTimeMillis());
    }

    if(event instanceof TriggerEvent) {
      target.aux();
    }
  }

  public CnlBlockedErrorHandler(com.anchorfree.sdk.CnlStateSource target, com.anchorfree.sdk.ConfigStore store) {
    this.target = target;
    this.store = store;
  }
}
