/*
 * Reads the order's extras in onCreate, puts an ExpressAdapter over the shared expressList and
 * starts one load tagged TAG_LIST. loading builds the request body with buildParams, calls
 * OrderModel.getExpressInfo and parses the reply into Express objects carried in a LoadBean.
 * loadSuccess refills expressList in place and refreshes the adapter, while loadFail shows a
 * toast. A tap on a row hands the chosen Express back to the caller through onExpressClick.
 */
package com.ixrevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.adapter.ExpressAdapter;
import com.ixrevo.bean.Express;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.OrderDetailBean;
import com.ixrevo.model.impl.OrderModel;
import com.landenix.framework.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Changes the carrier of an unpaid order: lists the carriers /order_express/list offers for the
 * order's address ("address_id") and books ("booksInfo"), with the current one ("express_id")
 * marked. Tapping one returns it as the "express" extra (an Express) with RESULT_OK.
 */
public class ModifyeExpresActivity extends BaseAppCompatActivity implements LoadMgr.LoadListener {

    /**
     * The only tag in use; loading and loadSuccess act only when the bean carries it.
     */
    private static final int TAG_LIST = 1;

    String addressId;
    String expressId;
    ArrayList<OrderDetailBean.BooksEntity> books;
    /**
     * The adapter and onExpressClick share this one final list, so it is cleared and refilled
     * rather than replaced, keeping tapped positions in step with what is shown.
     */
    private final List<Express> expressList = new ArrayList<>();
    private ExpressAdapter expressAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_modify_express);
        setCenterText("选择快递");
        Intent intent = getIntent();
        addressId = intent.getStringExtra("address_id");
        expressId = intent.getStringExtra("express_id");
        books = intent.getParcelableArrayListExtra("booksInfo");
        RecyclerView list = findViewById(R.id.rv_express);
        list.setLayoutManager(new LinearLayoutManager(this));
        expressAdapter = new ExpressAdapter(this, expressList);
        // A missing "express_id" extra reaches the adapter as null.
        expressAdapter.setSelect(expressId);
        expressAdapter.setOnItemClick(this::onExpressClick);
        list.setAdapter(expressAdapter);
        LoadMgr.getInstance().load(this, this, true, TAG_LIST);
    }

    private void onExpressClick(int position) {
        // Positions outside the current list are ignored, so a tap can never index past the list.
        if (position < 0 || position >= expressList.size()) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("express", expressList.get(position));
        setResult(RESULT_OK, data);
        finish();
    }

    /** The same request body the order form sends: the address and each book with its amount. */
    private String buildParams() throws Exception {
        JSONObject param = new JSONObject();
        // With no address the body carries only "books".
        if (!TextUtils.isEmpty(addressId)) {
            param.put("address_id", addressId);
        }
        JSONArray bookArray = new JSONArray();
        if (books != null) {
            for (OrderDetailBean.BooksEntity book : books) {
                JSONObject item = new JSONObject();
                item.put("book_id", book.book_id);
                item.put("amount", book.amount);
                // book_id and amount are always written; binding, printing and material appear
                // only when non-empty.
                if (!TextUtils.isEmpty(book.binding)) {
                    item.put("binding", book.binding);
                }
                if (!TextUtils.isEmpty(book.printing)) {
                    item.put("printing", book.printing);
                }
                if (!TextUtils.isEmpty(book.material)) {
                    item.put("material", book.material);
                }
                bookArray.put(item);
            }
        }
        // "books" is always present, as an empty array when no "booksInfo" extra was passed.
        param.put("books", bookArray);
        return param.toString();
    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean<Object> bean = new LoadBean<>();
        bean.tag = tag;
        if (tag == TAG_LIST) {
            List<Express> found = new ArrayList<>();
            try {
                // Any exception from building the body, the request or the parsing lands in the
                // catch below.
                String result = new OrderModel(this).getExpressInfo(buildParams());
                JSONObject json = new JSONObject(result);
                // A missing err_code reads as -1, so only an explicit 0 counts as success.
                if (json.optInt("err_code", -1) == 0) {
                    JSONArray list = json.optJSONArray("list");
                    // A missing "list" still succeeds, with no carriers, and loadSuccess then
                    // shows the empty-list toast.
                    for (int i = 0; list != null && i < list.length(); i++) {
                        JSONObject item = list.getJSONObject(i);
                        Express express = new Express();
                        // express_id is required: getString throws when it is absent, which
                        // abandons the whole parse. The other fields fall back to "".
                        express.express_id = item.getString("express_id");
                        express.compnay = item.optString("compnay");
                        express.desc = item.optString("desc");
                        express.logo = item.optString("logo");
                        found.add(express);
                    }
                    bean.isSucc = true;
                } else {
                    // This text is what loadFail shows; when it is empty, loadFail shows its
                    // generic message.
                    bean.defaultErrorMsg = json.optString("err_msg");
                }
            } catch (Exception e) {
                bean.isSucc = false;
            }
            // t is filled even on failure, holding whatever carriers were parsed before the error.
            bean.t = found;
        }
        return bean;
    }

    @Override
    public void loadPre(int tag) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void loadSuccess(LoadBean bean) {
        if (bean.tag == TAG_LIST) {
            expressList.clear();
            // The cast holds because loading stores a List of Express in t for this tag.
            expressList.addAll((List<Express>) bean.t);
            expressAdapter.updateData(expressList);
            if (expressList.isEmpty()) {
                ToastUtils.showToast(this, "暂无可选快递");
            }
        }
    }

    @Override
    public void loadFail(LoadBean bean) {
        ToastUtils.showToast(this, TextUtils.isEmpty(bean.defaultErrorMsg) ? "获取快递失败" : bean.defaultErrorMsg);
    }
}
