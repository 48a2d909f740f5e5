package app.tasks;

import java.util.Objects;

public final class WrapResultTask implements k.CoY_2 {
  /**
   * Stateless, so one shared instance serves every caller.
   */
  public static final WrapResultTask INSTANCE = new WrapResultTask();

  @Override
  public final Object aux(k.COR_2 task) {
    // reading the field triggers the static initialisation of comL_2
    Object holder = com.anchorfree.sdk.comL_2.AUF;
    com.anchorfree.sdk.cOB1_2.aux_2 value = (com.anchorfree.sdk.cOB1_2.aux_2) task.cOP();
    // A null result throws NullPointerException rather than being wrapped.
    Objects.requireNonNull(value, (String)null);
    return new com.anchorfree.sdk.cOB1_2(value);
  }
}
