/*
 * Shows a dropdown under a key view for choosing a share filter, "all", "article" or "book", and
 * reports the choice to a ShareTypeListener. show() creates a popup two thirds of the screen wide,
 * centres it under the key view, shows the check icon for the current type and reveals the
 * activity's v_window_half overlay, which the dismiss listener hides again. A row click moves the
 * check icon, calls the listener and closes the popup.
 */
package com.ixrevo.myView.pw;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ixrevo.activity.ShiQiAppclication;
import com.ixrevo.android.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class SharePopup {

    PopupWindow popup;
    Activity activity;
    /**
     * Set by show(); itemClickListener uses them, so it only works after show() has run.
     */
    ImageView allIcon, articleIcon, bookIcon;
    public ShareTypeListener listener;

    public SharePopup(Activity activity) {
        this.activity = activity;
    }


    public void setListener(ShareTypeListener listener) {
        this.listener = listener;
    }


    public void show(View keyView, String shareType) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.article_myshared_pw, null);

        ShiQiAppclication application = (ShiQiAppclication) activity.getApplication();
        // Integer division runs before the multiplication: a 1080 px screen gives 360 * 2 = 720,
        // and a 1000 px screen gives 333 * 2 = 666.
        int width = ShiQiAppclication.screenWidth / 3 * 2;

        popup = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setTouchable(true);
        //  点击响应外面区域
        popup.setBackgroundDrawable(new ColorDrawable());

        int[] location = new int[2];
        keyView.getLocationOnScreen(location);
        // After the negation below, xOff equals keyWidth/2 - popupWidth/2, which centres the popup
        // under the key view; for example, a 200 px key and a 720 px popup give 100 - 360 = -260,
        // a shift of 260 px to the left.
        int xOff = -(keyView.getWidth() / 2) + popup.getWidth() / 2;
        xOff = -xOff;
        popup.showAsDropDown(keyView, xOff, 0);
        // The activity's layout must contain R.id.v_window_half; it stays visible for as long as
        // the popup is open.
        final View halfWindow = activity.findViewById(R.id.v_window_half);
        halfWindow.setVisibility(View.VISIBLE);

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                halfWindow.setVisibility(View.GONE);
            }
        });


        RelativeLayout allshare = (AutoRelativeLayout) contentView.findViewById(R.id.all_allshare);
        RelativeLayout mybook = (AutoRelativeLayout) contentView.findViewById(R.id.all_mybook);
        RelativeLayout myarticle = (AutoRelativeLayout) contentView.findViewById(R.id.all_myarticle);
        allIcon = (ImageView) contentView.findViewById(R.id.iv_icon);
        articleIcon = (ImageView) contentView.findViewById(R.id.iv_icon1);
        bookIcon = (ImageView) contentView.findViewById(R.id.iv_icon2);

        allIcon.setVisibility(View.GONE);
        articleIcon.setVisibility(View.GONE);
        bookIcon.setVisibility(View.GONE);
        // Any other value leaves all three icons hidden.
        if (shareType.equals("all")) {
            allIcon.setVisibility(View.VISIBLE);
        } else if (shareType.equals("article")) {
            articleIcon.setVisibility(View.VISIBLE);
        } else if (shareType.equals("book")) {
            bookIcon.setVisibility(View.VISIBLE);
        }

        allshare.setOnClickListener(itemClickListener);
        mybook.setOnClickListener(itemClickListener);
        myarticle.setOnClickListener(itemClickListener);
    }

    /**
     * A single handler for all three rows, chosen by view id; the listener runs before the popup
     * closes.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.all_allshare:
                    allIcon.setVisibility(View.VISIBLE);
                    articleIcon.setVisibility(View.GONE);
                    bookIcon.setVisibility(View.GONE);
                    if (listener != null) listener.onShareTypeSelected("all");
                    break;
                case R.id.all_myarticle:
                    allIcon.setVisibility(View.GONE);
                    articleIcon.setVisibility(View.VISIBLE);
                    bookIcon.setVisibility(View.GONE);
                    if (listener != null) listener.onShareTypeSelected("article");
                    break;
                case R.id.all_mybook:
                    allIcon.setVisibility(View.GONE);
                    articleIcon.setVisibility(View.GONE);
                    bookIcon.setVisibility(View.VISIBLE);
                    if (listener != null) listener.onShareTypeSelected("book");
                    break;
            }
            // The popup closes even for an id outside the switch, and closing hides the overlay
            // through the dismiss listener.
            popup.dismiss();

        }
    };

    public interface ShareTypeListener {
        void onShareTypeSelected(String type);
    }

}
