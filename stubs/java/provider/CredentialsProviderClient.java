package provider;

import android.content.Context;

/**
 * Replaces the VPN SDK's client of the credentials content provider on the VPN service's side: the context
 * whose content resolver calls the provider (CredentialsContentProvider.aux(context)).
 */
public class CredentialsProviderClient {
    public final Context context;

    public CredentialsProviderClient(Context context) {
        this.context = context;
    }
}
