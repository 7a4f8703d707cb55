/*
 * Builds the settings screen as one scrolling column under a header state view, and holds a lazily
 * created SettingsFragmentViewModel. The constructor wires that lazy value to a
 * ViewModelStoreProducer and a ViewModelFactoryProducer that share one FragmentOwnerProducer, so
 * both the store and the factory come from this fragment. onCreateView hands a local builder
 * function to FragmentViews.fragmentView. The builder takes the view it is given and creates
 * thirteen items in a fixed order. The first five items take this fragment as their setup
 * argument.
 */
package com.ixvabex.intervalroundtimer.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentViewModelLazyKt;

import com.ixvabex.intervalroundtimer.R;

import common.SettingsItems;
import dsl.ControlBuilders;
import dsl.HeaderContent;
import dsl.LayoutBuilders;
import dsl.TextViewBuilders;
import footer.InfoView;
import footer.InfoViewSetup;
import footer.LinksView;
import footer.LinksViewSetup;
import fragments.FragmentViews;
import functions.UnaryFunction;
import jvm.AbstractLambda;
import jvm.NullChecks;
import jvm.Reflections;
import lazy.LazyValue;
import screens.BaseSettingsFragment;
import state.AppStateFlags;
import support.EmailView;
import support.EmailViewSetup;
import support.ProVersionView;
import support.RatingView;
import theme.TextStyles;
import units.Dimensions;
import viewext.ViewExtensions;
import widgets.SettingsHeaderSetup;
import widgets.StateView;

public final class SettingsFragment extends BaseSettingsFragment {
    /**
     * Lazy view-model holder. Nothing is created until getValue is first called; that call goes
     * through the store and factory producers, and later calls return the same instance.
     */
    public final LazyValue viewModel;

    /**
     * Static accessor that forces the lazy value and casts it to SettingsFragmentViewModel, so its
     * first call is the one that creates the model.
     */
    public static final SettingsFragmentViewModel getViewModel(SettingsFragment fragment) {
        return (SettingsFragmentViewModel) fragment.viewModel.getValue();
    }

