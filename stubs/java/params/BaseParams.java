package params;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * Replaces the VPN SDK's base parameters of a partner API login: the device and app the login comes from.
 */
public class BaseParams {

    private final String packageName;

    public BaseParams(String packageName) {
        this.packageName = packageName;
    }

    /** The parameters as form fields. */
    public Map<String, String> asMap() {
        Map<String, String> map = new HashMap<>();
        map.put("device_type", "android");
        map.put("model", Build.MODEL);
        map.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
        map.put("package_name", packageName);
        return map;
    }
}
