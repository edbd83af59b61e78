// Stand-in for getActivity's XXPermissions (not served by any registry here): the result of a request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** Some or all of the requested permissions are granted; allGranted when none is missing. */
    void onGranted(List<String> permissions, boolean allGranted);

    /** These were refused; doNotAskAgain when the system will not ask again and only settings can grant them. */
    void onDenied(List<String> permissions, boolean doNotAskAgain);
}
