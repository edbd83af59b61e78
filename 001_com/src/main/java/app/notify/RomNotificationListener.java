package app.notify;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.evralin.EngineConstants;
import app.evralin.RomNotification;
import app.installer.AppUtils;
import app.telnemex.ExTelneMexClient;

import org.json.JSONObject;

/**
 * Listens for notifications and forwards them as JSON strings through ExTelneMexClient.
 * Callbacks are handed to one background thread, so posted and removed events are handled one at a
 * time, in arrival order.
 */
public class RomNotificationListener extends NotificationListenerService {


    public static final String enabledListenersKey = "enabled_notification_listeners";

    public ArrayMap<String, PendingIntent> pendingIntents = new ArrayMap<>();
    /**
     * Maps the dedupe key built in forwardPosted (notification key, then text, then title,
     * trimmed) to its package. forwardRemoved builds the same key to drop the entry, so the two
     * must stay in step.
     */
    public ArrayMap<String, String> packageByKey = new ArrayMap<>();

    /**
     * Holds ids sent by reportPosted. reportRemoved reports a removal only for an id found here,
     * so a removal never goes out without an earlier post.
     */
    public Set<Integer> postedIds = new HashSet<>();

    public ExecutorService executor;

    public static void disableListener(Context context){
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName(context,RomNotificationListener.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    // Reads android.os.SystemProperties.getInt through reflection (hidden API).
    public static int getSystemInt(String key, int defValue) {
        int propInt = defValue;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method met = clazz.getMethod("getInt", String.class, int.class);
            met.setAccessible(true);
            propInt = (int) met.invoke(null, key, propInt);
        } catch (Exception e) {
            if (EngineConstants.enabled) DebugLog.info("exRomR", "get error() " + e);
        }
        return propInt;
    }

    /**
     * Returns null when the package context or resource cannot be loaded, and also when the
     * drawable is not a BitmapDrawable, because the cast failure is caught too.
     */
    public static Bitmap loadBitmapFromPackage(Context context, String pkgName, int resId) {
        try {
            Context foreignContext = context.createPackageContext(pkgName, 0);
            Drawable drawable = foreignContext.getResources().getDrawable(resId);
            if (drawable != null) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Tries the public settings action first, then the explicit settings activity. NEW_TASK is
     * added because the context may not be an activity. The toast appears only when both attempts
     * fail, and then the method returns false.
     */
    public static boolean openNotificationAccessSettings(Context context) {
        try {
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName compName = new ComponentName("com.android.settings", "com.android.settings.Settings$NotificationAccessSettingsActivity");
                intent.setComponent(compName);
                intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
                context.startActivity(intent);
                return true;
            } catch (Exception e2) {
                e2.printStackTrace();
                Toast toast = Toast.makeText(context, "对不起，您的手机暂不支持", Toast.LENGTH_SHORT);
                toast.show();
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * The secure setting holds "package/class" entries joined by ':'. For example, "a/b.C" becomes
     * "a/b.C:pkg/cls". An empty or missing value gets no leading ':'. Nothing is written when the
     * name is already a substring.
     */
    public static void grantListenerPermission(Context context, String pkgName, String clsName) {

        ContentResolver resolver = context.getContentResolver();
        String oldNotificationListeners = Settings.Secure.getString(resolver, enabledListenersKey);

        if (EngineConstants.enabled)
            DebugLog.debug("exRomR", "befor grand permission str = " + oldNotificationListeners);

        StringBuilder builder = new StringBuilder(pkgName).append("/").append(clsName);
        String componentNameString = builder.toString();

        if (oldNotificationListeners == null) oldNotificationListeners = new String("");
        if (!oldNotificationListeners.contains(componentNameString)) {
            StringBuilder sb = new StringBuilder(oldNotificationListeners);
            String connectChar = oldNotificationListeners.equals("") ? "" : ":";
            Settings.Secure.putString(resolver, enabledListenersKey, sb.append(connectChar).append(builder).toString());
        }

        if (EngineConstants.enabled)
            DebugLog.debug("exRomR", "after grand permission str = " + Settings.Secure.getString(resolver, enabledListenersKey));

    }

    /**
     * True when any component of this package appears in the list, not only this class. Entries
     * that do not parse as component names are skipped.
     */
    public static boolean isListenerEnabled(Context context) {
        String pkgName = context.getPackageName();
        final String flat = Settings.Secure.getString(context.getContentResolver(),
                enabledListenersKey);
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The disable must come before the enable, and the final state is enabled. DONT_KILL_APP keeps
     * the process running through both changes.
     */
    public static void restartListener(Context context) {
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(
                new ComponentName(context, RomNotificationListener.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(
                new ComponentName(context, RomNotificationListener.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    private void handleRemoved(StatusBarNotification sbn) {
        reportRemoved(sbn);
    }

    private void handlePosted(StatusBarNotification sbn) {
        reportPosted(sbn);
    }

    @Deprecated
    public void forwardPosted(StatusBarNotification sbn) {


        // Forwarding stays off unless the property is a positive integer. A missing property gives
        // 0.
        int notify = getSystemInt(EngineConstants.PERSIST_NOTI_ENABLE, 0);
        boolean enable = notify > 0;
        if (!enable) return;

        String pkgName = sbn.getPackageName();

        if (isPackageExcluded(pkgName)) return;

        String appName = AppUtils.getAppLabel(pkgName, getApplicationContext().getPackageManager());

        RomNotification notification = new RomNotification();
        notification.setLabel(appName);

        Bundle extras = sbn.getNotification().extras;
        CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);

        // Only plain String text is copied. A styled CharSequence leaves content unset. Text
        // longer than 140 characters keeps its first 139: 200 characters gives 139.
        if (!TextUtils.isEmpty(text)) {
            if (text instanceof String) {
                if (text.length() > 140) {
                    notification.setContent(((String) text).substring(0, 139));
                } else notification.setContent((String) text);
            }
        } else {
            notification.setContent("点击查看");
        }
        if (TextUtils.isEmpty(title)) {
            notification.setTitle("有新消息!");
        } else if (title instanceof String) {
            notification.setTitle((String) title);
        }

        notification.setCategory(sbn.getNotification().category);

        notification.setPackName(sbn.getPackageName());

        notification.setProgress(extras.getInt(Notification.EXTRA_PROGRESS));

        notification.setProgressMax(extras.getInt(Notification.EXTRA_PROGRESS_MAX));

        String key = sbn.getKey();

        notification.setKey(key);

        notification.setUserId(sbn.getUserId());

        String json = RomNotification.toJson(notification);

        if (EngineConstants.enabled)
            DebugLog.debug("exRomR", " RomNotificationListenerService onNotificationPosted " + json);

        // QQ and WeChat are always forwarded; other apps only once per key, text and title
        if ("com.tencent.mobileqq".equals(pkgName) || "com.tencent.mm".equals(pkgName)) {
            ExTelneMexClient.getInstance().sendArgs(json);
        } else {
            StringBuilder sb = new StringBuilder(key);
            // A null text or title is appended as "null". forwardRemoved must reproduce the same
            // string for the entry to be dropped.
            String uniqueKey = sb.append(text).append(title).toString().trim();
            boolean exist = packageByKey.containsKey(uniqueKey);
            if (EngineConstants.enabled)
                DebugLog.debug("exRomR", uniqueKey + " exist only show once " + exist);
            if (!exist) {
                packageByKey.put(uniqueKey, pkgName);
                ExTelneMexClient.getInstance().sendArgs(json);
            }
        }

        // Only this path stores content intents, so openPendingIntent finds a key only when it was
        // forwarded here.
        if (sbn.getNotification().contentIntent != null) {
            pendingIntents.put(key, sbn.getNotification().contentIntent);
        }


    }

    @Deprecated
    public void forwardRemoved(StatusBarNotification sbn) {
        if (EngineConstants.enabled)
            DebugLog.debug("exRomR", " RomNotificationListenerService onNotificationRemoved");
        if (sbn != null) {
            if (!TextUtils.isEmpty(sbn.getKey())) {
                // Removing the pending intent does not depend on the extras, so it happens even
                // when the dedupe key cannot be rebuilt.
                if (pendingIntents.get(sbn.getKey()) != null) {
                    pendingIntents.remove(sbn.getKey());
                }
                Notification notification = sbn.getNotification();
                if (notification != null) {
                    Bundle extras = notification.extras;
                    if (extras != null) {
                        String title = extras.getString(Notification.EXTRA_TITLE);
                        String text = extras.getString(Notification.EXTRA_TEXT);
                        StringBuilder sb = new StringBuilder(sbn.getKey());
                        String uniqueKey = sb.append(text).append(title).toString().trim();
                        boolean exist = packageByKey.containsKey(uniqueKey);
                        if (EngineConstants.enabled)
                            DebugLog.debug("exRomR", uniqueKey + " onNotificationRemoved " + exist);
                        if (exist) {
                            packageByKey.remove(uniqueKey);
                        }
                    }
                }
            }
        }
    }

    public final void reportRemoved(StatusBarNotification sbn) {
        try {
            int notificationId = sbn.getId();
            if (postedIds.contains(notificationId)) {
                JSONObject json = new JSONObject();
                json.put("id", sbn.getId());
                json.put("action_type", "removed");
                json.put(ParallelSpaceUtils.KEY_USER_ID, sbn.getUserId());
                postedIds.remove(notificationId);
                ExTelneMexClient.getInstance().sendArgs(json.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On any exception, nothing is sent and the id is not recorded.
     */
    public final void reportPosted(StatusBarNotification sbn) {

        // Start time for the "cost" field: uptime milliseconds spent building this report.
        long postTime = SystemClock.uptimeMillis();

        try {

            // Ongoing, non-clearable notifications are never reported.
            if (!sbn.isClearable()) return;

            JSONObject json = new JSONObject();

            String pkgName = sbn.getPackageName();

            Notification notification = sbn.getNotification();

            Bundle extras = notification.extras;

            boolean empty = TextUtils.isEmpty(extras.getCharSequence(Notification.EXTRA_TITLE))
                    && TextUtils.isEmpty(extras.getCharSequence(Notification.EXTRA_TEXT));

            // A notification with neither title nor text is dropped.
            if (empty) return;


            // If the package lookup fails, the error is caught and the report goes out without app
            // name or icon.
            try {
                json.putOpt("package_name", pkgName);

                PackageManager packageManager = getPackageManager();

                PackageInfo packageInfo = packageManager.getPackageInfo(pkgName, 0);

                boolean isSystem = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;

                // This return leaves reportPosted itself, so system-app notifications are never
                // sent. Past this point is_system_app is always false.
                if (isSystem) return;

                json.put("is_system_app", isSystem);

                json.put("app_name", packageInfo.applicationInfo.loadLabel(packageManager));

                // The cache file depends on package and versionCode, so an icon is rendered once
                // per installed version and reused after that.
                File iconFile = AppUtils.getTimestampedIconCacheFile(pkgName, packageInfo.versionCode);

                if (!iconFile.exists()) {
                    Drawable icon = packageInfo.applicationInfo.loadIcon(packageManager);
                    BitmapUtils.saveBitmap(BitmapUtils.drawableToBitmap(icon), iconFile.getAbsolutePath());
                }

                if (iconFile.exists()) {
                    json.put("app_icon", iconFile.getAbsolutePath());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only simple values from the extras are copied into the JSON
            for (String key : extras.keySet()) {
                Object extra = extras.get(key);
                if (extra instanceof CharSequence ||
                        extra instanceof Integer ||
                        extra instanceof Float ||
                        extra instanceof Long ||
                        extra instanceof Boolean ||
                        extra instanceof Double) {
                    json.putOpt(key, extras.get(key));
                }
            }

            json.putOpt("key", sbn.getKey());

            json.putOpt("category", notification.category);

            json.put("priority", notification.priority);

            json.put("when", notification.when);

            json.put("number", notification.number);

            json.put("auto_cancel", (notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);

            int id = sbn.getId();

            json.put("id", id);

            json.put("action_type", "posted");

            json.put("cost", SystemClock.uptimeMillis() - postTime);
            json.put(ParallelSpaceUtils.KEY_USER_ID, sbn.getUserId());


            // Recorded before sending, so a later removal of this id is reported.
            postedIds.add(id);

            ExTelneMexClient.getInstance().sendArgs(json.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void openPendingIntent(String key) {
        try {
            PendingIntent pendingIntent = pendingIntents.get(key);
            if (EngineConstants.enabled)
                DebugLog.info("exRomR", key + " openTarget PendingIntent " + pendingIntent);
            if (pendingIntent != null) {
                pendingIntent.send();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (EngineConstants.enabled)
            DebugLog.info("exRomR", " RomNotificationListenerService onCreate");
    }

    @Override
    public void onListenerConnected() {
        if (EngineConstants.enabled)
            DebugLog.info("exRomR", " RomNotificationListenerService onListenerConnected");
    }


    /**
     * The property is checked on the calling thread, so disabled devices never create the
     * executor.
     */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

        if (getSystemInt(EngineConstants.PERSIST_NOTI_ENABLE, 0) <= 0) return;

        // Created lazily and shared with onNotificationRemoved. A single thread keeps postedIds
        // and the maps touched from one thread only.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }

        executor.submit(() -> RomNotificationListener.this.handlePosted(sbn));

    }


    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        if (getSystemInt(EngineConstants.PERSIST_NOTI_ENABLE, 0) <= 0) return;
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.submit(() -> RomNotificationListener.this.handleRemoved(sbn));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (EngineConstants.enabled)
            DebugLog.info("exRomR", " RomNotificationListenerService onStartCommand " + intent);

        if (intent != null) {
            // An intent with this action and a "key" extra fires the content intent stored for
            // that key. Unknown keys do nothing.
            if (EngineConstants.ACTION_ROM_NOTIFICATION.equals(intent.getAction())) {
                String key = intent.getStringExtra("key");
                openPendingIntent(key);
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Writes one PNG per iconName under external storage "note" and skips the work if the file
     * already exists. It tries, in order, the large icon, the small icon id decoded from this
     * app's own resources, then the application icon.
     */
    public final void saveIcon(String pkgName, PackageManager pkgManager, Bundle extras, String iconName) {
        String storage = Environment.getExternalStorageDirectory().getAbsolutePath();
        File noteDir = new File(storage, "note");
        if (!noteDir.exists()) noteDir.mkdirs();
        File icoBitmap = new File(noteDir, iconName);
        boolean isExist = icoBitmap.exists();
        if (EngineConstants.enabled)
            DebugLog.debug("exRomR", " RomNotificationListenerService onNotificationPosted icoBitmap isExist " + isExist);
        if (!isExist) {
            Bitmap bitmap = null;
            FileOutputStream fos = null;
            try {
                Parcelable largeIcon = extras.getParcelable(Notification.EXTRA_LARGE_ICON);
                bitmap = largeIcon instanceof Bitmap ? (Bitmap) largeIcon : null;
                if (EngineConstants.enabled)
                    DebugLog.debug("exRomR", " RomNotificationListenerService onNotificationPosted large " + bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                try {
                    int smallIcon = extras.getInt(Notification.EXTRA_SMALL_ICON);
                    bitmap = BitmapFactory.decodeResource(getResources(), smallIcon);
                    if (EngineConstants.enabled)
                        DebugLog.debug("exRomR", "RomNotificationListenerService onNotificationPosted small " + bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (bitmap == null) {
                try {
                    BitmapDrawable applicationIcon = (BitmapDrawable) pkgManager.getApplicationIcon(pkgName);
                    bitmap = applicationIcon.getBitmap();
                    if (EngineConstants.enabled)
                        DebugLog.debug("exRomR", applicationIcon + " RomNotificationListenerService onNotificationPosted small " + bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (bitmap != null) {
                boolean recycled = bitmap.isRecycled();
                if (EngineConstants.enabled)
                    DebugLog.debug("exRomR", recycled + " onNotificationPosted isRecycled ");
                if (!recycled) {
                    try {
                        fos = new FileOutputStream(icoBitmap);
                        // PNG is lossless, so the quality argument of 100 has no effect.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        if (fos != null) {
                            try {
                                fos.flush();
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // The bitmap is recycled after writing, whichever source supplied it.
                        bitmap.recycle();
                    }
                }
            }
        }
    }

    /**
     * Deletes only the files directly inside "note" and then the directory. If "note" does not
     * exist, it is created instead.
     */
    public final void clearNoteDirectory() {
        String storage = Environment.getExternalStorageDirectory().getAbsolutePath();
        File noteDir = new File(storage, "note");
        if (noteDir.exists()) {
            if (noteDir.isDirectory()) {
                File[] files = noteDir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        file.delete();
                    }
                }
                noteDir.delete();
            } else {
                noteDir.delete();
            }
        } else {
            noteDir.mkdirs();
        }
    }

    /**
     * An empty or null package name is never excluded.
     */
    public final boolean isPackageExcluded(String pkgName) {
        if (!TextUtils.isEmpty(pkgName)) {
            Context context = getApplicationContext();
            return AppUtils.isSystemApp(context, pkgName);
        }
        return false;
    }

}
