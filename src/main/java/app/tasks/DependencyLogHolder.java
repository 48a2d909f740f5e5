/*
 * Holds one shared logger, created once during class initialization.
 */
package app.tasks;

import logging.EventLogger;

public class DependencyLogHolder{
    public static final EventLogger LOG;
    static {
        LOG = new EventLogger("DependenciesInitializer");
    }
}
