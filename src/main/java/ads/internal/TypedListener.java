package ads.internal;

public final class TypedListener implements ListenerAction {

  public final int kind;

  /**
   * The source is not stored. Only kind is kept.
   */
  public TypedListener(ListenerSource source, int kind) {
    this.kind = kind;
  }

  // Every kind only checks the listener's type.
  @Override
  public final void dispatch(Object target) {
    switch (kind) {
      case 0:
        StateListener listener = (StateListener) target;
        break;

      case 1:
        listener = (StateListener) target;
        break;

      default:
        listener = (StateListener) target;
    }
  }
}
