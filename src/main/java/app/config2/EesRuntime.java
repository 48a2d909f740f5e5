/*
 * Loads an EesProgram by checking its activities and recording their names, in order, in
 * activities. Each runtime creates its own Interpreter, whose rootScope is a new ConfigSource.
 */
package app.config2;

import java.util.ArrayList;
import java.util.List;

import runtime.ConfigSource;

/**
 * Runs an app's EES program: the functions the store puts in the root scope (internal.remoteConfig,
 * internal.appMetadata, internal.logger) and the program's activities by name.
 */
public final class EesRuntime {
    public final Interpreter interpreter = new Interpreter();
    public final List<String> activities = new ArrayList<>();

    public static final class Interpreter {
        public final ConfigSource rootScope = new ConfigSource();
    }

    /** Takes the program's activities; a program with none, or one without a name, does not load. */
    public void load(EesProgram program) throws EesLoadException {
        if (program.getActivityCount() == 0) {
            throw new EesLoadException("Program has no activities");
        }
        // Names are added as they are checked. A nameless activity partway through therefore
        // throws after the earlier names are already in activities, and a second load appends to
        // the first.
        for (EesActivity activity : program.getActivityList()) {
            if (activity.getName().isEmpty()) {
                throw new EesLoadException("Activity with no name");
            }
            activities.add(activity.getName());
        }
    }
}
