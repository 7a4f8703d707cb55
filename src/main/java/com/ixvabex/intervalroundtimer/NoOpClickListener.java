package com.ixvabex.intervalroundtimer;

import android.content.DialogInterface;

// Closes a dialog without any further action.
public final class NoOpClickListener implements DialogInterface.OnClickListener {
    /**
     * One shared instance; it holds no state.
     */
    public static final NoOpClickListener instance = new NoOpClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
