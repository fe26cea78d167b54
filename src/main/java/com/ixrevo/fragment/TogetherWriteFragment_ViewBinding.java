/*
 * Binds the fragment's header controls and list views by id and routes the clicks of five views to
 * the fragment's single onCLick handler. The constructor keeps each clickable view in its own
 * field so unbind can detach its listener later. unbind nulls the fragment's fields, removes the
 * five listeners and drops the target, so it must follow the constructor exactly once.
 */
package com.ixrevo.fragment;

import butterknife.internal.DebouncingOnClickListener;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.ixrevo.android.R;
import com.ixrevo.myView.TextViewClick;
import com.zhy.autolayout.AutoRelativeLayout;

public class TogetherWriteFragment_ViewBinding<T extends TogetherWriteFragment> implements Unbinder {
  protected T target;

  private View filterView;

  private View createView;

  private View createBookView;

  private View addTopicView;

  private View searchView;

  @UiThread
  public TogetherWriteFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the handler so a missing view reports which binding
    // failed; findRequiredView throws when the id is absent.
    view = Utils.findRequiredView(source, R.id.ib_filter, "field 'ib_filter' and method 'onCLick'");
    target.ib_filter = Utils.castView(view, R.id.ib_filter, "field 'ib_filter'", ImageButton.class);
    filterView = view;
    view.setOnClickListener(new FilterClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ib_create, "field 'ib_create' and method 'onCLick'");
    target.ib_create = Utils.castView(view, R.id.ib_create, "field 'ib_create'", ImageButton.class);
    createView = view;
    view.setOnClickListener(new CreateClickListener(this, target));
    target.lrv_books = Utils.findRequiredViewAsType(source, R.id.lrv_books, "field 'lrv_books'", LRecyclerView.class);
    target.arl_empt = Utils.findRequiredViewAsType(source, R.id.arl_empt, "field 'arl_empt'", AutoRelativeLayout.class);
    target.arl_title = Utils.findRequiredViewAsType(source, R.id.arl_title, "field 'arl_title'", AutoRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tvc_create_book, "field 'tvc_create_book' and method 'onCLick'");
    target.tvc_create_book = Utils.castView(view, R.id.tvc_create_book, "field 'tvc_create_book'", TextViewClick.class);
    createBookView = view;
    view.setOnClickListener(new CreateBookClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.iv_add_topic, "field 'iv_add_topic' and method 'onCLick'");
    target.iv_add_topic = Utils.castView(view, R.id.iv_add_topic, "field 'iv_add_topic'", ImageView.class);
    addTopicView = view;
    view.setOnClickListener(new AddTopicClickListener(this, target));
    // ib_search has no field on the fragment, so only its view is kept here, for removing the
    // listener in unbind.
    view = Utils.findRequiredView(source, R.id.ib_search, "method 'onCLick'");
    searchView = view;
    view.setOnClickListener(new SearchClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ib_filter = null;
    target.ib_create = null;
    target.lrv_books = null;
    target.arl_empt = null;
    target.arl_title = null;
    target.tvc_create_book = null;
    target.iv_add_topic = null;

    // Listeners are cleared before the view references are dropped; clearing them afterwards would
    // dereference null.
    filterView.setOnClickListener(null);
    filterView = null;
    createView.setOnClickListener(null);
    createView = null;
    createBookView.setOnClickListener(null);
    createBookView = null;
    addTopicView.setOnClickListener(null);
    addTopicView = null;
    searchView.setOnClickListener(null);
    searchView = null;

    this.target = null;
  }

  /** Click on ib_filter: TogetherWriteFragment.onCLick. */
  static class FilterClickListener extends DebouncingOnClickListener {
    /**
     * Each listener class holds the fragment directly and forwards to onCLick, which tells the
     * buttons apart by v.getId(); the debouncing base class drops clicks that arrive too soon
     * after a previous one.
     */
    private final TogetherWriteFragment target;

    FilterClickListener(TogetherWriteFragment_ViewBinding<?> binding, TogetherWriteFragment target) {
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      // Runs only when the debouncing base lets the click through.
      target.onCLick(v);
    }
  }

  /** Click on ib_create: TogetherWriteFragment.onCLick. */
  static class CreateClickListener extends DebouncingOnClickListener {
    private final TogetherWriteFragment target;

    CreateClickListener(TogetherWriteFragment_ViewBinding<?> binding, TogetherWriteFragment target) {
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      target.onCLick(v);
    }
  }

  /** Click on tvc_create_book: TogetherWriteFragment.onCLick. */
  static class CreateBookClickListener extends DebouncingOnClickListener {
    private final TogetherWriteFragment target;

    CreateBookClickListener(TogetherWriteFragment_ViewBinding<?> binding, TogetherWriteFragment target) {
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      // tvc_create_book, ib_create and iv_add_topic share one case in onCLick, so all three open
      // the same create-book screen.
      target.onCLick(v);
    }
  }

  /** Click on iv_add_topic: TogetherWriteFragment.onCLick. */
  static class AddTopicClickListener extends DebouncingOnClickListener {
    private final TogetherWriteFragment target;

    AddTopicClickListener(TogetherWriteFragment_ViewBinding<?> binding, TogetherWriteFragment target) {
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      target.onCLick(v);
    }
  }

  /** Click on ib_search: TogetherWriteFragment.onCLick. */
  static class SearchClickListener extends DebouncingOnClickListener {
    private final TogetherWriteFragment target;

    SearchClickListener(TogetherWriteFragment_ViewBinding<?> binding, TogetherWriteFragment target) {
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      // The search click reaches the onCLick case for R.id.ib_search, which starts the theme
      // search screen.
      target.onCLick(v);
    }
  }
}
