/*
 * Fragment whose constructor connects a PresetViewModel to producers that all resolve to this
 * fragment. Its Z() builds a ToolbarView and combines it with content from PresetContentFactory.
 * Unlike HistoryFragment, it sets no title and applies colorOnPrimary only to the back, title and
 * secondary views. It passes the primary button to h0.b_2.q and the secondary to h0.b_2.G, and
 * uses PresetBackListener and PresetToolbarListener.
 */
package com.ixvabex.intervalroundtimer.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import screens.PresetFragmentBase;
import widgets.PresetBackListener;
import widgets.ToolbarView;

public final class PresetFragment extends PresetFragmentBase {
    public PresetFragment() {
        // The same owner producer feeds both the store and factory producers, so both resolve from
        // this fragment.
        PresetOwnerProducer ownerProducer = new PresetOwnerProducer(this);
        viewModel = androidx.fragment.app.n0_2.a(this,
                h6.j_2.a(PresetViewModel.class),
                new PresetViewModelStoreProducer(ownerProducer),
                new PresetViewModelFactoryProducer(ownerProducer, this));
    }

    public final y5.b_2 viewModel;

    /**
     * Calls getValue on the handle and casts the result to PresetViewModel; a value of another
     * type throws ClassCastException.
     */
    public static final PresetViewModel getViewModel(PresetFragment fragment) {
        return (PresetViewModel) fragment.viewModel.getValue();
    }

    @Override
    public View Z() {
        // Local builder handed to a1.e_2.b. Its g takes the view and returns the assembled layout.
        final class ToolbarViewBuilder extends h6.f_2 implements g6.l_2 {
            @Override
            public Object g(Object obj) {
                // An argument that is not a View throws ClassCastException.
                View receiver = (View) obj;
                h6.e_2.d(receiver, "$this$fragmentView");
                PresetToolbarListener listener = new PresetToolbarListener(PresetFragment.this);
                Context context = receiver.getContext();
                h6.e_2.c(context, "context");
                ToolbarView toolbar = new ToolbarView(context, null, 2);
                h0.b_2.c(toolbar, android.R.attr.colorPrimary);
                ImageView backButton = toolbar.backButton;
                // Each toolbar field is null-checked at every read. On null, h6.e_2.j gets the
                // field name, and throw null raises NullPointerException if that call returns.
                if (backButton == null) {
                    h6.e_2.j("backButton");
                    throw null;
                }
                f1.d_2.m(backButton, com.ixvabex.intervalroundtimer.R.attr.colorOnPrimary);
                TextView titleView = toolbar.titleView;
                if (titleView == null) {
                    h6.e_2.j("titleView");
                    throw null;
                }
                y4.c0_2.f(titleView, com.ixvabex.intervalroundtimer.R.attr.colorOnPrimary);
                backButton = toolbar.backButton;
                if (backButton == null) {
                    h6.e_2.j("backButton");
                    throw null;
                }
                h0.b_2.w(backButton, new PresetBackListener(toolbar));
                ImageView secondaryActionButton = toolbar.secondaryActionButton;
                if (secondaryActionButton == null) {
                    h6.e_2.j("secondaryActionButton");
                    throw null;
                }
                f1.d_2.m(secondaryActionButton, com.ixvabex.intervalroundtimer.R.attr.colorOnPrimary);
                // primaryActionButton gets neither a color nor an icon here, only the h0.b_2.q
                // call.
                ImageView primaryActionButton = toolbar.primaryActionButton;
                if (primaryActionButton == null) {
                    h6.e_2.j("primaryActionButton");
                    throw null;
                }
                h0.b_2.q(primaryActionButton);
                secondaryActionButton = toolbar.secondaryActionButton;
                if (secondaryActionButton == null) {
                    h6.e_2.j("secondaryActionButton");
                    throw null;
                }
                h0.b_2.G(secondaryActionButton);
                // h0.b_2.J runs once the toolbar is set up, before y4.g_2.k joins the receiver,
                // the toolbar and the PresetContentFactory content.
                h0.b_2.J(receiver, toolbar, listener);
                return y4.g_2.k(receiver, toolbar,
                        androidx.emoji2.text.l_2.f(receiver, new PresetContentFactory(PresetFragment.this)));
            }

            public ToolbarViewBuilder() {
                super(1);
            }
        }
        return a1.e_2.b(this, new ToolbarViewBuilder());
    }
}
