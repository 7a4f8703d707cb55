package com.ixvabex.intervalroundtimer;

import android.content.Intent;
import android.os.Bundle;

import unnamed.r;

/**
 * Opens ConfigActivity and finishes at once, so Back never returns here.
 */
public final class SplashActivity extends r {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(SplashActivity.this, ConfigActivity.class);
        startActivity(intent);
        finish();
    }
}
