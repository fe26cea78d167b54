/*
 * Looks up six required views and sends a click on any of them to the fragment's clickBtn, passing
 * the clicked view. It extends the base edit-fragment binding, so the superclass binds its own
 * views first and releases them last in unbind. The six view references are kept only so that
 * unbind can detach their listeners.
 */
package com.ixrevo.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class ArticleEditFragment_ViewBinding extends BaseEditUIFragment_ViewBinding {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings were already released.
   */
  private ArticleEditFragment fragment;

  private View ibBack;

  private View ibTag;

  private View ibSave;

  private View tvcDate;

  private View ibTime;

  private View tvTitle;

  @UiThread
  public ArticleEditFragment_ViewBinding(final ArticleEditFragment fragment, View source) {
    super(fragment, source);
    this.fragment = fragment;

    View view;
    // Throws if the id is not found under source, so a layout without one of these views fails at
    // bind time rather than on click.
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'clickBtn'");
    ibBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.clickBtn(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_tag, "method 'clickBtn'");
    ibTag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.clickBtn(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_save, "method 'clickBtn'");
    ibSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.clickBtn(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvc_date, "method 'clickBtn'");
    tvcDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.clickBtn(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_time, "method 'clickBtn'");
    ibTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.clickBtn(clicked);
      }
    });
    // Unlike the five ids above, this one comes from a different package's R class, so the layout
    // must contain a view with that resource id.
    view = Utils.findRequiredView(source, cn.udesk.R.id.tv_title, "method 'clickBtn'");
    tvTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.clickBtn(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call to unbind throws instead of passing silently.
    if (this.fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;

    // Clearing each listener drops the anonymous listener's hold on the fragment, so the fragment
    // can be collected after unbind.
    ibBack.setOnClickListener(null);
    ibBack = null;
    ibTag.setOnClickListener(null);
    ibTag = null;
    ibSave.setOnClickListener(null);
    ibSave = null;
    tvcDate.setOnClickListener(null);
    tvcDate = null;
    ibTime.setOnClickListener(null);
    ibTime = null;
    tvTitle.setOnClickListener(null);
    tvTitle = null;

    super.unbind();
  }
}
