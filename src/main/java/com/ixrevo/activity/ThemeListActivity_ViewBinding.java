/*
 * Binds ThemeListActivity's seven view fields from its content view and sends taps on the back
 * view to onCLick. Every lookup is required, so a missing id or a wrong view type fails during
 * binding. unbind reverses all of this and may run only once.
 */
package com.ixrevo.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.ixrevo.android.R;
import com.zhy.autolayout.AutoLinearLayout;

public class ThemeListActivity_ViewBinding implements Unbinder {
  private ThemeListActivity target;

  private View backView;

  @UiThread
  public ThemeListActivity_ViewBinding(final ThemeListActivity target, View source) {
    this.target = target;

    View view;
    // The back view is fetched once as a plain View. That lets it be cast into the field and also
    // kept in backView, so its listener can be detached later.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onCLick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", AppCompatTextView.class);
    backView = view;
    // The debouncing listener drops further clicks until the first one is handled, so rapid taps
    // call finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCLick(v);
      }
    });
    target.search_view = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'search_view'", SearchView.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    target.tv_search_prompt = Utils.findRequiredViewAsType(source, R.id.tv_search_prompt, "field 'tv_search_prompt'", TextView.class);
    target.lv_articles = Utils.findRequiredViewAsType(source, R.id.lv_articles, "field 'lv_articles'", LRecyclerView.class);
    target.all_music = Utils.findRequiredViewAsType(source, R.id.all_music, "field 'all_music'", AutoLinearLayout.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.search_view = null;
    target.tv_empty = null;
    target.tv_search_prompt = null;
    target.lv_articles = null;
    target.all_music = null;
    target.appbar = null;

    // Removing the listener stops the view from calling into the activity after unbinding.
    backView.setOnClickListener(null);
    backView = null;
  }
}
