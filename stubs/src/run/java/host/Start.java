// The host's part of starting an app here (Robolectric stands in for the Android device): creates the
// Application from the module's manifest, launches its launcher activity (and the activities that one
// starts), then prints what the screen shows and saves a PNG of it under target/. When no screen is shown
// (the next one not yet in the build), it prints what the start left instead: the app's folders and files,
// and the results of the public calls named in -Dstart.report ("Class#method,...": a static method, or a
// method of the object that the class's static getInstance() returns).
// Run with: mvn -B -pl <module> -am test -Dtest=host.Start -Dsurefire.failIfNoSpecifiedTests=false
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName() + " (" + app.getPackageName() + ")");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(app, launcher.activityInfo.name);
        Activity shown = null;
        for (int i = 0; i < 5 && intent != null; i++) {
            Class<? extends Activity> screen;
            try {
                screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("not yet in the build: " + intent);
                break;
            }
            System.out.println("launching: " + intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
            for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
                System.out.println("started service: " + s + " extras=" + s.getExtras());
            }
            intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && intent.getComponent() == null) {
                System.out.println("started activity outside the app: " + intent);
                intent = null;
            }
            if (!activity.isFinishing()) shown = activity;
            else System.out.println("finished: " + activity.getClass().getName());
        }
        if (shown == null) {
            System.out.println("no screen is shown; what the start left:");
            printFiles(app.getDataDir());
            printFiles(app.getExternalFilesDir(null));
            for (String call : System.getProperty("start.report", "").split(",")) {
                if (!call.isEmpty()) printCall(call);
            }
            return;
        }
        View root = shown.getWindow().getDecorView();
        System.out.println("screen: " + shown.getClass().getName());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-" + app.getPackageName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved: " + png.getAbsolutePath());
    }

    private static void printFiles(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            System.out.println((file.isDirectory() ? "folder: " : "file: ") + file.getPath());
            printFiles(file);
        }
    }

    private static void printCall(String call) {
        String[] name = call.split("#");
        try {
            Class<?> type = Class.forName(name[0]);
            Method method = type.getMethod(name[1]);
            Object target = Modifier.isStatic(method.getModifiers()) ? null : type.getMethod("getInstance").invoke(null);
            System.out.println(call + ": " + method.invoke(target));
        } catch (ClassNotFoundException e) {
            System.out.println(call + ": not yet in the build");
        } catch (ReflectiveOperationException e) {
            System.out.println(call + ": " + e);
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
