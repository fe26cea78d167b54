/*
 * Binds a tag row's TextView into its TagViewHolder and sends clicks on it to the holder's click
 * method; unbind undoes both and may run only once.
 */
package com.ixrevo.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditActivity$TagAdapter$TagViewHolder_ViewBinding<T extends EditActivity.TagAdapter.TagViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on.
   */
  private View clickView;

  public EditActivity$TagAdapter$TagViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_tagName, "field 'tv_tagName' and method 'click'");
    target.tv_tagName = Utils.castView(view, R.id.tv_tagName, "field 'tv_tagName'", TextView.class);
    clickView = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks before it calls click().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_tagName = null;

    clickView.setOnClickListener(null);
    clickView = null;

    this.target = null;
  }
}
