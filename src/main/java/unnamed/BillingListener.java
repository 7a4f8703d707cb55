package unnamed;

/**
 * Told by {@link BillingService} what the store answered.
 */
public interface BillingListener {
    void onItemStatusChanged(String item, boolean bought, boolean consumables);

    void onConsumed(String item);

    void onError(String error);
}
