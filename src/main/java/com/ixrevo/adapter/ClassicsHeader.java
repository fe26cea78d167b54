/*
 * Supplies a custom pull-down refresh header for the SmartRefresh layout: a horizontal row holding
 * a spinning progress drawable, a blank spacer and a status label. The refresh layout drives it
 * through the RefreshHeader callbacks. onStartAnimator starts the drawable when refreshing begins,
 * and onFinish stops it and asks for a 50 ms pause before the header springs back. The status
 * label is written on listed state changes and on finish, and every write sets it to an empty
 * string. The drag, move and color callbacks do nothing.
 */
package com.ixrevo.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    /**
     * Spinner shown inside arrowImage; initView, onStartAnimator and onFinish all use it, so it
     * must exist before the refresh layout calls the animation callbacks.
     */
    private ProgressDrawable loadingDrawable;
    private ImageView arrowImage;
    private TextView statusText;

    /**
     * Both constructors run initView, so the child views exist whichever constructor inflates the
     * header.
     */
    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public ClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }



    private void initView(Context context){
        this.setGravity(Gravity.CENTER);
        statusText = new TextView(context);
        loadingDrawable = new ProgressDrawable();

        arrowImage =new ImageView(context);
        arrowImage.setImageDrawable(loadingDrawable);
        LayoutParams arrowParams = new LayoutParams(DensityUtil.dp2px(20),DensityUtil.dp2px(20));
        addView(arrowImage,arrowParams);

        // Empty 20dp view that only makes a gap between the spinner and the label.
        View view = new View(context);
        LayoutParams layoutParams = new LayoutParams(DensityUtil.dp2px(20),DensityUtil.dp2px(20));
        addView(view,layoutParams);

        LayoutParams statusParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        addView(statusText,statusParams);
        // Keeps the header at least 60dp tall, since the children alone measure only 20dp plus the
        // label's height.
        setMinimumHeight(DensityUtil.dp2px(60));

    }


    @Override
    @NonNull
    public View getView() {
        return this;
    }

    /** 返回值将会决定 Header 之后的下拉行为
     * @return 样式 {@link SpinnerStyle#Translate}
     */
    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;//指定为平移，不能null
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int headHeight, int maxDragHeight) {
        loadingDrawable.start();//开始动画
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        loadingDrawable.stop();//停止动画
        if (success) {
            statusText.setText("");
        } else {
            statusText.setText("");
        }
        return 50;//延迟50毫秒之后再弹回
    }

    @Override
    public void onStateChanged( @NonNull RefreshLayout refreshLayout,  @NonNull RefreshState oldState,  @NonNull RefreshState newState) {
        // A state not listed here falls through the switch and leaves the label unchanged.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                statusText.setText("");
                break;
            case Refreshing:
                statusText.setText("");
                break;
            case ReleaseToRefresh:
                statusText.setText("");
                break;
        }
    }

    @Override
    public void onInitialized( @NonNull RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    /**
     * Reports that this header does not react to sideways drags.
     */
    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public void setPrimaryColors( @ColorInt int... colors) {

    }

}
