// Stand-in for the store's billing service (no store is reached here): every purchase is answered
// as not paid. Only a test's own call to simulaAcquisto makes the next purchase of that product paid.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(int responseCode, String sku);
    }

    private static String acquistoDiProva;
    private final PurchasesUpdatedListener listener;

    public BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static void simulaAcquisto(String sku) {
        acquistoDiProva = sku;
    }

    public void launchBillingFlow(Activity activity, final String sku) {
        final int risposta = sku.equals(acquistoDiProva) ? OK : USER_CANCELED;
        acquistoDiProva = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(risposta, sku);
            }
        });
    }
}
