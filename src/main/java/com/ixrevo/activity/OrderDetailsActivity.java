/*
 * Shows one order's details and lets the user change its address or express, pay, or delete it.
 * Every request runs through LoadMgr under a numeric tag: `loading` does the work for that tag,
 * and `loadSuccess`, `loadSuccessNecessary` and `loadFail` branch on the same tag. Tag 2 fetches
 * the detail JSON, which `parseOrderDetail` turns into the book list, express info, step line and
 * `orderDetail`. Picking a new address or express starts tag 7, which stores a price quote in
 * `modifyResult`. Once a quote exists, the pay button sends tag 8 to apply the change before
 * paying; tag 4 deletes the order.
 */
package com.ixrevo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.adapter.ExpressAdapter;
import com.ixrevo.adapter.OrderBookAdapter;
import com.ixrevo.android.R;
import com.ixrevo.bean.AddressListBean;
import com.ixrevo.bean.Express;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.ModifyOrderResult;
import com.ixrevo.bean.OrderDetailBean;
import com.ixrevo.bean.PayStatus;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.impl.OrderModel;
import com.ixrevo.myView.StateLine;
import com.ixrevo.myView.TextViewClick;
import com.ixrevo.myView.dialog.DialogBuilder;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import app.config.Constants.Levels;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：订单详情
 *
 */

public class OrderDetailsActivity extends BaseAppCompatActivity implements View.OnClickListener, LoadMgr.NecessaryLoadListener {

    /**
     * Read from the "orderid" extra in onCreate; every OrderModel request in loading is made for
     * this id.
     */
    private String orderId;
    private TextView receiverName;
    private TextView receiverPhone;
    private TextView receiverAddress;
    private TextView modifyAddressText;
    private TextView orderStatusText;
    private TextView printStatusText;
    private TextView overbookTimeText;
    private TextView payTimeText;
    private TextView orderNumberText;
    @BindView(R.id.arl_all_price)
    AutoRelativeLayout arl_all_price;
    @BindView(R.id.arl_book_money)
    AutoRelativeLayout arl_book_money;
    @BindView(R.id.arl_express_fee)
    AutoRelativeLayout arl_express_fee;
    @BindView(R.id.arl_disable_time)
    AutoRelativeLayout arl_disable_time;
    @BindView(R.id.arl_pay_time)
    AutoRelativeLayout arl_pay_time;
    @BindView(R.id.arl_print_status)
    AutoRelativeLayout arl_print_status;
    @BindView(R.id.arl_order_status)
    AutoRelativeLayout arl_order_status;
    @BindView(R.id.arl_order_num)
    AutoRelativeLayout arl_order_num;
    @BindView(R.id.arl_order_time)
    AutoRelativeLayout arl_order_time;
    private TextView totalPriceText;
    private TextView deliveryTimeText;
    /**
     * Rows for the book list. parseOrderDetail clears this and refills it with one entry per
     * "books" element (showType 0), then one per "card" element (showType 2). The adapter built in
     * bindBooks reads this same list.
     */
    private ArrayList<OrderDetailBean.BooksEntity> books = new ArrayList<>();


    private TextViewClick payButton;
    private AutoRelativeLayout timeLayout;
    private ScrollView scrollView;
    private AutoLinearLayout addressLayout;
    private ListView booksList;
    @BindView(R.id.all_express)
    AutoLinearLayout all_express;
    @BindView(R.id.lv_express)
    RecyclerView lv_express;
    @BindView(R.id.sline)
    StateLine sline;
    /**
     * Gson view of the whole detail response; it stays null until the first tag-2 result is
     * parsed.
     */
    public OrderDetailBean orderDetail;
    /**
     * Tracking page URL from the response's "express" object; onClick opens it when
     * modifyAddressText is tapped, and shows a toast when it is empty.
     */
    private String queryUrl;
    @BindView(R.id.tv_address_prompty)
    TextView tv_address_prompty;
    @BindView(R.id.tv_all_price)
    TextView tv_all_price;
    @BindView(R.id.tv_bookMoney)
    TextView tv_bookMoney;
    @BindView(R.id.tv_expresMoney)
    TextView tv_expresMoney;
    @BindView(R.id.tv_modify_add)
    TextViewClick tv_modify_add;
    @BindView(R.id.tv_modify_express)
    TextViewClick tv_modify_express;
    @BindView(R.id.tv_current_express)
    TextView tv_current_express;
    @BindView(R.id.tv_total_price_title)
    TextView tv_total_price_title;
    @BindView(R.id.tvc_delOrder)
    TextViewClick tvc_delOrder;

