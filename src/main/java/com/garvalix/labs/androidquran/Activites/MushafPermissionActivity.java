/*
 * Screen with a download row, a permission row and a check box; onCreate finds them with
 * findViewById and gives each a listener that receives this activity.
 */
package com.garvalix.labs.androidquran.Activites;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.garvalix.labs.androidquran.R;

public class MushafPermissionActivity extends BaseActivity {


    LinearLayout downloadMushaf;
    private LinearLayout permissionLayout;
    private CheckBox permissionCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mushaf_permission);
        downloadMushaf = findViewById(R.id.download_mushaf);
        permissionLayout = findViewById(R.id.permission_layout);
        permissionCheckBox = findViewById(R.id.permission_check_box);
        // INVISIBLE hides the download row but keeps its space in the layout; nothing in onCreate
        // shows it again.
        downloadMushaf.setVisibility(View.INVISIBLE);
        downloadMushaf.setOnClickListener(new DownloadClickListener(this));
        permissionLayout.setOnClickListener(new PermissionClickListener(this));
        permissionCheckBox.setOnCheckedChangeListener(new PermissionCheckListener(this));
    }
}
