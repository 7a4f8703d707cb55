/*
 * Shows the app settings and routes taps on its rows. The countdown-warning, themes, volume-bar
 * and sound-pack rows open their own screens only when the pro purchase is present, and otherwise
 * open BuyAppActivity. The start/pause row toggles a boolean in settings in place and shows yes or
 * no. onResume rewrites the countdown, volume bar, sound pack and start/pause labels, so values
 * changed on the screens opened from here appear when the user comes back. The theme label is
 * written only once in initContent. Settings here is the shared instance from getApp(), not a new
 * Settings(this) as in the editing screens.
 */
package com.ixvabex.intervalroundtimer;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvabex.billing.BuyAppActivity;
import com.ixvabex.themes.ThemeAppActivity;

import java.util.HashMap;

import unnamed.BaseAppActivity;
import unnamed.Settings;
import unnamed.Workout;
import unnamed.TimerApp;

public final class SettingsActivity extends BaseAppActivity<TimerApp> {
    public Settings settings;
    public HashMap viewCache;

    @Override
    public void initContent() {
        // The app-wide Settings object, so sub-screens that use the same object change what
        // onResume reads back.
        settings = getApp().getSettings();

        setContentView(R.layout.activity_settings);

        TextView currentThemeTextView = (TextView) findCachedView(R.id.currentThemeTextView);
        // Set only here, not in onResume, so this label is not rewritten when the user returns
        // from the theme screen.
        currentThemeTextView.setText(this.getThemeManager().getThemeTranslation(getThemeManager().getActiveTheme()));

        TextView currentVolumeBarTextView = (TextView) findCachedView(R.id.currentVolumeBarTextView);
        currentVolumeBarTextView.setText(getString(Settings.Companion.getVolumeBarLabelRes(settings.getVolumeBar())));

        ((LinearLayout) findCachedView(R.id.countdownWarningButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Each of the four navigation rows repeats this same pro check before opening its
                // screen.
                if (!getApp().isProPurchased()) {
                    openActivity(BuyAppActivity.class);
                } else {
                    Intent intent = new Intent(SettingsActivity.this, SetTimeActivity.class);
                    // SetTimeActivity is started with this boolean extra set to true. The value
                    // changed there is read back in onResume through getCountdownWarningTime.
                    intent.putExtra("countdownWarningDuration", true);
                    startActivity(intent);
                    // Forward navigation uses the mirror pair of the exit animation, so the new
                    // screen slides in from the right.
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                }
            }
        });
        ((LinearLayout) findCachedView(R.id.themesButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!getApp().isProPurchased()) {
                    openActivity(BuyAppActivity.class);
                } else {
                    Intent intent = new Intent(SettingsActivity.this, ThemeAppActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                }
            }
        });

        ((LinearLayout) findCachedView(R.id.volumeBarButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!getApp().isProPurchased()) {
                    openActivity(BuyAppActivity.class);
                } else {
                    Intent intent = new Intent(SettingsActivity.this, VolumeBarActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                }
            }
        });

        ((LinearLayout) findCachedView(R.id.soundPackButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!getApp().isProPurchased()) {
                    openActivity(BuyAppActivity.class);
                } else {
                    Intent intent = new Intent(SettingsActivity.this, SoundPackActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                }
            }
        });

        ((LinearLayout) findCachedView(R.id.startPauseSetButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                if (!getApp().isProPurchased()) {
                    openActivity(BuyAppActivity.class);
                } else {
                    Settings settings = getApp().getSettings();
                    // Flips the stored flag and updates the label straight away. For example, a
                    // stored false becomes true and the label shows yes.
                    boolean selectedVal = !settings.getStartPauseWhenTouchingTime();
                    settings.setStartPauseWhenTouchingTime(selectedVal);
                    if (selectedVal) {
                        ((TextView) findCachedView(R.id.startPauseSetTextView)).setText(R.string.yes);
                    } else {
                        ((TextView) findCachedView(R.id.startPauseSetTextView)).setText(R.string.no);
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        TextView countdownWarningTextView = (TextView) findCachedView(R.id.countdownWarningTextView);
        // Runs on every resume, including the first display, which is the only place the countdown
        // and start/pause labels are filled.
        countdownWarningTextView.setText(Workout.Companion.formatTime(settings.getCountdownWarningTime()));

        TextView currentVolumeBarTextView = (TextView) findCachedView(R.id.currentVolumeBarTextView);
        currentVolumeBarTextView.setText(getString(Settings.Companion.getVolumeBarLabelRes(settings.getVolumeBar())));

        TextView currentSoundPackTextView = (TextView) findCachedView(R.id.currentSoundPackTextView);
        // The stored sound-pack id is mapped to a string resource through the Settings companion
        // before display.
        currentSoundPackTextView.setText(getString(Settings.Companion.getSoundPackNameRes(settings.getSoundPack())));
        if (settings.getStartPauseWhenTouchingTime()) {
            ((TextView) findCachedView(R.id.startPauseSetTextView)).setText(R.string.yes);
        } else {
            ((TextView) findCachedView(R.id.startPauseSetTextView)).setText(R.string.no);
        }
    }

    // Looks up a view by id once and caches it.
    public View findCachedView(int id) {
        // Same lazy per-id view cache as the other screens.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
