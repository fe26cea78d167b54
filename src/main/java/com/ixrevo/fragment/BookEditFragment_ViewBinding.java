/*
 * Binds BookEditFragment's views: et_title is optional and may stay null, tvc_date is required,
 * and a debounced click on tvc_date calls clickTime.
 */
package com.ixrevo.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class BookEditFragment_ViewBinding<T extends BookEditFragment> extends BaseEditUIFragment_ViewBinding {
  private T target;

  private View tvcDateView;

  public BookEditFragment_ViewBinding(final T target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.et_title = Utils.findOptionalViewAsType(source, R.id.et_title, "field 'et_title'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvc_date, "method 'clickTime'");
    tvcDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickTime();
      }
    });
  }

  /**
   * Clears the title field and the click listener so the fragment and its views hold no references
   * to each other after unbinding.
   */
  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.et_title = null;
    this.target = null;

    tvcDateView.setOnClickListener(null);
    tvcDateView = null;
  }
}
