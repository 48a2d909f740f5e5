package ads.internal;

import java.util.Objects;

public final class StringProvider implements ValueProvider {

	public final com.google.android.gms.internal.ads.AdRequestModule provider;

	public StringProvider(com.google.android.gms.internal.ads.AdRequestModule provider) {
		this.provider = provider;
	}

	@Override
	public final Object provideString() {
		com.google.android.gms.internal.ads.AdRequestSettings requestInfo = provider.request;
		// Throws NullPointerException when primaryId is null, so this provider never returns null.
		return Objects.requireNonNull(requestInfo.primaryId, "Cannot return null from a non-@Nullable @Provides method");
	}
}
