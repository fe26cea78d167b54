/*
 * Connects BaseEditActivity to its layout. The constructor fills mWebView and mChoiceBorderView
 * from source, then attaches a debouncing listener to each of the two cover buttons, and both
 * listeners forward to onViewClicked. The button views are not target fields, so this object keeps
 * them itself. unbind must be called exactly once: it nulls the target's fields, detaches both
 * listeners and clears target, so a second call throws IllegalStateException.
 */
package com.ixrevo.activity;

import butterknife.internal.DebouncingOnClickListener;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.ixrevo.myView.BaseXwalkView;
import com.ixrevo.myView.choiceborderview.ChoiceBorderView;

public class BaseEditActivity_ViewBinding<T extends BaseEditActivity> implements Unbinder {
	protected T target;
	private View changeBackgroundView;
	private View changeTemplateView;
	
	@UiThread
	public BaseEditActivity_ViewBinding(T target, View source) {
		this.target = target;
		target.mWebView = Utils.findRequiredViewAsType(source, R.id.xv_edit, "field 'mWebView'", BaseXwalkView.class);
		target.mChoiceBorderView = Utils.findRequiredViewAsType(source, R.id.cbv_frame, "field 'mChoiceBorderView'", ChoiceBorderView.class);
		// The template and background buttons are bound only as click sources, so their
		// descriptions name just the method. A missing id makes findRequiredView throw, using that
		// description in its message.
		View view = Utils.findRequiredView(source, R.id.iv_cover_change_template, "method 'onViewClicked'");
		this.changeTemplateView = view;
		view.setOnClickListener(new ChangeTemplateClickListener(this, target));
		// The local variable is reused for the second button, so the previous view must already be
		// stored in changeTemplateView.
		view = Utils.findRequiredView(source, R.id.iv_cover_change_background, "method 'onViewClicked'"); 
		this.changeBackgroundView = view;
		view.setOnClickListener(new ChangeBackgroundClickListener(this, target));
	}
	
	@Override
	@CallSuper
	public void unbind() {
		// A null target means unbind has already run. Fields are cleared before target, because
		// they are reached through it.
		BaseEditActivity baseEditActivity = this.target;
		if (baseEditActivity != null) {
			this.target.mWebView = null;
			this.target.mChoiceBorderView = null;
			this.changeTemplateView.setOnClickListener(null);
			this.changeTemplateView = null;
			this.changeBackgroundView.setOnClickListener(null);
			this.changeBackgroundView = null;
			this.target = null;
			return;
		} 
		throw new IllegalStateException("Bindings already cleared.");
	}

	/** Click on iv_cover_change_template: BaseEditActivity.onViewClicked. */
	static class ChangeTemplateClickListener extends DebouncingOnClickListener {
		private final BaseEditActivity target;

		ChangeTemplateClickListener(BaseEditActivity_ViewBinding<?> binding, BaseEditActivity target) {
			this.target = target;
		}

		@Override
		public void doClick(View v) {
			target.onViewClicked(v);
		}
	}

	/** Click on iv_cover_change_background: BaseEditActivity.onViewClicked. */
	static class ChangeBackgroundClickListener extends DebouncingOnClickListener {
		private final BaseEditActivity target;

		ChangeBackgroundClickListener(BaseEditActivity_ViewBinding<?> binding, BaseEditActivity target) {
			this.target = target;
		}

		@Override
		public void doClick(View v) {
			target.onViewClicked(v);
		}
	}
}
