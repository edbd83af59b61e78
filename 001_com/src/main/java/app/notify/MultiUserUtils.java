package app.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.UserHandle;

import java.util.List;

public class MultiUserUtils {

	/**
	 * The method is looked up on PackageManager and invoked on the given instance. Any reflection
	 * failure gives null.
	 */
	public static List<ResolveInfo> queryActivitiesAsUser(PackageManager packageManager, Intent intent, int flags, int userId) {
		return (List<ResolveInfo>) ReflectUtils.invokeMethod(PackageManager.class, packageManager, "queryIntentActivitiesAsUser", new Class[] {
				Intent.class,
				int.class,
				int.class
		}, new Object[] {
				intent,
				flags,
				userId
		});
	}

	public static Intent getLaunchIntent(Context context, String packageName, int userId) {
		try {
			PackageManager packageManager = context.getPackageManager();
			Intent  intentToResolve = new Intent(Intent.ACTION_MAIN);
			// CATEGORY_INFO is tried first, then CATEGORY_LAUNCHER.
			intentToResolve.addCategory(Intent.CATEGORY_INFO);
			intentToResolve.setPackage(packageName);
			List<ResolveInfo> resolveInfoList = queryActivitiesAsUser(packageManager, intentToResolve, 0, userId);
			if (resolveInfoList == null || resolveInfoList.size() <= 0) {
				intentToResolve.removeCategory(Intent.CATEGORY_INFO);
				intentToResolve.addCategory(Intent.CATEGORY_LAUNCHER);
				intentToResolve.setPackage(packageName);
				resolveInfoList = queryActivitiesAsUser(packageManager, intentToResolve, 0, userId);
			}
			if (resolveInfoList != null && resolveInfoList.size() > 0) {
				// The copy keeps the action, category and package. The first match supplies the
				// class name.
				Intent intent = new Intent(intentToResolve);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClassName(resolveInfoList.get(0).activityInfo.packageName, resolveInfoList.get(0).activityInfo.name);
				return intent;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void sendBroadcastToAllUsers(Context context, Intent intent) {
		List<UserHandle> profiles = ParallelSpaceUtils.getUserProfiles(context);
		// With more than one profile, the broadcast is sent to each profile; otherwise one plain
		// broadcast is sent.
		if (profiles != null && profiles.size() > 1) {
			for (UserHandle profile : profiles) {
				context.sendBroadcastAsUser(intent, profile);
			}
		} else {
			context.sendBroadcast(intent);
		}
	}

	public static void sendBroadcastAsUser(Context context, Intent intent, int userId) {
        // A value of -2 sends with plain sendBroadcast. Any other value goes through the handle
        // from ParallelSpaceUtils.getUserHandle.
        if (userId == -2) {
            context.sendBroadcast(intent);
        } else {
            context.sendBroadcastAsUser(intent, ParallelSpaceUtils.getUserHandle(userId));
        }
    }

    /**
     * The result is ignored, and failures are silent.
     */
    public static void startActivityAsUser(Context context, Intent homeIntent, int user) {
        try {
            ReflectUtils.invokeMethod(Context.class, context, "startActivityAsUser", new Class[]{
                    Intent.class, UserHandle.class
            }, new Object[]{
                    homeIntent, ParallelSpaceUtils.getUserHandle(user)
            });
        } catch (Exception ex) {
        }
    }

    public static void registerReceiverAsUser(Context mContext,
											BroadcastReceiver mChildReceiver, IntentFilter inFilter,int userId,Handler handler){
    	// -1 registers for the calling user only. Any other id is registered through reflection
    	// with no permission string and the given handler.
    	if(userId==-1){
    		mContext.registerReceiver(mChildReceiver, inFilter);
	    }else{
			ReflectUtils.invokeMethod(Context.class, mContext, "registerReceiverAsUser", new Class[] { BroadcastReceiver.class,
					UserHandle.class, IntentFilter.class, String.class, Handler.class }, new Object[] {mChildReceiver,
					ParallelSpaceUtils.getUserHandle(userId), inFilter, null, handler });
    	}
    	return ;
    }


}
