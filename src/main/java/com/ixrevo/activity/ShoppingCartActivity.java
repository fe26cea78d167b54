/*
 * Shows a shopping cart of books and printed products, lets the user pick items, counts, print
 * options and add-on extras, and passes the chosen items on to FirstPayInfoActivity. onCreate
 * reads book ids from the intent and starts load tag 4 through LoadMgr, which fills cartItems; its
 * success chains load tag 10086, which fetches option trees (OneLinkMultiNode) into linkNodes and
 * derives each item's price, print options and extras. The nested ShoppingCartAdapter renders
 * cartItems, and its holder's clicks and count edits write straight back into those shared items
 * and call refreshSelectState to redraw the total. Option pickers report back through onConfirm or
 * onSizeChosen using the row index kept in selectedIndex, and extra detail screens report through
 * onActivityResult with request code 8001.
 */
package com.ixrevo.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.github.jdsjlzx.interfaces.Closeable;
import com.github.jdsjlzx.interfaces.OnSwipeMenuItemClickListener;
import com.github.jdsjlzx.interfaces.SwipeMenuCreator;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.swipe.SwipeMenu;
import com.github.jdsjlzx.swipe.SwipeMenuAdapter;
import com.github.jdsjlzx.swipe.SwipeMenuItem;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.Handler_System;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.CartItemUtils;
import com.ixrevo.Utils.DecimalUtils;
import com.ixrevo.Utils.FileTypeChecker;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.NetworkUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.bean.BuyBookItem;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.OneLinkMultiNode;
import com.ixrevo.bean.OrderBindParam;
import com.ixrevo.bean.ProductExtraBean;
import com.ixrevo.fragment.SizeChooseDialog;
import com.ixrevo.model.impl.BookModle;
import com.ixrevo.myView.ShopCartExtraLayout;
import com.ixrevo.myView.bottomsheetview.BottomSheetShoppingCartPrintStyle;
import com.umeng.analytics.MobclickAgent;
import com.way.pattern.ActivityStack;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * @description 选择书籍
 */
