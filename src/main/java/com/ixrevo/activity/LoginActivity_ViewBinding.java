/*
 * Binds and unbinds nine views of LoginActivity: three prompt rows, named weixin, qq and weibo,
 * each with a title and a content text. The constructor stores each found view directly in the
 * target's fields. unbind sets those fields back to null so the activity no longer holds them.
 */
package com.ixrevo.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zhy.autolayout.AutoLinearLayout;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * findRequiredViewAsType throws an IllegalStateException naming the field when an id is missing
   * from source or its view has another type, so binding fails at once instead of leaving nulls.
   */
  public LoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.all_prompt_weixin = Utils.findRequiredViewAsType(source, R.id.all_prompt_weixin, "field 'all_prompt_weixin'", AutoLinearLayout.class);
    target.tv_weixin_prompt_title = Utils.findRequiredViewAsType(source, R.id.tv_weixin_prompt_title, "field 'tv_weixin_prompt_title'", TextView.class);
    target.tv_weixin_prompt_content = Utils.findRequiredViewAsType(source, R.id.tv_weixin_prompt_content, "field 'tv_weixin_prompt_content'", TextView.class);
    target.all_prompt_qq = Utils.findRequiredViewAsType(source, R.id.all_prompt_qq, "field 'all_prompt_qq'", AutoLinearLayout.class);
    target.tv_qq_prompt_title = Utils.findRequiredViewAsType(source, R.id.tv_qq_prompt_title, "field 'tv_qq_prompt_title'", TextView.class);
    target.tv_qq_prompt_content = Utils.findRequiredViewAsType(source, R.id.tv_qq_prompt_content, "field 'tv_qq_prompt_content'", TextView.class);
    target.all_prompt_weibo = Utils.findRequiredViewAsType(source, R.id.all_prompt_weibo, "field 'all_prompt_weibo'", AutoLinearLayout.class);
    target.tv_weibo_prompt_title = Utils.findRequiredViewAsType(source, R.id.tv_weibo_prompt_title, "field 'tv_weibo_prompt_title'", TextView.class);
    target.tv_weibo_prompt_content = Utils.findRequiredViewAsType(source, R.id.tv_weibo_prompt_content, "field 'tv_weibo_prompt_content'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind, or any call after target was cleared, throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.all_prompt_weixin = null;
    target.tv_weixin_prompt_title = null;
    target.tv_weixin_prompt_content = null;
    target.all_prompt_qq = null;
    target.tv_qq_prompt_title = null;
    target.tv_qq_prompt_content = null;
    target.all_prompt_weibo = null;
    target.tv_weibo_prompt_title = null;
    target.tv_weibo_prompt_content = null;

    // Clearing target last is what makes the check above reject repeat calls.
    this.target = null;
  }
}
