/*
 * Defines how measurement parameters are loaded for a domain, plus a shared logger.
 */
package app.tasks;

import logging.EventLogger;

import java.util.List;

public interface CnlRepository {
    EventLogger LOG = new EventLogger("CnlRepository");

    List<MeasurementParams> loadCnls(String aDomain);
}
