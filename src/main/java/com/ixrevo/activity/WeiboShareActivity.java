/*
 * Screen that passes share-SDK results to the ShareWindow held in the static sharedWindow. New
 * intents go to its handleWeiboResponse with this activity as handler, and each response reaching
 * onResponse is passed on before the screen finishes. A tap on the image closes it.
 */
package com.ixrevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrevo.android.R;
import com.ixrevo.myView.pw.ShareWindow;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

public class WeiboShareActivity extends AppCompatActivity implements View.OnClickListener, IWeiboHandler.Response {

    /**
     * Must be set before this screen gets an intent or a response, since both callbacks
     * dereference it.
     */
    public static ShareWindow sharedWindow;

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weibo);
        // Clearing the window background lets the screen beneath show through.
        getWindow().setBackgroundDrawable(null);
        ((ImageView) findViewById(R.id.iv_weibo)).setOnClickListener(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        sharedWindow.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        sharedWindow.onWeiboResponse(baseResponse);
        finish();
    }
}
