/*
 * Base activity that finishes itself right after each startActivity(Intent) call, so the launched
 * screen replaces it.
 */
package com.ixrevo.activity;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public abstract class OneOffActivity extends AppCompatActivity {


    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        finish();
    }
}
