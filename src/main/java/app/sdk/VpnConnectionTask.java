/*
 * Bolts continuation whose five shared fields take a different type in each step. Step 0 forwards
 * an event to a remote tracker. Steps 1 to 3 chain start reporting for a VpnSession, and step 2
 * builds a step 3 instance on its success path. Step 4 starts the VPN through a remote service
 * while watching the binder for death. Kind 5, the default branch, pushes new start parameters to
 * a service only while it is connected. Any throwable is rethrown unchanged, so then can raise
 * checked exceptions it does not declare.
 */
package app.sdk;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Pair;

import com.anchorfree.vpnsdk.vpnservice.AFVpnService;
import com.anchorfree.vpnsdk.vpnservice.VpnState;

import app.vpn.async.SuspendTask;

import bolts.TaskCompletionSource;

import control.StartConfig;
import connection.ConnectionResult;

import exceptions.WrongStateException;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

import network.NetworkSnapshot;

import probe.ProbeResult;

import remote.RemoteTracker;

import session.StartReport;
import session.StartReportCallable;
import com.anchorfree.vpnsdk.vpnservice.VpnSession;

import params.StartParams;

import app.tasks.ContinuationTask;
import steps.NetworkTestContinuation;

import bolts.Continuation;
import bolts.CancellationToken;
import bolts.Task;

import tracking.ConnectionAttemptId;
import vpn.RemoteVpnStarter;
import vpn.StartCallback;
import vpn.StartDeathRecipient;

/**
 * One continuation class covers six different steps; the constructor used fixes kind and how
 * then reads the shared fields.
 */
public final class VpnConnectionTask implements Continuation {
   // Selects which of the continuation steps below this instance runs
   public final int kind;
   /**
    * The object the step acts on: event tracker, VpnSession, RemoteVpnStarter or service core,
    * depending on kind.
    */
   public final Object target;
   /**
    * A String in steps 0, 1, 4 and 5, the start Exception in step 2, and a StartReport in step 3.
    */
   public final Object label;
   /**
    * Extra bundle handed through unchanged to whatever each step calls.
    */
   public final Bundle params;
   /**
    * A String in steps 0, 4 and 5, and a ConnectionAttemptId in steps 1 to 3.
    */
   public final Object key;
   /**
    * The track callback in step 0, an Exception in step 1, a CancellationToken in step 2, a
    * NetworkSnapshot in step 3, and a StartConfig in steps 4 and 5.
    */
   public final Object callback;

