/*
 * Shows a custom toast: a centered TextView inside a padded LinearLayout. Its text size, color and
 * background come from static fields set through setStyle. Because the styling is shared
 * process-wide, one setStyle call affects every toast shown afterwards. The Activity overload
 * forwards to the Context overload using the application context.
 */
package com.ixrevo.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.landenix.framework.util.ToastUtils;

public class StyledToast extends ToastUtils {
    /**
     * These defaults apply until setStyle is called: size 12 (which setTextSize reads as sp),
     * black text, and background resource 0, which setBackgroundResource treats as no background.
     */
    private static int textSize = 12;
    private static int textColor = Color.BLACK;
    private static int backgroundRes;

    public static void setStyle(int textSize, int textColor, int drawable) {
        StyledToast.textSize = textSize;
        StyledToast.textColor = textColor;
        StyledToast.backgroundRes = drawable;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void showToast(Activity context, String content) {
        if (context != null) {
            showToast(context.getApplicationContext(), content);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void showToast(Context context, String content) {
        if (context != null) {
            try {
                // Skips activities that are finishing or destroyed. If this check throws, the
                // error is logged and the toast is still shown.
                if (context instanceof Activity && (((Activity) context).isDestroyed() || ((Activity) context).isFinishing())) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Toast toast = new Toast(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            layout.setOrientation(LinearLayout.HORIZONTAL);
            // These padding values are raw pixels, not dp.
            layout.setPadding(20, 5, 20, 5);
            TextView view = new TextView(context);
            view.setText(content);
            view.setTextSize(textSize);
            view.setTextColor(textColor);
            view.setGravity(Gravity.CENTER);
            layout.addView(view);
            layout.setGravity(Gravity.CENTER);

            layout.setBackgroundResource(backgroundRes);
            toast.setView(layout);
            // Places the toast at the screen center with no offset, replacing the default bottom
            // position.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
