/*
 * Base activity that wraps every screen in a shared frame: a top bar of clickable text buttons, a
 * warning strip, a GIF play view, and a content container that subclasses fill with showTipLayout
 * or setContainerView. onCreate sets the frame layout, reads the stored user id and screen width,
 * binds the views and registers a receiver for system-dialog closes. onDestroy removes that
 * receiver and strips drawables from the recorded content view. Clicks on the bar go through one
 * listener class, which dispatches by view id to empty protected hooks, so a subclass reacts to a
 * button only by overriding its hook. Resume and pause state is mirrored into isResume and
 * reported to ActivityStarter.
 */
package com.ixrevo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ixrevo.Utils.ActivityStarter;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.myView.MarqueeTextView;
import com.ixrevo.myView.TextViewClick;
import com.zhy.autolayout.AutoRelativeLayout;
import com.landenix.framework.util.ToastUtils;

import pl.droidsonroids.gif.GifImageView;

import xyz.geminiwen.skinsprite.app.SkinnableActivity;

public class BaseAppCompatActiviy extends SkinnableActivity {
    public ImageView tvc_tip_close;
    GifImageView playView;
    /**
     * Set true at the end of onCreate and false in onDestroy, so it tells whether the activity is
     * between those two callbacks.
     */
    public boolean isShowTop=false;
    /**
     * True only between onResume and onPause.
     */
    public boolean isResume=false;

