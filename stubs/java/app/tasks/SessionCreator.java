package app.tasks;

import app.network.probe.SessionFactory;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Replaces the VPN SDK's probe session: the settings, the maker of protected sockets (SessionFactory) its
 * requests use outside the tunnel, the scheduler it runs on and the listener told of its results (may be null).
 */
public class SessionCreator {
    public final Object settings;
    public final SessionFactory factory;
    public final ScheduledExecutorService scheduler;
    public final Object listener;

    public SessionCreator(Object settings, SessionFactory factory, ScheduledExecutorService scheduler,
                          Object listener) {
        this.settings = settings;
        this.factory = factory;
        this.scheduler = scheduler;
        this.listener = listener;
    }
}
