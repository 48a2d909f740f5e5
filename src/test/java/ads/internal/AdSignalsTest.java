/*
 * Plain JUnit tests for small ad signal pieces: which requests yield a bundle signal, how
 * SignalMapper wraps a result and when StringProvider refuses. They also cover how
 * TaskChainBuilder wraps futures and that WeakServiceConnection clears its owner's fields on
 * disconnect.
 */
package ads.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.google.android.gms.ads.nonagon.signalgeneration.zzah;
import com.google.android.gms.internal.ads.AdRequestModule;
import com.google.android.gms.internal.ads.AdRequestSettings;
import com.google.android.gms.internal.ads.ServiceConnectionOwner;
import com.google.android.gms.internal.ads.wi;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

public class AdSignalsTest {

    @Test
    public void bundleSignalOnlyForARequestWithEntries() throws Exception {
        wi request = new wi();
        request.aux = List.of("entry");
        // A request with a non-empty aux yields a RequestSignal pointing back at the supplier; an
        // empty aux or a null request yields a null signal.
        BundleSignalSupplier supplier = new BundleSignalSupplier(request);
        assertSame(supplier, ((RequestSignal) supplier.getSignals().get()).supplier);
        request.aux = Collections.emptyList();
        assertNull(supplier.getSignals().get());
        assertNull(new BundleSignalSupplier(null).getSignals().get());
    }

    @Test
    public void signalMapperKeepsTheSignalWithKindTwo() {
        SignalResult result = (SignalResult) SignalMapper.INSTANCE.apply(new zzah("token"));
        assertEquals("token", result.data);
        assertEquals(2, result.kind);
        // A null input still gives a SignalResult, with null data.
        assertNull(((SignalResult) SignalMapper.INSTANCE.apply(null)).data);
    }

    @Test
    public void stringProviderRefusesAMissingValue() {
        AdRequestSettings request = new AdRequestSettings();
        AdRequestModule module = new AdRequestModule();
        module.request = request;
        StringProvider provider = new StringProvider(module);
        // provideString throws while primaryId is null and returns it once set.
        assertThrows(NullPointerException.class, provider::provideString);
        request.primaryId = "id";
        assertEquals("id", provider.provideString());
    }

    @Test
    public void taskChainBuilderWrapsItsSteps() throws Exception {
        // Runnable::run executes each step on the calling thread; the empty braces make an
        // anonymous subclass.
        TaskChainBuilder<String> builder = new TaskChainBuilder<String>(Runnable::run, null, null) {};
        AsyncResult<Integer> task = com.google.android.gms.internal.ads.AsyncResults.immediate(7);
        ChainedTask step = builder.wrapFuture("step", task);
        assertSame(task, step.result);
        assertEquals(List.of(task), step.inputs);
        // wrapFutures keeps its inputs in argument order, and EMPTY_FUTURE completes with null.
        assertEquals(List.of(task, TaskChainBuilder.EMPTY_FUTURE), builder.wrapFutures("all", task, TaskChainBuilder.EMPTY_FUTURE).inputs);
        assertNull(TaskChainBuilder.EMPTY_FUTURE.get());
    }

    @Test
    public void disconnectClearsTheOwnerStillHeld() {
        ServiceConnectionOwner owner = new ServiceConnectionOwner();
        owner.session = "session";
        owner.client = "client";
        // Disconnect sets both session and client of a still-referenced owner to null.
        new WeakServiceConnection(owner, null).onServiceDisconnected(null);
        assertNull(owner.session);
        assertNull(owner.client);
        WeakServiceConnection orphan = new WeakServiceConnection(new ServiceConnectionOwner(), null);
        // With its reference cleared, onServiceDisconnected must return without throwing.
        orphan.reference.clear();
        orphan.onServiceDisconnected(null);
    }
}
