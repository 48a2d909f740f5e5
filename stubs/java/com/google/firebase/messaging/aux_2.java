// Replaces com.google.firebase.messaging.aux_2 of firebase-messaging (not served): the path that hands a message
// intent to the app's service when starting the service is refused; here it starts the service.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;

import bolts.Task;

public final class aux_2 {

    public static Object aUx;

    private aux_2() {}

    public static Task<Object> aux(Context context, Intent intent) {
        return Task.call(() -> context.startService(intent));
    }
}
