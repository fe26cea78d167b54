// Stand-in for TourGuide (tourguide.tourguide) Overlay, under the member names the app calls: the dimming layer laid
// over the screen with a hole around the target. b(color) background, a(true) keeps taps in the hole from reaching
// the target, e(style) the hole's shape, c(padding) the hole's padding in px, d(listener) the overlay's click.
package tourguide.tourguide;

import android.view.View;

public class Overlay {

    public enum Style {
        CIRCLE, RECTANGLE, ROUNDED_RECTANGLE, NO_HOLE
    }

    int backgroundColor = 0x88000000;
    boolean disableClickThroughHole;
    Style style = Style.CIRCLE;
    int holePadding;
    View.OnClickListener onClickListener;
    /** The view showing this overlay, while shown. */
    OverlayView view;

    public Overlay() {
    }

    public Overlay b(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        if (view != null) {
            view.invalidate();
        }
        return this;
    }

    public Overlay a(boolean disableClickThroughHole) {
        this.disableClickThroughHole = disableClickThroughHole;
        return this;
    }

    public Overlay e(Style style) {
        this.style = style;
        return this;
    }

    public Overlay c(int holePadding) {
        this.holePadding = holePadding;
        return this;
    }

    public Overlay d(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        if (view != null) {
            view.setOnClickListener(onClickListener);
        }
        return this;
    }
}
