package com.anchorfree.sdk;

import logging.EventLogger;

/**
 * Replaces the VPN SDK's start checks' holder: the logger that app.tasks.ContinuationTask kind 2 (a start is
 * allowed only from the listed VPN states) writes to.
 */
public final class Sdk {
    public static final EventLogger LOG = new EventLogger("Sdk");

    private Sdk() {
    }
}
