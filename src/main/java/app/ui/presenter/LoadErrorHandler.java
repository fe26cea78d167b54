/*
 * Base LoadMgr listener that shows a loading dialog before a load and dismisses it when the load
 * ends, but only if init supplied an Activity context. On failure it parses the bean's payload as
 * a request status. For error code 401 it shows a login-timeout toast and opens the sign-in
 * screen.
 */
package app.ui.presenter;

import android.app.Activity;
import android.content.Context;

import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.DialogUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.activity.SignInOrSignUpActivity;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.RequestStatus;

public abstract class LoadErrorHandler implements LoadMgr.LoadListener{
    boolean showDialog;
    String message;
    Context context;
    /**
     * Call this before loading; a null message is shown as empty text.
     */
    public void init(Context context, boolean showDialog, String message){
        this.showDialog=showDialog;
        this.message=message;
        this.context=context;
    }
    @Override
    public void loadPre(int tag) {
        if(context!=null && context instanceof Activity) {
            DialogUtils.showLoading((Activity) context, message == null ? "" : message);
        }
    }

    @Override
    public void loadSuccess(LoadBean bean) {
        if(context!=null && context instanceof Activity) {
            DialogUtils.dismissLoadingDialog();
        }
    }

    @Override
    public void loadFail(LoadBean bean) {
        if(context!=null && context instanceof Activity) {
            DialogUtils.dismissLoadingDialog();
        }
        RequestStatus<String> status = new RequestStatus<>();
        // The payload of a failed bean must be a String, or this cast throws.
        String request= (String) bean.t;
        if (!status.isSuccess(request)) {
            if (status.err_code == 401) {
                ToastUtils.showToast(context, "登录超时，需重新登录");
                SignInOrSignUpActivity.startMe(context);
            }
        }
    }
}
