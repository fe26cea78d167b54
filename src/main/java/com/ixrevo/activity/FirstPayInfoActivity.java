/*
 * Runs the order confirmation screen for book purchases: it loads the user's addresses, then the
 * express options for the chosen address, then a server price quote, and finally submits the
 * order. Each network step goes through LoadMgr under an integer tag: loading() builds and sends
 * the request, and loadSuccess() sends the returned string to the matching handler. The request
 * bodies for the quote and the order are built on the UI side and kept in couponParams and
 * orderParams, which loading() then reads. Changing the address, the express, the coupons or the
 * balance switch all lead back to requestOrderPrice(), so the displayed totals always come from
 * the last quote.
 */
package com.ixrevo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.kyleduo.switchbutton.SwitchButton;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.DialogUtils;
import com.ixrevo.Utils.FileTypeChecker;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.adapter.OrderBookInfoAdapter;
import com.ixrevo.android.R;
import com.ixrevo.bean.AddressListBean;
import com.ixrevo.bean.BuyBookItem;
import com.ixrevo.bean.Express;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.OrderBindParam;
import com.ixrevo.bean.ProductExtraBean;
import com.ixrevo.bean.WishItem;
import com.ixrevo.model.LoadingListener;
import com.ixrevo.model.ViewData;
import com.ixrevo.model.impl.OrderModel;
import com.ixrevo.myView.ConfirmDialog;
import com.ixrevo.myView.MarqueeTextView;
import com.ixrevo.myView.MyRippleView;
import com.ixrevo.myView.MyScrollview;
import com.ixrevo.myView.SelectCouponView;
import com.ixrevo.myView.dialog.DialogBuilder;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoRelativeLayout;
import com.way.pattern.ActivityStack;