    /**
     * expressId comes from the response or from the last express confirmed by tag 7, and is sent
     * with tag 8. addressId follows the shown address. Both are handed to the express picker.
     */
    String expressId, addressId;
    /**
     * Address returned by the address screen (request code 6); when set, its id goes into the tag
     * 7 and tag 8 requests instead of "".
     */
    AddressListBean.UserAddrsEntity newAddress;
    /**
     * Finishes every OrderDetailsActivity the application still lists under that name, then opens
     * a fresh one for the given order, so older detail screens do not pile up.
     */
    public static void start(Context context, String orderId) {

        List<Activity> act = ((ShiQiAppclication) (context.getApplicationContext())).getActivities("OrderDetailsActivity");
        if (act != null && act.size() != 0) {
            for (Activity activity : act) {
                if (activity != null) {
                    activity.finish();
                }
            }
        }

        Intent order = new Intent(context, OrderDetailsActivity.class);
        order.putExtra("orderid", orderId);

        context.startActivity(order);
    }

    /**
     * Tracking number from the response; showOrderInfo shows its row only when it is non-empty.
     */
    String invoiceNo;
    /**
     * Handed to ExpressAdapter in initViews; selectExpress indexes into it by the tapped row
     * position.
     */
    List<Express> expressList;
    /**
     * selectedExpress is the pending choice sent with tag 7; currentExpress becomes that choice
     * once tag 7 succeeds.
     */
    Express selectedExpress, currentExpress;
    /**
     * Quote from the latest successful tag-7 request. While it is non-null, the pay button sends
     * the modification (tag 8) instead of opening payment directly, and updatePriceInfo shows its
     * amounts.
     */
    ModifyOrderResult modifyResult;
    ExpressAdapter expressAdapter;
    /**
     * Looks up the views that ButterKnife does not bind and hides the pay button until
     * showOrderInfo or updatePriceInfo shows it. It also wires the express list so that tapping a
     * row calls selectExpress.
     */
    private void initViews() {

        scrollView = (ScrollView) findViewById(R.id.sv_order);
        addressLayout = (AutoLinearLayout) findViewById(R.id.rl_topAddress);
        receiverName = (TextView) findViewById(R.id.shoujianren);
        receiverPhone = (TextView) findViewById(R.id.shoujihao);
        receiverAddress = (TextView) findViewById(R.id.shouhuodizhi);
        modifyAddressText = (TextView) findViewById(R.id.xiugaidizhi);
        orderStatusText = (TextView) findViewById(R.id.order_status);
        printStatusText = (TextView) findViewById(R.id.print_status);
        deliveryTimeText = (TextView) findViewById(R.id.delivery_time);
        overbookTimeText = (TextView) findViewById(R.id.overbook_time);
        payTimeText = (TextView) findViewById(R.id.pay_time);
        orderNumberText = (TextView) findViewById(R.id.order_number);
        timeLayout = (AutoRelativeLayout) findViewById(R.id.arl_time);

        booksList = (ListView) findViewById(R.id.lv_books);
        totalPriceText = (TextView) findViewById(R.id.total_price);
        payButton = (TextViewClick) findViewById(R.id.toPay);


        payButton.setVisibility(View.GONE);

        modifyAddressText.setOnClickListener(this);
        payButton.setOnClickListener(this);
        // A one-column vertical grid, so the express options appear as a plain list.
        lv_express.setLayoutManager(new GridLayoutManager(this,1, GridLayoutManager.VERTICAL,false));
        expressAdapter=new ExpressAdapter(this,expressList);
        lv_express.setAdapter(expressAdapter);
        expressAdapter.setOnItemClick(position -> selectExpress(position));

    }

    /**
     * Starts tag 2: loading fetches the detail JSON and loadSuccess passes it to parseOrderDetail.
     * It is also rerun when a "weixin_pay" event arrives.
     */
    private void loadOrderDetail() {
        LoadMgr.getInstance().load(this, this, true, 2);
    }


