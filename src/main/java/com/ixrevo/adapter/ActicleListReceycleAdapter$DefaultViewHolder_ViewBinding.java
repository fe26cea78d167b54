/*
 * Connects an article row holder to its views. The constructor finds each view by id in the row,
 * stores it in the matching holder field, and routes taps on the not-synced icon and on the
 * progress ring to the holder's syncData. It keeps those two views so that unbind can remove their
 * click listeners. unbind then clears every holder field and its own target. It may run only once;
 * a second call throws IllegalStateException.
 */
package com.ixrevo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.ixrevo.myView.CircleProgressView;
import com.zhy.autolayout.AutoLinearLayout;

public class ActicleListReceycleAdapter$DefaultViewHolder_ViewBinding<T extends ActicleListReceycleAdapter.DefaultViewHolder> implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Held only so that unbind can remove this view's click listener.
   */
  private View noSyncView;

  private View progressView;

  public ActicleListReceycleAdapter$DefaultViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the field when the row layout lacks the id, so layout
    // ids and holder fields must change together.
    target.mTv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTv_date'", TextView.class);
    target.mTv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTv_time'", TextView.class);
    target.mIv_weather = Utils.findRequiredViewAsType(source, R.id.iv_weather, "field 'mIv_weather'", ImageView.class);
    target.mTv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTv_title'", TextView.class);
    target.mTv_author = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'mTv_author'", TextView.class);
    target.mTv_abstract = Utils.findRequiredViewAsType(source, R.id.tv_abstract, "field 'mTv_abstract'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_noSync, "field 'mTv_noSync' and method 'syncData'");
    target.mTv_noSync = Utils.castView(view, R.id.tv_noSync, "field 'mTv_noSync'", ImageView.class);
    noSyncView = view;
    // The debouncing listener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap calls syncData once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.syncData();
      }
    });
    // The progress ring calls the same syncData as the not-synced icon, so tapping it during an
    // upload starts another one.
    view = Utils.findRequiredView(source, R.id.circleProgressView, "field 'circleProgressView' and method 'syncData'");
    target.circleProgressView = Utils.castView(view, R.id.circleProgressView, "field 'circleProgressView'", CircleProgressView.class);
    progressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.syncData();
      }
    });
    target.mIv_image1 = Utils.findRequiredViewAsType(source, R.id.iv_image1, "field 'mIv_image1'", ImageView.class);
    target.mIv_image2 = Utils.findRequiredViewAsType(source, R.id.iv_image2, "field 'mIv_image2'", ImageView.class);
    target.mIv_image3 = Utils.findRequiredViewAsType(source, R.id.iv_image3, "field 'mIv_image3'", ImageView.class);
    target.mIv_defaultArticle = Utils.findRequiredViewAsType(source, R.id.iv_defaultArticle, "field 'mIv_defaultArticle'", ImageView.class);
    target.ll_img = Utils.findRequiredViewAsType(source, R.id.ll_img, "field 'll_img'", AutoLinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields keeps the holder from holding row views after it is unbound.
    target.mTv_date = null;
    target.mTv_time = null;
    target.mIv_weather = null;
    target.mTv_title = null;
    target.mTv_author = null;
    target.mTv_abstract = null;
    target.mTv_noSync = null;
    target.circleProgressView = null;
    target.mIv_image1 = null;
    target.mIv_image2 = null;
    target.mIv_image3 = null;
    target.mIv_defaultArticle = null;
    target.ll_img = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // holder.
    noSyncView.setOnClickListener(null);
    noSyncView = null;
    progressView.setOnClickListener(null);
    progressView = null;

    this.target = null;
  }
}
