/*
 * Connects a color swatch view holder to its two image views. The constructor looks up iv_color
 * and iv_circler in the item view by id, requiring each to be an ImageView, and keeps the holder
 * so that unbind can later null both fields. Calling unbind a second time finds the holder already
 * cleared and throws IllegalStateException.
 */
package com.ixrevo.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class BaseEditFragment$HomeAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private BaseEditFragment.HomeAdapter.MyViewHolder holder;

    @UiThread
    public BaseEditFragment$HomeAdapter$MyViewHolder_ViewBinding(BaseEditFragment.HomeAdapter.MyViewHolder target, View source) {
        this.holder = target;
        target.iv_color = Utils.findRequiredViewAsType(source, R.id.iv_color, "field 'iv_color'", ImageView.class);
        target.iv_circler = Utils.findRequiredViewAsType(source, R.id.iv_circler, "field 'iv_circler'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseEditFragment.HomeAdapter.MyViewHolder target = this.holder;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the stored holder before the fields means any later unbind call reaches the
        // exception above instead of touching the holder again.
        this.holder = null;
        target.iv_color = null;
        target.iv_circler = null;
    }
}
