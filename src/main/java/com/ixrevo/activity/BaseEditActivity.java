/*
 * Shows the cover editing layout and lets ButterKnife bind the web view, the border view and
 * clicks on the two cover buttons. The Unbinder that bind returns is kept so that onDestroy can
 * release those bindings. Both button ids are routed to onViewClicked.
 */
package com.ixrevo.activity;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixrevo.android.R;
import com.ixrevo.myView.BaseXwalkView;
import com.ixrevo.myView.choiceborderview.ChoiceBorderView;

public class BaseEditActivity extends AppCompatActivity {

    @BindView(R.id.xv_edit)
    BaseXwalkView mWebView;
	
	@BindView(R.id.cbv_frame)
	ChoiceBorderView mChoiceBorderView;
	
	private Unbinder unbinder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_cover);
		this.unbinder = ButterKnife.bind(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The unbinder is null if onDestroy runs before bind has returned. unbind is called only
		// here, which matters because the binding throws when it is unbound twice.
		if (this.unbinder != null)
			this.unbinder.unbind();
	}
	
	@OnClick({R.id.iv_cover_change_template, R.id.iv_cover_change_background})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			default:
				return;
				
			case R.id.iv_cover_change_background:
				return;
			case R.id.iv_cover_change_template:
				break;
		}
	}
}
