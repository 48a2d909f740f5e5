package com.anchorfree.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Parcelable;

import app.tasks.CompositeCallback;
import app.tasks.Listener;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Replaces the VPN SDK's event listener registry. Events are sent as broadcasts carrying the event under
 * "extra:object"; its EventBroadcaster.EventReceiver hands them to every listener (app.tasks.BackgroundTask).
 */
public class EventListenerRegistry {

    static final String ACTION = "com.anchorfree.sdk.EVENT";

    public final Collection<Listener> aux = new ArrayList<>();
    private final Context context;

    public EventListenerRegistry(Context context) {
        this.context = context;
        EventBroadcaster.EventReceiver receiver = new EventBroadcaster.EventReceiver(this);
        IntentFilter filter = new IntentFilter(ACTION + ":" + context.getPackageName());
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /** Adds a listener; the handle returned (app.tasks.CompositeCallback) removes it. */
    public Removal aux(Listener listener) {
        synchronized (aux) {
            aux.add(listener);
        }
        return new CompositeCallback(this, listener);
    }

    /** Sends an event to the listeners. */
    public void send(Parcelable event) {
        Intent intent = new Intent(ACTION + ":" + context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra("extra:object", event);
        context.sendBroadcast(intent);
    }

    /** Sends an event to the listeners (the same as send). */
    public void aux(Parcelable event) {
        send(event);
    }

    /** Removes the listener it was returned for. */
    public interface Removal {
        void Aux();
    }
}
