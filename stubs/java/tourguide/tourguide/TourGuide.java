// Stand-in for TourGuide (tourguide.tourguide) TourGuide, under the member names the app calls: i(activity) starts
// a guide, s(technique), l(overlay), m(toolTip) configure it, k(target) shows the overlay with its hole around the
// target and the tooltip beside it, d() removes them. Field i is the overlay.
package tourguide.tourguide;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class TourGuide {

    public enum Technique {
        CLICK, HORIZONTAL_LEFT, HORIZONTAL_RIGHT, VERTICAL_UPWARD, VERTICAL_DOWNWARD
    }

    public Overlay i;
    private final Activity activity;
    private Technique technique = Technique.CLICK;
    private c_2 toolTip;
    private View target;
    private FrameLayout toolTipFrame;

    private TourGuide(Activity activity) {
        this.activity = activity;
    }

    public static TourGuide i(Activity activity) {
        return new TourGuide(activity);
    }

    /**
     * The technique is stored, but nothing in this stub reads it, so no gesture is acted out. In
     * the TourGuide library, the technique picks how the pointer is animated: a tap, or a swipe in
     * one of the four directions.
     */
    public TourGuide s(Technique technique) {
        this.technique = technique;
        return this;
    }

    public TourGuide l(Overlay overlay) {
        this.i = overlay;
        return this;
    }

    public TourGuide m(c_2 toolTip) {
        this.toolTip = toolTip;
        return this;
    }

    /** Shows the guide on the target (once the target has been laid out). */
    public TourGuide k(View target) {
        this.target = target;
        if (target.getWidth() > 0 || target.getHeight() > 0) {
            show();
        } else {
            target.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (TourGuide.this.target == target) {
                        show();
                    }
                }
            });
        }
        return this;
    }

    /** Removes the overlay and the tooltip. */
    public void d() {
        ViewGroup decor = decor();
        if (i != null && i.view != null) {
            if (decor != null) {
                decor.removeView(i.view);
            }
            i.view = null;
        }
        if (toolTipFrame != null) {
            if (decor != null) {
                decor.removeView(toolTipFrame);
            }
            toolTipFrame = null;
        }
        target = null;
    }

    private ViewGroup decor() {
        return activity.getWindow() == null ? null : (ViewGroup) activity.getWindow().getDecorView();
    }

    private void show() {
        ViewGroup decor = decor();
        if (decor == null || target == null) {
            return;
        }
        int[] decorPos = new int[2];
        int[] targetPos = new int[2];
        decor.getLocationOnScreen(decorPos);
        target.getLocationOnScreen(targetPos);
        float left = targetPos[0] - decorPos[0];
        float top = targetPos[1] - decorPos[1];
        float right = left + target.getWidth();
        float bottom = top + target.getHeight();

        if (i != null) {
            if (i.view != null) {
                decor.removeView(i.view);
            }
            OverlayView overlayView = new OverlayView(activity, i);
            overlayView.setHole(left, top, right, bottom);
            i.view = overlayView;
            decor.addView(overlayView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        if (toolTipFrame != null) {
            decor.removeView(toolTipFrame);
            toolTipFrame = null;
        }
        if (toolTip != null && toolTip.customView != null) {
            if (toolTip.customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) toolTip.customView.getParent()).removeView(toolTip.customView);
            }
            toolTipFrame = new FrameLayout(activity);
            toolTipFrame.addView(toolTip.customView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, toolTip.contentGravity));
            if (toolTip.shadow) {
                toolTipFrame.setElevation(4 * activity.getResources().getDisplayMetrics().density);
            }
            decor.addView(toolTipFrame, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            toolTipFrame.measure(
                    View.MeasureSpec.makeMeasureSpec(Math.max(decor.getWidth(), 0), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(Math.max(decor.getHeight(), 0), View.MeasureSpec.AT_MOST));
            int w = toolTipFrame.getMeasuredWidth();
            int h = toolTipFrame.getMeasuredHeight();
            int g = toolTip.gravity;
            float x;
            float y;
            // Horizontal place: LEFT puts the tooltip's right edge at the target's centre, RIGHT its left edge.
            if ((g & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
                x = (left + right) / 2f - w;
            } else if ((g & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
                x = (left + right) / 2f;
            } else {
                x = (left + right) / 2f - w / 2f;
            }
            // Vertical place: TOP above the target, BOTTOM below it, otherwise centred on it.
            if ((g & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
                y = top - h;
            } else if ((g & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
                y = bottom;
            } else {
                y = (top + bottom) / 2f - h / 2f;
            }
            toolTipFrame.setX(x + toolTip.offsetX);
            toolTipFrame.setY(y + toolTip.offsetY);
        }
    }
}
