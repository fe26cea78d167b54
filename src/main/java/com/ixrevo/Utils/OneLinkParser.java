/*
 * Builds a tree of OneLinkMultiNode objects from a JSON response. parseBookList checks err_code
 * and walks the data array: entries whose attr string is longer than two characters are parsed
 * recursively by parseNode into a rank-0 node carrying book_id, entries without such attr but with
 * a non-empty price become a flat node holding only book_id and price, and any other entry is
 * skipped. parseNode makes one node per level whose children come from its "list" array; each
 * child carries its own fields, its extras, a link back to the level node, and an optional next
 * level parsed from its "level" string.
 */
package com.ixrevo.Utils;

import com.landenix.framework.util.StringUtils;
import com.ixrevo.bean.OneLinkMultiNode;
import com.ixrevo.bean.ProductExtraBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析书籍的多级规格数据
 */

public class OneLinkParser {
    public static List<OneLinkMultiNode> parseBookList(String json) {

        try {

            JSONObject mLiveJson = new JSONObject(json);
            // A missing err_code reads as 0 and counts as success; null is returned for a non-zero
            // code, a missing data array or malformed JSON, whereas an empty list means no entry
            // was usable.
            int err = mLiveJson.optInt("err_code");
            if (err != 0) {
                return null;
            }

            JSONArray array = mLiveJson.optJSONArray("data");
            if (array != null) {
                List<OneLinkMultiNode> dataList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // optLong gives 0 when book_id is absent.
                    Long bookID = ((JSONObject) (array.get(i))).optLong("book_id");

                    String attr = ((JSONObject) (array.get(i))).optString("attr");
                    // The length test skips short values such as "{}"; optString returns "" for a
                    // missing price, so such entries are skipped too.
                    if(!StringUtils.isEmpty(attr) && attr.length()>2 ) {
                        dataList.add(parseNode(0, attr, bookID));
                    }else if (!StringUtils.isEmpty(((JSONObject) (array.get(i))).optString("price"))){
                        OneLinkMultiNode dataBean = new OneLinkMultiNode();
                        dataBean.setBook_id(bookID);
                        dataBean.setPrice(((JSONObject) (array.get(i))).optString("price"));
                        dataList.add(dataBean);
                    }
                }
                return dataList;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * level is stored as the node's rank; only the root (level 0) gets book_id, and nested calls
     * pass -1L, which is ignored. On a JSONException the node is returned with only the fields set
     * so far; children are attached after the loop, so a failure midway drops all of them.
     */
    private static OneLinkMultiNode parseNode(int level, String attr, Long bookID) {
        OneLinkMultiNode oneLinkNode = new OneLinkMultiNode();
        oneLinkNode.setRank(level);
        JSONObject item = null;
        List<OneLinkMultiNode> nodeList = new ArrayList<>();
        try {
            item = new JSONObject(attr);
            String intro = item.optString("intro");
            if (!StringUtils.isEmpty(intro)) {
                oneLinkNode.setIntro(intro);
            }
            if(level == 0){
                oneLinkNode.setBook_id(bookID);
            }
            JSONArray array = item.optJSONArray("list");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    OneLinkMultiNode dataBean = new OneLinkMultiNode();
                    List<ProductExtraBean> extraBeanList = new ArrayList<>();
                    JSONObject data = (JSONObject) (array.get(i));
                    String name = data.optString("name");
                    String key = data.optString("key");
                    String value = data.optString("value");
                    String image = data.optString("image");
                    String price = data.optString("price");
                    String bookcover = data.optString("book_cover");
                    String bookname = data.optString("book_name");
                    String size = data.optString("size");
                    int update_id = data.optInt("update_id");
                    // Missing numeric keys read as 0 for optInt and NaN for optDouble; the
                    // "material" value becomes the material_id argument.
                    JSONArray extras = data.optJSONArray("extra");
                    if (extras != null) {
                        for (int j = 0; j < extras.length(); j++) {
                            JSONObject extra = (JSONObject) (extras.get(j));
                            int category_id = extra.optInt("category_id");
                            String extraSize = extra.optString("size");
                            String size_desc = extra.optString("size_desc");
                            String extraKey = extra.optString("key");
                            int extraValue = extra.optInt("value");
                            double extraPrice = extra.optDouble("price");
                            double add_price = extra.optDouble("add_price");
                            String extraName = extra.optString("name");
                            String material_id = extra.optString("material");
                            String extraImage = extra.optString("image");
                            ProductExtraBean extraBean = new ProductExtraBean(category_id, extraSize, size_desc, extraKey, extraValue, extraPrice, add_price, extraName, material_id, extraImage);
                            extraBeanList.add(extraBean);
                        }
                        dataBean.setExtra(extraBeanList);
                    }
                    // The first entry's value becomes the level node's selectedValue, the default
                    // choice.
                    if (i == 0) {
                        oneLinkNode.setSelectedValue(value);
                    }
                    dataBean.setName(name);
                    dataBean.setKey(key);
                    dataBean.setValue(value);
                    dataBean.setImage(image);
                    dataBean.setBook_cover(bookcover);
                    dataBean.setBook_name(bookname);
                    dataBean.setSize(size);
                    dataBean.setUpdate_id(update_id);
                    dataBean.setPrice(price);
                    // Points at the level node, not at a sibling, so the UI can move from an
                    // option back up to its level.
                    dataBean.setParent(oneLinkNode);
                    String nextJson = data.optString("level");

                    // 下一级数据不为空且不是空对象"{}"时继续解析
                    if (!StringUtils.isEmpty(nextJson) && (!nextJson.startsWith("{") || !nextJson.endsWith("}") || nextJson.length() != 2)) {
                        OneLinkMultiNode nextNode = parseNode(level + 1, nextJson,-1L);
                        dataBean.setNext(nextNode);
                    }

                    nodeList.add(dataBean);
                }
                // With an empty or missing list, children stay unset rather than becoming an empty
                // list.
                if(nodeList.size()>0) {
                    oneLinkNode.setChildren(nodeList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return oneLinkNode;
    }
}
