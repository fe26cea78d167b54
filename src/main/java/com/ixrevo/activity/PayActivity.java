/*
 * Shows a bottom sheet of payment options for an order and carries the chosen option through to
 * the WeChat or Alipay SDK. Intent extras read in initData describe the purchase. A button tap
 * sets payType and payMethod and asks LoadMgr for tag 3; loading picks an OrderModel request by
 * purchaseType, and loadSuccess parses the reply. A free order is announced on EventBus, a reply
 * carrying readme asks the user first, and any other reply goes to handlePayResult. Alipay runs on
 * a worker thread and reports back through handler, which opens PayStatusPromptActivity.
 */
package com.ixrevo.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alipay.sdk.app.PayTask;
import com.jaeger.library.StatusBarUtil;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.android.R;
import com.ixrevo.android.wxapi.WxPayHelper;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.impl.OrderModel;
import com.ixrevo.myView.BottomView;
import com.umeng.analytics.MobclickAgent;
import com.way.pattern.ActivityStack;
import app.config.Config;
import app.config.Constants;
import app.util.codec.AlipayResult;

import org.json.JSONObject;

public class PayActivity extends BaseAppCompatActivity implements View.OnClickListener, LoadMgr.LoadListener {
    private BottomView bottomView;
    private ImageView weixinPayView;
    private ImageView alipayView;
    private ImageView unionPayView;

