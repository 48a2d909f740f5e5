/*
 * Implements five unrelated task continuations in one class. Each constructor fixes step and fills
 * six untyped slots, and then casts the slots back for that step. Step 0 hands everything to the
 * credentials source's AUK, and step 1 acts on a captive-portal check result. Step 2 reports a
 * cancelled VPN start, sometimes after a network test. Step 3 assembles the service start chain,
 * and step 4, which step 3 creates, starts the transport.
 */
package app.tasks;

import android.content.Context;
import android.os.Bundle;

import com.anchorfree.sdk.HydraCredentialsSource;
import com.anchorfree.sdk.SessionConfig;
import com.anchorfree.vpnsdk.reconnect.SDKCaptivePortalChecker;

import java.util.Collections;
import java.util.concurrent.Executor;

import app.service.ConnectionState;
import connection.ConnectParams;
import connection.ServiceBundleStep;
import vpn.control.ConnectingStep;
import exceptions.CancelledException;
import flow.ArgumentStep;
import flow.CallbackStep;
import flow.ContinuationStep;
import flow.CounterStep;
import flow.TokenStep;
import logging.EventLogger;
import app.model.CallbackData;
import control.StartConfig;
import callbacks.ServiceCallback;
import service.ServiceListener;
import app.network.probe.SessionFactory;
import starter.CancelReportContinuation;
import starter.ConnectionTimer;
import starter.VpnSession;
import bolts.CancellationToken;
import bolts.Continuation;
import bolts.Task;
import tracking.ConnectionAttemptId;
import transport.VpnTransport;
import util.StepCounter;

/**
 * Continuation whose behaviour is chosen by the constructor that created it; {@code step} selects the branch.
 */
