/*
 * Multiplexes many unrelated task continuations through a single Continuation class. Each
 * constructor stores one collaborator in payload and fixes opKind, and then() switches on opKind
 * to cast payload back and hand the finished task, or its result, to the matching private load
 * overload. Some branches only pass an outcome on: case 1 reports to a ResultListener, case 6
 * copies into a TaskCompletionSource, and the default branch merges the errors of two tasks. Other
 * branches start follow-up asynchronous work and return a Task so a continueWithTask chain waits
 * on it. The dispatcher's own fields are final, but several handlers write fields on their
 * payload, such as the tracker delegate, holder state and the listener registry.
 */
package app.vpn.async;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import urls.UrlProvider;
import callback.ServiceCallback;
import bolts.TaskCompletionSource;
import bolts.Continuation;
import bolts.Task;
import app.config.url.RemoteConfigUrlProvider;
import connection.ConnectionResult;
import response.ConnectResult;
import vpn.control.ConnectionInfo;
import app.config.vpn.ClassDescriptor;
import app.delegate.DelegateFactory;
import errors.ApiError;
import listener.ResultListener;
import com.google.gson.Gson;
import app.model.CallbackData;
import app.network.probe.SessionFactory;
import app.registry.ListenerKey;
import app.registry.ListenerRegistry;
import android.util.Pair;
import app.tracking.Tracker;
import app.service.MeldeTor;
import app.tasks.ConnectivityCheck;
import app.tasks.ContinuationTask;
import app.tasks.ProbeDetails;
import app.tasks.ProbeResult;
import app.tasks.SessionCreator;
import app.tasks.SessionParams;

import com.anchorfree.partner.api.ClientInfo;
import com.anchorfree.sdk.TrackingSession;
import com.anchorfree.sdk.VpnClientImpl;
import com.anchorfree.sdk.RemoteConfigLoader;
import com.anchorfree.sdk.RemoteConfigRepository;
import com.anchorfree.sdk.SessionConfig;
import com.anchorfree.sdk.SdkSessionInfo;
import com.anchorfree.sdk.SdkCore;
import com.anchorfree.vpnsdk.vpnservice.AFVpnService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CancellationException;

// Continuation whose behaviour is chosen by the constructor used (opKind).
public final class TaskDispatcher implements Continuation {
   /**
    * Each constructor assigns a different value from 0 to 17, so one instance always runs the same
    * switch branch for its whole life.
    */
   public final int opKind;
   /**
    * then() casts this back to the type tied to opKind, so a constructor's opKind and its case in
    * the switch must stay paired or the cast throws ClassCastException.
    */
   public final Object payload;

