/*
 * Connects MusicListFragment to its inflated layout. The constructor looks up each required view
 * by id, casts it to the field's type and stores it on the fragment. It also attaches debounced
 * click listeners that forward the search view to onClick and the play view to play. unbind
 * reverses this by clearing the fragment fields and both listeners.
 */
package com.ixrevo.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.ixrevo.android.R;
import com.ixrevo.myView.TextViewClick;
import com.zhy.autolayout.AutoLinearLayout;

import pl.droidsonroids.gif.GifImageView;

public class MusicListFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null so that a second unbind call is detected and
   * rejected.
   */
  private MusicListFragment target;

  /**
   * The search and play views are kept here only so that unbind can detach their click listeners
   * after the fragment fields are cleared.
   */
  private View tvcSearchView;

  private View tvcPlayView;

  @UiThread
  public MusicListFragment_ViewBinding(final MusicListFragment fragment, View source) {
    this.target = fragment;

    View view;
    // findRequiredView throws, using the quoted description, when the id is absent from source. A
    // layout without this view therefore fails at bind time instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.tvc_search, "field 'tvc_search' and method 'onClick'");
    fragment.tvc_search = Utils.castView(view, R.id.tvc_search, "field 'tvc_search'", TextViewClick.class);
    tvcSearchView = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier debounced click is still
    // being dispatched, so rapid taps reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClick(clicked);
      }
    });
    fragment.data_list = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'data_list'", LRecyclerView.class);
    fragment.search_view = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'search_view'", SearchView.class);
    fragment.tv_titile = Utils.findRequiredViewAsType(source, R.id.tv_titile, "field 'tv_titile'", TextView.class);
    fragment.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tv_des'", TextView.class);
    fragment.tvc_remove = Utils.findRequiredViewAsType(source, R.id.tvc_remove, "field 'tvc_remove'", TextViewClick.class);
    fragment.tvc_tongguo = Utils.findRequiredViewAsType(source, R.id.tvc_tongguo, "field 'tvc_tongguo'", TextViewClick.class);
    fragment.iv_avator2 = Utils.findRequiredViewAsType(source, R.id.iv_avator2, "field 'iv_avator2'", ImageView.class);
    fragment.iv_avator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'iv_avator'", ImageView.class);
    fragment.iv_select = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'iv_select'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvc_play, "field 'tvc_play' and method 'play'");
    fragment.tvc_play = Utils.castView(view, R.id.tvc_play, "field 'tvc_play'", GifImageView.class);
    tvcPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Unlike the search view, the play view calls play() with no argument rather than passing
        // the clicked view.
        fragment.play();
      }
    });
    fragment.all_default_music = Utils.findRequiredViewAsType(source, R.id.all_default_music, "field 'all_default_music'", AutoLinearLayout.class);
    // The checkbox id comes from cn.udesk.R rather than the app's own R, so the layout must
    // contain a view carrying that library id.
    fragment.checkbox = Utils.findRequiredViewAsType(source, cn.udesk.R.id.checkbox, "field 'checkbox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicListFragment fragment = this.target;
    // A second unbind throws instead of nulling the fields again.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    fragment.tvc_search = null;
    fragment.data_list = null;
    fragment.search_view = null;
    fragment.tv_titile = null;
    fragment.tv_des = null;
    fragment.tvc_remove = null;
    fragment.tvc_tongguo = null;
    fragment.iv_avator2 = null;
    fragment.iv_avator = null;
    fragment.iv_select = null;
    fragment.tvc_play = null;
    fragment.all_default_music = null;
    fragment.checkbox = null;

    // The listeners are removed through the views saved at bind time, because the fragment fields
    // were already nulled above.
    tvcSearchView.setOnClickListener(null);
    tvcSearchView = null;
    tvcPlayView.setOnClickListener(null);
    tvcPlayView = null;
  }
}
