/*
 * Order confirmation screen. The back button and clickLeft both finish the activity. The address
 * row opens ShoppingAddressActivity, and next opens PayActivity, while this screen stays on the
 * back stack. The onResume and onPause calls to MobclickAgent are paired so analytics can track
 * time on this page.
 */
package com.ixrevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrevo.android.R;
import com.umeng.analytics.MobclickAgent;

public class CommitOrderActivity extends BaseAppCompatActivity implements View.OnClickListener {
  RelativeLayout addressLayout;
  
  ImageButton backButton;
  
  TextView nextButton;
  
  private void initView() {
    this.addressLayout = (RelativeLayout)findViewById(R.id.rl_address);
    this.backButton = (ImageButton)findViewById(R.id.ib_back);
    this.nextButton = (TextView)findViewById(R.id.tv_next);
    this.backButton.setOnClickListener(this);
    this.addressLayout.setOnClickListener(this);
    this.nextButton.setOnClickListener(this);
  }
  
  @Override
  public void clickLeft() {
    finish();
  }
  
  @Override
  public void clickRight() {}
  
  @Override
  public void onClick(View view) {
    // Each handled id except ib_back returns after starting its activity. ib_back breaks out of
    // the switch to reach finish, and unknown ids return without acting.
    switch (view.getId()) {
      default:
        return;
      case R.id.tv_next:
        startActivity(new Intent(this, PayActivity.class));
        return;
      case R.id.rl_address:
        startActivity(new Intent(this, ShoppingAddressActivity.class));
        return;
      case R.id.ib_back:
        break;
    } 
    finish();
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addContentView(R.layout.activity_commit_order);
    initView();
  }
  
  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
  }
}
