package app.notify;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.os.UserHandle;

/**
 * Package manager calls of the ROM for one user: the user's package installer, and an app's info
 * as that user has it (hidden calls; the calling user's where they are missing).
 */
public class PackageHelper {

    /**
     * The installer of userId, through a context of that user; null when none can be had.
     */
    public static PackageInstaller getPackageInstaller(PackageManager pm, Context context, int userId) {
        if (userId < 0 || userId == ParallelSpaceUtils.getCurrentUserId()) {
            return pm.getPackageInstaller();
        }
        Context userContext = (Context) ReflectUtils.invokeMethod(Context.class, context, "createPackageContextAsUser",
                new Class[]{String.class, int.class, UserHandle.class},
                new Object[]{context.getPackageName(), 0, ParallelSpaceUtils.getUserHandle(userId)});
        return userContext != null ? userContext.getPackageManager().getPackageInstaller() : null;
    }

    /**
     * The app's info for userId, or null when the app is not installed for that user.
     */
    public static ApplicationInfo getApplicationInfo(PackageManager pm, String packageName, int flags, int userId) {
        Object info = ReflectUtils.invokeMethod(PackageManager.class, pm, "getApplicationInfoAsUser",
                new Class[]{String.class, int.class, int.class}, new Object[]{packageName, flags, userId});
        if (info != null) {
            return (ApplicationInfo) info;
        }
        try {
            return pm.getApplicationInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
