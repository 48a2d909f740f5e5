/*
 * Process and package checks for the running Android app: whether a UID's packages include this
 * app, and whether the current process is the VPN process named by the vpn_process_name string
 * resource.
 */
package vpn.control;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class VpnProcessUtils {

    public static boolean isPackageOwnedByUid(Context context, int uid) {
        String[] packages = context.getPackageManager().getPackagesForUid(uid);
        // getPackagesForUid can return null for an unknown UID, and that case gives false.
        if (packages != null) {
            String packageName = context.getPackageName();
            for (String vpnPackage : packages) {
                if (vpnPackage.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isVpnProcess(Context context) {
        String processName = getCurrentProcessName(context);
        // getIdentifier returns 0 when the resource is missing, and getString(0) then throws
        // Resources.NotFoundException.
        String processNameResourceId = context.getResources().getString(
                context.getResources().getIdentifier(
                        "vpn_process_name",
                        "string",
                        context.getPackageName())
        );
        // Either the package name joined to the resource value or the resource value alone
        // matches; for example, package com.example with value ":vpn" matches process
        // com.example:vpn.
        return (context.getPackageName() + processNameResourceId).equals(processName) ||
                processNameResourceId.equals(processName);
    }

    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Both lookups may return null; any miss, including a pid absent from the list, yields an
        // empty string, which isVpnProcess then compares like any other name.
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();
            if (processInfoList != null) {
                for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
                    if (processInfo.pid == pid) {
                        return processInfo.processName;
                    }
                }
            }
        }
        return "";
    }
}
