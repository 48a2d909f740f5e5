package com.google.android.gms.measurement.internal;

import app.measurement.EventRecord;

/** Replaces the measurement hub's log formatter: names of user properties (AuN) and events (AUZ), whole events (aUx). */
public final class LogFormatter {
    public String AuN(String propertyName) {
        return propertyName;
    }

    public String AUZ(String eventName) {
        return eventName;
    }

    public String aUx(EventRecord event) {
        return event == null ? null : event.toString();
    }
}
