/*
 * Binds an ArticleDetailActivity to its layout. The constructor finds the centre title and the
 * right-hand save view in source and stores them in the target's fields. It then sends clicks on
 * the save view through a debouncing listener to clickBtn. unbind clears those fields and that
 * listener, and it can succeed only once, because a second call finds target null and throws
 * IllegalStateException.
 */
package com.ixrevo.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.ixrevo.myView.TextViewClick;

public class ArticleDetailActivity_ViewBinding<T extends ArticleDetailActivity> implements Unbinder {
	protected T target;
	
	private View rightSaveView;
	
	@UiThread
	public ArticleDetailActivity_ViewBinding(T target, View source) {
		this.target = target;
		target.tvc_center_title = Utils.findRequiredViewAsType(source, R.id.tvc_center_title, "field 'tvc_center_title'", TextViewClick.class);
		// The save view is both a field and a click source, so it is looked up once and then cast.
		// The description string goes into the exception message that ButterKnife raises when the
		// id is missing from source.
		View view = Utils.findRequiredView(source, R.id.tvc_right_save, "field 'tvc_right_save' and method 'clickBtn'"); 
		target.tvc_right_save = Utils.castView(view, R.id.tvc_right_save, "field 'tvc_right_save'", TextViewClick.class);
		// This view is kept so that unbind can detach its listener after the target's field has
		// been cleared.
		this.rightSaveView = view;
		view.setOnClickListener(new RightSaveClickListener(this, target));
	}
	
	@Override
	@CallSuper
	public void unbind() {
		ArticleDetailActivity articleDetailActivity = this.target;
		if (articleDetailActivity != null) {
			this.target.tvc_center_title = null;
			articleDetailActivity.tvc_right_save = null;
			this.rightSaveView.setOnClickListener(null);
			this.rightSaveView = null;
			this.target = null;
			return;
		} 
		throw new IllegalStateException("Bindings already cleared.");
	}

	/** Click on tvc_right_save: ArticleDetailActivity.clickBtn. */
	static class RightSaveClickListener extends DebouncingOnClickListener {
		private final ArticleDetailActivity target;

		RightSaveClickListener(ArticleDetailActivity_ViewBinding<?> binding, ArticleDetailActivity target) {
			this.target = target;
		}

		@Override
		public void doClick(View v) {
			target.clickBtn(v);
		}
	}
}
