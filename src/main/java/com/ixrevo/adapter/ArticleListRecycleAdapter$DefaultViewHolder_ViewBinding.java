/*
 * Assigns the article-row views of an ArticleListRecycleAdapter holder from a source view. The
 * lookups are optional, so a layout that lacks any of these ids leaves that field null instead of
 * throwing. unbind sets every field and the target reference to null, and a second call throws
 * IllegalStateException. The fields assigned match the @Nullable @BindView fields declared on
 * DefaultViewHolder.
 */
package com.ixrevo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.ixrevo.myView.CircleProgressView;

public class ArticleListRecycleAdapter$DefaultViewHolder_ViewBinding implements Unbinder {
  private ArticleListRecycleAdapter.DefaultViewHolder target;

  @UiThread
  public ArticleListRecycleAdapter$DefaultViewHolder_ViewBinding(
      ArticleListRecycleAdapter.DefaultViewHolder target, View source) {
    this.target = target;

    // findOptionalViewAsType returns null when the id is absent, but it still throws if a view
    // with that id has a different type.
    target.cardView_img = Utils.findOptionalViewAsType(source, R.id.cardView_img, "field 'cardView_img'", CardView.class);
    target.caogaoxiang = Utils.findOptionalViewAsType(source, R.id.caogaoxiang, "field 'caogaoxiang'", AppCompatImageView.class);
    target.iv_noArticleIcon = Utils.findOptionalViewAsType(source, R.id.iv_noArticleIcon, "field 'iv_noArticleIcon'", ImageView.class);
    target.circleProgressView = Utils.findOptionalViewAsType(source, R.id.circleProgressView, "field 'circleProgressView'", CircleProgressView.class);
    target.iv_img = Utils.findOptionalViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
    // A plain findViewById is enough here because the field's type is View, so no type check is
    // needed.
    target.v_video_music_bg = source.findViewById(R.id.v_video_music_bg);
    target.iv_video_music_play = Utils.findOptionalViewAsType(source, R.id.iv_video_music_play, "field 'iv_video_music_play'", ImageView.class);
    target.ll_record_root = Utils.findOptionalViewAsType(source, R.id.ll_record_root, "field 'll_record_root'", LinearLayout.class);
    target.iv_record_icon = Utils.findOptionalViewAsType(source, R.id.iv_record_icon, "field 'iv_record_icon'", ImageView.class);
    target.tv_during = Utils.findOptionalViewAsType(source, R.id.tv_during, "field 'tv_during'", TextView.class);
    target.tv_time = Utils.findOptionalViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    // This id comes from a different package's R class, not the app's own R.
    target.tv_title = Utils.findOptionalViewAsType(source, cn.udesk.R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_content = Utils.findOptionalViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleListRecycleAdapter.DefaultViewHolder target = this.target;
    // Guards against calling unbind twice on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardView_img = null;
    target.caogaoxiang = null;
    target.iv_noArticleIcon = null;
    target.circleProgressView = null;
    target.iv_img = null;
    target.v_video_music_bg = null;
    target.iv_video_music_play = null;
    target.ll_record_root = null;
    target.iv_record_icon = null;
    target.tv_during = null;
    target.tv_time = null;
    target.tv_title = null;
    target.tv_content = null;
  }
}
