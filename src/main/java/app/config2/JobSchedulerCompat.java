/*
 * Looks up two methods by reflection when the class loads and keeps them in static fields; each is
 * null where the class does not declare it. getDeclaredMethod searches only that exact class, not
 * its superclasses. Callers must check for null before invoking either one.
 */
package app.config2;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.os.UserHandle;

import java.lang.reflect.Method;

/** JobScheduler's hidden scheduleAsPackage and UserHandle.myUserId, found by reflection; null where absent. */
public final class JobSchedulerCompat {
    public static final Method scheduleAsPackage = find(JobScheduler.class, "scheduleAsPackage", JobInfo.class, String.class, int.class, String.class);
    public static final Method myUserId = find(UserHandle.class, "myUserId");

    private JobSchedulerCompat() {
    }

    private static Method find(Class<?> cls, String name, Class<?>... parameters) {
        try {
            return cls.getDeclaredMethod(name, parameters);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