   @Override
   public final Object then(Task task) throws RemoteException {
      try {
         // Held for the state comparisons in step 4 and the default step.
         VpnState connected = VpnState.CONNECTED;
         switch (kind) {
            case 0: {
               com.anchorfree.ucr.EventTracker tracker = (com.anchorfree.ucr.EventTracker) target;
               String eventName = (String) this.label;
               Bundle bundle = params;
               String trackerKey = (String) this.key;
               com.anchorfree.ucr.EventTracker.TrackedCallback trackCallback = (com.anchorfree.ucr.EventTracker.TrackedCallback) callback;
               Objects.requireNonNull(tracker);
               // The previous task yields the remote tracker; if it is null, the event is dropped
               // and the step still returns null.
               RemoteTracker remoteTracker = (RemoteTracker) task.getResult();
               if (remoteTracker != null) {
                  remoteTracker.trackEvent(eventName, bundle, tracker.Aux, trackerKey, 0, new com.anchorfree.ucr.RemoteTrackCallback(tracker, trackCallback));
               }
               return null;
            }
            case 1: {
               VpnSession session = (VpnSession) target;
               String label = (String) this.label;
               ConnectionAttemptId attemptId = (ConnectionAttemptId) this.key;
               Bundle bundle = params;
               Exception error = (Exception) callback;
               Objects.requireNonNull(session);
               Object result = task.getResult();
               // A null result throws NullPointerException, which then rethrows; Bolts turns that
               // into a faulted task.
               Objects.requireNonNull(result, "task must have not null result");
               NetworkSnapshot snapshot = (NetworkSnapshot) result;
               session.logger.debug(error, "Report connection start with start vpn.");
               // The report runs on the session executor, and ContinuationTask, built with the
               // snapshot, is chained only on success.
               Task reportTask = Task.call(new StartReportCallable(session, error, snapshot, attemptId, bundle, label), session.executor);
               ContinuationTask continuation = new ContinuationTask(snapshot);
               return reportTask.onSuccess(continuation);
            }
            case 2: {
               VpnSession session = (VpnSession) target;
               Exception startError = (Exception) this.label;
               ConnectionAttemptId attemptId = (ConnectionAttemptId) this.key;
               Bundle bundle = params;
               CancellationToken resultCallback = (CancellationToken) callback;
               session.logger.debug(startError, "Report connection start detailed with start vpn.");
               Object result = task.getResult();
               Objects.requireNonNull(result, "task must have not null result");
               // The previous task must produce a Pair of StartReport and NetworkSnapshot; both
               // halves feed either branch below.
               Pair pair = (Pair) result;
               StartReport first = (StartReport) pair.first;
               NetworkSnapshot second = (NetworkSnapshot) pair.second;
               Task nextTask;
               // With no start error, the connection is reported and continued through
               // SuspendTask. On success, a kind 3 instance then runs with the report and
               // snapshot.
               if (startError == null) {
                  session.logger.debug(null, "Start vpn task is ok, report connection");
                  Task reportTask = session.reportConnection(session.settings.connectionParams, resultCallback).continueWithTask(new SuspendTask(session));
                  VpnConnectionTask detailsTask = new VpnConnectionTask(session, first, attemptId, second, bundle);
                  ScheduledExecutorService service = session.executor;
                  nextTask = reportTask.onSuccessTask(detailsTask, service);
               } else {
                  // With a start error, a network test from the service runs first, and
                  // NetworkTestContinuation carries the error, report and snapshot on.
                  session.logger.debug(null, "Start vpn task is failed, test network and report start details");
                  Task testTask = ((AFVpnService) session.vpnService).AUF();
                  NetworkTestContinuation testContinuation = new NetworkTestContinuation(session, attemptId, startError, first, second, bundle);
                  ScheduledExecutorService service = session.executor;
                  nextTask = testTask.onSuccessTask(testContinuation, service);
               }
               return nextTask;
            }
            case 3: {
               VpnSession session = (VpnSession) target;
               StartReport startReport = (StartReport) this.label;
               ConnectionAttemptId attemptId = (ConnectionAttemptId) this.key;
               NetworkSnapshot snapshot = (NetworkSnapshot) callback;
               Bundle bundle = params;
               Objects.requireNonNull(session);
               List<ProbeResult> probes = Collections.emptyList();
               Object result = task.getResult();
               Objects.requireNonNull(result, "task must have not null result");
               // An empty probe list is passed, together with both the earlier snapshot and the
               // new one the previous task produced.
               return session.reportStartDetails(startReport, probes, attemptId, snapshot, bundle, (NetworkSnapshot) result, null);
            }
            case 4: {
               RemoteVpnStarter starter = (RemoteVpnStarter) target;
               String label = (String) this.label;
               String key = (String) this.key;
               StartConfig connectionInfo = (StartConfig) callback;
               Bundle bundle = params;
               Objects.requireNonNull(starter);
               Object result = task.getResult();
               Objects.requireNonNull(result, "task must have not null result");
               // The previous task yields the remote VPN service; it is read again below only to
               // check its state.
               com.anchorfree.vpnsdk.vpnservice.RemoteVpnService remoteVpn = (com.anchorfree.vpnsdk.vpnservice.RemoteVpnService) result;
               TaskCompletionSource completion = new TaskCompletionSource();
               try {
                  Object current = task.getResult();
                  Objects.requireNonNull(current, "task must have not null result");
                  // Starting while the service is already CONNECTED fails the returned task with
                  // WrongStateException and never calls it.
                  if (((com.anchorfree.vpnsdk.vpnservice.RemoteVpnService) current).getState() == connected) {
                     completion.setError(new WrongStateException("Wrong state to call start"));
                     return (Task) completion.getTask();
                  }
               } catch (RemoteException e) {
                  // A RemoteException while reading the state fails the task rather than escaping
                  // then.
                  completion.setError(e);
                  return (Task) completion.getTask();
               }
               // The death recipient and StartCallback both receive the same completion source
               // whose task this step returns.
               StartDeathRecipient deathRecipient = new StartDeathRecipient(starter, completion);
               IBinder binder = remoteVpn.asBinder();
               try {
                  starter.logger.debug(null, "Call remote service to start");
                  binder.linkToDeath(deathRecipient, 0);
                  // The recipient is linked before t1 is called, so it is already in place while
                  // that call runs.
                  remoteVpn.t1(label, key, connectionInfo, bundle, new StartCallback(starter, binder, deathRecipient, completion));
               } catch (RemoteException e) {
                  // If linking or the call throws, the recipient is unlinked and the error fails
                  // the task.
                  starter.unlinkDeathRecipient(binder, deathRecipient);
                  completion.setError(e);
               }
               // On the success path the task is not completed here.
               return (Task) completion.getTask();
            }
            default: {
               com.anchorfree.vpnsdk.vpnservice.VpnServiceCore vpnService = (com.anchorfree.vpnsdk.vpnservice.VpnServiceCore) target;
               String label = (String) this.label;
               String key = (String) this.key;
               StartConfig connectionInfo = (StartConfig) callback;
               Bundle bundle = params;
               // Only a CONNECTED service takes the new config; in any other state the update is
               // logged and skipped.
               VpnState state = vpnService.startState.aux();
               vpnService.logger.aux(null, "Update config in " + state);
               if (state == connected) {
                  // New start params are built from the arguments plus AUZ, stored through aUx,
                  // given to the reconnect manager, and then passed with the previous task's
                  // ConnectionResult to paramsSink.
                  StartParams startParams = vpnService.paramsStore.aux(label, key, connectionInfo, bundle, vpnService.startState.AUZ);
                  vpnService.paramsStore.aUx(startParams);
                  com.anchorfree.vpnsdk.reconnect.ReconnectManager reconnectManager = vpnService.reconnectManager;
                  // The null message makes these checks fail fast with a bare
                  // NullPointerException, which then rethrows.
                  Objects.requireNonNull((Object) reconnectManager, (String) null);
                  reconnectManager.coU(startParams);
                  com.anchorfree.vpnsdk.vpnservice.TransportHub transportController = vpnService.paramsSink;
                  Objects.requireNonNull((Object) transportController, (String) null);
                  ConnectionResult connectionResult = (ConnectionResult) task.getResult();
                  Objects.requireNonNull((Object) connectionResult, (String) null);
                  transportController.NuU(connectionResult);
               } else {
                  vpnService.logger.aux(null, "Update config not in connected. Skip");
               }
               return null;
            }
         }
      } catch (Throwable t) {
         // Every throwable leaves then unwrapped, including checked ones that then does not
         // declare.
         throw sneakyThrow(t);
      }
   }

