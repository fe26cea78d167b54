/*
 * Binds HuiYuanQuanxianActivity to its layout. The constructor fills the avatar, nickname, expiry
 * text, price image and two clickable text views. tv_isHuiyua and tvc_startShenqing are both
 * fields and click sources, and their descriptions name 'startPay'. tv_isHuiyua gets an
 * UpgradeClickListener and tvc_startShenqing an ApplyClickListener. unbind nulls the six fields,
 * detaches both listeners and clears target, so only the first call succeeds.
 */
package com.ixrevo.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ixrevo.android.R;
import com.ixrevo.myView.CircleImageView;

public class HuiYuanQuanxianActivity_ViewBinding<T extends HuiYuanQuanxianActivity> implements Unbinder {
	protected T target;
	
	private View applyView;
	
	private View upgradeView;
	
	@UiThread
	public HuiYuanQuanxianActivity_ViewBinding(T paramT, View paramView) {
		this.target = paramT;
		paramT.my_avatar = Utils.findRequiredViewAsType(paramView, R.id.my_avatar, "field 'my_avatar'", CircleImageView.class);
		paramT.tv_nickName = Utils.findRequiredViewAsType(paramView, R.id.tv_nickName, "field 'tv_nickName'", TextView.class);
		// Each dual-purpose view is looked up once with findRequiredView and then checked as a
		// TextView with castView. The same instance is then stored in both the target's field and
		// the binding's own view field.
		View view = Utils.findRequiredView(paramView, R.id.tv_isHuiyua, "field 'tv_isHuiyua' and method 'startPay'"); 
		paramT.tv_isHuiyua = Utils.castView(view, R.id.tv_isHuiyua, "field 'tv_isHuiyua'", TextView.class);
		this.upgradeView = view;
		view.setOnClickListener(new UpgradeClickListener(this, paramT));
		paramT.tv_expire = Utils.findRequiredViewAsType(paramView, R.id.tv_expire, "field 'tv_expire'", TextView.class);
		// The local variable is reused, so upgradeView must already hold the first view before
		// this lookup.
		view = Utils.findRequiredView(paramView, R.id.tvc_startShenqing, "field 'tvc_startShenqing' and method 'startPay'"); 
		paramT.tvc_startShenqing = Utils.castView(view, R.id.tvc_startShenqing, "field 'tvc_startShenqing'", TextView.class);
		this.applyView = view;
		view.setOnClickListener(new ApplyClickListener(this, paramT));
		paramT.iv_jiage = Utils.findRequiredViewAsType(paramView, R.id.iv_jiage, "field 'iv_jiage'", SubsamplingScaleImageView.class);
	}
	
	@Override
	@CallSuper
	public void unbind() {
		HuiYuanQuanxianActivity huiYuanQuanxianActivity = (HuiYuanQuanxianActivity)this.target;
		if (huiYuanQuanxianActivity != null) {
			this.target.my_avatar = null;
			this.target.tv_nickName = null;
			this.target.tv_isHuiyua = null;
			this.target.tv_expire = null;
			this.target.tvc_startShenqing = null;
			huiYuanQuanxianActivity.iv_jiage = null;
			// The listeners are removed through the binding's own view fields, which still point
			// to the views after the target's fields have been cleared.
			this.upgradeView.setOnClickListener((View.OnClickListener)null);
			this.upgradeView = null;
			this.applyView.setOnClickListener((View.OnClickListener)null);
			this.applyView = null;
			this.target = null;
			return;
		} 
		throw new IllegalStateException("Bindings already cleared.");
	}
}
