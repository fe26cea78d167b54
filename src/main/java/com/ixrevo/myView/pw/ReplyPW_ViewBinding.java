/*
 * Connects ReplyPW's fields to views in the inflated reply layout: it fills et_reply and tvc_send
 * and passes clicks on the send view to clickBtn along with that view, which clickBtn matches by
 * id. unbind clears both fields and the click listener and may be called only once.
 */
package com.ixrevo.myView.pw;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.ixrevo.myView.TextViewClick;

public class ReplyPW_ViewBinding implements Unbinder {
  private ReplyPW target;

  private View tvcSendView;

  @UiThread
  public ReplyPW_ViewBinding(final ReplyPW target, View source) {
    this.target = target;

    View view;
    target.et_reply = Utils.findRequiredViewAsType(source, R.id.et_reply, "field 'et_reply'", EditText.class);
    // One lookup serves both the field and the click handler; the view is kept in tvcSendView so
    // unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.tvc_send, "field 'tvc_send' and method 'clickBtn'");
    target.tvc_send = Utils.castView(view, R.id.tvc_send, "field 'tvc_send'", TextViewClick.class);
    tvcSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtn(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReplyPW target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_reply = null;
    target.tvc_send = null;

    tvcSendView.setOnClickListener(null);
    tvcSendView = null;
  }
}