   /**
    * Step 0: forwards an event to the remote tracker from the previous task.
    */
   public VpnConnectionTask(com.anchorfree.ucr.EventTracker tracker, String eventName, Bundle bundle, String trackerKey,
         com.anchorfree.ucr.EventTracker.TrackedCallback trackCallback) {
      this.kind = 0;
      this.target = tracker;
      this.label = eventName;
      this.params = bundle;
      this.key = trackerKey;
      this.callback = trackCallback;
   }

   /**
    * Kind 5, run by the default branch: updates config on a connected service.
    */
   public VpnConnectionTask(com.anchorfree.vpnsdk.vpnservice.VpnServiceCore vpnService, String label, String key,
         StartConfig connectionInfo, Bundle bundle) {
      this.kind = 5;
      this.target = vpnService;
      this.label = label;
      this.key = key;
      this.callback = connectionInfo;
      this.params = bundle;
   }

   /**
    * Step 2 branches on startError. This overload and the step 1 one take five arguments of
    * different types, so a null second or fifth argument needs a cast to pick one.
    */
   public VpnConnectionTask(VpnSession session, Exception startError, ConnectionAttemptId attemptId, Bundle bundle,
         CancellationToken resultCallback) {
      this.kind = 2;
      this.target = session;
      this.label = startError;
      this.key = attemptId;
      this.params = bundle;
      this.callback = resultCallback;
   }

   /**
    * Step 1: reports the connection start using the network snapshot from the previous task.
    */
   public VpnConnectionTask(VpnSession session, String label, ConnectionAttemptId attemptId, Bundle bundle,
         Exception error) {
      this.kind = 1;
      this.target = session;
      this.label = label;
      this.key = attemptId;
      this.params = bundle;
      this.callback = error;
   }

   /**
    * Step 3: reports start details; step 2 creates it on its success path.
    */
   public VpnConnectionTask(VpnSession session, StartReport startReport, ConnectionAttemptId attemptId,
         NetworkSnapshot snapshot, Bundle bundle) {
      this.kind = 3;
      this.target = session;
      this.label = startReport;
      this.key = attemptId;
      this.callback = snapshot;
      this.params = bundle;
   }

   /**
    * Step 4: starts the VPN through the remote service.
    */
   public VpnConnectionTask(RemoteVpnStarter starter, String label, String key, StartConfig connectionInfo,
         Bundle bundle) {
      this.kind = 4;
      this.target = starter;
      this.label = label;
      this.key = key;
      this.callback = connectionInfo;
      this.params = bundle;
   }

   // Rethrows any throwable without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
      // The cast to T is erased, so the throwable escapes without wrapping and nothing is ever
      // returned; callers write throw sneakyThrow(t) to satisfy the compiler.
      throw (T) t;
   }
}