   public TaskDispatcher(RemoteConfigUrlProvider var1) {
      opKind = 12;
      this.payload = var1;
   }
   public TaskDispatcher(VpnClientImpl.AUZ provider) {
      opKind = 9;
      this.payload = provider;
   }
   public TaskDispatcher(SessionParams provider) {
      opKind = 7;
      this.payload = provider;
   }
   public TaskDispatcher(RemoteConfigLoader provider) {
      opKind = 5;
      this.payload = provider;
   }
   public TaskDispatcher(ConnectivityCheck provider) {
      opKind = 4;
      this.payload = provider;
   }
   /**
    * opKind 17 has no case of its own and is served by the default branch, which is also where any
    * unmatched value would land.
    */
   public TaskDispatcher(Task task) {
      opKind = 17;
      this.payload = task;
   }
   public TaskDispatcher(com.anchorfree.vpnsdk.vpnservice.VpnServiceCore transportSubscriber) {
      opKind = 16;
      this.payload = transportSubscriber;
   }
   public TaskDispatcher(com.anchorfree.sdk.CnlStateSource apiClient) {
      opKind = 3;
      this.payload = apiClient;
   }
   public TaskDispatcher(TaskCompletionSource tcpProbe) {
      opKind = 6;
      this.payload = tcpProbe;
   }
   public TaskDispatcher(com.anchorfree.vpnsdk.network.probe.ProbeTools pingProbe) {
      opKind = 13;
      this.payload = pingProbe;
   }
   public TaskDispatcher(SdkSessionInfo.Builder stateHolder) {
      opKind = 11;
      this.payload = stateHolder;
   }
   public TaskDispatcher(ResultListener listener) {
      opKind = 1;
      this.payload = listener;
   }
   public TaskDispatcher(SdkCore sdkCore) {
      opKind = 10;
      this.payload = sdkCore;
   }
   public TaskDispatcher(com.anchorfree.vpnsdk.vpnservice.RemoteCompletionCallback worker) {
      opKind = 15;
      this.payload = worker;
   }
   public TaskDispatcher(TrackingSession trackerManager) {
      opKind = 8;
      this.payload = trackerManager;
   }
   public TaskDispatcher(ApiClient apiClient) {
      opKind = 0;
      this.payload = apiClient;
   }
   public TaskDispatcher(com.anchorfree.sdk.SdkVpnController sessionManager) {
      opKind = 2;
      this.payload = sessionManager;
   }
   public TaskDispatcher(MeldeTor meldeTor) {
      opKind = 14;
      this.payload = meldeTor;
   }
  @Override
  public Object then(Task task) throws RemoteException {
      // The value returned becomes the continuation's result. Branches that return a Task let a
      // continueWithTask caller wait on the started work, while branches returning null or a plain
      // object complete at once.
      int taskId = opKind;
      switch (taskId) {
         case 0:
        return load(
             (ApiClient) this.payload,
                 (String) task.getResult()
         );
         case 1:
         {
          final ResultListener listener = (ResultListener) this.payload;

          // Checks run in a fixed order: cancellation, then error, then result. A task that
          // completed with a null result calls neither callback. For example, a task that failed
          // with an IOException reaches onError wrapped in a new ApiError, while an existing
          // ApiError is passed through unwrapped.
          if (task.isCancelled()) {
           listener.onError(new ApiError(new CancellationException()));
          } else if (task.getError() != null) {
           Exception ex = task.getError();
           if (ex instanceof ApiError) {
            listener.onError((ApiError) ex);
           } else {
            listener.onError(new ApiError(ex));
           }
          } else if (task.getResult() != null) {
           // The predecessor's result must be a Pair whose first element is the handler and whose
           // second is the payload object, or this cast fails.
           final Pair<transport.ResponseHandler, Object> data = (Pair<transport.ResponseHandler, Object>) task.getResult();
           listener.onSuccess(data.first, data.second);
          }

          return null;
         }
         case 2:
        return load(
             (com.anchorfree.sdk.SdkVpnController) this.payload,
                 (SessionConfig) task.getResult()
         );
         case 3:
        return load(
             (com.anchorfree.sdk.CnlStateSource) this.payload,
                 (List) task.getResult()
         );
         case 4:
        return load(
             (ConnectivityCheck) this.payload,
                 task
         );
         case 5:
        return load(
             (RemoteConfigLoader) this.payload,
                 (CallbackData) task.getResult()
         );
         case 6:
         {
          TaskCompletionSource source = (TaskCompletionSource) this.payload;
          // Copies the incoming task's outcome into the source, so the source's task ends the same
          // way: fault, cancellation or result.
          if (task.isFaulted()) {
           source.setError(task.getError());
          } else if (task.isCancelled()) {
           source.setCancelled();
          } else {
           source.setResult(task.getResult());
          }
          return null;
         }
         case 7:
        return load(
             (SessionParams) this.payload,
                 (SessionFactory) task.getResult()
         );
         case 8:
        return load(
             (TrackingSession) this.payload,
                 (ClassDescriptor) task.getResult()
         );
         case 9:
        return load(
             (VpnClientImpl.AUZ) this.payload,
                 (ConnectionResult) task.getResult()
         );
         case 10:
        return load(
             (SdkCore) this.payload,
                 (SdkSessionInfo.Builder) task.getResult()
         );
         case 11:
        return load(
             (SdkSessionInfo.Builder) this.payload,
                 (com.anchorfree.vpnsdk.vpnservice.VpnState) task.getResult()
         );
         case 12:
        return load(
             (RemoteConfigUrlProvider) this.payload,
                 (List) task.getResult()
         );
         case 13:
        return load(
             (com.anchorfree.vpnsdk.network.probe.ProbeTools) this.payload,
                 task
         );
         case 14:
        return load(
             (MeldeTor) this.payload
         );
         case 15:
        return load(
             (com.anchorfree.vpnsdk.vpnservice.RemoteCompletionCallback) this.payload
         );
         case 16:
        return load(
             (com.anchorfree.vpnsdk.vpnservice.VpnServiceCore) this.payload,
                 task
         );
         default:
        return load(
             (Task) this.payload,
                 task
         );
      }
  }