public class ShoppingCartActivity extends BaseAppCompatActivity implements LoadMgr.LoadListener,
        BottomSheetShoppingCartPrintStyle.PrintStyleListener {

    /**
     * One sheet instance is reused for every row; showSpecDialog loads it with the tapped item's
     * node tree before showing it.
     */
    private BottomSheetShoppingCartPrintStyle printStyleSheet = new BottomSheetShoppingCartPrintStyle();
    private ShoppingCartAdapter cartAdapter;
    /**
     * bookIds and bookNumbers are parallel arrays built by getIntentData and sent together to the
     * option-tree request.
     */
    public String[] bookIds;
    /**
     * Source of truth for the list: the adapter reads it by position, and every price, selection
     * and count change is written into these items.
     */
    public ArrayList<BuyBookItem> cartItems = new ArrayList<>();
    public Long[] bookNumbers;
    /**
     * Sizes passed in the intent under "listdata"; they are applied to shirt-type items as those
     * items load.
     */
    private ArrayList<String> listData;
    /**
     * Items whose extra detail screen was opened, keyed by adapter position, waiting for the
     * request-8001 result.
     */
    private HashMap<Integer, BuyBookItem> pendingExtraItems = new HashMap<>();
    /**
     * Option trees from load tag 10086, one root per book, matched to cart items by book_id
     * compared as a string.
     */
    private List<OneLinkMultiNode> linkNodes = new ArrayList<>();
    @BindView(R.id.lrv_select_book)
    LRecyclerView lrv_select_book;
    @BindView(R.id.rb_select_all)
    AppCompatCheckBox rb_select_all;
    @BindView(R.id.tv_total_price)
    TextView tv_total_price;
    @BindView(R.id.cb_place_your_order)
    AppCompatCheckBox cb_place_your_order;
    /**
     * Row whose option picker was opened last; onConfirm writes into this index, so it holds no
     * valid row until showSpecDialog sets it.
     */
    private int selectedIndex = Integer.MIN_VALUE;

    /**
     * Sums checked items only: unit price times count, plus each checked extra's add_price times
     * the same count. Example: price "12.50", number 2 and one checked extra adding 3 give 25 + 6
     * = 31, shown as "¥31.00". An item with an empty price adds nothing, its extras included.
     */
    private void updateTotalPrice() {
        float price = 0f, extra_price = 0f;
        for (BuyBookItem bookItem : cartItems) {
            if (bookItem.isChecked) {
                if (!StringUtils.isEmpty(bookItem.price)) {
                    // Price and count are multiplied through DecimalUtils and only then added as a
                    // float.
                    price += DecimalUtils.multiplyBigDecimal(bookItem.price, String.valueOf(bookItem.number)).floatValue();
                    if (bookItem.productExtraBeans != null && bookItem.productExtraBeans.size() > 0) {
                        for (ProductExtraBean extraBean : bookItem.productExtraBeans) {
                            if (extraBean.isChecked()) {
                                extra_price += DecimalUtils.multiplyDouble(extraBean.getAdd_price(), bookItem.number);
                            }
                        }
                    }
                }
            }
        }
        price = price + extra_price;
        DecimalFormat df = new DecimalFormat("#0.00");
        // A zero total prints as "¥0" rather than "¥0.00".
        tv_total_price.setText(String.format("¥%s", price == 0 ? 0 : df.format(price)));
    }

    /**
     * Rebuilds printOptions and keyValues for each item from the tree whose book id matches. It
     * must run after linkNodes is filled, and fresh lists are passed so earlier results are
     * replaced, not appended to.
     */
    private void bindPrintOptions() {
        for (BuyBookItem cartItem : cartItems) {
            for (OneLinkMultiNode multiNode : linkNodes) {
                // The node holds the id as a number and the item as a string, so both sides are
                // compared as strings.
                if (cartItem.book_id.equals(String.valueOf(multiNode.getBook_id()))) {
                    cartItem.printOptions = collectPrintOptions(multiNode, new ArrayList<OrderBindParam>());
                    cartItem.keyValues = collectKeyValues(multiNode, new ArrayList<OrderBindParam>());
                }
            }
        }
    }


    /**
     * Walks the tree along the first child at each level, adding that level's intro with the
     * child's name, and returns the filled list. Example: intro "Size" with children A5 and A4,
     * and A5's next level with intro "Binding" and child Hard, gives (Size, A5), (Binding, Hard).
     * A level with no intro or no children ends the walk.
     */
    private ArrayList<OrderBindParam> collectPrintOptions(OneLinkMultiNode mPMultiNodes, ArrayList<OrderBindParam> printOptions) {
        if (mPMultiNodes.getIntro() == null || mPMultiNodes.getChildren() == null || mPMultiNodes.getChildren().size() <= 0) {
            return printOptions;
        }
        printOptions.add(new OrderBindParam(mPMultiNodes.getIntro(),
                mPMultiNodes.getChildren().get(0).getName()));
        if (mPMultiNodes.getChildren().get(0).getNext() != null) {
            collectPrintOptions(mPMultiNodes.getChildren().get(0).getNext(), printOptions);
        }
        return printOptions;
    }

    /**
     * Follows, at each level, the child whose value equals that level's selected value down to a
     * leaf, and returns the leaf's price when it is not empty; otherwise the incoming price comes
     * back unchanged. Example: root selected "A4", the A4 child leads to a level selected "Hard",
     * and the Hard leaf has price "39.9", so "39.9" is returned. A null node or null children
     * yields null.
     */
    private String findSelectedPrice(OneLinkMultiNode mPMultiNode, String price) {
        if (mPMultiNode == null || mPMultiNode.getChildren() == null) {
            return null;
        }
        for (int i = 0; i < mPMultiNode.getChildren().size(); i++) {
            OneLinkMultiNode oneNode = mPMultiNode.getChildren().get(i);
            if (oneNode.getValue().equals(mPMultiNode.getSelectedValue())) {
                if (oneNode.getNext() != null) {
                    // The deeper level's result replaces price, so the innermost non-empty price
                    // wins.
                    price = findSelectedPrice(oneNode.getNext(), price);
                } else {
                    if (oneNode.getValue().equals(mPMultiNode.getSelectedValue())) {
                        if (!StringUtils.isEmpty(oneNode.getPrice())) {
                            price = oneNode.getPrice();
                        }
                    }
                }
            }
        }
        return price;
    }


    /**
     * Like collectPrintOptions, but follows the selected child instead of the first one and
     * records its key and value, giving the ids of the current choice at each level rather than
     * display names.
     */
    private ArrayList<OrderBindParam> collectKeyValues(OneLinkMultiNode mPMultiNodes, ArrayList<OrderBindParam> keyValues) {
        if (mPMultiNodes.getChildren() == null || mPMultiNodes.getChildren().size() <= 0) {
            return keyValues;
        }
        for (int i = 0; i < mPMultiNodes.getChildren().size(); i++) {
            // Children whose value differs from the selected one are skipped; if several match,
            // each is added and followed.
            if (mPMultiNodes.getSelectedValue().equals(mPMultiNodes.getChildren().get(i).getValue())) {
                keyValues.add(new OrderBindParam(mPMultiNodes.getChildren().get(i).getKey(),
                        mPMultiNodes.getChildren().get(i).getValue()));
                if (mPMultiNodes.getChildren().get(i).getNext() != null) {
                    collectKeyValues(mPMultiNodes.getChildren().get(i).getNext(), keyValues);
                }
            }
        }
        return keyValues;
    }

    /**
     * Every row gets the same right-side menu; viewType is not used.
     */
    private SwipeMenuCreator swipeMenuCreator = (swipeLeftMenu, swipeRightMenu, viewType) -> buildSwipeMenu(swipeLeftMenu, swipeRightMenu, viewType);

    /**
     * Adds one delete button, 200 wide and as tall as the row, to the right swipe menu.
     */
    private void buildSwipeMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(this)
                .setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.lock_errline)))
                .setText("删除")
                .setTextColor(getResources().getColor(R.color.white))
                .setWidth(200)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        swipeRightMenu.addMenuItem(deleteItem);
    }

    private OnSwipeMenuItemClickListener swipeItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            // adapterPosition indexes cartItems directly; after removal the menu closes, the list
            // redraws, and the total and the select-all box are recomputed.
            cartItems.remove(adapterPosition);
            closeable.smoothCloseMenu();
            cartAdapter.notifyDataSetChanged();
            refreshSelectState();
        }
    };


    /**
     * Only the first chosen size is kept: choosing M and L stores "M" with one piece. An empty
     * choice changes nothing.
     */
    private void onSizeChosen(int position, ArrayList sizeChosen) {
        if (sizeChosen.size() > 0) {
            setSizes(cartItems.get(position), sizeChosen.subList(0, 1));
            cartAdapter.notifyDataSetChanged();
        }
    }

    /** The row shows the sizes, and the order carries one piece of each (dataSizeList). */
    private void setSizes(BuyBookItem item, List<String> sizes) {
        item.currentSize = TextUtils.join("、", sizes);
        // A new list replaces the old one, so repeated choices do not pile up. Example: S and M
        // give currentSize "S、M" and entries (S, 1), (M, 1).
        item.dataSizeList = new ArrayList<>();
        for (String size : sizes) {
            item.dataSizeList.add(new OrderBindParam(size, "1"));
        }
    }


    /**
     * Opens the option picker for one row. Rows with count 0 are ignored. Size themes get a
     * SizeChooseDialog and other themes get the shared print-style sheet filled with the row's
     * option tree; selectedIndex is set first so the callback knows which item to update.
     */
    private void showSpecDialog(int position) {
        if (position < cartItems.size()) {
            if (cartItems.get(position).number == 0) {
                return;
            }
        }
        selectedIndex = position;
        // isSizeTheme decides which of the two pickers opens.
        if (!FileTypeChecker.isSizeTheme(cartItems.get(position).content_theme_type)) {
            for (OneLinkMultiNode multiNode : linkNodes) {
                if (position < cartItems.size() && String.valueOf(multiNode.getBook_id()).equals(cartItems.get(position).book_id)) {
                    // A book with no option children has nothing to pick, so no sheet is shown.
                    if (multiNode.getChildren() == null || (multiNode.getChildren() != null && multiNode.getChildren().size() == 0)) {
                        return;
                    }
                    printStyleSheet.setNodes(multiNode, cartItems.get(position).content_theme_type);
                    printStyleSheet.setListener(this);
                    printStyleSheet.show(getSupportFragmentManager(), "ShoppingCartActivity");
                }
            }
        } else {
            SizeChooseDialog dialog = new SizeChooseDialog();
            Bundle bundle = new Bundle();
            // Tells the dialog it is opened from the order flow.
            bundle.putString(SizeChooseDialog.fromKey, SizeChooseDialog.orderKey);
            dialog.setArguments(bundle);
            // position is captured here, so the chosen size goes to this row even if selectedIndex
            // changes later.
            dialog.setListener(sizeChosen -> onSizeChosen(position, sizeChosen));
            dialog.show(getSupportFragmentManager(), "get_size");
        }
    }

    /**
     * Recomputes the total, then checks select-all only when every item is checked; an empty cart
     * leaves it checked. The order button is made clickable again on each call.
     */
    private void refreshSelectState() {
        updateTotalPrice();
        boolean isSelected = true;
        for (BuyBookItem bookItem : cartItems) {
            if (!bookItem.isChecked) {
                isSelected = false;
                break;
            }
        }
        rb_select_all.setChecked(isSelected);
        cb_place_your_order.setClickable(true);
    }


    /**
     * Takes ids either from a "book_ids" string array or from a "booksInfo" list of BookShelf.
     * With "book_ids", bookNumbers gets the same length but holds nulls; with "booksInfo", each
     * entry is 0. If neither yields ids, bookIds stays null and onCreate starts no load.
     */
    private void getIntentData() {
        listData = getIntent().getStringArrayListExtra("listdata");
        if (getIntent().hasExtra("book_ids")) {
            bookIds = getIntent().getStringArrayExtra("book_ids");
            if (bookIds != null) {
                bookNumbers = new Long[bookIds.length];
            }
        } else {
            List<BookShelf> items = getIntent().getParcelableArrayListExtra("booksInfo");
            if (items != null) {
                bookIds = new String[items.size()];
                bookNumbers = new Long[items.size()];
                for (int i = 0; i < items.size(); i++) {
                    bookIds[i] = items.get(i).book_id + "";
                    bookNumbers[i] = 0L;
                }
            }
        }
    }

    /**
     * Handles the order button and the select-all box.
     */
    @OnClick({R.id.cb_place_your_order, R.id.rb_select_all})
    public void clickBtn(View view) {
        switch (view.getId()) {
            //去下单
            case R.id.cb_place_your_order:
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.showToast(this, "请检查您的网络");
                    return;
                }
                Intent intent = new Intent(this, FirstPayInfoActivity.class);
                // Collects checked items with showType 0, in list order, to pass them on.
                ArrayList<BuyBookItem> normalItems = new ArrayList<>();
                for (int i = 0; i < cartItems.size(); i++) {
                    BuyBookItem item = cartItems.get(i);
                    if (item.isChecked && item.showType == 0) {
                        // For theme "22" the item's own fields are rewritten from its extras
                        // before it is sent. Extras are applied in list order, so a later extra
                        // overwrites fields an earlier one set, and the writes change the items in
                        // cartItems themselves.
                        if ("22".equals(item.content_theme_type)) {
                            if (item.productExtraBeans != null && item.productExtraBeans.size() > 0) {
                                for (int j = 0; j < item.productExtraBeans.size(); j++) {
                                    if (item.productExtraBeans.get(j).isChecked()) {
                                        // A checked extra supplies title, price, size, material
                                        // and image, and its value goes into every key-value pair.
                                        item.title = item.productExtraBeans.get(j).getName();
                                        item.price = String.valueOf(item.productExtraBeans.get(j).getPrice());
                                        item.size_desc = item.productExtraBeans.get(j).getSize();
                                        item.material = item.productExtraBeans.get(j).getMaterial();
                                        item.thumbnail = item.productExtraBeans.get(j).getImage();
                                        for (OrderBindParam param : item.keyValues) {
                                            param.value = String.valueOf(item.productExtraBeans.get(j).getValue());
                                        }
                                    } else {
                                        // An unchecked extra restores the cover as thumbnail and
                                        // takes material from the last print option: options
                                        // (Size, A4), (Material, Canvas) give "Canvas".
                                        item.thumbnail = item.cover;
                                        ArrayList<OrderBindParam> optionsUnselected = item.printOptions;
                                        ArrayList<OrderBindParam> selectedUnselected = item.keyValues;
                                        for (OrderBindParam param : optionsUnselected) {
                                            item.material = param.value;
                                        }
                                        for (OrderBindParam param : selectedUnselected) {
                                            param.value = String.valueOf(13);
                                        }
                                    }
                                }
                            }
                        }
                        normalItems.add(item);
                    }
                }
                // Stops with a hint when no item qualifies.
                if (normalItems.size() == 0) {
                    ToastUtils.showToast(this, "请您先选择书籍");
                    return;
                }
                // Only the first selected item's theme decides the form: size themes are converted
                // by CartItemUtils.toBookInfos, other lists are passed as they are.
                if (FileTypeChecker.isSizeTheme(normalItems.get(0).content_theme_type)) {
                    intent.putParcelableArrayListExtra("booksInfo", CartItemUtils.toBookInfos(normalItems));
                } else {
                    intent.putParcelableArrayListExtra("booksInfo", normalItems);
                }
                startActivity(intent);
                break;
            case R.id.rb_select_all:
                // The box has already toggled when this runs, so its new state is copied to every
                // item.
                if (rb_select_all.isChecked()) {
                    for (BuyBookItem cartItem : cartItems) {
                        cartItem.isChecked = true;
                    }
                } else {
                    for (BuyBookItem cartItem : cartItems) {
                        cartItem.isChecked = false;
                    }
                }
                cartAdapter.notifyDataSetChanged();
                updateTotalPrice();
                break;
        }
    }

    /**
     * Callback from the print-style sheet. It writes into the item at selectedIndex, so it depends
     * on showSpecDialog having set that index for the row being edited; the chosen price replaces
     * the item's unit price.
     */
    @Override
    public void onConfirm(@NonNull ArrayList<OrderBindParam> printOptions, @NonNull ArrayList<OrderBindParam> keyValues, Double price) {
        cartItems.get(selectedIndex).price = String.valueOf(price);
        cartItems.get(selectedIndex).printOptions = printOptions;
        cartItems.get(selectedIndex).keyValues = keyValues;
        cartAdapter.notifyDataSetChanged();
        refreshSelectState();
    }

    /**
     * Builds the result for one load tag: tag 4 fetches cart items and tag 10086 fetches option
     * trees; any other tag returns a LoadBean with only its tag set.
     */
    @Override
    public LoadBean loading(int tag) {
        LoadBean load = new LoadBean();
        load.tag = tag;
        switch (tag) {
            case 4:
                // The list is cleared first so that a repeated load does not duplicate rows.
                cartItems.clear();
                List<BuyBookItem> items = new BookModle(this).getBuyBookItems(bookIds);
                if (items != null) {
                    for (BuyBookItem item : items) {
                        // Every fetched item starts with one piece, and the loop below marks them
                        // all checked.
                        item.number = 1L;
                        // listData holds a T恤's sizes from the size chooser, one piece a size.
                        if (listData != null && FileTypeChecker.isShirtType(item.content_theme_type)) {
                            setSizes(item, listData);
                        }
                        cartItems.add(item);
                    }
                }
                for (BuyBookItem cartItem : cartItems) {
                    cartItem.isChecked = true;
                }
                // Success needs at least one item.
                load.isSucc = items != null && items.size() != 0;
                break;
            case 10086:
                // Uses the same bookIds together with the bookNumbers read from the intent.
                List<OneLinkMultiNode> multiNodes = new BookModle(ShoppingCartActivity.this).getOneLinkNodes(bookIds, bookNumbers);
                // A null or empty list of trees is reported as failure.
                if (multiNodes != null && multiNodes.size() > 0) {
                    load.isSucc = true;
                    load.t = multiNodes;
                } else {
                    load.isSucc = false;
                }
                break;
        }
        return load;
    }

    @Override
    public void loadPre(int tag) {
    }

    @Override
    public void loadSuccess(LoadBean loadBean) {
        switch (loadBean.tag) {
            case 4:
                // Shows the total for the new items before the option trees arrive.
                refreshSelectState();
                /*只有网络请求成功之后才请求排版*/
                LoadMgr.getInstance().loadWithDialog(this, this, true, 10086, "您的订单正飞奔而来...");
                break;
            case 10086:
                // The cast matches what loading stored in load.t for this tag.
                List<OneLinkMultiNode> mPMultiNodes = (List<OneLinkMultiNode>) loadBean.t;
                /*请求的列表*/
                linkNodes.clear();
                linkNodes.addAll(mPMultiNodes);
                // Runs before the price loop, so each item's option lists exist before the rows
                // are redrawn.
                bindPrintOptions();
                if (cartItems != null && cartItems.size() > 0) {
                    for (BuyBookItem cartItem : cartItems) {
                        for (OneLinkMultiNode multiNode : mPMultiNodes) {
                            if (cartItem.book_id.equals(String.valueOf(multiNode.getBook_id()))) {
                                // 无排版的情况
                                if (multiNode.getChildren() == null) {
                                    // Without an options tree, the node's own price becomes the
                                    // item's price.
                                    cartItem.price = multiNode.getPrice();
                                    if (multiNode.getChildren() != null && FileTypeChecker.isCoverTheme(cartItem.content_theme_type)) {
                                        for (OneLinkMultiNode oneNode : multiNode.getChildren()) {
                                            cartItem.cover = oneNode.getBook_cover();
                                            cartItem.title = oneNode.getBook_name();
                                        }
                                    }
                                } else {
                                    // 存在排版 寻找所有的排版选择底部显示的价格
                                    String findPrice = findSelectedPrice(multiNode, "");
                                    // An empty result keeps the item's current price, e.g. one set
                                    // by an earlier pick.
                                    if (!StringUtils.isEmpty(findPrice)) {
                                        cartItem.price = findPrice;
                                    }
                                    // When there are several children, the last child's cover,
                                    // name and size remain, since each pass overwrites them.
                                    if (multiNode.getChildren() != null && FileTypeChecker.isCoverTheme(cartItem.content_theme_type)) {
                                        for (OneLinkMultiNode oneNode : multiNode.getChildren()) {
                                            cartItem.cover = oneNode.getBook_cover();
                                            cartItem.title = oneNode.getBook_name();
                                            cartItem.size_desc = oneNode.getSize();
                                        }
                                    }
                                    if (multiNode.getChildren() != null && multiNode.getChildren().size() > 0) {
                                        for (OneLinkMultiNode oneNode : multiNode.getChildren()) {
                                            // The last child that has extras decides the item's
                                            // extras and update_id.
                                            if (oneNode.getExtra() != null) {
                                                cartItem.productExtraBeans = oneNode.getExtra();
                                                cartItem.update_id = oneNode.getUpdate_id();
                                                // For update_id 14 on cover themes the first extra
                                                // starts checked, so its add_price counts in the
                                                // total from the first render.
                                                if (cartItem.update_id == 14 && FileTypeChecker.isCoverTheme(cartItem.content_theme_type)) {
                                                    cartItem.productExtraBeans.get(0).setChecked(true);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Total and rows are refreshed once, after all items are updated.
                    refreshSelectState();
                    cartAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void loadFail(LoadBean loadBean) {
    }

    /**
     * Adapter over cartItems for the swipe-menu list; its rows read and write the activity's
     * shared state directly.
     */
    public class ShoppingCartAdapter extends SwipeMenuAdapter<ShoppingCartAdapter.DefaultViewHolder> {
        private Context context;

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            // The parent's context is kept for image loading and for building extra layouts during
            // binding.
            context = parent.getContext();
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_cover_item, parent, false);
            com.zhy.autolayout.d.b_2.a(view);
            return view;
        }

        @Override
        public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            return new DefaultViewHolder(realContentView);
        }

        @Override
        public void onBindViewHolder(@NonNull DefaultViewHolder myViewHolder, @SuppressLint("RecyclerView") int position) {
            // The holder's listeners read this index. It is set before the count text below, so
            // the watcher fired by that setText writes to this row's item.
            myViewHolder.position = position;
            BuyBookItem item = cartItems.get(position);
            String cover = item.thumbnail;
            if (StringUtils.isEmpty(cover)) {
                cover = "http://www.placeholder.example";
            }
            if (!StringUtils.isEmpty(cover)) {
                Glide.with(context).load(cover).asBitmap().into(myViewHolder.iv_cover);
                // Theme "23" covers get a 6-pixel padding and a decorated background.
                if ("23".equals(item.content_theme_type)) {
                    myViewHolder.iv_cover.setPadding(6, 6, 6, 6);
                    myViewHolder.iv_cover.setBackgroundDrawable(context.getDrawable(R.drawable.shape_decor_bg));
                }
            }
            // Sizes the cover from the item's aspect: height is 80 dp for wide or square covers
            // and 100 dp for tall ones, and width is height divided by height/width. Example: a
            // 300 by 200 item has ratio 2/3, so a height of 240 px gives a width of 360 px.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams layoutCardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            float ratio = ((item.height * 1f) / (item.width * 1f));
            if (item.width > item.height) {
                layoutParams.height = Handler_System.dip2px(80f);                       //宽行门脸
                layoutCardParams.setMargins(0, 20, 30, 0);
            } else if (item.width < item.height) {
                layoutParams.height = Handler_System.dip2px(100f);                  //竖行门脸
                layoutCardParams.setMargins(0, 0, 60, 0);
            } else {
                layoutParams.height = Handler_System.dip2px(80f);                   //方行门脸
                layoutCardParams.setMargins(0, 0, 20, 0);
            }
            layoutParams.width = (int) (layoutParams.height / ratio);
            // The card frame takes the same size as the image, with a right margin that depends on
            // the orientation.
            layoutCardParams.width  = layoutParams.width;
            layoutCardParams.height = layoutParams.height;
            myViewHolder.iv_cover_card_layout.setLayoutParams(layoutCardParams);
            myViewHolder.iv_cover.setLayoutParams(layoutParams);
            // Setting this text fires the count watcher, which writes the same number back into
            // the item.
            myViewHolder.et_selected_count.setText(String.valueOf(cartItems.get(position).number));
            // The round check icon mirrors isChecked.
            myViewHolder.iv_select.setImageResource(cartItems.get(position).isChecked ? R.drawable.circle_check_on : R.drawable.circle_check_off);
            myViewHolder.tv_bookName.setText(item.title);
            myViewHolder.tv_print_size.setVisibility(View.VISIBLE);
            // The detail lines depend on content_theme_type; types not listed here show page count
            // and size.
            if ("10".equals(item.content_theme_type)) {
                myViewHolder.tv_bookPages.setText(String.format("品牌：%s", item.brand));
                myViewHolder.tv_print_size.setText(String.format("型号：%s", item.model_id));
            } else if ("11".equals(item.content_theme_type) ||
                    "12".equals(item.content_theme_type)) {
                myViewHolder.tv_bookPages.setText(String.format("尺寸:%s", item.size_desc));
                myViewHolder.tv_print_size.setText(String.format("印制:%s", item.printing_desc));
            } else if ("13".equals(item.content_theme_type)) {
                myViewHolder.tv_print_binding.setVisibility(View.VISIBLE);
                myViewHolder.tv_bookPages.setText(String.format("尺寸:%s", item.size_desc));
                myViewHolder.tv_print_size.setText(String.format("印制:%s", item.printing_desc));
                myViewHolder.tv_print_binding.setText(String.format("装帧:%s", item.binding_desc));
            } else if ("16".equals(item.content_theme_type) ||
                    "19".equals(item.content_theme_type)) {
                myViewHolder.tv_bookPages.setText(String.format("尺寸:%s", item.size_desc));
                myViewHolder.tv_print_size.setText(String.format("装帧:%s", item.printing_desc));
            } else if ("15".equals(item.content_theme_type)) {
                myViewHolder.tv_bookPages.setText(String.format("尺寸:%s", item.size_desc));
                myViewHolder.tv_print_size.setText(String.format("工艺:%s", item.printing_desc));
            } else if ("14".equals(item.content_theme_type)) {
                myViewHolder.tv_bookPages.setText(String.format("内容:%s", item.printing_desc));
            } else if (
                    "22".equals(item.content_theme_type) ||
                            "23".equals(item.content_theme_type) ||
                            "17".equals(item.content_theme_type)) {
                myViewHolder.tv_bookPages.setText(String.format("尺寸:%s", item.size_desc));
                myViewHolder.tv_print_size.setVisibility(View.GONE);
            } else if ("20".equals(item.content_theme_type)) {
                myViewHolder.tv_bookPages.setText(String.format("材质:%s", item.material));
                myViewHolder.tv_print_size.setVisibility(View.INVISIBLE);
            } else {
                myViewHolder.tv_bookPages.setText(String.format("页数：%s", item.page_count));
                myViewHolder.tv_print_size.setText(String.format("尺寸:%s", item.size_desc));
            }
            // The row price is the unit price times the count in the field, read as 0 when empty,
            // computed by DecimalUtils.multiplyScaled with scale argument 2.
            if (!StringUtils.isEmpty(item.price)) {
                int count = 0;
                if (!StringUtils.isEmpty(myViewHolder.et_selected_count.getText().toString())) {
                    count = Integer.parseInt(myViewHolder.et_selected_count.getText().toString());
                }
                String price = DecimalUtils.multiplyScaled(item.price, String.valueOf(count), 2);
                myViewHolder.tv_price.setText(String.format("¥%s", String.valueOf(price)));
            }
            // The info label shows material, sizes, or the print options joined by "-": options A4
            // and Hard give "A4-Hard".
            if (FileTypeChecker.isMaterialTheme(item.content_theme_type) || "14".equals(item.content_theme_type)) {
                myViewHolder.tv_produce_information_select.setText(String.format("材质 : %s", item.material));
            } else {
                if (FileTypeChecker.isSizeTheme(item.content_theme_type)) {
                    myViewHolder.tv_produce_information_select.setText(String.format("尺码 : %s", item.currentSize));
                } else {
                    StringBuilder builder = new StringBuilder();
                    ArrayList<OrderBindParam> options = cartItems.get(position).printOptions;
                    if (options != null) {
                        for (OrderBindParam option : options) {
                            if (option != null) {
                                builder.append(option.value).append("-");
                            }
                        }
                        // Drops the trailing separator left by the loop.
                        if (builder.toString().endsWith("-")) {
                            builder = new StringBuilder(builder.substring(0, builder.lastIndexOf("-")));
                        }
                        if ("10".equals(item.content_theme_type) ||
                                "11".equals(item.content_theme_type) ||
                                "15".equals(item.content_theme_type) ||
                                "16".equals(item.content_theme_type)) {
                            myViewHolder.tv_produce_information_select.setText(String.format("材质 : %s", builder));
                        } else {
                            myViewHolder.tv_produce_information_select.setText(builder);
                        }
                    }
                }
            }
            // The container is emptied and the upgrade section hidden first, so every bind builds
            // the extra layouts for this row.
            myViewHolder.ll_add_extra_layout.removeAllViews();
            myViewHolder.ll_port_update.setVisibility(View.GONE);
            if (myViewHolder.ll_add_extra_layout.getChildCount() == 0) {
                // The upgrade section shows when extras exist, but any extra with an empty name
                // hides it again and gets no layout.
                if (item.productExtraBeans != null && item.productExtraBeans.size() > 0) {
                    myViewHolder.ll_port_update.setVisibility(View.VISIBLE);
                    for (int i = 0; i < item.productExtraBeans.size(); i++) {
                        if (TextUtils.isEmpty(item.productExtraBeans.get(i).getName())) {
                            myViewHolder.ll_port_update.setVisibility(View.GONE);
                        } else {
                            // The update label ends up following the checked state of the last
                            // named extra in the list.
                            if (item.productExtraBeans.get(i).isChecked()) {
                                myViewHolder.tv_update_item.setVisibility(View.VISIBLE);
                            } else {
                                myViewHolder.tv_update_item.setVisibility(View.GONE);
                            }
                            // One layout is built per named extra and bound to that extra's bean.
                            ShopCartExtraLayout itemLayout = new ShopCartExtraLayout(context);
                            itemLayout.setProductExtraBean(item.productExtraBeans.get(i));
                            // The listener below can only capture an effectively final local, so i
                            // is copied first.
                            int temp = i;
                            itemLayout.setListener(new ShopCartExtraLayout.OnExtraActionListener() {
                                @Override
                                public void onCheckChanged(ProductExtraBean data) {
                                    // Writes the new state into the item's own bean, clears any
                                    // pending detail entries, and recomputes the total so the
                                    // extra's price is added or removed.
                                    item.productExtraBeans.get(temp).setChecked(data.isChecked());
                                    if (data.isChecked()) {
                                        myViewHolder.tv_update_item.setVisibility(View.VISIBLE);
                                    } else {
                                        myViewHolder.tv_update_item.setVisibility(View.GONE);
                                    }
                                    if (pendingExtraItems.size() > 0) {
                                        pendingExtraItems.clear();
                                    }
                                    refreshSelectState();
                                }

                                @Override
                                public void onDetailsClick(ProductExtraBean data) {
                                    // Opens the extra's detail flow with its category, and flag 1
                                    // when checked or 2 when not; the row is recorded under its
                                    // position for the request-8001 result.
                                    Intent intent = new Intent(ShoppingCartAdapter.this.context, MakeBookFlowActivity.class);
                                    intent.putExtra(MakeBookFlowActivity.INTENT_PRODUCT_CATEGORY, data.getCategory_id());
                                    if (data.isChecked()) {
                                        intent.putExtra(MakeBookFlowActivity.INTENT_PRODUCT_IF_UPDATE, 1);
                                    } else {
                                        intent.putExtra(MakeBookFlowActivity.INTENT_PRODUCT_IF_UPDATE, 2);
                                    }
                                    pendingExtraItems.put(position, item);
                                    startActivityForResult(intent, 8001);
                                }
                            });
                            myViewHolder.ll_add_extra_layout.addView(itemLayout);
                        }
                    }
                }
            } else {
                ShopCartExtraLayout itemLayout;
                itemLayout = (ShopCartExtraLayout) myViewHolder.ll_add_extra_layout.getChildAt(position);
                if (item.productExtraBeans != null) {
                    for (int i = 0; i < item.productExtraBeans.size(); i++) {
                        if (itemLayout != null) {
                            itemLayout.setProductExtraBean(item.productExtraBeans.get(i));
                        }
                    }
                }
            }
            // For the row's book, the shared sheet's visible nodes are collected again and
            // refreshed. A book with an empty tree ends the bind here, so the label styling below
            // is skipped for that row.
            for (OneLinkMultiNode multiNode : linkNodes) {
                if (String.valueOf(multiNode.getBook_id()).equals(cartItems.get(position).book_id)) {
                    if (multiNode.getChildren() == null || (multiNode.getChildren() != null && multiNode.getChildren().size() == 0)) {
                        return;
                    }
                    printStyleSheet.collectVisibleNodes(multiNode, true);
                    printStyleSheet.notifyDataSetChanged();
                }
            }
            // Themes "10" and "15" get a centered label with no drop-down arrow; other themes get
            // the arrow on the right.
            if ("10".equals(item.content_theme_type) ||
                    "15".equals(item.content_theme_type)) {
                myViewHolder.tv_produce_information_select.setGravity(Gravity.CENTER);
                myViewHolder.tv_produce_information_select.setCompoundDrawables(null, null, null, null);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.row_down);
                myViewHolder.tv_produce_information_select.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                myViewHolder.tv_produce_information_select.setCompoundDrawablePadding(5);
            }
        }


        @Override
        public int getItemCount() {
            return cartItems.size();
        }

        /**
         * Row holder; its position is updated on every bind, and each listener uses it to find its
         * item in cartItems.
         */
        class DefaultViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_cover_card_layout)
            FrameLayout iv_cover_card_layout;
            @BindView(R.id.iv_cover)
            AppCompatImageView iv_cover;
            @BindView(R.id.iv_select)
            AppCompatImageView iv_select;
            @BindView(R.id.tv_produce_information_select)
            TextView tv_produce_information_select;
            @BindView(R.id.tv_price)
            TextView tv_price;
            @BindView(R.id.tv_bookPages)
            TextView tv_bookPages;
            @BindView(R.id.tv_bookName)
            TextView tv_bookName;
            @BindView(R.id.tv_print_size)
            TextView tv_print_size;
            @BindView(R.id.tv_print_binding)
            TextView tv_print_binding;
            @BindView(R.id.iv_minus)
            AppCompatImageView iv_minus;
            @BindView(R.id.et_selected_count)
            AppCompatEditText et_selected_count;
            @BindView(R.id.iv_plus)
            AppCompatImageView iv_plus;
            @BindView(R.id.ll_port_update)
            LinearLayout ll_port_update;
            @BindView(R.id.ll_add_extra_layout)
            LinearLayout ll_add_extra_layout;
            @BindView(R.id.tv_update_item)
            TextView tv_update_item;
            /**
             * Index into cartItems set by onBindViewHolder; the listeners registered once in the
             * constructor rely on it staying current.
             */
            public int position;

            public DefaultViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
                // Listeners are attached once per holder and stay in place when the holder is
                // rebound to another row.
                iv_select.setOnClickListener(this::onSelectClick);
                iv_cover.setOnClickListener(this::onCoverClick);
                tv_produce_information_select.setOnClickListener(this::onSpecClick);
                iv_minus.setOnClickListener(this::onMinusClick);
                iv_plus.setOnClickListener(this::onPlusClick);
                et_selected_count.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override

                    public void afterTextChanged(Editable s) {
                        // Every edit, including the one made during binding, writes the parsed
                        // count into the item; an empty field means 0.
                        BuyBookItem item = cartItems.get(position);
                        if (!StringUtils.isEmpty(s.toString())) {
                            item.number = Integer.parseInt(s.toString());
                        } else {
                            item.number = 0;
                        }
                    }

                });
                et_selected_count.setOnFocusChangeListener(this::onCountFocusChange);
            }

            /**
             * Toggles the item's check, recomputes the total and redraws all rows.
             */
            private void onSelectClick(View view) {
                cartItems.get(position).isChecked = !cartItems.get(position).isChecked;
                refreshSelectState();
                notifyDataSetChanged();
            }

            /*点击图片*/
            private void onCoverClick(View view) {
                cartItems.get(position).isChecked = !cartItems.get(position).isChecked;
                refreshSelectState();
                notifyDataSetChanged();
            }

            /*选择尺码*/
            private void onSpecClick(View view) {
                showSpecDialog(position);
            }

            /**
             * Lowers the count but never below 1; an empty field counts as 1. Example: "3" becomes
             * 2, and "1" stays 1.
             */
            private void onMinusClick(View view) {
                int count = 1;
                if (!StringUtils.isEmpty(et_selected_count.getText().toString())) {
                    count = Integer.parseInt(et_selected_count.getText().toString());
                }
                if (count > 1) {
                    count = count - 1;
                }
                et_selected_count.setText(String.valueOf(count));
                cartItems.get(position).number = count;
                refreshSelectState();
            }

            /**
             * Raises the count by one; an empty field counts as 0, so it becomes 1.
             */
            private void onPlusClick(View view) {
                int count = 0;
                if (!StringUtils.isEmpty(et_selected_count.getText().toString())) {
                    count = Integer.parseInt(et_selected_count.getText().toString());
                }
                count = count + 1;
                et_selected_count.setText(String.valueOf(count));
                cartItems.get(position).number = count;
                refreshSelectState();
            }

            /**
             * Leaving an empty field restores "1", which the watcher then writes into the item.
             */
            private void onCountFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (StringUtils.isEmpty(et_selected_count.getText().toString())) {
                        et_selected_count.setText("1");
                    }
                }
            }

        }
    }

    /**
     * Handles the extra detail screen's result. When it returns yes_update 2 (the default is 1),
     * each recorded item gets its first extra checked, is put back at its index, and that row
     * redraws; the total is then recomputed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 8001:
                if (data != null) {
                    if (data.getIntExtra("yes_update", 1) == 2) {
                        if (pendingExtraItems.size() > 0) {
                            for (Integer itemIndex : pendingExtraItems.keySet()) {
                                BuyBookItem item = pendingExtraItems.get(itemIndex);
                                if (item != null && item.productExtraBeans.size() > 0) {
                                    item.productExtraBeans.get(0).setChecked(true);
                                    for (int i = 0; i < cartItems.size(); i++) {
                                        // The scan matches only an index still inside the list, so
                                        // a recorded position past the end is skipped.
                                        if (i == itemIndex) {
                                            cartItems.set(i, item);
                                            cartAdapter.notifyItemChanged(itemIndex);
                                        }
                                    }
                                }
                            }
                            refreshSelectState();
                        }
                    }
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_cart);
        ButterKnife.bind(this);
        // activity_cart is shared with CartActivity, whose print choice and bar this cart does not use
        findViewById(R.id.ll_print_choice).setVisibility(View.GONE);
        // Added here and removed again in onDestroy.
        ActivityStack.getInstance().addActivity(this);
        getIntentData();
        setCenterText("购物车");
        if (this.bookIds != null) {
            // The tag-4 load starts the chain; tag 10086 follows from its success.
            LoadMgr.getInstance().loadWithDialog(this, this, true, 4, "您的订单正飞奔而来...");
        }
        // Needed for onEventMainThread; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lrv_select_book.setSwipeMenuCreator(swipeMenuCreator);
        lrv_select_book.setSwipeMenuItemClickListener(swipeItemClickListener);
        lrv_select_book.setLayoutManager(layoutManager);
        lrv_select_book.setHasFixedSize(true);
        lrv_select_book.setItemAnimator(new DefaultItemAnimator());
        this.cartAdapter = new ShoppingCartAdapter();
        // The list is given the cart adapter wrapped in LRecyclerViewAdapter; row changes are
        // still announced through cartAdapter.
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(this, this.cartAdapter);
        lrv_select_book.setAdapter(lRecyclerViewAdapter);
        lrv_select_book.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        /*禁用下拉刷新*/
        lrv_select_book.setPullRefreshEnabled(false);
        /*禁用加载更多*/
        lrv_select_book.setLoadMoreEnabled(false);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * Closes the cart when an event with action "weixin_pay" arrives.
     */
    public void onEventMainThread(EventAction event) {
        if ("weixin_pay".equals(event.action)) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume for Umeng session analytics.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
