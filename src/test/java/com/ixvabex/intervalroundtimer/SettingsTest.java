/*
 * Robolectric tests of the settings screen and its chooser screens for theme, volume bar and sound
 * pack. Every option opens the buy screen until pro is bought. After that, pick opens a chooser
 * from a settings button, taps a row and checks that the chooser closes. Tests then read the
 * stored value through Settings and check its effect on audio, on the workout screen's volume keys
 * or on the theme. Names that match nothing fall back to defaults.
 */
package com.ixvabex.intervalroundtimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.AudioManager;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvabex.billing.BuyAppActivity;
import com.ixvabex.themes.ThemeAppActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.AudioController;
import unnamed.Settings;
import unnamed.ViewUtils;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @After
    public void tearDown() {
        TestApp.reset();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Follows the intent the settings screen sent and populates the list's children so the row at
     * the given position can be tapped. It asserts the chooser finished and returns the chooser so
     * its list can still be read.
     */
    private static <T extends Activity> T pick(Activity settings, int button, Class<T> screen, int listId, int position) {
        settings.findViewById(button).performClick();
        T chooser = TestApp.follow(settings, screen);
        ListView list = chooser.findViewById(listId);
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(position), position, position);
        assertTrue(chooser.isFinishing());
        return chooser;
    }

    @Test
    public void everyOptionNeedsPro() {
        SettingsActivity settings = TestApp.start(SettingsActivity.class);
        int[] buttons = {R.id.themesButton, R.id.volumeBarButton, R.id.soundPackButton, R.id.countdownWarningButton,
                R.id.startPauseSetButton};
        for (int button : buttons) {
            settings.findViewById(button).performClick();
            assertEquals(BuyAppActivity.class.getName(),
                    shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
        // The start-pause button also went to the buy screen, so the stored flag is still off.
        assertEquals(false, TestApp.settings().getStartPauseWhenTouchingTime());
    }

    @Test
    public void showsCurrentValuesAndTogglesStartPauseOnTouch() {
        TestApp.buyPro();
        SettingsActivity settings = TestApp.start(SettingsActivity.class);
        // Defaults are a light theme, the notifications volume bar, the default sound pack, a
        // three-second warning and no start-pause on touch.
        assertEquals("Light", text(settings, R.id.currentThemeTextView));
        assertEquals("Notifications", text(settings, R.id.currentVolumeBarTextView));
        assertEquals("Default", text(settings, R.id.currentSoundPackTextView));
        assertEquals("00:03", text(settings, R.id.countdownWarningTextView));
        assertEquals("No", text(settings, R.id.startPauseSetTextView));
        settings.findViewById(R.id.startPauseSetButton).performClick();
        assertEquals("Yes", text(settings, R.id.startPauseSetTextView));
        assertTrue(TestApp.settings().getStartPauseWhenTouchingTime());
    }

    @Test
    public void pickedSoundPackIsStoredAndReloaded() throws Exception {
        TestApp.buyPro();
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        // Row 3 is the "sharp" pack. The audio controller then plays that pack's work sound, and
        // pausing and resuming the screen refreshes its label to "Sharp".
        pick(controller.get(), R.id.soundPackButton, SoundPackActivity.class, R.id.soundPackListView, 3);
        assertEquals("sharp", TestApp.settings().getSoundPack());
        TestApp.app().getAudioController().playWorkSound();
        assertTrue(TestApp.sounds().wasResourcePlayed(R.raw.sharp_work));
        controller.pause().resume();
        assertEquals("Sharp", text(controller.get(), R.id.currentSoundPackTextView));
    }

    @Test
    public void pickedVolumeBarIsStoredAndSetsWorkoutVolumeKeys() {
        TestApp.buyPro();
        SettingsActivity settings = TestApp.start(SettingsActivity.class);
        // Row 1 stores "media", which the workout screen maps to the music stream for its volume
        // keys.
        pick(settings, R.id.volumeBarButton, VolumeBarActivity.class, R.id.volumeBarListView, 1);
        assertEquals("media", TestApp.settings().getVolumeBar());
        assertEquals(AudioManager.STREAM_MUSIC, TestApp.start(WorkActivity.class).getVolumeControlStream());
    }

    @Test
    public void pickedThemeIsStoredAndRecreatesOpenScreen() {
        TestApp.buyPro();
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity before = controller.get();
        // Row 1 of the two themes stores "dark", both in the theme manager and under
        // "themes.active" in the app's settings file.
        ThemeAppActivity themes = pick(before, R.id.themesButton, ThemeAppActivity.class, R.id.themeListView, 1);
        ListView list = themes.findViewById(R.id.themeListView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("dark", TestApp.app().getThemeManager().getActiveTheme());
        assertEquals("dark", RuntimeEnvironment.getApplication()
                .getSharedPreferences(TestApp.app().settingsName, 0).getString("themes.active", null));

        // Resuming after a theme change makes the screen recreate itself, and idling runs the
        // recreation. The controller then holds a new activity whose text colour comes from the
        // dark theme.
        controller.pause().resume();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotSame(before, controller.get());
        assertEquals("Dark", text(controller.get(), R.id.currentThemeTextView));
        assertEquals(controller.get().getColor(R.color.textDark),
                ViewUtils.getThemeColor(controller.get(), R.attr.themeTextPrimary));
    }

    @Test
    public void unknownPackAndVolumeBarFallBack() throws Exception {
        // The unknown name "gone" maps to the default sound pack label, the notifications label
        // and the notification stream; loading it still plays the default sound files.
        assertEquals(R.string.soundPackDefault, Settings.Companion.getSoundPackNameRes("gone"));
        assertEquals(R.string.volumeBarNotifications, Settings.Companion.getVolumeBarLabelRes("gone"));
        assertEquals(AudioManager.STREAM_NOTIFICATION, Settings.Companion.getVolumeBarStreamType("gone"));
        AudioController audio = TestApp.app().getAudioController();
        audio.load(RuntimeEnvironment.getApplication(), "gone", AudioManager.STREAM_MUSIC);
        audio.playFinishSound();
        assertTrue(TestApp.sounds().wasResourcePlayed(R.raw.default_finish));
    }
}
