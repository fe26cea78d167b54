/*
 * Binds the views of MusicSearchActivity after its layout is inflated. The constructor resolves
 * each required view in the layout into the activity's fields. Clicks on back are routed through a
 * debounced listener to onCLick. unbind, allowed once, nulls those fields and detaches the back
 * listener.
 */
package com.ixrevo.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.ixrevo.android.R;
import com.ixrevo.myView.TextViewClick;
import com.zhy.autolayout.AutoLinearLayout;

public class MusicSearchActivity_ViewBinding implements Unbinder {
  private MusicSearchActivity target;

  /**
   * Reference to the back view, kept so unbind can still detach its listener after target.back has
   * been nulled.
   */
  private View backView;

  @UiThread
  public MusicSearchActivity_ViewBinding(final MusicSearchActivity target, View source) {
    this.target = target;

    View view;
    // back gets both a field and a click handler, so the description names both. findRequiredView
    // fails with that text if the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onCLick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", TextViewClick.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on, so onCLick can switch on its id.
        target.onCLick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_view, "field 'search_view'");
    target.search_view = Utils.castView(view, R.id.search_view, "field 'search_view'", SearchView.class);
    view = Utils.findRequiredView(source, R.id.tv_empty, "field 'tv_empty'");
    target.tv_empty = Utils.castView(view, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lv_articles, "field 'lv_articles'");
    target.lv_articles = Utils.castView(view, R.id.lv_articles, "field 'lv_articles'", LRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.lv_storys, "field 'lv_storys'");
    target.lv_storys = Utils.castView(view, R.id.lv_storys, "field 'lv_storys'", LRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.all_story_key, "field 'all_story_key'");
    target.all_story_key = Utils.castView(view, R.id.all_story_key, "field 'all_story_key'", AutoLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.all_music, "field 'all_music'");
    target.all_music = Utils.castView(view, R.id.all_music, "field 'all_music'", AutoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicSearchActivity target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.search_view = null;
    target.tv_empty = null;
    target.lv_articles = null;
    target.lv_storys = null;
    target.all_story_key = null;
    target.all_music = null;

    // Only back has a listener in this binding, so it is the only view detached.
    backView.setOnClickListener(null);
    backView = null;
  }
}
