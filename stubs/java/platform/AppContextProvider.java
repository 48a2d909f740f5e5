package platform;

/** Replaces the VPN SDK's application context holder. */
public class AppContextProvider {
    public final android.content.Context context;

    public AppContextProvider(android.content.Context context) {
        this.context = context;
    }
}
