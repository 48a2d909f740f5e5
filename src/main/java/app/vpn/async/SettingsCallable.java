/*
 * Runs one of six small blocking jobs picked by taskType, which each constructor sets together
 * with the single input object that call() casts for that job. The jobs read cached credentials or
 * call the cache's AUZ(), run an API client's pending callback under a lock, add remote-config
 * keys to a storage editor, read values from the VPN service or its binder, and fetch a VpnConfig
 * from a content provider. Jobs that act only through side effects return null.
 */
package app.vpn.async;

import android.net.Uri;
import android.os.Bundle;

import com.anchorfree.sdk.ConnectionStateStore;
import com.anchorfree.sdk.PrefsStorage;
import com.anchorfree.sdk.RemoteConfigRepository;
import com.anchorfree.sdk.KeyValueStorage;
import com.anchorfree.vpnsdk.vpnservice.AFVpnService;
import com.anchorfree.vpnsdk.vpnservice.config.VpnConfigProvider;

import app.config.vpn.VpnConfig;

import response.ConnectResult;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class SettingsCallable implements Callable {
   public final int taskType;
   public final Object input;

   @Override
   public final Object call() {
      int type = this.taskType;
      ConnectResult credentials = null;
      switch(type) {
      case 0:
         com.anchorfree.sdk.CredentialsCache store = (com.anchorfree.sdk.CredentialsCache)(CredentialsStore)this.input;
         // Unlike ConfigTask's job 0, only store.Aux() decides here, and no request key, protocol
         // or version is checked.
         if(store.Aux()) {
            credentials = store.aUx();
         } else {
            store.AUZ();
         }

         return credentials;
      case 1:
         com.anchorfree.sdk.PartnerApiClient sdkClient = (com.anchorfree.sdk.PartnerApiClient)this.input;
         // The lock on sdkClient.AuN is held while the callback runs, so reading the callback
         // field and calling it form one step for any other code that locks the same object. A
         // null callback is skipped.
         synchronized(sdkClient.AuN) {
            Runnable callback = ((ApiClient)sdkClient.AuN).callback;
            if(callback != null) {
               callback.run();
            }

            return null;
         }
      case 2:
         RemoteConfigRepository repository = (RemoteConfigRepository)this.input;
         ConnectionStateStore configStore = repository.aUx;
         String name = repository.Aux;
         KeyValueStorage.Editor editor = configStore.aux.edit();
         // Both keys are built by configStore.aux from the repository name and a fixed prefix.
         // They are added to the editor's aUx collection and written with a single apply().
         String configKey = configStore.aux(name, "pref:config:remote");
         PrefsStorage.PrefsEditor configEditor = (PrefsStorage.PrefsEditor)editor;
         configEditor.aUx.add(configKey);
         String timeKey = configStore.aux(name, "pref:config:remote:time:");
         configEditor.aUx.add(timeKey);
         configEditor.apply();
         return null;
      case 3:
         return ((AFVpnService)this.input).AUK();
      case 4:
         return ((com.anchorfree.vpnsdk.vpnservice.VpnServiceBinder)this.input).nuY.PRn.aux;
      default:
         com.anchorfree.vpnsdk.vpnservice.config.VpnConfigSource configSource = (com.anchorfree.vpnsdk.vpnservice.config.VpnConfigSource)this.input;
         Uri uri = VpnConfigProvider.aux(configSource.aux);
         // The provider is queried through ContentResolver.call with the method get_vpn_config and
         // no argument or extras, and the next line throws NullPointerException if the reply is
         // null.
         Bundle bundle = configSource.aux.getContentResolver().call(uri, "get_vpn_config", (String)null, (Bundle)null);
         Objects.requireNonNull(bundle, (String)null);
         // The class loader has to be set before getParcelable, or the Bundle may fail to
         // unmarshal the app's VpnConfig class from the parcelled reply.
         bundle.setClassLoader(com.anchorfree.vpnsdk.vpnservice.config.VpnConfigSource.class.getClassLoader());
         return (VpnConfig)bundle.getParcelable("vpn_config");
      }
   }

   /**
    * The constructors map to taskType 0 to 5 in declaration order, and 5 is handled by the default
    * branch.
    */
   public SettingsCallable(CredentialsStore store) {
      this.taskType = 0;
      this.input = store;
   }

   public SettingsCallable(com.anchorfree.sdk.PartnerApiClient sdkClient) {
      this.taskType = 1;
      this.input = sdkClient;
   }

   public SettingsCallable(RemoteConfigRepository repository) {
      this.taskType = 2;
      this.input = repository;
   }

   public SettingsCallable(AFVpnService service) {
      this.taskType = 3;
      this.input = service;
   }

   public SettingsCallable(com.anchorfree.vpnsdk.vpnservice.VpnServiceBinder serviceHolder) {
      this.taskType = 4;
      this.input = serviceHolder;
   }

   public SettingsCallable(com.anchorfree.vpnsdk.vpnservice.config.VpnConfigSource configSource) {
      this.taskType = 5;
      this.input = configSource;
   }
}
