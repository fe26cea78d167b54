package com.ixrevo.activity;

import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.bean.LoadBean;

/**
 * loading returns null instead of a LoadBean. Every other callback ignores its argument.
 */
public class LoginActivity extends BaseAppCompatActivity implements LoadMgr.NecessaryLoadListener {
	@Override
	public LoadBean loading(int paramInt) {
		return null;
	}
	
	@Override
	public void loadSuccessNecessary(LoadBean paramLoadBean) {}
	
	@Override
	public void loadSuccess(LoadBean paramLoadBean) {}
	
	@Override
	public void loadPre(int paramInt) {}
	
	@Override
	public void loadFailNecessary(LoadBean paramLoadBean) {}
	
	@Override
	public void loadFail(LoadBean paramLoadBean) {}
}
