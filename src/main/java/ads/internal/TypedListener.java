/*
 * Listener action whose dispatch, for kind 0, 1 or any other, only casts its target to Sentinel,
 * so a target of another type throws ClassCastException.
 */
package ads.internal;

public final class TypedListener implements ListenerAction {

  public final int kind;

  /**
   * The source argument is not kept; only kind is stored.
   */
  public TypedListener(Sentinel source, int kind) {
    this.kind = kind;
  }

  // Every kind only checks the listener's type.
  @Override
  public final void dispatch(Object target) {
    switch (kind) {
      case 0:
        Sentinel listener = (Sentinel) target;
        break;

      case 1:
        listener = (Sentinel) target;
        break;

      default:
        listener = (Sentinel) target;
    }
  }
}
