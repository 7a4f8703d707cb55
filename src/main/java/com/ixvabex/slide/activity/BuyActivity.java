/*
 * Shows a purchase screen that lists paid features and reacts to billing updates. onCreate sets
 * the shared AppStateFlags.active flag, applies the theme from ThemeManager, and inflates
 * activity_buy. It then checks that six required views exist and wraps them in a binding, and
 * installs the toolbar as the support action bar. Finally it fills the feature list from
 * buyActivityService.features and registers two observers on the billing service's stateLive and
 * priceLive. onDestroy clears the flag again, and the three service fields must be assigned before
 * onCreate runs.
 */
package com.ixvabex.slide.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.q_2;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.ixvabex.intervalroundtimer.R;

import tint.ToolbarTinter;

import guard.Guard;

import activitybase.BaseThemedActivity;
import activitybase.BuyClickListener;
import activitybase.BuyStateObserver;

import services.BillingService;
import services.BuyActivityService;
import services.ProFeatureItem;
import services.ThemeManager;

import observers.ObserverCallback;

import appstate.AppStateFlags;
import views.ViewFinder;
import bindings.ActivityBuyBinding;
import supportbar.SupportBar;

public final class BuyActivity extends BaseThemedActivity {
    public static final int INITIAL_STATE = 0;
    /**
     * Assigned in onCreate only after all six required views are found, so it stays null if that
     * check throws.
     */
    public ActivityBuyBinding binding;
    /**
     * Read through getBillingService at the end of onCreate, so it must be non-null by then.
     */
    public BillingService billingService;
    /**
     * Its features list supplies the rows of feature_list, and it is dereferenced without a null
     * check.
     */
    public BuyActivityService buyActivityService;
    /**
     * Dereferenced first thing in onCreate, so it must be set before the activity is created.
     */
    public ThemeManager themeManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already true while base setup runs.
        AppStateFlags.active = true;
        super.onCreate(savedInstanceState);

        // A null theme skips both setTheme and the themeColor update, leaving the current theme
        // and color in place.
        Number theme = themeManager.getThemeRes();
        if (theme != null) {
            setTheme(theme.intValue());
            // Runs after setTheme, so colorOnPrimary is looked up against the newly applied theme.
            themeColor = q_2.b(this, R.attr.colorOnPrimary);
        }

        View root = getLayoutInflater().inflate(R.layout.activity_buy, null, false);
        LinearLayout buyButton = (LinearLayout) ViewFinder.findChildViewById(root, R.id.buy_button);
        ScrollView buyView = (ScrollView) ViewFinder.findChildViewById(root, R.id.buy_view);
        LinearLayout featureListView = (LinearLayout) ViewFinder.findChildViewById(root, R.id.feature_list);
        TextView priceText = (TextView) ViewFinder.findChildViewById(root, R.id.price_text);
        LinearLayout thanksView = (LinearLayout) ViewFinder.findChildViewById(root, R.id.thanks_view);
        MaterialToolbar toolbarView = (MaterialToolbar) ViewFinder.findChildViewById(root, R.id.toolbar);

        // Report the first required view that the layout lacks
        int missingId;
        if (buyButton == null) {
            missingId = R.id.buy_button;
        } else if (buyView == null) {
            missingId = R.id.buy_view;
        } else if (featureListView == null) {
            missingId = R.id.feature_list;
        } else if (priceText == null) {
            missingId = R.id.price_text;
        } else if (thanksView == null) {
            missingId = R.id.thanks_view;
        } else if (toolbarView == null) {
            missingId = R.id.toolbar;
        } else {
            // Android resource IDs are never 0, so 0 marks the case where nothing is missing.
            missingId = 0;
        }
        if (missingId != 0) {
            // For example, if buy_view is absent, the message ends with a name like
            // com.ixvabex.intervalroundtimer:id/buy_view.
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
        }

        // The cast requires the layout root to be a CoordinatorLayout, and any other root type
        // throws ClassCastException.
        binding = new ActivityBuyBinding((CoordinatorLayout) root, buyButton, buyView, featureListView, priceText, thanksView, toolbarView);
        setContentView(root);

        MaterialToolbar toolbar = binding.toolbar;
        // The toolbar must be the support action bar before the getSupportActionBar calls below,
        // each of which must return non-null.
        getDelegate().setSupportActionBar(toolbar);
        if (toolbar != null) {
            ToolbarTinter.tint(toolbar, themeColor);
        }
        themedToolbar = toolbar;
        SupportBar actionBar = getSupportActionBar();
        Guard.notNull(actionBar);
        actionBar.setHomeButtonEnabled(true);
        SupportBar actionBar2 = getSupportActionBar();
        Guard.notNull(actionBar2);
        actionBar2.setDisplayShowTitle(true);
        SupportBar actionBar3 = getSupportActionBar();
        Guard.notNull(actionBar3);
        actionBar3.setDisplayHomeAsUp(true);

        // The toolbar is tinted a second time, now through the stored field, after the home and
        // title display flags have been changed.
        Toolbar currentToolbar = themedToolbar;
        if (currentToolbar != null) {
            ToolbarTinter.tint(currentToolbar, themeColor);
        }

        binding.buyButton.setOnClickListener(new BuyClickListener(this));
        LinearLayout layout = binding.featureList;
        Guard.nonNullValue(layout, "binding.featureList");
        Iterable<ProFeatureItem> featureItems = buyActivityService.features;
        Guard.nonNullParam(featureItems, "values");
        LayoutInflater inflater = LayoutInflater.from(layout.getContext());
        // Clearing first means the list holds only the rows added below, even if the layout
        // declared its own children.
        layout.removeAllViews();

        int index = 0;
        for (ProFeatureItem item: featureItems) {
            // Index counter overflowed past Integer.MAX_VALUE
            if (index < 0) {
                AppStateFlags.throwIndexOverflow();
                throw null;
            }
            // Inflating with the list as parent but without attaching gives the row the list's
            // layout params, and the later addView attaches it exactly once.
            View view = inflater.inflate(R.layout.layout_pro_feature_item, layout, false);
            Guard.nonNullValue(view, "view");
            Guard.nonNullParam(item, "data");

            ((ImageView) view.findViewById(R.id.icon)).setImageResource(item.iconRes);
            ((TextView) view.findViewById(R.id.description)).setText(item.description);

            layout.addView(view);
            ++index;
        }

        // Both observers take this activity as their lifecycle owner.
        getBillingService().stateLive.observe(this, new ObserverCallback(this, 1));
        getBillingService().priceLive.observe(this, new BuyStateObserver(this));
    }

    @Override
    public void onDestroy() {
        // Cleared before base teardown, undoing the flag set at the start of onCreate.
        AppStateFlags.active = false;
        super.onDestroy();
    }

    public final BillingService getBillingService() {
        return billingService;
    }

}
