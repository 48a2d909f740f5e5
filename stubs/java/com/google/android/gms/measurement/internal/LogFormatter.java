package com.google.android.gms.measurement.internal;

import app.measurement.EventRecord;

/** Replaces the measurement hub's log formatter: names of user properties and events, whole events. */
public final class LogFormatter {
    public String formatUserProperty(String propertyName) {
        return propertyName;
    }

    public String formatEventName(String eventName) {
        return eventName;
    }

    public String formatEvent(EventRecord event) {
        return event == null ? null : event.toString();
    }
}
