/*
 * Fills ArticleReplyPW's reply box and addressee label from the source layout; no click handlers
 * are bound, so unbind() only clears target and the two fields. Each lookup throws with the quoted
 * field text if the id is missing or the type differs.
 */
package com.ixrevo.myView.pw;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class ArticleReplyPW_ViewBinding implements Unbinder {
  private ArticleReplyPW target;

  @UiThread
  public ArticleReplyPW_ViewBinding(ArticleReplyPW target, View source) {
    this.target = target;

    target.et_reply = Utils.findRequiredViewAsType(source, R.id.et_reply, "field 'et_reply'", EditText.class);
    target.tv_to = Utils.findRequiredViewAsType(source, R.id.tv_to, "field 'tv_to'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleReplyPW target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_reply = null;
    target.tv_to = null;
  }
}
