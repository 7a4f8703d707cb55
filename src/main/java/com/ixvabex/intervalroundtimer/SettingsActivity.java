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
import unnamed.TimeFormatter;
import unnamed.TimerApp;
import unnamed.ViewIds;
import unnamed.tg;

/**
 * Shows the current settings and opens the screens that change them. Every option here needs a
 * purchase.
 */
public final class SettingsActivity extends BaseAppActivity<TimerApp> {
    public Settings settings;
    public HashMap viewCache;

    @Override
    public void initContent() {
        // This is the app's Settings object. onResume rereads its values each time the screen
        // comes back.
        settings = getApp().getSettings();

        setContentView(R.layout.activity_settings);

        TextView currentThemeTextView = (TextView) findCachedView(ViewIds.currentThemeTextView);
        tg.b(currentThemeTextView, "currentThemeTextView");
        currentThemeTextView.setText(this.getThemeManager().getThemeName(getThemeManager().getCurrentTheme()));

        TextView currentVolumeBarTextView = (TextView) findCachedView(ViewIds.currentVolumeBarTextView);
        tg.b(currentVolumeBarTextView, "currentVolumeBarTextView");
        Settings.Companion companion = Settings.Companion;
        Settings settings = this.settings;
        if (settings != null) {
            currentVolumeBarTextView.setText(getString(companion.getVolumeBarName(settings.getVolumeBar())));

            ((LinearLayout) findCachedView(ViewIds.countdownWarningButton)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Without a purchase, each option button opens BuyAppActivity instead of its
                    // own screen.
                    if (!getApp().isPurchased()) {
                        openActivity(BuyAppActivity.class);
                    } else {
                        Intent intent = new Intent(SettingsActivity.this, SetTimeActivity.class);
                        // The key must match the one SetTimeActivity reads.
                        intent.putExtra("countdownWarningDuration", true);
                        startActivity(intent);
                        // Forward navigation slides in from the right, and closing a screen uses
                        // the reverse pair.
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    }
                }
            });
            ((LinearLayout) findCachedView(ViewIds.themesButton)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (!getApp().isPurchased()) {
                        openActivity(BuyAppActivity.class);
                    } else {
                        Intent intent = new Intent(SettingsActivity.this, ThemeAppActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    }
                }
            });

            ((LinearLayout) findCachedView(ViewIds.volumeBarButton)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (!getApp().isPurchased()) {
                        openActivity(BuyAppActivity.class);
                    } else {
                        Intent intent = new Intent(SettingsActivity.this, VolumeBarActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    }
                }
            });

            ((LinearLayout) findCachedView(ViewIds.soundPackButton)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (!getApp().isPurchased()) {
                        openActivity(BuyAppActivity.class);
                    } else {
                        Intent intent = new Intent(SettingsActivity.this, SoundPackActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    }
                }
            });

            ((LinearLayout) findCachedView(ViewIds.startPauseSetButton)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View v) {
                    if (!getApp().isPurchased()) {
                        openActivity(BuyAppActivity.class);
                    } else {
                        // This reads getApp().getSettings() afresh, the same source the field was
                        // taken from.
                        Settings settings = getApp().getSettings();
                        boolean selectedVal = !settings.getStartPauseWhenTouchingTime();
                        settings.setStartPauseWhenTouchingTime(selectedVal);
                        // The label is updated here because tapping this option opens no other
                        // screen, so no onResume follows to refresh it.
                        if (selectedVal) {
                            ((TextView) findCachedView(ViewIds.startPauseSetTextView)).setText(R.string.yes);
                        } else {
                            ((TextView) findCachedView(ViewIds.startPauseSetTextView)).setText(R.string.no);
                        }
                    }
                }
            });

        } else {
            // Reached only if getApp().getSettings() returned null. This branch never returns
            // normally.
            tg.i("settings");
            throw null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Home closes the screen but still falls through to super, and its result is returned.
            finish();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshed on every resume so values changed on child screens show when returning.
        TextView countdownWarningTextView = (TextView) findCachedView(ViewIds.countdownWarningTextView);
        tg.b(countdownWarningTextView, "countdownWarningTextView");
        Settings settings = this.settings;
        if (settings != null) {
            countdownWarningTextView.setText(TimeFormatter.format(settings.getCountdownWarningTime()));

            TextView currentVolumeBarTextView = (TextView) findCachedView(ViewIds.currentVolumeBarTextView);
            tg.b(currentVolumeBarTextView, "currentVolumeBarTextView");
            Settings.Companion companion = Settings.Companion;
            Settings settings2 = this.settings;
            if (settings2 != null) {
                currentVolumeBarTextView.setText(getString(companion.getVolumeBarName(settings2.getVolumeBar())));

                TextView currentSoundPackTextView = (TextView) findCachedView(ViewIds.currentSoundPackTextView);
                tg.b(currentSoundPackTextView, "currentSoundPackTextView");
                Settings settings3 = this.settings;
                if (settings3 != null) {
                    currentSoundPackTextView.setText(getString(companion.getSoundPackName(settings3.getSoundPack())));
                    if(settings != null) {
                        if (settings.getStartPauseWhenTouchingTime()) {
                            ((TextView) findCachedView(ViewIds.startPauseSetTextView)).setText(R.string.yes);
                        } else {
                            ((TextView) findCachedView(ViewIds.startPauseSetTextView)).setText(R.string.no);
                        }
                    } else {
                        tg.i("settings");
                        throw null;
                    }
                    return;
                }
                tg.i("settings");
                throw null;
            }
            tg.i("settings");
            throw null;
        }
        // Every null branch in this method ends without returning normally. Only the path with all
        // settings present reaches the return.
        tg.i("settings");
        throw null;
    }

    // Looks up a view by id once and caches it.
    public View findCachedView(int id) {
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
