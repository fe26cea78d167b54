/*
 * Shows a full-screen popup for choosing a scope, 0 for all and 1 for the current article, and
 * reports the choice to a ScopeListener when the user confirms. show() sets the default from its
 * argument, checks the matching radio button and wires the buttons: OK dismisses and calls the
 * listener, close dismisses without calling it. The chosen value is kept in the public static
 * scopeType, so it is shared by all instances and readable after the popup is gone.
 */
package com.ixrevo.myView.pw;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixrevo.android.R;
import com.zhy.autolayout.d.b_2;

public class LockScopePopup {
    Activity activity;
    PopupWindow popup;
    /**
     * Overwritten by every show(), so a value read later reflects the last popup shown.
     */
    public static int scopeType = 1;//0全部，1仅当前文章
    /**
     * May be null, in which case OK only closes the popup.
     */
    public ScopeListener listener;

    public LockScopePopup(Activity activity) {
        this.activity = activity;
    }

    public void setListener(ScopeListener listener) {
        this.listener = listener;
    }


    /**
     * When justAllText is true, the "current" option is hidden and scope 0 is forced; otherwise
     * the popup starts on 1.
     */
    public void show(boolean justAllText) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.suojin_pw, null);
        popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setTouchable(true);
        //  点击响应外面区域
        b_2.e(contentView);
        popup.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.translation)));
        // The popup is anchored to the activity's R.id.wv_import view, so it can only be shown
        // from an activity whose layout contains that view.
        popup.showAtLocation((View) activity.findViewById(R.id.wv_import), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        b_2.e(contentView);
        RadioGroup rgSuojin = (RadioGroup) contentView.findViewById(R.id.rg_suojin);
        if (justAllText) {
            scopeType = 0;
            contentView.findViewById(R.id.rb_current).setVisibility(View.GONE);
        } else {
            scopeType = 1;
        }
        // The default button is checked before the change listener is attached, so setting it here
        // does not run the listener.
        if (scopeType == 0) {
            ((RadioButton) contentView.findViewById(R.id.rb_all)).setChecked(true);
        } else {
            ((RadioButton) contentView.findViewById(R.id.rb_current)).setChecked(true);
        }
        rgSuojin.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every id other than rb_all maps to 1, so only rb_all selects the whole scope.
                if (checkedId == R.id.rb_all) {
                    scopeType = 0;
                } else {
                    scopeType = 1;
                }
            }
        });
        contentView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed before the listener runs, so the listener can open another
                // window straight away.
                popup.dismiss();
                if (listener != null) listener.onScopeSelected(scopeType);
            }
        });

        contentView.findViewById(R.id.pop_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing reports nothing; scopeType still holds whatever the radio buttons last
                // set.
                popup.dismiss();
            }
        });

    }

    /**
     * Receives 0 for all or 1 for the current article when the user confirms.
     */
    public interface ScopeListener {
        void onScopeSelected(int scope);
    }
}