    public SettingsFragment() {
        FragmentOwnerProducer fragmentOwnerProducer = new FragmentOwnerProducer(this);
        // Both producers call the same fragmentOwnerProducer, so the model is kept in this
        // fragment's own ViewModelStore and built with this fragment's default factory.
        viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflections.kotlinClass(SettingsFragmentViewModel.class), new ViewModelStoreProducer(fragmentOwnerProducer), new ViewModelFactoryProducer(fragmentOwnerProducer, this));
    }

    @Override
    public View onCreateView() {

        // Builder invoked with the view supplied by FragmentViews.fragmentView. It captures
        // SettingsFragment.this for the controls and returns the scroll root.
        class SettingsView extends AbstractLambda implements UnaryFunction {
            public SettingsView() {
                super(1);
            }

            @Override // UnaryFunction
            public Object invoke(Object obj) {
                View fragmentView = (View) obj;
                NullChecks.checkParameter(fragmentView, "$this$fragmentView");

                // Header state view, which HeaderContent places above the column at the end.
                StateView state = AppStateFlags.create(fragmentView, SettingsHeaderSetup.INSTANCE);
                // Fixed-size array. Slots 0 to 12 are each filled below and the column keeps this
                // order, so adding an item means growing the array and renumbering the later
                // slots.
                View[] views = new View[13];

                // Each of the first four rows pairs a label with a control or value view and gets
                // 8 dp of vertical padding. The same pattern repeats for theme, stream and
                // details.
                TextView soundLabel = TextViewBuilders.textView(fragmentView, SoundLabel.INSTANCE);
                LinearLayout soundRow = LayoutBuilders.row(fragmentView, soundLabel, ControlBuilders.control(fragmentView, new SoundControl(SettingsFragment.this)));
                ViewExtensions.setVerticalPadding(soundRow, Dimensions.dp(8));
                views[0] = soundRow;

                TextView themeLabel = TextViewBuilders.textView(fragmentView, ThemeLabel.INSTANCE);
                LinearLayout themeRow = LayoutBuilders.row(fragmentView, themeLabel, ControlBuilders.control(fragmentView, new ThemeControl(SettingsFragment.this)));
                ViewExtensions.setVerticalPadding(themeRow, Dimensions.dp(8));
                views[1] = themeRow;

                TextView streamLabel = TextViewBuilders.textView(fragmentView, StreamLabel.INSTANCE);
                LinearLayout streamRow = LayoutBuilders.row(fragmentView, streamLabel, ControlBuilders.control(fragmentView, new StreamControl(SettingsFragment.this)));
                ViewExtensions.setVerticalPadding(streamRow, Dimensions.dp(8));
                views[2] = streamRow;

                TextView detailsLabel = TextViewBuilders.textView(fragmentView, DetailsLabel.INSTANCE);
                // Unlike the three rows above, the right side here is a text view built from
                // DetailsValue, not a control.
                LinearLayout detailsRow = LayoutBuilders.row(fragmentView, detailsLabel, TextViewBuilders.textView(fragmentView, new DetailsValue(SettingsFragment.this)));
                ViewExtensions.setVerticalPadding(detailsRow, Dimensions.dp(8));
                views[3] = detailsRow;

                // The switch is built by hand. Its text colour comes from the colorOnBackground
                // attribute and the text-to-thumb gap is set to 10 dp. Both are set before
                // SwitchSetup runs, so any value SwitchSetup sets wins.
                SwitchSetup switchSetup = new SwitchSetup(SettingsFragment.this);
                SwitchCompat switchView = new SwitchCompat(fragmentView.getContext());
                switchView.setTextColor(androidx.appcompat.widget.q_2.b(switchView.getContext(), R.attr.colorOnBackground));
                switchView.setSwitchPadding(Dimensions.dp(10));
                switchSetup.invoke(switchView);
                views[4] = switchView;

                // Slots 5 to 10 alternate a caption with the view it introduces: email, rating and
                // pro version. Only the pro caption is emphasized.
                views[5] = SettingsItems.textItem(fragmentView, R.string.email, null, 2);

                EmailView emailView = new EmailView(fragmentView.getContext(), null, 2);
                ViewExtensions.configure(fragmentView, emailView, EmailViewSetup.INSTANCE);
                views[6] = emailView;

                views[7] = SettingsItems.textItem(fragmentView, R.string.rate_on_google_play, null, 2);
                views[8] = new RatingView(fragmentView.getContext(), null, 2);

                TextView buyProItem = SettingsItems.textItem(fragmentView, R.string.buy_pro_version, null, 2);
                TextStyles.emphasize(buyProItem);
                views[9] = buyProItem;

                ProVersionView proVersionView = new ProVersionView(fragmentView.getContext(), null, 2);
                ViewExtensions.configure(fragmentView, proVersionView, ProVersionSetup.INSTANCE);
                views[10] = proVersionView;

                LinksView linksView = new LinksView(fragmentView.getContext(), null, 2);
                ViewExtensions.configure(fragmentView, linksView, LinksViewSetup.INSTANCE);
                views[11] = linksView;

                InfoView infoView = new InfoView(fragmentView.getContext(), null, 2);
                ViewExtensions.configure(fragmentView, infoView, InfoViewSetup.INSTANCE);
                views[12] = infoView;

                // The column takes the views in array order and gets 16 dp of padding on every
                // side. It is then wrapped together with the header in a scroll view.
                LinearLayout content = LayoutBuilders.column(fragmentView, views);
                ViewExtensions.setAllPadding(content, Dimensions.dp(16));

                return LayoutBuilders.scroll(fragmentView, new HeaderContent(state, content));

            }
        }

        View view = FragmentViews.fragmentView(this, new SettingsView());
        return view;
    }
}
