package com.ixrevo.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class LongArticleEditFragment_ViewBinding extends BaseEditUIFragment_ViewBinding {
    private LongArticleEditFragment target4;
    private View ibBack;
    private View tvcDate;
    private View ibSave;
    private View tvcTime;
    private View ibTime;

    @UiThread
    public LongArticleEditFragment_ViewBinding(final LongArticleEditFragment target4, View source) {
        super(target4, source);
        this.target4 = target4;
        View ibBack = Utils.findRequiredView(source, R.id.ib_back, "method 'onClickBtn'");
        this.ibBack = ibBack;
        ibBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target4.onClickBtn(v);
            }
        });
        View tvcDate = Utils.findRequiredView(source, R.id.tvc_date, "method 'onClickBtn'");
        this.tvcDate = tvcDate;
        tvcDate.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target4.onClickBtn(v);
            }
        });
        View ibSave = Utils.findRequiredView(source, R.id.ib_save, "method 'onClickBtn'");
        this.ibSave = ibSave;
        ibSave.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target4.onClickBtn(v);
            }
        });
        View tvcTime = Utils.findRequiredView(source, R.id.tvc_time, "method 'onClickBtn'");
        this.tvcTime = tvcTime;
        tvcTime.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target4.onClickBtn(v);
            }
        });
        View ibTime = Utils.findRequiredView(source, R.id.ib_time, "method 'onClickBtn'");
        this.ibTime = ibTime;
        ibTime.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target4.onClickBtn(v);
            }
        });
    }

    @Override
    public void unbind() {
        LongArticleEditFragment target4 = this.target4;
        // A second unbind throws, because target4 is already null.
        if (target4 == null) throw new IllegalStateException("Bindings already cleared.");
        this.target4 = null;
        // Listeners are cleared before the references, and super.unbind runs last so the base
        // bindings are released after these.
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
        super.unbind();
    }
}
