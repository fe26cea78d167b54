/*
 * Binds ArticleListInBookEditFragment to its inflated layout. Three required views are written
 * straight into the fragment's package-visible fields, and clicks on four more views go to the
 * fragment's single onClick, which tells them apart by view id. Unbind reverses all of this,
 * nulling the fields and detaching the listeners, and it may run only once.
 */
package com.ixrevo.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.ixrevo.android.R;

public class ArticleListInBookEditFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run; a later unbind call then throws.
   */
  private ArticleListInBookEditFragment fragment;

  private View tvFilter;

  private View layoutSelectAll;

  private View imgAddArticle;

  private View tvFinish;

  @UiThread
  public ArticleListInBookEditFragment_ViewBinding(final ArticleListInBookEditFragment fragment,
      View source) {
    this.fragment = fragment;

    // Each lookup throws if the id is missing or the view is not of the given class, so a
    // mismatched layout fails here rather than on first use.
    fragment.img_select_all = Utils.findRequiredViewAsType(source, R.id.img_select_all, "field 'img_select_all'", AppCompatImageView.class);
    fragment.rv_article = Utils.findRequiredViewAsType(source, R.id.rv_article, "field 'rv_article'", LRecyclerView.class);
    fragment.layout_empty = Utils.findRequiredView(source, R.id.layout_empty, "field 'layout_empty'");
    View view;
    // These four views are kept only so unbind can remove their listeners; the fragment holds no
    // field for them.
    view = Utils.findRequiredView(source, R.id.tv_filter, "method 'onClick'");
    tvFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_select_all, "method 'onClick'");
    layoutSelectAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_add_article, "method 'onClick'");
    imgAddArticle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finish, "method 'onClick'");
    tvFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local before the field is cleared, so the fragment's fields can still be nulled
    // below.
    ArticleListInBookEditFragment target = this.fragment;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    // After this, dereferencing these fragment fields throws a NullPointerException.
    target.img_select_all = null;
    target.rv_article = null;
    target.layout_empty = null;

    tvFilter.setOnClickListener(null);
    tvFilter = null;
    layoutSelectAll.setOnClickListener(null);
    layoutSelectAll = null;
    imgAddArticle.setOnClickListener(null);
    imgAddArticle = null;
    tvFinish.setOnClickListener(null);
    tvFinish = null;
  }
}
