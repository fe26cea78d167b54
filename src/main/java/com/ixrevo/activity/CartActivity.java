/*
 * Lets the user choose quantity, binding, print method and single or double sides for each book
 * handed over in the intent, and confirm those choices into a cart. onCreate() turns the intent's
 * book list into bookIds and starts a LoadMgr request with tag 4; loading() fetches the books,
 * their options and a price table, and loadSuccess() selects the first book. selectedItem is the
 * shared state that the option adapters, checkboxes and buttons read and change, and button and
 * row clicks end in refreshView(), which redraws the form, cart count, total and next button. The
 * next button hands the confirmed cartItems to FirstPayInfoActivity.
 */
package com.ixrevo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jdsjlzx.interfaces.Closeable;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnSwipeMenuItemClickListener;
import com.github.jdsjlzx.interfaces.SwipeMenuCreator;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.swipe.SwipeMenu;
import com.github.jdsjlzx.swipe.SwipeMenuAdapter;
import com.github.jdsjlzx.swipe.SwipeMenuItem;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.NetworkUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.adapter.OrderBookInfoAdapter;
import com.ixrevo.bean.BookBind;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.bean.BuyBookItem;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.PrintMethod;
import com.ixrevo.bean.PrintPriceParam;
import com.ixrevo.net.api.ArticleApi;
import com.ixrevo.net.api.AddressApi;
import com.ixrevo.myView.TextViewClick;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.way.pattern.ActivityStack;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own LoadMgr.LoadListener, so the tag 4 request made in onCreate() comes back through
 * loading(), loadSuccess() and loadFail() in this class.
 */
public class CartActivity extends BaseAppCompatActiviy implements LoadMgr.LoadListener {

    /**
     * Book ids as text, filled by initViews() from the intent. When the intent has no book list
     * this stays null and no load is started.
     */
    public String[] bookIds;
    @BindView(R.id.lrv_book)
    RecyclerView lrv_book;
    @BindView(R.id.rv_printMethod)
    RecyclerView rv_printMethod;
    @BindView(R.id.lrv_select_book)
    LRecyclerView lrv_select_book;
    @BindView(R.id.lrv_cover_method)
    RecyclerView lrv_cover_method;

    @BindView(R.id.iv_reduce)
    ImageView iv_reduce;
    @BindView(R.id.iv_add)
    ImageView iv_add;
    @BindView(R.id.tvc_ok)
    TextViewClick tvc_ok;
    @BindView(R.id.tvc_next)
    TextViewClick tvc_next;

    @BindView(R.id.ch_single)
    CheckBox ch_single;
    @BindView(R.id.ch_double)
    CheckBox ch_double;

    @BindView(R.id.arl_select)
    AutoRelativeLayout arl_select;
    @BindView(R.id.arl_cart)
    AutoFrameLayout arl_cart;
    @BindView(R.id.tv_cover_method)
    TextView tv_cover_method;

