/*
 * Reads an integer config value from the app's manifest meta-data and throws when it is absent.
 * getConfigValue looks up the named key in the package meta-data, and a missing or zero entry
 * counts as unset. The error message joins a string resource with the text of a raw defaults
 * resource, so the expected defaults appear in the exception.
 */
package app.config.vpn;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.io.StreamUtils;
import logging.EventLogger;

import java.io.IOException;

import daldalix.fastdownloader.fbinstadownlaoder.R;

public class ConfigResourceResolver {
  public static final EventLogger LOG = new EventLogger("VpnConfigProvider");

  public static int getConfigValue(Context context, String name, int rawDefaultsRes) {
    PackageManager packageManager = context.getPackageManager();
    String packageName = context.getPackageName();
    int flags = PackageManager.GET_META_DATA;

    ApplicationInfo applicationInfo = null;
    PackageManager.NameNotFoundException exception = null;

    try {
      applicationInfo = packageManager.getApplicationInfo(packageName, flags);
    } catch (PackageManager.NameNotFoundException e) {
      exception = e;
    }

    Bundle metaData = applicationInfo != null ? applicationInfo.metaData : null;
    // Zero also serves as the missing marker, so a key explicitly set to 0 is rejected just like
    // an absent one.
    int value = (metaData != null && metaData.containsKey(name)) ? metaData.getInt(name) : 0;

    if (value != 0) {
      return value;
    } else {
      String rawDefaults = null;
      try {
        rawDefaults = StreamUtils.readToString(context.getResources().openRawResource(rawDefaultsRes));
      } catch (IOException e) {
        LOG.error(e, "");
      }
      // A package lookup failure, if there was one, becomes the cause. If the raw resource could
      // not be read, the message ends in the text null.
      throw new RuntimeException(context.getString(R.string.missing_vpn_config_error, name) + rawDefaults, exception);
    }
  }
}
