/*
 * Lets a user drag an image view around a container with a finger and reports a tap through a
 * callback. Both constructors install the view as its own touch listener. ACTION_DOWN records the
 * start point. Each ACTION_MOVE shifts the view by the pointer's movement since the previous
 * event, limited first by the chosen mode and then by the container size. ACTION_UP treats a total
 * movement under 5 pixels as a click. Container size, offsets and mode are plain fields that
 * callers set before dragging, and they are read again on every move.
 */
package com.ixrevo.myView;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class FloatingImageView extends AppCompatImageView implements View.OnTouchListener {
    /**
     * Screen coordinates of the previous touch event; each move uses the difference from these and
     * then overwrites them.
     */
    private float lastRawY;
    private float lastRawX;
    /**
     * Position of the view at the first move, captured while originX is still 0; bounded mode
     * measures moveOffset from this x.
     */
    int originX;
    int originY;
    /**
     * Both default to 0, and the move clamps subtract the view's size from them, so they must be
     * set (for example with setContainerSize) before dragging.
     */
    private int containerWidth = 0;
    private int containerHeight = 0;
    /**
     * 限定移动时距离起始横坐标的最小偏移
     */
    public int moveOffset = 0;

    /**
     * In bounded mode, the largest y the view may reach; 0 or less turns this cap off.
     */
    public int moveOffsetY = 0;

    /**
     * 设置当前的移动方式
     */
    public int moveOrientation = 0;

    /**
     * Values compared against moveOrientation; any other value lets the view move freely on both
     * axes, still inside the container.
     */
    public static int modeBounded = 1;

    public static int modeHorizontal = 2;

    public FloatingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchListener();
    }

    public FloatingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTouchListener();
    }

    public void initTouchListener() {
        setOnTouchListener(this);
    }

    public void setContainerSize(int width, int height) {
        this.containerWidth = width;
        this.containerHeight = height;
    }


    public int getContainerHeight() {
        return containerHeight;
    }

    public int getContainerWidth() {
        return containerWidth;
    }

    public int getMoveOffset() {
        return moveOffset;
    }

    private float downRawX;//按下X位置
    private float downRawY;//按下Y位置

    @Override
    public boolean onTouch(View v, MotionEvent event) {


        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {

                lastRawX = event.getRawX();
                lastRawY = event.getRawY();

                downRawX = lastRawX;
                downRawY = lastRawY;
                // Returning true consumes the down event, so the later move and up events of this
                // gesture are delivered here.
                return true;
            }
            case MotionEvent.ACTION_MOVE: {

                // 计算偏移量
                float offsetX = lastRawX - event.getRawX();
                float offsetY = lastRawY - event.getRawY();
                if (originX == 0) {
                    originX = (int) getX();
                    originY = (int) getY();
                }

                // 更新位置
                float x = getX() - offsetX;
                float y = getY() - offsetY;


                // 设置移动的模式
                if (moveOrientation == modeHorizontal) {
                    y = getY();
                }

                // Example: originX 100 and moveOffset 50 keep x at 150 or more; the container
                // clamp below runs afterwards and can still override this.
                if (moveOrientation == modeBounded) {

                    if (x < originX + moveOffset) {
                        x = originX + moveOffset;
                    }

                    /**
                     *  有时，我们也限定了高度的最大值，也就是当前变量 y 的一个最大值
                     */
                    if (y > moveOffsetY && moveOffsetY > 0) {
                        y = moveOffsetY;
                    }
                }


                // Clamp to the container: with containerWidth 1080 and a view 200 wide, x ends up
                // between 0 and 880.
                if (y < 0) {
                    y = 0;
                } else if (y > containerHeight - getHeight()) {
                    y = containerHeight - getHeight();
                }
                if (x < 0) {
                    x = 0;
                } else if (x > containerWidth - getWidth()) {
                    x = containerWidth - getWidth();
                }


                ObjectAnimator yAnim = ObjectAnimator.ofFloat(this, "y", getY(), y);
                ObjectAnimator xAnim = ObjectAnimator.ofFloat(this, "x", getX(), x);

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(xAnim, yAnim);
                // A zero duration makes the animators set x and y at once rather than easing them.
                animatorSet.setDuration(0);

                animatorSet.start();


                // 更新上次触摸点坐标
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
            }
            break;

            case MotionEvent.ACTION_UP:

                // This is the total movement since the down point, not the movement per event; for
                // example, 3 px across and 4 px down are both under 5, so the gesture counts as a
                // click.
                int offsetL = Math.abs((int) event.getRawX() - (int) downRawX);
                int offsetR = Math.abs((int) event.getRawY() - (int) downRawY);

                downRawX = 0;
                downRawY = 0;
                if (offsetL < 5 && offsetR < 5) {
                    if (clickListener!= null){
                        clickListener.onClick();
                    }
                    return true;
                }
                break;

        }
        // Move events and ups that are not clicks return false, so the gesture is not reported as
        // consumed here.
        return false;
    }
    private ClickListener clickListener;

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener{

        public void onClick();
    }
    public void setContainerHeight(int containerHeight) {
        this.containerHeight = containerHeight;
    }

    public void setContainerWidth(int containerWidth) {
        this.containerWidth = containerWidth;
    }

    public void setMoveOffset(int moveOffset) {
        this.moveOffset = moveOffset;
    }

    public void setMoveOffsetY(int moveOffsetY) {
        this.moveOffsetY = moveOffsetY;
    }

    public void setMoveOrientation(int moveOrientation) {
        this.moveOrientation = moveOrientation;
    }
}