public final  class VpnContinuation implements Continuation {
    /**
     * The constructors appear in step order 0, 2, 1, 3, 4; step 4 is handled by the default
     * branch.
     */
    public final int step;
    /**
     * Slot order differs between constructors, so any change to a constructor must be matched in
     * its case below.
     */
    public final Object first,second,third,fourth,fifth,sixth;
    @Override
    public final Object then(Task task) {
        switch (step) {
            case 0:{
                // The previous task and all six slots are passed on; whatever AUK returns becomes
                // this continuation's result.
                return HydraCredentialsSource.AUK((HydraCredentialsSource)first,
                        (SessionConfig)second,
                        (ClientSession)third,
                        (CallbackData)fourth,
                        (ConnectParams)fifth,
                        (ServiceListener)sixth,
                        task);
            }
            case 1:{
                SDKCaptivePortalChecker checker = (SDKCaptivePortalChecker)first;
                ServiceCallback callback = (ServiceCallback)second;
                // Extras sit in slot four and session in slot three, the reverse of the
                // constructor's parameter order.
                Bundle extras = (Bundle)fourth;
                ClientSession session = (ClientSession)third;
                Context context = (Context)fifth;
                SessionFactory factory = (SessionFactory)sixth;
                EventLogger logger = SDKCaptivePortalChecker.AUZ;
                // This is a reference comparison with Boolean.TRUE, so a null result, as from a
                // faulted task, takes the else branch.
                if (task.getResult() == Boolean.TRUE) {
                    callback.onStateChanged(checker.Aux(extras, session, null));
                } else {
                    checker.aUx(context, session, extras, factory, callback);
                }
                return null;
            }
            case 2:{
                VpnSession session = (VpnSession)first;
                ConnectionAttemptId attempt = (ConnectionAttemptId)second;
                Exception e = (Exception)third;
                ConnectionTimer timer = (ConnectionTimer)fourth;
                ConnectionState state = (ConnectionState)fifth;
                Bundle extras = (Bundle)sixth;
                session.logger.log(null,
                        "Start vpn task is cancelled, check timeout, test network and report start details");
                // e.g. with a timeout of 10000 ms, a CancelledException 4000 ms after startTime
                // skips the test; one after 12000 ms, or any other exception type, runs
                // collectResults.
                Task next;
                // A cancellation within the start timeout skips the network test
                if (e instanceof CancelledException
                        && System.currentTimeMillis() - attempt.startTime <= session.config.timeout) {
                    next = Task.forResult(Collections.emptyList());
                } else {
                    session.logger.log(null, "Connection was too long, test network on cancel");
                    next = session.networkTester.collectResults();
                }
                // continueWith runs the report on the session executor whether or not the network
                // test succeeded, and it also gets the original task and exception.
                return next.continueWith(new CancelReportContinuation(session, timer, attempt, state, extras, task, e),
                        session.executor, null);
            }
            // Builds the service start chain; the previous task's result must be the start's
            // cancellation token, which is passed to the steps below.
            case 3:{
                com.anchorfree.vpnsdk.vpnservice.VpnServiceCore service = (com.anchorfree.vpnsdk.vpnservice.VpnServiceCore)first;
                Bundle extras = (Bundle)second;
                String argument = (String)third;
                String extraArgument = (String)fourth;
                StartConfig info = (StartConfig)fifth;
                ServiceCallback callback = (ServiceCallback)sixth;
                CancellationToken token = (CancellationToken)task.getResult();
                VpnTransport transport = service.transport;
                // Once registered, cancelling the token stops the transport, even while a later
                // step is still pending.
                token.register(transport::stop);
                // The same counter instance is given to CounterStep and ServiceFinishStep.
                StepCounter counter = new StepCounter(3);
                // TokenStep starts from the current start state on the service executor; with the
                // token passed, a cancelled token cancels this task instead.
                Task prepared = Task.forResult(service.startState.getState())
                        .continueWithTask(new TokenStep(service, token), service.executor, token);
                ConnectingStep modeStep = new ConnectingStep(service, 1);
                Executor executor = Task.BACKGROUND_EXECUTOR;
                // continueWith lets ConnectingStep run even when TokenStep faulted or was
                // cancelled; the later onSuccess steps are skipped and pass the failure along.
                Task checked = prepared.continueWith(modeStep, executor);
                ServiceBundleStep bundleStep = new ServiceBundleStep(service, extras, token, 0);
                Task bundled = checked.onSuccess(bundleStep, executor);
                VpnContinuation startStep = new VpnContinuation(service, argument, extraArgument, info, extras, token);
                // onSuccessTask with a step 4 continuation makes the chain wait for the transport
                // start task it returns.
                Task started = bundled.onSuccessTask(startStep, executor);
                CounterStep counterStep = new CounterStep(service, counter);
                // From here the token is also given to the steps, and they run on service.NUL
                // instead of the background executor.
                Task counted = started.onSuccess(counterStep, service.executor, token);
                ContinuationStep tokenStep = new ContinuationStep(service, token);
                // CallbackStep is attached with continueWith, so the callback runs after success,
                // failure or cancellation alike.
                Task reported = counted.onSuccess(tokenStep, service.executor, token)
                        .continueWith(new CallbackStep(service, callback), service.executor, null);
                ArgumentStep argumentStep = new ArgumentStep(service, argument, extras);
                // The whole chain is stored in CoM9 rather than returned; this continuation
                // returns null at once, before the chain completes.
                service.CoM9 = reported.onSuccess(argumentStep, executor)
                        .continueWith(new ServiceFinishStep(service, extras, extraArgument, counter), service.executor, null);
                return null;
            }
            default:{
                com.anchorfree.vpnsdk.vpnservice.VpnServiceCore service = (com.anchorfree.vpnsdk.vpnservice.VpnServiceCore)first;
                String argument = (String)second;
                String extraArgument = (String)third;
                StartConfig info = (StartConfig)fourth;
                Bundle extras = (Bundle)fifth;
                CancellationToken token = (CancellationToken)sixth;
                // Starts the transport with the stored arguments, the start token from startState
                // and false. ServiceBundleStep then gets the outcome, success or failure, with 1
                // where step 3 passed 0, on the background executor.
                return service.transport.start(service.service, argument, extraArgument, service.startState.startToken, info, extras, false, token)
                        .continueWith(new ServiceBundleStep(service, extras, token, 1), Task.BACKGROUND_EXECUTOR);
            }
        }

    }
    /**
     * Step 0 holder; slots follow the parameter order.
     */
    public VpnContinuation(HydraCredentialsSource source, SessionConfig config, ClientSession session,
            CallbackData data, ConnectParams params, ServiceListener listener){
        step=0;
        this.first=source;
        this.second=config;
        this.third=session;
        this.fourth=data;
        this.fifth=params;
        this.sixth=listener;
    }
    /**
     * Step 2 holder; e decides, together with the elapsed time, whether the network test runs.
     */
    public VpnContinuation(VpnSession session, ConnectionAttemptId attempt, Exception e, ConnectionTimer timer,
            ConnectionState state, Bundle extras){
        step=2;
        this.first=session;
        this.second=attempt;
        this.third=e;
        this.fourth=timer;
        this.fifth=state;
        this.sixth=extras;
    }
    public VpnContinuation(SDKCaptivePortalChecker checker, ServiceCallback callback, Bundle extras,
            ClientSession session, Context context, SessionFactory factory){
        step=1;
        this.first=checker;
        this.second=callback;
        this.fourth=extras;
        this.third=session;
        this.fifth=context;
        this.sixth=factory;
    }
    /**
     * Step 3 holder; the previous task must yield the start's CancellationToken.
     */
    public VpnContinuation(com.anchorfree.vpnsdk.vpnservice.VpnServiceCore service, Bundle extras, String argument,
            String extraArgument, StartConfig info, ServiceCallback callback){
        step=3;
        this.first=service;
        this.second=extras;
        this.third=argument;
        this.fourth=extraArgument;
        this.fifth=info;
        this.sixth=callback;
    }
    /**
     * Step 4 holder, built by case 3 with its token; extras come after info here, unlike in the
     * step 3 constructor.
     */
    public VpnContinuation(com.anchorfree.vpnsdk.vpnservice.VpnServiceCore service, String argument, String extraArgument,
            StartConfig info, Bundle extras, CancellationToken token){
        step=4;
        this.first=service;
        this.second=argument;
        this.third=extraArgument;
        this.fourth=info;
        this.fifth=extras;
        this.sixth=token;
    }
}
