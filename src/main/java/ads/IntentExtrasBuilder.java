/*
 * Puts a binder into a new Bundle, adds that bundle's contents to the intent, adds one int extra
 * and returns the bundle.
 */
package ads;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public final class IntentExtrasBuilder {
    public static Bundle putBinderAndExtra(String binderKey, IBinder binder, Intent intent, String extraKey, int extraValue) {
        Bundle bundle = new Bundle();
        bundle.putBinder(binderKey, binder);
        intent.putExtras(bundle);
        intent.putExtra(extraKey, extraValue);
        return bundle;
    }
}
