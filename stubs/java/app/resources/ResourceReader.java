package app.resources;

/** Replaces the VPN SDK's raw resource reader. */
public class ResourceReader {
    public final android.content.Context context;

    public ResourceReader(android.content.Context context) {
        this.context = context;
    }

    /** The raw resource as text. */
    public String read(int resId) throws java.io.IOException {
        return app.io.StreamUtils.readToString(context.getResources().openRawResource(resId));
    }
}
