package com.mirotra.icebox;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.core.content.pm.PackageInfoBuilder;

import com.mirotra.icebox.model.AppInfo;

import app.data.AppInfoStore;
import app.data.AppSettings;
import app.startup.AppStartup;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The program's start, as a device starts it: the Application from the manifest, then the manifest's
 * launcher activity. Also the app's start command (README): prints the texts on screen and writes
 * target/start-app.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void startsFromTheManifest() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        assertSame(App.class, context.getClass());
        assertSame(context, App.getInstance());
        System.out.println("Application: " + context.getClass().getName());

        // A returning user: set-up is done, so the launcher is not sent through the first-run splash
        // (SplashScreen2ActivityTest shows that start).
        AppSettings.markFirstLaunch();
        // One managed app, put in the list through the app's own store, for the main screen to show.
        PackageManager pm = context.getPackageManager();
        PackageInfo notes = PackageInfoBuilder.newBuilder().setPackageName("com.example.notes").build();
        notes.applicationInfo.nonLocalizedLabel = "Notes";
        shadowOf(pm).installPackage(notes);
        AppInfo.from(pm, pm.getApplicationInfo(notes.packageName, 0), true).editManagement(context).add();

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            System.out.println("The manifest has no launcher activity yet.");
            return;
        }
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(png));
        try (OutputStream out = new FileOutputStream("target/start-app.png")) {
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/start-app.png");
    }

    @Test
    public void theNextLaunchOfTheSameBuildKeepsTheAppInfoCache() {
        Context context = ApplicationProvider.getApplicationContext();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        try {
            AppStartup.migrate(context);
            AppInfoStore.INSTANCE.getDb().putInt("com.example.notes", 1);

            AppStartup.migrate(context);

            assertTrue(AppInfoStore.INSTANCE.getDb().contains("com.example.notes"));
        } finally {
            RxJavaPlugins.reset();
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
