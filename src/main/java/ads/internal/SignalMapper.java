/*
 * Guava Function, shared through INSTANCE, mapping a zzah result to a SignalResult with its zza
 * value and code 2; null input gives a null value with code 2.
 */
package ads.internal;

import com.google.android.gms.ads.nonagon.signalgeneration.zzah;
import com.google.common.base.Function;

public final class SignalMapper implements Function {

	public static final Function INSTANCE = new SignalMapper();

	@Override
	public final Object apply(Object input) {
		zzah result = (zzah) input;
		SignalResult token;
		if (result != null) {
			token = new SignalResult(result.zza, 2);
		} else {
			token = new SignalResult(null, 2);
		}
		return token;
	}
}
