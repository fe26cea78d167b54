/*
 * Declares the views for the WeChat, QQ and Weibo sign-in prompts, and implements every
 * LoadMgr.NecessaryLoadListener callback. Each callback is empty, and loading returns null instead
 * of a LoadBean for any tag.
 */
package com.ixrevo.activity;

import android.widget.TextView;

import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.bean.LoadBean;
import com.zhy.autolayout.AutoLinearLayout;

public class LoginActivity extends BaseAppCompatActivity implements LoadMgr.NecessaryLoadListener {
	// The sign-in prompts of WeChat, QQ and Weibo, bound by LoginActivity_ViewBinding.
	AutoLinearLayout all_prompt_weixin;
	TextView tv_weixin_prompt_title;
	TextView tv_weixin_prompt_content;
	AutoLinearLayout all_prompt_qq;
	TextView tv_qq_prompt_title;
	TextView tv_qq_prompt_content;
	AutoLinearLayout all_prompt_weibo;
	TextView tv_weibo_prompt_title;
	TextView tv_weibo_prompt_content;

	@Override
	public LoadBean loading(int tag) {
		return null;
	}
	
	@Override
	public void loadSuccessNecessary(LoadBean loadBean) {}
	
	@Override
	public void loadSuccess(LoadBean loadBean) {}
	
	@Override
	public void loadPre(int tag) {}
	
	@Override
	public void loadFailNecessary(LoadBean loadBean) {}
	
	@Override
	public void loadFail(LoadBean loadBean) {}
}
