/*
 * Stand-in for the store's in-app billing service, which can't be reached here. Nothing is ever
 * bought: a purchase always answers unpaid (a billing error to its handler), and no activity
 * result is a purchase result of its own.
 */
package com.fendalio.islam.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class BillingProcessor {
    public static final int BILLING_UNAVAILABLE = 3;

    public interface IBillingHandler {
        void onProductPurchased(String productId);

        void onBillingError(int errorCode);
    }

    private IBillingHandler mHandler;

    public BillingProcessor(Context context, IBillingHandler handler) {
        mHandler = handler;
    }

    public void purchase(Activity activity, String productId) {
        mHandler.onBillingError(BILLING_UNAVAILABLE);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