 // ===== Helper methods implementing the cases above =====

 // #0 ApiClient + token
 private Task load(ApiClient apiClient, String token) {
  HashMap<String, String> params = new HashMap<>();
  // A null token throws NullPointerException here, before any request is built or sent.
  Objects.requireNonNull(token);
  params.put("access_token", token);
  params.put("carrier_id", apiClient.deviceInfo.getCarrierId());
  params.put("device_type", "android");

  // The returned task completes only when completionSource is set, and it is handed to the
  // ResultHandler given to post below.
  TaskCompletionSource completionSource = new TaskCompletionSource();

  // The base URL is read once and given to both the request and its handler, so both see the same
  // value.
  String baseUrl = ((UrlProvider) apiClient.urlProvider).getBaseUrl();

  apiClient.httpClient.post(
          baseUrl,
          "/user/remoteConfig",
          params,
          new ApiClient.ResultHandler<>(
                  apiClient.urlProvider,
                  baseUrl,
                  completionSource,
                  null
          )
  );

  return completionSource.getTask();
 }

 // #2 session manager + config
 private Object load(com.anchorfree.sdk.SdkVpnController sessionManager, SessionConfig sessionConfig) {
  // A null config starts no work at all and returns null.
  if (sessionConfig == null) return null;

  ServiceCallback callback = ServiceCallback.INSTANCE;
  com.anchorfree.sdk.Callbacks.ResultCollector<ConnectResult> credentialsCallback = new com.anchorfree.sdk.Callbacks.ResultCollector<>();
  // The collector is filled by aUx and exposes its task through aUx(). The session step runs only
  // if that task succeeds and runs on the background executor. The ContinuationTask with
  // ServiceCallback then runs on sessionManager.auX whatever the outcome. The method returns null,
  // so the caller does not wait for this chain.
  sessionManager.aUx.aux.aUx(credentialsCallback);
  Task credentialsTask = credentialsCallback.aUx();
  SessionTask sessionTask = new SessionTask(sessionManager, sessionConfig);

  credentialsTask
          .onSuccessTask(
                  sessionTask,
                  Task.BACKGROUND_EXECUTOR,
                  null
          )
          .continueWithTask(
                  new ContinuationTask(callback),
                  sessionManager.auX,
                  null
          );
  return null;
 }

 // #3 carrier filter + list
 private Object load(com.anchorfree.sdk.CnlStateSource carrierFilter, List<ClientInfo> clientInfoList) {
  // Returns true at the first client whose carrier id has a non-empty match in the index. It
  // returns false for a null list, an empty list or no match. For example, with [A, B] where only
  // B is indexed, A gives size 0 and B gives true.
  if (clientInfoList != null) {
   for (ClientInfo clientInfo : clientInfoList) {
    boolean hasCarrier = carrierFilter.NuU
            .index
            .find(clientInfo.getCarrierId())
            .size() > 0;
    if (hasCarrier) return true;
   }
  }
  return false;
 }

 // #4 ConnectivityCheck
 private Object load(ConnectivityCheck connectivityCheck, Task task) {
  // The incoming task is ignored; the value already held in result is returned.
  return connectivityCheck.result;
 }

