/*
 * Supplies the continuation steps of Bolts task chains used for VPN credentials, configuration and
 * service start. then() receives the antecedent task and, depending on taskType, passes its result
 * or error on, starts a follow-up task, or builds a value from it. Steps 0 and 1 issue credential
 * requests through the API client or its retry runner. Step 2 loads auth data in the background
 * and reports to a callback, steps 3 to 6 pick a saved config, build a probe result or preload
 * credentials, and step 7 ends a service start.
 */
package app.vpn.async;

import android.os.Bundle;

import vpn.control.ForwardingCallback;

import app.model.CredentialRequest;
import app.network.probe.ProbeResult;
import app.network.probe.SessionFactory;
import connection.ConnectParams;
import app.tasks.DualDelegate;
import app.tasks.NetworkErrorHandler;

import callbacks.ServiceCallback;

import com.anchorfree.partner.api.ClientInfo;
import com.anchorfree.sdk.ConfigStore;
import com.anchorfree.sdk.HydraCredentialsSource;
import com.anchorfree.sdk.SessionConfig;
import com.anchorfree.sdk.RetryRunner;
import com.anchorfree.vpnsdk.vpnservice.AFVpnService;

import errors.VpnConnection;
import errors.HttpError;
import logging.EventLogger;
import response.ConnectResult;
import bolts.Continuation;
import bolts.Task;

import java.util.Objects;
import java.util.concurrent.Executor;

import meldetor.TransportCredentials;

/**
 * A Continuation for eight different steps. The constructor sets taskType, which fixes the types
 * that input and argument are cast to in then().
 */
public final class ConnectTask implements Continuation {
   public final int taskType;
   public final Object input;
   public final Object argument;

