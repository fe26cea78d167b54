/*
 * Connects EditMorePW to its inflated layout: the constructor looks up the list, panel and handle
 * views by id, stores them in the target's fields and routes debounced handle clicks to onClick,
 * and unbind reverses this.
 */
package com.ixrevo.myView.pw;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class EditMorePW_ViewBinding implements Unbinder {
	private EditMorePW target;

	/**
	 * Kept so unbind can detach the click listener.
	 */
	private View handleView;

	@UiThread
	public EditMorePW_ViewBinding(final EditMorePW target, View source) {
		this.target = target;

		target.more_list = Utils.findRequiredViewAsType(source, R.id.more_list, "field 'more_list'", RecyclerView.class);
		target.ar_more = Utils.findRequiredViewAsType(source, R.id.ar_more, "field 'ar_more'", RelativeLayout.class);
		View view;
		// Required lookups throw when the id is absent from the layout.
		view = Utils.findRequiredView(source, R.id.handle, "field 'handle' and method 'onClick'");
		target.handle = Utils.castView(view, R.id.handle, "field 'handle'", ImageView.class);
		handleView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		EditMorePW target = this.target;
		// Target is cleared on the first unbind, so a second call throws here.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.more_list = null;
		target.ar_more = null;
		target.handle = null;

		handleView.setOnClickListener(null);
		handleView = null;
	}
}
