/*
 * Shows the size list in a bottom popup and changes the size through two LoadMgr requests told
 * apart by tag. showPopup builds the popup once, shows it and starts the size load. loading runs
 * the request for the tag. loadSuccess either fills the list or, after a size change, closes the
 * popup and posts the event. choose keeps the chosen id in a field, which is how it reaches
 * loading. The size list and its current id stay in sizes between opens.
 */
package com.ixrevo.myView.pw;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.bean.FontSizeBean;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.impl.BookModle;

/**
 * "更改全文字号": bottom popup listing the book's font sizes (loaded from the server, tag 1), the
 * current one highlighted. Picking another size sets it for the whole book (tag 2, with the
 * content id of the page being read so the server can say where that page is now) and posts
 * "action_SetFontSIize" with the new position as "flipIndex" ([page, page_id]), so the book
 * reloads there.
 */
public class ZihaoPW implements LoadMgr.LoadListener {

    /**
     * Every LoadMgr callback gets the tag back in bean.tag. loading uses it to pick the request,
     * and loadSuccess to pick how the result is handled.
     */
    private static final int TAG_LOAD_SIZES = 1;
    private static final int TAG_SET_SIZE = 2;

    private final Activity activity;
    private PopupWindow popupWindow;
    private LinearLayout list;
    private String bookId;
    private String contentId;
    /**
     * Set by choose just before the TAG_SET_SIZE load, read by loading to build the request, and
     * copied into sizes.current_id once the server accepts it.
     */
    private String chosenSizeId;
    /**
     * Last size list from the server. It stays null until the first TAG_LOAD_SIZES succeeds, so
     * rows, and with them choose, only exist once it is set.
     */
    private FontSizeBean sizes;

    public ZihaoPW(Activity activity) {
        this.activity = activity;
    }

    /** Opens the popup for the book; contentId is the content of the page being read. */
    public void showPopup(String bookId, String contentId) {
        this.bookId = bookId;
        this.contentId = contentId;
        // For a missing or finishing activity no window is shown and nothing is loaded.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The popup is built once and reused; later calls only show it again and reload the sizes.
        if (popupWindow == null) {
            build();
        }
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
        // The sizes are loaded at every open, so the list and its highlight come fresh from the
        // server each time.
        LoadMgr.getInstance().load(this, activity, true, TAG_LOAD_SIZES);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void build() {
        float density = activity.getResources().getDisplayMetrics().density;
        FrameLayout mask = new FrameLayout(activity);
        // Translucent full-screen mask: a tap on it, outside the panel, closes the popup.
        mask.setBackgroundColor(0x66000000);
        mask.setOnClickListener(v -> dismiss());
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        // Clickable, so taps on the panel's empty space are taken by the panel and never reach the
        // mask's close listener.
        panel.setClickable(true);
        TextView title = new TextView(activity);
        title.setText("更改全文字号");
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(0xff333333);
        panel.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        panel.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mask.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Full-screen so the mask covers the window; the last argument makes the popup focusable.
        popupWindow = new PopupWindow(mask, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void showSizes() {
        // list is null before build, and the server payload may lack size_list; in either case the
        // rows are left as they are.
        if (list == null || sizes == null || sizes.size_list == null) {
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        // Rows are rebuilt on each load, so reopening does not append a second copy.
        list.removeAllViews();
        for (final FontSizeBean.FontBnea size : sizes.size_list) {
            TextView item = new TextView(activity);
            item.setText(size.desc);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // A size with a null id is never marked current.
            boolean current = size.id != null && size.id.equals(sizes.current_id);
            item.setTextColor(current ? 0xffff6a4d : 0xff333333);
            item.setOnClickListener(v -> choose(size));
            list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        }
    }

    private void choose(FontSizeBean.FontBnea size) {
        // Picking the size already in use sends nothing and only closes the popup.
        if (size.id != null && size.id.equals(sizes.current_id)) {
            dismiss();
            return;
        }
        chosenSizeId = size.id;
        LoadMgr.getInstance().load(this, activity, true, TAG_SET_SIZE);
    }

    @Override
    public LoadBean loading(int tag) {
        // The tag is copied so the callbacks know which request ran. t is the server payload on
        // success, otherwise the error message, which is null when no status came back.
        LoadBean<Object> bean = new LoadBean<>();
        bean.tag = tag;
        BookModle model = new BookModle(activity);
        RequestStatus status;
        if (tag == TAG_LOAD_SIZES) {
            status = model.getFontSizes(bookId);
        } else {
            // Any tag other than TAG_LOAD_SIZES runs the set request.
            status = model.setBookFontSize(bookId, chosenSizeId, contentId);
        }
        bean.isSucc = status != null && status.isSuccess;
        bean.t = status != null && status.isSuccess ? status.t : (status == null ? null : status.err_msg);
        return bean;
    }

    @Override
    public void loadPre(int tag) {
    }

    @Override
    public void loadSuccess(LoadBean bean) {
        if (bean.tag == TAG_LOAD_SIZES) {
            if (bean.t instanceof FontSizeBean) {
                sizes = (FontSizeBean) bean.t;
                showSizes();
            }
        } else if (bean.tag == TAG_SET_SIZE) {
            if (sizes != null) {
                // The new id becomes current locally, so the highlight is already right before any
                // reload.
                sizes.current_id = chosenSizeId;
            }
            dismiss();
            Intent intent = new Intent();
            // flipIndex is added only when the server returned a long[] position; otherwise the
            // event is posted without it.
            if (bean.t instanceof long[]) {
                intent.putExtra("flipIndex", (long[]) bean.t);
            }
            EventBus.getDefault().post(new EventAction("action_SetFontSIize", intent));
        }
    }

    @Override
    public void loadFail(LoadBean bean) {
        // Only an error message is toasted; a failure with no status leaves t null and shows
        // nothing.
        if (bean.t instanceof String) {
            ToastUtils.showToast(activity, (String) bean.t);
        }
    }
}
