// Stands in for an internal class of play-services-ads (not served): a set of listeners, each
// told on its own executor.
package com.google.android.gms.internal.ads;

import ads.internal.ListenerAction;
import ads.internal.ListenerBinding;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;

public class ListenerSet<T> {

    private final Set<ListenerBinding<T>> bindings = new CopyOnWriteArraySet<>();

    public ListenerSet(Set<ListenerBinding<T>> bindings) {
        this.bindings.addAll(bindings);
    }

    /** Adds listener, to be told on executor. */
    @SuppressWarnings("unchecked")
    public final void addListener(Object listener, Executor executor) {
        bindings.add(new ListenerBinding<>((T) listener, executor));
    }

    /** Applies action to every listener, on that listener's executor. */
    public final void forEachListener(ListenerAction<T> action) {
        for (ListenerBinding<T> binding : bindings) {
            binding.executor.execute(() -> action.dispatch(binding.listener));
        }
    }
}