import app.config.Constants.Levels;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstPayInfoActivity extends BaseAppCompatActivity implements View.OnClickListener, MyRippleView.RippleCompleteListener, LoadMgr.LoadListener {
    /**
     * Static, so it is shared by every instance of this screen. It limits the automatic
     * switching-on of the balance switch in bindPriceResult to once, and onDestroy resets it to
     * zero.
     */
    private static int autoCheckCount=0;
    /**
     * Read from the "booksInfo" intent extra in onCreate. Each request body and the item list are
     * built from it.
     */
    private ArrayList<BuyBookItem> bookItems;
    private List<AddressListBean.UserAddrsEntity> addressList;
    /**
     * Either the address chosen from addressList or the one returned by an address screen. onClick
     * refuses to submit while it is null.
     */
    private AddressListBean.UserAddrsEntity selectedAddress;
    /**
     * The express option that every price and order request sends. It is compared with list
     * entries by express_id, not by identity.
     */
    private Express selectedExpress;
    private List<Express> expressList;
    /**
     * Set by showAddress, so it follows the last address shown. selectDefaultAddress uses it to
     * keep the same address when the list is reloaded.
     */
    private String addressId;
    /**
     * Read from the "WISHES" intent extra. Only entries with amount above zero are sent or shown.
     */
    private ArrayList<WishItem> wishItems;
    private ExpressAdapter expressAdapter;
    private ActivityHandler handler;
    private Unbinder unbinder;
    /**
     * Used only to switch the loading state on before a price request.
     */
    private LoadingListener orderModel = new ViewData(this);
    /**
     * Start as empty strings so that the TextUtils.isEmpty checks in onClick treat "not filled in
     * yet" the same way as cleared values.
     */
    private String contactName = "", contactPhone = "", areaCode = "";
    /**
     * Mirrors the balance switch and is sent as use_wallet 1 or 0 in both the quote and the order.
     */
    private boolean useBalance = false;
    /**
     * Request bodies handed from requestOrderPrice and submitOrder to loading(), which reads them
     * for tags 34 and 33.
     */
    private String orderParams,couponParams;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_contacts_phone)
    TextView tv_contacts_phone;
    @BindView(R.id.tv_nickName)
    TextView tv_nickName;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.rv_books)
    RecyclerView rv_books;
    @BindView(R.id.tv_price_pay)
    TextView tv_price_pay;
    @BindView(R.id.tv_code)
    TextView tv_code;
    @BindView(R.id.rv_express)
    RecyclerView rv_express;
    @BindView(R.id.tv_code_count)
    TextView tv_code_count;
    @BindView(R.id.tv_balance)
    TextView tv_balance;
    @BindView(R.id.tv_book_count)
    TextView tv_book_count;
    @BindView(R.id.tv_warnning)
    MarqueeTextView tv_warning;
    @BindView(R.id.view_select_coupon)
    SelectCouponView view_select_coupon;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.ll_hasAddress)
    MyRippleView ll_hasAddress;
    @BindView(R.id.ll_contact)
    MyRippleView ll_contact;
    @BindView(R.id.rl_notAddress)
    MyRippleView rl_notAddress;
    @BindView(R.id.rl_bottom)
    AutoRelativeLayout rl_bottom;
    @BindView(R.id.tv_baoyou_price)
    TextView tv_baoyou_price;
    @BindView(R.id.tv_express_fee)
    TextView tv_express_fee;
    @BindView(R.id.tv_express_discount)
    TextView tv_express_discount;
    @BindView(R.id.sb_use_balance)
    SwitchButton sb_use_balance;
    @BindView(R.id.tv_express_pay)
    TextView tv_express_pay;
    @BindView(R.id.tv_coupon_pay)
    TextView tv_coupon_pay;
    @BindView(R.id.tv_balance_pay)
    TextView tv_balance_pay;
    @BindView(R.id.iv_next)
    AppCompatTextView iv_next;
    @BindView(R.id.rl_tips)
    AutoRelativeLayout rl_tips;
    @BindView(R.id.myScrollView)
    MyScrollview myScrollView;
    @BindView(R.id.tv_doing_order_use_coupon)
    TextView tv_doing_order_use_coupon;

    /**
     * Runs after ButterKnife binding and after bookItems and wishItems are read, since it uses all
     * of them.
     */
    private void initViews() {
        rv_express.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));
        expressAdapter = new ExpressAdapter();
        rv_express.setAdapter(expressAdapter);
        view_select_coupon.setGoods_type(1);
        // Any confirmed change in the coupon panel asks for a new quote, so the totals follow the
        // selected coupons.
        view_select_coupon.setOnSelectCouponListener(new SelectCouponView.OnSelectCouponListener() {
            @Override
            public void onConfirmed() {
                requestOrderPrice();
            }

            @Override
            public void onSummaryUpdated(@NotNull String confirmedCode, @NotNull String summary) {
                // A blank confirmed code leaves the previous text in place, while the summary line
                // is always overwritten, with "" when it is empty.
                if (! StringUtils.isEmpty(confirmedCode) && tv_code != null) tv_code.setText(confirmedCode);
                if (StringUtils.isEmpty(summary)) summary="";
                if (tv_code_count != null) tv_code_count.setText(summary);
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onDoingOrderCouponUsed(int amount) {
                // The hint shows only when the amount is exactly 1. Any other value, including 0
                // or more than 1, hides it.
                if (amount==1) tv_doing_order_use_coupon.setVisibility(View.VISIBLE);
                else tv_doing_order_use_coupon.setVisibility(View.GONE);
            }
        });
        ll_hasAddress.setOnRippleCompleteListener(this);
        ll_contact.setOnRippleCompleteListener(this);
        rl_notAddress.setOnRippleCompleteListener(this);
        TextView tv_tip = findViewById(R.id.tv_tip);
        // The tip text comes from the first book only. If there are no books, the layout's own
        // text is left as it is.
        if (bookItems != null && bookItems.size() > 0)
            tv_tip.setText(bookItems.get(0).book_tips);
        tv_center.setVisibility(View.VISIBLE);
        tv_center.setTextColor(Color.BLACK);
        tv_center.setText("确认订单");
        // The coupon panel is given a higher Z (11) than the bottom bar (10) so that it draws
        // above the bar when it opens.
        ViewCompat.setTranslationZ(rl_bottom, 10);
        ViewCompat.setTranslationZ(view_select_coupon, 11);
        // Each toggle, including the automatic one in bindPriceResult, updates useBalance and
        // requests a new quote.
        sb_use_balance.setOnCheckedChangeListener((buttonView, isChecked) -> onBalanceSwitchChanged(buttonView, isChecked));
        // The wish items are appended to the coupon view's own list, so it can take them into
        // account next to bookItems.
        if (wishItems != null && wishItems.size() > 0) {
            view_select_coupon.getWishItems().addAll(wishItems);
        }
    }

    /**
     * Asks whether the contact person is the recipient. "Yes" copies the selected address's name,
     * phone and area code into the contact fields; "No" opens AddContactActivity with request code
     * 35.
     */
    private void showContactConfirmDialog() {
        new DialogBuilder(this)
                .builder()
                .setTitle("提示")
                .setMsg("联系人与收件人是否为同一人？")
                .setPositiveButton("是", view -> {
                    //同步地址
                    fillContactFromAddress(view);
                })
                .setNegativeButton("否", view -> {
                    startAddContact(view);
                })
                .show();
    }

    /**
     * Parses the express list response. It rebuilds expressList, keeps or resets selectedExpress,
     * fills the notice banner and then either requests the coupon list or clears the coupon text.
     * Parse errors are only printed, so the screen keeps its previous state.
     */
    private void onExpressListResult(String response) {
        Logger.writeLogFile(FirstPayInfoActivity.this, "order.txt", "物流返结果：" + response);
        try {
            JSONObject obj = new JSONObject(response);
            int errCode = obj.optInt("err_code");
            if (errCode == 0) {
                JSONArray list = obj.optJSONArray("list");
                if (list != null) {
                    // If the number of options changed, the old choice is dropped and the first
                    // entry becomes the default. With the same count the old selection is kept,
                    // and it still matches by express_id.
                    if (expressList != null && list.length() != expressList.size())
                        selectedExpress = null;
                    // A new list is built on every response, so the "(默认)" suffix below is added
                    // to fresh objects and does not pile up over reloads.
                    expressList = new ArrayList<>();
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject item = list.getJSONObject(i);
                        Express express = new Express();
                        express.express_id = item.getString("express_id");
                        express.compnay = item.optString("compnay");
                        express.desc = item.optString("desc");
                        express.logo = item.optString("logo");
                        expressList.add(express);
                    }
                    Logger.writeLogFile(FirstPayInfoActivity.this, "order.txt", "物流列表数量：" + expressList.size());
                    if (expressList != null && expressList.size() > 0) {
                        // Only the first entry is labelled as the default, and it is the one
                        // chosen when there is no current selection.
                        expressList.get(0).compnay = expressList.get(0).compnay
                                + "(默认)";
                        if (selectedExpress == null) selectedExpress = expressList.get(0);
                    }
                    // The banner is made visible only when the response has a readme. Otherwise it
                    // shows the built-in string and keeps its current visibility.
                    String readme = obj.optString("readme");
                    if (!TextUtils.isEmpty(readme)){
                        rl_tips.setVisibility(View.VISIBLE);
                        tv_warning.setText(readme);
                    }else {
                        tv_warning.setText(getResources().getString(R.string.buy_book_tips));
                    }

                    // Coupons are requested only when a real address is selected and the
                    // no-address row is hidden. Otherwise the coupon text is cleared by passing
                    // null.
                    if (selectedAddress != null
                            && addressList != null
                            && addressList.size() != 0
                            && ! rl_notAddress.isShown()) {
                        Logger.writeLogFile(FirstPayInfoActivity.this, "order.txt", "开始获取卡券列表");
                        view_select_coupon.getCouponList(36, selectedExpress, addressId, bookItems,useBalance);
                    } else {
                        view_select_coupon.updateCodeString(null);
                    }
                    expressAdapter.notifyDataSetChanged();
                }
            } else if (errCode == 148) {
                ToastUtils.showToast(this, "无可用快递!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The loading dialog opened here stays up through the address load and the express load it
     * triggers. loadSuccess dismisses it only when the tag 37 result arrives.
     */
    private void loadAddressList() {
        DialogUtils.showLoading(FirstPayInfoActivity.this, "您的订单正飞奔而来...");
        LoadMgr.getInstance().load(this, 41);
    }

    private void loadExpressList() {
        LoadMgr.getInstance().load(this, 37);
    }

    /**
     * Builds the quote request from the address, express, coupons, balance flags, books and wish
     * cards, stores it in couponParams and starts the tag 34 load. bindPriceResult receives the
     * answer.
     */
    private void requestOrderPrice() {
        // No quote is possible before an express is chosen, so early calls, such as a balance
        // toggle before the express list loads, do nothing.
        if (selectedExpress == null || view_select_coupon == null) return;
        orderModel.onLoadingChanged(true);
        JSONObject param = new JSONObject();
        try {
            param.put("code", view_select_coupon.getConfirmCode());
            param.put("express_coupon_codes", view_select_coupon.getConfirmExpressCodes());
            param.put("user_addr_id", addressId);
            param.put("express_id", selectedExpress.express_id);
            param.put("goods_type", 1);
            param.put("use_wallet", useBalance ? 1 : 0);
            param.put("use_new_balance", view_select_coupon.getSelectedBalance());
            final JSONArray books = new JSONArray();

            // Each book's keyValues are written first, so book_id and amount overwrite any entries
            // with the same key.
            for (BuyBookItem book : bookItems) {
                JSONObject item = new JSONObject();
                if (book.keyValues != null) {
                    for (OrderBindParam o : book.keyValues) {
                        item.put(o.key, o.value);
                    }
                }
                item.put("book_id", book.book_id);
                item.put("amount", book.number);
                if (FileTypeChecker.isShirtType(book.content_theme_type)) {
                    JSONObject detail = new JSONObject();
                    // Sizes with the same key are added up. For example, entries M=2 and M=3 give
                    // "M":"5", stored as a string after the first addition.
                    for (OrderBindParam o : book.dataSizeList) {
                        if (!detail.has(o.key)) {
                            detail.put(o.key, o.value);
                        } else {
                            detail.put(o.key, Integer.valueOf(detail.getInt(o.key))
                                    + Integer.valueOf(o.value) + "");
                        }
                    }
                    item.put("shirt_size", detail);
                }
                // Only the first checked extra is sent as update_id. If none is checked, the key
                // is left out.
                if (FileTypeChecker.isUpdatableType(book.content_theme_type) && book.productExtraBeans != null && book.productExtraBeans.size() > 0) {
                    for (ProductExtraBean bean : book.productExtraBeans) {
                        if (bean.isChecked()) {
                            item.put("update_id", bean.getValue());
                            break;
                        }
                    }
                }
                books.put(item);
            }
            param.put("books", books);

            JSONArray cards = new JSONArray();
            if (wishItems != null) {
                for (int i = 0; i < wishItems.size(); i++) {
                    JSONObject wishItem = new JSONObject();
                    WishItem item = wishItems.get(i);
                    // Wish cards with an amount of zero or less are skipped, and blank content is
                    // sent as "" so the key is always present.
                    if (item.amount > 0) {
                        wishItem.put("id", item.id);
                        wishItem.put("price", item.price);
                        wishItem.put("type", item.type);
                        wishItem.put("amount", item.amount);
                        if (TextUtils.isEmpty(item.content)) {
                            wishItem.put("content", "");
                        } else {
                            wishItem.put("content", item.content.trim());
                        }
                        cards.put(wishItem);
                    }
                }
            }
            param.put("cards", cards);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This must be set before the load starts, because loading(34) reads the field rather than
        // taking a parameter.
        couponParams  = param.toString();
        Logger.writeLogFile(FirstPayInfoActivity.this, "order.txt", "coupon参数" + couponParams);
        LoadMgr.getInstance().loadWithDialog(this, this, true, 34, "努力加载中！");
    }

    private void showHasAddress() {
        ll_hasAddress.setVisibility(View.VISIBLE);
        rl_notAddress.setVisibility(View.GONE);
    }

    /**
     * Used by the balance switch listener. It does not check whether an express is chosen, because
     * requestOrderPrice returns early in that case.
     */
    private void onBalanceSwitchChanged(CompoundButton view, boolean isChecked) {
        useBalance = isChecked;
        requestOrderPrice();
    }

    /**
     * Copies the recipient into the contact fields, including the area code. It does nothing when
     * no address is selected.
     */
    private void fillContactFromAddress(View view) {
        if (selectedAddress == null) return;
        contactName = selectedAddress.getName();
        contactPhone = selectedAddress.getMobile();
        areaCode = selectedAddress.getArea_code();
        tv_name.setText(String.format("姓名：%s", contactName));
        tv_contacts_phone.setText(String.format("电话：%s", contactPhone));
    }

    /**
     * Request code 35 sends the name, phone and area_code back through onActivityResult.
     */
    private void startAddContact(View view) {
        Intent intent = new Intent(this, AddContactActivity.class);
        startActivityForResult(intent, 35);
    }

    /**
     * Switches to the no-address row and offers to open the address editor with request code 1.
     * Cancelling closes the whole screen, because an order cannot go ahead without an address.
     */
    private void showNoAddressDialog() {
        ll_hasAddress.setVisibility(View.GONE);
        rl_notAddress.setVisibility(View.VISIBLE);
        final Intent addressIntent = new Intent(FirstPayInfoActivity.this, ModifyAddrActivity.class);
        final ConfirmDialog dialog = new ConfirmDialog(this, "",
                "您还没有填写收货地址\n赶快设置一个吧~", "去设置", "取消", R.color.color_DEBC8B);
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
                finish();
            }

            @Override
            public void onConfirm() {
                startActivityForResult(addressIntent, 1);
            }
        });
        dialog.showDialog();
    }

    /**
     * Handles the tag 41 response. It fills addressList, picks an address or shows the no-address
     * prompt, starts the express load and builds the list of ordered items.
     */
    @SuppressLint("DefaultLocale")
    private void onAddressListResult(String response) {
        // Without bookItems there is nothing to list or price, so the response is ignored.
        if (bookItems == null) return;
        Logger.writeLogFile(FirstPayInfoActivity.this, "order.txt", "地址返回信息：" + response);
        AddressListBean addressListBean = null;
        try {
            // Malformed JSON is reported with a toast and treated like an empty list, which shows
            // the no-address prompt.
            addressListBean = new Gson().fromJson(response, AddressListBean.class);
        } catch (JsonSyntaxException e) {
            ToastUtils.showToast(this, "请检查您的网络");
            e.printStackTrace();
        }
        if (addressListBean != null) {
            this.addressList = addressListBean.getUser_addrs();
        } else {
            this.addressList = null;
        }
        if (addressList == null || addressList.size() == 0) {
            showNoAddressDialog();
        } else {
            showHasAddress();
            selectDefaultAddress();
        }
        Logger.writeLogFile(FirstPayInfoActivity.this, "order.txt", "开始获取物流信息");
        // Runs after selectDefaultAddress so that loading(37) already sees selectedAddress. With
        // no address it is still called and sends an empty body.
        loadExpressList();
        ArrayList<BuyBookItem> markers = new ArrayList<>();
        long totalBookCount = 0;
        // The total counts every book's number, but only books with showType 0 appear in the list.
        // For example, books with numbers 2 and 1 give "x 3".
        for (int i = 0; i < bookItems.size(); i++) {
            BuyBookItem bookItem = bookItems.get(i);
            totalBookCount += bookItem.number;
            if (bookItem.showType == 0) markers.add(bookItem);
        }
        // Wish items with an amount above zero are turned into list rows with showType 2. They are
        // listed, but they are not added to totalBookCount.
        if (wishItems != null) {
            for (int j = 0; j < wishItems.size(); j++) {
                BuyBookItem bookItem = new BuyBookItem();
                if (wishItems.get(j).amount > 0) {
                    bookItem.thumbnail = wishItems.get(j).thumbnail_image;
                    bookItem.number = wishItems.get(j).amount;
                    bookItem.title = wishItems.get(j).title;
                    bookItem.showType = 2;
                    bookItem.edited = wishItems.get(j).content;
                    markers.add(bookItem);
                }
            }
        }

        OrderBookInfoAdapter orderAdapter = new OrderBookInfoAdapter(this, markers);
        LinearLayoutManager bookInfoLayoutManager = new LinearLayoutManager(this);
        bookInfoLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        rv_books.setLayoutManager(bookInfoLayoutManager);
        rv_books.setAdapter(orderAdapter);
        // After the list is filled, ActivityHandler scrolls the page back to the top 500 ms later.
        handler.sendEmptyMessageDelayed(0, 500);
        tv_book_count.setText(String.format("x %d", totalBookCount));
    }

    /**
     * Handles the tag 33 response. A price of zero finishes the purchase here; any other price
     * opens PayActivity with request code 3.
     */
    private void onOrderCreated(String result) {
        // An empty result, or the login-success action string, counts as failure before any
        // parsing is done.
        if ("com.ixrevo.android.login_success".equals(result) || TextUtils.isEmpty(result)) {
            ToastUtils.showToast(this, "生成订单失败");
            return;
        } else {
            // The order-success event is posted as soon as the result is non-empty, before
            // err_code is checked.
            EventBus.getDefault().post(new EventAction("action_order_success", null));
        }
        try {
            JSONObject orderInfo = new JSONObject(result);
            int errcode = orderInfo.optInt("err_code");
            String errmsg = orderInfo.optString("err_msg");
            if (errcode == 0) {
                String order_id = orderInfo.optString("order_id");
                double price = orderInfo.optDouble("price");
                // A zero price means nothing is left to pay: the order id is saved, the status
                // screen is opened with Status 1, and this screen finishes.
                if (price == 0) {
                    SpUtils.put(this, "order_id", order_id);
                    ToastUtils.showToast(this, "支付成功!");
                    // This screen's own onEventMainThread also receives "weixin_pay" and calls
                    // finish.
                    EventBus.getDefault().post(new EventAction("weixin_pay", null));
                    Intent intent = new Intent(this, PayStatusPromptActivity.class);
                    intent.putExtra("Status", 1);
                    intent.putExtra("order_id", order_id);
                    intent.putExtra("PurchaseType", Levels.levelOne);
                    startActivity(intent);
                    finish();
                } else {
                    Intent payIntent = new Intent(this, PayActivity.class);
                    payIntent.putExtra("order_id", order_id);
                    payIntent.putExtra("PurchaseType", Levels.levelOne);
                    startActivityForResult(payIntent, 3);
                }
                return;
            } else {
                // Only this branch turns iv_next back on, after submitOrder turned it off.
                if (! StringUtils.isEmpty(errmsg)) {
                    ToastUtils.showToast(this, errmsg);
                    iv_next.setEnabled(true);
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ToastUtils.showToast(this, "生成订单失败");
    }

    /**
     * Requires a non-empty addressList. It prefers the entry whose id equals addressId, so a
     * reload keeps the same choice; otherwise it falls back to the default address.
     */
    private void selectDefaultAddress() {
        selectedAddress = null;
        if (!TextUtils.isEmpty(addressId)) {
            for (int j = 0; j < addressList.size(); j++) {
                if (addressId.equals(addressList.get(j).getId())) {
                    selectedAddress = addressList.get(j);
                    break;
                }
            }
        }
        // The last entry with default_addr "1" wins, and index 0 is used if none is marked.
        // Example: flags ["0","1","1"] select index 2, and ["0","0"] select index 0.
        if (selectedAddress == null) {
            int defaultPosition = 0;
            for (int i = 0; i < addressList.size(); i++) {
                if ("1".equals(addressList.get(i).getDefault_addr())) {
                    defaultPosition = i;
                }
            }
            selectedAddress = addressList.get(defaultPosition);
        }
        showAddress(selectedAddress);
    }

    /**
     * Updates addressId along with the text, and resets the coupon selection because the coupons
     * depend on the address.
     */
    private void showAddress(AddressListBean.UserAddrsEntity address) {
        if (address == null) return;
        addressId = address.getId();
        tv_nickName.setText(String.format("姓名：%s", address.getName()));
        tv_phone.setText(String.format("电话：%s", address.getMobile()));
        tv_address.setText(String.format("地址 : %s", ShiqiUtils.formatAddress(address.getCountry(), address.getProvince(),
                address.getCity(), address.getDistrict(), address.getDetail_addr())));
        // Uses the current selectedExpress, which can still be null on the first address load,
        // before the express list arrives.
        view_select_coupon.resetSelectedCoupons(36, selectedExpress, addressId, bookItems, useBalance);
    }

    /**
     * Handles the tag 34 quote. It fills the totals, the shipping line, coupon and balance
     * deductions, and may switch on the balance once.
     */
    private void bindPriceResult(String response) {
        Logger.writeLogFile(this, "order.txt", "setexpressresult结果：" + response);
        try {
            JSONObject obj = new JSONObject(response);
            int errCode = obj.optInt("err_code");
            String errMsg = obj.optString("err_msg");
            if (errCode == 0) {
                double orderPrice = obj.optDouble("order_price"); //总价
                double originPrice = obj.optDouble("origin_price"); //图书价格原价
                String express = obj.optString("express_fee"); //物流费
                double expressDiscount = obj.optDouble("express_discount"); //物流优惠
                double balance = obj.optDouble("balance"); //钱包余额
                JSONObject price_details = obj.optJSONObject("use_item_details");
                String code_price = "", balance_price = "";
                if (price_details != null) {
                    code_price = price_details.optString("code_pay"); //优惠码
                    balance_price = price_details.optString("wallet_pay");//钱包使用额度
                }
                view_select_coupon.updateCodeString(code_price);
                view_select_coupon.setExpressFee(express);
                view_select_coupon.setOriginFee(originPrice);
                DecimalFormat df = new DecimalFormat("0.00");
                // String.valueOf on a double is never empty (a missing key gives "NaN"), so the
                // free-shipping branch depends only on whether express_fee is empty.
                String expDis = String.valueOf(expressDiscount);

                tv_money.setText(Html.fromHtml(getString(R.string.first_pay_info_total, orderPrice)));
                if (StringUtils.isEmpty(express)) {
                    tv_express_pay.setText("+¥0.00");
                } else {
                    tv_express_pay.setText(String.format("+¥%s", df.format(Double.valueOf(express))));
                }
                // Free shipping: the discount is shown struck through in grey and the
                // free-shipping label replaces the fee.
                if (!StringUtils.isEmpty(expDis) && StringUtils.isEmpty(express)) {
                    tv_money.setText(Html.fromHtml(getString(R.string.first_pay_info_exemption_from_postage, orderPrice)));
                    tv_express_pay.setText(String.format("+¥%s", expDis));
                    tv_express_pay.setTextColor(getResources().getColor(R.color.color_666666));
                    // The strike-through flag is added to the existing paint flags. The else branch
                    // clears only that flag again when a fee comes back.
                    tv_express_pay.getPaint().setFlags(tv_express_pay.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    tv_baoyou_price.setVisibility(View.VISIBLE);
                    tv_express_fee.setVisibility(View.GONE);
                    tv_express_discount.setVisibility(View.VISIBLE);
                } else {
                    tv_express_fee.setVisibility(View.VISIBLE);
                    tv_baoyou_price.setVisibility(View.GONE);
                    tv_express_fee.setText(String.format("¥ %s", df.format(Double.valueOf(express))));
                    // Clears only the strike-through flag, so a fee that comes back after free
                    // shipping is not drawn crossed out.
                    tv_express_pay.getPaint().setFlags(tv_express_pay.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    tv_express_discount.setVisibility(View.GONE);
                }
                tv_price_pay.setText(String.format("¥ %s", df.format(originPrice)));
                // An empty code_pay is read as "0.00". The coupon text is updated again only for a
                // positive amount.
                if (Double.valueOf(TextUtils.isEmpty(code_price) ? "0.00" : code_price) > 0) {
                    view_select_coupon.updateCodeString(code_price);
                }
                tv_coupon_pay.setText(String.format("—¥%s",
                        TextUtils.isEmpty(code_price) ? "0.00" : code_price));
                // An empty wallet_pay becomes 0.0, and NaN or infinite balances are shown as 0 so
                // that the formatted string stays numeric.
                double safe_balance_price = Double.valueOf(TextUtils.isEmpty(balance_price) ? "0.00" : balance_price);
                tv_balance.setText(getString(R.string.first_pay_info_balance,
                        Double.isNaN(balance) || Double.isInfinite(balance) ? 0d : balance,
                        Double.isNaN(safe_balance_price) || Double.isInfinite(safe_balance_price) ? 0d : safe_balance_price));
                tv_balance_pay.setText(String.format("—¥%s",
                        TextUtils.isEmpty(balance_price) ? "0.00" : balance_price));
                // Checking the switch fires onBalanceSwitchChanged, which asks for a new quote.
                // The counter stops the next response from doing this again.
                if (autoCheckCount == 0 && balance > 0) {
                    sb_use_balance.setChecked(true);
                    autoCheckCount ++;
                }
            } else {
                ToastUtils.showToast(this, StringUtils.isEmpty(errMsg) ? "绑定失败" : errMsg);
            }
        } catch (JSONException e) {
            ToastUtils.showToast(this, "绑定失败");
            e.printStackTrace();
        }
        Logger.writeLogFile(this, "order.txt", "绑定完成");
    }

    /**
     * Any tap on the address, no-address or contact rows first closes an open coupon panel and
     * does nothing else.
     */
    @Override
    public void onRippleComplete(MyRippleView rippleView) {
        if (view_select_coupon != null && view_select_coupon.isShown()) {
            view_select_coupon.setVisibility(View.GONE);
            return;
        }
        if (rippleView == ll_hasAddress) {
            Intent addressIntent = new Intent(this, ShoppingAddressActivity.class);
            startActivityForResult(addressIntent, 2);
        } else if (rippleView == rl_notAddress) {
            //添加地址
            Intent modifyIntent = new Intent(this, ModifyAddrActivity.class);
            startActivityForResult(modifyIntent, 1);
        } else if (rippleView == ll_contact) {
            //联系人
            if (!TextUtils.isEmpty(tv_contacts_phone.getText().toString()) && tv_contacts_phone.getText().toString().length() != 3) {
                // If no contact name is set, or the contact label equals the recipient label, the
                // add-contact screen opens directly.
                if (TextUtils.isEmpty(tv_name.getText().toString()) ||
                        tv_name.getText().toString().equals(tv_nickName.getText().toString())) {
                    startAddContact(ll_contact);
                } else {
                    showContactConfirmDialog();
                }
            } else showContactConfirmDialog();
        }
    }

    @Override
    protected void clickLeft() {
        onBackPressed();
    }

    /**
     * Bound by ButterKnife to the submit button and the coupon row.
     */
    @OnClick({R.id.iv_next, R.id.rl_code})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_next:
                // Submitting needs a selected address with the no-address row hidden, and a
                // contact name and phone.
                if (selectedAddress == null || rl_notAddress.isShown()) {
                    ToastUtils.showToast(this, "请填写地址");
                    return;
                } else if (TextUtils.isEmpty(contactName) || TextUtils.isEmpty(contactPhone)) {
                    ToastUtils.showToast(this, "请输入联系人信息");
                    return;
                } else {
                    // A missing area code is sent as "86".
                    if (TextUtils.isEmpty(areaCode)) areaCode = "86";
                    submitOrder();
                }
                break;
            case R.id.rl_code:
                // The coupon list needs an address, because the coupons are requested for that
                // address and express.
                if (selectedAddress == null || addressList == null || addressList.size() == 0 || rl_notAddress.isShown()) {
                    showToast("请先填写地址，再选择优惠码");
                    return;
                }
                view_select_coupon.getCouponList(38, selectedExpress, addressId, bookItems, useBalance);
                break;
        }
    }

    /**
     * Builds the order body from the same inputs as the quote, plus contact fields and
     * printing_id, stores it in orderParams and starts the tag 33 load.
     */
    public void submitOrder() {
        if (selectedExpress == null) {
            ToastUtils.showToast(this, "当前快递不支持海外地址!");
            return;
        }
        // Turns the button off while the order is being created, so it cannot be tapped again.
        // onOrderCreated turns it back on only when the server returns an error message.
        iv_next.setEnabled(false);
        JSONObject param = new JSONObject();
        try {
            param.put("goods_type", 1);
            param.put("user_addr_id", selectedAddress.getId());
            param.put("code", view_select_coupon.getConfirmCode());
            param.put("express_coupon_codes", view_select_coupon.getConfirmExpressCodes());
            param.put("express_id", selectedExpress.express_id);
            param.put("contacts_mobile", contactPhone);
            param.put("contacts_name", contactName);
            param.put("area_code", areaCode);
            param.put("use_wallet", useBalance ? 1 : 0);
            param.put("use_new_balance", view_select_coupon.getSelectedBalance());
            final JSONArray books = new JSONArray();
            if (bookItems != null) {
                for (BuyBookItem book : bookItems) {
                    JSONObject item = new JSONObject();
                    if (book.keyValues != null) {
                        for (OrderBindParam o : book.keyValues) {
                            item.put(o.key, o.value);
                        }
                    }
                    item.put("book_id", book.book_id);
                    item.put("amount", book.number);
                    if (FileTypeChecker.isShirtType(book.content_theme_type)) {
                        JSONObject detail = new JSONObject();
                        for (OrderBindParam o : book.dataSizeList) {
                            if (!detail.has(o.key)) {
                                detail.put(o.key, o.value);
                            } else {
                                detail.put(o.key, Integer.valueOf(detail.getInt(o.key))
                                        + Integer.valueOf(o.value) + "");
                            }
                        }
                        item.put("shirt_size", detail);
                    }
                    if (FileTypeChecker.isUpdatableType(book.content_theme_type) && book.productExtraBeans != null && book.productExtraBeans.size() > 0) {
                        for (ProductExtraBean bean : book.productExtraBeans) {
                            if (bean.isChecked()) {
                                item.put("update_id", bean.getValue());
                                break;
                            }
                        }
                    }
                    // printing_id is sent here and in the express request, but not in the quote
                    // body.
                    item.put("printing_id", book.printing_id);
                    books.put(item);
                }
            }

            param.put("books", books);

            final JSONArray wishs = new JSONArray();

            if (wishItems != null) {
                for (int i = 0; i < wishItems.size(); i++) {
                    JSONObject wishItem = new JSONObject();
                    WishItem item = wishItems.get(i);
                    if (item.amount > 0) {
                        wishItem.put("id", item.id);
                        wishItem.put("price", item.price);
                        wishItem.put("type", item.type);
                        wishItem.put("amount", item.amount);
                        if (TextUtils.isEmpty(item.content)) {
                            wishItem.put("content", "");
                        } else {
                            wishItem.put("content", item.content.trim());
                        }

                        wishs.put(wishItem);
                    }

                }
            }
            param.put("cards", wishs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // As with couponParams, this must be set before the load, because loading(33) reads the
        // field.
        orderParams = param.toString();
        LoadMgr.getInstance().loadWithDialog(this, this, true, 33, "支付信息正飞奔而来...");
    }

    /**
     * The order matters: views are bound before initViews, the intent extras are read before
     * initViews uses them, and the handler exists before the address result posts to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_first_pay_info_new);
        ActivityStack.getInstance().addActivity(this);
        unbinder = ButterKnife.bind(this);
        bookItems = getIntent().getParcelableArrayListExtra("booksInfo");
        wishItems = getIntent().getParcelableArrayListExtra("WISHES");
        handler = new ActivityHandler(this);
        Logger.writeLogFile(FirstPayInfoActivity.this, "order.txt", "进入下单界面");
        initViews();
        Logger.writeLogFile(FirstPayInfoActivity.this, "order.txt", "开始获取地址");
        loadAddressList();
        // Registered last; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting the static counter lets the next instance of this screen switch on the balance
        // automatically again.
        autoCheckCount=0;
        if (unbinder != null) unbinder.unbind();
        EventBus.getDefault().unregister(this);
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * Every branch needs resultCode -1 (RESULT_OK). Code 1 is the new-address editor, 2 the
     * address chooser, 35 the contact editor and 3 the payment screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int Ok, Intent data) {
        super.onActivityResult(requestCode, Ok, data);
        if (requestCode == 1 && Ok == -1) {
            //添加地址
            Bundle bundle = Objects.requireNonNull(data.getExtras());
            selectedAddress = bundle.getParcelable("addr");
            showHasAddress();
            showAddress(selectedAddress);
        } else if (requestCode == 2 && Ok == -1) {
            //选择地址
            selectedAddress = data.getParcelableExtra("addr");
            // After choosing an address, the express list is reloaded and a new quote is requested
            // with the express still selected. The quote is skipped if no express is set.
            showAddress(selectedAddress);
            if (selectedAddress != null) {
                loadExpressList();
                requestOrderPrice();
            }
        } else if (requestCode == 35 && Ok == -1) {
            // The contact editor returns all three values, which replace any that were copied from
            // the address.
            contactName = data.getStringExtra("name");
            contactPhone = data.getStringExtra("phone");
            areaCode = data.getStringExtra("area_code");
            tv_name.setText(String.format("姓名：%s", contactName));
            tv_contacts_phone.setText(String.format("电话：%s", contactPhone));
        } else if (requestCode == 3 && Ok == -1) {
            // After payment, the order details open using the order_id saved in SpUtils.
            OrderDetailsActivity.start(this, (String) SpUtils.get(this, "order_id", ""));
            finish();
        }
    }

    /**
     * Back first closes an open coupon panel, and only a second press leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (view_select_coupon != null && view_select_coupon.isShown()) {
            view_select_coupon.dismiss();
            return;
        }
        finish();
    }

    /**
     * Shows expressList as a single-column list. Tapping a row selects that express, resets the
     * coupons, redraws the list and requests a new quote.
     */
    public class ExpressAdapter extends RecyclerView.Adapter<ExpressAdapter.CoverViewHolder> {

        @Override
        public int getItemCount() {
            if (expressList == null) return 0;
            return expressList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull final CoverViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // The holder keeps its last bound position, which the click listener created in
            // onCreateViewHolder reads.
            holder.position = position;
            try {
                holder.dividerView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                holder.companyView.setText(expressList.get(position).compnay);
                holder.descView.setText(expressList.get(position).desc);
                // The selected mark is matched by express_id, so it still shows after the list is
                // rebuilt with new objects.
                if (selectedExpress != null && selectedExpress.express_id.equals(expressList.get(position).express_id)) {
                    holder.selectView.setImageResource(R.mipmap.xuanzhong_icon_03);
                } else {
                    holder.selectView.setImageResource(R.mipmap.weixuanzhong_icon_03);
                }
                Picasso.with(FirstPayInfoActivity.this).load(expressList.get(position).logo).into(holder.logoView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @NonNull
        @Override
        public CoverViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_express, parent, false);
            final CoverViewHolder holder = new CoverViewHolder(view);
            view.setOnClickListener(v -> {
                // The position comes from the holder at tap time, because one listener is created
                // per holder and the holder is reused for different rows.
                selectedExpress = expressList.get(holder.position);
                view_select_coupon.resetSelectedCoupons(36, selectedExpress, addressId, bookItems,useBalance);
                notifyDataSetChanged();
                requestOrderPrice();
            });
            return holder;
        }

        public class CoverViewHolder extends RecyclerView.ViewHolder {
            /**
             * Field initializers run after super(itemView), so itemView is already set when these
             * lookups run.
             */
            public ImageView logoView = itemView.findViewById(R.id.iv_express);
            public ImageView selectView = itemView.findViewById(R.id.iv_select);
            public TextView companyView = itemView.findViewById(R.id.tv_express);
            public TextView descView = itemView.findViewById(R.id.tv_desc);
            public View dividerView = itemView.findViewById(R.id.line);
            public int position;

            public CoverViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Removes the pending scroll-to-top message posted by onAddressListResult.
     */
    @Override
    public void onDetachedFromWindow() {
        handler.removeMessages(0);
    }

    /**
     * Holds the activity weakly so that a delayed message does not keep a finished screen strongly
     * referenced. Each message scrolls the page to the top.
     */
    private static class ActivityHandler extends Handler {
        private WeakReference<FirstPayInfoActivity> activityRef;

        ActivityHandler(FirstPayInfoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            activityRef.get().myScrollView.smoothScrollTo(0, 0);
        }
    }


    /**
     * "weixin_pay" closes the screen. Address delete and edit events reload the address list,
     * which starts the whole address, express and quote chain again.
     */
    public void onEventMainThread(EventAction eventAction) {
        if ("weixin_pay".equals(eventAction.action)) {
            finish();
        } else if ("ACTION_DELETE_ADDRESS".equals(eventAction.action) || "ACTION_editADDRESS".equals(eventAction.action)) {
            loadAddressList();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are reported to MobclickAgent to track the screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Sends each result string to its handler by tag: 41 addresses, 37 express list, 34 quote, 33
     * order. Other tags are ignored.
     */
    @Override
    public void loadSuccess(LoadBean loadBean) {
        if (loadBean.tag == 41) {
            String result = (String) loadBean.t;
            onAddressListResult(result);
        } else if (loadBean.tag == 37) {
            // Closes the dialog opened in loadAddressList, now that the express list, the second
            // step of that chain, has arrived.
            DialogUtils.dismissLoadingDialog();
            String result = (String) loadBean.t;
            onExpressListResult(result);
        } else if (loadBean.tag == 34) {
            String result = (String) loadBean.t;
            bindPriceResult(result);
        } else if (loadBean.tag == 33) {
            String result = (String) loadBean.t;
            onOrderCreated(result);
        }
    }

    @Override
    public void loadFail(LoadBean loadBean) {
    }

    @Override
    public void loadPre(int i) {

    }

    /**
     * Builds the request for a tag and returns the raw response string in LoadBean.t. It always
     * marks the result as successful, so the handlers must deal with empty or error responses
     * themselves.
     */
    @Override
    public LoadBean loading(int tag) {
        LoadBean loadBean = new LoadBean();
        loadBean.tag = tag;
        if (tag == 41) {
            // Its result is parsed by onAddressListResult as an AddressListBean.
            String result = new OrderModel(this).getShareUrl();
            loadBean.t = result;
            loadBean.isSucc = true;
        } else if (tag == 37) {
            JSONObject param = new JSONObject();
            final JSONArray books = new JSONArray();
            // Without a selected address the books are not added and the request body is "{}".
            if (selectedAddress != null) {
                try {
                    param.put("address_id", selectedAddress.getId());
                    for (BuyBookItem book : bookItems) {
                        JSONObject item = new JSONObject();
                        if (book.keyValues != null) {
                            for (OrderBindParam o : book.keyValues) {
                                item.put(o.key, o.value);
                            }
                        }
                        item.put("book_id", book.book_id);
                        item.put("amount", book.number);
                        if (FileTypeChecker.isShirtType(book.content_theme_type)) {
                            JSONObject detail = new JSONObject();
                            for (OrderBindParam o : book.dataSizeList) {
                                if (!detail.has(o.key)) {
                                    detail.put(o.key, o.value);
                                } else {
                                    detail.put(o.key, Integer.valueOf(detail.getInt(o.key))
                                            + Integer.valueOf(o.value) + "");
                                }
                            }
                            item.put("shirt_size", detail);
                        }
                        // The express request also sends material_id, taken from binding_id, and
                        // it leaves out update_id.
                        item.put("printing_id", book.printing_id);
                        item.put("material_id", book.binding_id);
                        books.put(item);
                    }
                    param.put("books", books);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The response is handed to onExpressListResult.
            String result = new OrderModel(this).getExpressInfo(param.toString());
            loadBean.t = result;
            loadBean.isSucc = true;
        } else if (tag == 34) {
            // Sends the body that requestOrderPrice stored. The response goes to bindPriceResult.
            String result = new OrderModel(this).getQrCodeUrl(couponParams);
            loadBean.t = result;
            loadBean.isSucc = true;
        } else if (tag == 33) {
            // Sends the body that submitOrder stored, with an empty first argument. The response
            // goes to onOrderCreated.
            String result = new OrderModel(this).getRefundInfo("",orderParams);
            loadBean.t = result;
            loadBean.isSucc = true;
        }
        return loadBean;
    }

}
