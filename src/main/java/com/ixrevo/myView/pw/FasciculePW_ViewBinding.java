/*
 * Connects FasciculePW to its inflated form: the title and two page inputs are looked up by id
 * into the target's fields, and both the close and create views forward debounced clicks to
 * clickBtn, which tells them apart by view id.
 */
package com.ixrevo.myView.pw;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class FasciculePW_ViewBinding implements Unbinder {
	private FasciculePW target;

	/**
	 * Held only so unbind can detach their listeners.
	 */
	private View popCloseView;
	private View createBookView;

	@UiThread
	public FasciculePW_ViewBinding(final FasciculePW target, View source) {
		this.target = target;

		target.et_bookName = Utils.findRequiredViewAsType(source, R.id.et_bookName, "field 'et_bookName'", EditText.class);
		target.et_end_page = Utils.findRequiredViewAsType(source, R.id.et_end_page, "field 'et_end_page'", EditText.class);
		target.et_start_page = Utils.findRequiredViewAsType(source, R.id.et_start_page, "field 'et_start_page'", EditText.class);
		View view;
		// Required lookups throw when the id is missing, so the form layout must contain both
		// clickable views.
		view = Utils.findRequiredView(source, R.id.pop_close, "method 'clickBtn'");
		popCloseView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.clickBtn(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.tvc_create_book, "method 'clickBtn'");
		createBookView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.clickBtn(clicked);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		FasciculePW target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Clearing target first makes a repeated unbind throw instead of touching released views.
		this.target = null;

		target.et_bookName = null;
		target.et_end_page = null;
		target.et_start_page = null;

		popCloseView.setOnClickListener(null);
		popCloseView = null;
		createBookView.setOnClickListener(null);
		createBookView = null;
	}
}
