/*
 * Declares a hook that takes a session config and returns one.
 */
package app.tasks;

import android.content.Context;

import com.anchorfree.sdk.SessionConfig;

public interface SessionConfigurator {
    SessionConfig configure(Context context, SessionConfig config);
}
