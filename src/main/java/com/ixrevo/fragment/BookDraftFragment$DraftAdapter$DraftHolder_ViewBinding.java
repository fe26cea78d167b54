/*
 * Connects one draft row's views to its holder. Each view is found in the row layout by id and
 * stored in the holder's field. The delete and restore labels get click listeners that call the
 * holder's del() and tv_restore(). The two clickable views are also kept here, so unbind() can
 * detach their listeners. unbind() clears the holder's fields and this object's references, and a
 * second call throws IllegalStateException.
 */
package com.ixrevo.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.ixrevo.myView.TextViewClick;
import com.zhy.autolayout.AutoLinearLayout;

public class BookDraftFragment$DraftAdapter$DraftHolder_ViewBinding implements Unbinder {
  private BookDraftFragment.DraftAdapter.DraftHolder target;

  private View tvDelView;
  private View tvRestoreView;

  @UiThread
  public BookDraftFragment$DraftAdapter$DraftHolder_ViewBinding(BookDraftFragment.DraftAdapter.DraftHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_del, "field 'tv_del' and method 'del'");
    target.tv_del = Utils.castView(view, R.id.tv_del, "field 'tv_del'", TextViewClick.class);
    // Kept here because unbind() nulls the holder's tv_del before it removes this listener.
    tvDelView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap does not open
    // two delete dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.del();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_restore, "field 'tv_restore' and method 'tv_restore'");
    target.tv_restore = Utils.castView(view, R.id.tv_restore, "field 'tv_restore'", TextViewClick.class);
    tvRestoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.tv_restore();
      }
    });
    // Views without handlers are found and cast in one call; a missing id throws, and the quoted
    // text names the field in the message.
    target.tv_delTime = Utils.findRequiredViewAsType(source, R.id.tv_delTime, "field 'tv_delTime'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, cn.udesk.R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_abstract = Utils.findRequiredViewAsType(source, R.id.tv_abstract, "field 'tv_abstract'", TextView.class);
    target.ll_img = Utils.findRequiredViewAsType(source, R.id.ll_img, "field 'll_img'", AutoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookDraftFragment.DraftAdapter.DraftHolder target = this.target;
    // target is nulled just below, so this check catches a repeated unbind().
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_del = null;
    target.tv_restore = null;
    target.tv_delTime = null;
    target.tv_title = null;
    target.tv_abstract = null;
    target.ll_img = null;

    tvDelView.setOnClickListener(null);
    tvDelView = null;
    tvRestoreView.setOnClickListener(null);
    tvRestoreView = null;
  }
}
