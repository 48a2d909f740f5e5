/*
 * Keeps the given context and builds an AppConfig from a builder given null, then passes that
 * context to its init.
 */
package app.config;

import android.content.Context;

public class ServiceManager {
    public final Context context;
    public final AppConfig serviceBinder;
    public ServiceManager(Context mContext) {
        this.context = mContext;
        AppConfig.Builder builder = new AppConfig.Builder(null);
        this.serviceBinder = new AppConfig(builder, null);
        this.serviceBinder.init(mContext);
    }
}
