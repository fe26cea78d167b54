/*
 * Shows one fixed remote image, loaded by Picasso into the layout's ImageView; setting the window
 * background to null stops the window from drawing its default background behind the layout.
 */
package com.ixrevo.activity;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.widget.ImageView;

import com.ixrevo.android.R;
import com.squareup.picasso.Picasso;

public class TestActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        getWindow().setBackgroundDrawable(null);
        ImageView iv = (ImageView) findViewById(R.id.iv);
        Picasso.with(this).load("http://i.imgur.com/DvpvklR.png").into(iv);
    }
}
