/*
 * Connects a font-family row's view holder to the views in its layout. The constructor looks up
 * each id under the row's root view through ButterKnife's required-view helper, which throws if a
 * view is missing, and stores the result in the matching holder field. unbind() detaches the
 * holder and nulls the same seven fields. It works only once: a second call throws
 * IllegalStateException.
 */
package com.ixrevo.myView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class EditBottomFunView$FontFamilyadapter$DefaultViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind() sets it to null, which is how a repeated unbind is detected.
   */
  private EditBottomFunView.FontFamilyadapter.DefaultViewHolder target;

  @UiThread
  public EditBottomFunView$FontFamilyadapter$DefaultViewHolder_ViewBinding(
      EditBottomFunView.FontFamilyadapter.DefaultViewHolder target, View source) {
    this.target = target;

    target.iv_select = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'iv_select'", ImageView.class);
    target.iv_family = Utils.findRequiredViewAsType(source, R.id.iv_family, "field 'iv_family'", ImageView.class);
    target.iv_huiyan = Utils.findRequiredViewAsType(source, R.id.iv_huiyan, "field 'iv_huiyan'", ImageView.class);
    target.tvc_download = Utils.findRequiredViewAsType(source, R.id.tvc_download, "field 'tvc_download'", ImageView.class);
    target.tv_fileSize = Utils.findRequiredViewAsType(source, R.id.tv_fileSize, "field 'tv_fileSize'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.arl_item_root = Utils.findRequiredViewAsType(source, R.id.arl_item_root, "field 'arl_item_root'", AutoRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditBottomFunView.FontFamilyadapter.DefaultViewHolder target = this.target;
    // The target is copied to a local and this field is cleared before the holder fields are
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_select = null;
    target.iv_family = null;
    target.iv_huiyan = null;
    target.tvc_download = null;
    target.tv_fileSize = null;
    target.tv_title = null;
    target.arl_item_root = null;
  }
}
