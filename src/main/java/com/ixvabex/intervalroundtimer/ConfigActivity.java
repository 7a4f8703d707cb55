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

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import androidx.appcompat.app.ActionBar;
import unnamed.DrawerAppActivity;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Settings;
import unnamed.TimerApp;

/**
 * Main setup screen: shows the current warm-up, round, rest and round-count values and opens the
 * editors, presets, log, settings and about screens.
 */
public final class ConfigActivity extends DrawerAppActivity<TimerApp> {
    /**
     * Forwards to resizeIconViews for the one-shot layout listener.
     */
    public static final void resizeIconsWhenReady(ConfigActivity activity) {
        activity.resizeIconViews();
    }

    public ConfigActivity() {
        super("1.9.7");
    }

    public HashMap viewCache;

    // Looks up views by id once and caches them.
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        HashMap cache = this.viewCache;
        View view = (View) cache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            cache.put(id, view);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor exists only from API 21, hence the guard; below that the status bar is
        // left as the theme sets it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            Window window = getWindow();
            Intrinsics.checkExpressionValueIsNotNull(window, "window");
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
                ConfigActivity.this.startActivity(new Intent(ConfigActivity.this, WorkActivity.class));
                ConfigActivity.this.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });

        ((LinearLayout) this.findCachedView(R.id.restDurationButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(ConfigActivity.this, SetTimeActivity.class);
                // All three duration buttons open the same editor; only the boolean extra key
                // tells it which duration to edit.
                intent.putExtra("restDuration", true);
                // Every editor shares request code 1. Summaries are redrawn in onStart on return
                // rather than from the result.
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
                Intent intent = new Intent(ConfigActivity.this, RoundNumberActivity.class);
                ConfigActivity.this.startActivityForResult(intent, 1);
                ConfigActivity.this.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });

        // Icons are sized once the layout height is known.
        RelativeLayout mainLayout = (RelativeLayout) this.findCachedView(R.id.mainLayout);
        Intrinsics.checkExpressionValueIsNotNull(mainLayout, "mainLayout");
        ViewTreeObserver viewTreeObserver = mainLayout.getViewTreeObserver();
        // Before layout the height is still zero, so icons cannot be sized in initContent.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RelativeLayout mainLayout = (RelativeLayout) ConfigActivity.this.findCachedView(R.id.mainLayout);
                Intrinsics.checkExpressionValueIsNotNull(mainLayout, "mainLayout");
                // Removing the listener on its first call keeps the resize, which itself changes
                // layout params, from triggering another layout pass and resize.
                mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                ConfigActivity.resizeIconsWhenReady(ConfigActivity.this);
            }
        });
        // When TimerApp keeps a workout timer, WorkActivity opens at once, with no slide
        // transition, on top of this screen.
        if (TimerApp.Companion.getTimer() != null) {
            this.startActivity(new Intent(this, WorkActivity.class));
        }
    }

    /**
     * Drawer handler: the drawer closes after every item, matched or not, and the event is always
     * reported as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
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
                // The workout log is pro-only; other users are sent to the purchase screen
                // instead.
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
     * Locale.US keeps the digits ASCII. Pads to at least two: 5 gives "05", 123 stays "123".
     */
    public final String formatTwoDigits(final int value) {
        StringCompanionObject format = StringCompanionObject.INSTANCE;
        Locale locale = Locale.US;
        Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.US");

        String formattedString = String.format(locale, "%02d", Arrays.copyOf(new Object[]{value}, 1));
        Intrinsics.checkExpressionValueIsNotNull(formattedString, "java.lang.String.format(locale, format, *args)");
        return formattedString;
    }

    /**
     * Expects non-negative seconds. Minutes are not wrapped into hours: 125 gives "02:05", 3600
     * gives "60:00".
     */
    public final String formatDuration(int seconds) {
        int minutes = seconds / 60;
        int remainder = seconds % 60;
        StringCompanionObject format = StringCompanionObject.INSTANCE;
        Locale locale = Locale.US;
        Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.US");

        String formattedString = String.format(locale, "%02d:%02d", Arrays.copyOf(new Object[]{minutes, remainder}, 2));
        Intrinsics.checkExpressionValueIsNotNull(formattedString, "java.lang.String.format(locale, format, *args)");
        return formattedString;
    }

    /**
     * Reads values from a new Settings each call, so changes saved by the editor screens show up.
     */
    public final void refreshSummaries() {
        Settings prefs = new Settings(this);

        TextView warmUpText = (TextView) this.findCachedView(R.id.warmUpText);
        Intrinsics.checkExpressionValueIsNotNull(warmUpText, "warmUpText");
        warmUpText.setText(this.formatDuration(prefs.getWarmUpDuration()));

        TextView resDurationText = (TextView) this.findCachedView(R.id.restDurationText);
        Intrinsics.checkExpressionValueIsNotNull(resDurationText, "restDurationText");
        resDurationText.setText(this.formatDuration(prefs.getRestDuration()));

        TextView roundDurationText = (TextView) this.findCachedView(R.id.roundDurationText);
        Intrinsics.checkExpressionValueIsNotNull(roundDurationText, "roundDurationText");
        roundDurationText.setText(this.formatDuration(prefs.getWorkDuration()));

        TextView roundNumberText = (TextView) this.findCachedView(R.id.roundNumberText);
        Intrinsics.checkExpressionValueIsNotNull(roundNumberText, "roundNumberText");
        roundNumberText.setText(this.formatTwoDigits(prefs.getRounds()));

        ActionBar supportActionBar = this.getSupportActionBar();
        // Throws a NullPointerException when the activity has no support action bar.
        if (supportActionBar == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        Intrinsics.checkExpressionValueIsNotNull(supportActionBar, "supportActionBar!!");
        // The action bar title shows the current preset name.
        supportActionBar.setTitle(prefs.getName());
    }

    public final void onSavePreset() {
        int numPresets = this.getApp().getSettings().getPresets().size();

        // Without pro, at most 12 presets: from the twelfth on, saving opens the purchase screen.
        // Pro users have no limit.
        if (!this.getApp().isProPurchased() && numPresets >= 12) {
            this.openActivity(BuyAppActivity.class);
            return;
        }

        this.startActivity(new Intent(this, PresetNameActivity.class));
        this.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    public final void resizeIconViews() {
        RelativeLayout mainLayout = (RelativeLayout) this.findCachedView(R.id.mainLayout);
        Intrinsics.checkExpressionValueIsNotNull(mainLayout, "mainLayout");

        // Each icon is a square one eighth of the layout height: 800 px gives 100 x 100.
        int space = mainLayout.getHeight() / 8;
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(space, space);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        ImageView roundsImageView = (ImageView) this.findCachedView(R.id.roundsImageView);
        Intrinsics.checkExpressionValueIsNotNull(roundsImageView, "roundsImageView");
        roundsImageView.setLayoutParams(iconParams);

        View roundsView = this.findCachedView(R.id.roundsView);
        Intrinsics.checkExpressionValueIsNotNull(roundsView, "roundsView");
        roundsView.setLayoutParams(iconParams);

        ImageView roundImageView = (ImageView) this.findCachedView(R.id.roundImageView);
        Intrinsics.checkExpressionValueIsNotNull(roundImageView, "roundImageView");
        roundImageView.setLayoutParams(iconParams);

        View roundView = this.findCachedView(R.id.roundView);
        Intrinsics.checkExpressionValueIsNotNull(roundView, "roundView");
        roundView.setLayoutParams(iconParams);

        ImageView restImageView = (ImageView) this.findCachedView(R.id.restImageView);
        Intrinsics.checkExpressionValueIsNotNull(restImageView, "restImageView");
        restImageView.setLayoutParams(iconParams);

        View restView = this.findCachedView(R.id.restView);
        Intrinsics.checkExpressionValueIsNotNull(restView, "restView");
        restView.setLayoutParams(iconParams);

        ImageView getReadyImage = (ImageView) this.findCachedView(R.id.getReadyImage);
        Intrinsics.checkExpressionValueIsNotNull(getReadyImage, "getReadyImage");
        getReadyImage.setLayoutParams(iconParams);

        View getReadyView = this.findCachedView(R.id.getReadyView);
        Intrinsics.checkExpressionValueIsNotNull(getReadyView, "getReadyView");
        getReadyView.setLayoutParams(iconParams);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        // Same actions as the drawer handler, but here the drawer is not closed; items not listed
        // go to the superclass.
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
        // Runs on every return from a sub-screen, keeping the summaries current.
        this.refreshSummaries();
    }
}
