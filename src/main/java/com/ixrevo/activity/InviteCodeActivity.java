/*
 * Shows the invite code passed in the inviteCode extra and lets the user copy it to the clipboard,
 * with a toast either way.
 */
package com.ixrevo.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.android.R;

/**
 * 邀请码
 */
public class InviteCodeActivity extends BaseAppCompatActivity {
    @BindView(R.id.tv_invite_code)
    TextView tv_invite_code;
    @BindView(R.id.tvc_convert_code)
    TextView tvc_convert_code;
    String inviteCode;
    /**
     * Copies only a non-empty code, under the clip label "text"; with no code it just shows a
     * toast saying there is none.
     */
    public void copyInvite(View view){
        if (!StringUtils.isEmpty(inviteCode)){
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            cm.setPrimaryClip(ClipData.newPlainText("text", inviteCode));
            ToastUtils.showToast(this,"复制完成");
        }else {
            ToastUtils.showToast(this,"没有邀请码");
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_invite_code);
        ButterKnife.bind(this);
        inviteCode = getIntent().getStringExtra("inviteCode");
        // With no code the text view keeps the text from its layout.
        if (!StringUtils.isEmpty(inviteCode)) {
            tv_invite_code.setText(inviteCode);
        }
        setCenterText("邀请有礼");
    }
}
