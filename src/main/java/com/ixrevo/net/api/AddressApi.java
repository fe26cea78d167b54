package com.ixrevo.net.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrevo.bean.AddressListBean;
import com.ixrevo.bean.PrintMethod;
import com.ixrevo.bean.PrintPriceParam;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Blocking calls about where and how an order is delivered and printed: saving a shipping address,
 * the print methods of books and their prices. Run them off the main thread.
 */
public class AddressApi {
    private final Context context;

    public AddressApi(Context context) {
        this.context = context;
    }

    /**
     * Saves a shipping address (/user_addr/save/{id}; an empty id creates one) and returns the
     * answer, which carries the saved address's fields at top level. Null arguments are left out.
     */
    public String saveAddress(String id, String country, String name, String province, String city,
                              String district, String detailAddr, String zipCode, String mobile) {
        Map<String, String> fields = new HashMap<>();
        fields.put("id", id);
        fields.put("country", country);
        fields.put("name", name);
        fields.put("province", province);
        fields.put("city", city);
        fields.put("district", district);
        fields.put("detail_addr", detailAddr);
        fields.put("zip_code", zipCode);
        fields.put("mobile", mobile);
        Map<String, String> present = new HashMap<>();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (e.getValue() != null) {
                present.put(e.getKey(), e.getValue());
            }
        }
        AddressListBean.UserAddrsEntity entity = new Gson().fromJson(new Gson().toJson(present),
                AddressListBean.UserAddrsEntity.class);
        return ApiClient.getInstance(context).saveUserAddress(entity);
    }

    /**
     * Print methods by book id. Empty (never null) when the request fails.
     */
    public Map<String, ArrayList<PrintMethod>> getPrintMethods(String[] bookIds) {
        Map<String, ArrayList<PrintMethod>> result = new HashMap<>();
        String json = ApiClient.getInstance(context).getBookPrintings(bookIds);
        if (!new RequestStatus<>().isSuccess(json)) {
            return result;
        }
        try {
            JSONObject printings = new JSONObject(json).optJSONObject("printings");
            if (printings != null) {
                Type listType = new TypeToken<ArrayList<PrintMethod>>() {
                }.getType();
                Iterator<String> keys = printings.keys();
                while (keys.hasNext()) {
                    String bookId = keys.next();
                    JSONArray array = printings.optJSONArray(bookId);
                    if (array != null) {
                        ArrayList<PrintMethod> methods = new Gson().fromJson(array.toString(), listType);
                        result.put(bookId, methods);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * One price per (book, print method, binding) pair asked for, with print_price filled in.
     * null when the request fails.
     */
    public List<PrintPriceParam> getPrintPrices(List<PrintPriceParam> params) {
        JSONArray books = new JSONArray();
        try {
            for (PrintPriceParam param : params) {
                JSONObject book = new JSONObject();
                book.put("book_id", param.book_id);
                book.put("printing_id", param.printing_id);
                book.put("binding_id", param.binding_id);
                books.put(book);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String json = ApiClient.getInstance(context).getPrintPrices(books);
        if (!new RequestStatus<>().isSuccess(json)) {
            return null;
        }
        try {
            JSONArray prices = new JSONObject(json).optJSONArray("prices");
            if (prices == null) {
                return new ArrayList<>();
            }
            Type listType = new TypeToken<List<PrintPriceParam>>() {
            }.getType();
            return new Gson().fromJson(prices.toString(), listType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
