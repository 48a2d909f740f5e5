/*
 * Config holding its builder and, once init runs, the application context.
 */
package app.config;

import android.content.Context;

/** The service binder's config: built from its builder, bound to the app's context by init. */
public class AppConfig {
    public final Builder builder;
    public Context context;

    public AppConfig(Builder builder, Object parent) {
        this.builder = builder;
    }

    public void init(Context context) {
        // Keeps the application context rather than the given one, so an Activity passed in is not
        // retained; context stays null until init runs.
        this.context = context.getApplicationContext();
    }

    public static class Builder {
        public final Object source;

        public Builder(Object source) {
            this.source = source;
        }
    }
}
