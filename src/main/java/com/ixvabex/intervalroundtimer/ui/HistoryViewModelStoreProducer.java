/*
 * Producer whose b() casts the owner to ViewModelStoreOwner and returns that owner's store; an
 * owner of another type throws ClassCastException.
 */
package com.ixvabex.intervalroundtimer.ui;

public final class HistoryViewModelStoreProducer extends h6.f_2 implements g6.a_2 {
    public final g6.a_2 ownerProducer;

    @Override
    public Object b() {
        Object store = ((androidx.lifecycle.ViewModelStoreOwner) ownerProducer.b()).getViewModelStore();
        h6.e_2.c(store, "ownerProducer().viewModelStore");
        return store;
    }

    public HistoryViewModelStoreProducer(final g6.a_2 ownerProducer) {
        super(0);
        this.ownerProducer = ownerProducer;
    }
}
