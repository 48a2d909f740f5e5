/*
 * Wraps four blocking reads as a Callable chosen by taskType. They fetch credentials for the
 * device's carrier id from the client's carrier repository, load through
 * HydraCredentialsSource.Aux from a file, return a holder's session field, or load saved start
 * params.
 */
package app.vpn.async;

import com.anchorfree.sdk.HydraCredentialsSource;

import app.service.StartParamsStore;

import session.VpnHolder;

import java.io.File;
import java.util.concurrent.Callable;

public final class SourceCallable implements Callable {
   public final int taskType;
   public final Object input;

   @Override
   public final Object call() {
      Object result;
      switch(this.taskType) {
      case 0:
         ApiClient client = (ApiClient)this.input;
         result = client.carrierRepository.fetchCredentials(client.deviceInfo.getCarrierId());
         break;
      case 1:
         result = HydraCredentialsSource.Aux((File)this.input);
         break;
      case 2:
         result = ((VpnHolder)this.input).session;
         break;
      // taskType 3, set only by the StartParamsStore constructor, reaches this default branch.
      default:
         result = ((StartParamsStore)this.input).loadStartParams();
      }

      return result;
   }

   public SourceCallable(ApiClient client) {
      this.taskType = 0;
      this.input = client;
   }

   public SourceCallable(File file) {
      this.taskType = 1;
      this.input = file;
   }

   public SourceCallable(VpnHolder holder) {
      this.taskType = 2;
      this.input = holder;
   }

   public SourceCallable(StartParamsStore store) {
      this.taskType = 3;
      this.input = store;
   }
}
