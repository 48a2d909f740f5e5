/*
 * Runs one of three blocking jobs chosen by taskType, which each constructor sets together with
 * the input and argument objects that call() casts to fixed types for that job. Job 0 returns
 * cached connection credentials from the client's credentials cache when the stored request key,
 * protocol and version still match; otherwise it calls the cache's AUZ() and returns null. Job 1
 * adds two key names derived from the argument to the SDK storage editor's aUx collection, applies
 * the edit and notifies listeners. Job 2 hands a connection value to every registered observer.
 */
package app.vpn.async;

import android.text.TextUtils;

import app.model.CredentialRequest;
import app.model.VpnProtocol;

import callbacks.ConfigObserver;

import com.anchorfree.sdk.ConfigStore;
import com.anchorfree.sdk.PrefsStorage;
import com.anchorfree.sdk.KeyValueStorage;

import errors.VpnConnection;
import observers.ConfigObservers;
import response.ConnectResult;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class ConfigTask implements Callable {
   public final int taskType;
   public final Object input;
   public final Object argument;

   @Override
   public final Object call() {
      int type = this.taskType;
      ConnectResult credentials = null;
      switch(type) {
      case 0:
         ApiClient client = (ApiClient)this.input;
         CredentialRequest request = (CredentialRequest)this.argument;
         CredentialsStore cache = client.credentialsCache;
         String brand = request.getBrand();
         String model = request.getModel();
         VpnProtocol protocol = request.getProtocol();
         String suffix = request.getSuffix();
         com.anchorfree.sdk.CredentialsCache store = (com.anchorfree.sdk.CredentialsCache)cache;
         // requestKey joins brand, model and suffix in that order, so "a", "b" and "c" give "abc".
         // It must equal the string stored under the REQ_COUNTRY key before any other check is
         // made.
         String storedCountry = store.aux.getString(store.aux("com.anchorfree.hydrasdk.credentials.REQ_COUNTRY"), "");
         String requestKey = brand.concat(model.concat(suffix));
         boolean currentVersion;
         // A missing version entry defaults to 3, so an unset version counts as current, and any
         // other stored number makes the cache invalid.
         if(store.aux.getLong(store.aux("com.anchorfree.hydrasdk.credentials.VERSION"), 3L) == 3L) {
            currentVersion = true;
         } else {
            currentVersion = false;
         }

         // Stored credentials are reused only when the request, the protocol and the storage version still match
         boolean valid;
         if(requestKey.equals(storedCountry)) {
            String storedType = store.aux.getString(store.aux("com.anchorfree.hydrasdk.credentials.CONNECTION_TYPE"), "");
            boolean sameProtocol;
            // An empty or absent stored connection type never matches, so the cache is treated as
            // invalid.
            if(TextUtils.isEmpty(storedType)) {
               sameProtocol = false;
            } else {
               // HYDRA_TCP is the fallback, because both "hydra-tcp" (index 3) and any
               // unrecognised string (index -1) leave it unchanged. For example, a stored
               // "openvpn-tcp" gives index 1 and OPENVPN_TCP, while an unknown name compares as
               // HYDRA_TCP.
               VpnProtocol storedProtocol = VpnProtocol.HYDRA_TCP;
               Objects.requireNonNull(storedType);
               int index;
               switch(storedType) {
               case "openvpn":
                  index = 0;
                  break;
               case "openvpn-tcp":
                  index = 1;
                  break;
               case "openvpn-udp":
                  index = 2;
                  break;
               case "hydra-tcp":
                  index = 3;
                  break;
               default:
                  index = -1;
               }

               if(index != 0) {
                  if(index != 1) {
                     if(index == 2) {
                        storedProtocol = VpnProtocol.OPENVPN_UDP;
                     }
                  } else {
                     storedProtocol = VpnProtocol.OPENVPN_TCP;
                  }
               } else {
                  storedProtocol = VpnProtocol.OPENVPN_AUTO;
               }

               sameProtocol = protocol.equals(storedProtocol);
            }

            // All three checks must pass: the protocol matches, store.Aux() returns true and the
            // version is current.
            if(sameProtocol && store.Aux() && currentVersion) {
               valid = true;
            } else {
               valid = false;
            }
         } else {
            valid = false;
         }

         // The inputs and the decision are logged whatever the outcome, before either cache call
         // is made.
         com.anchorfree.sdk.CredentialsCache.auX.aux(null, "Load creds connection_type: %s stored country: %s reqCountry: %s version: %s valid: %s", protocol, storedCountry, requestKey, currentVersion, valid);
         // On a match the credentials from aUx() are returned; otherwise AUZ() is called on the
         // store and the method returns null.
         if(valid) {
            credentials = store.aUx();
         } else {
            store.AUZ();
         }

         return credentials;
      case 1:
         ConfigStore sdk = (ConfigStore)this.input;
         String key = (String)this.argument;
         KeyValueStorage.Editor editor = sdk.storage.edit();
         // Both keys end with the argument, so key "x" yields "sdk:config:extra:client:x" and
         // "sdk:config:extra:sdk:x".
         String clientKey = "sdk:config:extra:client:" + key;
         PrefsStorage.PrefsEditor configEditor = (PrefsStorage.PrefsEditor)editor;
         configEditor.aUx.add(clientKey);
         String sdkKey = "sdk:config:extra:sdk:" + key;
         configEditor.aUx.add(sdkKey);
         // The edit is applied before listeners are notified.
         configEditor.apply();
         sdk.notifyListeners();
         return null;
      default:
         ConfigObservers observers = (ConfigObservers)this.input;
         VpnConnection connection = (VpnConnection)this.argument;
         // Observers receive the connection in the collection's iteration order, and an exception
         // from one of them stops delivery to the rest and propagates out of call().
         for(ConfigObserver observer : observers.observers) {
            observer.accept(connection);
         }

         return null;
      }
   }

   /**
    * The constructors set taskType only to 0, 1 or 2, and call() handles 2 in its default branch.
    */
   public ConfigTask(ConfigStore sdk, String key) {
      this.taskType = 1;
      this.input = sdk;
      this.argument = key;
   }

   public ConfigTask(ConfigObservers observers, VpnConnection connection) {
      this.taskType = 2;
      this.input = observers;
      this.argument = connection;
   }

   public ConfigTask(ApiClient client, CredentialRequest request) {
      this.taskType = 0;
      this.input = client;
      this.argument = request;
   }
}
