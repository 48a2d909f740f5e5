/*
 * Merges the parameter lists of several repositories into one list, keeping repository order.
 */
package app.tasks;

import logging.EventLogger;

import java.util.ArrayList;
import java.util.List;

public class CombinedRepository implements CnlRepository {
    public static final EventLogger LOG2 = new EventLogger("CombinedCnlRepository");

    public final List<CnlRepository> repositories;

    public CombinedRepository(List<CnlRepository> repositories) {
        this.repositories = repositories;
    }

    @Override
    public List<MeasurementParams> loadCnls(String aDomain) {
        List<MeasurementParams> result = new ArrayList<>();
        for (CnlRepository repository : repositories) {
            try {
                result.addAll(repository.loadCnls(aDomain));
            } catch (Throwable e) {
                LOG2.error(e);
            }
        }
        return result;
    }
}
