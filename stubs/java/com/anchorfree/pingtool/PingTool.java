package com.anchorfree.pingtool;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Replaces the VPN SDK's native ping tool: a started ping gets an id and probes its host
 * (InetAddress.isReachable) every INTERVAL_MS on a thread of its own until it is stopped, which reports how many
 * probes went out and how many were answered.
 */
public final class PingTool {
    /** The time between the starts of two probes, in ms. */
    public static final long INTERVAL_MS = 200;
    /** How long a probe waits for its answer, in ms. */
    public static final int TIMEOUT_MS = 1000;

    private final AtomicLong ids = new AtomicLong();
    /** The running ping of each id. */
    public final Map<Long, Ping> pings = new ConcurrentHashMap<>();

    /** Starts pinging host; returns the ping's id (never 0). */
    public long startPing(String host) {
        long id = ids.incrementAndGet();
        Ping ping = new Ping(host);
        pings.put(id, ping);
        Thread thread = new Thread(ping, "PingTool-" + id);
        thread.setDaemon(true);
        thread.start();
        return id;
    }

    /** Stops the ping of id and reports it: the address pinged, the probes sent and answered; null when no such ping runs. */
    public PingResult stopPing(long id) {
        Ping ping = pings.remove(id);
        return ping == null ? null : ping.stop();
    }

    /** One running ping of a host. */
    public static final class Ping implements Runnable {
        private final String host;
        private volatile String address;
        private volatile boolean stopped;
        private int sent;
        private int received;
        private long rttTotal;

        Ping(String host) {
            this.host = host;
            this.address = host;
        }

        @Override
        public void run() {
            InetAddress target;
            try {
                target = InetAddress.getByName(host);
            } catch (IOException e) {
                // A host that does not resolve gets no probe.
                return;
            }
            address = target.getHostAddress();
            while (!stopped) {
                long start = System.currentTimeMillis();
                synchronized (this) {
                    sent++;
                }
                boolean answered;
                try {
                    answered = target.isReachable(TIMEOUT_MS);
                } catch (IOException e) {
                    answered = false;
                }
                long rtt = System.currentTimeMillis() - start;
                synchronized (this) {
                    if (answered && !stopped) {
                        received++;
                        rttTotal += rtt;
                    }
                }
                long wait = start + INTERVAL_MS - System.currentTimeMillis();
                if (wait > 0) {
                    try {
                        Thread.sleep(wait);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }

        /** Stops the probes; a probe still waiting for its answer counts as sent, not answered. */
        synchronized PingResult stop() {
            stopped = true;
            return new PingResult(address, sent, received, received == 0 ? 0f : (float) rttTotal / received);
        }
    }
}
