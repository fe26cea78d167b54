/*
 * Connects BookEditActivity's layout to its annotated fields and click handlers, and undoes that
 * on unbind. The constructor looks up each required view, assigns it to the activity, and attaches
 * debounced click listeners that call onRadioButtonClick or onHalfTranslationClick. The clicked
 * views are also kept here, so unbind can remove their listeners after clearing the activity's
 * fields.
 */
package com.ixrevo.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class BookEditActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private BookEditActivity target;

  /**
   * Held only so unbind can detach the click listeners.
   */
  private View rbNewArticleView;
  private View rbArticleListView;

  private View halfTranslationView2;

  private View halfTranslationView;

  @UiThread
  public BookEditActivity_ViewBinding(BookEditActivity target, View source) {
    this.target = target;

    View view;
    target.rg_tag = Utils.findRequiredViewAsType(source, R.id.rg_tag, "field 'rg_tag'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rb_new_article, "field 'rb_new_article' and method 'onRadioButtonClick'");
    target.rb_new_article = Utils.castView(view, R.id.rb_new_article, "field 'rb_new_article'", TextView.class);
    rbNewArticleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRadioButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_article_list, "field 'rb_article_list' and method 'onRadioButtonClick'");
    target.rb_article_list = Utils.castView(view, R.id.rb_article_list, "field 'rb_article_list'", TextView.class);
    rbArticleListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRadioButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_half_translation_2, "field 'layout_half_translation_2' and method 'onHalfTranslationClick'");
    target.layout_half_translation_2 = view;
    halfTranslationView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHalfTranslationClick();
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // This dimmed area has no field in the activity; only its click is wired.
    view = Utils.findRequiredView(source, R.id.layout_half_translation, "method 'onHalfTranslationClick'");
    halfTranslationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHalfTranslationClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookEditActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rg_tag = null;
    target.rb_new_article = null;
    target.rb_article_list = null;
    target.layout_half_translation_2 = null;
    target.viewPager = null;

    // Removing the listeners means the views no longer reference the activity.
    rbNewArticleView.setOnClickListener(null);
    rbNewArticleView = null;
    rbArticleListView.setOnClickListener(null);
    rbArticleListView = null;
    halfTranslationView2.setOnClickListener(null);
    halfTranslationView2 = null;
    halfTranslationView.setOnClickListener(null);
    halfTranslationView = null;
  }
}
