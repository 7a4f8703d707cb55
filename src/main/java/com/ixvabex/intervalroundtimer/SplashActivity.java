/*
 * Opens ConfigActivity right away and finishes, so this screen does not stay on the back stack.
 */
package com.ixvabex.intervalroundtimer;

import android.content.Intent;
import android.os.Bundle;

import android.app.Activity;

public final class SplashActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(SplashActivity.this, ConfigActivity.class);
        startActivity(intent);
        finish();
    }
}
