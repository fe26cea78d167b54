/*
 * Binds ChosenActivity's seven view fields by resource ID and clears them again in unbind; this is
 * the Unbinder the activity keeps from ButterKnife.bind. No click listeners are set here, because
 * the activity wires them itself.
 */
package com.ixrevo.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.ixrevo.myView.FullFilledTextView;
import com.ixrevo.myView.ShiQiDateView;

public class ChosenActivity_ViewBinding implements Unbinder {

private ChosenActivity target;

@UiThread
public ChosenActivity_ViewBinding(ChosenActivity target, View source) {

    this.target = target;

    // Each lookup throws with the quoted field name if the ID is missing from the layout or the
    // view has another type, so the layout must contain all seven views.
    target.shiqi_date = Utils.findRequiredViewAsType(source, R.id.shiqi_date, "field 'shiqi_date'", ShiQiDateView.class);

    target.iv_private_write = Utils.findRequiredViewAsType(source, R.id.iv_private_write, "field 'iv_private_write'", AppCompatImageView.class);

    target.iv_produce_book = Utils.findRequiredViewAsType(source, R.id.iv_produce_book, "field 'iv_produce_book'", AppCompatImageView.class);

    target.tv_private_write = Utils.findRequiredViewAsType(source, R.id.tv_private_write, "field 'tv_private_write'", FullFilledTextView.class);

    target.tv_produce_book = Utils.findRequiredViewAsType(source, R.id.tv_produce_book, "field 'tv_produce_book'", FullFilledTextView.class);

    target.cv_enter_private_write = Utils.findRequiredViewAsType(source, R.id.cv_enter_private_write, "field 'cv_enter_private_write'", CardView.class);

    target.cv_enter_produce_book = Utils.findRequiredViewAsType(source, R.id.cv_enter_produce_book, "field 'cv_enter_produce_book'", CardView.class);
}

@Override @CallSuper public void unbind() {

    ChosenActivity target = this.target;

    // A second unbind throws instead of passing silently, so it must be called only once;
    // ChosenActivity itself only checks that its unbinder is non-null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The target reference is dropped before the fields are cleared, so this binding no longer
    // holds on to the activity.
    this.target = null;

    target.shiqi_date = null;

    target.iv_private_write = null;

    target.iv_produce_book = null;

    target.tv_private_write = null;

    target.tv_produce_book = null;

    target.cv_enter_private_write = null;

    target.cv_enter_produce_book = null;

}

}
