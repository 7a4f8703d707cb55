package com.ixvabex.intervalroundtimer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import unnamed.AudioController;
import unnamed.BillingClient;
import unnamed.Settings;
import unnamed.TimerApp;

/**
 * Test helpers: the app as the program builds it, and the shared state set back after a test.
 */
final class TestApp {
    static TimerApp app() {
        return ((TimepAppContext) RuntimeEnvironment.getApplication()).getApp();
    }

    static Settings settings() {
        return new Settings(RuntimeEnvironment.getApplication());
    }

    /**
     * Makes the store hold the pro item as bought, and lets the app ask it again.
     */
    static void buyPro() {
        BillingClient.setOwned(app().proItem, true);
        app().getBillingService().queryItems();
    }

    /**
     * The shadow of the sound pool that the app's audio controller plays on
     */
    static ShadowSoundPool sounds() throws ReflectiveOperationException {
        Field pool = AudioController.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        return shadowOf((SoundPool) pool.get(app().getAudioController()));
    }

    static void reset() {
        BillingClient.reset();
        TimerApp.Companion.setTimer(null);
    }

    static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * Checks that the screen opened the given one next, and starts it with the intent it sent.
     */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Runs the main thread's messages until the condition holds, for at most ten seconds.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