    /**
     * Attaches a new adapter over books, then runs ShiqiUtils.setListViewHeight on the list after
     * 1000 ms. It also posts a scroll of the outer ScrollView back to the top, which runs after
     * the list's pending layout.
     */
    private void bindBooks() {

        OrderBookAdapter adapter = new OrderBookAdapter(this, books);
        booksList.setAdapter(adapter);

        new Handler().postDelayed(() -> adjustBooksListHeight(), 1000);
        booksList.post(this::resetScrollPosition);
    }

    /**
     * 解析到UI上面
     */
    @SuppressLint("SetTextI18n")
    private void showOrderInfo() {
        // Needs orderDetail already set by parseOrderDetail. The address id is kept so the express
        // picker can receive it.
        OrderDetailBean.AddressEntity addr = orderDetail.getAddress();
        String name = addr.getName();
        String mobile = addr.getMobile();
        String orderAddress = ShiqiUtils.joinAddress(addr.getCountry(), addr.getProvince(), addr.getCity(), addr.getDistrict(),
                addr.getDetail_addr());
        receiverName.setText("收件人 : " + name);
        receiverPhone.setText("手机号 : " + mobile);
        receiverAddress.setText("收货地址 : " + orderAddress);

        addressId = addr.getId();
        // The pay status drives the buttons, while the goods status text is shown as the print
        // status.
        String payStatus = orderDetail.getPay_status();
        String goods_state = orderDetail.getStatus();
        /**
         * 未取消的待支付界面
         */

        if (PayStatus.getValue(payStatus) == PayStatus.WAITPAY && !"已取消".equals(goods_state)) {

            // The pay button appears only for an unpaid order that is not cancelled. Otherwise the
            // delete button appears for orders that are finished and paid, or cancelled while
            // unpaid or refunded. For example, WAITPAY with status 已取消 skips this branch and shows
            // delete.
            payButton.setVisibility(View.VISIBLE);
            payButton.setText("去支付");
        } else if ((TextUtils.equals(goods_state, "已完成") && PayStatus.getValue(payStatus) == PayStatus.PAYSUCC) || (TextUtils.equals(goods_state, "已取消") &&
                (PayStatus.getValue(payStatus) == PayStatus.WAITPAY || PayStatus.getValue(payStatus) == PayStatus.REFUNDSUCC))) {
            tvc_delOrder.setVisibility(View.VISIBLE);
        }
        orderStatusText.setText(PayStatus.getText(payStatus));// 订单状态


        printStatusText.setText(goods_state);// 印刷状态


        String createTime = orderDetail.getCtime();
        overbookTimeText.setText(createTime);// 预定时间

        String payTime = orderDetail.getPay_time();
        if (!TextUtils.isEmpty(payTime)) {
            payTimeText.setText(payTime);// 支付时间
            arl_pay_time.setVisibility(View.VISIBLE);
        } else {
            arl_pay_time.setVisibility(View.GONE);
        }
        // invoiceNo was already filled by parseOrderDetail, which calls this method only after
        // reading the express block.
        if (!TextUtils.isEmpty(invoiceNo)) {
            arl_order_num.setVisibility(View.VISIBLE);
            orderNumberText.setText(invoiceNo);// 物流单号
        } else {
            arl_order_num.setVisibility(View.GONE);
        }

        String all_price = orderDetail.getPrice();
        int goods_type = orderDetail.goods_type;

        tv_all_price.setText("¥ " + all_price);

        /**
         * 商品类型为2时不显示运费，地址，以及物流进度状态条等
         */
        if (2 == goods_type) {
            arl_express_fee.setVisibility(View.GONE);
            arl_print_status.setVisibility(View.GONE);
            sline.setVisibility(View.GONE);
            all_express.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
            // A type-2 total carries no shipping note: price 30 shows 合计：30元, while other types
            // show 合计：¥ 30（含运费）.
            totalPriceText.setText("合计：" + all_price + "元");//合计价格
        } else {
            arl_print_status.setVisibility(View.VISIBLE);
            sline.setVisibility(View.VISIBLE);

            rl_top.setVisibility(View.VISIBLE);
            totalPriceText.setText("合计：¥ " + all_price + "（含运费）");//合计价格
        }

    }