 // #5 RemoteConfigLoader + remote config data
 private Task load(RemoteConfigLoader remoteConfigLoader, CallbackData callbackData) {
  // Null data means nothing is available, so a Boolean fetch is started through configSource and
  // continued by ContinuationTask on executor AuN. Otherwise the existing data is wrapped as an
  // already completed task.
  if (callbackData == null) {
   com.anchorfree.sdk.RemoteApi configSource = remoteConfigLoader.Aux;
   com.anchorfree.sdk.Callbacks.ResultCollector<Boolean> callback = new com.anchorfree.sdk.Callbacks.ResultCollector<>();
   configSource.aux.AUZ(callback);
   return callback.aUx().continueWithTask(
           new ContinuationTask(remoteConfigLoader),
           remoteConfigLoader.AuN,
           null
   );
  } else {
   return Task.forResult(callbackData);
  }
 }

 // #17 error propagation from either task
 private Task load(Task source, Task task) {
  // The incoming task's error takes priority. If both tasks faulted, only the incoming error is
  // passed on, and the source's error is used only when the incoming task did not fault.
  if (task.isFaulted()) {
   return Task.forError(task.getError());
  }
  // When neither task faulted there is no error to pass on (forError(null) would fault the chain with no
  // error): the incoming task's outcome passes on unchanged.
  if (!source.isFaulted()) {
   return task;
  }
  return Task.forError(source.getError());
 }

 // #7 SessionParams -> SessionCreator
 private SessionCreator load(SessionParams sessionParams, SessionFactory sessionFactory) {
  // Combines the stored settings and scheduler with the factory produced by the previous task. The
  // factory is passed as is, even when it is null.
  return new SessionCreator(
          sessionParams.settings,
          sessionFactory,
          sessionParams.scheduler,
          null
  );
 }

 // #8 tracker manager + delegate config
 private Object load(TrackingSession trackerManager, ClassDescriptor delegateConfig) {
  // Locking on trackerManager keeps concurrent runs from interleaving their writes to aUM.
  synchronized (trackerManager) {
   try {
    if (delegateConfig != null) {
     try {
      Object obj;
      // If the factory throws anything, the fallback constructs the configured class reflectively
      // with a Context argument taken from trackerManager.Aux. If that also fails, the outer catch
      // logs the error and aUM keeps its previous value.
      obj = DelegateFactory.instance.create(delegateConfig);
      trackerManager.aUM = (Tracker.Delegate) obj;
      TrackingSession.AUK.debug(null, "Created tracker delegate");
     } catch (Throwable ignored) {
      // fall back to reflective construction from the configured class name
      Class<?> clazz = Class.forName(delegateConfig.getType());
      Object obj = clazz.getConstructor(Context.class).newInstance(trackerManager.Aux);
      trackerManager.aUM = (Tracker.Delegate) obj;
      TrackingSession.AUK.debug(null, "Created tracker delegate");
     }
    } else {
     // A null config deliberately clears the delegate instead of leaving the old one in place.
     TrackingSession.AUK.debug(null, "Set tracker delegate to null");
     trackerManager.aUM = null;
    }
   } catch (Throwable ex) {
    TrackingSession.AUK.error(null, "Failed to create delegate", ex);
   }
   return null;
  }
 }

 // #9 probe helper + connection result
 private Object load(VpnClientImpl.AUZ probeHelper, ConnectionResult connectionResult) {
  // A null connection result produces no details.
  if (connectionResult == null) return null;

  Gson locator = com.anchorfree.vpnsdk.switcher.Switcher.Aux();
  new HashMap<>();

  Bundle extras = connectionResult.extras;
  // A missing key defaults to an empty string, and Gson returns null for empty input. In that case
  // credentials stays null below and virtualGateway stays "".
  String factoryKey = extras.getString("key:transport:factories", "");
  ProbeResult probeResult = locator.fromJson(factoryKey, ProbeResult.class);

  String credentialsKey = extras.getString("params:credentials", "");
  ConnectResult credentials = locator.fromJson(credentialsKey, ConnectResult.class);

  String virtualGateway = "";
  if (credentials != null) {
   for (ConnectionInfo entry : credentials.getServers()) {
    if (entry.getFirstIp() != null) {
     virtualGateway = entry.getFirstIp();
    }
   }
  }

  HashMap<String, String> metaInfo = new HashMap<>();
  // The map holds a single user entry, taken from the probe_user extra of the endpoint.
  metaInfo.put("user", (String) probeResult.getEndpoint().getExtras().get("probe_user"));

  return new ProbeDetails(
          probeResult.getEndpoint().getCountry(),
          probeResult.getEndpoint().getTransport(),
          virtualGateway,
          probeResult.getInfo().getCarrierId(),
          metaInfo
  );
 }

