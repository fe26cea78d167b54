/*
 * Builds the menu views anew on each showInsertMenu call and shows them in a full-screen focusable
 * PopupWindow over a dark mask. The window is kept in one field so dismiss and choose can close
 * it. The image, video and audio rows go through choose, which closes the window and then reports
 * the type; cancel and mask taps only close. Every close passes through the PopupWindow's own
 * dismiss listener, which forwards to DismissListener.
 */
package com.ixrevo.myView.pw;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Bottom menu of the article editor's "insert" button: 图片 (type 1), 视频 (type 2), 音频 (type 3)
 * and 取消. A choice closes the menu and reports its type; the dismiss listener hears every close
 * (choice, cancel, tap outside or back).
 */
public class EditInsertPW {

    public interface InsertTypeListener {
        void onInsertType(int type);
    }

    public interface DismissListener {
        void onDismiss();
    }

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;

    /**
     * Must be an Activity for showInsertMenu to show anything.
     */
    private final Context context;
    private PopupWindow popupWindow;
    private InsertTypeListener insertTypeListener;
    private DismissListener dismissListener;

    public EditInsertPW(Context context) {
        this.context = context;
    }

    public void setInsertTypeListener(InsertTypeListener listener) {
        this.insertTypeListener = listener;
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public void showInsertMenu() {
        // For another kind of context, or an activity that is finishing, nothing is shown and no
        // listener runs.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        Activity activity = (Activity) context;
        FrameLayout mask = new FrameLayout(activity);
        mask.setBackgroundColor(0x66000000);
        mask.setOnClickListener(v -> dismiss());
        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.WHITE);
        // Makes the menu take taps that land on it, including gaps between rows, so they don't
        // reach the mask and close it.
        menu.setClickable(true);
        menu.addView(item(activity, "图片", v -> choose(TYPE_IMAGE)));
        menu.addView(item(activity, "视频", v -> choose(TYPE_VIDEO)));
        menu.addView(item(activity, "音频", v -> choose(TYPE_AUDIO)));
        TextView cancel = item(activity, "取消", v -> dismiss());
        cancel.setTextColor(0xff999999);
        menu.addView(cancel);
        // Bottom gravity inside the full-screen mask pins the menu to the lower edge.
        mask.addView(menu, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // Full width and height let the mask cover the window; focusable lets the back key close
        // it.
        popupWindow = new PopupWindow(mask, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Transparent, so only the mask's colour shows behind the menu.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(() -> {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        });
        // The decor view only provides the window to attach to; bottom gravity with zero offsets
        // places the popup.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        // Null before the first show, so an early call does nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void choose(int type) {
        dismiss();
        if (insertTypeListener != null) {
            insertTypeListener.onInsertType(type);
        }
    }

    private static TextView item(Context context, String text, View.OnClickListener listener) {
        TextView item = new TextView(context);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setTextColor(0xff333333);
        // Each row is 50 dp tall: 150 px at density 3.
        int h = (int) (50 * context.getResources().getDisplayMetrics().density);
        item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        item.setOnClickListener(listener);
        return item;
    }
}
