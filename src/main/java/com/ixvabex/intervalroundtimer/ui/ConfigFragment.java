/*
 * Fragment whose J() sets M, fixes the host's orientation, passes the host to its interstitial ad
 * when one exists and applies colorPrimaryVariant through a1.e_2.d. Its Z() returns a new
 * ConfigView.
 */
package com.ixvabex.intervalroundtimer.ui;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.ixvabex.intervalroundtimer.MainActivity;

import screens.ConfigFragmentBase;
import screens.ConfigView;

public final class ConfigFragment extends ConfigFragmentBase {
    // The config screen is locked to portrait.
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void J() {
        M = true;
        S().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // S() must be a MainActivity; any other host throws ClassCastException here.
        c5.e_2 interstitialAd = ((MainActivity) S()).interstitialAd;
        if (interstitialAd != null) {
            interstitialAd.a(S());
        }
        a1.e_2.d(this, com.ixvabex.intervalroundtimer.R.attr.colorPrimaryVariant);
    }

    @Override
    public View Z() {
        return new ConfigView(T(), null, 2);
    }
}
