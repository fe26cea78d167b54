/*
 * Connects an `EditFooter` to its inflated layout. It assigns the flipper and the three panel
 * views into the footer's package-private fields, and attaches click listeners to five tab views
 * that call the matching handler methods. References to those tab views are kept so `unbind` can
 * detach the listeners and clear every field. A binder instance can be unbound only once.
 */
package com.ixrevo.myView;

import android.view.View;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class EditFooter_ViewBinding implements Unbinder {
  /**
   * Set to null by `unbind`. A null value also marks the binding as already cleared.
   */
  private EditFooter target;

  /**
   * The tab views are held only so `unbind` can remove their listeners.
   */
  private View tvcKeyView;

  private View tvcTemplateView;

  private View tvcAView;

  private View tvcPicView;

  private View tvcVideoView;

  @UiThread
  public EditFooter_ViewBinding(EditFooter target, View source) {
    this.target = target;

    View view;
    // `findRequiredViewAsType` throws if the id is absent or the view has another type. The quoted
    // text names the field in that error.
    target.vs = Utils.findRequiredViewAsType(source, R.id.vs, "field 'vs'", ViewFlipper.class);
    target.editContentTemplae = Utils.findRequiredViewAsType(source, R.id.editContentTemplae, "field 'editContentTemplae'", EditContentTemplateView.class);
    target.editContentStyle = Utils.findRequiredViewAsType(source, R.id.editContentStyle, "field 'editContentStyle'", EditContentStyleView.class);
    target.editPicVideo = Utils.findRequiredViewAsType(source, R.id.editPicVideo, "field 'editPicVideo'", EditPicVideoView.class);
    view = Utils.findRequiredView(source, R.id.tvc_key, "method 'tvc_key'");
    tvcKeyView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap runs the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.tvc_key();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvc_template, "method 'tvc_template'");
    tvcTemplateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.tvc_template();
      }
    });
    // The `tvc_A` view is wired to `textSet`, not to a method of the same name.
    view = Utils.findRequiredView(source, R.id.tvc_A, "method 'textSet'");
    tvcAView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.textSet();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvc_pic, "method 'tvc_pic'");
    tvcPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.tvc_pic();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvc_video, "method 'tvc_video'");
    tvcVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.tvc_video();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditFooter target = this.target;
    // A second `unbind` call fails here, before anything is changed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vs = null;
    target.editContentTemplae = null;
    target.editContentStyle = null;
    target.editPicVideo = null;

    // Listeners are removed before the references are dropped, so later taps no longer reach the
    // footer.
    tvcKeyView.setOnClickListener(null);
    tvcKeyView = null;
    tvcTemplateView.setOnClickListener(null);
    tvcTemplateView = null;
    tvcAView.setOnClickListener(null);
    tvcAView = null;
    tvcPicView.setOnClickListener(null);
    tvcPicView = null;
    tvcVideoView.setOnClickListener(null);
    tvcVideoView = null;
  }
}
