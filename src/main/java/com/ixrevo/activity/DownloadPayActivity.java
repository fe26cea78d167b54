/*
 * Lets the user review a set of books passed in through the intent, see a price quote with coupons
 * and wallet balance applied, and place an order for them. Book details, the price quote and order
 * creation each go through LoadMgr under their own tag: loading(tag) builds the result and
 * loadSuccess(tag) hands it to the matching handler. Request bodies are kept in orderJson and
 * priceParams because loading only receives a tag, so each body must be stored before load is
 * called. The coupon panel and the balance switch both feed back into requestPrice, and every
 * price response hides the panel again.
 */
package com.ixrevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import app.config.Constants;
import com.kyleduo.switchbutton.SwitchButton;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.NetworkUtils;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.adapter.DownloadBookAdapter;
import com.ixrevo.android.R;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.model.LoadingListener;
import com.ixrevo.model.ViewData;
import com.ixrevo.model.impl.BookModle;
import com.ixrevo.model.impl.OrderModel;
import com.ixrevo.myView.SelectCouponView;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadPayActivity extends BaseAppCompatActivity implements View.OnClickListener, LoadMgr.LoadListener{
    /**
     * Each tag is passed to LoadMgr.load, comes back unchanged in loading and loadSuccess, and
     * picks the branch in both switch statements.
     */
    private static final int TAG_BOOKS_LIST = 4;
    private static final int TAG_QRCODE_URL = 34;
    private static final int TAG_CREATE_ORDER = 41;

    /**
     * Filled only when the "booksInfo" extra is present; if it stays null, onCreate never starts
     * the book load.
     */
    private String[] bookIds;
    private ListView bookList;
    private DownloadBookAdapter bookAdapter;
    /**
     * Created on the first book added in loading and only appended to there, never cleared.
     */
    private ArrayList<BookShelf> bookShelves;
    private TextView totalPrice;
    /**
     * Keyed by the book's position in bookShelves. Because it is a HashMap, the books in request
     * bodies follow hash order, not list order.
     */
    private Map<Integer,BookShelf> selectedBooks;
    private TextView nextButton;
    /**
     * requestPrice switches this loading indicator on before sending the quote request.
     */
    private LoadingListener viewData = new ViewData(this);

    private SelectCouponView couponView;

    private AutoRelativeLayout codeLayout;
    private TextView codeText;
    private TextView codeCountText;

    private TextView pricePayText;
    private TextView balanceText;
    private TextView couponPayText;
    private TextView balancePayText;

    /**
     * Mirrors the balance switch and is sent as use_wallet 1 or 0 in both the quote body and the
     * order body.
     */
    private boolean useWallet = false;

    /**
     * Body of the price-quote request, read by loading for TAG_QRCODE_URL.
     */
    private String orderJson;

    /**
     * Body of the order request, written in onClick and read by loading for TAG_CREATE_ORDER.
     */
    private String priceParams;
    private TextView tipText;

    private void initViews(){
        bookList = (ListView) findViewById(R.id.lv_downloadBook);
        totalPrice = (TextView) findViewById(R.id.tv_money);
        nextButton = (TextView) findViewById(R.id.next);
        nextButton.setOnClickListener(this);

        // Header and footer are inflated without a parent. Most of the price widgets below are
        // looked up in the footer, not in the activity layout.
        AutoLinearLayout header = (AutoLinearLayout) View.inflate(this, R.layout.activity_download_header,null);
        LinearLayout footer = (AutoLinearLayout) View.inflate(this,R.layout.activity_download_footer,null);

        bookList.addHeaderView(header,null,true);
        bookList.setHeaderDividersEnabled(false);
        bookList.addFooterView(footer,null,true);
        bookList.setFooterDividersEnabled(false);

        // Each preview button opens the intro screen with a different sample image.
        footer.findViewById(R.id.ib_preview1).setOnClickListener(view -> previewSample1(view));
        footer.findViewById(R.id.ib_preview2).setOnClickListener(view -> previewSample2(view));
        footer.findViewById(R.id.ib_preview3).setOnClickListener(view -> previewSample3(view));

        tipText = (TextView) findViewById(R.id.tv_tip);

        codeText = (TextView) footer.findViewById(R.id.tv_code);
        codeCountText = (TextView) footer.findViewById(R.id.tv_code_count);
        codeLayout = (AutoRelativeLayout) footer.findViewById(R.id.rl_code);
        codeLayout.setOnClickListener(this);

        couponView = findViewById(R.id.view_select_coupon);
        // Goods type 2 matches the goods_type value sent in both request bodies.
        couponView.setGoods_type(2);
        couponView.setOnSelectCouponListener(new SelectCouponView.OnSelectCouponListener() {
            @Override
            public void onSummaryUpdated(@NotNull String code, @NotNull String count) {
                codeText.setText(code);
                codeCountText.setText(count);
            }

            @Override
            public void onConfirmed() {
                requestPrice();
            }

            @Override
            public void onDismiss() {
                requestPrice();
            }

            @Override
            public void onDoingOrderCouponUsed(int count) {

            }
        });

        tv_center.setVisibility(View.VISIBLE);
        tv_center.setText("书籍下载");

        pricePayText = footer.findViewById(R.id.tv_price_pay);
        balancePayText = footer.findViewById(R.id.tv_balance_pay);
        couponPayText = footer.findViewById(R.id.tv_coupon_pay);
        balanceText = footer.findViewById(R.id.tv_balance);


        SwitchButton useBalance = footer.findViewById(R.id.sb_use_balance);
        // Toggling the switch stores the flag and then re-quotes the price.
        useBalance.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onBalanceSwitchChanged(buttonView, isChecked);
        });

        // The coupon panel is raised above the bottom bar (11 against 10), so it draws over that
        // bar when shown.
        ViewCompat.setTranslationZ(findViewById(R.id.rl_bottom), 10);
        ViewCompat.setTranslationZ(couponView, 11);

    }

    private void previewSample1(View view) {
        openPreview(R.mipmap.pdf_previewa1);
    }

    private void previewSample2(View view) {
        openPreview(R.mipmap.pdf_previewa2);
    }

    private void previewSample3(View view) {
        openPreview(R.mipmap.pdf_previewa3);
    }

    private void onBalanceSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // The flag is stored before requestPrice runs, so the new body already carries the new
        // use_wallet value.
        this.useWallet = isChecked;
        requestPrice();
    }

    private void openPreview(int sampleId) {
        Intent intent = new Intent();
        intent.setClass(this, ProduceIntroActivity.class);//简介
        // The type extra is a single space; the res extra carries the drawable id of the sample
        // image.
        intent.putExtra("type", " ");
        intent.putExtra("res", sampleId);
        startActivity(intent);
    }

    /**
     * Success requires err_code 0. optInt returns 0 when the key is absent, so a reply without
     * err_code also counts as success. Both success paths finish this screen. A non-zero code with
     * a message shows that message. An empty result, a parse error, or a non-zero code without a
     * message all fall through to the generic toast at the end.
     */
    private void handleOrderResult(String result){
        int err_code;
        String err_msg;
        if(!TextUtils.isEmpty(result)){
            try{
                JSONObject jsonObject = new JSONObject(result);
                err_code = jsonObject.optInt("err_code");
                err_msg = jsonObject.optString("err_msg");
                if (err_code == 0) {
                    String order_id = jsonObject.optString("order_id");
                    // getDouble throws JSONException when "price" is missing or not numeric, which
                    // ends in the generic failure toast.
                    double price = jsonObject.getDouble("price");
                    // A price of 0 skips payment. The order id is saved to preferences and the
                    // status screen opens with Status 1.
                    if (price > 0) {
                        Intent mIntent = new Intent(DownloadPayActivity.this, PayActivity.class);
                        mIntent.putExtra("order_id", order_id);
                        mIntent.putExtra("PurchaseType", Constants.Levels.levelTwo);
                        startActivity(mIntent);
                    } else {
                        //0元的单子
                        SpUtils.put(DownloadPayActivity.this,"order_id",order_id);
                        Intent intent = new Intent(this,PayStatusPromptActivity.class);
                        intent.putExtra("Status",1);
                        intent.putExtra("order_id",order_id);
                        intent.putExtra("PurchaseType",Constants.Levels.levelTwo);
                        startActivity(intent);
                    }
                    finish();
                    return;
                }else if (!StringUtils.isEmpty(err_msg)) {
                    ToastUtils.showToast(this, err_msg);
                    return;
                }
            }catch (JSONException ignore){
                // falls through to the generic failure toast
            }
        }
        ToastUtils.showToast(this, "生成订单失败");
    }

    /**
     * Fills the footer breakdown from the quote reply. A non-zero err_code or a parse error only
     * shows a toast and leaves the previous figures on screen.
     */
    private void handlePriceResult(String result) {
        int err_code;
        String err_msg;
        double order_price;
        double origin_price;
        double balance;

        try {
            JSONObject jsonObject = new JSONObject(result);
            // optDouble yields NaN for absent keys. The NaN guard further down covers balance and
            // the wallet amount only.
            order_price = jsonObject.optDouble("order_price");
            err_code = jsonObject.optInt("err_code");
            err_msg = jsonObject.optString("err_msg");
            if (err_code == 0) {
                origin_price = jsonObject.optDouble("origin_price");
                balance = jsonObject.optDouble("balance");

                // When use_item_details is absent, both deductions stay empty strings.
                JSONObject good2use = jsonObject.optJSONObject("use_item_details");

                String code_use = "";
                String wallet_use = "";
                if (good2use != null) {
                    code_use = good2use.optString("code_pay");
                    wallet_use = good2use.optString("wallet_pay");
                }

                // Passes the coupon deduction back to the coupon view; this may be an empty
                // string.
                couponView.updateCodeString(code_use);

                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                totalPrice.setText(String.format("¥%s", decimalFormat.format(order_price)));

                pricePayText.setText(String.format("¥ %s",decimalFormat.format(origin_price)));
                // Empty deductions are shown as zero. For example, a wallet_pay of "" is shown as
                // "—¥0.00".
                balancePayText.setText(String.format("—¥%s", TextUtils.isEmpty(wallet_use) ? "0.00" : wallet_use));
                couponPayText.setText(String.format("—¥%s", TextUtils.isEmpty(code_use) ? "0.00" : code_use));

                if(TextUtils.isEmpty(wallet_use)){
                    wallet_use = "0.00";
                }
                double walletValue = Double.valueOf(wallet_use);
                // A NaN or infinite balance or wallet amount is shown as 0. For example, a reply
                // with no "balance" key gives NaN from optDouble, which is replaced by 0.
                balanceText.setText(getString(R.string.first_pay_info_balance,
                        Double.isNaN(balance) || Double.isInfinite(balance) ? 0 : balance,
                        Double.isNaN(walletValue) || Double.isInfinite(walletValue) ? 0 : walletValue));

            } else {
                String errorInfo = "绑定失败";
                if (!TextUtils.isEmpty(err_msg)) {
                    errorInfo = err_msg;
                }
                ToastUtils.showToast(this, errorInfo);
            }

        } catch (JSONException e) {
            ToastUtils.showToast(this, "绑定失败");
            e.printStackTrace();
        }

        // The coupon panel is hidden after every quote reply, whether it succeeded or failed.
        couponView.setVisibility(View.GONE);
    }

    private void getIntentData(){
        // Only book_id is read from the passed books; full details are fetched again by BookModle
        // in loading.
        List<BookShelf> intentBooks = getIntent().getParcelableArrayListExtra("booksInfo");
        if (intentBooks != null) {
            bookIds = new String[intentBooks.size()];
            for (int i = 0; i < intentBooks.size(); i++) {
                bookIds[i] = intentBooks.get(i).book_id + "";
            }
        }
    }

    /**
     * Does nothing but show a toast when no book is selected. Otherwise it stores the body in
     * orderJson and starts the TAG_QRCODE_URL load.
     */
    public void requestPrice(){
        if(selectedBooks != null && selectedBooks.size() != 0){
            viewData.onLoadingChanged(true);
            JSONObject jsonObject = new JSONObject();
            JSONArray confirmCode = couponView.getConfirmCode();
            try {
                jsonObject.put("code", confirmCode);
                jsonObject.put("goods_type", 2);
                jsonObject.put("use_wallet", useWallet ? 1:0);
                // use_new_balance goes only into the quote body; the order body built in onClick
                // leaves it out.
                jsonObject.put("use_new_balance", couponView.getSelectedBalance());

                JSONArray jsonArray = new JSONArray();

                for (Map.Entry<Integer,BookShelf> entry : selectedBooks.entrySet()){
                    BookShelf bookShelf = entry.getValue();
                    JSONObject obj = new JSONObject();
                    obj.put("book_id",bookShelf.book_id);
                    // Each selected book is requested with an amount of 1.
                    obj.put("amount",1);
                    jsonArray.put(obj);
                }

                jsonObject.put("books",jsonArray);
            }catch (JSONException e){
                e.printStackTrace();
            }
            orderJson = jsonObject.toString();
            //发起请求
            LoadMgr.getInstance().load(this,TAG_QRCODE_URL);
        }else{
            ToastUtils.showToast(this,"您还未选择书籍");
        }
    }

    /**
     * 更新选中书籍总价
     */
    public void updateTotalPrice(){
        // Throws if selectedBooks is null; it is called only after loadSuccess has filled the map.
        BigDecimal totPrice = BigDecimal.ZERO;
        for (Map.Entry<Integer,BookShelf> entry : selectedBooks.entrySet()){
            // Going through String.valueOf into BigDecimal keeps decimal sums exact. For example,
            // prices 0.1 and 0.2 add to 0.3 and are shown as "¥0.30".
            totPrice = totPrice.add(new BigDecimal(String.valueOf(entry.getValue().ebook_price)));
        }
        totalPrice.setText(String.format("¥%s",new DecimalFormat("0.00").format(totPrice)));
    }

    @Override
    public void loadSuccess(LoadBean loadBean) {
        switch (loadBean.tag){
            case TAG_BOOKS_LIST://所有书籍
                bookAdapter = new DownloadBookAdapter(this,bookShelves);
                bookList.setAdapter(bookAdapter);
                //初始化已选书籍
                selectedBooks = new HashMap<>();
                // Every loaded book starts out selected, keyed by its index.
                for(int i=0;i<bookShelves.size();i++){
                    selectedBooks.put(i,bookShelves.get(i));
                }

                updateTotalPrice();

                // The tip text comes from the first book only.
                tipText.setText(bookShelves.get(0).ebook_tips);

                // Fetches the coupons that apply to the current selection and wallet choice.
                couponView.getPDFCouponList(TAG_CREATE_ORDER,selectedBooks,useWallet);

                break;
            case TAG_QRCODE_URL://获取金额详细信息
                // The raw server string stored in t by loading is handed to the matching handler.
                handlePriceResult((String) loadBean.t);
                break;
            case TAG_CREATE_ORDER://创建订单
                handleOrderResult((String) loadBean.t);
                break;
        }

    }

    @Override
    public void loadPre(int tag) {

    }

    @Override
    public LoadBean loading(int tag) {
        // Each branch stores the model's raw reply in t, and loadSuccess later casts it back to
        // String.
        LoadBean loadBean = new LoadBean();
        loadBean.tag = tag;
        switch (tag){
            case TAG_BOOKS_LIST://所有书籍信息
                BookModle bookModle = new BookModle(this);
                List<BookShelf> bookShelfList = bookModle.getBookShelvesByAttrs(bookIds);
                if(bookShelfList != null){
                    for(BookShelf bookShelf : bookShelfList){
                        if(bookShelves == null){
                            bookShelves = new ArrayList<>();
                        }
                        bookShelves.add(bookShelf);
                    }
                }
                // bookShelves is only created when a book is added, so an empty or null model
                // result on the first load marks the load as failed.
                loadBean.isSucc = !(bookShelfList == null || bookShelves == null);
                break;
            case TAG_QRCODE_URL:    // 获取金额详细信息
                OrderModel orderModel = new OrderModel(this);
                loadBean.t = orderModel.getQrCodeUrl(orderJson);
                // Marked successful whatever the reply; handlePriceResult decides on failure by
                // parsing err_code.
                loadBean.isSucc = true;
                break;
            case TAG_CREATE_ORDER://创建订单
                OrderModel downloadModel = new OrderModel(this);
                // Sends the priceParams body that onClick stored just before starting this load.
                loadBean.t = downloadModel.getRefundInfo("",priceParams);
                loadBean.isSucc = true;
                break;
        }
        return loadBean;
    }

    @Override
    public void loadFail(LoadBean loadBean) {

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open coupon panel and only leaves the screen when the panel is
        // hidden.
        if(couponView != null && couponView.isShown()){
            couponView.setVisibility(View.GONE);
        }else{
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Checks run in order: a null selection, then an empty selection, then network
        // availability. The order body is built and the order load started only after all of them
        // pass.
        if (v == nextButton){
            //生成订单
            if(selectedBooks != null){
                if(selectedBooks.size() == 0){
                    ToastUtils.showToast(this,"您还未选择书籍");
                    return;
                }

                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.showToast(this, "请检查您的网络");
                    return;
                }

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", couponView.getConfirmCode());
                    jsonObject.put("goods_type", 2);
                    jsonObject.put("use_wallet", useWallet ? 1:0);

                    JSONArray jsonArray = new JSONArray();

                    for (Map.Entry<Integer,BookShelf> entry : selectedBooks.entrySet()){
                        BookShelf bookShelf = entry.getValue();
                        JSONObject obj = new JSONObject();
                        obj.put("book_id",bookShelf.book_id);
                        obj.put("amount",1);
                        jsonArray.put(obj);
                    }

                    jsonObject.put("books",jsonArray);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                // Stored so that loading can read it for TAG_CREATE_ORDER.
                priceParams = jsonObject.toString();

                LoadMgr.getInstance().load(this,this,true,TAG_CREATE_ORDER);

            }else{
                ToastUtils.showToast(this,"当前没有书籍！");
            }
        }else if(v == codeLayout){
            // Opens the coupon list only when at least one book is selected.
            if(selectedBooks != null && selectedBooks.size() != 0){
                couponView.getPDFCouponList(40,selectedBooks,useWallet);
            }else{
                ToastUtils.showToast(this,"您还未选择书籍");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addContentView(R.layout.activity_download_pay);
        // bookIds must be read from the intent before the null check below decides whether to load
        // books.
        getIntentData();

        // The views must exist before any load result can arrive and fill them.
        initViews();

        if(bookIds != null){
            LoadMgr.getInstance().load(this,this,true,TAG_BOOKS_LIST);
        }

        // Registration here is paired with unregistering in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(EventAction event) {
        // An event whose action is "weixin_pay" closes this screen.
        if ("weixin_pay".equals(event.action)) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics session timing is paused here and resumed in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
