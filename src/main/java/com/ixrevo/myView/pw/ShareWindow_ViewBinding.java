/*
 * ButterKnife view binding that fills ShareWindow's annotated view fields from an inflated layout
 * and clears them again on unbind. The constructor looks up each id in the source view and throws
 * when a required view is missing or has the wrong type. unbind() nulls every bound field and can
 * succeed only once.
 */
package com.ixrevo.myView.pw;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.ixrevo.myView.TextViewClick;

public class ShareWindow_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind is detected.
   */
  private ShareWindow target;

  @UiThread
  public ShareWindow_ViewBinding(ShareWindow target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent
    // or the view has another type.
    target.share_type_one = Utils.findRequiredViewAsType(source, R.id.share_type_one, "field 'share_type_one'", TextView.class);
    target.tvc_sina = Utils.findRequiredViewAsType(source, R.id.tvc_sina, "field 'tvc_sina'", TextViewClick.class);
    target.tvc_qq = Utils.findRequiredViewAsType(source, R.id.tvc_qq, "field 'tvc_qq'", TextViewClick.class);
    target.tvc_qqzone = Utils.findRequiredViewAsType(source, R.id.tvc_qqzone, "field 'tvc_qqzone'", TextViewClick.class);
    target.tvc_friendCircle = Utils.findRequiredViewAsType(source, R.id.tvc_friendCircle, "field 'tvc_friendCircle'", TextViewClick.class);
    target.tvc_friend = Utils.findRequiredViewAsType(source, R.id.tvc_friend, "field 'tvc_friend'", TextViewClick.class);
    target.all_sina = Utils.findRequiredViewAsType(source, R.id.all_sina, "field 'all_sina'", LinearLayout.class);
    target.all_qq = Utils.findRequiredViewAsType(source, R.id.all_qq, "field 'all_qq'", LinearLayout.class);
    target.all_qqzone = Utils.findRequiredViewAsType(source, R.id.all_qqzone, "field 'all_qqzone'", LinearLayout.class);
    target.all_friendCircle = Utils.findRequiredViewAsType(source, R.id.all_friendCircle, "field 'all_friendCircle'", LinearLayout.class);
    target.all_friend = Utils.findRequiredViewAsType(source, R.id.all_friend, "field 'all_friend'", LinearLayout.class);
    // line_two is declared as a plain View, so no cast is needed.
    target.line_two = Utils.findRequiredView(source, R.id.line_two, "field 'line_two'");
    target.rl_two_share_layout = Utils.findRequiredViewAsType(source, R.id.rl_two_share_layout, "field 'rl_two_share_layout'", RelativeLayout.class);
    target.rv_card_share = Utils.findRequiredViewAsType(source, R.id.rv_card_share, "field 'rv_card_share'", RecyclerView.class);
    target.img_down_pull = Utils.findRequiredViewAsType(source, R.id.img_down_pull, "field 'img_down_pull'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareWindow target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.share_type_one = null;
    target.tvc_sina = null;
    target.tvc_qq = null;
    target.tvc_qqzone = null;
    target.tvc_friendCircle = null;
    target.tvc_friend = null;
    target.all_sina = null;
    target.all_qq = null;
    target.all_qqzone = null;
    target.all_friendCircle = null;
    target.all_friend = null;
    target.line_two = null;
    target.rl_two_share_layout = null;
    target.rv_card_share = null;
    target.img_down_pull = null;
  }
}
