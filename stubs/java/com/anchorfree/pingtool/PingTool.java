package com.anchorfree.pingtool;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/** Stand-in for the VPN SDK's native ping tool: a started ping gets an id and its host is kept; no packets are sent. */
public final class PingTool {
    private final AtomicLong ids = new AtomicLong();
    /** The host of each started ping by id. */
    public final Map<Long, String> pings = new ConcurrentHashMap<>();

    /** Starts pinging host; returns the ping's id (never 0). */
    public long startPing(String host) {
        long id = ids.incrementAndGet();
        pings.put(id, host);
        return id;
    }

    /** Stops the ping of id and reports it (no packets went out); null when no such ping runs. */
    public PingResult stopPing(long id) {
        String host = pings.remove(id);
        return host == null ? null : new PingResult(host, 0, 0, 0f);
    }
}