    /**
     * 点击返回
     */
    @Override
    public void onBackPressed() {
        // When ShiqiUtils.isActivityInStack reports no OrderActivity, the order list is restarted
        // before this screen finishes, so leaving does not drop the user out of the order flow.
        if(!ShiqiUtils.isActivityInStack(this,OrderActivity.class,1)){
            OrderActivity.restartOrderPage(this);
        }
        finish();
    }

    /**
     * 点击左上角返回
     */
    @Override
    protected void clickLeft() {
        // Same path as the system back key.
        if(!ShiqiUtils.isActivityInStack(this,OrderActivity.class,1)){
            OrderActivity.restartOrderPage(this);
        }
        finish();
    }


    /**
     * Stores the tapped option as the pending choice and starts tag 7, which prices the order with
     * it and with any picked address.
     */
    private void selectExpress(int position) {
        selectedExpress = expressList.get(position);
        LoadMgr.getInstance().load(OrderDetailsActivity.this, OrderDetailsActivity.this, true, 7);
    }


    /**
     * Takes a View only so it can serve as the dialog's confirm handler. Tag 4 calls
     * OrderModel.confirmOrder; on success the screen toasts and finishes.
     */
    private void deleteOrder(View view) {
        LoadMgr.getInstance().load(OrderDetailsActivity.this, OrderDetailsActivity.this, true, 4);
    }

    /**
     * 调整书籍列表的高度
     */
    private void adjustBooksListHeight() {
        ShiqiUtils.setListViewHeight(booksList);
    }

    /**
     * 重置滚动视图的位置到顶部
     */
    private void resetScrollPosition() {
        scrollView.scrollTo(0, 0);
    }

