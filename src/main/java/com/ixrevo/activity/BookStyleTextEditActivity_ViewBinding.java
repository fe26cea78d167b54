/*
 * Looks up five views of a BookStyleTextEditActivity by id and assigns them to its fields. It
 * wires the save and cancel views to the activity's onViewClicked through ButterKnife's
 * DebouncingOnClickListener, which drops rapid repeat clicks. The two clicked views are kept so
 * unbind can detach their listeners; unbind then clears every field and may run only once.
 */
package com.ixrevo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.ixrevo.myView.EditBottomFunView;

public class BookStyleTextEditActivity_ViewBinding implements Unbinder {
  private BookStyleTextEditActivity target;

  /**
   * Kept only so that unbind can remove the save view's click listener.
   */
  private View saveView;

  private View cancelView;

  @UiThread
  public BookStyleTextEditActivity_ViewBinding(final BookStyleTextEditActivity target, View source) {
    this.target = target;

    View view;
    target.iv_text_edit_bg = Utils.findRequiredViewAsType(source, R.id.iv_text_edit_bg, "field 'iv_text_edit_bg'", ImageView.class);
    target.et_text = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'et_text'", AppCompatEditText.class);
    target.arl_edit_root = Utils.findRequiredViewAsType(source, R.id.arl_edit_root, "field 'arl_edit_root'", RelativeLayout.class);
    target.tv_input_num = Utils.findRequiredViewAsType(source, R.id.tv_input_num, "field 'tv_input_num'", AppCompatTextView.class);
    target.ebfv_edit = Utils.findRequiredViewAsType(source, R.id.ebfv_edit, "field 'ebfv_edit'", EditBottomFunView.class);
    // The same onViewClicked handles both views and tells them apart by the id of the view passed
    // in.
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancle, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookStyleTextEditActivity target = this.target;
    // A second unbind finds the reference already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_text_edit_bg = null;
    target.et_text = null;
    target.arl_edit_root = null;
    target.tv_input_num = null;
    target.ebfv_edit = null;

    // Listeners are detached before the references are dropped, so a later click on a retained
    // view no longer calls into the released activity.
    saveView.setOnClickListener(null);
    saveView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
