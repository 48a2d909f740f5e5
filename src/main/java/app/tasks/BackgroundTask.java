/*
 * Wraps one of five background jobs as a Callable, chosen by the constructor used: each
 * constructor stores a type code plus two untyped inputs, and call() switches on that code and
 * casts the inputs back. The jobs fan a broadcast or a VPN state out to listeners, collect network
 * probe results, or hook a VPN session up to its transport. The constructor's type must match the
 * switch, because every branch casts payload and extra without checks.
 */
package app.tasks;

import android.content.Intent;
import android.os.Parcelable;

import bolts.Task;
import callback.ServiceObserver;
import com.anchorfree.sdk.EventBroadcaster;
import com.anchorfree.vpnsdk.vpnservice.TransportManager;
import com.anchorfree.vpnsdk.vpnservice.VpnSession;
import com.anchorfree.vpnsdk.vpnservice.VpnState;
import connection.ConnectionResult;
import observers.ObserverSet;
import app.network.probe.NetworkProbeReport;
import transport.Transport;
import transport.TransportListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public final class BackgroundTask implements Callable {
    public final Object extra;
    // Selects which body runs; payload and extra are its inputs.
    public final int type;
    public final Object payload;

    @Override
    public final Object call() {
        switch (this.type) {
            case 0: {
                EventBroadcaster.EventReceiver eventReceiver = (EventBroadcaster.EventReceiver) this.payload;
                Intent intent = (Intent) this.extra;
                // Holds the collection's monitor for the whole delivery, so code that changes it
                // under the same lock must wait until every listener has received the extra.
                synchronized (eventReceiver.owner.aux) {
                    Parcelable parcelableExtra = intent.getParcelableExtra("extra:object");
                    for (Listener listener : eventReceiver.owner.aux) {
                        listener.onReceive(parcelableExtra);
                    }
                    return null;
                }
            }
            // Types 1 and 2 both push a state: type 1 to a single observer, type 2 to every
            // observer in the set, in its iteration order.
            case 1:
                ((ServiceObserver) this.payload).onState((VpnState) this.extra);
                return null;
            case 2: {
                ObserverSet observerSet = (ObserverSet) this.payload;
                VpnState vpnState = (VpnState) this.extra;
                for (ServiceObserver observer : observerSet.observers) {
                    observer.onState(vpnState);
                }
                return null;
            }
            case 3: {
                NetworkProbeReport networkProbeReport = (NetworkProbeReport) this.payload;
                List probes = (List) this.extra;
                List list;
                try {
                    networkProbeReport.logger.info(null, "Start networkFull probe");
                    // Combines all probe tasks into one and waits at most ten seconds; getResult
                    // gives null if they have not finished, so a slow probe leads to the empty
                    // list below.
                    Task task = Task.whenAllResult(probes);
                    task.waitForCompletion(10L, TimeUnit.SECONDS);
                    list = (List) task.getResult();
                    if (list != null) {
                        networkProbeReport.logger.info(null, "Return networkFull probe");
                        return list;
                    }
                } catch (Throwable e) {
                    networkProbeReport.logger.error(e, "");
                }
                // Reached on a null result or on any exception, so callers always receive a list,
                // never null.
                networkProbeReport.logger.info(null, "Return empty networkFull probe");
                list = new ArrayList<>();
                return list;
            }
            // Runs for type 4: marks the session as connecting, copies the connection info, then
            // subscribes the session's callback and listener to its transport manager and
            // transport.
            default: {
                VpnSession meldeTor = (VpnSession) this.payload;
                ConnectionResult connectionResult = (ConnectionResult) this.extra;
                meldeTor.setState(VpnState.CONNECTING_VPN, false);
                meldeTor.connectionStatus.connectionInfo = connectionResult.connectionInfo;
                meldeTor.logger.info(null, "subscribeToTransport");
                TransportManager transportManager = meldeTor.transportManager;
                // Either null check throws after the state and connection info have already been
                // changed.
                Objects.requireNonNull(transportManager);
                transportManager.subscribe(meldeTor.transportCallback);
                Transport transport = meldeTor.transport;
                Objects.requireNonNull(transport);
                TransportListener transportListener = meldeTor.transportListener;
                transport.listeners.add(transportListener);
                return null;
            }
        }
    }

    public BackgroundTask(EventBroadcaster.EventReceiver eventReceiver, Intent intent) {
        this.type = 0;
        this.payload = eventReceiver;
        this.extra = intent;
    }

    public BackgroundTask(VpnSession meldeTor, ConnectionResult connectionResult) {
        this.type = 4;
        this.payload = meldeTor;
        this.extra = connectionResult;
    }

    public BackgroundTask(ObserverSet observerSet, VpnState vpnState) {
        this.type = 2;
        this.payload = observerSet;
        this.extra = vpnState;
    }

    public BackgroundTask(ServiceObserver serviceObserver, VpnState vpnState) {
        this.type = 1;
        this.payload = serviceObserver;
        this.extra = vpnState;
    }

    public BackgroundTask(NetworkProbeReport networkProbeReport, List list) {
        this.type = 3;
        this.payload = networkProbeReport;
        this.extra = list;
    }
}