    @BindView(R.id.et_bookNumber)
    EditText et_bookNumber;
    @BindView(R.id.tv_bookName)
    TextView tv_bookName;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.iv_del)
    TextViewClick iv_del;
    @BindView(R.id.tv_cart_count)
    TextView tv_cart_count;

    /**
     * Every book returned by loading(). The cover row lists these, and loadSuccess() and the cover
     * click set selectedItem to these same objects, so edits to the selection change the entries
     * here.
     */
    public ArrayList<BuyBookItem> books = new ArrayList<>();
    /**
     * Confirmed entries, each a clone of the selection at the moment tvc_ok was pressed, with its
     * price fixed as text in print_price. The same book may appear more than once with different
     * options.
     */
    public ArrayList<BuyBookItem> cartItems = new ArrayList<>();
    public ArrayList<BuyBookItem> pendingBooks = null;
    /**
     * Option lists of the current selection, copied from selectedItem by refreshView().
     * BookBindAdapter and PrintMethodAdapter read these fields, so their rows switch to the new
     * book's options after each refresh.
     */
    private List<BookBind> bookBinds;
    List<PrintMethod> printMethods;
    /**
     * Price table returned by getPrintPrices() in loading(); getPrintPrice() searches it by book,
     * binding and print method ids.
     */
    List<PrintPriceParam> printPriceParams;
    CoverAdapter coverAdapter;
    PrintMethodAdapter printMethodAdapter;
    BookBindAdapter bookBindAdapter;
    OrderBookInfoAdapter orderBookInfoAdapter;

    /**
     * The book whose options the form shows and edits, or null when nothing is selected; most
     * handlers refuse to act while it is null.
     */
    BuyBookItem selectedItem;
    /**
     * Tapping the delete item removes the cart entry at that row, then updates the count, total
     * and cart list.
     */
    private OnSwipeMenuItemClickListener swipeMenuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            closeable.smoothCloseMenu();
            cartItems.remove(adapterPosition);
            refreshView();
            orderBookInfoAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Views are bound before anything touches them, and initViews() must fill bookIds before the
     * check that decides whether the tag 4 load starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTipLayout(R.layout.activity_cart);
        ButterKnife.bind(this);
        // activity_cart is shared with ShoppingCartActivity, whose check-out bar this screen does not use
        findViewById(R.id.ll_check_out_bar).setVisibility(View.GONE);
        ActivityStack.getInstance().addActivity(this);

        initViews();

        setCenterTitle("印制选择");

        if (bookIds != null) {
            LoadMgr.getInstance().load(this, this, true, 4);
        }
        // onEventMainThread() can only close this screen after this registration; onDestroy()
        // undoes it.
        EventBus.getDefault().register(this);
        // Covers scroll horizontally in a single row, as a span count of 1 in a horizontal grid
        // gives one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        lrv_book.setLayoutManager(gridLayoutManager);
        lrv_book.setHasFixedSize(true);
        lrv_book.setItemAnimator(new DefaultItemAnimator());

        coverAdapter = new CoverAdapter();
        lrv_book.setAdapter(coverAdapter);

        // Print methods also run horizontally, but reverseLayout is true, so index 0 is laid out
        // from the end side of the row.
        GridLayoutManager printTypeManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, true);
        rv_printMethod.setLayoutManager(printTypeManager);
        rv_printMethod.setHasFixedSize(true);
        rv_printMethod.setItemAnimator(new DefaultItemAnimator());
        printMethodAdapter = new PrintMethodAdapter();
        rv_printMethod.setAdapter(printMethodAdapter);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // Each cart row gets its delete item from swipeMenuCreator. Pull to refresh and load more
        // are off, as the list only shows the local cartItems.
        lrv_select_book.setSwipeMenuCreator(swipeMenuCreator);
        lrv_select_book.setSwipeMenuItemClickListener(swipeMenuItemClickListener);
        lrv_select_book.setLayoutManager(layoutManager);
        lrv_select_book.setHasFixedSize(true);
        lrv_select_book.setItemAnimator(new DefaultItemAnimator());
        // The adapter gets cartItems here, and refreshView() passes the list again through
        // setData() after every change.
        orderBookInfoAdapter = new OrderBookInfoAdapter(this,cartItems);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(this, orderBookInfoAdapter);
        lrv_select_book.setAdapter(lRecyclerViewAdapter);
        lrv_select_book.setPullRefreshEnabled(false);
        lrv_select_book.setLoadMoreEnabled(false);
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        GridLayoutManager bindGridLayoutManager = new GridLayoutManager(this, 1);
        bindGridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        lrv_cover_method.setLayoutManager(bindGridLayoutManager);
        lrv_cover_method.setHasFixedSize(true);
        lrv_cover_method.setItemAnimator(new DefaultItemAnimator());

        bookBindAdapter = new BookBindAdapter();
        lrv_cover_method.setAdapter(bookBindAdapter);

        // With no book selected the box is flipped back and a toast shown. Otherwise checking
        // single clears double and records single-sided printing, while unchecking does nothing,
        // so the two boxes act as a radio pair backed by selectedItem.isDoublePrint.
        ch_single.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (selectedItem == null) {
                    compoundButton.setChecked(b ? false : true);
                    ToastUtils.showToast(CartActivity.this, "请选择书籍！");
                    return;
                }

                if (b) {
                    selectedItem.isDoublePrint = false;
                    ch_double.setChecked(false);
                }
            }
        });

        // Mirror of the single-sided listener: checking double clears single and sets
        // isDoublePrint to true.
        ch_double.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (selectedItem == null) {
                    compoundButton.setChecked(b ? false : true);
                    ToastUtils.showToast(CartActivity.this, "请选择书籍！");
                    return;
                }

                if (b) {
                    ch_single.setChecked(false);
                    selectedItem.isDoublePrint = true;
                }
            }
        });
    }
    //侧滑删除属性
  private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int position) {
            // Each cart row gets one delete item on its right side, 100 units wide and as tall as
            // the row; a tap on it goes to swipeMenuItemClickListener.
            int width = 100;
            ColorDrawable drawable = new ColorDrawable(getResources().getColor(R.color.background_gray));
            SwipeMenuItem deleteItem = new SwipeMenuItem(CartActivity.this)
                    .setBackgroundDrawable(drawable)
                    .setImage(R.mipmap.menu_del_icon)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            swipeRightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧菜单。
        }
    };

    /**
     * Only the "weixin_pay" action closes this screen; any other action is ignored.
     */
    public void onEventMainThread(EventAction action) {
        if ("weixin_pay".equals(action.action)) {
            finish();
        }
    }

    /**
     * Both this and, through onBackPressed(), the back key first close the cart panel when it is
     * showing; only when it is hidden does the default behavior run.
     */
    @Override
    protected void clickLeft() {
        if (arl_select!=null&&arl_select.isShown()) {
            arl_select.setVisibility(View.GONE);
        }else {
            super.clickLeft();
        }
    }

    @Override
    public void onBackPressed() {
        clickLeft();
    }

    @OnClick({R.id.tvc_ok, R.id.iv_reduce, R.id.iv_add, R.id.tv_look_cart, R.id.arl_cart, R.id.arl_select,R.id.iv_del, R.id.tvc_next})
    public void clickBtn(View view) {
        switch (view.getId()) {
            // Checks run in order: selection, quantity, binding, then print method. The first
            // missing one shows its toast and stops the confirm.
            case R.id.tvc_ok:
                if (selectedItem == null) {
                    ToastUtils.showToast(this, "请选择书籍和装帧方式！");
                } else {
                    if (selectedItem.number < 1) {
                        ToastUtils.showToast(this, "请选择数量！");
                        break;
                    }
                    if (selectedItem.bookBind == null) {
                        ToastUtils.showToast(this, "请选择装帧方式！");
                        break;
                    }
                    if (selectedItem.printMethod == null) {
                        ToastUtils.showToast(this, "请选择制作方式！");
                        break;
                    }
                    // Only the clone goes into the cart. Its price is looked up now for the chosen
                    // ids and kept as text, so a table price of 3.5 is stored as "3.5" and no
                    // match as "0.0".
                    Object clone = selectedItem.clone();
                    if (clone != null) {
                        BuyBookItem item = (BuyBookItem) clone;
                        item.print_price = (getPrintPrice(item.book_id, selectedItem.bookBind.id, selectedItem.printMethod.id) + "");
                        cartItems.add(item);
                        //默认一本
                        selectedItem.number = 1;
                        //重置装帧选项
                        if (selectedItem.bookBinds!=null&&selectedItem.bookBinds.size()>0){
                            selectedItem.bookBind=selectedItem.bookBinds.get(0);
                        }
                        // Clearing the selection makes refreshView() empty the form. The book
                        // object itself, still held in books, was reset above to one copy and its
                        // first binding, so picking it again starts from those defaults.
                        selectedItem = null;
                    }
                }
                refreshView();
                break;
            // Quantity never drops below 1; at 1 a tap only redraws the form.
            case R.id.iv_reduce:
                if (selectedItem == null) {
                    ToastUtils.showToast(this, "请选择书籍后再操作");
                    break;
                }
                if (selectedItem.number > 1) {
                    selectedItem.number--;
                }
                refreshView();
                break;
            case R.id.iv_add:
                if (selectedItem == null) {
                    ToastUtils.showToast(this, "请选择书籍后再操作");
                    break;
                }
                // No upper limit is applied to the quantity.
                selectedItem.number++;
                refreshView();
                break;
            case R.id.arl_select:
                arl_select.setVisibility(View.GONE);
                break;
            // Empties the whole cart at once, redraws the totals and list, and closes the cart
            // panel.
            case R.id.iv_del:
                if (cartItems!=null){
                    cartItems.clear();
                    refreshView();
                    orderBookInfoAdapter.notifyDataSetChanged();
                    arl_select.setVisibility(View.GONE);
                }
                break;
            case R.id.arl_cart:
            case R.id.tv_look_cart:
                // The panel toggles only while the cart has entries; with an empty cart it is
                // forced closed and a hint is shown.
                if (cartItems != null && cartItems.size() != 0) {
                    arl_select.setVisibility(arl_select.isShown()?View.GONE:View.VISIBLE);
                } else {
                    ToastUtils.showToast(this,"请先选择后确定");
                    arl_select.setVisibility(View.GONE);
                }
                break;
            case R.id.tvc_next:
                // Redraws first so the form matches the current state, then checks network, loaded
                // books and cart before leaving.
                refreshView();
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.showToast(this, "请检查您的网络");
                    return;
                }
                if (books == null || books.size() == 0) {
                    ToastUtils.showToast(CartActivity.this, "没有书籍");
                    return;
                }
                if (cartItems == null || cartItems.size() == 0) {
                    ToastUtils.showToast(CartActivity.this, "请选择书籍，点击确定");
                    return;
                }
                // Every loaded book needs at least one cart entry with the same book_id. With
                // books A and B and cart entries A, A, this stops at B and names B's title.
                for (BuyBookItem item : books) {
                    boolean ok=false;
                    for (BuyBookItem itemC : cartItems) {
                        if (item.book_id.equals(itemC.book_id)){
                            ok=true;
                            break;
                        }
                    }
                    if (!ok){
                        ToastUtils.showToast(CartActivity.this, item.title+"还没确定！");
                        return;
                    }
                }
                // Only cart entries whose showType is 0 are passed on, under the "booksInfo"
                // extra.
                Intent intent = new Intent(this, FirstPayInfoActivity.class);
                ArrayList<BuyBookItem> orderL = new ArrayList<>();
                for (int i=0;i<cartItems.size();i++) {
                    BuyBookItem item =  cartItems.get(i);
                    if (item.showType==0){orderL.add(item);}
                }
                Logger.writeLogFile(this, "order.txt", "点击下一步");
                intent.putParcelableArrayListExtra("booksInfo", orderL);
                startActivity(intent);
                break;
        }
    }

    /**
     * Returns the price of the first table row matching all three ids, comparing book ids as text,
     * so param.book_id 12 matches "12". With no table or no match it returns 0, which adds nothing
     * to any total.
     */
    private float getPrintPrice(String bookId, int binding_id, int printing_id) {
        if (printPriceParams!=null){
            for (PrintPriceParam param : printPriceParams) {
                if (bookId.equals(param.book_id+"")) {
                    if (binding_id==param.binding_id) {
                        if (printing_id == param.printing_id) {
                            return param.print_price;
                        }
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public void loadPre(int i) {

    }

    /**
     * Does the fetching for tag 4: items, binding options and print methods per book id, then
     * prices for every pairing. Other tags return an empty bean with isSucc left unset.
     */
    @Override
    public LoadBean loading(int i) {
        LoadBean loadBean = new LoadBean<>();
        loadBean.tag = i;
        if (i == 4) {
            ArticleApi articleApi = new ArticleApi(this);
            AddressApi addressApi = new AddressApi(this);
            List<BuyBookItem> ts = articleApi.getBuyBookItems(bookIds);
            Map<String, ArrayList<BookBind>> stringListMap = articleApi.getBookBinds(bookIds);
            Map<String, ArrayList<PrintMethod>> listMap = addressApi.getPrintMethods(bookIds);
            // Books are only added when items came back and both option maps are non-empty;
            // otherwise books and printPriceParams keep their earlier values.
            if (ts != null && stringListMap.size()>0 && listMap.size()>0) {
                if (books==null){
                books = new ArrayList<>();}
                if (pendingBooks==null){
                    pendingBooks= new ArrayList<>();
                }
                List<PrintPriceParam> printPriceParamsR = new ArrayList<>();
                // Each item starts at one copy with its first binding and first print method
                // preselected, so a loaded book can be confirmed at once.
                for (BuyBookItem item : ts) {
                    item.number = 1;
                    ArrayList<BookBind> bookBinds = stringListMap.get(item.book_id);
                    if (bookBinds != null) {
                        item.bookBinds = bookBinds;
                    }
                    ArrayList<PrintMethod> printMethods = listMap.get(item.book_id);
                    if (bookBinds != null) {
                        item.printMethods = printMethods;
                    }
                    if (bookBinds != null && bookBinds.size() > 0) {
                        item.bookBind = bookBinds.get(0);
                    }
                    if (printMethods != null && printMethods.size() > 0) {
                        item.printMethod = printMethods.get(0);
                    }
                    books.add(item);
                    pendingBooks.add(item);
                    // Asks for a price for every binding and method pair, so a book with 2
                    // bindings and 3 methods adds 6 rows to the request.
                    if (bookBinds != null && printMethods != null) {
                        for (BookBind bind : bookBinds) {
                            for (PrintMethod method : printMethods) {
                                PrintPriceParam priceParam = new PrintPriceParam();
                                priceParam.book_id = Long.valueOf(item.book_id);
                                priceParam.printing_id = method.id;
                                priceParam.binding_id = bind.id;
                                printPriceParamsR.add(priceParam);
                            }
                        }
                    }
                }
                printPriceParams = addressApi.getPrintPrices(printPriceParamsR);
            }
            // Success needs items, binding options and a non-empty price table. A lookup that
            // misses in the table would otherwise quietly price entries at 0.
            loadBean.isSucc = ts != null && ts.size() != 0 && stringListMap.size() != 0
                    && printPriceParams != null && printPriceParams.size() != 0;
        }
        return loadBean;
    }

    @Override
    public void loadSuccess(LoadBean loadBean) {
        // After a successful load the first book becomes the selection, so the form and option
        // rows show something at once.
        if (loadBean.tag == 4) {
            if (books!=null&&books.size()>0) {
                selectedItem = books.get(0);
                refreshView();
            }
        }
    }

    @Override
    public void loadFail(LoadBean loadBean) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Turns the intent's BookShelf list into text ids for the API calls, so books with ids 7 and 9
     * give {"7", "9"}.
     */
    private void initViews() {
        List<BookShelf> booksInfo = getIntent().getParcelableArrayListExtra("booksInfo");
        if (booksInfo != null) {
            bookIds = new String[booksInfo.size()];
            for (int i = 0; i < booksInfo.size(); i++) {
                BookShelf shelf = booksInfo.get(i);
                bookIds[i] = shelf.book_id + "";
            }
        }
    }

    private void refreshView() {
        // The text is reset first and the price is appended below only when both a binding and a
        // print method are chosen.
        tvc_ok.setText("点击后确认");
        if (selectedItem != null) {
            // Setting the boxes fires their listeners; with a book selected these only rewrite
            // isDoublePrint to the same value.
            if (selectedItem.isDoublePrint) {
                ch_double.setChecked(true);
                ch_single.setChecked(false);
            } else {
                ch_double.setChecked(false);
                ch_single.setChecked(true);
            }
            tv_bookName.setText("书名：" + selectedItem.title);
            et_bookNumber.setText(selectedItem.number + "");
            // Pointing the shared option lists at the selection makes the binding and print rows
            // show this book's choices after the notify calls below.
            bookBinds = selectedItem.bookBinds;
            printMethods = selectedItem.printMethods;
            if (selectedItem.bookBind != null) {
                tv_cover_method.setText("装帧方式：" + selectedItem.bookBind.desc);

            }
            if (selectedItem.printMethod != null&&selectedItem.bookBind != null) {
                // Shows unit price times quantity: 3.5 for 2 copies shows "点击后确认 ￥7.0".
                float printPrice = getPrintPrice(selectedItem.book_id, selectedItem.bookBind.id, selectedItem.printMethod.id);
                tvc_ok.setText("点击后确认" + " ￥" + printPrice * selectedItem.number);
            }
        } else {
            // A non-null selection is held while the boxes are unchecked, so their listeners skip
            // the no-selection branch with its toast and flip-back; the selection is then cleared.
            selectedItem = new BuyBookItem();
            ch_double.setChecked(false);
            ch_single.setChecked(false);
            selectedItem = null;
            tv_bookName.setText("书名：");
            et_bookNumber.setText("");
            tv_cover_method.setText("装帧方式：");
        }

        // The next button is dimmed to alpha 100 of 255 and only restored to full below once every
        // loaded book has a cart entry.
        if (tvc_next.getBackground() != null) {
            tvc_next.getBackground().setAlpha(100);
        }
        if (cartItems != null) {
            tv_cart_count.setText(cartItems.size() + "");
            float totalPrice=0;
            // Sums the price stored at confirm time times the quantity, skipping entries without a
            // binding or with empty price text. Entries at 3.5 × 2 and 0.5 × 1 total 7.5.
            for (BuyBookItem item : cartItems) {
                if (item.bookBind != null) {
                    if(!StringUtils.isEmpty(item.print_price)) {
                        float printPrice = Float.valueOf(item.print_price);
                        totalPrice += (printPrice * item.number);
                    }
                }
            }
            // Formats with two decimals and at least one integer digit, so 7.5 shows as "7.50" and
            // 0.5 as "0.50".
            DecimalFormat df=new DecimalFormat("##0.00");
            String print = df.format(totalPrice);
            tv_price.setText("￥" + print);
            //判断是否所有书籍都已确定
            if (books!=null&&books.size()>0) {
                boolean isAppend = true;
                for (BuyBookItem book : books) {
                    boolean isExist = false;
                    for (BuyBookItem cartItem : cartItems) {
                        if (book.book_id.equals(cartItem.book_id)) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        isAppend = false;
                        break;
                    }
                }

                if (isAppend) {
                    if (tvc_next.getBackground() != null) {
                        tvc_next.getBackground().setAlpha(255);
                    }
                }
            }
        } else {
            tv_cart_count.setText("0");
        }
        // All three option rows and the cart list are redrawn, since any of them may show the
        // changed selection.
        coverAdapter.notifyDataSetChanged();
        printMethodAdapter.notifyDataSetChanged();
        bookBindAdapter.notifyDataSetChanged();
        orderBookInfoAdapter.setData(cartItems);
    }


    /**
     * Shows one cover per loaded book and marks the selected one; tapping a cover makes that book
     * the selection.
     */
    public class CoverAdapter extends SwipeMenuAdapter {

        @Override
        public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            return createHolder(realContentView, viewType);
        }


        public DefaultViewHolder createHolder(View realContentView, int viewType) {
            return new DefaultViewHolder(realContentView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DefaultViewHolder defaultViewHolder = (DefaultViewHolder) holder;

            bindHolder(defaultViewHolder, position);
        }

        /**
         * The holder keeps the bound position so its click listener picks the matching entry from
         * books.
         */
        public void bindHolder(DefaultViewHolder holder, int position) {

            holder.position = position;

            BuyBookItem bookBind = books.get(position);

            String cover = bookBind.cover;

            // An empty cover falls back to a fixed address, so Picasso is never handed an empty
            // path.
            if (StringUtils.isEmpty(cover)) {
                cover = "http://www.printshop.example";
            }
            // RGB_565 stores 2 bytes per pixel instead of 4, halving the memory of each cover
            // bitmap.
            Picasso.with(CartActivity.this).load(cover).config(Bitmap.Config.RGB_565).into(holder.iv_cover);
            if (selectedItem != null && bookBind.book_id.equals(selectedItem.book_id)) {
                holder.iv_select.setImageResource(R.drawable.circle_check_on);
            } else {
                holder.iv_select.setImageResource(R.drawable.circle_check_off);
            }
            // With a single book the row's frame is widened to the screen width from the
            // application object, so that one cover fills the row.
            if (books.size() == 1) {
                ViewGroup.LayoutParams layoutParams = holder.all_cover.getLayoutParams();
                ((AutoRelativeLayout.LayoutParams) layoutParams).width = ((ShiQiAppclication) getApplication()).screenWidth;
            }
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.order_cover_item, parent, false);
            AutoUtils.autoSize(view);
            return view;
        }

        @Override
        public int getItemCount() {
            return books == null ? 0 : books.size();
        }


        class DefaultViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_cover)
            ImageView iv_cover;
            @BindView(R.id.iv_select)
            ImageView iv_select;
            @BindView(R.id.all_cover)
            AutoFrameLayout all_cover;

            public int position;

            public DefaultViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                iv_cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the position stored by the last bind, so a recycled holder selects
                        // the book it currently shows.
                        selectedItem = books.get(position);
                        refreshView();
                    }
                });
            }
        }
    }

    /**
     * Lists the print methods of the selected book, through the shared printMethods field, and
     * marks the one whose id equals the selection's print method.
     */
    public class PrintMethodAdapter extends SwipeMenuAdapter {

        @Override
        public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            return createHolder(realContentView, viewType);
        }


        public DefaultViewHolder createHolder(View realContentView, int viewType) {
            return new DefaultViewHolder(realContentView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DefaultViewHolder defaultViewHolder = (DefaultViewHolder) holder;

            bindHolder(defaultViewHolder, position);
        }

        public void bindHolder(DefaultViewHolder holder, int position) {

            holder.position = position;

            PrintMethod printMethod = printMethods.get(position);

            holder.tv_title.setText(printMethod.desc);
            Drawable circle_check_on;
            if (selectedItem != null && selectedItem.printMethod != null && selectedItem.printMethod.id == printMethod.id) {
                circle_check_on = getResources().getDrawable(R.drawable.circle_check_on);
            } else {
                circle_check_on = getResources().getDrawable(R.drawable.circle_check_off);
            }
            // setCompoundDrawables() draws with the bounds already on the drawable, so they are
            // set to its minimum size first or the icon would not show.
            circle_check_on.setBounds(0, 0, circle_check_on.getMinimumWidth(), circle_check_on.getMinimumHeight());
            holder.tv_title.setCompoundDrawables(circle_check_on, null, null, null);
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.order_print_type, parent, false);
            AutoUtils.autoSize(view);
            return view;
        }

        @Override
        public int getItemCount() {
            return printMethods == null ? 0 : printMethods.size();
        }


        class DefaultViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_title)
            TextView tv_title;

            public int position;

            public DefaultViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The rows are redrawn before and after the change; with no selection only
                        // the first redraw and a toast happen.
                        PrintMethodAdapter.this.notifyDataSetChanged();
                        if (selectedItem == null) {
                            ToastUtils.showToast(CartActivity.this, "请先选择书籍！");
                            return;
                        }
                        selectedItem.printMethod = printMethods.get(position);

                        refreshView();
                        PrintMethodAdapter.this.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Lists the binding options of the selected book, through the shared bookBinds field, giving
     * the chosen one a red rounded background and a checked mark.
     */
    public class BookBindAdapter extends SwipeMenuAdapter {

        @Override
        public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            return createHolder(realContentView, viewType);
        }


        public DefaultViewHolder createHolder(View realContentView, int viewType) {
            return new DefaultViewHolder(realContentView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DefaultViewHolder defaultViewHolder = (DefaultViewHolder) holder;

            bindHolder(defaultViewHolder, position);
        }

        public void bindHolder(DefaultViewHolder holder, int position) {

            holder.position = position;

            BookBind bookBind = bookBinds.get(position);
            String thumb = bookBind.thumb;

            if (StringUtils.isEmpty(thumb)) {
                thumb = "http://www.printshop.example";
            }
            Picasso.with(CartActivity.this).load(thumb).config(Bitmap.Config.RGB_565).into(holder.iv_cover);
            // Matches by id, not by object, so an option counts as selected if it has the same id
            // as the selection's binding.
            if (selectedItem != null && selectedItem.bookBind != null && bookBind.id == selectedItem.bookBind.id) {
                holder.arl_bg.setBackgroundResource(R.drawable.btn_round_red);
                holder.iv_select.setImageResource(R.drawable.circle_check_on);
            } else {
                // Bound rows are reused, so the highlight has to be cleared explicitly on
                // unselected rows.
                holder.arl_bg.setBackgroundColor(Color.parseColor("#00000000"));
                holder.iv_select.setImageResource(R.drawable.circle_check_off);
            }
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.book_bind_item, parent, false);
            AutoUtils.autoSize(view);
            return view;
        }

        @Override
        public int getItemCount() {
            return bookBinds == null ? 0 : bookBinds.size();
        }


        class DefaultViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_cover)
            ImageView iv_cover;
            @BindView(R.id.iv_select)
            ImageView iv_select;
            @BindView(R.id.arl_bg)
            AutoFrameLayout arl_bg;

            public int position;

            public DefaultViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                iv_cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Picking a binding needs a selected book. The choice is written into that
                        // book and the form, price and rows are redrawn.
                        if (selectedItem == null) {
                            ToastUtils.showToast(CartActivity.this, "请先选择书籍！");
                            return;
                        }
                        selectedItem.bookBind = bookBinds.get(position);
                        refreshView();
                        BookBindAdapter.this.notifyDataSetChanged();
                    }
                });
            }
        }
    }

}
