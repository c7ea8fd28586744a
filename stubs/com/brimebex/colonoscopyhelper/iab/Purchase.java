// Stand-in for the in-app billing helper's Purchase: an owned item (SKU and developer payload).
// Only created by code in this package; nothing in the stand-in creates one on its own.
package com.brimebex.colonoscopyhelper.iab;

public class Purchase {
    private final String mSku;
    private final String mDeveloperPayload;

    Purchase(String sku, String developerPayload) {
        mSku = sku;
        mDeveloperPayload = developerPayload;
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }
}
