/*
 * Shows the work-round screen: a RoundView built in code whose timeView is seeded with the stored
 * round time, plus a FragmentCallback. The fragment's context is a ViewComponentContextWrapper
 * that injectIfNeeded makes once. Both onAttach overloads run that step, then take the settings
 * repository a single time from the component that generatedComponent creates on first use.
 * Because onCreateView reads settingsRepository unchecked, an attach must come before it.
 */
package com.ixvabex.intervalroundtimer.ui.work;

import factories.FragmentGetContextFix;

import di.ComponentHolder;

import settings.SettingsRepository;

import fragment.BaseFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.session.a_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.W_2;

import roundscreen.RoundFragmentEntryPoint;
import roundscreen.RoundView;

import kotlin.jvm.internal.Intrinsics;

import callbacks.FragmentCallback;

import util.Helpers;

import managers.ViewComponentContextWrapper;
import managers.ViewComponentManager;

import components.GeneratedComponentManager;

public final class RoundFragment extends BaseFragment implements GeneratedComponentManager {
    public SettingsRepository settingsRepository;

    public RoundFragment() {
        super();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater;
        inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflation through the returned inflater uses the wrapper rather than the raw host
        // context.
        return inflater.cloneInContext(new ViewComponentContextWrapper(inflater, this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup) {
        // Create view
        final RoundView view;

        Intrinsics.checkNotNullParameter(inflater, "inflater");

        // requireContext routes through the overridden getContext, so the view is built on the
        // wrapper and creation throws if that returns null.
        view = new RoundView(requireContext());

        // The time goes to the view's timeView child; the read value is cast to Number, so a
        // non-numeric setting throws ClassCastException.
        view.timeView.setTimeValue(((Number) Helpers.read(this.settingsRepository.roundTime)).intValue());

        Helpers.post(new FragmentCallback(9, this), view);

        return view;
    }

    public void injectIfNeeded() {
        // The wrapper and contextCreated are set together on the first call only; later calls
        // change nothing.
        if (this.componentManager == null) {
            this.componentManager = new ViewComponentContextWrapper(super.getContext(), this);
            this.contextCreated = a_2.A(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Returns null solely when both the base context is missing and contextCreated is false;
        // otherwise the wrapper is returned.
        if (
            super.getContext() == null &&
                !this.contextCreated
        ) {
            return null;
        }

        injectIfNeeded();

        return this.componentManager;
    }

    @Override
    public void onAttach(Activity activity) {
        ViewComponentContextWrapper unwrapped;

        called = true;

        unwrapped = this.componentManager;

        // Fails when an existing wrapper unwraps to an activity other than the one now attaching;
        // a first attach always passes.
        Helpers.checkState(
            unwrapped == null ||
                ViewComponentManager.unwrapContext(unwrapped) == activity,
            "onAttach called multiple times with different Context! " +
                "Hilt Fragments should not be retained."
        );

        injectIfNeeded();

        // Fetch the settings repository from the component only once.
        if (!this.injected) {
            this.injected = true;
            // Casts the component to the entry point and then ComponentHolder to reach the
            // provider; another component type throws ClassCastException.
            this.settingsRepository = (SettingsRepository) ((ComponentHolder) ((RoundFragmentEntryPoint) generatedComponent())).singletonComponent.settingsRepositoryProvider.get();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        injectIfNeeded();
        // The injected flag is shared with the Activity overload, so only the first attach of
        // either kind fetches the repository.
        if (!this.injected) {
            this.injected = true;
            this.settingsRepository = (SettingsRepository) ((ComponentHolder) ((RoundFragmentEntryPoint) generatedComponent())).singletonComponent.settingsRepositoryProvider.get();
        }
    }

    @Override
    public W_2 getDefaultViewModelProviderFactory() {
        return FragmentGetContextFix.wrapFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a_2.P(2130904232, this);
    }

    @Override
    public Object generatedComponent() {
        // Lazily create the component manager, double-checked under the lock.
        if (this.generatedComponentManager == null) {
            // The lock is taken only while no manager exists; the second check inside it stops two
            // threads from each creating one.
            synchronized(this.componentManagerLock) {
                if (this.generatedComponentManager == null) {
                    this.generatedComponentManager = new ViewComponentManager(
                        this
                    );
                }
            }
        }
        return this.generatedComponentManager.generatedComponent();
    }

    public ViewComponentContextWrapper componentManager;

    public boolean contextCreated;

    public final Object componentManagerLock = new Object();

    public volatile ViewComponentManager generatedComponentManager;

    public boolean injected = false;
}
