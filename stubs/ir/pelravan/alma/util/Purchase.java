// Stand-in for the store's in-app billing helper: only the members this app calls, written from
// its callers.
package ir.pelravan.alma.util;

/** One purchased item. */
public class Purchase {

    private final String sku;
    private final String token;

    Purchase(String sku, String token) {
        this.sku = sku;
        this.token = token;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }
}
