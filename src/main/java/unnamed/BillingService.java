/*
 * Wraps a BillingClient to buy, restore and consume in-app items and report the results to
 * registered BillingListener objects. Items are registered with a consumable flag in itemHashMap.
 * queryItems runs client setup and then an inventory query, whose callback consumes owned
 * consumables or records ownership in SharedPreferences through notifyItem. purchase launches the
 * purchase flow, and the host activity must forward its results to onActivityResult so that
 * purchaseListener fires. dispose clears the client, after which the query and consume callbacks
 * do nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BillingService {
    public BillingResourceIds resources;
    public ArrayList<BillingListener> listeners;
    public final SharedPreferences prefs;
    public Context context;
    public BillingClient billingClient;
    public String itemsCsv;
    public String price;

    public final int requestCode;
    public final String tag;
    /**
     * Maps each registered SKU to its consumable flag; only keys here can be bought, and only they
     * are reported by notifyOwnership and queryListener.
     */
    public final HashMap<String, Boolean> itemHashMap;

    public BillingService(Context context, String settings, String base64EncodedPublicKey) {
        itemsCsv = "";
        price = "";
        requestCode = 10091;
        tag = "Bill";
        itemHashMap = new HashMap<>();

        // Mode 0 is MODE_PRIVATE; this store holds one "<sku>.bought" flag per item, written by
        // savePurchase.
        SharedPreferences sharedPreferences = context.getSharedPreferences(settings, 0);
        prefs = sharedPreferences;
        listeners = new ArrayList<>();
        this.context = context;
        billingClient = new BillingClient(this.context, base64EncodedPublicKey);
    }

    /**
     * Handles inventory from queryItems. For each registered item, an owned consumable is consumed
     * so listeners later get onConsumed, and every other item is saved and reported with its
     * ownership and consumables false. A failed result or a disposed client changes nothing.
     */
    public BillingClient.QueryInventoryListener queryListener = new BillingClient.QueryInventoryListener() {
        @Override
        public final void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
            if (billingClient != null) {
                if (!result.isFailure()) {
                    Iterator<String> it = itemHashMap.keySet().iterator();
                    while (it.hasNext()) {
                        // This local shadows the field only within the loop; the getSkuDetails
                        // call after the loop reads the field again.
                        String itemsCsv = it.next();
                        // registerItem stores a primitive boolean, so unboxing here never meets
                        // null.
                        boolean buyConsumables = itemHashMap.get(itemsCsv);
                        Purchase purchase = inventory.getPurchase(itemsCsv);
                        // Owned consumable items are consumed right away
                        if (buyConsumables && purchase != null) {
                            try {
                                if (billingClient != null) {
                                    billingClient.consumeAsync(inventory.getPurchase(itemsCsv), consumeListener);
                                }
                            } catch (BillingClient.BillingException e) {
                                Log.e(tag, "Error while consuming item", e);
                            }
                        } else {
                            notifyItem(itemsCsv, purchase != null, false);
                        }
                    }

                    // The price comes from the SKU named by itemsCsv; if no details are returned
                    // for it, price keeps its previous value.
                    SkuDetails details2 = inventory.getSkuDetails(itemsCsv);
                    if (details2 != null) {
                        String tmpPrice = details2.getPrice();
                        setPrice(tmpPrice);
                    }
                }
            }
        }
    };

    /**
     * Receives the outcome of launchPurchaseFlow. On success, a registered consumable is consumed
     * at once, while a non-consumable is saved as bought and reported with consumables true. A
     * successful purchase of an unregistered SKU is ignored. A failed result, or a client cleared
     * by dispose, falls through to the error loop below.
     */
    public BillingClient.PurchaseFinishedListener purchaseListener = new BillingClient.PurchaseFinishedListener() {
        @Override
        public final void onPurchaseFinished(BillingResult result, Purchase purchase) {
            if (billingClient != null) {
                if (!result.isFailure()) {
                    if (itemHashMap.containsKey(purchase.getSku())) {
                        // Holds the consumable flag given to registerItem.
                        Boolean bought = itemHashMap.get(purchase.getSku());
                        if (bought) {
                            try {
                                if (billingClient != null) {
                                    billingClient.consumeAsync(purchase, consumeListener);
                                }
                            } catch (BillingClient.BillingException e) {
                                Log.e(tag, "Error while consuming item", e);
                            }
                        } else {
                            String sku = purchase.getSku();
                            notifyItem(sku, true, true);
                        }
                    }
                    return;
                }
            }
            Iterator<BillingListener> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                BillingListener next = iterator.next();
                // resources starts out null, so setResources must have been called before any
                // purchase can fail.
                next.onError(context.getString(resources.getBillingPurchaseFailedId()));
            }
        }
    };

    /**
     * Reports a successful consume with its SKU only; nothing is saved, so isPurchased for a
     * consumable stays as it was. Failed consumes are not reported.
     */
    public BillingClient.ConsumeFinishedListener consumeListener = new BillingClient.ConsumeFinishedListener() {
        @Override
        public final void onConsumeFinished(Purchase purchase, BillingResult result) {
            if (billingClient != null) {
                if (!result.isFailure()) {
                    Iterator<BillingListener> iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        BillingListener next = iterator.next();
                        String sku = purchase.getSku();
                        next.onConsumed(sku);
                    }
                }
            }
        }
    };

    public final void addListener(BillingListener listener) {
        listeners.add(listener);
    }

    /**
     * Throws for an item never passed to registerItem. The payload is "payload_for_" plus the SKU,
     * e.g. "payload_for_pro" for item "pro". A BillingException reports the purchase-failed string
     * and any other Throwable the not-initialised string. Without a client nothing is launched and
     * no listener is told.
     */
    public final void purchase(String item, Activity activity) {
        if (!itemHashMap.containsKey(item)) {
            throw new RuntimeException("Item " + item + " not defined so it can't be bought.");
        } else {
            String payload = "payload_for_" + item;
            try {
                if (billingClient != null) {
                    billingClient.launchPurchaseFlow(activity, item, requestCode, purchaseListener,
                            payload);
                }
            } catch (BillingClient.BillingException e) {
                Log.e(tag, "Error on buy", e);
                Iterator<BillingListener> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    BillingListener next = iterator.next();
                    next.onError(context.getString(resources.getBillingPurchaseFailedId()));
                }
            } catch (Throwable t) {
                Log.e(tag, "Error on buy", t);
                Iterator<BillingListener> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    BillingListener next = iterator.next();
                    next.onError(context.getString(resources.getBillingNotInitialisedId()));
                }
            }
        }
    }

    public final void registerItem(String item, boolean consumables) {
        itemHashMap.put(item, consumables);
    }

    public final void dispose() {
        try {
            if (billingClient != null) {
                billingClient.dispose();
            }
            // Reached only when the client's dispose returns normally; the callbacks check this
            // field and become no-ops once it is null.
            billingClient = null;
        } catch (Throwable t) {
            Log.e(tag, "Error while destroying BillingService", t);
        }
    }

    public final String getItemsCsv() {
        return itemsCsv;
    }

    public final String getPrice() {
        return price;
    }

    public final BillingResourceIds getResources() {
        return resources;
    }

    /**
     * The requestCode field is the code given to launchPurchaseFlow, and these results are what
     * let the client finish the flow started by purchase.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (billingClient != null) {
            billingClient.handleActivityResult(requestCode, resultCode, data);
        }
    }

    public final boolean isPurchased(String itemCode) {
        // For item "pro" this reads key "pro.bought"; an item that was never saved reports false.
        return prefs.getBoolean(itemCode + ".bought", false);
    }

    /**
     * Queries details for the single SKU in itemsCsv and stores its price. onDone runs after a
     * price is stored, or when starting the query throws. An empty itemsCsv, a missing client, a
     * failed result or absent details leave it uncalled.
     */
    public final void loadPrices(final Function0<Unit> onDone) {
        BillingClient.QueryInventoryListener listener = new BillingClient.QueryInventoryListener() {
            @Override
            public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
                if (billingClient != null && result != null && !result.isFailure()) {
                    SkuDetails details;
                    if (inventory != null) {
                        details = inventory.getSkuDetails(itemsCsv);
                    } else {
                        details = null;
                    }
                    if (details != null) {
                        String tmpPrice = details.getPrice();
                        setPrice(tmpPrice);
                        onDone.invoke();
                    }
                }
            }
        };

        try {
            if (itemsCsv.length() > 0) {
                if (billingClient != null) {
                    billingClient.queryInventoryAsync(true, SingletonLists.singletonOf(itemsCsv), null, listener);
                }
            }
        } catch (Throwable t) {
            onDone.invoke();
        }
    }

    /**
     * Starts client setup and then queries. If setup fails or the client was disposed meanwhile,
     * listeners get the ownership saved in preferences instead. An empty itemsCsv queries
     * purchases only; otherwise SKU details for itemsCsv are requested as well, so queryListener
     * can set the price.
     */
    public final void queryItems() {
        if (billingClient != null) {
            billingClient.startSetup(new BillingClient.SetupFinishedListener() {
                @Override
                public final void onSetupFinished(BillingResult result) {
                    if (!result.isSuccess() || billingClient == null) {
                        notifyOwnership();
                    } else {
                        try {
                            if (itemsCsv.length() == 0) {
                                if (billingClient != null) {
                                    billingClient.queryPurchasesAsync(queryListener);
                                }
                            } else {
                                if (billingClient != null) {
                                    billingClient.queryInventoryAsync(true, SingletonLists.singletonOf(itemsCsv), null,
                                            queryListener);
                                }
                            }
                        } catch (BillingClient.BillingException e) {
                            Log.e(tag, "Error on Query Items", e);
                            notifyOwnership();
                        }
                    }
                }
            });
        }
    }

    /**
     * Replays the saved ownership of every registered item to every listener, always with
     * consumables false; queryItems uses it when the store cannot be queried.
     */
    public final void notifyOwnership() {
        for (Map.Entry<String, Boolean> item : itemHashMap.entrySet()) {
            String itemParam = item.getKey();

            for (BillingListener listener : listeners) {
                listener.onItemStatusChanged(itemParam, isPurchased(itemParam),
                        false);
            }
        }
    }

    public final void removeListener(BillingListener listener) {
        listeners.remove(listener);
    }

    public final void savePurchase(String item, boolean bought) {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean(item + ".bought", bought);
        ed.apply();
    }

    public final void setItemsCsv(String s) {
        itemsCsv = s;
    }

    public final void setPrice(String s) {
        price = s;
    }

    public final void setResources(BillingResourceIds resources) {
        this.resources = resources;
    }

    /**
     * Saves before notifying, so listeners that call isPurchased see the new value; apply updates
     * the in-memory preferences at once.
     */
    public final void notifyItem(String itemParam, boolean bought, boolean consumables) {
        savePurchase(itemParam, bought);

        for (BillingListener listener : listeners) {
            listener.onItemStatusChanged(itemParam, bought, consumables);
        }
    }
}
