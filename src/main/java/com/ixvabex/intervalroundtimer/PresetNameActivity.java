/*
 * Asks for a name and saves the current settings as a new preset under that name. On save, the
 * name is written into Settings, a Workout is built from the settings with fromSettings, and it is
 * appended with addPreset before the screen closes. An empty name shows an error dialog and keeps
 * the screen open. The settings field is created in initContent and read through getSettings, so
 * the save handler depends on initContent having run. Close, back and up each finish with the same
 * slide-out animation.
 */
package com.ixvabex.intervalroundtimer;

import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import java.util.HashMap;

import unnamed.BaseAppActivity;
import unnamed.Settings;
import unnamed.TimerApp;
import unnamed.Workout;
import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.internal.Intrinsics;

public final class PresetNameActivity extends BaseAppActivity<TimerApp> {
    public Settings settings;
    public HashMap viewCache;

    @Override
    public void initContent() {
        setContentView(R.layout.activity_preset_name);

        // Must be assigned before the save button can be tapped, because getSettings throws while
        // this field is null.
        settings = new Settings(this);

        ((ImageButton) findCachedView(R.id.saveButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText editText = (EditText) findCachedView(R.id.presetNameEditor);
                String name = editText.getText().toString();
                // Only the empty string is rejected. For example, "" fails, while " " and "A"
                // pass.
                if(checkName(name)) {
                    // The name is stored in settings before fromSettings runs. It is handed this
                    // activity, not the name.
                    getSettings().setName(name);
                    Workout workout = Workout.Companion.fromSettings(PresetNameActivity.this);
                    getSettings().addPreset(workout);
                    finish();
                    overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                } else {
                    // Unlike the other dialogs in these screens, this one uses the default dialog
                    // theme and adds an alert icon.
                    new AlertDialog.Builder(PresetNameActivity.this)
                            .setTitle(R.string.error)
                            .setMessage(R.string.invalid_preset_name)
                            .setPositiveButton(android.R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            }
        });

        ((ImageButton) findCachedView(R.id.closeButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        });
    }

    public final boolean checkName(final String name) {
        // Returns true for any non-empty string, including one made only of spaces.
        return !name.isEmpty();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The up item finishes with the slide-out animation, and the item is still passed on
            // to super afterwards.
            finish();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        return super.onOptionsItemSelected(item);
    }

    public final Settings getSettings() {
        // Returns the field once initContent has set it. Otherwise the Kotlin runtime call throws
        // UninitializedPropertyAccessException naming "settings", so the following throw is never
        // reached.
        if (settings != null) {
            return settings;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("settings");
            throw null;
        }
    }

    // Looks up a view by id once and caches it.
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        // Same lazy per-id view cache as the other screens. A null lookup result is looked up
        // again on the next call.
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
