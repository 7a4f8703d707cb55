/*
 * Robolectric tests of the duration editor and the round count screen. Each test opens an editor
 * from the screen that owns the value, types into its fields, and confirms or cancels. It then
 * checks the value stored in the shared settings and, where a screen returns, what that screen
 * shows. The type helper replaces a field's whole text.
 */
package com.ixvabex.intervalroundtimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.Settings;

@RunWith(RobolectricTestRunner.class)
public class EditorsTest {
    @After
    public void tearDown() {
        // Resets the shared TestApp after each test, so settings stored by one test do not reach
        // the next.
        TestApp.reset();
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void editedDurationIsStoredAndShownOnReturn() {
        // A controller is kept so the main screen can later be taken through stop and restart.
        ActivityController<ConfigActivity> controller = Robolectric.buildActivity(ConfigActivity.class).setup();
        ConfigActivity main = controller.get();
        main.findViewById(R.id.restDurationButton).performClick();
        SetTimeActivity editor = TestApp.follow(main, SetTimeActivity.class);
        assertEquals("Rest duration", editor.getSupportActionBar().getTitle());
        // The stored rest time of 10 seconds opens split into zero-padded minutes and seconds.
        assertEquals("00", text(editor, R.id.minuteEditor));
        assertEquals("10", text(editor, R.id.secondEditor));

        type(editor, R.id.minuteEditor, "01");
        type(editor, R.id.secondEditor, "30");
        editor.findViewById(R.id.confirmButton).performClick();
        assertTrue(editor.isFinishing());
        // One minute and 30 seconds are stored as 1 × 60 + 30 = 90 seconds.
        assertEquals(90, TestApp.settings().getRestDuration());

        // After the restart the main screen shows the new value, and its title has become Custom.
        controller.pause().stop().restart().start().resume();
        assertEquals("01:30", text(main, R.id.restDurationText));
        assertEquals("Custom", main.getSupportActionBar().getTitle());
    }

    @Test
    public void extrasChooseTheEditedDuration() {
        ConfigActivity main = TestApp.start(ConfigActivity.class);
        int[] buttons = {R.id.warmUpButton, R.id.roundDurationButton};
        String[] titles = {"Get ready", "Round duration"};
        // The intent each button sends picks the duration the shared editor works on, shown by its
        // title and by where its value is stored.
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            SetTimeActivity editor = TestApp.follow(main, SetTimeActivity.class);
            assertEquals(titles[i], editor.getSupportActionBar().getTitle());
            // Types 40 for the first button and 41 for the second, so each stored value shows
            // which field it reached.
            type(editor, R.id.secondEditor, "4" + i);
            editor.findViewById(R.id.confirmButton).performClick();
        }
        TestApp.buyPro();
        SettingsActivity settingsScreen = TestApp.start(SettingsActivity.class);
        settingsScreen.findViewById(R.id.countdownWarningButton).performClick();
        SetTimeActivity editor = TestApp.follow(settingsScreen, SetTimeActivity.class);
        assertEquals("Countdown warning", editor.getSupportActionBar().getTitle());
        type(editor, R.id.secondEditor, "05");
        editor.findViewById(R.id.confirmButton).performClick();

        Settings settings = TestApp.settings();
        assertEquals(40, settings.getWarmUpDuration());
        assertEquals(41, settings.getWorkDuration());
        assertEquals(5, settings.getCountdownWarningTime());
        // The rest time was not edited and keeps its starting 10 seconds.
        assertEquals(10, settings.getRestDuration());
    }

    @Test
    public void emptyOrNonNumberFieldCountsZeroAndCancelKeepsValue() {
        // Started without an intent, the editor works on the warm-up duration, as the stored value
        // below shows.
        SetTimeActivity editor = TestApp.start(SetTimeActivity.class);
        type(editor, R.id.minuteEditor, "");
        type(editor, R.id.secondEditor, "7");
        editor.findViewById(R.id.confirmButton).performClick();
        // The empty minute field counts as zero, so 0 minutes 7 seconds stores 7.
        assertEquals(7, TestApp.settings().getWarmUpDuration());

        SetTimeActivity cancelled = TestApp.start(SetTimeActivity.class);
        // The name is changed while the editor is open; cancelling leaves both it and the warm-up
        // value as they are.
        TestApp.settings().setName("Tabata");
        type(cancelled, R.id.secondEditor, "50");
        cancelled.findViewById(R.id.cancelButton).performClick();
        assertTrue(cancelled.isFinishing());
        assertEquals(7, TestApp.settings().getWarmUpDuration());
        assertEquals("Tabata", TestApp.settings().getName());
    }

    @Test
    public void digitFieldKeepsItsLastTwoDigits() {
        SetTimeActivity editor = TestApp.start(SetTimeActivity.class);
        EditText seconds = editor.findViewById(R.id.secondEditor);
        // Appending a third digit drops the first, and the cursor ends after the two digits kept.
        seconds.append("7");
        assertEquals("37", seconds.getText().toString());
        assertEquals(2, seconds.getSelectionEnd());
    }

    @Test
    public void roundCountIsSavedFromMainScreen() {
        ConfigActivity main = TestApp.start(ConfigActivity.class);
        main.findViewById(R.id.roundNumberButton).performClick();
        RoundNumberActivity rounds = TestApp.follow(main, RoundNumberActivity.class);
        // The stored round count of 8 is shown with two digits.
        assertEquals("08", text(rounds, R.id.presentRoundNumberEditText));
        type(rounds, R.id.presentRoundNumberEditText, "12");
        rounds.findViewById(R.id.saveButton).performClick();
        assertTrue(rounds.isFinishing());
        assertEquals(12, TestApp.settings().getRounds());
        // Saving a round count also renames the workout to Custom.
        assertEquals("Custom", TestApp.settings().getName());
    }

    @Test
    public void roundCountNonNumberSavesZeroAndCloseKeepsIt() {
        RoundNumberActivity rounds = TestApp.start(RoundNumberActivity.class);
        type(rounds, R.id.presentRoundNumberEditText, "5");
        rounds.findViewById(R.id.closeButton).performClick();
        assertEquals(8, TestApp.settings().getRounds());

        RoundNumberActivity again = TestApp.start(RoundNumberActivity.class);
        type(again, R.id.presentRoundNumberEditText, "x");
        again.findViewById(R.id.saveButton).performClick();
        // A non-number saves as 0 instead of being refused.
        assertEquals(0, TestApp.settings().getRounds());
    }
}
