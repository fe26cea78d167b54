/*
 * Binds the article row's views to an ArticleViewHolder and wires three of them to its click
 * methods. The constructor looks up each view in the inflated row by id and stores it in the
 * matching holder field. It keeps the three clickable views in its own fields so their listeners
 * can be removed later. unbind() reverses all of this: it drops the holder reference, nulls every
 * field it set and detaches the listeners, and it may run only once per binding.
 */
package com.ixrevo.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.ixrevo.myView.TextViewClick;
import com.zhy.autolayout.AutoLinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class LocalDraftFragment$DataAdapter$ArticleViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind(); a null value afterwards marks this binding as already cleared.
   */
  private LocalDraftFragment.DataAdapter.ArticleViewHolder target;

  /**
   * Kept only so unbind() can detach this view's listener; reAnswerView and delView exist for the
   * same reason.
   */
  private View zanView;

  private View reAnswerView;

  private View delView;

  @UiThread
  public LocalDraftFragment$DataAdapter$ArticleViewHolder_ViewBinding(
      final LocalDraftFragment.DataAdapter.ArticleViewHolder target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the row layout lacks the id or the view has another type, and
    // the message names the field, so the layout and the holder must change together.
    target.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tv_des'", TextView.class);
    target.tv_createTime = Utils.findRequiredViewAsType(source, R.id.tv_createTime, "field 'tv_createTime'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    // This id is resolved from another package's R class, so the row layout must use that exact
    // id.
    target.tv_title = Utils.findRequiredViewAsType(source, cn.udesk.R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_abstract = Utils.findRequiredViewAsType(source, R.id.tv_abstract, "field 'tv_abstract'", TextView.class);
    target.ll_img = Utils.findRequiredViewAsType(source, R.id.ll_img, "field 'll_img'", AutoLinearLayout.class);
    target.iv_avator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'iv_avator'", CircleImageView.class);
    target.iv_top_zhiding = Utils.findRequiredViewAsType(source, R.id.iv_top_zhiding, "field 'iv_top_zhiding'", ImageView.class);
    target.arl_prompt = Utils.findRequiredViewAsType(source, R.id.arl_prompt, "field 'arl_prompt'", AutoLinearLayout.class);
    target.arl_content = Utils.findRequiredViewAsType(source, R.id.arl_content, "field 'arl_content'", AutoLinearLayout.class);
    // The view is fetched as a plain View first because it serves both the field and the click
    // binding; the description names both for the error message.
    view = Utils.findRequiredView(source, R.id.tvc_zan, "field 'tvc_zan' and method 'zan'");
    target.tvc_zan = Utils.castView(view, R.id.tvc_zan, "field 'tvc_zan'", TextViewClick.class);
    zanView = view;
    // Taps are routed to the holder's zan(); the debouncing listener collapses rapid repeat taps
    // into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.zan();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvc_reAnswer, "field 'tvc_reAnswer' and method 'tvc_reAnswer'");
    target.tvc_reAnswer = Utils.castView(view, R.id.tvc_reAnswer, "field 'tvc_reAnswer'", TextViewClick.class);
    reAnswerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvc_reAnswer();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvc_del, "field 'tvc_del' and method 'delete'");
    target.tvc_del = Utils.castView(view, R.id.tvc_del, "field 'tvc_del'", TextViewClick.class);
    delView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delete();
      }
    });
    target.tv_noSync = Utils.findRequiredViewAsType(source, R.id.tv_noSync, "field 'tv_noSync'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalDraftFragment.DataAdapter.ArticleViewHolder target = this.target;
    // A second unbind() fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_des = null;
    target.tv_createTime = null;
    target.tv_time = null;
    target.tv_status = null;
    target.tv_title = null;
    target.tv_abstract = null;
    target.ll_img = null;
    target.iv_avator = null;
    target.iv_top_zhiding = null;
    target.arl_prompt = null;
    target.arl_content = null;
    target.tvc_zan = null;
    target.tvc_reAnswer = null;
    target.tvc_del = null;
    target.tv_noSync = null;

    // Listeners are detached as well as fields nulled, because each anonymous listener captures
    // target and would otherwise keep the holder reachable from its view.
    zanView.setOnClickListener(null);
    zanView = null;
    reAnswerView.setOnClickListener(null);
    reAnswerView = null;
    delView.setOnClickListener(null);
    delView = null;
  }
}
