// Stand-in for the in-app billing helper (IabHelper): no store service is used. Setup succeeds,
// the inventory holds only what the local static store holds (empty), and purchases always fail.
package com.brimebex.colonoscopyhelper.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IabHelper {

    private static final int BILLING_RESPONSE_RESULT_OK = 0;
    private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    /**
     * The stand-in's own store: SKU to owned purchase. It starts empty and nothing in the stand-in
     * ever adds to it, so the app stays unpaid.
     */
    static final Map<String, Purchase> sOwnedPurchases = new ConcurrentHashMap<String, Purchase>();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mDisposed = false;

    /** The context and the key are not used: there is no store service and no signature check. */
    public IabHelper(Context ctx, String base64PublicKey) {
    }

    /** No-op: the stand-in does no logging. */
    public void enableDebugLogging(boolean enable) {
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    /** Reports a successful setup, later on the main thread. */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onIabSetupFinished(
                            new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
                }
            }
        });
    }

    /** Reports the purchases in the local store, later on the main thread. */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onQueryInventoryFinished(
                            new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
                            new Inventory(sOwnedPurchases));
                }
            }
        });
    }

    /** Always reports a failed purchase, later on the main thread: there is no store to buy from. */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   final OnIabPurchaseFinishedListener listener, String extraData) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onIabPurchaseFinished(
                            new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                                    "The purchase did not go through: no store or billing service is available here."),
                            null);
                }
            }
        });
    }

    /** No purchase flow is ever pending, so no activity result is handled here. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** After this, no listener is called any more, including ones already scheduled. */
    public void dispose() {
        mDisposed = true;
    }

    private void post(final Runnable delivery) {
        if (mDisposed) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDisposed) {
                    delivery.run();
                }
            }
        });
    }
}
