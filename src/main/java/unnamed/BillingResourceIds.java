package unnamed;

/**
 * Resource ids of the buy screen and of the billing messages, looked up in the host app.
 */
public interface BillingResourceIds {
    int getActivityBuyId();

    int getBuyViewId();

    int getThanksViewId();

    int getBuyButtonId();

    int getBuyButtonTextId();

    int getDiscountViewId();

    int getNoDiscountViewId();

    int getDiscountValueId();

    int getBillingBuyProVersionId();

    int getBillingThanksTitleId();

    int getBillingPurchaseFailedId();

    int getBillingNotInitialisedId();
}
