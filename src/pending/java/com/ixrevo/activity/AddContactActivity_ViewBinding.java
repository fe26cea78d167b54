/*
 * Binds AddContactActivity's next button and its phone and name fields from the source view,
 * routing next clicks through a debouncing listener to clickOk; unbind clears all of it.
 */
package com.ixrevo.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.myView.TextViewClick;

public class AddContactActivity_ViewBinding<T extends AddContactActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View nextView;

  public AddContactActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the message names the field and method for
    // that error.
    target.next = Utils.castView(view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'clickOk'"), R.id.next, "field 'next'", TextViewClick.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickOk();
      }
    });
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.next = null;
    target.et_phone = null;
    target.et_name = null;

    nextView.setOnClickListener(null);
    nextView = null;

    this.target = null;
  }
}
