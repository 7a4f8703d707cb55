/*
 * Main setup screen for an interval workout, showing the stored warm-up, round and rest durations
 * and the round count. Its rows, navigation drawer and options menu lead to the editor, preset,
 * log, settings, about and purchase screens. onStart reads the summaries fresh, so values changed
 * on the editor screens appear as soon as this screen is visible again. A one-shot layout listener
 * sizes the row icons from the main layout's height, and a timer kept by TimerApp reopens
 * WorkActivity straight away. The workout log, and saving presets beyond twelve, require the pro
 * purchase.
 */
package com.ixvabex.intervalroundtimer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixvabex.billing.BuyAppActivity;

import java.util.HashMap;
import java.util.Locale;

import unnamed.DrawerAppActivity;
import unnamed.Settings;
import unnamed.TimerApp;

public final class ConfigActivity extends DrawerAppActivity<TimerApp> {
    public ConfigActivity() {
        super("1.9.7");
    }

    /**
     * Lazily created map from view id to view, used by findCachedView. The map is raw, so entries
     * are cast to View on read.
     */
    public HashMap viewCache;

    // Looks up views by id once and caches them.
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        HashMap cache = this.viewCache;
        View view = (View) cache.get(id);
        // A null from findViewById is stored but reads back as a miss, so an id absent from the
        // layout is searched again on each call.
        if (view == null) {
            view = this.findViewById(id);
            cache.put(id, view);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor exists only from API 21. On older devices these calls are skipped and
        // the status bar keeps its theme look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            Window window = getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void initContent() {
        this.setContentView(R.layout.activity_config);
        this.getMenuItemIds().add(R.id.action_presets);

        ((FloatingActionButton) this.findCachedView(R.id.startButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Every screen opened by a tap here uses the right-to-left slide. AboutActivity
                // and LogActivity reverse it when they close.
                ConfigActivity.this.startActivity(new Intent(ConfigActivity.this, WorkActivity.class));
                ConfigActivity.this.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });

        ((LinearLayout) this.findCachedView(R.id.restDurationButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The three duration rows share SetTimeActivity and tell it which value to edit
                // with a single true boolean extra: restDuration here, roundDuration and
                // warmUpDuration below. All of them use request code 1.
                Intent intent = new Intent(ConfigActivity.this, SetTimeActivity.class);
                intent.putExtra("restDuration", true);
                ConfigActivity.this.startActivityForResult(intent, 1);
                ConfigActivity.this.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });

        ((LinearLayout) this.findCachedView(R.id.roundDurationButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(ConfigActivity.this, SetTimeActivity.class);
                intent.putExtra("roundDuration", true);
                ConfigActivity.this.startActivityForResult(intent, 1);
                ConfigActivity.this.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });

        ((LinearLayout) this.findCachedView(R.id.warmUpButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(ConfigActivity.this, SetTimeActivity.class);
                intent.putExtra("warmUpDuration", true);
                ConfigActivity.this.startActivityForResult(intent, 1);
                ConfigActivity.this.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });

        ((LinearLayout) this.findCachedView(R.id.roundNumberButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The round count has its own editor, which is started with no extra and the same
                // request code 1.
                Intent intent = new Intent(ConfigActivity.this, RoundNumberActivity.class);
                ConfigActivity.this.startActivityForResult(intent, 1);
                ConfigActivity.this.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });

        // Icons are sized once the layout height is known.
        RelativeLayout mainLayout = (RelativeLayout) this.findCachedView(R.id.mainLayout);
        // The layout height is zero before the first layout pass, so resizing waits for a global
        // layout callback.
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RelativeLayout mainLayout = (RelativeLayout) ConfigActivity.this.findCachedView(R.id.mainLayout);
                // The listener removes itself before resizing, so the icons are sized only once.
                // Later layout passes, including the one caused by the new layout params, do not
                // call resizeIconViews again.
                mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                ConfigActivity.this.resizeIconViews();
            }
        });
        // When TimerApp keeps a workout timer, WorkActivity opens at once, with no slide
        // transition, on top of this screen.
        if (TimerApp.Companion.getTimer() != null) {
            // This activity is not finished, so it stays in the back stack beneath WorkActivity.
            this.startActivity(new Intent(this, WorkActivity.class));
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handles the same actions as the options menu. Any id, including one matched by no case,
        // still closes the drawer and is reported as handled.
        switch (item.getItemId()) {
            case R.id.actionBuyPro:
                this.openActivity(BuyAppActivity.class);
                break;
            case R.id.actionSettings: {
                this.startActivity(new Intent(this, SettingsActivity.class));
                this.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                break;
            }
            case R.id.action_about: {
                this.startActivity(new Intent(this, AboutActivity.class));
                this.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                break;
            }
            case R.id.action_save: {
                this.onSavePreset();
                break;
            }
            case R.id.action_presets: {
                this.startActivity(new Intent(this, PresetActivity.class));
                this.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                break;
            }
            case R.id.action_workout_log: {
                // The workout log is a pro feature; without the purchase the user is sent to
                // BuyAppActivity instead.
                if (this.getApp().isProPurchased()) {
                    this.startActivity(new Intent(this, LogActivity.class));
                    this.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                } else {
                    this.openActivity(BuyAppActivity.class);
                }
                break;
            }
        }

        this.getDrawer().closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Pads the value to at least two digits using US locale digits: 7 gives 07, while 123 stays
     * 123.
     */
    public final String formatTwoDigits(final int value) {
        return String.format(Locale.US, "%02d", value);
    }

    /**
     * Splits seconds into minutes and seconds with no hour field. For example, 125 gives 02:05 and
     * 3600 gives 60:00.
     */
    public final String formatDuration(int seconds) {
        int minutes = seconds / 60;
        int remainder = seconds % 60;
        return String.format(Locale.US, "%02d:%02d", minutes, remainder);
    }

    public final void refreshSummaries() {
        Settings prefs = new Settings(this);

        TextView warmUpText = (TextView) this.findCachedView(R.id.warmUpText);
        warmUpText.setText(this.formatDuration(prefs.getWarmUpDuration()));

        TextView restDurationText = (TextView) this.findCachedView(R.id.restDurationText);
        restDurationText.setText(this.formatDuration(prefs.getRestDuration()));

        TextView roundDurationText = (TextView) this.findCachedView(R.id.roundDurationText);
        roundDurationText.setText(this.formatDuration(prefs.getWorkDuration()));

        TextView roundNumberText = (TextView) this.findCachedView(R.id.roundNumberText);
        // The round count uses the two-digit form, so 8 rounds shows as 08.
        roundNumberText.setText(this.formatTwoDigits(prefs.getRounds()));

        // The action bar title shows the current preset name. Throws a NullPointerException when
        // the activity has no support action bar.
        this.getSupportActionBar().setTitle(prefs.getName());
    }

    public final void onSavePreset() {
        // The limit counts presets already stored. A user without pro who has 11 stored presets
        // may still save a 12th, while one with 12 is sent to the purchase screen.
        int numPresets = this.getApp().getSettings().getPresets().size();

        if (!this.getApp().isProPurchased() && numPresets >= 12) {
            this.openActivity(BuyAppActivity.class);
            return;
        }

        // Naming and storing the preset happen in PresetNameActivity; this method stores nothing.
        this.startActivity(new Intent(this, PresetNameActivity.class));
        this.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    public final void resizeIconViews() {
        RelativeLayout mainLayout = (RelativeLayout) this.findCachedView(R.id.mainLayout);

        // Each icon is a square one eighth of the main layout's height on each side, so a 1600 px
        // layout gives 200 px squares.
        int space = mainLayout.getHeight() / 8;
        // All eight views share this one LayoutParams object, so they get the same size and
        // vertical centering. Replacing their params also drops any position rules they had from
        // the layout file.
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(space, space);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        ImageView roundsImageView = (ImageView) this.findCachedView(R.id.roundsImageView);
        roundsImageView.setLayoutParams(iconParams);

        View roundsView = this.findCachedView(R.id.roundsView);
        roundsView.setLayoutParams(iconParams);

        ImageView roundImageView = (ImageView) this.findCachedView(R.id.roundImageView);
        roundImageView.setLayoutParams(iconParams);

        View roundView = this.findCachedView(R.id.roundView);
        roundView.setLayoutParams(iconParams);

        ImageView restImageView = (ImageView) this.findCachedView(R.id.restImageView);
        restImageView.setLayoutParams(iconParams);

        View restView = this.findCachedView(R.id.restView);
        restView.setLayoutParams(iconParams);

        ImageView getReadyImage = (ImageView) this.findCachedView(R.id.getReadyImage);
        getReadyImage.setLayoutParams(iconParams);

        View getReadyView = this.findCachedView(R.id.getReadyView);
        getReadyView.setLayoutParams(iconParams);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the same ids as the drawer, but each matched case returns true at once. Only
        // unmatched ids reach super.
        switch (item.getItemId()) {
            case R.id.actionSettings: {
                this.startActivity(new Intent(this, SettingsActivity.class));
                this.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                return true;
            }
            case R.id.actionBuyPro: {
                this.openActivity(BuyAppActivity.class);
                return true;
            }
            case R.id.action_workout_log: {
                if (this.getApp().isProPurchased()) {
                    this.startActivity(new Intent(this, LogActivity.class));
                    this.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                } else {
                    this.openActivity(BuyAppActivity.class);
                }
                return true;
            }
            case R.id.action_presets: {
                this.startActivity(new Intent(this, PresetActivity.class));
                this.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                return true;
            }
            case R.id.action_about: {
                this.startActivity(new Intent(this, AboutActivity.class));
                this.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                return true;
            }
            case R.id.action_save: {
                this.onSavePreset();
                return true;
            }
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshing here rather than in initContent updates the summaries every time the screen
        // comes back to the foreground, for example after an editor or preset screen closes.
        this.refreshSummaries();
    }
}
