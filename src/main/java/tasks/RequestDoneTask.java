/*
 * Runnable that calls disconnect on the client held by its ConnectionRequest, reading the client
 * when run rather than at construction.
 */
package tasks;

import ads.internal.ConnectionRequest;

/**
 * Runs once a connection request's future completes: disconnects its client.
 */
public final class RequestDoneTask implements Runnable {

    public final ConnectionRequest connection;

    public RequestDoneTask(ConnectionRequest connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        connection.client.disconnect();
    }
}
