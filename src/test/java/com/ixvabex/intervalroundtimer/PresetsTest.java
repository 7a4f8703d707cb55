/*
 * Robolectric tests of the preset list and preset saving. They cover the built-in presets,
 * applying one to the settings, deleting with confirmation, the help dialog shown on the first
 * visit, the stored text format and the free-version preset limit. Presets live in the settings
 * file, so each test reads them back through a fresh Settings instance. latestDialog, message and
 * click let tests read dialogs and tap rows without a real layout pass.
 */
package com.ixvabex.intervalroundtimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixvabex.billing.BuyAppActivity;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.Settings;
import unnamed.Workout;

@RunWith(RobolectricTestRunner.class)
public class PresetsTest {
    @After
    public void tearDown() {
        TestApp.reset();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void click(ListView list, int position) {
        // Robolectric does not lay out list children on its own, so they are populated first;
        // otherwise getChildAt could not return the tapped row.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void tappedPresetIsAppliedAndShownOnMainScreen() {
        ConfigActivity main = TestApp.start(ConfigActivity.class);
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_presets));
        PresetActivity presets = TestApp.follow(main, PresetActivity.class);
        assertEquals("Tap a preset to use it. Long press a preset to delete it.", message(latestDialog()));
        ListView list = presets.findViewById(R.id.presetList);
        // There are ten built-in presets; row 1 is "50x10 HIIT", with 12 rounds and 50-second
        // work.
        assertEquals(10, list.getAdapter().getCount());
        click(list, 1);
        // Tapping a preset stores it as the current settings and closes the list; a new main
        // screen then uses its name as the title.
        assertTrue(presets.isFinishing());

        Settings settings = TestApp.settings();
        assertEquals("50x10 HIIT", settings.getName());
        assertEquals(12, settings.getRounds());
        assertEquals(50, settings.getWorkDuration());
        ConfigActivity back = TestApp.start(ConfigActivity.class);
        assertEquals("50x10 HIIT", back.getSupportActionBar().getTitle());
    }

    @Test
    public void helpShowsByItselfOnlyOnFirstVisitAndFromMenu() {
        TestApp.start(PresetActivity.class);
        latestDialog().dismiss();
        // Clears the recorded dialog so the test can check that a second visit shows none.
        ShadowDialog.reset();
        PresetActivity second = TestApp.start(PresetActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(shadowOf(second).clickMenuItem(R.id.action_help));
        assertEquals("Tap a preset to use it. Long press a preset to delete it.", message(latestDialog()));
    }

    @Test
    public void longPressDeletesAfterConfirmationAndBuiltInsAreNotSeededAgain() {
        PresetActivity presets = TestApp.start(PresetActivity.class);
        ListView list = presets.findViewById(R.id.presetList);
        shadowOf(list).populateItems();
        // Calls the long-press listener directly because no gesture is simulated; position 0 is
        // the first built-in.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        AlertDialog dialog = latestDialog();
        assertEquals("Delete this preset?", message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The former second preset moves to the front, and the stored list also holds nine, so the
        // deleted built-in is not added back when presets are read.
        assertEquals(9, list.getAdapter().getCount());
        assertEquals("50x10 HIIT", ((Workout) list.getAdapter().getItem(0)).getName());
        assertEquals(9, TestApp.settings().getPresets().size());
    }

    @Test
    public void storedPresetsAreReadBackInTheirFormat() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(Settings.Companion.getSettingsFileName(), 0);
        // The flag marks the built-ins as already saved, so only the string's entries are read.
        // Fields run rest|work|rounds with an optional warm-up. "Four|10|20|8" becomes rest 10,
        // work 20, 8 rounds and warm-up 3; "Five|15|60|3|7" adds warm-up 7. "Short|1", with too
        // few fields, and "Typo|1O|20|8", with a non-number, are dropped.
        prefs.edit().putBoolean("builtInPresetsSaved", true)
                .putString("presets", "Four|10|20|8;Short|1;Typo|1O|20|8;Five|15|60|3|7").commit();
        ArrayList<Workout> presets = TestApp.settings().getPresets();
        assertEquals(2, presets.size());
        assertEquals(new Workout("Four", 3, 8, 20, 10, false), presets.get(0));
        assertEquals(new Workout("Five", 7, 3, 60, 15, false), presets.get(1));
    }

    @Test
    public void savedPresetComesFirstWithCurrentSettings() {
        TestApp.settings().setRounds(4);
        PresetNameActivity naming = TestApp.start(PresetNameActivity.class);
        ((EditText) naming.findViewById(R.id.presetNameEditor)).setText("Legs | Arms; Core");
        naming.findViewById(R.id.saveButton).performClick();
        assertTrue(naming.isFinishing());

        ArrayList<Workout> presets = TestApp.settings().getPresets();
        // The count is ten built-ins plus the new preset, which goes first with 4 rounds from
        // settings and the other values at their defaults.
        assertEquals(11, presets.size());
        assertEquals(new Workout("Legs | Arms; Core", 3, 4, 20, 10, false), presets.get(0));
        assertEquals("Legs | Arms; Core", TestApp.settings().getName());
    }

    @Test
    public void emptyPresetNameIsRefused() {
        PresetNameActivity naming = TestApp.start(PresetNameActivity.class);
        naming.findViewById(R.id.saveButton).performClick();
        assertEquals("Please enter a name for the preset.", message(latestDialog()));
        // Nothing is saved, and the naming screen stays open.
        assertEquals(10, TestApp.settings().getPresets().size());
        assertEquals(false, naming.isFinishing());
    }

    @Test
    public void unpaidSavingPastTwelvePresetsLeadsToBuyScreen() {
        Settings settings = TestApp.settings();
        // Ten built-ins plus A make eleven presets, so saving still opens the naming screen. After
        // B there are twelve, and the free version sends the user to the buy screen instead until
        // pro is bought.
        settings.addPreset(new Workout("A", 3, 1, 1, 1, false));
        ConfigActivity main = TestApp.start(ConfigActivity.class);
        main.onSavePreset();
        assertEquals(PresetNameActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        settings.addPreset(new Workout("B", 3, 1, 1, 1, false));
        main.onSavePreset();
        assertEquals(BuyAppActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        TestApp.buyPro();
        main.onSavePreset();
        assertEquals(PresetNameActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
