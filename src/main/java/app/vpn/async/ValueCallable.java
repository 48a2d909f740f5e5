package app.vpn.async;

import android.text.TextUtils;

import com.anchorfree.sdk.AccessTokenStorage;

import java.util.concurrent.Callable;

public final class ValueCallable implements Callable {
   public final int mode;
   public final AuthStorage source;

   public ValueCallable(AuthStorage getToken, int use) {
      mode = use;
      source = getToken;
   }

   // mode 0 reports whether a value is present, any other mode returns the value
   @Override
   public Object call() {
      switch(mode) {
      case 0:
         // Null and an empty string both count as absent, since TextUtils.isEmpty treats them
         // alike.
         return !TextUtils.isEmpty(((AccessTokenStorage)this.source).aux());
      default:
         return ((AccessTokenStorage)this.source).aux();
      }
   }
}
