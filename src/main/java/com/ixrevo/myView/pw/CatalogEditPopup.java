/*
 * Shows a full-screen popup for editing a book's page header: the user picks where the header
 * comes from (date, title or custom text) and whether it applies to the current chapter or to all
 * of them, then commits. show() builds the view, wires the listeners and requests load tag 10; the
 * tag-10 branch of loading() reads the existing header through BookModle, and loadSuccess puts it
 * into the input. commitEdit requests tag 11, whose loading() branch saves text, scope and input
 * type; on success the popup closes and "edit_book_success" is posted on the EventBus. The choices
 * live in the static scope and inputType, so every instance shares them and each show() resets
 * them.
 */
package com.ixrevo.myView.pw;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.android.R;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.model.impl.BookModle;
import com.zhy.autolayout.d.b_2;

/**
 * 目录修改的弹框
 */

public class CatalogEditPopup implements LoadMgr.LoadListener {
    Activity activity;
    private PopupWindow popup;
    private String bookId;
    private String chapterId;
    /**
     * Either "current" or "all"; it is static, so show() must reset it, and it is passed unchanged
     * to savePageHeader on commit.
     */
    private static String scope = "current";//仅适用于当前文章
    /**
     * One of "date", "title" or "custom"; commitEdit uses it to decide whether an empty header is
     * allowed, and it is saved with the header.
     */
    public static String inputType = "custom";
    /**
     * Replaced on every show(); the select*Mode methods and commitEdit dereference it, so they
     * only work once show() has run.
     */
    private EditText pageInput;
    /**
     * Shared between the tag-10 read in loading(), which fills it with the stored header, and
     * loadSuccess, which copies it into the input; on commit it holds the typed text instead.
     */
    private String pageValue;

    public CatalogEditPopup(Activity activity) {
        this.activity = activity;
    }


    /**
     * Marks the date option with the checked icon, clears the other two, and locks the input. Any
     * typed text stays in the field and is still read and sent by commitEdit; only the empty check
     * is skipped.
     */
    private void selectDateMode(TextView tvPageDate, TextView tvPageTitle,
                                TextView tvPageCustom, View v) {
        Drawable checkDrawable = activity.getResources().getDrawable(R.mipmap.gouxuankuang_icon_06);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to the icon's own size first.
        checkDrawable.setBounds(0, 0, checkDrawable.getMinimumWidth(), checkDrawable.getMinimumHeight());
        tvPageDate.setCompoundDrawables(checkDrawable, null, null, null);
        Drawable uncheckDrawable = activity.getResources().getDrawable(R.mipmap.gouxuankuang_icon_03);
        uncheckDrawable.setBounds(0, 0, uncheckDrawable.getMinimumWidth(), uncheckDrawable.getMinimumHeight());
        tvPageTitle.setCompoundDrawables(uncheckDrawable, null, null, null);
        tvPageCustom.setCompoundDrawables(uncheckDrawable, null, null, null);
        pageInput.setEnabled(false);
        inputType = "date";
    }


    /**
     * Same pattern as selectDateMode, with the title option checked and inputType set to "title".
     */
    private void selectTitleMode(TextView tvPageTitle, TextView tvPageDate,
                                 TextView tvPageCustom, View v) {
        Drawable checkDrawable = activity.getResources().getDrawable(R.mipmap.gouxuankuang_icon_06);
        checkDrawable.setBounds(0, 0, checkDrawable.getMinimumWidth(), checkDrawable.getMinimumHeight());
        tvPageTitle.setCompoundDrawables(checkDrawable, null, null, null);
        Drawable uncheckDrawable = activity.getResources().getDrawable(R.mipmap.gouxuankuang_icon_03);
        uncheckDrawable.setBounds(0, 0, uncheckDrawable.getMinimumWidth(), uncheckDrawable.getMinimumHeight());
        tvPageDate.setCompoundDrawables(uncheckDrawable, null, null, null);
        tvPageCustom.setCompoundDrawables(uncheckDrawable, null, null, null);
        pageInput.setEnabled(false);
        inputType = "title";
    }


    /**
     * Checks the custom option and is the only mode that re-enables the input, so typing is
     * possible again after date or title was chosen.
     */
    private void selectCustomMode(TextView tvPageCustom, TextView tvPageDate,
                                  TextView tvPageTitle, View v) {
        Drawable checkDrawable = activity.getResources().getDrawable(R.mipmap.gouxuankuang_icon_06);
        checkDrawable.setBounds(0, 0, checkDrawable.getMinimumWidth(), checkDrawable.getMinimumHeight());
        tvPageCustom.setCompoundDrawables(checkDrawable, null, null, null);
        Drawable uncheckDrawable = activity.getResources().getDrawable(R.mipmap.gouxuankuang_icon_03);
        uncheckDrawable.setBounds(0, 0, uncheckDrawable.getMinimumWidth(), uncheckDrawable.getMinimumHeight());
        tvPageDate.setCompoundDrawables(uncheckDrawable, null, null, null);
        tvPageTitle.setCompoundDrawables(uncheckDrawable, null, null, null);
        pageInput.setEnabled(true);
        pageInput.setFocusable(true);
        inputType = "custom";
    }


    /**
     * Only custom mode needs text: with inputType "date" and an empty field the save still goes
     * ahead, while "custom" with an empty field shows a toast and stops.
     */
    private void commitEdit(View v) {
        pageValue = pageInput.getText().toString();
        if (inputType.equals("custom") && TextUtils.isEmpty(pageValue)) {
            ToastUtils.showToast(activity, "输入页眉不能为空!");
            return;
        }
        // Tag 11 selects the save branch in loading() and the close-and-notify branch in
        // loadSuccess.
        LoadMgr.getInstance().load(this, activity, true, 11);
    }