    protected int screenWidth,screenHeight;
    protected FrameLayout contentContainer;
    protected TextViewClick leftButton;
    protected TextViewClick rightButton;
    protected TextViewClick centerButton;
    protected AutoRelativeLayout topLayout,tipsLayout;
    protected TextViewClick right1Button,right2Button,right3Button,right4Button;
    public TextViewClick tv_right5;
    public View v_top_line;
    MarqueeTextView warningText;
    String userId;
    protected ShiQiAppclication app;
    protected View halfWindowView;
    protected AutoRelativeLayout rootLayout;
    protected View inWindowHalfView;
    protected ImageButton leftBackButton;
    /**
     * Fires for Intent.ACTION_CLOSE_SYSTEM_DIALOGS, which the system broadcasts when keys such as
     * home or recent apps dismiss dialogs. The activity is marked hidden through ActivityStarter
     * whatever the reason extra holds.
     */
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_RECENT_APPS = "recentapps";
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                ActivityStarter.setHidden(BaseAppCompatActiviy.this,true);
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes through the overridden setContentView, which keeps the inflated root in contentView
        // for unbindDrawables in onDestroy.
        setContentView(R.layout.activity_base_app_compat_activiy);
        // Gives an empty string when no user id was stored.
        userId= (String) SpUtils.get(this,"user_id","");
        screenWidth=((ShiQiAppclication)this.getApplication()).screenWidth;
        screenHeight=((ShiQiAppclication)this.getApplication()).packageCode;
        // Must run after setContentView, since every findViewById below looks in the base layout;
        // a missing id would make the later setOnClickListener calls fail with a
        // NullPointerException.
        initViews();
        isShowTop=true;
        // Paired with unregisterReceiver in onDestroy; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume=true;
        ActivityStarter.onActivityResumed(this);
    }

    private void initViews() {
        halfWindowView = findViewById(R.id.v_window_half);
        inWindowHalfView = findViewById(R.id.v_inwindow_half);
        playView= (GifImageView) findViewById(R.id.tvc_play);
        leftBackButton = (ImageButton) findViewById(R.id.ib_left_back);
        contentContainer = (FrameLayout) findViewById(R.id.rl_container);
        rightButton = (TextViewClick) findViewById(R.id.tv_right);
        right1Button= (TextViewClick) findViewById(R.id.tv_right1);
        leftButton= (TextViewClick) findViewById(R.id.tv_left_2);
        right2Button= (TextViewClick) findViewById(R.id.tv_right2);
        right3Button= (TextViewClick) findViewById(R.id.tv_right3);
        right4Button= (TextViewClick) findViewById(R.id.tv_right4);
        topLayout= (AutoRelativeLayout) findViewById(R.id.rl_top);
        centerButton= (TextViewClick) findViewById(R.id.tv_center);
        tvc_tip_close = (ImageView) findViewById(R.id.tvc_tip_close);

        warningText= (MarqueeTextView) findViewById(R.id.tv_warnning);
        rootLayout= (AutoRelativeLayout) findViewById(R.id.root);
        tipsLayout= (AutoRelativeLayout) findViewById(R.id.rl_tips);
        v_top_line= findViewById(R.id.v_top_line);
        // Each button gets its own ClickListener instance. The instances share no state, and the
        // id of the clicked view selects the hook.
        centerButton.setOnClickListener(new ClickListener());
        leftBackButton.setOnClickListener(new ClickListener());
        rightButton.setOnClickListener(new ClickListener());
        right1Button.setOnClickListener(new ClickListener());
        right2Button.setOnClickListener(new ClickListener());
        right3Button.setOnClickListener(new ClickListener());
        right4Button.setOnClickListener(new ClickListener());
        playView.setOnClickListener(new ClickListener());
        tvc_tip_close.setOnClickListener(new ClickListener());
        app=((ShiQiAppclication)getApplication());
        tv_right5= (TextViewClick) findViewById(R.id.tv_right5);
        tv_right5.setOnClickListener(new ClickListener());
    }

    /**
     * The strip stays visible until the tvc_tip_close button hides it in ClickListener.
     */
    protected void showWarning(String warning){
        tipsLayout.setVisibility(View.VISIBLE);
        warningText.setText(warning);

    }

    /**
     * Subclasses use this to supply their screen body. The layout is inflated without a parent and
     * replaces whatever the container held.
     */
    protected void showTipLayout(int layout){
        setContainerView(getLayoutInflater().inflate(layout,null));

    }

    protected void setCenterTitle(String title){
        centerButton.setVisibility(View.VISIBLE);
        centerButton.setText(title);
    }

    protected void setTopBackground(int resId){
        topLayout.setBackgroundResource(resId);
    }

    protected void setTopVisibility(int visibility){
        topLayout.setVisibility(visibility);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden button frees its space in the top bar.
     */
    protected void setRightVisibility(boolean visibility){
        rightButton.setVisibility(visibility?View.VISIBLE:View.GONE);
    }

    /**
     * Shows the right button first, so setting the text alone is enough to reveal it.
     */
    protected void setRightText(String title){
        setRightVisibility(true);
        rightButton.setText(title);

    }

    protected void setContainerView(View v){
        contentContainer.removeAllViews();
        contentContainer.addView(v);
    }

    /**
     * Default action of the back button; subclasses may override it to do more before finishing,
     * or instead of finishing.
     */
    protected void clickLeft(){
        finish();
    }

    /**
     * ClickListener calls the empty hooks below; overriding one is how a subclass handles that
     * button.
     */
    protected void clickRight() {

    }
    protected void onRight1Click(){}
    protected void onRight2Click(){}

    protected void onRight3Click(){}
    protected void onRight4Click(){}
    protected void onCenterClick(){}
    protected void onRightExtraClick(View v){}
    protected void onPlayClick(){}


    class ClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // The checks are independent ifs, not else-ifs, but each id matches at most one
            // branch, so one click runs one hook.
            int id=v.getId();
            if(id==R.id.ib_left_back){
                clickLeft();
            }
            if(id==R.id.tv_right){
                clickRight();
            }
            if(id==R.id.tv_right1){
              onRight1Click();
            }
            if(id==R.id.tv_right2){
                onRight2Click();
            }
            if(id==R.id.tv_center){

                onCenterClick();
            }
            if(id==R.id.tv_right3){
                onRight3Click();
            }
            if(id==R.id.tv_right4){
                onRight4Click();
            }
            if(id==R.id.tvc_play){
                onPlayClick();
            }
            // This is the only hook that receives the clicked view.
            if (id==R.id.tv_right5) {
                onRightExtraClick(v);
            }
            // Closing the tip only hides the strip; its text stays until showWarning sets new
            // text.
            if(id==R.id.tvc_tip_close){
                tipsLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume=false;
        ActivityStarter.onActivityPaused(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isShowTop=false;
        unregisterReceiver(homeKeyReceiver);
        // Runs after the receiver is removed and clears drawables through the whole recorded tree.
        unbindDrawables(getallView());
    }
    /**
     * Null messages are dropped silently.
     */
    public void showToast(String msg) {
        if (msg != null) {
            ToastUtils.showToast(this, msg);
        }
    }
    /**
     * Root of the activity's content, recorded by each setContentView override; null until one of
     * them runs.
     */
    private View contentView = null;

    @Override
    public void setContentView(int layoutResID) {
        // "layout_inflater" is the key of Context.LAYOUT_INFLATER_SERVICE. Inflating with a null
        // parent lets the root be kept before it is handed to the superclass.
        contentView = ((LayoutInflater) getSystemService("layout_inflater")).inflate(layoutResID, null);
        super.setContentView(contentView);
    }
    @Override
    public void setContentView(View view) {
        contentView = view;
        super.setContentView(view);
    }
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentView = view;
        super.setContentView(contentView, params);
    }
    public View getallView() {
        return contentView;
    }
    /**
     * Walks the tree depth first. It clears each view's background, clears the image of any
     * ImageView (ImageButton is a subclass), then recurses into ViewGroup children, so the views
     * drop their references to drawables.
     */
    public void unbindDrawables(View view) {
        if (view != null) {
            if (view.getBackground() != null)
                view.setBackgroundDrawable(null);
            if (view instanceof ImageView || view instanceof ImageButton)
                ((ImageView) view).setImageDrawable(null);
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
            }
            // Runs at every level of the recursion, not only at the root. If the decor view is not
            // a ViewGroup or removal fails, the exception is only printed.
            try {// 解除窗口底布局view
                ((ViewGroup) getWindow().getDecorView()).removeAllViews();
            } catch (Exception e) {e.printStackTrace();
            }
        }
    }
}
