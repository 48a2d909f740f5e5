/*
 * Bundles fifteen Bolts continuation bodies into one class: a constructor stores a type code and a
 * payload, and then() switches on the code, reads the antecedent task's result or error, and acts
 * on the payload. Several bodies chain further work, either returning new tasks or starting
 * fire-and-forget continuations on background executors, and case 8 chains case 9 by building
 * another instance. A body that throws faults the continuation's task, which is how the state
 * filter and the download case report failure.
 */
package app.tasks;

import android.content.IntentFilter;
import android.util.Pair;

import bolts.Continuation;
import bolts.Task;
import callbacks.ServiceCallback;
import com.anchorfree.sdk.Callbacks;
import com.anchorfree.sdk.CarrierCallback;
import com.anchorfree.sdk.ConfigResult;
import com.anchorfree.sdk.ConfigTask;
import com.anchorfree.sdk.RemoteApi;
import com.anchorfree.sdk.RemoteConfigHolder;
import com.anchorfree.sdk.RemoteConfigLoader;
import com.anchorfree.sdk.Sdk;
import com.anchorfree.sdk.SessionConfig;
import com.anchorfree.sdk.SessionManager;
import com.anchorfree.vpnsdk.network.probe.PingProbe;
import com.anchorfree.vpnsdk.vpnservice.AFVpnService;
import com.anchorfree.vpnsdk.vpnservice.VpnServiceListener;
import com.anchorfree.vpnsdk.vpnservice.VpnState;
import com.anchorfree.vpnsdk.vpnservice.config.ConfigChangeReceiver;
import network.NetworkSnapshot;
import vpn.control.StateMessage;
import errorutil.ErrorUnwrapper;
import errors.VpnConnection;
import exceptions.WrongStateException;
import okhttp3.Response;
import logging.Logger;
import session.StartReport;
import app.model.CallbackData;
import session.VpnHolder;
import params.StartParams;
import connection.ConnectParams;
import app.vpn.async.ConnectTask;
import app.vpn.async.SourceCallable;
import app.vpn.async.SuspendTask;
import app.vpn.async.VpnCallbackTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Objects;
import java.util.concurrent.Executor;

public final class ContinuationTask implements Continuation {
    // Selects which continuation body runs; payload is the object it works on.
    public final int type;
    public final Object payload;

