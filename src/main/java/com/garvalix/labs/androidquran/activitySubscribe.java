package com.garvalix.labs.androidquran;

import android.os.Bundle;
import android.widget.TextView;

import com.fendalio.islam.lib.BillingProcessor;
import com.fendalio.islam.lib.SetApp;
import com.garvalix.labs.androidquran.Activites.BaseActivity;

/**
 * The subscription screen, opened with the extra "from" naming what asked for it. Its purchase
 * goes through the billing service; a purchase sets the paid flag that AppUtils.isSubscribed reads.
 */
public class activitySubscribe extends BaseActivity implements BillingProcessor.IBillingHandler {

    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe);
        String from = getIntent().getStringExtra("from");
        ((TextView) findViewById(R.id.tvSubscribeReason)).setText("download_all".equals(from)
                ? R.string.subscribe_for_downloads : R.string.subscribe_for_premium);
        status = findViewById(R.id.tvSubscribeStatus);
        BillingProcessor billing = new BillingProcessor(this, this);
        findViewById(R.id.btnSubscribe).setOnClickListener(v -> billing.purchase(this, "subscription"));
        findViewById(R.id.ibBack).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onProductPurchased(String productId) {
        new SetApp(this).setBILLING(true);
        finish();
    }

    @Override
    public void onBillingError(int errorCode) {
        status.setText(R.string.subscription_unavailable);
    }
}