    String orderId;
    /**
     * Read with a default of -1 when the extra is absent; only the purchaseType 5 request uses it.
     */
    long bookId;
    /**
     * Filled from the server reply in loadSuccess; when non-empty it replaces orderId in the
     * result intent and in the WeChat context. initData does not clear it, so a value from an
     * earlier reply survives onNewIntent.
     */
    String shiqiOrderId;
    String level;
    String month;
    String comeInLocation;
    String statisticsChannelType;
    //是否为快递单
    String isExpressOrder;
    /**
     * Chooses the request in loading; it is 0 when the extra is absent.
     */
    int purchaseType;
    /**
     * 1 for WeChat, 2 for Alipay, 3 for union pay, as set in onClick. handlePayResult acts only on
     * 1 and 2.
     */
    private int payType;
    /**
     * Sent to the server with the order request: "wechat", "alipay", or empty for union pay.
     */
    String payMethod;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {

                AlipayResult alipayResult = new AlipayResult((String) message.obj);
                String resultInfo = alipayResult.getResult();
                Intent intent = new Intent(PayActivity.this, PayStatusPromptActivity.class);
                String resultStatus = alipayResult.getResultStatus();
                // The server-side id wins when the reply supplied one; otherwise the id from the
                // launch intent is used.
                intent.putExtra("order_id", StringUtils.isEmpty(shiqiOrderId) ? orderId : shiqiOrderId);
                intent.putExtra("is_express_order", isExpressOrder);
                intent.putExtra("level", level);
                intent.putExtra("month", month);
                intent.putExtra("come_in_location", comeInLocation);
                intent.putExtra("statistics_channel_type", statisticsChannelType);
                intent.putExtra("PurchaseType", purchaseType);
                Logger.error("TAG", "pay=" + resultInfo + "=" + resultStatus);
                // Only resultStatus "9000" gives Status 1. "8000" and every other value give
                // Status 2.
                if (TextUtils.equals(resultStatus, "9000")) {
                    intent.putExtra("Status", 1);

                } else {
                    if (TextUtils.equals(resultStatus, "8000")) {
                        intent.putExtra("Status", 2);
                    } else {
                        intent.putExtra("Status", 2);
                    }
                }
                startActivity(intent);
                // Here the screen closes directly through finish, without hiding the sheet first.
                finish();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only API level 26 exactly leaves orientation unspecified; every other level is locked to
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_pay);
        StatusBarUtil.b(this);
        initBottomView();
        initData();
        // This pairs with unregister in onDestroy; without it onEventMainThread never receives the
        // "weixin_pay" action.
        EventBus.getDefault().register(this);
        ActivityStack.getInstance().addActivity(this);
    }

    private void initBottomView() {
        bottomView = (BottomView) findViewById(R.id.layout_content);
        bottomView.setLayoutResId(R.layout.layout_bottom_pay);
        weixinPayView = bottomView.findViewById(R.id.weixin_pay);
        alipayView = bottomView.findViewById(R.id.zhifubao_pay);
        unionPayView = bottomView.findViewById(R.id.yinlian_pay);
        ImageView handleView = bottomView.findViewById(R.id.handle);
        weixinPayView.setOnClickListener(this);
        alipayView.setOnClickListener(this);
        unionPayView.setOnClickListener(this);
        // Taps on the handle, on the sheet and on the mask all go through onBackPressed, so they
        // share one close path.
        handleView.setOnClickListener(v -> PayActivity.this.onHandleClick(v));
        bottomView.setOnClickListener(v -> PayActivity.this.onBottomClick(v));

        bottomView.getViewMask().setOnClickListener(v -> PayActivity.this.onMaskClick(v));
        // The hide listener is where a normal close reaches finish, since onBackPressed only hides
        // the sheet.
        bottomView.setOnHideListener(v -> PayActivity.this.onCloseClick(v));
        bottomView.show();
    }

    private void onHandleClick(View view) {
        onBackPressed();
    }

    private void onBottomClick(View view) {
        onBackPressed();
    }

    private void onMaskClick(View view) {
        onBackPressed();
    }

    private void onCloseClick(BottomView view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * Any "weixin_pay" action on the bus, including the one loadSuccess posts for a zero-price
     * order, triggers bottomView.hide, the same step onBackPressed uses to close.
     */
    public void onEventMainThread(EventAction eventAction) {
        if ("weixin_pay".equals(eventAction.action)) {
            //支付成功
            bottomView.hide();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before initData, because initData reads getIntent(); otherwise it
        // would read the old extras again.
        setIntent(intent);
        if (intent != null) {
            initData();
        }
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

    private void initData() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("order_id");
        level = intent.getStringExtra("level");
        bookId = intent.getLongExtra("book_id", -1);
        month = intent.getStringExtra("month");
        comeInLocation = intent.getStringExtra("come_in_location");
        statisticsChannelType = intent.getStringExtra("statistics_channel_type");
        isExpressOrder = intent.getStringExtra("is_express_order");
        purchaseType = intent.getIntExtra("PurchaseType", 0);


        ShiqiUtils.checkNetwork(this);
        // Copies order_id and is_express_order into SpUtils under the same keys as the extras.
        SpUtils.put(this, "order_id", orderId);
        SpUtils.put(this, "is_express_order", isExpressOrder);
    }

    private void handlePayResult(String result) {
        try {
            // The WeChat branch needs a non-empty prepayid. WxPayHelper gets the whole reply plus
            // a JSON string of the order fields, with shiqiOrderId taking priority over orderId.
            if (payType == 1) {
                JSONObject json = new JSONObject(result);
                String prepayId = json.optString("prepayid");
                if (!TextUtils.isEmpty(prepayId)) {


                    JSONObject payContext = new JSONObject();
                    payContext.put("order_id", StringUtils.isEmpty(shiqiOrderId) ? orderId : shiqiOrderId);
                    payContext.put("purchaseType", purchaseType);
                    payContext.put("is_express_order", isExpressOrder);
                    payContext.put("come_in_location", comeInLocation);
                    payContext.put("statistics_channel_type", statisticsChannelType);
                    payContext.put("level", level);
                    payContext.put("month", month);
                    WxPayHelper.pay(this, result, payContext.toString());
                }
            } else if (payType == 2) {
                JSONObject json = new JSONObject(result);
                // err_code must be the string "0". optString yields "" when the key is missing, so
                // such a reply shows the failure toast. With "0" but an empty payinfo, nothing
                // happens.
                if ("0".equals(json.optString("err_code"))) {

                    String payInfo = json.optString("payinfo");
                    if (!TextUtils.isEmpty(payInfo)) {
                        startAlipay(payInfo);
                    }
                } else {
                    ToastUtils.showToast(this, "支付失败！");
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * dialog and which are unused; this lets the dialog's positive button reuse handlePayResult
     * with the reply captured in loadSuccess.
     */
    private void continuePay(String result, DialogInterface dialog, int which) {
        handlePayResult(result);
    }

    public void startAlipay(String data) {
        // PayTask.pay returns only when the Alipay flow ends, so it runs on its own thread. The
        // result comes back through handler.
        Runnable payRunnable = () -> runAlipay(data);
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void runAlipay(String alipayInfo) {
        PayTask alipay = new PayTask(PayActivity.this);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(alipayInfo, true);
        Message message = new Message();
        // what 1 is the only value handleMessage acts on.
        message.what = 1;
        message.obj = result;
        handler.sendMessage(message);
    }

    @Override
    public void loadPre(int tag) {

    }

    @Override
    public void loadSuccess(LoadBean loadBean) {
        // Only tag 3 is handled, which is the only tag onClick requests.
        if (loadBean.tag == 3) {
            try {
                String result = (String) loadBean.t;
                // An empty string, which loading returns when no purchaseType branch matches, is
                // treated here as a failed request.
                if (TextUtils.isEmpty(result) || Config.unsetValue.equals(result)) {
                    ToastUtils.showToast(this, "请求失败");
                    return;
                }
                JSONObject json = new JSONObject(result);
                RequestStatus<String> requestStatus = new RequestStatus<String>();
                requestStatus.paraseJson(result);
                if (!requestStatus.isSuccess) {
                    ToastUtils.showToast(this,StringUtils.isEmpty(requestStatus.err_msg) ? "支付失败" : requestStatus.err_msg);
                    return;
                }
                String readme = json.optString("readme");
                // This local shadows the field: the field keeps the intent's value, while this one
                // reads the reply's order_id.
                String orderId = json.optString("order_id");
                shiqiOrderId = json.optString("shiqi_order_id");
                // optDouble gives NaN when price is missing, and NaN <= 0 is false. So
                // {"order_id":"","price":0} takes the free path, but a reply with no order_id and
                // no price goes on to handlePayResult.
                double price = json.optDouble("price");
                if (StringUtils.isEmpty(orderId) && price <= 0) {
                    ToastUtils.showToast(this, "支付成功!");

                    // "weixin_pay" makes this activity hide its sheet through onEventMainThread;
                    // "PaySuccess" goes to other subscribers.
                    EventBus.getDefault().post(new EventAction("weixin_pay", null));
                    EventBus.getDefault().post(new EventAction("PaySuccess", null));
                    return;
                }
                // readme is shown only when the reply also has an order_id. "Continue" runs the
                // same handlePayResult as the else branch, and cancel leaves the sheet open.
                if (!StringUtils.isEmpty(orderId) && !TextUtils.isEmpty(readme)) {
                    new AlertDialog.Builder(this).setTitle("提示").setMessage(readme)
                            .setPositiveButton("继续支付", (dialog, which) -> PayActivity.this.continuePay(result, dialog, which))
                            .setNegativeButton("取消", (dialog, which) -> {
                                //不需要处理
                            }).create().show();
                } else {
                    handlePayResult(result);
                }
            } catch (Exception e) {
                ToastUtils.showToast(this, "请求失败");
            }
        }
    }

    @Override
    public void loadFail(LoadBean loadBean) {

    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly. It sets RESULT_OK and hides the sheet, and finish follows
        // through the hide listener.
        setResult(RESULT_OK);
        bottomView.hide();
    }

    @Override
    public void onClick(View v) {
        // With no network, checkNetwork is called and no request is made; payType and payMethod
        // keep their earlier values.
        if (!ShiqiUtils.isNetworkAvailable(this)) {
            ShiqiUtils.checkNetwork(PayActivity.this);
            return;
        }
        // The "wechat" default covers a view that matches none of the three buttons; payType then
        // keeps its previous value, which starts at 0.
        payMethod = "wechat";
        //微信
        if (v == weixinPayView) {
            payType = 1;
            payMethod = "wechat";
        } //支付宝
        else if (v == alipayView) {
            payType = 2;
            payMethod = "alipay";
        } //银联
        else if (v == unionPayView) {
            payType = 3;
            payMethod = "";
        }
        // Requests tag 3. LoadMgr then calls loading(3), and its LoadBean reaches loadSuccess.
        LoadMgr.getInstance().load(this, this, true, 3);
    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean bean = new LoadBean();
        bean.tag = tag;
        // Checked in order: 4 asks for the print price; Levels.levelOne creates an order with the
        // express flag; levelThree calls fetchAddressList with level and month; levelTwo creates
        // an order with an empty flag; 5 asks for the print order URL of bookId. Any other value
        // leaves result as "".
        if (tag == 3) {
            String result = "";
            if (purchaseType == 4) {
                result = new OrderModel(this).getPrintPrice(payMethod);
            } else if (purchaseType == Constants.Levels.levelOne) {
                result = new OrderModel(this).createOrder(orderId, payMethod, isExpressOrder);
            } else if (purchaseType == Constants.Levels.levelThree) {
                result = new OrderModel(this).fetchAddressList(level, month, payMethod);
            } else if (purchaseType == Constants.Levels.levelTwo) {
                result = new OrderModel(this).createOrder(orderId, payMethod, "");
            }else if(purchaseType == 5){
                result = new OrderModel(this).getPrintOrderUrl(bookId,payMethod);
            }
            // isSucc is true even when result is empty; loadSuccess decides whether the reply is
            // usable.
            bean.isSucc = true;
            bean.t = result;
        }
        return bean;
    }
}
