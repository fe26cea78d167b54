/*
 * Turns JSON response strings into an account list and into book records grouped by account, but
 * only when RequestStatus reports the response as a success. Each parser starts from an empty
 * collection and returns it unchanged when that check fails. Exceptions during parsing are caught
 * and ignored, so a caller receives whatever was built up before the failure. parseAccounts is the
 * string-list reader applied to the "accounts" key.
 */
package com.ixrevo.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrevo.bean.BookRecord;
import com.ixrevo.bean.RequestStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParase {

    private static List<String> parseStringList(String josn, String key) {
        List<String> accounts = new ArrayList<>();

        // A new RequestStatus is created only to run its success check on the raw string.
        if (new RequestStatus<>().isSuccess(josn)) {
            try {
                JSONObject dataObject = new JSONObject(josn);
                // The key's value is read as text, so a JSON array stored there arrives in its
                // string form for Gson to rebuild as a list of strings.
                String accountArrStr = dataObject.optString(key);
                Gson gson = new Gson();
                accounts = gson.fromJson(accountArrStr, new TypeToken<List<String>>() {
                }.getType());
            } catch (Exception e) {
            }
        }

        return accounts;
    }

    public static List<String> parseAccounts(String josn) {
        return parseStringList(josn, "accounts");
    }

    /**
     * 解析每个账号对应的书籍列表
     * @param josn
     * @return
     */
    public static Map<String, List<BookRecord>> parseAccountBooks(String josn) {
        Map<String, List<BookRecord>> map = new HashMap<>();
        if (new RequestStatus<>().isSuccess(josn)) {
            try {
                JSONObject dataObject = new JSONObject(josn);
                // Expected shape: an "account_book" array of objects, each holding an "account"
                // string and a "books" array of objects; elements that are not objects are
                // skipped.
                JSONArray arr = dataObject.optJSONArray("account_book");
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject imeijObject = arr.optJSONObject(i);
                        if (imeijObject != null) {

                            String account = imeijObject.optString("account");
                            JSONArray bookArr = imeijObject.optJSONArray("books");
                            List<BookRecord> books = new ArrayList<>();
                            if (bookArr != null) {
                                for (int j = 0; j < bookArr.length(); j++) {
                                    JSONObject bookJson = bookArr.optJSONObject(j);
                                    if (bookJson != null) {
                                        BookRecord record = new BookRecord();
                                        record.book_id = bookJson.optString("book_id");
                                        record.title = bookJson.optString("title");
                                        record.author = bookJson.optString("author");
                                        // Missing fields come back as empty strings from optString
                                        // rather than failing the record.
                                        record.created_at = bookJson.optString("created_at");

                                        books.add(record);
                                    }
                                }
                            }
                            // A repeated account name replaces the earlier list, e.g. two entries
                            // for "a" with 2 and 3 books leave only the 3; an entry without a
                            // books array maps to an empty list.
                            map.put(account, books);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return map;
    }
}
