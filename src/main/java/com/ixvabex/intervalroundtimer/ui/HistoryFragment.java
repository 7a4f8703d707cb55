/*
 * Fragment whose constructor connects a HistoryViewModel to producers that all resolve to this
 * fragment. Its Z() builds a ToolbarView and combines it with content from HistoryContentFactory.
 * The toolbar gets the title_activity_log string and colorOnPrimary on its back, title and both
 * action views. It also gets the ic_delete_all and ic_up icons, a HistoryBackListener on the back
 * button, and a HistoryToolbarListener passed through h0.b_2.J.
 */
package com.ixvabex.intervalroundtimer.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import screens.HistoryFragmentBase;
import widgets.HistoryBackListener;
import widgets.ToolbarView;

public final class HistoryFragment extends HistoryFragmentBase {
    public HistoryFragment() {
        // One owner producer returns this fragment and feeds both the store producer and the
        // factory producer, so the view model's store and its default factory both come from this
        // fragment.
        HistoryOwnerProducer ownerProducer = new HistoryOwnerProducer(this);
        viewModel = androidx.fragment.app.n0_2.a(this,
                h6.j_2.a(HistoryViewModel.class),
                new HistoryViewModelStoreProducer(ownerProducer),
                new HistoryViewModelFactoryProducer(ownerProducer, this));
    }

    public final y5.b_2 viewModel;

    /**
     * Static accessor. It calls getValue on the fragment's handle and casts the result to
     * HistoryViewModel; a value of another type throws ClassCastException.
     */
    public static final HistoryViewModel getViewModel(HistoryFragment fragment) {
        return (HistoryViewModel) fragment.viewModel.getValue();
    }

    @Override
    public View Z() {
        // Local builder passed to a1.e_2.b. Its g receives the view as its argument and returns
        // the finished layout.
        final class ToolbarViewBuilder extends h6.f_2 implements g6.l_2 {
            @Override
            public Object g(Object obj) {
                // The argument must be a View; anything else throws ClassCastException.
                View receiver = (View) obj;
                h6.e_2.d(receiver, "$this$fragmentView");
                HistoryToolbarListener listener = new HistoryToolbarListener(HistoryFragment.this);
                Context context = receiver.getContext();
                h6.e_2.c(context, "context");
                ToolbarView toolbar = new ToolbarView(context, null, 2);
                toolbar.setTitle(com.ixvabex.intervalroundtimer.R.string.title_activity_log);
                h0.b_2.c(toolbar, android.R.attr.colorPrimary);
                ImageView backButton = toolbar.backButton;
                // Each toolbar view is read from its public field and checked again at every use.
                // A null field goes to h6.e_2.j with the field name, and throw null raises
                // NullPointerException if that call returns.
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
                // backButton is read from the toolbar again instead of reusing the earlier local,
                // so the listener goes on whatever the field holds at this point.
                backButton = toolbar.backButton;
                if (backButton == null) {
                    h6.e_2.j("backButton");
                    throw null;
                }
                h0.b_2.w(backButton, new HistoryBackListener(toolbar));
                ImageView primaryActionButton = toolbar.primaryActionButton;
                if (primaryActionButton == null) {
                    h6.e_2.j("primaryActionButton");
                    throw null;
                }
                f1.d_2.m(primaryActionButton, com.ixvabex.intervalroundtimer.R.attr.colorOnPrimary);
                ImageView secondaryActionButton = toolbar.secondaryActionButton;
                if (secondaryActionButton == null) {
                    h6.e_2.j("secondaryActionButton");
                    throw null;
                }
                f1.d_2.m(secondaryActionButton, com.ixvabex.intervalroundtimer.R.attr.colorOnPrimary);
                primaryActionButton = toolbar.primaryActionButton;
                if (primaryActionButton == null) {
                    h6.e_2.j("primaryActionButton");
                    throw null;
                }
                // The primary button gets the ic_delete_all icon and the secondary gets ic_up,
                // both after colorOnPrimary has been applied to them.
                f1.d_2.i(primaryActionButton, com.ixvabex.intervalroundtimer.R.drawable.ic_delete_all);
                secondaryActionButton = toolbar.secondaryActionButton;
                if (secondaryActionButton == null) {
                    h6.e_2.j("secondaryActionButton");
                    throw null;
                }
                f1.d_2.i(secondaryActionButton, com.ixvabex.intervalroundtimer.R.drawable.ic_up);
                // h0.b_2.J receives the receiver, the finished toolbar and the listener. Only then
                // does y4.g_2.k combine the receiver, the toolbar and the content built from
                // HistoryContentFactory.
                h0.b_2.J(receiver, toolbar, listener);
                return y4.g_2.k(receiver, toolbar,
                        androidx.emoji2.text.l_2.f(receiver, new HistoryContentFactory(HistoryFragment.this)));
            }

            public ToolbarViewBuilder() {
                super(1);
            }
        }
        return a1.e_2.b(this, new ToolbarViewBuilder());
    }
}
