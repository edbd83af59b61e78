// Stand-in for getActivity's XXPermissions (not served by any registry here): the permission names the
// project uses.
package com.hjq.permissions;

public final class Permission {

    private Permission() {}

    /** All-files access: a settings page grants it on Android 11+, the storage permissions before. */
    public static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";
}
