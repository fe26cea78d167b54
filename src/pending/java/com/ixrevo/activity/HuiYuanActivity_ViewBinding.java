/*
 * Binds HuiYuanActivity to its layout. The constructor fills the avatar, nickname, status text,
 * level icon and the two LRecyclerView fields from the source view. It then gives tv_tel a
 * TellClickListener built from this binding and the target. tv_tel is not a target field, so the
 * binding keeps it in tellView in order to detach the listener later. unbind clears all six fields
 * and that listener, and a second call throws IllegalStateException.
 */
package com.ixrevo.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.ixrevo.android.R;
import com.ixrevo.myView.CircleImageView;

public class HuiYuanActivity_ViewBinding<T extends HuiYuanActivity> implements Unbinder {
	protected T target;
	
	private View tellView;
	
	@UiThread
	public HuiYuanActivity_ViewBinding(T paramT, View paramView) {
		this.target = paramT;
		paramT.my_avatar = Utils.findRequiredViewAsType(paramView, R.id.my_avatar, "field 'my_avatar'", CircleImageView.class);
		paramT.tv_nickName = Utils.findRequiredViewAsType(paramView, R.id.tv_nickName, "field 'tv_nickName'", TextView.class);
		paramT.tv_isHuiyua = Utils.findRequiredViewAsType(paramView, R.id.tv_isHuiyua, "field 'tv_isHuiyua'", TextView.class);
		paramT.iv_level_icon = Utils.findRequiredViewAsType(paramView, R.id.iv_level_icon, "field 'iv_level_icon'", ImageView.class);
		paramT.lrv_huiyuan_list = Utils.findRequiredViewAsType(paramView, R.id.lrv_huiyuan_list, "field 'lrv_huiyuan_list'", LRecyclerView.class);
		paramT.lrv_level = Utils.findRequiredViewAsType(paramView, R.id.lrv_level, "field 'lrv_level'", 
				LRecyclerView.class);
		// The description names only the method 'Click', and ButterKnife puts it in the exception
		// message if tv_tel is missing.
		View view = Utils.findRequiredView(paramView, R.id.tv_tel, "method 'Click'");
		this.tellView = view;
		view.setOnClickListener(new TellClickListener(this, paramT));
	}
	
	@Override
	@CallSuper
	public void unbind() {
		// A null target means the bindings have already been cleared, so the method falls through
		// to the exception.
		HuiYuanActivity huiYuanActivity = (HuiYuanActivity)this.target;
		if (huiYuanActivity != null) {
			this.target.my_avatar = null;
			this.target.tv_nickName = null;
			this.target.tv_isHuiyua = null;
			this.target.iv_level_icon = null;
			this.target.lrv_huiyuan_list = null;
			huiYuanActivity.lrv_level = null;
			this.tellView.setOnClickListener((View.OnClickListener)null);
			this.tellView = null;
			this.target = null;
			return;
		} 
		throw new IllegalStateException("Bindings already cleared.");
	}
}
