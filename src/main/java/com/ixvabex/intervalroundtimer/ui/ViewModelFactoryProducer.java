/*
 * Supplies the view-model factory. It asks the owner producer for an owner and uses that owner's
 * default factory when the owner provides one. Otherwise it falls back to the fragment's own
 * default factory.
 */
package com.ixvabex.intervalroundtimer.ui;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;

import functions.NullaryFunction;
import jvm.AbstractLambda;
import jvm.NullChecks;

public final class ViewModelFactoryProducer extends AbstractLambda implements NullaryFunction {
    public final NullaryFunction ownerProducer;
    public final Fragment owner;

    @Override // NullaryFunction
    public Object invoke() {
        Object invoke = this.ownerProducer.invoke();
        HasDefaultViewModelProviderFactory factoryOwner = null;
        if (invoke instanceof HasDefaultViewModelProviderFactory) {
            factoryOwner = (HasDefaultViewModelProviderFactory) invoke;
        }
        // An owner that is not a factory provider, or one that returns a null factory, both lead
        // to the fragment fallback. In SettingsFragment the owner is that same fragment, so both
        // paths read the same factory.
        ViewModelProvider.Factory factory = factoryOwner == null ? null : factoryOwner.getDefaultViewModelProviderFactory();
        if (factory == null) {
            factory = this.owner.getDefaultViewModelProviderFactory();
        }
        NullChecks.checkValue(factory, "(ownerProducer() as? Has\u2026tViewModelProviderFactory");
        return factory;
    }

    public ViewModelFactoryProducer(NullaryFunction producer, Fragment fragment) {
        super(0);
        this.ownerProducer = producer;
        this.owner = fragment;
    }
}
