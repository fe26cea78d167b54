/*
 * Shows the web app layout inside the base activity's content area and does nothing else.
 */
package com.ixrevo.activity;

import android.os.Bundle;

import com.ixrevo.android.R;

public class LogisticsActivity extends BaseAppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_webapp);
    }
}