 // #10 sdk core + state holder
 private Task load(SdkCore sdkCore, SdkSessionInfo.Builder holder) {
  // A null holder throws NullPointerException before any task is started.
  Objects.requireNonNull(holder, (String) null);
  // Waits for the task from AuN.Aux(), then runs SuspendTask with the holder on the background
  // executor, whatever the first task's outcome.
  return sdkCore.AuN
          .Aux()
          .continueWithTask(
                  new SuspendTask(holder),
                  SdkCore.BACKGROUND_EXECUTOR,
                  null
          );
 }

 // #11 Holder update
 private Object load(SdkSessionInfo.Builder holder, com.anchorfree.vpnsdk.vpnservice.VpnState vpnServiceState) {
  // A null state leaves the previous value in place. The same builder is returned so the next step
  // can keep filling it.
  if (vpnServiceState != null) {
   holder.AUZ = vpnServiceState;
  }
  return holder;
 }

 // #12 Remote config url provider
 private Object load(RemoteConfigUrlProvider provider, List<ClientInfo> clientInfos) {
  // One repository lookup runs per client, and null data is skipped, so the list can be shorter
  // than the input. A null input gives an empty list.
  List<CallbackData> callbackDatas = new ArrayList<>();
  if (clientInfos != null) {
   for (ClientInfo info : clientInfos) {
    CallbackData data = new RemoteConfigRepository(
            provider.context,
            provider.remoteConfig,
            info.getCarrierId()
    ).Aux();
    if (data != null) {
     callbackDatas.add(data);
    }
   }
  }
  return callbackDatas;
 }

 // #13 ping probe with Task
 private Object load(com.anchorfree.vpnsdk.network.probe.ProbeTools pingProbe, Task task) {
  // The error is only logged. Because null is returned, the continuation itself completes
  // successfully, so later steps do not see the failure.
  if (task.isFaulted()) {
   pingProbe.Aux.error(null, "Error by starting ping command", task.getError());
  }
  return null;
 }

 // #14 MeldeTor service call
 private Object load(MeldeTor meldeTor) throws RemoteException {
  // The service must be an AFVpnService or the cast throws. A RemoteException from AUF()
  // propagates out of then().
  return ((AFVpnService) meldeTor.service).AUF();
 }

 // #15 service worker
 private Object load(com.anchorfree.vpnsdk.vpnservice.RemoteCompletionCallback serviceWorker) throws RemoteException {
  // Calls coI2 for its side effect and returns null, so this step completes without a result.
  serviceWorker.coI2();
  return null;
 }

 // #16 transport subscriber unsubscribe
 private Object load(com.anchorfree.vpnsdk.vpnservice.VpnServiceCore transportSubscriber, Task task) throws RemoteException {
  // The hub is unsubscribed before the listener is removed from the registry. If paramsSink or
  // COm8 is null, requireNonNull throws and the later steps are skipped. The incoming task itself
  // is returned as the result.
  transportSubscriber.logger.debug(null, "unsubscribeFromTransport");
  com.anchorfree.vpnsdk.vpnservice.TransportHub transportHub = Objects.requireNonNull(transportSubscriber.paramsSink, (String) null);
  transportHub.nuF(transportSubscriber.prN);
  ListenerRegistry registry = Objects.requireNonNull(transportSubscriber.COm8, (String) null);
  ListenerKey key = transportSubscriber.PrN;
  registry.listeners.remove(key);
  return task;
 }
}
