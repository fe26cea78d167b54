/*
 * A load-more footer for a SmartRefresh layout. Both constructors inflate a layout holding one
 * text label, and the footer hands back itself as its view. Only a change into the Loading state
 * does anything, setting the label to a fixed prompt; the other callbacks do nothing. getTitleText
 * exposes that label so callers can change its text too.
 */
package com.ixrevo.manager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.ixrevo.android.R;

/**
 * 用于刷新加载
 */
public class SceneFooter extends LinearLayout implements RefreshFooter {


    private TextView titleText;

    public SceneFooter(Context context, AttributeSet attrs) {

        super(context, attrs);
        // titleText is assigned only in initView, so each constructor must call it or
        // onStateChanged would dereference a null label.
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER);


        // With a null parent the inflated root's layout_* attributes are not applied; addView then
        // attaches it with this LinearLayout's default params.
        View newView = LayoutInflater.from(context).inflate(
                R.layout.scene_load_more_layout, null);

        addView(newView);

        titleText = (TextView) newView.findViewById(R.id.tv_loadmore);

    }

    public SceneFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.a;
    }


    public TextView getTitleText() {
        return titleText;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Every state other than Loading leaves the label untouched, so it keeps whatever text was
        // last set.
        switch (newState) {
            case Loading:
                titleText.setText("上滑继续浏览 下一场景");
                break;
        }
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // The flag is returned as given and not stored, so nothing on screen changes for the
        // no-more-data mode.
        return noMoreData;
    }


}
