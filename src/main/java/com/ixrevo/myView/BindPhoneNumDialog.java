/*
 * A dialog that binds a phone number by SMS code: the user types an 11-digit number, requests a
 * code, then submits the number and the code. Button clicks pass this dialog and a request tag to
 * LoadMgr. loading makes the repository call for that tag and tags the result, and loadSuccess and
 * loadFail branch on the same tag. Text watchers keep the buttons and hint in step with the input,
 * and onDestroy removes them again.
 */
package com.ixrevo.myView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputEditText;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.activity.BaseAppCompatActivity;
import com.ixrevo.android.R;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.model.impl.AppRepository;
import com.ixrevo.utils.VerifyCodeTimer;

@SuppressLint("ValidFragment")
public class BindPhoneNumDialog extends DialogFragment implements LoadMgr.LoadListener, View.OnClickListener {
    private View mRootView;
    /**
     * Set by the one-argument constructor or by onAttach; a fragment recreated through the
     * no-argument constructor gets it only from onAttach.
     */
    public BaseAppCompatActivity activity;
    private TextInputEditText et_phone_num;
    private TextInputEditText et_verify_code_num;
    private AppCompatImageView iv_clear_phone_num;
    private TextView tv_num_txt_hint;
    private AppCompatImageView iv_pop_close;
    private Button bt_verify_ok;
    private Button bt_get_verify_code;
    private LinearLayout ll_bind_success;
    private LinearLayout ll_verify;
    private LinearLayout ll_close;
    /**
     * Request tags carried through LoadMgr that tell the code request apart from the bind request.
     */
    private static final int GET_VERIFY_CODE = 1;
    private static final int BIND_PHONE_CODE = 2;

    public BindPhoneNumDialog() {
        super();
    }

    public BindPhoneNumDialog(BaseAppCompatActivity context) {
        super();
        activity = context;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof BaseAppCompatActivity) {
            activity = (BaseAppCompatActivity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Gives the window a transparent background, so only the inflated layout's own shape
        // shows.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The root view is kept across view recreations, but the lookups and listener setup below
        // run on every call.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.dialog_bind_phone_number, container, false);
        }
        et_phone_num = mRootView.findViewById(R.id.edittext_phone_number);
        et_verify_code_num = mRootView.findViewById(R.id.edittext_verify_code_num);
        iv_clear_phone_num = mRootView.findViewById(R.id.iv_clear_phone_number);
        tv_num_txt_hint = mRootView.findViewById(R.id.tv_num_txt);
        iv_pop_close = mRootView.findViewById(R.id.pop_close);
        bt_verify_ok = mRootView.findViewById(R.id.verify_ok);
        bt_get_verify_code = mRootView.findViewById(R.id.rb_get_verify_code_btn);
        ll_bind_success = mRootView.findViewById(R.id.bind_phone_success);
        ll_verify = mRootView.findViewById(R.id.ll_verify);
        ll_close = mRootView.findViewById(R.id.ll_close);

        iv_clear_phone_num.setOnClickListener(this);
        iv_pop_close.setOnClickListener(this);
        bt_get_verify_code.setOnClickListener(this);
        bt_verify_ok.setOnClickListener(this);
        addTextWatchers();
        return mRootView;
    }

    private void addTextWatchers() {
        phoneNumberTextWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // 11 is the required phone length, also checked in onTextChanged and onClick; at
                // that length the code button's text switches to the circleTextview_color list.
                int bindPhoneSize = 11;
                if (s.toString().length() == bindPhoneSize) {
                    bt_get_verify_code.setTextColor(activity.getResources().getColorStateList(R.color.circleTextview_color));
                } else {
                    bt_get_verify_code.setTextColor(activity.getResources().getColorStateList(R.color.color_333333));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows for any non-empty text; the code button background marks
                // whether exactly 11 characters are entered.
                iv_clear_phone_num.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                bt_get_verify_code.setBackgroundResource(s.length() == 11 ? R.drawable.corner_3_solid_33 : R.drawable.corner_4_solid_8e);
            }
        };
        et_phone_num.addTextChangedListener(phoneNumberTextWatcher);

        verifyCodeTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Hides the wrong-code hint that loadFail shows as soon as the user types into the
                // code field again.
                if (tv_num_txt_hint.getVisibility() == View.VISIBLE) {
                    if (s.length() > 0) {
                        tv_num_txt_hint.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        };
        et_verify_code_num.addTextChangedListener(verifyCodeTextWatcher);
    }

    private TextWatcher verifyCodeTextWatcher;
    private TextWatcher phoneNumberTextWatcher;

    @Override
    public void loadPre(int tag) {

    }

    @Override
    public void loadFail(LoadBean loadBean) {
        // A failed code request only shows a toast; a failed bind reveals the hint under the code
        // field.
        int tag = loadBean.tag;
        if (tag == GET_VERIFY_CODE) {
            ToastUtils.showToast(activity, "获取验证码失败,请稍后获取!");
        } else if (tag == BIND_PHONE_CODE) {
            tv_num_txt_hint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadSuccess(LoadBean loadBean) {
        int tag = loadBean.tag;
        // Only a successful bind changes the UI, swapping the input and close sections for the
        // success section; a successful code request shows nothing because the countdown is
        // already running.
        if (tag == BIND_PHONE_CODE) {
            ll_verify.setVisibility(View.GONE);
            ll_close.setVisibility(View.GONE);
            ll_bind_success.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public LoadBean loading(int tag) {
        // The tag is set first, so loadSuccess and loadFail can route the result even when the
        // request is skipped.
        LoadBean<Boolean> beanLoadBean = new LoadBean<>();
        beanLoadBean.tag = tag;
        if (tag == GET_VERIFY_CODE) {
            String phoneNumber = et_phone_num.getEditableText().toString();
            // An empty number returns the bean without calling the repository.
            if (StringUtils.isEmpty(phoneNumber) || phoneNumber.length() <= 0) {
                ToastUtils.showToast(activity, "请填写手机号！");
                return beanLoadBean;
            }
            AppRepository repository = new AppRepository(activity);
            beanLoadBean.isSucc = repository.sendShareBindCode(phoneNumber);
        } else if (tag == BIND_PHONE_CODE) {
            AppRepository repository = new AppRepository(activity);
            String phoneNumber = et_phone_num.getEditableText().toString();
            String verifyCodeNum = et_verify_code_num.getEditableText().toString();
            // Number and code are passed on unchecked here; onClick already required both to be
            // non-empty.
            beanLoadBean.isSucc = repository.shareBindPhone(phoneNumber, verifyCodeNum);
        }
        return beanLoadBean;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear_phone_number:
                String textStr = et_phone_num.getEditableText().toString();
                // Clearing an already empty field does nothing.
                if (StringUtils.isEmpty(textStr)) {
                    return;
                }
                et_phone_num.setText("");
                break;
            case R.id.pop_close:
                dismiss();
                break;
            case R.id.rb_get_verify_code_btn:
                // Only an exact 11-character number sends a request. The button then counts down
                // for 60 seconds in one-second ticks, starting right after the request is handed
                // to LoadMgr, without waiting for its result.
                if (et_phone_num.getText().toString().length() == 11) {
//                    1.请求服务器
                    LoadMgr.getInstance().load(this, GET_VERIFY_CODE);
//                    2.开启一个60s请求短息计时器
                    new VerifyCodeTimer(activity, bt_get_verify_code, 60000, 1000).start();
                } else {
                    ToastUtils.showToast(activity, "请填写手机号！");
                }
                break;
            case R.id.verify_ok:
                String phoneNumber = et_phone_num.getEditableText().toString();
                String verifyCodeNumber = et_verify_code_num.getEditableText().toString();
                // Only non-emptiness is checked here; the 11-character rule applies just to
                // requesting a code.
                if (phoneNumber.length() > 0 && verifyCodeNumber.length() > 0) {
                    LoadMgr.getInstance().load(this, BIND_PHONE_CODE);
                    // After the bind request is handed off, the keyboard is hidden using the
                    // clicked button's window token.
                    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 2);
                    }
                } else {
                    ToastUtils.showToast(activity, "请填写手机号或验证码！");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the watchers added in addTextWatchers from both fields.
        et_phone_num.removeTextChangedListener(phoneNumberTextWatcher);
        et_verify_code_num.removeTextChangedListener(verifyCodeTextWatcher);
    }
}
