/*
 * Offline notice screen: onTryAgain reports RESULT_OK and closes, and back behaves like the system
 * back press.
 */
package com.garvalix.labs.androidquran.Activites;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.garvalix.labs.androidquran.R;

public class NoInternetConeectionActivity extends BaseActivity
{
    LinearLayout tryAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet_coneection);
        ButterKnife.bind(this);
    }

    /**
     * The result reaches the caller only if this screen was started for a result.
     */
    public void onTryAgain() {
        // The empty Intent carries no extras.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    public void back() { onBackPressed(); }
}