   @Override
   public final Object then(Task task) {
      int type = this.taskType;
      // probeResult stays null unless step 5 builds one, and allowed starts true so that only an
      // explicit rejection in step 0 or step 5 clears it.
      ProbeResult probeResult = null;
      boolean allowed = true;
      Object result;
      switch(type) {
      case 0:
         ApiClient client = (ApiClient)this.input;
         CredentialRequest request = (CredentialRequest)this.argument;
         Objects.requireNonNull(client);
         if(task.isFaulted()) {
            Exception error = task.getError();
            // Only these server errors lead to a fresh credentials request
            if(error instanceof HttpError) {
               String errorCode = ((HttpError)error).errorCode;
               if(!"INVALID".equals(errorCode) && !"SERVER_UNAVAILABLE".equals(errorCode)) {
                  allowed = false;
               }
            } else {
               allowed = false;
            }

            if(allowed) {
               result = client.requestCredentials(request);
            } else {
               // Any other failure, such as an HttpError with code "FORBIDDEN" or a non-HTTP
               // exception, is forwarded as a new faulted task carrying the same error.
               result = Task.forError(task.getError());
            }
         } else {
            // Without a fault, the antecedent's result is wrapped again, so this step always
            // returns a Task.
            result = Task.forResult((ConnectResult)task.getResult());
         }
         break;
      case 1:
         com.anchorfree.sdk.PartnerApiClient credentialsOwner = (com.anchorfree.sdk.PartnerApiClient)this.input;
         CredentialRequest credentialRequest = (CredentialRequest)this.argument;
         // Runs the "credentials" request through credentialsOwner.AUZ with a DualDelegate for the
         // request, the credentials cache's nonce() value, and a retry policy built from
         // NetworkErrorHandler.INSTANCE and credentialsOwner.AUF. The task this returns is the
         // step's result.
         result = credentialsOwner.AUZ.run("credentials", new DualDelegate(credentialsOwner, credentialRequest), ((com.anchorfree.sdk.CredentialsCache)credentialsOwner.aUM).nonce(), new RetryRunner.RetryPolicy(NetworkErrorHandler.INSTANCE, credentialsOwner.AUF));
         break;
      case 2:
         com.anchorfree.sdk.PartnerApiClient authOwner = (com.anchorfree.sdk.PartnerApiClient)this.input;
         ServiceCallback handler = (ServiceCallback)this.argument;
         ApiClient api = (ApiClient)authOwner.AuN;
         AuthStorage authStorage = api.authStorage;
         // A null authStorage throws here, before any background work is scheduled.
         Objects.requireNonNull(authStorage);
         // Auth data is loaded on a background task and passed through TaskDispatcher on
         // Task.BACKGROUND_EXECUTOR. Only a successful chain reaches the handler, which runs on
         // authOwner.AUK.
         Task loadTask = Task.call(new ValueCallable(authStorage, 1), Task.BACKGROUND_EXECUTOR);
         TaskDispatcher dispatcher = new TaskDispatcher(api);
         Executor executor = Task.BACKGROUND_EXECUTOR;
         result = loadTask.onSuccessTask(dispatcher, executor, null).onSuccess(com.anchorfree.sdk.Callbacks.aux(handler), authOwner.AUK, null);
         break;
      case 3:
         ClientInfo clientInfo = (ClientInfo)this.input;
         ConfigStore sdk = (ConfigStore)this.argument;
         EventLogger sdkLogger = com.anchorfree.sdk.SdkVpnController.AUK;
         ClientInfo currentInfo = (ClientInfo)task.getResult();
         // The saved start config is reused only when the antecedent produced client info with the
         // same carrier id as the one given to the constructor. A null antecedent result or a
         // different carrier gives a completed task with a null result.
         if(currentInfo != null && clientInfo.getCarrierId().equals(currentInfo.getCarrierId())) {
            result = sdk.lastStartConfig();
         } else {
            result = Task.forResult(null);
         }
         break;
      case 4:
         // The whole step is delegated to HydraCredentialsSource.AUF with the source, the session
         // config and the antecedent task.
         result = HydraCredentialsSource.AUF((HydraCredentialsSource)this.input, (SessionConfig)this.argument, task);
         break;
      case 5:
         ConnectParams params = (ConnectParams)this.input;
         SessionConfig sessionConfig = (SessionConfig)this.argument;
         Objects.requireNonNull(params);
         SessionFactory factory = (SessionFactory)task.getResult();
         // Given a factory and a session config that keeps the VPN on reconnect, the ProbeResult
         // has allowed false when params.keepVpn is false and true when it is true. Without a
         // session config, a result exists only if params.keepVpn is true, and without a factory
         // the step returns null.
         if(factory != null && sessionConfig != null) {
            if(sessionConfig.isKeepVpnOnReconnect() && !params.keepVpn) {
               allowed = false;
            }

            probeResult = new ProbeResult(allowed, factory, params.reconnectDelay);
         } else if(params.keepVpn && factory != null) {
            probeResult = new ProbeResult(true, factory, params.reconnectDelay);
         }

         result = probeResult;
         break;
      case 6:
         String preloadKey = (String)this.input;
         Bundle extras = (Bundle)this.argument;
         EventLogger switcherLogger = com.anchorfree.vpnsdk.switcher.Switcher.AUK;
         TransportCredentials transportCredentials = (TransportCredentials)task.getResult();
         // Preloading happens only for a non-faulted antecedent whose TransportCredentials carries
         // a non-null credentials source, and the step returns null in every case.
         if(!task.isFaulted() && transportCredentials != null) {
            com.anchorfree.vpnsdk.vpnservice.credentials.CredentialsSource preloader = transportCredentials.credentials;
            if(preloader != null) {
               preloader.preloadCredentials(preloadKey, extras);
            }
         }

         result = null;
         break;
      default:
         com.anchorfree.vpnsdk.vpnservice.VpnServiceCore service = (com.anchorfree.vpnsdk.vpnservice.VpnServiceCore)this.input;
         ServiceCallback callback = (ServiceCallback)this.argument;
         Objects.requireNonNull(service);
         // All three outcomes call stopForeground(true). On success it runs before
         // callback.onComplete(); on failure and on cancellation it runs after the error has been
         // reported.
         if(task.isFaulted()) {
            // On failure the error is cast to a VpnConnection and passed to service.AUZ with a
            // ForwardingCallback around the caller's callback, and the original faulted task is
            // returned.
            service.AUZ(VpnConnection.cast(task.getError()), new ForwardingCallback(service, callback));
            ((AFVpnService)service.service).stopForeground(true);
            result = task;
         } else if(task.isCancelled()) {
            // Cancellation is reported to the callback as a connect-canceled error. The returned
            // task is faulted with that error rather than left cancelled, so later continuations
            // see a fault.
            VpnConnection canceled = VpnConnection.vpnConnectCanceled();
            callback.onError(canceled);
            ((AFVpnService)service.service).stopForeground(true);
            result = Task.forError(canceled);
         } else {
            ((AFVpnService)service.service).stopForeground(true);
            callback.onComplete();
            result = task;
         }
      }

      return result;
   }

   /**
    * Each constructor sets one taskType from 0 to 7. The two PartnerApiClient overloads differ
    * only in their second parameter type, so the static type at the call site picks the step.
    */
   public ConnectTask(ApiClient client, CredentialRequest request) {
      this.taskType = 0;
      this.input = client;
      this.argument = request;
   }

   public ConnectTask(com.anchorfree.sdk.PartnerApiClient owner, CredentialRequest request) {
      this.taskType = 1;
      this.input = owner;
      this.argument = request;
   }

   public ConnectTask(com.anchorfree.sdk.PartnerApiClient owner, ServiceCallback handler) {
      this.taskType = 2;
      this.input = owner;
      this.argument = handler;
   }

   public ConnectTask(ClientInfo clientInfo, ConfigStore sdk) {
      this.taskType = 3;
      this.input = clientInfo;
      this.argument = sdk;
   }

   public ConnectTask(HydraCredentialsSource source, SessionConfig sessionConfig) {
      this.taskType = 4;
      this.input = source;
      this.argument = sessionConfig;
   }

   public ConnectTask(ConnectParams params, SessionConfig sessionConfig) {
      this.taskType = 5;
      this.input = params;
      this.argument = sessionConfig;
   }

   public ConnectTask(String preloadKey, Bundle extras) {
      this.taskType = 6;
      this.input = preloadKey;
      this.argument = extras;
   }

   public ConnectTask(com.anchorfree.vpnsdk.vpnservice.VpnServiceCore service, ServiceCallback callback) {
      this.taskType = 7;
      this.input = service;
      this.argument = callback;
   }
}
