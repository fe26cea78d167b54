/*
 * Looks up each view of one article row in the given row view and stores it in the matching holder
 * field. Each lookup is required, so a missing id or a wrong view type stops construction with an
 * exception instead of leaving a null field. The selection icon also gets a debouncing click
 * listener that calls the holder's select(). unbind() undoes this once: it nulls every field and
 * detaches that listener, and a second call throws.
 */
package com.ixrevo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.zhy.autolayout.AutoLinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class SelectArticleToPrivateBookActivity$DataAdapter$ArticleViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind() sets this to null, which is how a repeated unbind is detected.
   */
  private SelectArticleToPrivateBookActivity.DataAdapter.ArticleViewHolder target;

  /**
   * Kept only so unbind() can remove the click listener from the icon after the holder fields are
   * cleared.
   */
  private View viewIvSelect;

  @UiThread
  public SelectArticleToPrivateBookActivity$DataAdapter$ArticleViewHolder_ViewBinding(SelectArticleToPrivateBookActivity.DataAdapter.ArticleViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tv_des'", TextView.class);
    // The icon is first looked up as a plain View because the same view serves both as the
    // iv_select field and as the click source.
    view = Utils.findRequiredView(source, R.id.iv_select, "field 'iv_select' and method 'select'");
    target.iv_select = Utils.castView(view, R.id.iv_select, "field 'iv_select'", ImageView.class);
    viewIvSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.select();
      }
    });
    target.tv_createTime = Utils.findRequiredViewAsType(source, R.id.tv_createTime, "field 'tv_createTime'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, cn.udesk.R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_abstract = Utils.findRequiredViewAsType(source, R.id.tv_abstract, "field 'tv_abstract'", TextView.class);
    target.ll_img = Utils.findRequiredViewAsType(source, R.id.ll_img, "field 'll_img'", AutoLinearLayout.class);
    target.iv_avator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'iv_avator'", CircleImageView.class);
    target.arl_prompt = Utils.findRequiredViewAsType(source, R.id.arl_prompt, "field 'arl_prompt'", AutoLinearLayout.class);
    target.arl_content = Utils.findRequiredViewAsType(source, R.id.arl_content, "field 'arl_content'", AutoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectArticleToPrivateBookActivity.DataAdapter.ArticleViewHolder target = this.target;
    // Guards against a second unbind; the target reference is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_des = null;
    target.iv_select = null;
    target.tv_createTime = null;
    target.tv_time = null;
    target.tv_status = null;
    target.tv_title = null;
    target.tv_abstract = null;
    target.ll_img = null;
    target.iv_avator = null;
    target.arl_prompt = null;
    target.arl_content = null;

    viewIvSelect.setOnClickListener(null);
    viewIvSelect = null;
  }
}
