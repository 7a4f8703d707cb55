/*
 * Stand-in for the store's in-app billing client, which cannot be had here. It answers as a store
 * where nothing is bought: setup succeeds, the inventory holds no purchase, every item asked about
 * is listed at the one price PRICE ("$2.49"), and a purchase does not go through. Only a test's own
 * call (setOwned, setPurchasesGoThrough) may change that.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingClient {
    public interface SetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface QueryInventoryListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface PurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    public interface ConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, BillingResult result);
    }

    public static class BillingException extends Exception {
        public BillingException(String message) {
            super(message);
        }
    }

    /**
     * The price the store lists for each item.
     */
    public static final String PRICE = "$2.49";

    private static final Set<String> owned = new HashSet<>();
    private static boolean purchasesGoThrough;

    /**
     * For tests only: the store then holds the item as bought, or not.
     */
    public static void setOwned(String sku, boolean isOwned) {
        if (isOwned) {
            owned.add(sku);
        } else {
            owned.remove(sku);
        }
    }

    /**
     * For tests only: whether purchases go through.
     */
    public static void setPurchasesGoThrough(boolean goThrough) {
        purchasesGoThrough = goThrough;
    }

    /**
     * For tests only: back to a store where nothing is bought.
     */
    public static void reset() {
        owned.clear();
        purchasesGoThrough = false;
    }

    private boolean setUp;

    public BillingClient(Context context, String base64EncodedPublicKey) {
    }

    public void startSetup(SetupFinishedListener listener) {
        setUp = true;
        listener.onSetupFinished(new BillingResult(BillingResult.OK, "Setup successful"));
    }

    private void checkSetUp() throws BillingException {
        if (!setUp) {
            throw new BillingException("Billing is not set up");
        }
    }

    public void queryPurchasesAsync(QueryInventoryListener listener) throws BillingException {
        queryInventoryAsync(false, null, null, listener);
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> skus, List<String> subscriptions,
                                    QueryInventoryListener listener) throws BillingException {
        checkSetUp();
        Inventory inventory = new Inventory();
        for (String sku : owned) {
            inventory.addPurchase(new Purchase(sku));
        }
        if (querySkuDetails && skus != null) {
            for (String sku : skus) {
                inventory.addSkuDetails(new SkuDetails(sku, PRICE));
            }
        }
        listener.onQueryInventoryFinished(new BillingResult(BillingResult.OK, "Inventory refreshed"), inventory);
    }

    public void consumeAsync(Purchase purchase, ConsumeFinishedListener listener) throws BillingException {
        checkSetUp();
        owned.remove(purchase.getSku());
        listener.onConsumeFinished(purchase, new BillingResult(BillingResult.OK, "Consumed"));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener,
                                   String payload) throws BillingException {
        checkSetUp();
        if (purchasesGoThrough) {
            owned.add(sku);
            listener.onPurchaseFinished(new BillingResult(BillingResult.OK, "Purchased"), new Purchase(sku));
        } else {
            listener.onPurchaseFinished(new BillingResult(BillingResult.ERROR, "Purchase did not go through"), null);
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        setUp = false;
    }
}
