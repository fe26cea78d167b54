/*
 * Binds CartActivity's views into the activity's fields and routes clicks on eight of them to its
 * clickBtn method. The constructor looks up each required id in the source view, checks its type,
 * and stores every clickable view so its listener can be removed later. unbind clears the 18 view
 * fields, removes the listeners, and drops the target. The target must still be bound when unbind
 * is called, so it can be called only once per binding.
 */
package com.ixrevo.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.ixrevo.myView.TextViewClick;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class CartActivity_ViewBinding<T extends CartActivity> implements Unbinder {
  /**
   * Set to null by unbind. That null is what makes a second unbind call throw.
   */
  protected T target;

  private View viewIvReduce;

  private View viewIvAdd;

  private View viewArlCart;

  private View viewTvcOk;

  private View viewTvcNext;

  private View viewArlSelect;

  private View viewIvDel;

  private View viewTvLookCart;

  public CartActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not in the source view or the view is of another
    // type. The quoted description names the field in that error.
    target.lrv_book = Utils.findRequiredViewAsType(source, R.id.lrv_book, "field 'lrv_book'", RecyclerView.class);
    target.rv_printMethod = Utils.findRequiredViewAsType(source, R.id.rv_printMethod, "field 'rv_printMethod'", RecyclerView.class);
    target.lrv_select_book = Utils.findRequiredViewAsType(source, R.id.lrv_select_book, "field 'lrv_select_book'", LRecyclerView.class);
    target.lrv_cover_method = Utils.findRequiredViewAsType(source, R.id.lrv_cover_method, "field 'lrv_cover_method'", RecyclerView.class);
    target.tv_bookName = Utils.findRequiredViewAsType(source, R.id.tv_bookName, "field 'tv_bookName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_reduce, "field 'iv_reduce' and method 'clickBtn'");
    target.iv_reduce = Utils.castView(view, R.id.iv_reduce, "field 'iv_reduce'", ImageView.class);
    viewIvReduce = view;
    // DebouncingOnClickListener ignores a click that follows another one too quickly, so each
    // button runs clickBtn once per rapid tap. Every clickable view here shares this same handler,
    // and clickBtn tells them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtn(v);
      }
    });
    // The quantity field gets no listener, so typed values are read by the activity itself rather
    // than through a callback.
    target.et_bookNumber = Utils.findRequiredViewAsType(source, R.id.et_bookNumber, "field 'et_bookNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'iv_add' and method 'clickBtn'");
    target.iv_add = Utils.castView(view, R.id.iv_add, "field 'iv_add'", ImageView.class);
    viewIvAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.arl_cart, "field 'arl_cart' and method 'clickBtn'");
    target.arl_cart = Utils.castView(view, R.id.arl_cart, "field 'arl_cart'", AutoFrameLayout.class);
    viewArlCart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtn(v);
      }
    });
    target.tv_cart_count = Utils.findRequiredViewAsType(source, R.id.tv_cart_count, "field 'tv_cart_count'", TextView.class);
    target.tv_cover_method = Utils.findRequiredViewAsType(source, R.id.tv_cover_method, "field 'tv_cover_method'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvc_ok, "field 'tvc_ok' and method 'clickBtn'");
    // castView checks that the found view really is a TextViewClick. Without that check the
    // assignment to the target field could fail later.
    target.tvc_ok = Utils.castView(view, R.id.tvc_ok, "field 'tvc_ok'", TextViewClick.class);
    viewTvcOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvc_next, "field 'tvc_next' and method 'clickBtn'");
    target.tvc_next = Utils.castView(view, R.id.tvc_next, "field 'tvc_next'", TextViewClick.class);
    viewTvcNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtn(v);
      }
    });
    target.ch_double = Utils.findRequiredViewAsType(source, R.id.ch_double, "field 'ch_double'", CheckBox.class);
    target.ch_single = Utils.findRequiredViewAsType(source, R.id.ch_single, "field 'ch_single'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.arl_select, "field 'arl_select' and method 'clickBtn'");
    target.arl_select = Utils.castView(view, R.id.arl_select, "field 'arl_select'", AutoRelativeLayout.class);
    viewArlSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_del, "field 'iv_del' and method 'clickBtn'");
    // The delete control is typed as TextViewClick even though its id reads like an image. The
    // class passed here has to match the declared type of the field.
    target.iv_del = Utils.castView(view, R.id.iv_del, "field 'iv_del'", TextViewClick.class);
    viewIvDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtn(v);
      }
    });
    // This view is found only to attach the click handler. No target field holds it, so unbind can
    // reach it only through viewTvLookCart.
    view = Utils.findRequiredView(source, R.id.tv_look_cart, "method 'clickBtn'");
    viewTvLookCart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtn(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind fails here rather than touching views that have already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Setting the fields to null drops the activity's references to its views after unbind.
    target.lrv_book = null;
    target.rv_printMethod = null;
    target.lrv_select_book = null;
    target.lrv_cover_method = null;
    target.tv_bookName = null;
    target.iv_reduce = null;
    target.et_bookNumber = null;
    target.iv_add = null;
    target.arl_cart = null;
    target.tv_cart_count = null;
    target.tv_cover_method = null;
    target.tv_price = null;
    target.tvc_ok = null;
    target.tvc_next = null;
    target.ch_double = null;
    target.ch_single = null;
    target.arl_select = null;
    target.iv_del = null;

    // Each stored view has its click listener removed before the reference is dropped, so the
    // handler that holds the target is released.
    viewIvReduce.setOnClickListener(null);
    viewIvReduce = null;
    viewIvAdd.setOnClickListener(null);
    viewIvAdd = null;
    viewArlCart.setOnClickListener(null);
    viewArlCart = null;
    viewTvcOk.setOnClickListener(null);
    viewTvcOk = null;
    viewTvcNext.setOnClickListener(null);
    viewTvcNext = null;
    viewArlSelect.setOnClickListener(null);
    viewArlSelect = null;
    viewIvDel.setOnClickListener(null);
    viewIvDel = null;
    viewTvLookCart.setOnClickListener(null);
    viewTvLookCart = null;

    this.target = null;
  }
}
