/*
 * Producer of the default view model factory. b() takes the owner's default factory when the owner
 * implements HasDefaultViewModelProviderFactory and returns a non-null factory; otherwise it takes
 * the fragment's.
 */
package com.ixvabex.intervalroundtimer.ui;

import androidx.fragment.app.Fragment;

public final class HistoryViewModelFactoryProducer extends h6.f_2 implements g6.a_2 {
    public final g6.a_2 ownerProducer;

    public final Fragment fragment;

    @Override
    public Object b() {
        androidx.lifecycle.HasDefaultViewModelProviderFactory factoryProducer = null;
        Object owner = ownerProducer.b();
        boolean isInstance = owner instanceof androidx.lifecycle.HasDefaultViewModelProviderFactory;
        if (isInstance) {
            factoryProducer = (androidx.lifecycle.HasDefaultViewModelProviderFactory) owner;
        }
        androidx.lifecycle.ViewModelProvider.Factory factory = null;
        // With HistoryOwnerProducer as the owner producer, the owner is the androidx Fragment
        // itself, which implements the interface. So this branch supplies the factory, and the
        // fallback below applies only to other owners or a null result.
        if (factoryProducer != null) {
            factory = factoryProducer.getDefaultViewModelProviderFactory();
        }
        if (factory == null) {
            factory = fragment.getDefaultViewModelProviderFactory();
        }
        h6.e_2.c(factory,
                "(ownerProducer() as? Has\u2026tViewModelProviderFactory");
        return factory;
    }

    public HistoryViewModelFactoryProducer(final g6.a_2 ownerProducer, final Fragment fragment) {
        super(0);
        this.ownerProducer = ownerProducer;
        this.fragment = fragment;
    }
}
