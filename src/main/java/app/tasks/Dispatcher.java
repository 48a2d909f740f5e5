/*
 * Implements many single-method callback interfaces in one class. Each constructor stores one
 * target object and a kind number, and each interface method casts target to the type it needs.
 * Only valueAt and coU branch on kind. The other methods assume the matching constructor was used
 * and throw ClassCastException otherwise. The callbacks count down a latch, register availability
 * handlers under the owner's lock, reload a list on pull-to-refresh, run SQL and then prune the
 * events table, flush scheduled uploads, configure a remote service and protect sockets.
 */
package app.tasks;

import android.database.sqlite.SQLiteDatabase;
import android.os.RemoteException;
import android.util.Log;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.anchorfree.pingtool.VpnRouter;
import com.anchorfree.vpnsdk.vpnservice.AFVpnService;
import com.google.android.play.core.review.ReviewInfo;

import java.util.concurrent.CountDownLatch;

import fragments.StatusPicFragment;

public final class Dispatcher implements com.anchorfree.sdk.TrackingSession.RemoteCall, callbacks.ServiceConsumer, VpnRouter, callbacks.ServiceSideCallback,
        eventstore.EventStore.Function, app.sync.SyncGuard.Section, deferred.AvailabilityRegistry, taskapi.ResultContinuation,
        review.ReviewRequestListener, nodes.IndexedValues.Provider, listing.SegmentProvider.SegmentFactory, nodes.ChildTransformer.IndexedFunction,
        SwipeRefreshLayout.OnRefreshListener {

    // Selects which of the callbacks below the captured target belongs to
    public final int kind;

    /**
     * Holds the single constructor argument. Its runtime type must match whichever callback is
     * invoked.
     */
    public final Object target;

    @Override
    public int valueAt(final int value) {
        // kind 10 reads the position of a ListEntry and kind 11 that of a MeasurementParams. Every
        // other kind, including 12 from the int[] constructor, treats target as int[] and calls
        // IntArrayReader.PrK with 10. value must be a valid index.
        switch (this.kind) {
            case 10:
                return ((listing.ListEntry[]) this.target)[value].position;
            case 11:
                return ((measurement.MeasurementParams[]) this.target)[value].position;
            default:
                return (int) listing.IntArrayReader.PrK(value, 10, (int[]) this.target);
        }
    }

    @Override
    public Object handleResult(final taskapi.TaskResult task) {
        ((CountDownLatch) this.target).countDown();
        return null;
    }

    @Override
    public Object resolveChild(final Object key, final int value) {
        measurement.MeasurementGroup owner = (measurement.MeasurementGroup) this.target;
        Integer number = (Integer) key;
        // value indexes the group's params array, and key must be an Integer.
        measurement.MeasurementParams element = (measurement.MeasurementParams) owner.getParams()[value];
        // The element is returned unchanged when needsUpdate(number, true) is false.
        return element.needsUpdate(number, true) ? (measurement.MeasurementParams) element.withValue(number, true, element.getState()) : element;
    }

    @Override
    public void onComplete(final review.ReviewRequestTask task) {
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
        } else {
            Log.i("awesome_app_rating", "Google in-app review request wasn't successful.");
            Log.w("awesome_app_rating", "There's no completeListener for Google's in-app review.");
        }
    }

    @Override
    public listing.Segment Aux(final int value, final int i) {
        // Forwards both ints to the creator and passes null as the third argument.
        return ((listing.SegmentCreator.Creator) this.target).aUM(value, i, null);
    }

    @Override
    public void aUM(final deferred.AvailabilityCallback handler) {
        deferred.AvailabilityOwner owner = (deferred.AvailabilityOwner) this.target;
        // Holding owner's lock keeps the instanceof check, the add and the forward together with
        // respect to other code that locks owner.
        synchronized (owner) {
            // The handler is added to owner.AUZ only while aUx is a PendingAvailabilityRegistry. aUM receives it either
            // way.
            if (owner.aUx instanceof deferred.PendingAvailabilityRegistry) {
                owner.AUZ.add(handler);
            }
            owner.aUx.aUM(handler);
        }
    }

    @Override
    public void onRefresh() {
        StatusPicFragment fragment = (StatusPicFragment) this.target;
        // The refresh indicator is cleared as soon as loadItems() returns.
        fragment.loadItems();
        fragment.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public Object apply(final Object object) {
        String statement = (String) this.target;
        SQLiteDatabase database = (SQLiteDatabase) object;
        // The stored statement runs first, then the cleanup. A row with num_attempts 15 survives,
        // while one with 16 or more is deleted.
        database.compileStatement(statement).execute();
        database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
        return null;
    }

    @Override
    public Object flush() {
        // Each context from Aux.NUI() is passed to aUx.Aux with the argument 1, and null is
        // returned.
        for (final transport.TransportContext event : ((transport.UploadScheduler) this.target).Aux.NUI()) {
            ((transport.UploadScheduler) this.target).aUx.Aux(event, 1);
        }
        return null;
    }

    @Override
    public void applyConfig(final Object object) throws RemoteException {
        service.ListenerRegistration request = (service.ListenerRegistration) this.target;
        com.anchorfree.vpnsdk.vpnservice.RemoteVpnService service = (com.anchorfree.vpnsdk.vpnservice.RemoteVpnService) object;
        // Four values from the registration are pushed to the service first, so the state passed
        // to request.aUx is read after that setup. Any RemoteException from these calls
        // propagates.
        service.I0(request.auX);
        service.M0(request.AuN);
        service.s(request.AUZ);
        service.lpt3(request.CoY);
        request.aUx(service.getState());
    }

    @Override
    public void coU(final service.ServiceCall apply) {
        // kind 1 calls AUZ() on the SurfaceOwner and ignores apply. Any other kind treats target
        // as AFVpnService and queues a RemoteServiceCall on AFVpnService.EXECUTOR.
        switch (this.kind) {
            case 1:
                ((player.SurfaceOwner) this.target).AUZ();
                return;
            default:
                AFVpnService service = (AFVpnService) this.target;
                AFVpnService.EXECUTOR.execute(new com.anchorfree.vpnsdk.vpnservice.RemoteServiceCall(service, apply));
                return;
        }
    }

    /**
     * Passes the socket descriptor straight to the SocketProtector given to the kind 2
     * constructor.
     */
    @Override
    public void protect(final int socket) {
        ((com.anchorfree.pingtool.SocketProtector) this.target).aux(socket);
    }

    public Dispatcher(final player.SurfaceOwner surfaceOwner) {
        this.kind = 1;
        this.target = surfaceOwner;
    }

    public Dispatcher(final com.anchorfree.sdk.SdkCore core) {
        this.kind = 0;
        this.target = core;
    }

    public Dispatcher(final AFVpnService service) {
        this.kind = 4;
        this.target = service;
    }

    public Dispatcher(final transport.UploadScheduler scheduler) {
        this.kind = 5;
        this.target = scheduler;
    }

    public Dispatcher(final CountDownLatch countDownLatch) {
        this.kind = 8;
        this.target = countDownLatch;
    }

    public Dispatcher(final StatusPicFragment statusPicFragment) {
        this.kind = 15;
        this.target = statusPicFragment;
    }

    public Dispatcher(final com.anchorfree.pingtool.SocketProtector pingTool) {
        this.kind = 2;
        this.target = pingTool;
    }

    public Dispatcher(final deferred.AvailabilityOwner owner) {
        this.kind = 7;
        this.target = owner;
    }

    public Dispatcher(final measurement.MeasurementGroup group) {
        this.kind = 13;
        this.target = group;
    }

    public Dispatcher(final listing.SegmentCreator.Creator creator) {
        this.kind = 14;
        this.target = creator;
    }

    public Dispatcher(final service.ListenerRegistration request) {
        this.kind = 3;
        this.target = request;
    }

    /**
     * kind 12 matches no case in valueAt, so the int[] goes to the default branch.
     */
    public Dispatcher(final int[] array) {
        this.kind = 12;
        this.target = array;
    }

    public Dispatcher(final listing.ListEntry[] array) {
        this.kind = 10;
        this.target = array;
    }

    public Dispatcher(final measurement.MeasurementParams[] array) {
        this.kind = 11;
        this.target = array;
    }
}