    private void closePopup(View v) {
        popup.dismiss();
    }


    /**
     * An empty bookId returns at once, leaving any earlier popup and the static scope and
     * inputType as they were.
     */
    public void show(String bookId, String chapterId) {
        if (StringUtils.isEmpty(bookId)) {
            return;
        }
        this.bookId = bookId;
        this.chapterId = chapterId;
        View contentView = activity.getLayoutInflater().inflate(R.layout.catalog_pw, null);

        b_2.a(contentView);

        TextView tvPageDate = (TextView) contentView.findViewById(R.id.tv_article_data);
        TextView tvPageTitle = (TextView) contentView.findViewById(R.id.tv_article_title);
        TextView tvPageCustom = (TextView) contentView.findViewById(R.id.tv_chage_catalog);
        pageInput = (EditText) contentView.findViewById(R.id.et_header);
        TextView commitEdit = (TextView) contentView.findViewById(R.id.tv_ok);

        RadioButton rb_header1 = (RadioButton) contentView.findViewById(R.id.rb_header1);
        RadioButton rb_header2 = (RadioButton) contentView.findViewById(R.id.rb_header2);

        // The defaults are set again here because scope is static and may still hold the last
        // instance's choice.
        rb_header1.setChecked(true);//默认仅适用于当前文章
        rb_header1.setText("仅适用于当前文章");
        scope = "current";
        // With no chapter, the "current" option is hidden and scope becomes "all"; loading() also
        // skips reading a header then, so the input starts empty.
        if (TextUtils.isEmpty(chapterId)) {
            rb_header1.setVisibility(View.GONE);
            rb_header2.setChecked(true);
            scope = "all";
        }

        // Custom is the starting mode, so its icon is set here to match the inputType assigned
        // just below.
        Drawable checkDrawable = activity.getResources().getDrawable(R.mipmap.gouxuankuang_icon_06);
        checkDrawable.setBounds(0, 0, checkDrawable.getMinimumWidth(), checkDrawable.getMinimumHeight());
        tvPageCustom.setCompoundDrawables(checkDrawable, null, null, null);

        inputType = "custom";//默认自定义

        tvPageDate.setOnClickListener(v -> {
            selectDateMode(tvPageDate, tvPageTitle, tvPageCustom, v);
        });

        tvPageTitle.setOnClickListener(v -> {
            selectTitleMode(tvPageTitle, tvPageDate, tvPageCustom, v);
        });

        tvPageCustom.setOnClickListener(v -> {
            selectCustomMode(tvPageCustom, tvPageDate, tvPageTitle, v);
        });

        commitEdit.setOnClickListener(v -> {
            commitEdit(v);
        });


        RadioGroup header = (RadioGroup) contentView.findViewById(R.id.rg_header);
        // Ids other than the two buttons leave scope as it was.
        header.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_header1) {
                scope = "current";
            } else if (checkedId == R.id.rb_header2) {
                scope = "all";
            }
        });


        contentView.findViewById(R.id.pop_close).setOnClickListener(v -> {
            closePopup(v);
        });

        // The popup is focusable and fills the screen; it must exist before the tag-10 load
        // returns, because loadSuccess writes into pageInput.
        popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setTouchable(true);
        //  点击响应外面区域
        popup.setBackgroundDrawable(new ColorDrawable());
        popup.showAtLocation(activity.getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
        b_2.e(contentView);

        // Tag 10 selects the read branch in loading(); it is requested after the popup is shown,
        // so the stored header appears once the read completes.
        LoadMgr.getInstance().load(this, activity, true, 10);
    }


    @Override
    public void loadFail(LoadBean bean) {
        // Only a failed save is reported; a failed read leaves the input empty without a message.
        if (bean.tag == 11) {
            ToastUtils.showToast(activity, "修改失败!");
        }
    }

    @Override
    public void loadPre(int prod) {

    }

    @Override
    public void loadSuccess(LoadBean bean) {
        int tag = bean.tag;
        // pageInput is checked because the read result can arrive before show() assigns it;
        // setSelection puts the cursor after the loaded text.
        if (tag == 10) {
            if (!TextUtils.isEmpty(pageValue) && pageInput != null) {
                pageInput.setText(pageValue);
                pageInput.setSelection(pageValue.length());
            }
        } else if (tag == 11) {
            // The user may already have closed the popup with the close button, so it is only
            // dismissed if still showing.
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
            EventBus.getDefault().post(new EventAction("edit_book_success", null));
        }
    }

    @Override
    public LoadBean loading(int prod) {
        LoadBean result = new LoadBean();
        result.tag = prod;
        // pageValue is reset first, so without a chapterId the result carries an empty string
        // rather than the previous text.
        if (prod == 10) {
            pageValue = "";
            if (!TextUtils.isEmpty(chapterId)) {
                BookModle bookModle = new BookModle(activity);
                pageValue = bookModle.getPageHeader(bookId, chapterId);
            }
            // The read always reports success; an empty header is treated as a normal result.
            result = new LoadBean<>(true, prod, pageValue);
        } else if (prod == 11) {
            BookModle bookModle = new BookModle(activity);
            long[] ids = bookModle.savePageHeader(bookId, chapterId, pageValue, scope, inputType);
            // The save counts as successful only when savePageHeader returns an id array.
            result = new LoadBean<>(ids != null, prod, ids);
        }
        // Any tag other than 10 or 11 yields a bean that carries just the tag.
        return result;
    }
}
