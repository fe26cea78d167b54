/*
 * Binds the two views of one list row into a DefaultViewHolder. The constructor finds tv_title and
 * iv_pic in the row view and stores them on the holder, throwing if either is missing or has the
 * wrong type; unbind nulls both fields and throws on a second call.
 */
package com.ixrevo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.udesk.R;

public class ActiviteActivity$MenuAdapter$DefaultViewHolder_ViewBinding implements Unbinder {
    private ActiviteActivity.MenuAdapter.DefaultViewHolder holder;

    @UiThread
    public ActiviteActivity$MenuAdapter$DefaultViewHolder_ViewBinding(ActiviteActivity.MenuAdapter.DefaultViewHolder holder, View src) {
        this.holder = holder;
        // tv_title's id is resolved through cn.udesk.R, while iv_pic's comes from the app's own R,
        // so the row layout must contain both ids.
        holder.tv_title = Utils.findRequiredViewAsType(src, R.id.tv_title, "field 'tv_title'", TextView.class);
        holder.iv_pic = Utils.findRequiredViewAsType(src, com.ixrevo.android.R.id.iv_pic, "field 'iv_pic'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActiviteActivity.MenuAdapter.DefaultViewHolder holder = this.holder;
        if(holder == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;
        holder.tv_title = null;
        holder.iv_pic = null;
    }
}
