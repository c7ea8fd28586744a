// Stand-in for the in-app billing helper's Inventory: the purchases owned when it was queried.
// Filled by the local IabHelper stand-in from its own (normally empty) store.
package com.brimebex.colonoscopyhelper.iab;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> mPurchases;

    Inventory(Map<String, Purchase> purchases) {
        mPurchases = new HashMap<String, Purchase>(purchases);
    }

    /** Returns the purchase of the given SKU, or null if it is not owned. */
    public Purchase getPurchase(String sku) {
        return mPurchases.get(sku);
    }
}
