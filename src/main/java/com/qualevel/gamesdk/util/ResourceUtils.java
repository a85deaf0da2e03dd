/*
 * Looks up resource ids by name and type inside the app's own package, so code can reach resources
 * without generated R constants.
 */
package com.qualevel.gamesdk.util;

import android.content.Context;

/**
 * 按名称查找资源 id (0 = 不存在)
 */
public class ResourceUtils {

    public static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getStringId(Context context, String name) {
        return getResId(context, name, "string");
    }
}
