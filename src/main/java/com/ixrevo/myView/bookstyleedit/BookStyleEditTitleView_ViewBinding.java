/*
 * Connects a BookStyleEditTitleView to its inflated layout. The constructor looks up each child by
 * id, casts it to the declared field type and stores it on the target. Eight of those views also
 * get a click listener that calls the target's onViewClicked, and they are kept here so unbind can
 * detach exactly those listeners. After unbind the target's fields are null and the binding cannot
 * be used again; a second unbind throws.
 */
package com.ixrevo.myView.bookstyleedit;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.ixrevo.myView.TextViewClick;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class BookStyleEditTitleView_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private BookStyleEditTitleView target;

  /**
   * Each of these fields holds a view that received a click listener, so unbind can remove those
   * listeners without looking the views up again.
   */
  private View leftBackView;

  private View chexiaoView;

  private View huanyuanView;

  private View moveUpView;

  private View moveDownView;

  private View copyView;

  private View pasteView;

  private View saveView;

  @UiThread
  public BookStyleEditTitleView_ViewBinding(final BookStyleEditTitleView target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, with the quoted description, when the id is missing from the
    // layout or the view has another type. A layout change therefore fails here at bind time
    // rather than as a null field later.
    target.tv_photo_print_prompt = Utils.findRequiredViewAsType(source, R.id.tv_photo_print_prompt, "field 'tv_photo_print_prompt'", AppCompatTextView.class);
    target.rl_appbar = Utils.findRequiredViewAsType(source, R.id.rl_appbar, "field 'rl_appbar'", AutoRelativeLayout.class);
    // Views that are both fields and click targets are found once as plain views and then cast.
    // The same reference then serves the field, the listener and the unbind bookkeeping.
    view = Utils.findRequiredView(source, R.id.ib_left_back, "field 'ib_left_back' and method 'onViewClicked'");
    target.ib_left_back = Utils.castView(view, R.id.ib_left_back, "field 'ib_left_back'", ImageButton.class);
    leftBackView = view;
    // DebouncingOnClickListener suppresses clicks that arrive before the main thread has
    // re-enabled it after the previous one. Taps queued together therefore reach onViewClicked
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener forwards to the same target method, which separates buttons by the view
        // it receives.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_chexiao, "field 'ib_chexiao' and method 'onViewClicked'");
    target.ib_chexiao = Utils.castView(view, R.id.ib_chexiao, "field 'ib_chexiao'", ImageView.class);
    chexiaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_huanyuan, "field 'ib_huanyuan' and method 'onViewClicked'");
    target.ib_huanyuan = Utils.castView(view, R.id.ib_huanyuan, "field 'ib_huanyuan'", ImageView.class);
    huanyuanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvc_save, "field 'tvc_save' and method 'onViewClicked'");
    target.tvc_save = Utils.castView(view, R.id.tvc_save, "field 'tvc_save'", TextViewClick.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_move_up, "field 'ib_move_up' and method 'onViewClicked'");
    target.ib_move_up = Utils.castView(view, R.id.ib_move_up, "field 'ib_move_up'", ImageView.class);
    moveUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_move_down, "field 'ib_move_down' and method 'onViewClicked'");
    target.ib_move_down = Utils.castView(view, R.id.ib_move_down, "field 'ib_move_down'", ImageView.class);
    moveDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_copy, "field 'ib_copy' and method 'onViewClicked'");
    target.ib_copy = Utils.castView(view, R.id.ib_copy, "field 'ib_copy'", ImageView.class);
    copyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_paste, "field 'ib_paste' and method 'onViewClicked'");
    target.ib_paste = Utils.castView(view, R.id.ib_paste, "field 'ib_paste'", ImageView.class);
    pasteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, cn.udesk.R.id.tv_title, "field 'tv_title'", TextView.class);
    // The remaining views are bound only as fields. They get no listener and so need no reference
    // kept for unbind.
    target.all_layer = Utils.findRequiredViewAsType(source, R.id.all_layer, "field 'all_layer'", AutoLinearLayout.class);
    target.all_Clipboard = Utils.findRequiredViewAsType(source, R.id.all_Clipboard, "field 'all_Clipboard'", AutoLinearLayout.class);
    target.container_functions_top_edit = Utils.findRequiredViewAsType(source, R.id.container_functions_top_edit, "field 'container_functions_top_edit'", AutoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookStyleEditTitleView target = this.target;
    // Guards against a second unbind, which would otherwise dereference the view references
    // already cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes any later unbind fail at the guard above.
    this.target = null;

    // Nulling the fields drops the target's references to the layout's children.
    target.tv_photo_print_prompt = null;
    target.rl_appbar = null;
    target.ib_left_back = null;
    target.ib_chexiao = null;
    target.ib_huanyuan = null;
    target.tvc_save = null;
    target.ib_move_up = null;
    target.ib_move_down = null;
    target.ib_copy = null;
    target.ib_paste = null;
    target.tv_title = null;
    target.all_layer = null;
    target.all_Clipboard = null;
    target.container_functions_top_edit = null;

    // Removing each listener breaks the link from the view back to the target, which the anonymous
    // listener captured.
    leftBackView.setOnClickListener(null);
    leftBackView = null;
    chexiaoView.setOnClickListener(null);
    chexiaoView = null;
    huanyuanView.setOnClickListener(null);
    huanyuanView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    moveUpView.setOnClickListener(null);
    moveUpView = null;
    moveDownView.setOnClickListener(null);
    moveDownView = null;
    copyView.setOnClickListener(null);
    copyView = null;
    pasteView.setOnClickListener(null);
    pasteView = null;
  }
}
