package app.tasks;

import java.util.concurrent.ScheduledExecutorService;

/** Replaces the VPN SDK's parameters of a probe session: its settings and the scheduler it runs on. */
public class SessionParams {
    public final Object settings;
    public final ScheduledExecutorService scheduler;

    public SessionParams(Object settings, ScheduledExecutorService scheduler) {
        this.settings = settings;
        this.scheduler = scheduler;
    }
}
