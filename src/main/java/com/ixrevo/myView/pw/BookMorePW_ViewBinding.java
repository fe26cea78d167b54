/*
 * Attaches a debounced click listener to the img_delete view found in the given source. It keeps
 * that view so unbind can remove the listener. It assigns no fields on the target.
 */
package com.ixrevo.myView.pw;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class BookMorePW_ViewBinding implements Unbinder {
  private BookMorePW target;

  private View deleteView;

  @UiThread
  public BookMorePW_ViewBinding(final BookMorePW target, View source) {
    this.target = target;

    View view;
    // If img_delete is not in the source view, the required lookup throws, with the method delete
    // named in its message.
    view = Utils.findRequiredView(source, R.id.img_delete, "method 'delete'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // BookMorePW 中没有 delete 方法
        throw null;
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Throws if target is null. Otherwise it detaches the listener and drops the stored view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
