package com.fendalio.islam.lib;

import android.app.Activity;
import android.widget.Toast;

import com.fendalio.islam.R;

// Buys a product of the app through the store's billing; a bought "buyapp" removes the ads.
public class Buy implements BillingProcessor.IBillingHandler {

    public BillingProcessor bp;
    private Activity mActivity;

    public Buy(Activity activity) {
        mActivity = activity;
        bp = new BillingProcessor(activity, this);
    }

    public void upStartBuy(String productId) {
        bp.purchase(mActivity, productId);
    }

    @Override
    public void onProductPurchased(String productId) {
        new SetApp(mActivity).setBILLING(true);
    }

    @Override
    public void onBillingError(int errorCode) {
        Toast.makeText(mActivity, R.string.buy_unpaid, Toast.LENGTH_LONG).show();
    }
}
