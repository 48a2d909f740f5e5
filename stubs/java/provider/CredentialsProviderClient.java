package provider;

import android.content.Context;

/**
 * Replaces the VPN SDK's client of the credentials content provider on the VPN service's side: the same thing
 * as app.service.ConnectionLauncher, whose context's content resolver calls the provider
 * (CredentialsContentProvider.aux(context)); no captive portal session factory is handed on.
 */
public class CredentialsProviderClient extends app.service.ConnectionLauncher {

    public CredentialsProviderClient(Context context) {
        super(context, null);
    }
}
