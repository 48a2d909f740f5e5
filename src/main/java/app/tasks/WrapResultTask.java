/*
 * Shared continuation that turns a finished task's SdkSessionInfo.Builder result into an
 * SdkSessionInfo. A faulted task has no result, so it throws a NullPointerException here, just as
 * a null result does.
 */
package app.tasks;

import bolts.Continuation;
import bolts.Task;

import java.util.Objects;

public final class WrapResultTask implements Continuation {
  public static final WrapResultTask INSTANCE = new WrapResultTask();

  @Override
  public final Object then(Task task) {
    // reading the field triggers the static initialisation of SdkCore
    Object holder = com.anchorfree.sdk.SdkCore.LOG;
    com.anchorfree.sdk.SdkSessionInfo.Builder value = (com.anchorfree.sdk.SdkSessionInfo.Builder) task.getResult();
    Objects.requireNonNull(value, (String)null);
    return new com.anchorfree.sdk.SdkSessionInfo(value);
  }
}
