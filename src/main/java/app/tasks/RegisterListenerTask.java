package app.tasks;

public final class RegisterListenerTask implements k.CoY_2 {
  public static final RegisterListenerTask INSTANCE = new RegisterListenerTask();

  @Override
  public final Object aux(k.COR_2 task) {
    // Registers a new SdkListener on every run, so running twice registers two.
    com.anchorfree.sdk.comL_2.aUx().auX.aux(new SdkListener());
    return null;
  }
}
