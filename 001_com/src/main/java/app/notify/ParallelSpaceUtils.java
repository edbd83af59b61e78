package app.notify;

import android.content.Context;
import android.os.Process;
import android.os.UserHandle;
import android.os.UserManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import app.evralin.EngineConstants;

/**
 * Helpers for creating and querying profile users through hidden APIs called by reflection.
 * Failures are caught and return -1, null or false.
 */
public class ParallelSpaceUtils {

    public static final String PARALLEL_SPACE_NAME = "FlymeParallelSpace";
    public static final int PROFILE_FLAGS = 32;
    /**
     * JSON field name under which RomNotificationListener sends the notification's user id.
     */
    public static final String KEY_USER_ID = "user_id";

    // Creates a profile user through the hidden UserManager API and starts it in the background
    public static int createParallelUser(Context context) {
        UserManager um = (UserManager) context.getSystemService(Context.USER_SERVICE);
        int curUserId;
        try {
            curUserId = getCurrentUserId();
            Method createProfileForUser = um.getClass().getMethod("createProfileForUser", String.class, int.class, int.class);
            Object mUserInfo = createProfileForUser.invoke(um, PARALLEL_SPACE_NAME, PROFILE_FLAGS, curUserId);
            if (mUserInfo == null) {
                if (EngineConstants.enabled)
                    DebugLog.debug("exRomR", "createProfileForUser mUserInfo is null! ");
                return -1;
            }
            int userId = getUserIdFromInfo(mUserInfo);
            boolean isOk = startUser(userId);
            if (EngineConstants.enabled)
                DebugLog.debug("exRomR", "createProfileForUser startUserInBackground() userId = " + userId + " | isOk = " + isOk);
            return isOk ? userId : -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static UserHandle getUserHandle(int userId) {
        UserHandle userHandle = null;
        try {
            userHandle = (UserHandle) ReflectUtils.invokeMethod(UserHandle.class, null, "of", new Class<?>[]{Integer.TYPE}, new Object[]{Integer.valueOf(userId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userHandle;
    }

    /**
     * Returns -1 when the reflective call fails or yields null.
     */
    public static int getUserIdentifier(UserHandle userHandle) {
        try {
            Object invokeMethod = ReflectUtils.invokeMethod(UserHandle.class, userHandle, "getIdentifier", null, null);
            if (invokeMethod != null) {
                return ((Integer) invokeMethod).intValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Derived from this process's uid, so it is the user this app runs as.
     */
    public static int getCurrentUserId() {
        return getUserIdOfUid(Process.myUid());
    }

    public static int getUserIdOfUid(int uid) {
        // Returns -1 when the reflective call yields null.
        Object invokeMethod = ReflectUtils.invokeMethod(UserHandle.class, null, "getUserId", new Class<?>[]{Integer.TYPE}, new Object[]{Integer.valueOf(uid)});
        if (invokeMethod != null) {
            return ((Integer) invokeMethod).intValue();
        }
        return -1;
    }

    public static List<UserHandle> getUserProfiles(Context context) {
        try {
            UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
            return userManager.getUserProfiles();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * More than one profile counts as multiple. A null list from a failed query gives false.
     */
    public static boolean hasMultipleUsers(Context context) {
        List<UserHandle> userProfiles = getUserProfiles(context);
        return userProfiles != null && userProfiles.size() > 1;
    }


    /**
     * Returns the result of the reflective startUserInBackground call, or false on any failure.
     */
    public static boolean startUser(int userId) {
        try {
            Class<?> amnCls = Class.forName("android.app.ActivityManagerNative");
            Method getDefault = amnCls.getMethod("getDefault");
            Object amnOb = getDefault.invoke(null);
            Class<?> amnOClz = amnOb.getClass();
            Method startUserInBackground = amnOClz.getMethod("startUserInBackground", int.class);
            return (boolean) startUserInBackground.invoke(amnOb, userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the "id" field of the user info object by reflection. Returns -1 on failure.
     */
    public static int getUserIdFromInfo(Object mUserInfo) {
        int id = -1;
        try {
            Field field = mUserInfo.getClass().getDeclaredField("id");
            field.setAccessible(true);
            id = (int) field.get(mUserInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }


}
