// Stands in for a class of firebase-messaging (not served): the path that hands a message
// intent to the app's service when starting the service is refused; here it starts the service.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;

import bolts.Task;

public final class MessageIntentFallback {

    private MessageIntentFallback() {}

    public static Task<Object> deliver(Context context, Intent intent) {
        return Task.call(() -> context.startService(intent));
    }
}
