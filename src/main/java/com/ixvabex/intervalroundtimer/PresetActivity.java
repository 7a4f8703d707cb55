/*
 * Lists the stored workout presets, applies one to the settings when tapped, and deletes a user
 * preset after confirmation on a long press. loadWorkouts rebuilds the workouts field from
 * Settings and attaches a new PresetAdapter over that same list, so a list position is always an
 * index into workouts. Both initContent and the delete handler call it, which keeps the list on
 * screen in step with what is stored. The first time the screen opens, a help dialog is shown
 * once, guarded by the icon-help flag in Settings.
 */
package com.ixvabex.intervalroundtimer;

import android.content.DialogInterface;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.BaseAppActivity;
import unnamed.PresetAdapter;
import unnamed.Settings;
import unnamed.TimerApp;
import unnamed.Workout;
import androidx.appcompat.app.AlertDialog;

public final class PresetActivity extends BaseAppActivity<TimerApp> {
    /**
     * Replaced as a whole by each loadWorkouts call. The click handlers index it by list position.
     */
    public ArrayList<Workout> workouts;
    /**
     * A new adapter is built on every loadWorkouts call, so never keep a reference to an older
     * one.
     */
    public PresetAdapter workoutAdapter;
    /**
     * Raw map from view id to View, created lazily by findCachedView.
     */
    public HashMap viewCache;

    @Override
    public void initContent() {
        // Must come before any findCachedView call, because findViewById only searches the content
        // set here.
        setContentView(R.layout.activity_preset);

        ListView presetList = (ListView) findCachedView(R.id.presetList);
        presetList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parentView, View childView, int position, long id) {
                // Position is valid here because the adapter wraps exactly this list.
                Workout selected = workouts.get(position);
                selected.applyToSettings(PresetActivity.this);
                finish();
                // Every exit from these screens uses this pair, so the closing screen slides out
                // to the right.
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        });

        presetList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parentView, View childView, int position, long id) {
                final Workout deleted = workouts.get(position);
                // Built-in presets only get an error dialog. Nothing is removed.
                if (deleted.isBuiltIn()) {
                    new AlertDialog.Builder(PresetActivity.this, getThemeManager().getActiveThemeText())
                            .setTitle(R.string.error)
                            .setMessage(R.string.cant_delete_preset)
                            .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                            .show();
                } else {
                    new AlertDialog.Builder(PresetActivity.this, getThemeManager().getActiveThemeText())
                            .setTitle(R.string.delete)
                            .setMessage(R.string.delete_preset)
                            .setPositiveButton(android.R.string.yes,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Reads a fresh list from storage instead of the
                                            // workouts field. ArrayList.remove matches by equals,
                                            // and if no stored entry matches deleted, the list is
                                            // saved unchanged.
                                            Settings settings = new Settings(PresetActivity.this);
                                            ArrayList<Workout> presets = settings.getPresets();

                                            presets.remove(deleted);
                                            settings.savePresets(presets);

                                            // loadWorkouts replaces the list and adapter and sets
                                            // the adapter on the view. The notify call then acts
                                            // on the new adapter.
                                            loadWorkouts();
                                            workoutAdapter.notifyDataSetChanged();
                                        }
                                    })
                            .setNegativeButton(android.R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                            .show();
                }
                // Returning true consumes the long press, so the item click that applies a preset
                // does not also fire.
                return true;
            }
        });

        loadWorkouts();

        Settings settings = new Settings(PresetActivity.this);
        // The flag is set before the dialog is shown, so the help appears only once even if the
        // dialog is dismissed without a tap.
        if (!settings.getIconHelpPreset()) {
            settings.setIconHelpPreset(true);
            showHelpDialog();
        }
    }

    public final void loadWorkouts() {
        workouts = new ArrayList<>();

        Settings settings = new Settings(PresetActivity.this);
        // addAll copies the stored presets into the new list that the adapter is about to wrap.
        workouts.addAll(settings.getPresets());

        workoutAdapter = new PresetAdapter(this, workouts);
        ListView presetList = (ListView) findCachedView(R.id.presetList);
        presetList.setAdapter(workoutAdapter);
    }

    /**
     * Shared by the first-run path in initContent and the help menu action.
     */
    public final void showHelpDialog() {
        new AlertDialog.Builder(PresetActivity.this, getThemeManager().getActiveThemeText())
                .setTitle(R.string.help)
                .setMessage(R.string.help_preset)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                .show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.preset, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow goes through onBackPressed so it gets the same slide-out animation as the
        // back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.action_help) {
            showHelpDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Looks up a view by id once and caches it.
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        // Integer ids are autoboxed as keys. A null from findViewById is stored, but the next get
        // returns null again, so the lookup is simply repeated.
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
