/*
 * Starts the app under Robolectric as the system would, then checks the launcher's buttons and the
 * app-open ad cycle. The manager under test is the one MyApplication created. Its private
 * appOpenAd and loadTime fields are reached by reflection, to see which ad is held and to age it.
 * Ad loads and shows answer through posts to the main looper, so the tests idle the looper before
 * checking their effects.
 */
package com.renlano.krishnawallpapers2024.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.renlano.krishnawallpapers2024.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Robolectric builds a fresh application for each test, so each test gets its own manager.
     */
    private final AppOpenManager manager = ((MyApplication) RuntimeEnvironment.getApplication()).appOpenManager;

    // As Android starts the app: the manifest's Application, its providers, then its launcher.
    private static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        // Creating the provider below first lets the process-wide start and stop events that leave
        // waits for be dispatched.
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric creates a provider when it is asked for.
        context.getContentResolver().acquireContentProviderClient(context.getPackageName() + ".lifecycle-process").close();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is read from the manifest's launcher intent rather than named, so the first
        // test checks what the manifest declares.
        Class<?> type = Class.forName(launcher.getComponent().getClassName());
        // setup() takes the activity through create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(type.asSubclass(Activity.class), launcher).setup();
    }

    // Leaves the app: the process stops 700 ms after its last activity.
    private static void leave(ActivityController<? extends Activity> app) {
        app.pause().stop();
        // Example: stopped at 0 ms, the process stop comes at 700 ms, inside the 1000 ms idled
        // here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private Object field(String name) throws ReflectiveOperationException {
        Field field = AppOpenManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(manager);
    }

    @Test
    public void appStartsWithItsApplicationAndLauncherThatOpensEachScreen() throws ClassNotFoundException {
        ActivityController<? extends Activity> app = launch();
        Activity launcher = app.get();
        System.out.println(launcher.getApplication() + " started " + launcher);
        assertTrue(launcher.getApplication() instanceof MyApplication);
        assertTrue(launcher instanceof MainActivity);
        launcher.findViewById(R.id.btn_wallpapers).performClick();
        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // downloads intent.
        assertEquals(ListWallpaperActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        launcher.findViewById(R.id.btn_downloads).performClick();
        assertEquals(DownloadActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        leave(app);
    }

    @Test
    public void comingBackToTheAppShowsTheLoadedAdThenPreloadsTheNext() throws Exception {
        ActivityController<? extends Activity> app = launch();
        shadowOf(Looper.getMainLooper()).idle();
        Object firstAd = field("appOpenAd");
        assertNotNull(firstAd);
        leave(app);
        // Restarting brings the app back to the foreground. After idling, the held ad has been
        // shown and closed, and a different one has been loaded.
        app.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(field("appOpenAd"));
        assertNotSame(firstAd, field("appOpenAd"));
        leave(app);
    }

    @Test
    public void adLoadedFourHoursAgoIsReplacedInsteadOfShown() throws Exception {
        manager.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        Object oldAd = field("appOpenAd");
        Field loadTime = AppOpenManager.class.getDeclaredField("loadTime");
        loadTime.setAccessible(true);
        // 4 × 3,600,000 + 1,000 = 14,401,000 ms, one second past four hours old, which
        // isAdAvailable then rejects.
        loadTime.setLong(manager, System.currentTimeMillis() - 4 * 3600000L - 1000);
        assertFalse(manager.isAdAvailable());
        // Without a fresh ad this starts a load instead of showing; idling delivers the new ad.
        manager.showAdIfAvailable();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(oldAd, field("appOpenAd"));
        assertTrue(manager.isAdAvailable());
    }
}
