// Stand-in for the store's in-app billing helper: only the members this app calls, written from
// its callers.
package ir.pelravan.alma.util;

import java.util.HashMap;
import java.util.Map;

/** The purchases the store holds for this user, by SKU. */
public class Inventory {

    private final Map<String, Purchase> purchases = new HashMap<>();

    Inventory(Iterable<Purchase> owned) {
        for (Purchase p : owned) {
            purchases.put(p.getSku(), p);
        }
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }
}
