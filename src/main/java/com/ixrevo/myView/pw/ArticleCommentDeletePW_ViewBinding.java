/*
 * Looks up the required tv_delete view in the source layout for ArticleCommentDeletePW and casts
 * it to TextView; Utils throws with the quoted field and method text if the id is missing or the
 * view has another type.
 */
package com.ixrevo.myView.pw;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class ArticleCommentDeletePW_ViewBinding implements Unbinder {
  private ArticleCommentDeletePW target;

  @UiThread
  public ArticleCommentDeletePW_ViewBinding(ArticleCommentDeletePW target, View source) {
    TextView tvDelete = Utils.castView(Utils.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'delete'"), R.id.tv_delete, "field 'tv_delete'", TextView.class);
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    throw null;
  }
}
