/*
 * submit checks the three fields, copies the accepted old and new passwords into fields, and
 * starts TAG_CHANGE. loading reads those fields, calls AppRepository.changePassword and takes its
 * isSuccess as the outcome. On success the event is posted and the screen closes; on failure a
 * message is shown.
 */
package com.ixrevo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.impl.AppRepository;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.ToastUtils;

/**
 * Changes the signed-in user's password (account security, accounts of type 1 only): the old
 * password, the new one twice. On success "MODIFY_SUCCESS" is posted, which also closes the
 * account security and personal information screens behind this one.
 */
public class ModifyPasswordActivity extends BaseAppCompatActivity implements View.OnClickListener,
        LoadMgr.LoadListener {

    private static final int TAG_CHANGE = 1;

    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private TextView confirmButton;
    /**
     * Set by submit only after every check passes; loading reads them, so they must be set before
     * the load starts.
     */
    String oldPassword;
    String newPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_modify_password);
        setCenterText("修改密码");
        oldPasswordInput = findViewById(R.id.et_old_password);
        newPasswordInput = findViewById(R.id.et_new_password);
        confirmPasswordInput = findViewById(R.id.et_confirm_password);
        confirmButton = findViewById(R.id.tv_confirm_modify);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            submit();
        }
    }

    private void submit() {
        String old = oldPasswordInput.getText().toString();
        String input = newPasswordInput.getText().toString();
        String again = confirmPasswordInput.getText().toString();
        // The checks run in order and stop at the first failure: empty old, empty new, mismatch,
        // format rule, then same as old. With new and confirm both empty, the second check stops
        // it, not the mismatch.
        if (TextUtils.isEmpty(old)) {
            ToastUtils.showToast(this, "请输入原密码");
            return;
        }
        if (TextUtils.isEmpty(input)) {
            ToastUtils.showToast(this, "密码不能为空");
            return;
        }
        if (!input.equals(again)) {
            ToastUtils.showToast(this, "两次输入的密码必须相同");
            return;
        }
        // The format rule is ShiqiUtils.isValidPassword; its prompt comes from the
        // pwd_check_prompt string.
        if (!ShiqiUtils.isValidPassword(input)) {
            ToastUtils.showToast(this, getResources().getString(R.string.pwd_check_prompt));
            return;
        }
        // Runs after the format check, so this toast only appears for an otherwise valid new
        // password.
        if (input.equals(old)) {
            ToastUtils.showToast(this, "新密码不能与原密码相同");
            return;
        }
        oldPassword = old;
        newPassword = input;
        LoadMgr.getInstance().load(this, this, true, TAG_CHANGE);
    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean<RequestStatus> bean = new LoadBean<>();
        bean.tag = tag;
        if (tag == TAG_CHANGE) {
            // changePassword passes its two values on to ApiClient.changePassword(new_password,
            // old_password) in that order: the new password goes first.
            RequestStatus status = new AppRepository(this).changePassword(newPassword, oldPassword);
            bean.t = status;
            // status is dereferenced here, so changePassword must return a non-null RequestStatus;
            // defaultErrorMsg is not set in this method.
            bean.isSucc = status.isSuccess;
        }
        return bean;
    }

    @Override
    public void loadPre(int tag) {
    }

    @Override
    public void loadSuccess(LoadBean bean) {
        if (bean.tag == TAG_CHANGE) {
            ToastUtils.showToast(this, "密码修改成功");
            EventBus.getDefault().post(new EventAction("MODIFY_SUCCESS", null));
            finish();
        }
    }

    @Override
    public void loadFail(LoadBean bean) {
        if (bean.tag == TAG_CHANGE) {
            // A non-empty message on the bean is shown as it is; otherwise the fixed failure text
            // is shown.
            ToastUtils.showToast(this, TextUtils.isEmpty(bean.defaultErrorMsg) ? "密码修改失败" : bean.defaultErrorMsg);
        }
    }
}
