/*
 * Looks up sixteen views in a layout by resource id and stores each one in a field of a
 * BookStyleSelfEditActivity, then clears those fields again when asked. The constructor does every
 * lookup at once, so the activity's fields are usable only after it returns. unbind reverses that
 * work and may run only once per instance, because the stored activity reference is what marks the
 * bindings as live. No click listeners are attached, so unbind only has fields to reset.
 */
package com.ixrevo.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.ixrevo.myView.FloatingImageView;
import com.ixrevo.myView.bookstyleedit.bottom.BookStyleEditBottomButtonFunctionView;
import com.ixrevo.myView.bookstyleedit.element.ElementChangeView;
import com.ixrevo.myView.bookstyleedit.top.BookStyleEditTopButtonView;

import pl.droidsonroids.gif.GifImageView;

public class BookStyleSelfEditActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields were filled. It becomes null after unbind, which is how a
   * repeated unbind is detected.
   */
  private BookStyleSelfEditActivity activity;

  @UiThread
  public BookStyleSelfEditActivity_ViewBinding(BookStyleSelfEditActivity activity, View source) {
    this.activity = activity;

    activity.tv_page_count = Utils.findRequiredViewAsType(source, R.id.tv_page_count, "field 'tv_page_count'", TextView.class);
    activity.tv_hint_left_right_edit_look = Utils.findRequiredViewAsType(source, R.id.tv_hint_left_right_edit_look, "field 'tv_hint_left_right_edit_look'", TextView.class);
    activity.fl_container = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'fl_container'", FrameLayout.class);
    activity.imageview_tishi = Utils.findRequiredViewAsType(source, R.id.imageview_tishi, "field 'imageview_tishi'", AppCompatImageView.class);
    activity.iv_ordering_toggle_icon = Utils.findRequiredViewAsType(source, R.id.iv_ordering_toggle_icon, "field 'iv_ordering_toggle_icon'", FloatingImageView.class);
    activity.gif_prompt = Utils.findRequiredViewAsType(source, R.id.gif_prompt, "field 'gif_prompt'", GifImageView.class);
    activity.tv_print_exceed = Utils.findRequiredViewAsType(source, R.id.tv_print_exceed, "field 'tv_print_exceed'", AppCompatTextView.class);
    activity.tv_cover_unsupport_prompty = Utils.findRequiredViewAsType(source, R.id.tv_cover_unsupport_prompty, "field 'tv_cover_unsupport_prompty'", TextView.class);
    activity.tv_over400_prompty = Utils.findRequiredViewAsType(source, R.id.tv_over400_prompty, "field 'tv_over400_prompty'", TextView.class);
    activity.bottom_view = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'bottom_view'", FrameLayout.class);
    activity.bottom_element_view = Utils.findRequiredViewAsType(source, R.id.bottom_element_view, "field 'bottom_element_view'", FrameLayout.class);
    activity.rl_root = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rl_root'", RelativeLayout.class);
    activity.rl_floatArea = Utils.findRequiredViewAsType(source, R.id.rl_floatArea, "field 'rl_floatArea'", RelativeLayout.class);
    activity.top_buttons = Utils.findRequiredViewAsType(source, R.id.top_buttons, "field 'top_buttons'", BookStyleEditTopButtonView.class);
    activity.bottom_btns = Utils.findRequiredViewAsType(source, R.id.bottom_btns, "field 'bottom_btns'", BookStyleEditBottomButtonFunctionView.class);
    activity.book_element_change_btns = Utils.findRequiredViewAsType(source, R.id.book_element_change_btns, "field 'book_element_change_btns'", ElementChangeView.class);
  }
  @CallSuper
  @Override
  public void unbind() {
    BookStyleSelfEditActivity target = activity;
    // A second unbind finds the reference already null and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Nulling every field drops the activity's references into the view tree. After this point,
    // code in the activity that reads these fields gets null.
    target.tv_page_count = null;
    target.tv_hint_left_right_edit_look = null;
    target.fl_container = null;
    target.imageview_tishi = null;
    target.iv_ordering_toggle_icon = null;
    target.gif_prompt = null;
    target.tv_print_exceed = null;
    target.tv_cover_unsupport_prompty = null;
    target.tv_over400_prompty = null;
    target.bottom_view = null;
    target.bottom_element_view = null;
    target.rl_root = null;
    target.rl_floatArea = null;
    target.top_buttons = null;
    target.bottom_btns = null;
    target.book_element_change_btns = null;

  }
}
