package com.anchorfree.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.tasks.BackgroundTask;

import bolts.Task;

/** Replaces the VPN SDK's event broadcaster: its receiver hands each event to the registry's listeners. */
public class EventBroadcaster {

    public static class EventReceiver extends BroadcastReceiver {
        public final EventListenerRegistry owner;

        public EventReceiver(EventListenerRegistry owner) {
            this.owner = owner;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Task.call(new BackgroundTask(this, intent), Task.UI_THREAD_EXECUTOR);
        }
    }
}
