/*
 * Starts PermissionRequestActivity with a permission list, and can build that list from the
 * permissions the app's manifest requests. getPermissionForRequest keeps the first requested
 * permission of each permission group, the same reduction PermissionManager applies, and skips
 * permissions that have no group. Both methods do nothing useful below Android 6 (M).
 */
package com.fennolor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;

public class PermissionRequestHelper {

    /**
     * Returns without starting anything for a null activity, a null or empty list, or a device
     * below M; the list travels under the "permissions" extra.
     */
    public static void requestPermission(Activity act, String[] Permissions) {
        if(act == null ||Permissions == null || Permissions.length == 0 || (Build.VERSION.SDK_INT < Build.VERSION_CODES.M))
            return;
        Bundle bundle = new Bundle();
        bundle.putStringArray("permissions",Permissions);
        Intent intent = new Intent(act, PermissionRequestActivity.class);
        intent.putExtras(bundle);
        act.startActivity(intent);
    }

    /**
     * Returns null below M, for a null context, when the package lookup fails, or when no
     * requested permission has a group. Example: two requested permissions from one group leave
     * only the first.
     */
    public static String[] getPermissionForRequest(Context context){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M||context == null){
            return null;
        }
        ArrayList<String> requestPermission = new ArrayList<String>();
        ArrayList<String> requestPermissionGroup = new ArrayList<String>();
        String[] permissions = null;
        try {
            permissions = context.getPackageManager().getPackageInfo(context.getPackageName(),PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (permissions != null) {
            for (String permission : permissions) {
                try {
                    String permissionGroup = context.getPackageManager().getPermissionInfo(permission, 0).group;
                    if (requestPermissionGroup.contains(permissionGroup) || permissionGroup == null) {
                        continue;
                    }
                    requestPermissionGroup.add(permissionGroup);
                    requestPermission.add(permission);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        if(requestPermission.size() == 0) {
            return null;
        }
        String[] result = new String[requestPermission.size()];
        result = requestPermission.toArray(result);
        return result;
    }
}
