package com.seldarix.jiupaiteacher;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import seldarix.m.seldarix.common.login.LoginActivity;
import seldarix.testing.AppTesting;
import stubs.server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (README: mvn -q test -Dtest=AppStart): starts the API server stand-in in this JVM, points
 * the app at it, boots the app from its manifest (BaseApplication, the launcher SplashAcitivity) and follows each
 * screen it opens, printing the screen's visible texts (and toasts) and, under NATIVE graphics
 * (-Drobolectric.graphicsMode=NATIVE), saving a PNG of it to target/shots. Its name matches none of Surefire's
 * default includes, so plain "mvn test" does not run it.
 * Settings: -Dstart.waitMs (per screen, default 5000), -Dstart.maxScreens (default 5); -Dstart.phone and
 * -Dstart.password type a password login into the login screen (a finished screen's result goes back to its opener).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("API server stand-in: " + AppTesting.startServer());
        try {
            follow();
        } finally {
            ApiServer.stop();
        }
    }

    private void follow() throws Exception {
        long waitMs = Long.getLong("start.waitMs", 5000L);
        int maxScreens = Integer.getInteger("start.maxScreens", 5);
        String phone = System.getProperty("start.phone");
        String password = System.getProperty("start.password", "");
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<Activity> stack = new ArrayList<>();
        List<Intent> intents = new ArrayList<>();
        for (int screen = 1; intent != null && screen <= maxScreens; screen++) {
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            stack.add(activity);
            intents.add(intent);
            main.idle();
            System.out.println("screen " + screen + ": " + cls.getName());
            System.out.println("  texts: " + texts(activity.getWindow().getDecorView()));
            shot(activity, String.format("%02d-%s", screen, cls.getSimpleName()));
            if (phone != null && activity instanceof LoginActivity) {
                ((EditText) activity.findViewById(R.id.et_p_phone)).setText(phone);
                ((EditText) activity.findViewById(R.id.et_p_passdword)).setText(password);
                System.out.println("  password login as " + phone);
                activity.findViewById(R.id.tv_p_login).performClick();
            }
            intent = null;
            String toast = ShadowToast.getTextOfLatestToast();
            for (long waited = 0; waited < waitMs && intent == null; waited += 100) {
                main.idleFor(Duration.ofMillis(100));
                Thread.sleep(10); // the server and the request threads answer in real time
                main.idle();
                String t = ShadowToast.getTextOfLatestToast();
                if (t != null && !t.equals(toast)) System.out.println("  toast: " + (toast = t));
                Activity top = stack.get(stack.size() - 1);
                if (top.isFinishing() && stack.size() > 1) {
                    // hand a finished screen's result to the screen that opened it
                    stack.remove(stack.size() - 1);
                    Intent started = intents.remove(intents.size() - 1);
                    ShadowActivity finished = shadowOf(top);
                    System.out.println("  " + top.getClass().getSimpleName() + " finishes with result " + finished.getResultCode());
                    shadowOf(stack.get(stack.size() - 1)).receiveResult(started, finished.getResultCode(), finished.getResultIntent());
                    main.idle();
                }
                intent = shadowOf(app).getNextStartedActivity();
                if (intent != null) System.out.println("  after " + (waited + 100) + " ms: opens "
                        + intent.getComponent().getClassName() + (top.isFinishing() ? " (and finishes)" : ""));
            }
        }
    }

    /** The texts of the TextViews on screen (an empty EditText gives its hint in brackets). */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return; // hidden or off screen
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence h = ((TextView) v).getHint();
            if (t != null && t.length() > 0) out.add(t.toString());
            else if (v instanceof EditText && h != null && h.length() > 0) out.add("[" + h + "]");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Draws the window into target/shots/NAME.png when the graphics mode draws text (NATIVE). */
    private static void shot(Activity activity, String name) throws Exception {
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) return;
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        Bitmap bmp = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File dir = new File(System.getProperty("shot.dir", "target/shots"));
        dir.mkdirs();
        File f = new File(dir, name + ".png");
        try (OutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + f.getPath());
    }
}
