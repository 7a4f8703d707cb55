/*
 * Part of the stand-in for the store's billing client (see BillingClient).
 */
package unnamed;

public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
