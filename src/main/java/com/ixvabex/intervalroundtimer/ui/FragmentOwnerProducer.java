/*
 * Zero-argument function that always returns the fragment passed to its constructor;
 * SettingsFragment hands one instance to both view-model producers as their shared owner source.
 */
package com.ixvabex.intervalroundtimer.ui;

import androidx.fragment.app.Fragment;

import functions.NullaryFunction;
import jvm.AbstractLambda;

public final class FragmentOwnerProducer extends AbstractLambda implements NullaryFunction {
    public final Fragment owner;

    public FragmentOwnerProducer(Fragment fragment) {
        super(0);
        this.owner = fragment;
    }

    @Override // NullaryFunction
    public Object invoke() {
        return this.owner;
    }
}
