/*
 * Sets up a pro-version in-app purchase and the services around it for a host Android app, working
 * from a billing key and a single pro item id. The constructor only stores those two values. init
 * must run before anything that touches the services, because it creates them. init fixes a
 * settings name, resolves resource ids by name, and creates theme, conversion, billing and
 * app-rating helpers that all share that settings name. The manager then hands itself to the
 * billing and theme helpers, so they read ids through its getters, and it starts the item query.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.LinkedHashMap;

public class ProUnlockManager implements ResourceIdProvider, BillingResourceIds {
    /**
     * Name shared by ThemeManager, ConversionTracker, BillingService and AppRater. Unless
     * customSettingsName is true, init replaces it with the package name plus ".Settings", e.g.
     * "com.example.app" becomes "com.example.app.Settings".
     */
    public String settingsName;
    public boolean customSettingsName;
    /**
     * The one item id that is registered, listed, queried, checked by isProPurchased and bought by
     * launchPurchase.
     */
    public final String proItem;
    public final String billingKey;
    /**
     * The four helper references stay null until init runs.
     */
    public BillingService billingService;
    public ThemeManager themeManager;
    public Context appContext;
    public AppRater appRater;
    public ConversionTracker conversionService;
    /**
     * Each id field stays 0, Java's int default, until loadResourceIds assigns it during init.
     */
    public int toolbarId;
    public int appNameId;
    public int themeHeaderTextId;

    public int rtaDialogTitleId;
    public int rtaDialogMessageId;
    public int rtaDialogNoId;
    public int rtaDialogOkId;

    public int rowThemeId;
    public int activityThemeId;
    public int activityBuyId;

    public int buyButtonId;
    public int buyViewId;
    public int thanksViewId;
    public int discountViewId;
    public int noDiscountViewId;
    public int discountValueId;
    public int billingPurchaseFailedId;
    public int billingNotInitialisedId;
    public int billingBuyProVersionId;
    public int billingThanksTitleId;
    public int buyButtonTextId;
    public int buyProVersionId;
    public int drawerOpenId;
    public int drawerCloseId;
    public int actionBuyProId;
    public int navigationViewId;
    public int drawerId;
    public int appFreeId;
    public int appProId;
    public int versionTextViewId;
    public int appNameTextViewId;
    public int menuMainId;

    /**
     * Only stores the key and item id; no Context is available yet, so no services or resource ids
     * exist until init.
     */
    public ProUnlockManager(String billingKey, String proItem) {
        new LinkedHashMap<>();
        this.billingKey = billingKey;
        this.proItem = proItem;
    }

    /**
     * Reads purchase state from the billing service. Calling it before init throws
     * NullPointerException because billingService is still null.
     */
    public boolean isProPurchased() {
        return this.billingService.isPurchased(this.proItem);
    }

    // Resolves the host application's resource identifiers by name.
    public final void loadResourceIds() {
        toolbarId = ViewUtils.getViewId(appContext, "toolbar");
        appNameId = ViewUtils.getStringId(appContext, "app_name");

        appFreeId = ViewUtils.getStringId(appContext, "app_free");
        appProId = ViewUtils.getStringId(appContext, "app_pro");

        themeHeaderTextId = ViewUtils.getColorId(appContext, "themeHeaderText");

        rtaDialogTitleId = ViewUtils.getStringId(appContext, "rta_dialog_title");
        rtaDialogMessageId = ViewUtils.getStringId(appContext, "rta_dialog_message");
        rtaDialogNoId = ViewUtils.getStringId(appContext, "rta_dialog_no");
        rtaDialogOkId = ViewUtils.getStringId(appContext, "rta_dialog_ok");

        rowThemeId = ViewUtils.getLayoutId(appContext, "row_theme");
        activityThemeId = ViewUtils.getLayoutId(appContext, "activity_theme");
        activityBuyId = ViewUtils.getLayoutId(appContext, "activity_buy");

        buyButtonId = ViewUtils.getViewId(appContext, "buyButton");
        buyViewId = ViewUtils.getViewId(appContext, "buyView");
        thanksViewId = ViewUtils.getViewId(appContext, "thanksView");
        discountViewId = ViewUtils.getViewId(appContext, "discountView");
        noDiscountViewId = ViewUtils.getViewId(appContext, "noDiscountView");
        discountValueId = ViewUtils.getViewId(appContext, "discountValue");
        billingPurchaseFailedId = ViewUtils.getStringId(appContext, "billing_purchase_failed");
        billingNotInitialisedId = ViewUtils.getStringId(appContext, "billing_not_initialised");
        ViewUtils.getStringId(appContext, "billing_discount_title");
        billingBuyProVersionId = ViewUtils.getStringId(appContext, "billing_buy_pro_version");
        billingThanksTitleId = ViewUtils.getStringId(appContext, "billing_thanks_pro_title");
        buyButtonTextId = ViewUtils.getViewId(appContext, "buyButtonText");
        buyProVersionId = ViewUtils.getStringId(appContext, "buyProVersion");
        drawerOpenId = ViewUtils.getStringId(appContext, "navigation_drawer_open");
        drawerCloseId = ViewUtils.getStringId(appContext, "navigation_drawer_close");
        actionBuyProId = ViewUtils.getViewId(appContext, "actionBuyPro");
        navigationViewId = ViewUtils.getViewId(appContext, "navigationView");
        drawerId = ViewUtils.getViewId(appContext, "drawer");
        versionTextViewId = ViewUtils.getViewId(appContext, "versionTextView");
        appNameTextViewId = ViewUtils.getViewId(appContext, "appNameTextView");
        menuMainId = ViewUtils.getMenuId(appContext, "menu_main");
    }

    public int getMenuMainId() {
        return menuMainId;
    }

    public int getActionBuyProId() {
        return actionBuyProId;
    }

    public int getNavigationViewId() {
        return navigationViewId;
    }

    public int getDrawerOpenId() {
        return drawerOpenId;
    }

    public int getDrawerCloseId() {
        return drawerCloseId;
    }

    /**
     * Order matters here. settingsName must be final before the helpers are constructed with it.
     * Ids must be loaded before AppRater is built, because it receives the int values at
     * construction and would otherwise get zeros. The item is registered before queryItems runs.
     */
    public void init(Context context) {

        this.appContext = context;

        // When the flag is true, the value from setSettingsName is kept as is, and it stays null
        // if that setter was never called.
        if (!customSettingsName) {
            this.settingsName = appContext.getPackageName() + ".Settings";
        }

        loadResourceIds();

        themeManager = new ThemeManager(appContext, this.settingsName);

        conversionService = new ConversionTracker(appContext, this.settingsName);

        billingService = new BillingService(appContext, this.settingsName, billingKey);

        billingService.registerItem(this.proItem, false);
        // The CSV here holds just the single pro item id.
        billingService.setItemsCsv(this.proItem);

        // The rater gets the shared settings name and the four rate-dialog string ids resolved a
        // few lines above.
        appRater = new AppRater(
            appContext, this.settingsName, 5,

            rtaDialogTitleId,
            rtaDialogMessageId,
            rtaDialogNoId,
            rtaDialogOkId
        );

        // Passes this object rather than copied values, so the helpers read the ids through the
        // getters at the time they call them.
        billingService.setResources(this);
        themeManager.setThemeMetrics(this);

        billingService.queryItems();
    }

    /**
     * Disposes only the billing service; the other helpers have no teardown here. It must follow
     * init or billingService is null.
     */
    public void destroy() {
        billingService.dispose();
    }

    @Override
    public int getThanksViewId() {
        return this.thanksViewId;
    }

    @Override
    public int getBillingNotInitialisedId() {
        return this.billingNotInitialisedId;
    }

    @Override
    public int getDiscountViewId() {
        return this.discountViewId;
    }

    @Override
    public int getNoDiscountViewId() {
        return this.noDiscountViewId;
    }

    @Override
    public int getBillingThanksTitleId() {
        return this.billingThanksTitleId;
    }

    @Override
    public int getDiscountValueId() {
        return this.discountValueId;
    }

    @Override
    public int getBuyViewId() {
        return this.buyViewId;
    }

    @Override
    public int getBillingPurchaseFailedId() {
        return this.billingPurchaseFailedId;
    }

    @Override
    public int getActivityBuyId() {
        return this.activityBuyId;
    }

    @Override
    public int getBillingBuyProVersionId() {
        return this.billingBuyProVersionId;
    }

    @Override
    public int getActivityThemeId() {
        return this.activityThemeId;
    }

    @Override
    public int getRowThemeId() {
        return this.rowThemeId;
    }

    @Override
    public int getBuyButtonId() {
        return this.buyButtonId;
    }

    @Override
    public int getBuyButtonTextId() {
        return this.buyButtonTextId;
    }

    public int getAppFreeId() {
        return this.appFreeId;
    }

    public int getAppNameId() {
        return this.appNameId;
    }

    public int getAppNameTextViewId() {
        return this.appNameTextViewId;
    }

    public int getAppProId() {
        return this.appProId;
    }

    public int getToolbarId() {
        return toolbarId;
    }

    public int getVersionTextViewId() {
        return versionTextViewId;
    }

    /**
     * Starts the purchase flow for proItem from the given Activity through the billing service
     * created in init.
     */
    public final void launchPurchase(Activity activity) {
        billingService.purchase(proItem, activity);
    }

    public final int getBuyProVersionId() {
        return buyProVersionId;
    }

    public int getDrawerId() {
        return drawerId;
    }

    public final AppRater getAppRater() {
        return this.appRater;
    }

    public final BillingService getBillingService() {
        return this.billingService;
    }

    public final ConversionTracker getConversionService() {
        return this.conversionService;
    }

    public final ThemeManager getThemeManager() {
        return this.themeManager;
    }

    public int getThemeHeaderTextId() {
        return this.themeHeaderTextId;
    }

    /**
     * Takes effect only if called before init, which reads the flag once.
     */
    public final void setCustomSettingsName(boolean customSettingsName) {
        this.customSettingsName = customSettingsName;
    }

    /**
     * Must be paired with setCustomSettingsName(true) before init; otherwise init overwrites this
     * value with the package-based name.
     */
    public final void setSettingsName(String settingsName) {
        this.settingsName = settingsName;
    }
}
