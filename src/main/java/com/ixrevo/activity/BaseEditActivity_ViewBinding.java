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
	public BaseEditActivity_ViewBinding(T paramT, View paramView) {
		this.target = paramT;
		paramT.mWebView = (BaseXwalkView)Utils.findRequiredViewAsType(paramView, R.id.xv_edit, "field 'mWebView'", BaseXwalkView.class);
		paramT.mChoiceBorderView = (ChoiceBorderView)Utils.findRequiredViewAsType(paramView, R.id.cbv_frame, "field 'mChoiceBorderView'", ChoiceBorderView.class);
		View view = Utils.findRequiredView(paramView, R.id.iv_cover_change_template, "method 'onViewClicked'");
		this.changeTemplateView = view;
		view.setOnClickListener(new ChangeTemplateClickListener(this, paramT));
		view = Utils.findRequiredView(paramView, R.id.iv_cover_change_background, "method 'onViewClicked'"); 
		this.changeBackgroundView = view;
		view.setOnClickListener(new ChangeBackgroundClickListener(this, paramT));
	}
	
	@Override
	@CallSuper
	public void unbind() {
		// This clears the fields and both listeners. A second call finds the target null and
		// throws.
		BaseEditActivity baseEditActivity = (BaseEditActivity)this.target;
		if (baseEditActivity != null) {
			this.target.mWebView = null;
			this.target.mChoiceBorderView = null;
			this.changeTemplateView.setOnClickListener((View.OnClickListener)null);
			this.changeTemplateView = null;
			this.changeBackgroundView.setOnClickListener((View.OnClickListener)null);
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
