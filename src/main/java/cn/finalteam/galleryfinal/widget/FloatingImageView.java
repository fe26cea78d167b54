/*
 * Lets the user drag the image inside a container and treats a short tap as a click. Touch events
 * reach onTouch through the listener set in init. A down records the start point, each move shifts
 * the view by the finger's change and clamps it to the chosen mode and the container bounds, and
 * an up with under 5 px of travel fires the click callback. The container size must be set before
 * dragging, and the movement mode is a static value shared by every instance.
 */
package cn.finalteam.galleryfinal.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可拖动的悬浮图片，轻点时触发点击回调
 */
public class FloatingImageView extends AppCompatImageView implements View.OnTouchListener {

    /**
     * The mode constants are static but not final. moveOrientation starts at 0, which matches
     * neither mode, so dragging is then free and limited only by the container.
     */
    public static int MODE_BOUNDED = 1;//水平垂直方向均可以移动，受 moveOffset 和 moveOffsetY 限制

    public static int MODE_HORIZONTAL = 2;//仅限水平方向移动

    /**
     * This field is static, so setMoveOrientation on any instance changes the mode for all of
     * them.
     */
    public static int moveOrientation = 0;//移动方向

    /**
     * 点击触发事件
     */
    private OnFloatingClickListener clickListener;
    /**
     * 容器的宽度
     */
    private int containerWidth = 0;
    /**
     * 容器的高度
     */
    private int containerHeight = 0;
    /**
     * X轴的移动偏移量 距离初始位置
     */
    public int moveOffset = 0;
    /**
     * Y轴的移动偏移量 距离顶部
     */
    public int moveOffsetY = 0;

    /**
     * downRawX and downRawY are reset to the latest position after every move, so each move
     * applies only the change since the previous event.
     */
    private float downRawX;

    private float downRawY;

    int lastY;
    /**
     * originX is the view's x at the first move and is the base of the left limit in bounded mode;
     * it is captured only while it is 0.
     */
    int originX;


    /**
     * 按下时的坐标
     */
    private float pressRawX, pressRawY;


    public FloatingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        // Registering the view as its own touch listener is how onTouch receives events.
        setOnTouchListener(this);
    }

    /**
     * 设置容器的size
     *
     * @param containerWidth
     * @param containerHeight
     */
    public void setContainerSize(int containerWidth, int containerHeight) {
        this.containerWidth = containerWidth;
        this.containerHeight = containerHeight;
    }

    public int getContainerHeight() {
        return containerHeight;
    }

    public int getContainerWidth() {
        return containerWidth;
    }


    public FloatingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public int getMoveOffset() {
        return moveOffset;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        final float currentRawX = event.getRawX();

        int action = event.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();

                downRawY = event.getRawY();

                pressRawX = downRawX;

                pressRawY = downRawY;

                // Returning true claims the gesture, so the later MOVE and UP events arrive here.
                return true;

            case MotionEvent.ACTION_MOVE:

                // A positive distance means the finger moved left or up, so it is subtracted from
                // the current position.
                float distanceX = downRawX - currentRawX;

                float distanceY = downRawY - event.getRawY();

                if (originX == 0) originX = (int) this.getX();
                lastY = (int) this.getY();

                float currentY = getY() - distanceY;

                float currentX = getX() - distanceX;

                if (moveOrientation == MODE_HORIZONTAL) {//仅限水平移动

                    // Horizontal mode keeps y where it is and lets only x follow the finger.
                    currentY = getY();
                }

                if (moveOrientation == MODE_BOUNDED) {

                    // In bounded mode x may not go left of originX + moveOffset: with originX 20
                    // and moveOffset 30, x stays at 50 or more. y is capped at moveOffsetY only
                    // when that value is positive.
                    if (currentX < originX + moveOffset) {//我想取到最大值
                        currentX = originX + moveOffset;
                    }

                    if (currentY > moveOffsetY && moveOffsetY > 0) {//我想取到最大值
                        currentY = moveOffsetY;
                    }

                }

                //beyond top of the container
                if (currentY < 0) {
                    currentY = 0;
                    //beyond bottom of the container
                } else if (currentY > containerHeight - this.getHeight()) {
                    // The container clamps run after the mode clamps, so they take priority. If
                    // the container height is left at 0 and the view is 100 px tall, any y from 0
                    // upward becomes -100, which is why setContainerSize must be called first.
                    currentY = containerHeight - this.getHeight();
                }

                //beyond left of the container
                if (currentX < 0) {
                    currentX = 0;
                    //beyond right of the container
                } else if (currentX > containerWidth - this.getWidth()) {
                    currentX = containerWidth - this.getWidth();
                }


                // Animators with zero duration apply the new x and y at once.
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(this, "y", this.getY(), currentY);

                ObjectAnimator animatorX = ObjectAnimator.ofFloat(this, "x", this.getX(), currentX);

                AnimatorSet animatorSet = new AnimatorSet();

                animatorSet.playTogether(animatorX, animatorY);

                animatorSet.setDuration(0);

                animatorSet.start();

                // Storing the current point makes the next move measure from here rather than from
                // the first touch.
                downRawX = event.getRawX();

                downRawY = event.getRawY();

                break;

            case MotionEvent.ACTION_UP:
                // 如果按下和抬起的坐标超过了一定距离，那么就认为本次是拖动操作

                int offsetX = Math.abs((int) event.getRawX() - (int) pressRawX);
                int offsetY = Math.abs((int) event.getRawY() - (int) pressRawY);
                // The press point is cleared, so an UP without a fresh DOWN measures from 0.
                pressRawX = 0;
                pressRawY = 0;
                // Travel under 5 px on both axes counts as a tap: 3 and 4 px fires onClick, while
                // 6 px in x is a drag and falls through to return false.
                if (offsetX < 5 && offsetY < 5) {
                    if (clickListener != null) {
                        clickListener.onClick();
                    }
                    return true;
                }
            default:
                break;

        }

        return false;
    }

    public void setClickListener(OnFloatingClickListener clickListener) {
        this.clickListener = clickListener;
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
        // This writes the shared static field, not state of this view alone.
        this.moveOrientation = moveOrientation;
    }

    public interface OnFloatingClickListener {
        void onClick();
    }
}
