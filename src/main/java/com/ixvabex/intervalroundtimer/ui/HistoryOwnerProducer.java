/*
 * Producer whose b() returns the fragment given to its constructor. HistoryFragment passes itself,
 * so owner lookups resolve to that fragment.
 */
package com.ixvabex.intervalroundtimer.ui;

import androidx.fragment.app.Fragment;

public final class HistoryOwnerProducer extends h6.f_2 implements g6.a_2 {
    public final Fragment fragment;

    @Override
    public Object b() {
        return fragment;
    }

    public HistoryOwnerProducer(final Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
