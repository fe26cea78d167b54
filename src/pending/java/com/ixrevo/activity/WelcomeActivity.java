package com.ixrevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes straight on to the splash screen. Finishing keeps this screen off the back stack.
        startActivity(new Intent(this,SplashActivity.class));
        finish();
    }
}