    @Override
    public final Object then(Task task) throws Exception {
        switch (this.type) {
            case 0: {
                ServiceCallback serviceCallback = (ServiceCallback) this.payload;
                // Cancellation is not a fault, so a cancelled antecedent reaches onComplete; only
                // faults are unwrapped and passed to onError.
                if (task.isFaulted()) {
                    serviceCallback.onError(ErrorUnwrapper.unwrap(task.getError()));
                } else {
                    serviceCallback.onComplete();
                }
                return null;
            }
            case 1: {
                CarrierCallback carrierCallback = (CarrierCallback) this.payload;
                // Ignores the antecedent entirely and hands the carrier id, wrapped as a
                // ParcelableString, to the callback's listener.
                carrierCallback.listener.onReceive(new ParcelableString(carrierCallback.carrier.getCarrierId()));
                return null;
            }
            case 2: {
                VpnState[] vpnStateArr = (VpnState[]) this.payload;
                Logger logger = Sdk.LOG;
                VpnState vpnState = (VpnState) task.getResult();
                Sdk.LOG.info(null, "Filter state got %s", vpnState);
                // Returns null when the result equals any allowed state and otherwise throws:
                // allowed {CONNECTING_VPN} with result CONNECTING_VPN passes, while an empty array
                // rejects every state, including a null result.
                int length = vpnStateArr.length;
                for (int i = 0; i < length; i++) {
                    if (vpnStateArr[i] == vpnState) {
                        return null;
                    }
                }
                throw new WrongStateException("Wrong state to call start");
            }
            case 3: {
                ServiceHandle serviceHandle = (ServiceHandle) this.payload;
                Logger logger = ServiceHandle.LOG;
                // Rethrows the download error so the fault carries on to the next continuation
                // before any temp file is created.
                if (task.isFaulted()) {
                    throw task.getError();
                }
                Response response = (Response) task.getResult();
                Objects.requireNonNull(response);
                InputStream stream = response.body().byteStream();
                // Copies the body into a new temp file in 10240-byte chunks until read returns a
                // non-positive count; the finally block closes both streams even when a write
                // fails, and the file is not deleted here.
                File file = File.createTempFile("remote", "file");
                FileOutputStream output = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[10240];
                    while (true) {
                        int read = stream.read(buffer);
                        if (read <= 0) {
                            break;
                        }
                        new String(buffer, 0, read, Charset.defaultCharset());
                        output.write(buffer, 0, read);
                    }
                } finally {
                    output.close();
                    stream.close();
                }
                return file;
            }
            case 4: {
                RemoteConfigLoader remoteConfigLoader = (RemoteConfigLoader) this.payload;
                Logger logger = RemoteConfigLoader.aUM;
                Task next;
                // A null or false result skips the fetch and yields an already completed task
                // holding an empty CallbackData with code 200; a true result fetches the config
                // and continues with SuspendTask on the loader's AuN executor.
                if (task.getResult() != null && (Boolean) task.getResult()) {
                    RemoteApi api = remoteConfigLoader.Aux;
                    Callbacks.ResultCollector<CallbackData> collector = new Callbacks.ResultCollector<>();
                    api.aux.fetchConfig(collector);
                    next = collector.aUx().continueWith(new SuspendTask(remoteConfigLoader), remoteConfigLoader.AuN, null);
                } else {
                    next = Task.forResult(new CallbackData("", 200));
                }
                return next;
            }
            case 5: {
                ConnectParams sessionStarter = (ConnectParams) this.payload;
                // Takes the SessionConfig produced upstream, reads the provider's source in the
                // background, then hands both the params and the config to ConnectTask; the
                // chained task itself is the result.
                SessionConfig config = (SessionConfig) task.getResult();
                VpnHolder source = sessionStarter.provider.source;
                return Task.callInBackground(new SourceCallable(source)).continueWith(new ConnectTask(sessionStarter, config), Task.BACKGROUND_EXECUTOR, null);
            }
            case 6: {
                SessionTracker sessionTracker = (SessionTracker) this.payload;
                Logger logger = SessionTracker.LOG;
                // Identity comparison means only the shared Boolean.TRUE instance passes; the
                // follow-up is started without waiting, so this continuation completes with null
                // at once.
                if (task.getResult() == Boolean.TRUE) {
                    ((RemoteConfigHolder) sessionTracker.owner).source.get().continueWith(new SuspendTask(sessionTracker), Task.BACKGROUND_EXECUTOR, null);
                }
                return null;
            }
            case 7: {
                ConfigTask configTask = (ConfigTask) this.payload;
                Logger logger = ConfigTask.LOG;
                ConfigResult configResult = (ConfigResult) task.getResult();
                // A null config result does nothing; otherwise VpnCallbackTask runs after the
                // source task, again without being awaited.
                if (configResult != null) {
                    configTask.source.get().continueWith(new VpnCallbackTask(configTask, configResult), Task.BACKGROUND_EXECUTOR, null);
                }
                return null;
            }
            case 8: {
                SessionManager sessionManager = (SessionManager) this.payload;
                Logger logger = SessionManager.LOG;
                ConfigResult.ResultHolder resultHolder = (ConfigResult.ResultHolder) task.getResult();
                // Requires a holder, then returns the state source task continued by case 9, so
                // the outer result becomes the same holder with its state filled in.
                Objects.requireNonNull(resultHolder);
                return sessionManager.stateSource.get().continueWith(new ContinuationTask(resultHolder), SessionManager.EXECUTOR, null);
            }
            case 9: {
                ConfigResult.ResultHolder resultHolder = (ConfigResult.ResultHolder) this.payload;
                Logger logger = SessionManager.LOG;
                NetworkSnapshot stateListener = (NetworkSnapshot) task.getResult();
                // A null snapshot leaves the holder's existing state untouched.
                if (stateListener != null) {
                    resultHolder.state = stateListener;
                }
                return resultHolder;
            }
            case 10: {
                // Ignores the antecedent and returns the stored task as this continuation's
                // result.
                Task storedTask = (Task) this.payload;
                int code = PingProbe.CODE;
                return storedTask;
            }
            case 11: {
                NetworkSnapshot stateListener = (NetworkSnapshot) this.payload;
                // Pairs the upstream StartReport with the stored snapshot, start report first.
                return new Pair<>((StartReport) task.getResult(), stateListener);
            }
            case 12: {
                final AFVpnService aFVpnService = (AFVpnService) this.payload;
                Executor executor = AFVpnService.EXECUTOR;
                // Every failure is logged and swallowed, so this continuation always completes
                // with null; a non-null StartParams starts SuspendTask after the service's
                // startTask, which is not awaited.
                try {
                    StartParams startParams = (StartParams) task.getResult();
                    if (startParams != null) {
                        aFVpnService.logger.info(null, "Got start arguments " + startParams);
                        ((Task) aFVpnService.startTask.value).continueWith(new SuspendTask(startParams), Task.BACKGROUND_EXECUTOR, null);
                    } else {
                        aFVpnService.logger.info(null, "No start arguments for vpn always on");
                    }
                } catch (Throwable e) {
                    aFVpnService.logger.error(e, "");
                }
                return null;
            }
            case 13: {
                VpnServiceListener vpnServiceListener = (VpnServiceListener) this.payload;
                // A fault is cast to a VpnConnection and reported as a state message; success or
                // cancellation reports a stop.
                if (task.isFaulted()) {
                    vpnServiceListener.onStateChanged(new StateMessage(VpnConnection.cast(task.getError())));
                } else {
                    vpnServiceListener.onStopped();
                }
                return null;
            }
            default: {
                // Type 14: registers the receiver on its context for the single action derived
                // from that context; the antecedent is ignored.
                final ConfigChangeReceiver configChangeReceiver = (ConfigChangeReceiver) this.payload;
                Logger logger = ConfigChangeReceiver.LOG;
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConfigChangeReceiver.actionFor(configChangeReceiver.context));
                configChangeReceiver.context.registerReceiver(configChangeReceiver, intentFilter);
                return null;
            }
        }
    }

    /**
     * Each constructor sets the type code of the switch case that casts payload to its parameter
     * type; the codes do not follow the order of the constructors.
     */
    public ContinuationTask(VpnState[] vpnStateArr) {
        this.type = 2;
        this.payload = vpnStateArr;
    }

    public ContinuationTask(CarrierCallback carrierCallback) {
        this.type = 1;
        this.payload = carrierCallback;
    }

    public ContinuationTask(ConnectParams sessionStarter) {
        this.type = 5;
        this.payload = sessionStarter;
    }

    public ContinuationTask(SessionTracker sessionTracker) {
        this.type = 6;
        this.payload = sessionTracker;
    }

    public ContinuationTask(SessionManager sessionManager) {
        this.type = 8;
        this.payload = sessionManager;
    }

    public ContinuationTask(ConfigTask configTask) {
        this.type = 7;
        this.payload = configTask;
    }

    public ContinuationTask(NetworkSnapshot stateListener) {
        this.type = 11;
        this.payload = stateListener;
    }

    public ContinuationTask(ConfigResult.ResultHolder resultHolder) {
        this.type = 9;
        this.payload = resultHolder;
    }

    public ContinuationTask(AFVpnService aFVpnService) {
        this.type = 12;
        this.payload = aFVpnService;
    }

    public ContinuationTask(VpnServiceListener vpnServiceListener) {
        this.type = 13;
        this.payload = vpnServiceListener;
    }

    public ContinuationTask(ConfigChangeReceiver configChangeReceiver) {
        this.type = 14;
        this.payload = configChangeReceiver;
    }

    public ContinuationTask(ServiceHandle serviceHandle) {
        this.type = 3;
        this.payload = serviceHandle;
    }

    public ContinuationTask(Task task) {
        this.type = 10;
        this.payload = task;
    }

    public ContinuationTask(ServiceCallback serviceCallback) {
        this.type = 0;
        this.payload = serviceCallback;
    }

    public ContinuationTask(RemoteConfigLoader remoteConfigLoader) {
        this.type = 4;
        this.payload = remoteConfigLoader;
    }
}
