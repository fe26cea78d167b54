/*
 * Wires three CoverActivity fields to their views and routes clicks on the book-size view to
 * clickBtn through a debouncing listener. unbind reverses both steps and throws if it is called
 * twice.
 */
package com.ixrevo.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.ixrevo.myView.EditBottomFunView;
import com.ixrevo.myView.TextViewClick;

public class CoverActivity_ViewBinding implements Unbinder {

private CoverActivity target;

private View modifyBookSizeView;


@UiThread
public CoverActivity_ViewBinding(CoverActivity target, View source) {

    this.target = target;

    target.ebfv_edit = Utils.findRequiredViewAsType(source, R.id.ebfv_edit, "field 'ebfv_edit'", EditBottomFunView.class);

    target.tv_size = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tv_size'", TextView.class);

    // The view is found once as a plain View and then cast for the field, so the same object
    // serves both the field and the click listener.
    View view = Utils.findRequiredView(source, R.id.tv_modify_book_size, "field 'tv_modify_book_size' and method 'clickBtn'");

    target.tv_modify_book_size = Utils.castView(view, R.id.tv_modify_book_size, "field 'tv_modify_book_size'", TextViewClick.class);

    // Kept so unbind can detach the listener after the target's field has been cleared.
    this.modifyBookSizeView = view;

    view.setOnClickListener(new DebouncingOnClickListener() {

        @Override
        public void doClick(View v) {

            target.clickBtn(v);

        }

    });

}

@Override @CallSuper public void unbind() {

    CoverActivity target = this.target;

    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.ebfv_edit = null;

    target.tv_size = null;

    target.tv_modify_book_size = null;


    // Detaching the listener drops the anonymous class's hold on the activity, which it keeps
    // through the captured target.
    this.modifyBookSizeView.setOnClickListener(null);

    this.modifyBookSizeView = null;

}

}
