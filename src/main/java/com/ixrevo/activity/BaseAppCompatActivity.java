/*
 * Base activity for the app's screens. onCreate inflates a shared frame with a title bar, a tip
 * strip and a container. initView caches those views and sends all their clicks through one
 * listener to overridable hooks. Subclasses call addContentView to put their own layout into
 * rl_container, or setContentView to replace the frame. The activity registers for the
 * close-system-dialogs broadcast while alive, reports pause and resume to ShiqiUtils, and on
 * destroy strips drawables from the recorded root view.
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

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.appbar.AppBarLayout;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.android.R;
import com.ixrevo.myView.MarqueeTextView;
import com.ixrevo.myView.TextViewClick;
import com.zhy.autolayout.AutoRelativeLayout;

import pl.droidsonroids.gif.GifImageView;

import xyz.geminiwen.skinsprite.app.SkinnableActivity;

public abstract class BaseAppCompatActivity extends SkinnableActivity {
    /**
     * These view fields are null until initView runs inside onCreate. Any setter below called
     * earlier throws NullPointerException.
     */
    protected AutoRelativeLayout root;
    protected AutoRelativeLayout rl_tips;
    protected View v_window_half;
    protected View v_inwindow_half;
    protected ImageView ib_left_back;
    protected FrameLayout rl_container;
    protected TextViewClick tv_center;
    protected TextViewClick tv_right;
    protected TextViewClick tv_right1;
    protected TextViewClick tv_right2;
    protected TextViewClick tv_right3;
    protected TextViewClick tv_right4;
    protected TextViewClick tv_left_2;
    protected TextViewClick tv_left_2_little;
    protected TextViewClick tv_left_3_vip_entrance;
    public TextViewClick tv_right5;
    protected AutoRelativeLayout rl_top;
    public ImageView tvc_tip_close;
    GifImageView tvc_play;
    GifImageView iv_gif;
    MarqueeTextView tv_warnning;
    protected AppBarLayout appbar;
    /**
     * True from the end of base onCreate until onDestroy.
     */
    public boolean isShowTop=false;
    /**
     * Tracks onResume/onPause, so it is true only while the activity is in the foreground.
     */
    public boolean isResume=false;

    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated with a null parent so its root view can be kept in allView for
        // unbindDrawables. With a null parent, the root's own layout_ attributes from the XML are
        // not applied.
        super.setContentView(allView=((LayoutInflater) getSystemService
                (Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutResID, null));

    }

    @Override
    public void setContentView(View view) {
        // Each setContentView overload records its view, so allView always holds the last content
        // view set, including one set by a subclass that replaces the base frame.
        this.allView = view;
        super.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        this.allView = view;
        super.setContentView(view, params);
    }

    protected void addContentView(int src) {
        // Inflated with a null parent, so the layout's root layout_ attributes are dropped when it
        // is added to the FrameLayout.
        addContentView(getLayoutInflater().inflate(src, null));
    }

    protected void addContentView(View v) {
        // rl_container holds at most one child: each call discards the previous content first.
        rl_container.removeAllViews();
        rl_container.addView(v);
    }

    protected void setCenterTextVisibility(int flag) {
        tv_center.setVisibility(flag);
    }

    protected void setLeftText(String string) {
        tv_left_2.setVisibility(View.VISIBLE);
        tv_left_2.setText(string);
    }

    protected void setTitleBarVisibility(int flag) {
        rl_top.setVisibility(flag);
        // Both the bar row and the app bar take the same flag, so hiding the title hides both.
        appbar.setVisibility(flag);
    }

    protected void setBackGround(int flag) {
        rl_top.setBackgroundResource(flag);
    }

    protected void setTip(String s) {
        rl_tips.setVisibility(View.VISIBLE);
        tv_warnning.setText(s);
    }

    protected void hiddleTip() {
        rl_tips.setVisibility(View.GONE);
    }

    protected void isShowRight(boolean isShow) {
        tv_right.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    protected void setRightText(String s) {
        // Setting right text also makes the button visible, so callers need no separate
        // isShowRight(true).
        isShowRight(true);
        tv_right.setText(s);
    }

    protected void setCenterText(String s) {
        tv_center.setVisibility(View.VISIBLE);
        tv_center.setText(s);
    }
    protected void setTv_rightBg(int resId) {
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setBackgroundResource(resId);
    }

    public void showToast(String msg) {
        // A null message is ignored instead of being passed to the toast helper.
        if (msg != null) ToastUtils.showToast(this, msg);
    }

    /**
     * Set in initView by casting getApplication, so the application class must be
     * ShiQiAppclication or the cast fails.
     */
    protected ShiQiAppclication myApplication;
    protected View base_top_line;
    String user_id;
    /**
     * Root of the current content view, walked by unbindDrawables in onDestroy; null until
     * setContentView runs.
     */
    private View allView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base frame is inflated before initView, which finds its views by id; a subclass
        // layout that lacks those ids would leave the fields null.
        setContentView(R.layout.activity_base_app_compat_activiy);
        isShowTop=true;
        user_id = (String) SpUtils.get(this, "user_id", "");
        initView();
        // The flag records the registration so onDestroy unregisters only once. Unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        mRegisterTag = true;

    }

    public View getallView() {
        return allView;
    }

    private void initView() {
        v_window_half = findViewById(R.id.v_window_half);
        v_inwindow_half = findViewById(R.id.v_inwindow_half);
        tvc_play = (GifImageView) findViewById(R.id.tvc_play);
        iv_gif = (GifImageView) findViewById(R.id.iv_gif);
        ib_left_back = (ImageView) findViewById(R.id.ib_left_back);
        rl_container = (FrameLayout) findViewById(R.id.rl_container);
        tv_right = (TextViewClick) findViewById(R.id.tv_right);
        tv_right1 = (TextViewClick) findViewById(R.id.tv_right1);
        tv_left_2 = (TextViewClick) findViewById(R.id.tv_left_2);
        tv_left_2_little = (TextViewClick) findViewById(R.id.tv_left_2_little);
        tv_left_3_vip_entrance = (TextViewClick) findViewById(R.id.tv_left_3_vip_entrance);
        tv_right2 = (TextViewClick) findViewById(R.id.tv_right2);
        tv_right3 = (TextViewClick) findViewById(R.id.tv_right3);
        tv_right4 = (TextViewClick) findViewById(R.id.tv_right4);
        rl_top = (AutoRelativeLayout) findViewById(R.id.rl_top);
        tv_center = (TextViewClick) findViewById(R.id.tv_center);
        tvc_tip_close = (ImageView) findViewById(R.id.tvc_tip_close);
        tv_warnning = (MarqueeTextView) findViewById(R.id.tv_warnning);
        root = (AutoRelativeLayout) findViewById(R.id.root);
        rl_tips = (AutoRelativeLayout) findViewById(R.id.rl_tips);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        base_top_line = (View) findViewById(R.id.base_top_line);

        // Each view gets its own ButtonClickListener. The class holds no state, so all instances
        // behave the same and dispatch on the clicked view's id.
        tv_center.setOnClickListener(new ButtonClickListener());
        ib_left_back.setOnClickListener(new ButtonClickListener());
        tv_right.setOnClickListener(new ButtonClickListener());
        tv_right1.setOnClickListener(new ButtonClickListener());
        tv_right2.setOnClickListener(new ButtonClickListener());
        tv_right3.setOnClickListener(new ButtonClickListener());
        tv_right4.setOnClickListener(new ButtonClickListener());
        tvc_play.setOnClickListener(new ButtonClickListener());
        iv_gif.setOnClickListener(new ButtonClickListener());
        tvc_tip_close.setOnClickListener(new ButtonClickListener());
        tv_left_2_little.setOnClickListener(new ButtonClickListener());
        tv_left_3_vip_entrance.setOnClickListener(new ButtonClickListener());
        myApplication = (ShiQiAppclication) getApplication();
        tv_right5 = (TextViewClick) findViewById(R.id.tv_right5);
        tv_right5.setOnClickListener(new ButtonClickListener());
    }

    @Override
    public void onBackPressed() {
        // The default back press finishes the activity before back() runs; subclasses that skip
        // super, such as the article editor, keep the screen open.
        super.onBackPressed();
        back();
    }

    private void back() {
    }

    /**
     * ACTION_CLOSE_SYSTEM_DIALOGS is also sent for events other than the home key, such as the
     * recent-apps key. Every such broadcast is reported here as a home press.
     */
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                ShiqiUtils.onHomeKeyPressed(BaseAppCompatActivity.this, true);
            }
        }
    };
    private boolean mRegisterTag = false;
    @Override
    protected void onDestroy() {
        // Receiver removal and drawable stripping come after super.onDestroy. Both use only fields
        // of this object and need no live window state.
        back();
        super.onDestroy();
        isShowTop=false;

        if (mRegisterTag) {
            unregisterReceiver(mHomeKeyEventReceiver);
            mRegisterTag = false;
        }
        // Stripping drawables from the content tree lets their bitmaps be freed independently of
        // when the view tree itself is released.
        if(getallView()!=null){
            unbindDrawables(getallView());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume=false;
        // ShiqiUtils is told about each pause and resume, keeping whatever app-wide foreground
        // tracking it does in step with isResume.
        ShiqiUtils.onActivityPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume=true;
        ShiqiUtils.onActivityResume(this);
    }

    protected void clickLeft() {
        // The default left-arrow action closes the screen; subclasses override to intercept it.
        back();
        finish();
    }

    /**
     * Empty hooks: a subclass overrides the ones for the buttons it shows. Clicks on the rest do
     * nothing.
     */
    protected void clickTv_left_2_little(View view) {
    }

    protected void tv_left_3_vip_entrance(View v) {
    }

    protected void clickMiddle() {
    }

    protected void clickRight() {
    }

    protected void clickRight1() {
    }

    protected void clickRight2() {
    }
    protected void clickRight5(View v) {
    }

    protected void clickRight3() {
    }

    protected void clickRight4() {
    }

    protected void clickPlay() {
    }

    protected void clickImgGif() {
    }

    class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // These are independent ifs; each id matches at most one branch. tvc_play maps to
            // clickPlay, and the tip close button is handled here rather than by a hook.
            final int viewId = v.getId();
            if (viewId == R.id.ib_left_back) {
                clickLeft();
            }
            if (viewId == R.id.tv_right) {
                clickRight();
            }

            if (viewId == R.id.tv_right1) {
                clickRight1();
            }
            if (viewId == R.id.tv_right2) {
                clickRight2();
            }
            if (viewId == R.id.tv_center) {
                clickMiddle();
            }
            if (viewId == R.id.tv_right3) {
                clickRight3();
            }
            if (viewId == R.id.tv_right4) {
                clickRight4();
            }
            if (viewId == R.id.tvc_play) {
                clickPlay();
            }
            if (viewId == R.id.iv_gif) {
                clickImgGif();
            }
            if (viewId == R.id.tv_right5){
                clickRight5(v);
            }
            if (viewId == R.id.tv_left_2_little){
                clickTv_left_2_little(v);
            }
            if (viewId == R.id.tv_left_3_vip_entrance){
                tv_left_3_vip_entrance(v);
            }
            if (viewId == R.id.tvc_tip_close) {
                rl_tips.setVisibility(View.GONE);
            }
        }
    }

    // Recursively drops background and image drawables, then clears the window's decor view.
    public void unbindDrawables(View view) {
        // Null children or a null root end the recursion without work.
        if(view == null){
            return;
        }
        if (view.getBackground() != null) {
            view.setBackgroundDrawable(null);
        }
        // ImageButton extends ImageView, so the single ImageView cast is valid for both checks.
        if (view instanceof ImageView || view instanceof ImageButton) {
            ((ImageView) view).setImageDrawable(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
        }
        // This runs on every recursive call, not only for the root; calls after the first find the
        // decor view already empty. Failures, such as a decor view that is not a ViewGroup, are
        // only logged.
        try {
            ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        } catch (Exception  e) {
            e.printStackTrace();
        }
    }
}
