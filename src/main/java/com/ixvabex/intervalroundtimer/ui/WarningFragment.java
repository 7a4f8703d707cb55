/*
 * Builds the warning screen. onCreateView hands a local builder to FragmentViews.fragmentView, and
 * the builder stacks a header state view with a scrolling WarningContent.
 */
package com.ixvabex.intervalroundtimer.ui;

import android.view.View;

import data.SettingsRepository;
import dsl.LayoutBuilders;
import fragments.FragmentViews;
import functions.UnaryFunction;
import jvm.AbstractLambda;
import jvm.NullChecks;
import jvm.ObjectHolder;
import screens.BaseWarningFragment;
import state.AppStateFlags;
import widgets.ActionView;
import widgets.StateView;

public final class WarningFragment extends BaseWarningFragment {
    public SettingsRepository settingsRepository;

    @Override
    public View onCreateView() {

        // Builder run with the view that FragmentViews.fragmentView supplies. It returns the
        // stacked root, and it captures WarningFragment.this for the content.
        class WarningView extends AbstractLambda implements UnaryFunction {
            public WarningView() {
                super(1);
            }

            @Override // UnaryFunction
            public Object invoke(Object obj) {
                View fragmentView = (View) obj;
                NullChecks.checkParameter(fragmentView, "$this$fragmentView");

                // A new, empty holder is made on each build and handed to WarningContent as a
                // shared slot for an ActionView.
                final ObjectHolder<ActionView> action = new ObjectHolder<>();

                StateView state = AppStateFlags.create(fragmentView, WarningHeaderSetup.INSTANCE);

                View content = LayoutBuilders.scroll(fragmentView, new WarningContent(action, WarningFragment.this));

                // The stack takes the state view first and the scrolling content second.
                return LayoutBuilders.stack(fragmentView, state, content);
            }
        }

        View view = FragmentViews.fragmentView(this, new WarningView());
        return view;
    }
}
