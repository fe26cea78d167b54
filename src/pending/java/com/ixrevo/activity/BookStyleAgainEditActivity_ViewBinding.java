/*
 * Fills the activity's list and web-view fields from a root view when constructed, and nulls them
 * again in unbind. The target reference marks whether the binding is still live, so unbind must
 * follow construction exactly once.
 */
package com.ixrevo.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.ixrevo.myView.BaseXwalkView;

/**
 * This activity binds only fields, no click handlers.
 */
public class BookStyleAgainEditActivity_ViewBinding<T extends BookStyleAgainEditActivity> implements Unbinder {
	/**
	 * Non-null from construction until unbind, which reads it to spot a repeated call.
	 */
	protected T target;
	
	@UiThread
	public BookStyleAgainEditActivity_ViewBinding(T paramT, View paramView) {
		this.target = paramT;
		// Throws at bind time if the layout lacks this id or the view there is not a RecyclerView.
		paramT.tv_book_list = (RecyclerView)Utils.findRequiredViewAsType(paramView, R.id.tv_book_list, "field 'tv_book_list'", RecyclerView.class);
		// The view at this id must be a BaseXwalkView or a subclass, or binding fails here.
		paramT.xv_edit = Utils.findRequiredViewAsType(paramView, R.id.xv_edit, "field 'xv_edit'",
				BaseXwalkView.class);
	}
	
	@Override
	@CallSuper
	public void unbind() {
		// Unbinding clears both fields. A second call finds the target null and throws.
		BookStyleAgainEditActivity bookStyleAgainEditActivity = (BookStyleAgainEditActivity)this.target;
		if (bookStyleAgainEditActivity != null) {
			bookStyleAgainEditActivity.tv_book_list = null;
			bookStyleAgainEditActivity.xv_edit = null;
			this.target = null;
			return;
		} 
		throw new IllegalStateException("Bindings already cleared.");
	}
}
