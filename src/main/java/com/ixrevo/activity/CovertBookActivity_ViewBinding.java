/*
 * Routes clicks on both the continue and copy buttons to CovertBookActivity.click, which tells
 * them apart by view id. unbind detaches both listeners.
 */
package com.ixrevo.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class CovertBookActivity_ViewBinding implements Unbinder {

private CovertBookActivity activity;

private View continueView, covertView;


@UiThread
public CovertBookActivity_ViewBinding(CovertBookActivity target, View source) {

    activity = target;

    // Both views must exist in the layout; a missing one throws with the bound method's name in
    // the message.
    continueView = Utils.findRequiredView(source, R.id.tvc_continu, "method 'click'");

    continueView.setOnClickListener(new DebouncingOnClickListener() {

        @Override
        public void doClick(View v) {

            target.click(v);

        }

    });

    covertView = Utils.findRequiredView(source, R.id.tvc_covert, "method 'click'");

    covertView.setOnClickListener(new DebouncingOnClickListener() {

        @Override
        public void doClick(View v) {

            target.click(v);

        }

    });

}

@Override
@CallSuper
public void unbind() {

    // Throws on a second unbind, since the views are set to null below and could not be detached
    // again.
    if (activity == null) {
        throw new IllegalStateException("Bindings already cleared.");

    }

    activity = null;

    continueView.setOnClickListener(null);

    continueView = null;

    covertView.setOnClickListener(null);

    covertView = null;

}


}
