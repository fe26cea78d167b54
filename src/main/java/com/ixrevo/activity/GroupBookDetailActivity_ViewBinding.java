/*
 * Connects the views of a layout to fields of a GroupBookDetailActivity and routes their clicks to
 * that activity. The constructor looks up each view by ID under a root view, casts it to the
 * field's type and stores it on the activity. Sixteen of the views also get a debounced click
 * listener: fifteen forward to onClickBtn(View), and tvc_addArticle forwards to addArticle(). Each
 * view that has a listener is also kept in a private field here, so unbind() can detach the
 * listener later. Both calls run on the UI thread, and unbind() works only once: it clears the
 * activity's fields and the listeners, then rejects any further call.
 */
package com.ixrevo.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.ixrevo.myView.HoveringScrollView;
import com.ixrevo.myView.MarqueeTextView;
import com.ixrevo.myView.TextViewClick;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * Implements Unbinder so the owner can release every reference made in the constructor with a
 * single unbind() call.
 */
public class GroupBookDetailActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is set to null when unbind() runs, and that null is what marks the
   * binding as cleared.
   */
  private GroupBookDetailActivity target;

  /**
   * The views that received a click listener, each kept here so unbind() can detach it after the
   * activity's own fields have been nulled.
   */
  private View viewIvCover;

  private View viewTvcBack;

  private View viewTvcToBookShelf;

  private View viewTvcCreateBook;

  private View viewTvcInvite;

  private View viewTvcSetting;

  private View viewTvTitle;

  private View viewTvAuthorCount;

  private View viewIbModify;

  private View viewIbPrint;

  private View viewIbShare;

  private View viewTvcAddArticle;

  private View viewArlArticle;

  private View viewArlMy;

  private View viewArlDaishenhe;

  private View viewArlClicknotice;

  /**
   * The constructor attaches listeners to live views, hence the UI-thread requirement; source is
   * the root searched for every ID below.
   */
  @UiThread
  public GroupBookDetailActivity_ViewBinding(GroupBookDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted description if the ID is missing under source or the view
    // has another type, so a layout without any one of these IDs stops construction at that point.
    target.view_hover = Utils.findRequiredViewAsType(source, R.id.hscrollview, "field 'view_hover'", HoveringScrollView.class);
    // For a view that also takes a click, the plain View is fetched first. The same reference is
    // then cast into the activity field, kept in a private field here, and given the listener; its
    // description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.iv_cover, "field 'iv_cover' and method 'onClickBtn'");
    target.iv_cover = Utils.castView(view, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
    viewIvCover = view;
    // The anonymous listener captures target, so the activity stays reachable from this view until
    // unbind() removes the listener. The debouncing base class filters rapid repeat clicks before
    // doClick forwards the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onClickBtn receives the view that was clicked, so one handler serves all fifteen views
        // wired to it.
        target.onClickBtn(v);
      }
    });
    target.iv_top_bg = Utils.findRequiredViewAsType(source, R.id.iv_top_bg, "field 'iv_top_bg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvc_back, "field 'tvc_back' and method 'onClickBtn'");
    target.tvc_back = Utils.castView(view, R.id.tvc_back, "field 'tvc_back'", TextViewClick.class);
    viewTvcBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvc_toBookShelf, "field 'tvc_toBookShelf' and method 'onClickBtn'");
    target.tvc_toBookShelf = Utils.castView(view, R.id.tvc_toBookShelf, "field 'tvc_toBookShelf'", TextViewClick.class);
    viewTvcToBookShelf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvc_create_book, "field 'tvc_create_book' and method 'onClickBtn'");
    target.tvc_create_book = Utils.castView(view, R.id.tvc_create_book, "field 'tvc_create_book'", TextViewClick.class);
    viewTvcCreateBook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvc_invite, "field 'tvc_invite' and method 'onClickBtn'");
    target.tvc_invite = Utils.castView(view, R.id.tvc_invite, "field 'tvc_invite'", TextViewClick.class);
    viewTvcInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvc_setting, "field 'tvc_setting' and method 'onClickBtn'");
    target.tvc_setting = Utils.castView(view, R.id.tvc_setting, "field 'tvc_setting'", TextViewClick.class);
    viewTvcSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtn(v);
      }
    });
    // Unlike every other ID here, tv_title's comes from cn.udesk.R rather than
    // com.ixrevo.android.R. The lookup succeeds only if the inflated layout holds a view carrying
    // that ID.
    view = Utils.findRequiredView(source, cn.udesk.R.id.tv_title, "field 'tv_title' and method 'onClickBtn'");
    target.tv_title = Utils.castView(view, cn.udesk.R.id.tv_title, "field 'tv_title'", TextView.class);
    viewTvTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtn(v);
      }
    });
    // tv_time is fetched and cast in one step because it gets no listener and so needs no private
    // reference.
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_author_count, "field 'tv_author_count' and method 'onClickBtn'");
    target.tv_author_count = Utils.castView(view, R.id.tv_author_count, "field 'tv_author_count'", TextView.class);
    viewTvAuthorCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtn(v);
      }
    });
    target.lrv_authors = Utils.findRequiredViewAsType(source, R.id.lrv_authors, "field 'lrv_authors'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ib_modify, "field 'ib_modify' and method 'onClickBtn'");
    target.ib_modify = Utils.castView(view, R.id.ib_modify, "field 'ib_modify'", ImageButton.class);
    viewIbModify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_print, "field 'ib_print' and method 'onClickBtn'");
    target.ib_print = Utils.castView(view, R.id.ib_print, "field 'ib_print'", ImageButton.class);
    viewIbPrint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_share, "field 'ib_share' and method 'onClickBtn'");
    target.ib_share = Utils.castView(view, R.id.ib_share, "field 'ib_share'", ImageButton.class);
    viewIbShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtn(v);
      }
    });
    target.arl_top = Utils.findRequiredViewAsType(source, R.id.arl_top, "field 'arl_top'", AutoRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.arl_article, "field 'arl_article' and method 'onClickBtn'");
    target.arl_article = Utils.castView(view, R.id.arl_article, "field 'arl_article'", AutoRelativeLayout.class);
    viewArlArticle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.arl_my, "field 'arl_my' and method 'onClickBtn'");
    target.arl_my = Utils.castView(view, R.id.arl_my, "field 'arl_my'", AutoRelativeLayout.class);
    viewArlMy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.arl_daishenhe, "field 'arl_daishenhe' and method 'onClickBtn'");
    target.arl_daishenhe = Utils.castView(view, R.id.arl_daishenhe, "field 'arl_daishenhe'", AutoRelativeLayout.class);
    viewArlDaishenhe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtn(v);
      }
    });
    // These fields are stored only and get no listener here, so unbind() just nulls them on the
    // activity.
    target.tvc_daishenhe = Utils.findRequiredViewAsType(source, R.id.tvc_daishenhe, "field 'tvc_daishenhe'", TextViewClick.class);
    target.v_daishenhe = Utils.findRequiredView(source, R.id.v_daishenhe, "field 'v_daishenhe'");
    target.tvc_my = Utils.findRequiredViewAsType(source, R.id.tvc_my, "field 'tvc_my'", TextViewClick.class);
    target.v_my = Utils.findRequiredView(source, R.id.v_my, "field 'v_my'");
    target.tvc_article = Utils.findRequiredViewAsType(source, R.id.tvc_article, "field 'tvc_article'", TextViewClick.class);
    target.v_article = Utils.findRequiredView(source, R.id.v_article, "field 'v_article'");
    // tvc_addArticle is the one view wired to the no-argument addArticle() rather than
    // onClickBtn(View).
    view = Utils.findRequiredView(source, R.id.tvc_addArticle, "field 'tvc_addArticle' and method 'addArticle'");
    target.tvc_addArticle = Utils.castView(view, R.id.tvc_addArticle, "field 'tvc_addArticle'", TextViewClick.class);
    viewTvcAddArticle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view v is not passed on, so addArticle() cannot tell which view triggered
        // it.
        target.addArticle();
      }
    });
    target.arl_1 = Utils.findRequiredViewAsType(source, R.id.arl_1, "field 'arl_1'", AutoRelativeLayout.class);
    target.arl_notice = Utils.findRequiredViewAsType(source, R.id.arl_notice, "field 'arl_notice'", AutoRelativeLayout.class);
    target.v_window_half = Utils.findRequiredView(source, R.id.v_window_half, "field 'v_window_half'");
    target.tv_warnning = Utils.findRequiredViewAsType(source, R.id.tv_warnning, "field 'tv_warnning'", MarqueeTextView.class);
    target.iv_shenhe_prompt = Utils.findRequiredViewAsType(source, R.id.iv_shenhe_prompt, "field 'iv_shenhe_prompt'", ImageView.class);
    target.iv_article_prompt = Utils.findRequiredViewAsType(source, R.id.iv_article_prompt, "field 'iv_article_prompt'", ImageView.class);
    target.iv_author_prompt = Utils.findRequiredViewAsType(source, R.id.iv_author_prompt, "field 'iv_author_prompt'", ImageView.class);
    target.iv_book_prompt = Utils.findRequiredViewAsType(source, R.id.iv_book_prompt, "field 'iv_book_prompt'", ImageView.class);
    // arl_clicknotice gets a listener but has no activity field, so its description names only the
    // method, and viewArlClicknotice is the sole reference this object keeps for detaching it.
    view = Utils.findRequiredView(source, R.id.arl_clicknotice, "method 'onClickBtn'");
    viewArlClicknotice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtn(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading into a local lets the field be cleared at once while the activity's fields are still
    // reachable below.
    GroupBookDetailActivity target = this.target;
    // A second call fails here; without this check it would reach the already-nulled listener
    // fields further down and fail with a less clear exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so the binding counts as released even if a later step
    // throws.
    this.target = null;

    // Nulling the activity's view fields means the activity no longer holds the view tree through
    // them; the views themselves are not changed by these assignments.
    target.view_hover = null;
    target.iv_cover = null;
    target.iv_top_bg = null;
    target.tvc_back = null;
    target.tvc_toBookShelf = null;
    target.tvc_create_book = null;
    target.tvc_invite = null;
    target.tvc_setting = null;
    target.tv_title = null;
    target.tv_time = null;
    target.tv_author_count = null;
    target.lrv_authors = null;
    target.ib_modify = null;
    target.ib_print = null;
    target.ib_share = null;
    target.arl_top = null;
    target.arl_article = null;
    target.arl_my = null;
    target.arl_daishenhe = null;
    target.tvc_daishenhe = null;
    target.v_daishenhe = null;
    target.tvc_my = null;
    target.v_my = null;
    target.tvc_article = null;
    target.v_article = null;
    target.tvc_addArticle = null;
    target.arl_1 = null;
    target.arl_notice = null;
    target.v_window_half = null;
    target.tv_warnning = null;
    target.iv_shenhe_prompt = null;
    target.iv_article_prompt = null;
    target.iv_author_prompt = null;
    target.iv_book_prompt = null;

    // Removing each listener breaks the path from the view back to the captured activity. Nulling
    // the private field afterwards stops this object from holding the view.
    viewIvCover.setOnClickListener(null);
    viewIvCover = null;
    viewTvcBack.setOnClickListener(null);
    viewTvcBack = null;
    viewTvcToBookShelf.setOnClickListener(null);
    viewTvcToBookShelf = null;
    viewTvcCreateBook.setOnClickListener(null);
    viewTvcCreateBook = null;
    viewTvcInvite.setOnClickListener(null);
    viewTvcInvite = null;
    viewTvcSetting.setOnClickListener(null);
    viewTvcSetting = null;
    viewTvTitle.setOnClickListener(null);
    viewTvTitle = null;
    viewTvAuthorCount.setOnClickListener(null);
    viewTvAuthorCount = null;
    viewIbModify.setOnClickListener(null);
    viewIbModify = null;
    viewIbPrint.setOnClickListener(null);
    viewIbPrint = null;
    viewIbShare.setOnClickListener(null);
    viewIbShare = null;
    viewArlArticle.setOnClickListener(null);
    viewArlArticle = null;
    viewArlMy.setOnClickListener(null);
    viewArlMy = null;
    viewArlDaishenhe.setOnClickListener(null);
    viewArlDaishenhe = null;
    viewTvcAddArticle.setOnClickListener(null);
    viewTvcAddArticle = null;
    // This listener can only be removed through the private field, because the activity has no
    // arl_clicknotice field.
    viewArlClicknotice.setOnClickListener(null);
    viewArlClicknotice = null;
  }
}