    /**
     * Reads the tag-2 JSON twice. org.json handles the express block, prices, flow steps, edit
     * flag, delivery time, books and cards, and Gson builds orderDetail. Express and price views
     * are set as the fields are read; showOrderInfo and bindBooks run only when err_code is 0. A
     * JSONException from getJSONArray, getInt or getString ends parsing at that point and is only
     * printed, so everything set before it stays.
     */
    @SuppressLint("SetTextI18n")
    private void parseOrderDetail(String result) {

        try {
            // Cleared first so that a reload, for example after a pay event, does not append
            // duplicate rows.
            books.clear();
            JSONObject json = new JSONObject(result);

            JSONObject express = json.optJSONObject("express");
            if (express != null) {
                queryUrl = express.optString("query_url");
                invoiceNo = express.optString("invoice_no");
                expressId = express.optString("express_id");
                String company = express.optString("company");
                if (!StringUtils.isEmpty(company))
                    tv_current_express.setText("快递方式：" + company);
                // Marks the order's current express in the picker list, provided initViews has
                // already created the adapter.
                if (expressAdapter != null) expressAdapter.setSelect(expressId);
            }

            // This local array hides the books field, so rows are added to the field through
            // OrderDetailsActivity.this.books.
            JSONArray books = json.optJSONArray("books");

            String can_edit_address = json.optString("modify_address");
            String express_fee = json.optString("express_fee");
            String price = json.optString("books_total_price");

            tv_bookMoney.setText("¥ " + price);
            tv_expresMoney.setText("¥ " + express_fee);


            String status = json.optString("status");
            JSONArray flow_list = json.optJSONArray("flow_list");

            // The step index is the last position whose name equals status, and it stays 0 when
            // none matches. For example, flow [A, B, C] with status B gives index 1.
            if (flow_list != null && !StringUtils.isEmpty(status)) {
                String[] list = new String[flow_list.length()];
                int index = 0;
                for (int i = 0; i < flow_list.length(); i++) {
                    list[i] = flow_list.optString(i);
                    if (status.equals(list[i]))
                        index = i;
                }

                sline.setNewestPointPosition(index);//控制到了第几步
                sline.setItems(list);//添加项

            }

            // A modify_address value of "1" shows both the address and express change buttons. Any
            // other value, including a missing key (optString returns ""), hides both.
            if ("1".equals(can_edit_address)) {
                tv_modify_add.setVisibility(View.VISIBLE);
                tv_modify_express.setVisibility(View.VISIBLE);
            } else {
                tv_modify_add.setVisibility(View.GONE);
                tv_modify_express.setVisibility(View.GONE);
            }

            // The delivery-time row is shown only when the response has a non-empty value.
            String delivery_time = json.optString("delivery_time");
            if (!StringUtils.isEmpty(delivery_time)) {
                timeLayout.setVisibility(View.VISIBLE);
                deliveryTimeText.setText(delivery_time);
            } else {
                timeLayout.setVisibility(View.GONE);
            }

            // Built before updatePriceInfo because that method reads goods_type and the pay status
            // from it. On a first load modifyResult is null, so only the address prompt and total
            // title change.
            orderDetail = new Gson().fromJson(result, OrderDetailBean.class);//解析的实体对象
            updatePriceInfo();

            if (books != null) {
                for (int i = 0; i < books.length(); i++) {
                    OrderDetailBean.BooksEntity item = new OrderDetailBean.BooksEntity();

                    JSONObject book = books.optJSONObject(i);
                    item.title = book.optString("title");//书名
                    item.book_id = book.optString("book_id");
                    item.amount = book.optString("amount");
                    item.page_count = book.optString("page_count");
                    item.price = book.optString("price");
                    item.thumbnail = book.optString("thumbnail");
                    item.size_desc = book.optString("size_desc");
                    item.material = book.optString("material");
                    item.binding = book.optString("binding");
                    item.binding_desc = book.optString("binding_desc");
                    item.printing = book.optString("printing");
                    item.query_url = book.optString("query_url");
                    item.look_express = book.optString("look_express");
                    // optInt gives 0 when the key is missing or not a number.
                    item.content_theme_type = book.optInt("content_theme_type");
                    item.brand = book.optString("brand");
                    item.model_id = book.optString("model_id");
                    // Sizes are optional; without the array, shirt_size and current_size stay
                    // unset.
                    JSONArray shirt_size = book.optJSONArray("shirt_size");
                    if (shirt_size != null) {
                        List<OrderDetailBean.ShirtSize> sizes = new ArrayList<>();
                        for (int j = 0; j < shirt_size.length(); j++) {
                            JSONObject size = shirt_size.optJSONObject(j);
                            OrderDetailBean.ShirtSize sz = new OrderDetailBean.ShirtSize();

                            sz.size = size.optString("size");
                            sz.amount = size.optInt("amount");

                            sizes.add(sz);
                            // the row's 尺码 line: each size and its pieces, e.g. "M×1、XL×1"
                            item.current_size = (j == 0 ? "" : item.current_size + "、") + sz.size + "×" + sz.amount;
                        }
                        item.shirt_size = sizes;
                    }

                    // showType 0 marks a book row; card rows below use 2.
                    item.showType = 0;
                    // isNull is true for a missing key or a JSON null. Otherwise box must be an
                    // array whose entries carry amount and title, or the getters throw and parsing
                    // ends. Titles are joined with ", " and amounts are summed: boxes A×2 and B×3
                    // give "A, B : 5", and an empty array gives "".
                    if (!book.isNull("box")) {
                        item.boxName = "";
                        JSONArray arry = book.getJSONArray("box");
                        int sum = 0;
                        StringBuilder sb = new StringBuilder();
                        for (int k = 0; k < arry.length(); k++) {
                            JSONObject studBase = arry.getJSONObject(k);
                            sum += studBase.getInt("amount");
                            if (k == arry.length() - 1) {
                                sb.append(studBase.getString("title"));
                            } else {
                                sb.append(studBase.getString("title")).append(", ");
                            }
                        }
                        if (arry.length() > 0) {
                            item.boxName = sb + " : " + sum;
                        } else {
                            item.boxName = "";
                        }
                    } else {
                        item.boxName = "";
                    }
                    OrderDetailsActivity.this.books.add(item);
                }

            }
            // Cards are added after all books. Each card gets showType 2 and a thumbnail from
            // "thumbnail_image"; content is set only when present and not null.
            if(!json.isNull("card")){
                JSONArray arry = json.getJSONArray("card");
                if(arry!= null){
                    for(int i = 0; i<arry.length(); i++){
                        OrderDetailBean.BooksEntity booksEntity = new OrderDetailBean.BooksEntity();
                        JSONObject object = arry.getJSONObject(i);
                        booksEntity.title = object.optString("title");
                        booksEntity.amount = object.optString("amount");
                        booksEntity.price = object.optString("price");
                        booksEntity.thumbnail = object.optString("thumbnail_image");


                        if(!object.isNull("content")){
                            booksEntity.content = object.optString("content");

                        }
                        booksEntity.showType =2;
                        OrderDetailsActivity.this.books.add(booksEntity);


                    }
                }
            }

            /**
             * ****展示出来数据****
             */
            if (orderDetail.getErr_code() == 0) {
                // Only a zero err_code updates the address, status and book list; any other code
                // leaves the earlier screen as it was.
                showOrderInfo();
                bindBooks();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * After a successful tag 7, replaces the receiver lines and addressId with the picked address.
     * It does nothing when no address was picked, for example when only the express changed.
     */
    private void showNewAddress() {
        if (newAddress != null) {
            addressId = newAddress.getId();
            String name = newAddress.getName();
            String mobile = newAddress.getMobile();
            String orderAddress = ShiqiUtils
                    .joinAddress(newAddress.getCountry(), newAddress.getProvince(), newAddress.getCity(), newAddress.getDistrict(),
                            newAddress.getDetail_addr());
            receiverName.setText("收件人 : " + name);
            receiverPhone.setText("手机号 : " + mobile);
            receiverAddress.setText("收货地址 : " + orderAddress);

        }

    }

    /**
     * Applies the latest tag-7 quote, if any, then sets the address prompt and total title by
     * goods_type. For "needpay", an unpaid order shows the new price and a paid one shows the
     * difference in money; any other type empties the total. With a quote, the pay button becomes
     * visible, labelled 去支付 for needpay and 确定 otherwise, and clicking it then sends tag 8.
     */
    @SuppressLint("SetTextI18n")
    private void updatePriceInfo() {
        if (modifyResult != null && orderDetail != null) {
            String type = modifyResult.type;
            if ("needpay".equals(type)) {
                if (PayStatus.getValue(orderDetail.getPay_status()) == PayStatus.WAITPAY)
                    totalPriceText.setText("合计：¥ " + modifyResult.price + "（含运费）");
                else totalPriceText.setText("应付差额：" + modifyResult.money + "元");//如果是已经支付了，那么就需要支付剩余差额的费用

            } else {
                totalPriceText.setText("");
            }

        }

        if (modifyResult != null) {

            String expressFee = modifyResult.express_fee;
            String bookMoney = modifyResult.books_total_price;

            tv_bookMoney.setText("¥ " + bookMoney);
            tv_expresMoney.setText("¥ " + expressFee);


            payButton.setVisibility(View.VISIBLE);
            if ("needpay".equals(modifyResult.type)) {
                payButton.setText("去支付");
            } else if ("needrefund".equals(modifyResult.type)) {
                payButton.setText("确定");
            } else {
                payButton.setText("确定");
            }

            tv_all_price.setText("¥ " + modifyResult.price);//预定金额

        }
        if (orderDetail != null) {
            //价格
            if (2 == orderDetail.goods_type) {
                addressLayout.setVisibility(View.GONE);
                tv_address_prompty.setVisibility(View.GONE);
                tv_total_price_title.setText("实付总价 : ");//合计
            } else {
                rl_top.setVisibility(View.VISIBLE);
                tv_address_prompty.setVisibility(View.VISIBLE);
                tv_total_price_title.setText("实付总价（含运费） :");
            }
        }
    }

    /**
     * No work is needed before a request starts.
     */
    @Override
    public void loadPre(int from) {

    }

    @Override
    public void loadFail(LoadBean loadBean) {
        // Prefers the server's err_msg, casting loadBean.t to RequestStatus when t is set.
        // Otherwise it picks a message by tag: 4 for delete, 2 for detail, 7 or 8 for update. A
        // tag with neither gets no toast.
        String error_msg = "";
        if (loadBean.t != null) error_msg = ((RequestStatus) loadBean.t).err_msg;
        if (StringUtils.isEmpty(error_msg)) {
            if (loadBean.tag == 4) error_msg = "删除失败！";
            else if (loadBean.tag == 2) error_msg = "数据加载失败！";
            else if (loadBean.tag == 7 || loadBean.tag == 8) error_msg = "更新失败！";
        }
        if (!StringUtils.isEmpty(error_msg))
            ToastUtils.showToast(this, error_msg);
    }

    @Override
    public void loadFailNecessary(LoadBean loadBean) {

    }

    /**
     * After a successful delete (4), re-price (7) or modify (8), posts "save_order" on EventBus;
     * tag 2 posts nothing.
     */
    @Override
    public void loadSuccessNecessary(LoadBean loadBean) {
        if (loadBean.tag == 4 || loadBean.tag == 7) {
            EventBus.getDefault().post(new EventAction("save_order", null));
        } else if (loadBean.tag == 8) EventBus.getDefault().post(new EventAction("save_order", null));
    }

    @Override
    public void loadSuccess(LoadBean loadBean) {
        // Tag 4 toasts and closes; tag 2 parses the JSON string; tag 7 stores the quote; tag 8
        // continues to payment or finishes.
        if (loadBean.tag == 4) {
            ToastUtils.showToast(this, "删除成功！");
            finish();
        } else if (loadBean.tag == 2) {
            if (loadBean.t != null) parseOrderDetail((String) loadBean.t);
        } else if (loadBean.tag == 7) {
            // Promotes the pending choice to current and uses its id for tag 8. selectedExpress
            // stays set, so a later address-only re-price sends it again.
            if (selectedExpress != null) {
                currentExpress = selectedExpress;
                expressId = currentExpress.express_id;
            }
            if (currentExpress != null && !StringUtils.isEmpty(currentExpress.compnay))
                tv_current_express.setText(String.format("快递方式：%s", currentExpress.compnay));

            // The new quote replaces any earlier one, and the address and prices are then
            // refreshed from it.
            RequestStatus request = (RequestStatus) loadBean.t;
            modifyResult = (ModifyOrderResult) request.t;
            showNewAddress();
            updatePriceInfo();

        } else if (loadBean.tag == 8) {
            // With no quote, or a "needpay" quote, opens PayActivity with the modified order's id
            // and express flag, plus a PurchaseType for goods_type 1 or 2. Otherwise it toasts
            // success and closes.
            RequestStatus request = (RequestStatus) loadBean.t;
            ModifyOrderResult result = (ModifyOrderResult) request.t;
            if (modifyResult == null || "needpay".equals(modifyResult.type)) {
                Intent intent = new Intent(this, PayActivity.class);
                intent.putExtra("order_id", result.id);
                intent.putExtra("is_express_order", result.is_express_order);
                if(orderDetail!=null){
                    int goods_type = orderDetail.goods_type;
                    if (1 == goods_type) {
                        intent.putExtra("PurchaseType", Levels.levelOne);
                    } else if (2 == goods_type) {
                        intent.putExtra("PurchaseType", Levels.levelTwo);
                    }
                }

                startActivity(intent);
            } else {
                ToastUtils.showToast(this, "更改成功！");
                finish();
            }

        }
    }

    @Override
    public LoadBean loading(int tag) {
        // Runs the request for the tag and wraps the result in a LoadBean. Tag 2 always reports
        // success, with the raw JSON string in t. Tags 7 and 8 take success from the
        // RequestStatus, whose t the callbacks read as a ModifyOrderResult. An unknown tag returns
        // a bean with only its tag set.
        LoadBean loadBean = new LoadBean();
        loadBean.tag = tag;
        if (tag == 4) {
            loadBean.isSucc = new OrderModel(this).confirmOrder(orderId);
        } else if (tag == 2) {
            loadBean.t = new OrderModel(this).getOrderDetail(orderId);
            loadBean.isSucc = true;
        } else if (tag == 7) {//物流选择
            // addr_id stays "" when no new address was picked, and express_id stays null when no
            // express was picked.
            String addr_id = "";
            if (newAddress != null) addr_id = newAddress.getId();
            String express_id = null;
            if (selectedExpress != null)
                express_id = selectedExpress.express_id;
            RequestStatus request = new OrderModel(this).calculateOrderPrice(orderId, express_id, "" + addr_id);
            loadBean.isSucc = request.isSuccess;
            loadBean.t = request;
        } else if (tag == 8) {
            String addr_id = "";
            if (newAddress != null) addr_id = newAddress.getId();
            // Sends expressId rather than the pending selectedExpress, so only an express
            // confirmed by a tag-7 success, or read from the response, is applied.
            RequestStatus request = new OrderModel(this).modifyOrder(orderId, expressId, "" + addr_id);
            loadBean.isSucc = request.isSuccess;
            loadBean.t = request;
        }

        return loadBean;
    }

    @Override
    public void onClick(View v) {
        // modifyAddressText opens queryUrl in WebAppActivity and only toasts when there is no URL.
        // The pay button sends tag 8 when a quote exists; otherwise it opens PayActivity for this
        // order.
        if (v == modifyAddressText) {
            if (!TextUtils.isEmpty(queryUrl)) {
                Intent intent = new Intent(this, WebAppActivity.class);
                intent.putExtra("url", queryUrl);
                startActivityForResult(intent, 0);
            } else {
                ToastUtils.showToast(this, "暂不能查询物流");
            }
        } else if (v == payButton) {
            if (modifyResult != null) {
                LoadMgr.getInstance().load(OrderDetailsActivity.this, OrderDetailsActivity.this, true, 8);
            } else {
                int goods_type = orderDetail.goods_type;

                Intent intent = new Intent(this, PayActivity.class);
                intent.putExtra("order_id", orderId);

                // PurchaseType is added only for goods_type 1 or 2; any other type opens payment
                // without it.
                if (1 == goods_type) {
                    intent.putExtra("PurchaseType", Levels.levelOne);
                } else if (2 == goods_type) {
                    intent.putExtra("PurchaseType", Levels.levelTwo);
                }

                startActivity(intent);
            }

        }
    }

    /**
     * Request 6 returns a Parcelable "addr" from the address screen and request 9 a Serializable
     * "express" from the express screen; either one triggers tag 7 to re-price. A result that is
     * not RESULT_OK, or has no value, changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 6) {
                newAddress = data.getParcelableExtra("addr");
                if (newAddress != null) {
                    LoadMgr.getInstance().load(OrderDetailsActivity.this, OrderDetailsActivity.this, true, 7);
                }
            } else if (requestCode == 9) {
                Express express = (Express) data.getSerializableExtra("express");
                if (express != null) {
                    selectedExpress = express;
                    LoadMgr.getInstance().load(OrderDetailsActivity.this, OrderDetailsActivity.this, true, 7);
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_order_details_new);
        // Binding must follow the layout so the @BindView fields resolve; initViews comes after it
        // because it uses lv_express.
        ButterKnife.bind(this);
        setCenterText("订单信息");
        orderId = getIntent().getStringExtra("orderid");

        initViews();


        loadOrderDetail();
        // Registered here and unregistered in onDestroy, so events reach onEventMainThread only
        // while the screen exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * A "weixin_pay" event makes the screen fetch the order detail again; other actions are
     * ignored.
     */
    public void onEventMainThread(EventAction eventAction) {
        if ("weixin_pay".equals(eventAction.action)) {
            loadOrderDetail();
        }
    }


    /**
     * Address change opens ShoppingAddressActivity with request 6. Express change opens
     * ModifyeExpresActivity with request 9, passing the address id, express id and books when they
     * are known. Delete shows a dialog, and only its confirm button runs deleteOrder.
     */
    @OnClick({R.id.tvc_delOrder, R.id.tv_modify_express, R.id.tv_modify_add})
    public void click(View v) {
        switch (v.getId()) {

            //寄送至
            case R.id.tv_modify_add: {
                Intent intent = new Intent(this, ShoppingAddressActivity.class);
                startActivityForResult(intent, 6);
                break;
            }
            //物流
            case R.id.tv_modify_express: {
                Intent intent = new Intent(this, ModifyeExpresActivity.class);
                if (!StringUtils.isEmpty(addressId))
                    intent.putExtra("address_id", addressId);
                if (!StringUtils.isEmpty(expressId))
                    intent.putExtra("express_id", expressId);
                if(orderDetail!=null&&orderDetail.getBooks()!=null){
                    intent.putParcelableArrayListExtra("booksInfo",orderDetail.getBooks());
                }
                startActivityForResult(intent, 9);
                break;
            }
            case R.id.tvc_delOrder: {
                new DialogBuilder(this).builder().setTitle("提示").setMsg("确认要删除此订单吗？")
                        .setPositiveButton("确认", this::deleteOrder).setNegativeButton("取消", view -> {
                }).show();
                break;
            }

        }
    }
}
