/*
 * Fills CreateEmptyBookActivity's seven view fields from the layout and sends clicks on the
 * add-content and invite buttons to onCLick, which branches on the clicked view. unbind clears the
 * fields, detaches both listeners and throws if the bindings are already cleared.
 */
package com.ixrevo.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.zhy.autolayout.AutoLinearLayout;

public class CreateEmptyBookActivity_ViewBinding implements Unbinder {

private CreateEmptyBookActivity target;

private View addArticle, invite;


@UiThread
public CreateEmptyBookActivity_ViewBinding(CreateEmptyBookActivity target, View source) {

    this.target = target;

    // Each lookup throws with the quoted field name if its ID is absent from the layout or the
    // view is not the declared type.
    target.et_bookName = Utils.findRequiredViewAsType(source, R.id.et_bookName, "field 'et_bookName'", AppCompatEditText.class);

    target.tv_private = Utils.findRequiredViewAsType(source, R.id.tv_private, "field 'tv_private'", TextView.class);

    target.tb_lock = Utils.findRequiredViewAsType(source, R.id.tb_lock, "field 'tb_lock'", ToggleButton.class);

    target.tv_public = Utils.findRequiredViewAsType(source, R.id.tv_public, "field 'tv_public'", TextView.class);

    target.tv_toggle_prompt = Utils.findRequiredViewAsType(source, R.id.tv_toggle_prompt, "field 'tv_toggle_prompt'", TextView.class);

    target.all_bookname = Utils.findRequiredViewAsType(source, R.id.all_bookname, "field 'all_bookname'", AutoLinearLayout.class);

    target.all_toggle = Utils.findRequiredViewAsType(source, R.id.all_toggle, "field 'all_toggle'", AutoLinearLayout.class);

    // The two buttons have no fields in the activity, so their views are held here only so unbind
    // can detach the listeners.
    addArticle = Utils.findRequiredView(source, R.id.tvc_addArticle, "method 'onCLick'");

    // The debouncing listener filters rapid repeat taps before onCLick runs; each call to onCLick
    // starts the book creation.
    addArticle.setOnClickListener(new DebouncingOnClickListener() {

        @Override
        public void doClick(View v) {

            target.onCLick(v);

        }

    });

    invite = Utils.findRequiredView(source, R.id.tvc_invite, "method 'onCLick'");

    invite.setOnClickListener(new DebouncingOnClickListener() {

        @Override
        public void doClick(View v) {

            target.onCLick(v);

        }

    });

}

@Override @CallSuper public void unbind() {

    CreateEmptyBookActivity target = this.target;

    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Cleared first, so a later unbind hits the check above and throws.
    this.target = null;

    target.et_bookName = null;

    target.tv_private = null;

    target.tb_lock = null;

    target.tv_public = null;

    target.tv_toggle_prompt = null;

    target.all_bookname = null;

    target.all_toggle = null;

    addArticle.setOnClickListener(null);

    addArticle = null;

    invite.setOnClickListener(null);

    invite = null;

}

}
