/*
 * Implemented by the receivers that BackgroundTask type 0 delivers broadcast extras to.
 */
package app.tasks;

/**
 * Callback that receives a delivered event object.
 */

public interface Listener {

    void onReceive(Object p0);
}
