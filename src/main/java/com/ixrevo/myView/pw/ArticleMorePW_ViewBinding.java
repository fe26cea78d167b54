/*
 * Looks up the required tv_createTime view in the source layout for ArticleMorePW and casts it to
 * TextView; Utils throws with the quoted field and method text if the id is missing or the view
 * has another type.
 */
package com.ixrevo.myView.pw;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class ArticleMorePW_ViewBinding implements Unbinder {
  private ArticleMorePW target;

  @UiThread
  public ArticleMorePW_ViewBinding(ArticleMorePW target, View source) {
    TextView tvCreateTime = Utils.castView(Utils.findRequiredView(source, R.id.tv_createTime, "field 'tv_createTime' and method 'createTime'"), R.id.tv_createTime, "field 'tv_createTime'", TextView.class);
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    throw null;
  }
}
