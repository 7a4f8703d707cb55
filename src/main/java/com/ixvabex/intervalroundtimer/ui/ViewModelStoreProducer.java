/*
 * Supplies the view-model store. On every call it asks the owner producer for its owner and
 * returns that owner's store. An owner that is not a ViewModelStoreOwner fails the cast with a
 * ClassCastException.
 */
package com.ixvabex.intervalroundtimer.ui;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import functions.NullaryFunction;
import jvm.AbstractLambda;
import jvm.NullChecks;

public final class ViewModelStoreProducer extends AbstractLambda implements NullaryFunction {
    public final NullaryFunction ownerProducer;

    public ViewModelStoreProducer(NullaryFunction producer) {
        super(0);
        this.ownerProducer = producer;
    }

    @Override // NullaryFunction
    public Object invoke() {
        ViewModelStore viewModelStore = ((ViewModelStoreOwner) this.ownerProducer.invoke()).getViewModelStore();
        NullChecks.checkValue(viewModelStore, "ownerProducer().viewModelStore");
        return viewModelStore;
    }
}
