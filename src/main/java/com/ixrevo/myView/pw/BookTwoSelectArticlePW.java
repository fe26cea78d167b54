/*
 * Full-screen popup for choosing how to add to a book: add article, add preface, add middle
 * article, or modify the current article, each reported through OnSelectListener. show inflates
 * and binds the layout, shows the popup from the top and slides the bottom panel up. click routes
 * taps by view id. Tapping close or the root area slides the panel back down and dismisses the
 * popup when that animation ends. Modify is dimmed and disabled for non-owners.
 */
package com.ixrevo.myView.pw;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixrevo.activity.ShiQiAppclication;
import com.ixrevo.android.R;
import com.ixrevo.myView.ConfirmDialog;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.d.b_2;

public class BookTwoSelectArticlePW {

  Activity activity;

  @BindView(R.id.all_bottom)
  AutoLinearLayout all_bottom;
  PopupWindow popupWindow;

  public interface OnSelectListener{
    void onAddArticle();
    void onModifyCurrent();
    void onAddPreface();
    void onAddMiddleArticle();
  }
  @BindView(R.id.ll_modify_current_article)
  AutoLinearLayout ll_modify_current_article;
  @BindView(R.id.tv_modify_article)
  TextView tv_modify_article;
  @BindView(R.id.iv_middle_article_descripte)
  ImageView iv_middle_article_descripte;


  public OnSelectListener listener;

  /**
   * With no listener set, every tap is ignored, including close and the root area. The four add or
   * modify choices only notify the listener and do not close the popup themselves.
   */
  @OnClick({R.id.all_close,R.id.ll_modify_current_article,R.id.iv_middle_article_descripte,R.id.arl_root,
          R.id.all_addArticle,
          R.id.ll_add_preface,R.id.ll_add_middle_article})
  public void click(View v) {
    if (listener != null) {
      switch (v.getId()) {
        case R.id.all_addArticle:
          if (listener != null) {
            listener.onAddArticle();
          }
          break;
        case R.id.all_close:
        case R.id.arl_root:
          animateBottom(v, false);
          break;
        case R.id.ll_add_preface:
          if (listener!=null){
            listener.onAddPreface();
          }
          break;
        case R.id.ll_add_middle_article:
          if (listener!=null){
            listener.onAddMiddleArticle();
          }
          break;
        case R.id.ll_modify_current_article:
          // Reached only when the row is enabled. show disables it for non-owners, and a disabled
          // view gets no clicks.
          listener.onModifyCurrent();
          break;
        case R.id.iv_middle_article_descripte:
          // Shows an explanatory dialog that closes on an outside touch. The popup stays open.
          ConfirmDialog dialog = new ConfirmDialog(activity, "", "如需对多篇文章进行分类总结， \n可插入章节页作为隔页.", "", "");
          dialog.showDialog();
          dialog.setStyle(ConfirmDialog.STYLE_TOUCH_OUTSIDE_CLOSE);
          break;
      }
    }
  }

  /**
   * Moves all_bottom vertically by 600 px over 500 ms: from 600 to 0 when showing, from 0 to 600
   * when hiding. translationX is held at 0. When hiding, the popup is dismissed at the end so the
   * panel is seen sliding away first.
   */
  private void animateBottom(View v, boolean show) {
    ObjectAnimator xAnimator = ObjectAnimator.ofFloat(all_bottom, "translationX", 0, 0);
    ObjectAnimator yAnimator = ObjectAnimator.ofFloat(all_bottom, "translationY", 0, 600);
    if (show) {
      yAnimator = ObjectAnimator.ofFloat(all_bottom, "translationY", 600, 0);
    }
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(xAnimator, yAnimator);
    animatorSet.setDuration(500);
    animatorSet.start();
    // The listener is added after start, but it still gets onAnimationEnd because the animation
    // ends later.
    animatorSet.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animator) {

      }

      @Override
      public void onAnimationEnd(Animator animator) {
        if (!show) {
          popupWindow.dismiss();
        }
      }

      @Override
      public void onAnimationCancel(Animator animator) {

      }

      @Override
      public void onAnimationRepeat(Animator animator) {

      }
    });
  }

  /**
   * Closes at once, without the slide, and only if showing. Then it swaps in an empty dismiss
   * listener. Before show is called, popupWindow is null and the call does nothing.
   */
  public void dismiss() {
    if (popupWindow != null && popupWindow.isShowing()) {
      popupWindow.dismiss();
    }
    if (popupWindow != null) popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {

      }
    });
  }

  public void setListener(OnSelectListener listener) {
    this.listener = listener;
  }

  public BookTwoSelectArticlePW(Activity activity) {
    this.activity = activity;
  }

  public void show(boolean isOwner) {
    View view = LayoutInflater.from(activity).inflate(R.layout.book_two_edit_addormodify_article, null);
    b_2.a(view);
    ButterKnife.bind(this, view);
    ShiQiAppclication application = (ShiQiAppclication) activity.getApplication();
    // The width comes from the static screen width and the height matches the parent, so the popup
    // covers the screen and the root area can catch taps outside the panel.
    popupWindow = new PopupWindow(view, ShiQiAppclication.screenWidth, ViewGroup.LayoutParams.MATCH_PARENT, true);
    popupWindow.setTouchable(true);
    popupWindow.setBackgroundDrawable(new ColorDrawable());
    popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
    // Runs after the popup is shown, so the panel starts 600 px lower and slides into place.
    animateBottom(null, true);

    //不可修改当前文章时，按钮半透明且不可点击
    tv_modify_article.setAlpha((isOwner) ? 1 : 0.5f);
    ll_modify_current_article.setEnabled(isOwner);

  }

}
