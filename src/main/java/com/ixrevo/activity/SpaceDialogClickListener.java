/*
 * Click listener that captures a dialog, its title view, two image views and a grid adapter at
 * construction. On each click it hands them, with the clicked view, to a static start-time method
 * of the space detail activity.
 */
package com.ixrevo.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrevo.adapter.SpaceUserListGridAdapter;

public final class SpaceDialogClickListener implements View.OnClickListener {
    public final SpaceUserListGridAdapter adapter;
    public final Dialog dialog;
    public final ImageView imageView;
    public final SpaceDetailActivity activity;
    public final ImageView secondImageView;
    public final TextView titleView;

    public SpaceDialogClickListener(SpaceDetailActivity spaceDetailActivity, Dialog dialog, TextView textView, ImageView firstImageView, ImageView otherImageView, SpaceUserListGridAdapter spaceUserListGridAdapter) {
        this.activity = spaceDetailActivity;
        this.dialog = dialog;
        this.titleView = textView;
        this.imageView = firstImageView;
        this.secondImageView = otherImageView;
        this.adapter = spaceUserListGridAdapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Every captured reference and the clicked view pass through unchanged; the listener holds
        // no other state and does no work of its own.
        SpaceDetailActivity.chooseStartTime(this.activity, this.dialog, this.titleView, this.imageView, this.secondImageView, this.adapter, view);
    }
}
