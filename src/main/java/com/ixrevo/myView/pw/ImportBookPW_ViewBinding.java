/*
 * Wires each of the six import-option views found under a source view to the target's clickBtn,
 * keeping a reference to each so that unbind can detach the listeners later. The constructor must
 * run before unbind. Unbind clears every listener and then the target, and a second unbind call
 * throws because the target is null by then.
 */
package com.ixrevo.myView.pw;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class ImportBookPW_ViewBinding<T extends ImportBookPW> implements Unbinder {
	protected T target;

	private View doubanView;

	private View shiqiView;

	private View gongzhonghaoView;

	private View friendView;

	private View sinaView;

	private View qqView;

	public ImportBookPW_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws if the id is absent from source and puts the description string
		// in its message, so the layout must contain all six ids.
		view = Utils.findRequiredView(source, R.id.tvc_douban, "method 'clickBtn'");
		doubanView = view;
		// The debouncing listener filters out rapid repeated taps, so a quick double tap reaches
		// clickBtn once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.clickBtn(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.tvc_shiqi, "method 'clickBtn'");
		shiqiView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.clickBtn(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.tvc_gongzhonghao, "method 'clickBtn'");
		gongzhonghaoView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.clickBtn(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.tvc_friend, "method 'clickBtn'");
		friendView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.clickBtn(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.tvc_sina, "method 'clickBtn'");
		sinaView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.clickBtn(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.tvc_qq, "method 'clickBtn'");
		qqView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.clickBtn(clicked);
			}
		});
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A null target serves as the unbound flag, because it is only set to null at the end of
		// this method.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		doubanView.setOnClickListener(null);
		doubanView = null;
		shiqiView.setOnClickListener(null);
		shiqiView = null;
		gongzhonghaoView.setOnClickListener(null);
		gongzhonghaoView = null;
		friendView.setOnClickListener(null);
		friendView = null;
		sinaView.setOnClickListener(null);
		sinaView = null;
		qqView.setOnClickListener(null);
		qqView = null;

		this.target = null;
	}
}
