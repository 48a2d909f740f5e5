/*
 * Holds a response code and time, with a separate lock object for each.
 */
package ads.internal;

/**
 * The code and time of an ad response, each under its own lock.
 */
public final class ResponseStats {

    public final Object codeLock = new Object();
    public int code;
    public final Object timeLock = new Object();
    public long time;
}
