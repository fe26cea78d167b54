/*
 * Routes taps on the add-article image to NewArticleInBookEditFragment.addArticle. The image is
 * kept in a field so that unbind can detach its click listener and release it.
 */
package com.ixrevo.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class NewArticleInBookEditFragment_ViewBinding implements Unbinder {
  private NewArticleInBookEditFragment target;

  private View addArticleView;

  @UiThread
  public NewArticleInBookEditFragment_ViewBinding(final NewArticleInBookEditFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_add_article, "method 'addArticle'");
    addArticleView = view;
    // DebouncingOnClickListener ignores further clicks until its posted reset runs, so a quick
    // double tap calls addArticle only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addArticle(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is nulled on the first call, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    addArticleView.setOnClickListener(null);
    addArticleView = null;
  }
}
