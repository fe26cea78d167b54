/*
 * Connects the fragment's back, date, time and save views to onClickBtn through debounced click
 * listeners, on top of the bindings made by the base binding. The constructor looks each view up
 * by id and keeps a reference so that unbind can later remove the same listeners; unbind clears
 * them, drops the target and then lets the base binding release its own.
 */
package com.ixrevo.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class LongArticleEditFragment_ViewBinding extends BaseEditUIFragment_ViewBinding {
    private LongArticleEditFragment target;
    private View ibBack;
    private View tvcDate;
    private View ibSave;
    private View tvcTime;
    private View ibTime;

    @UiThread
    public LongArticleEditFragment_ViewBinding(final LongArticleEditFragment target, View source) {
        super(target, source);
        this.target = target;
        // findRequiredView throws when the layout has no view with this id, so all five ids must
        // be present.
        View ibBack = Utils.findRequiredView(source, R.id.ib_back, "method 'onClickBtn'");
        this.ibBack = ibBack;
        // The debouncing listener ignores a click that arrives too soon after another, so a quick
        // double tap calls onClickBtn only once.
        ibBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtn(v);
            }
        });
        View tvcDate = Utils.findRequiredView(source, R.id.tvc_date, "method 'onClickBtn'");
        this.tvcDate = tvcDate;
        tvcDate.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtn(v);
            }
        });
        View ibSave = Utils.findRequiredView(source, R.id.ib_save, "method 'onClickBtn'");
        this.ibSave = ibSave;
        ibSave.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtn(v);
            }
        });
        View tvcTime = Utils.findRequiredView(source, R.id.tvc_time, "method 'onClickBtn'");
        this.tvcTime = tvcTime;
        tvcTime.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtn(v);
            }
        });
        View ibTime = Utils.findRequiredView(source, R.id.ib_time, "method 'onClickBtn'");
        this.ibTime = ibTime;
        ibTime.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtn(v);
            }
        });
    }

    @Override
    public void unbind() {
        LongArticleEditFragment target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        this.ibBack.setOnClickListener(null);
        this.ibBack = null;
        this.tvcDate.setOnClickListener(null);
        this.tvcDate = null;
        this.ibSave.setOnClickListener(null);
        this.ibSave = null;
        this.tvcTime.setOnClickListener(null);
        this.tvcTime = null;
        this.ibTime.setOnClickListener(null);
        this.ibTime = null;
        // The base bindings are released last, after this class's own listeners.
        super.unbind();
    }
}
