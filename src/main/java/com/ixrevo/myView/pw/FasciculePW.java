/*
 * Shows a full-screen form for splitting a book into a volume by page range and sends the split
 * request. showFasciculePopup inflates and binds the form, prefilling the title and the range 1 to
 * page_count. clickBtn validates the input into the bookName, startPage and endPage fields and
 * starts load tag 1 through LoadMgr with this object as listener. loading(1) then reads those
 * fields to call splitBook, and the success callbacks post a shelf refresh event, show a toast and
 * close the form.
 */
package com.ixrevo.myView.pw;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.android.R;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.model.impl.BookModle;
import com.ixrevo.myView.LengthLimitWatcher;
import com.zhy.autolayout.utils.AutoUtils;

public class FasciculePW implements LoadMgr.NecessaryLoadListener {
    PopupWindow popupWindow;
    @BindView(R.id.et_bookName)
    EditText et_bookName;
    @BindView(R.id.et_end_page)
    EditText et_end_page;
    @BindView(R.id.et_start_page)
    EditText et_start_page;


    /**
     * Longest accepted title; going past it shows a toast.
     */
    int maxLength = 20;

    Activity activity;

    BookShelf shelf;

    /**
     * Filled by clickBtn and read later by loading, so they must be set before the load starts.
     */
    String bookName;
    int startPage;
    int endPage;

    public FasciculePW(Activity activity, BookShelf shelf) {
        this.activity = activity;
        this.shelf = shelf;
        if (shelf != null) {
            bookName = shelf.title;
        }
    }

    /**
     * 隐藏弹框
     */
    public void dismissFasciculePopup() {
        // Requires showFasciculePopup to have created popupWindow. After closing, any earlier
        // dismiss listener is replaced with a no-op.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }
    /**
     * 显示弹框
     */
    public PopupWindow showFasciculePopup(View showParent) {
        // A fresh view and popup are built on every call, and binding here points the EditText
        // fields at the newest form.
        View view = LayoutInflater.from(activity).inflate(R.layout.book_fascicule, null);
        AutoUtils.autoSize(view);
        ButterKnife.bind(this, view);
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        int width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
        popupWindow = new PopupWindow(view, width, height, true);
        popupWindow.setTouchable(true); // 设置popupwindow可点击
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        int[] location = new int[2];
        showParent.getLocationOnScreen(location);
        // Placed at the top-left of the anchor's window, which the popup then fills.
        popupWindow.showAtLocation(showParent, Gravity.NO_GRAVITY, 0, 0);
        if (!StringUtils.isEmpty(bookName))
            et_bookName.setText(bookName);

        if(shelf!=null){
            et_start_page.setText("1");
            et_end_page.setText(shelf.page_count + "");
        }
        et_bookName.addTextChangedListener(new LengthLimitWatcher(et_bookName, maxLength, 0L, new LengthLimitWatcher.LengthLimitListener() {
            @Override
            public void onWithinLimit() {

            }

            @Override
            public void onExceedLimit() {
                ToastUtils.showToast(activity, "不能超过最大长度");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        }));

        return popupWindow;
    }

    @OnClick({R.id.tvc_create_book, R.id.pop_close})
    public void clickBtn(View view) {
        switch (view.getId()) {
            case R.id.pop_close:
                dismissFasciculePopup();
                break;
            case R.id.tvc_create_book:
                // Nothing happens without a book, since the range checks and the request need its
                // id and page count.
                if (shelf == null) {
                    return;
                }

                String strStartPage = et_start_page.getText().toString();
                String strEnd = et_end_page.getText().toString();
                bookName=  et_bookName.getText().toString();
                if(StringUtils.isEmpty(strStartPage)){
                    ToastUtils.showToast(activity, "请输入起始页");
                    return;
                }
                if(StringUtils.isEmpty(strEnd)){
                    ToastUtils.showToast(activity, "请输入截止页");
                    return;
                }

                startPage=Integer.valueOf(strStartPage);
                endPage=Integer.valueOf(strEnd);

                // Range rule: 1 ≤ start ≤ page_count and start ≤ end ≤ page_count. With 120 pages,
                // 30 to 20 is rejected, 30 to 121 is rejected and 30 to 120 passes.
                if(startPage<1){
                    ToastUtils.showToast(activity, "起始页需要大于1");
                    return;
                }
              	if (startPage > shelf.page_count) {
              		ToastUtils.showToast(activity, "起始页数字应大于当前电子书总页数");
					return;
				}
              	if (endPage < startPage || endPage > shelf.page_count) {
              		ToastUtils.showToast(activity, "截止页数字应大于起始页数字，且不能超过当前电子书总页数");
					return;
				}

                // Tag 1 selects the split branch in loading and in each callback below.
                LoadMgr.getInstance().load(this, activity, true, 1);
                break;
        }
    }

    @Override
    public void loadFailNecessary(LoadBean bean) {

    }

    @Override
    public void loadSuccessNecessary(LoadBean bean) {
        switch (bean.tag) {
            case 1:
                EventBus.getDefault().post(new EventAction("ACITON_REFRESH_BOOKSHELF_SELECT_TIME", null));
                break;
        }
    }

    @Override
    public void loadSuccess(LoadBean bean) {
        switch (bean.tag) {
            case 1:
                // The toast is skipped once the activity is finishing, but the popup still closes.
                if (activity != null && !activity.isFinishing()) {
                    ToastUtils.showToast(activity, "分册成功");
                }
                dismissFasciculePopup();
                break;
        }
    }

    @Override
    public void loadFail(LoadBean bean) {
        switch (bean.tag) {
            case 1:
                if (activity != null && !activity.isFinishing()) {
                    ToastUtils.showToast(activity, "分册失败");
                }
                break;
        }
    }

    @Override
    public LoadBean loading(int loadTag) {
        LoadBean bean = new LoadBean<>();
        bean.tag = loadTag;

        switch (loadTag) {
            case 1:
                BookModle modle = new BookModle(activity);
                BookShelf bookShelf = modle.splitBook(shelf.book_id + "", startPage + "", endPage + "", bookName);
                // The split counts as successful only when the returned book has a non-zero id.
                bean.isSucc = bookShelf.book_id != 0;
                break;
        }
        return bean;
    }

    @Override
    public void loadPre(int loadTag) {
    }

}
