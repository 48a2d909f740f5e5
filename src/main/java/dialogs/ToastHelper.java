/*
 * Looks up the string resource through the first activity and shows it as a toast on the second.
 */
package dialogs;

import android.app.Activity;

import util.ToastUtil;

public final class ToastHelper {

    public static void showToast(Activity activityContext, int stringResId, Activity activity) {
        String message = activityContext.getResources().getString(stringResId);
        ToastUtil.show(activity, message);
    }
}
