/*
 * Wires the activity's seven views from its content layout and connects the back button to
 * onCLick. Each lookup throws if the id is missing or the view has the wrong type, so the layout
 * must contain all seven. unbind releases every field and detaches the back listener. It throws if
 * called twice, because target is nulled on the first call.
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
import com.ixrevo.android.R;
import com.zhy.autolayout.AutoLinearLayout;

public class ThemeSearchActivity_ViewBinding implements Unbinder {
  private ThemeSearchActivity target;

  private View backView;

  @UiThread
  public ThemeSearchActivity_ViewBinding(final ThemeSearchActivity target, View source) {
    this.target = target;

    View view;
    // The back view is both a field and a click source, so it is looked up once, cast separately
    // and kept in backView for unbind.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onCLick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", AppCompatTextView.class);
    backView = view;
    // Debouncing means a rapid double tap on back reaches onCLick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCLick(v);
      }
    });
    target.search_view = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'search_view'", SearchView.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    target.lv_articles = Utils.findRequiredViewAsType(source, R.id.lv_articles, "field 'lv_articles'", LRecyclerView.class);
    target.lv_storys = Utils.findRequiredViewAsType(source, R.id.lv_storys, "field 'lv_storys'", LRecyclerView.class);
    target.all_story_key = Utils.findRequiredViewAsType(source, R.id.all_story_key, "field 'all_story_key'", AutoLinearLayout.class);
    target.all_music = Utils.findRequiredViewAsType(source, R.id.all_music, "field 'all_music'", AutoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.search_view = null;
    target.tv_empty = null;
    target.lv_articles = null;
    target.lv_storys = null;
    target.all_story_key = null;
    target.all_music = null;

    // Detaching the listener removes the view's reference to this binding and, through it, to the
    // activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
