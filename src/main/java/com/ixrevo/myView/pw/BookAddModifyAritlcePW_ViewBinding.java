/*
 * Connects BookAddModifyAritlcePW's add and modify rows to its print and delete methods through
 * debounced click listeners. It assigns no fields on the target. It keeps the two views only so
 * unbind can clear them. Both ids must exist in the layout, even when type 7 hides the modify row.
 */
package com.ixrevo.myView.pw;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class BookAddModifyAritlcePW_ViewBinding implements Unbinder {
  private BookAddModifyAritlcePW target;

  private View addArticleView;

  private View modifyArticleView;

  @UiThread
  public BookAddModifyAritlcePW_ViewBinding(final BookAddModifyAritlcePW target, View source) {
    this.target = target;

    View view;
    // If tv_add_article is not in the source view, the required lookup throws, with the bound
    // method named in its message.
    view = Utils.findRequiredView(source, R.id.tv_add_article, "method 'print'");
    addArticleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.print();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_modify_article, "method 'delete'");
    modifyArticleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delete();
      }
    });
  }

  /**
   * Works once: it throws if target is already cleared, then detaches both click listeners and
   * drops the views.
   */
  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    addArticleView.setOnClickListener(null);
    addArticleView = null;
    modifyArticleView.setOnClickListener(null);
    modifyArticleView = null;
  }
}
