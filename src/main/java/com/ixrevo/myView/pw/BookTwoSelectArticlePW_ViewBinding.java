/*
 * Connects BookTwoSelectArticlePW's layout to it. Four fields are assigned on the target. Seven
 * views get debounced click listeners that all pass the tapped view to target.click, whose switch
 * on the view id picks the action. Two views serve as both a field and a click source. The others
 * are kept only so unbind can clear their listeners. Every id is required, so a missing one throws
 * during binding.
 */
package com.ixrevo.myView.pw;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.zhy.autolayout.AutoLinearLayout;

public class BookTwoSelectArticlePW_ViewBinding implements Unbinder {
  private BookTwoSelectArticlePW target;

  private View modifyCurrentArticleView;

  private View middleArticleDescriptionView;

  private View rootView;

  private View addArticleView;

  private View addPrefaceView;

  private View addMiddleArticleView;

  private View closeView;

  @UiThread
  public BookTwoSelectArticlePW_ViewBinding(final BookTwoSelectArticlePW target, View source) {
    this.target = target;

    View view;
    // all_bottom gets no click listener. It is only the panel that animateBottom moves.
    target.all_bottom = Utils.findRequiredViewAsType(source, R.id.all_bottom, "field 'all_bottom'", AutoLinearLayout.class);
    // One lookup gives both the field and the click source. castView checks that the view is an
    // AutoLinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_modify_current_article, "field 'll_modify_current_article' and method 'click'");
    target.ll_modify_current_article = Utils.castView(view, R.id.ll_modify_current_article, "field 'll_modify_current_article'", AutoLinearLayout.class);
    modifyCurrentArticleView = view;
    // The view itself is passed along so click can switch on its id. Rapid repeat taps are
    // ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // A field only, with no click listener. show sets its alpha to show whether modify is allowed.
    target.tv_modify_article = Utils.findRequiredViewAsType(source, R.id.tv_modify_article, "field 'tv_modify_article'", TextView.class);
    // This view is also both a field and a click source. Its tap opens the explanation dialog
    // through click.
    view = Utils.findRequiredView(source, R.id.iv_middle_article_descripte, "field 'iv_middle_article_descripte' and method 'click'");
    target.iv_middle_article_descripte = Utils.castView(view, R.id.iv_middle_article_descripte, "field 'iv_middle_article_descripte'", ImageView.class);
    middleArticleDescriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // A tap on the root area goes to click, which slides the panel down and closes the popup.
    view = Utils.findRequiredView(source, R.id.arl_root, "method 'click'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The add-article, add-preface and add-middle-article views are kept only for their listeners
    // and are not assigned on the target.
    view = Utils.findRequiredView(source, R.id.all_addArticle, "method 'click'");
    addArticleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_preface, "method 'click'");
    addPrefaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_middle_article, "method 'click'");
    addMiddleArticleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The close button shares the root area's branch in click.
    view = Utils.findRequiredView(source, R.id.all_close, "method 'click'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  /**
   * Works once: it copies target to a local and clears the field before the work, so a second call
   * throws. It nulls the four target fields, then removes all seven click listeners and drops the
   * stored views.
   */
  @Override
  @CallSuper
  public void unbind() {
    BookTwoSelectArticlePW target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.all_bottom = null;
    target.ll_modify_current_article = null;
    target.tv_modify_article = null;
    target.iv_middle_article_descripte = null;

    modifyCurrentArticleView.setOnClickListener(null);
    modifyCurrentArticleView = null;
    middleArticleDescriptionView.setOnClickListener(null);
    middleArticleDescriptionView = null;
    rootView.setOnClickListener(null);
    rootView = null;
    addArticleView.setOnClickListener(null);
    addArticleView = null;
    addPrefaceView.setOnClickListener(null);
    addPrefaceView = null;
    addMiddleArticleView.setOnClickListener(null);
    addMiddleArticleView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
