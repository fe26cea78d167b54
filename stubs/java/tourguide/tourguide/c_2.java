// Stand-in for TourGuide (tourguide.tourguide) ToolTip, under the member names the app calls: c(view) the tooltip's
// own view, d(gravity) where it sits beside the target (Gravity.TOP/BOTTOM/LEFT/RIGHT, combined), f(gravity) how
// its view sits inside the tooltip, g(x) and h(y) offsets in px, e(shadow).
package tourguide.tourguide;

import android.view.Gravity;
import android.view.View;

public class c_2 {

    View customView;
    int gravity = Gravity.CENTER;
    int contentGravity = Gravity.CENTER;
    int offsetX;
    int offsetY;
    boolean shadow = true;

    public c_2() {
    }

    public c_2 c(View customView) {
        this.customView = customView;
        return this;
    }

    public c_2 d(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public c_2 f(int contentGravity) {
        this.contentGravity = contentGravity;
        return this;
    }

    public c_2 g(int offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public c_2 h(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public c_2 e(boolean shadow) {
        this.shadow = shadow;
        return this;
    }
}
