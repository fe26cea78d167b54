/*
 * Connects the article-editing screen's layout to a GroupArticleEditActivity using ButterKnife:
 * the constructor finds each required view under source, checks its type and stores it in the
 * target's fields, and wires the clickable ones to target.onClickBtn. unbind undoes this by
 * nulling those fields, detaching the listeners and dropping the target. Call it once after
 * construction, since a second call throws.
 */
package com.ixrevo.activity;

import androidx.appcompat.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.landenix.richeditor.view.EditWalkView;
import com.ixrevo.R;
import com.ixrevo.myView.FloatingImageView;
import com.ixrevo.myView.ResizeRelativeLayout;
import com.ixrevo.myView.TextViewClick;
import com.zhy.autolayout.AutoLinearLayout;

public class GroupArticleEditActivity_ViewBinding<T extends GroupArticleEditActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind, and unbind uses its null value to detect a repeated
     * call.
     */
    protected T target;
    /**
     * These View fields exist only so unbind can remove the click listeners; for ib_left and
     * ib_center they are the only references kept.
     */
    private View ibBackView;
    private View tvcDateView;
    private View tvcTimeView;
    private View btnAddToDraftView;
    private View btnAddToBookView;
    private View ibPicView;
    private View ibLeftView;
    private View ibCenterView;

    public GroupArticleEditActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // If the id is not found under source, findRequiredView fails with an error that includes
        // this description, so layout and activity must stay in step.
        view = Utils.findRequiredView(source, R.id.ib_back, "field 'ib_back' and method 'onClickBtn'");
        // castView fails if the found view is not a TextViewClick, so the field type here must
        // match the layout's widget.
        target.ib_back = Utils.castView(view, R.id.ib_back, "field 'ib_back'", TextViewClick.class);
        ibBackView = view;
        // The debouncing listener suppresses a second click that arrives too soon after the first,
        // across all bound views, so a quick double tap yields one onClickBtn call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view reports to the same onClickBtn, so that method has to tell
                // the views apart by v's id.
                target.onClickBtn(v);
            }
        });
        // Bound as a field only; no click listener is attached, so unbind needs no View reference
        // for it.
        target.all_time = Utils.findRequiredViewAsType(source, R.id.all_time, "field 'all_time'", AutoLinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tvc_date, "field 'tvc_date' and method 'onClickBtn'");
        target.tvc_date = Utils.castView(view, R.id.tvc_date, "field 'tvc_date'", TextViewClick.class);
        tvcDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtn(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvc_time, "field 'tvc_time' and method 'onClickBtn'");
        target.tvc_time = Utils.castView(view, R.id.tvc_time, "field 'tvc_time'", TextViewClick.class);
        tvcTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtn(v);
            }
        });
        target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", EditText.class);
        target.editwalkview = Utils.findRequiredViewAsType(source, R.id.editwalkview, "field 'editwalkview'", EditWalkView.class);
        view = Utils.findRequiredView(source, R.id.btn_addToDraft, "field 'btn_addToDraft' and method 'onClickBtn'");
        target.btn_addToDraft = Utils.castView(view, R.id.btn_addToDraft, "field 'btn_addToDraft'", AppCompatButton.class);
        btnAddToDraftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtn(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_addToBook, "field 'btn_addToBook' and method 'onClickBtn'");
        target.btn_addToBook = Utils.castView(view, R.id.btn_addToBook, "field 'btn_addToBook'", AppCompatButton.class);
        btnAddToBookView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtn(v);
            }
        });
        target.iv_add_image = Utils.findRequiredViewAsType(source, R.id.iv_add_image, "field 'iv_add_image'", FloatingImageView.class);
        target.resizeLayout = Utils.findRequiredViewAsType(source, R.id.resizeLayout, "field 'resizeLayout'", ResizeRelativeLayout.class);
        target.all_bottom_btn = Utils.findRequiredViewAsType(source, R.id.all_bottom_btn, "field 'all_bottom_btn'", AutoLinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ib_pic, "field 'ib_pic' and method 'onClickBtn'");
        target.ib_pic = Utils.castView(view, R.id.ib_pic, "field 'ib_pic'", ImageButton.class);
        ibPicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtn(v);
            }
        });
        // ib_left has no target field; it is looked up only to route its clicks, and ibLeftView is
        // what unbind uses to detach it.
        view = Utils.findRequiredView(source, R.id.ib_left, "method 'onClickBtn'");
        ibLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtn(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_center, "method 'onClickBtn'");
        ibCenterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtn(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Stops a repeated unbind, whose View fields would already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the activity's fields lets it drop its view references once the bindings end.
        target.ib_back = null;
        target.all_time = null;
        target.tvc_date = null;
        target.tvc_time = null;
        target.et_title = null;
        target.editwalkview = null;
        target.btn_addToDraft = null;
        target.btn_addToBook = null;
        target.iv_add_image = null;
        target.resizeLayout = null;
        target.all_bottom_btn = null;
        target.ib_pic = null;

        // Each listener is set to null before the reference is dropped, because the listener holds
        // the target and would keep it reachable through the view. The constructor sets all eight
        // of these fields, so none is null here on the first call.
        ibBackView.setOnClickListener(null);
        ibBackView = null;
        tvcDateView.setOnClickListener(null);
        tvcDateView = null;
        tvcTimeView.setOnClickListener(null);
        tvcTimeView = null;
        btnAddToDraftView.setOnClickListener(null);
        btnAddToDraftView = null;
        btnAddToBookView.setOnClickListener(null);
        btnAddToBookView = null;
        ibPicView.setOnClickListener(null);
        ibPicView = null;
        ibLeftView.setOnClickListener(null);
        ibLeftView = null;
        ibCenterView.setOnClickListener(null);
        ibCenterView = null;

        // Cleared last, which makes a later unbind call fail at the null check.
        this.target = null;
    }
}
