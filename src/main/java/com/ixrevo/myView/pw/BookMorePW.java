/*
 * Builds a white vertical menu in code, with one centred text row per sign, and shows it at the
 * bottom of the activity right from the constructor. Listeners set after construction still take
 * effect, because the click and dismiss lambdas read the fields only when they fire. A tap reports
 * the row's sign and then dismisses the popup. Every dismissal, after a tap or otherwise, calls
 * OnCloseListener.
 */
package com.ixrevo.myView.pw;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landenix.framework.util.Handler_System;

/**
 * The shelf's manage menu: the user picks what the selection is for (1 order, 3 delete, 4 copy, the signs that
 * BookShelfFragment and BookShelfAdapter act on). It shows at the bottom of the screen as soon as it is made.
 */
public class BookMorePW {

    public interface OnSignSelectedListener {
        void onSignSelected(int sign);
    }

    public interface OnCloseListener {
        void onClose();
    }

    private final PopupWindow popupWindow;
    private int category;
    private OnSignSelectedListener onSignSelectedListener;
    private OnCloseListener onCloseListener;

    public BookMorePW(Activity activity) {
        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.WHITE);
        addItem(activity, menu, "下单", 1);
        addItem(activity, menu, "删除", 3);
        addItem(activity, menu, "复制", 4);
        popupWindow = new PopupWindow(menu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // This also fires after an item tap. So a caller that sets both listeners gets
        // onSignSelected first, then onClose.
        popupWindow.setOnDismissListener(() -> {
            if (onCloseListener != null) {
                onCloseListener.onClose();
            }
        });
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Rows appear in the order added: 1, then 3, then 4.
     */
    private void addItem(Activity activity, LinearLayout menu, String text, int sign) {
        TextView item = new TextView(activity);
        item.setText(text);
        item.setTextColor(Color.BLACK);
        item.setGravity(Gravity.CENTER);
        int pad = Handler_System.dip2px(14);
        item.setPadding(pad, pad, pad, pad);
        // Each row's lambda keeps its own sign. The listener is optional, but the popup is
        // dismissed either way.
        item.setOnClickListener(v -> {
            if (onSignSelectedListener != null) {
                onSignSelectedListener.onSignSelected(sign);
            }
            popupWindow.dismiss();
        });
        menu.addView(item);
    }

    /** The shelf category the menu is for. */
    public void setCategory(int category) {
        this.category = category;
    }

    public void setOnSignSelectedListener(OnSignSelectedListener listener) {
        this.onSignSelectedListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.onCloseListener = listener;
    }
}
