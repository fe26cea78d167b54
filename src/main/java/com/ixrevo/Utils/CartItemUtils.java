package com.ixrevo.Utils;

import com.ixrevo.bean.BuyBookItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists of cart and order items.
 */
public class CartItemUtils {

    /** A new list with the same items (empty for null), so later changes leave the source alone. */
    public static <T> List<T> copyList(List<T> list) {
        return list == null ? new ArrayList<T>() : new ArrayList<>(list);
    }

    /** The items whose book_id is in bookIds, in their order; all items when bookIds is null or empty. */
    public static List<BuyBookItem> filterItems(List<BuyBookItem> items, List<String> bookIds) {
        List<BuyBookItem> result = new ArrayList<>();
        if (items == null) {
            return result;
        }
        for (BuyBookItem item : items) {
            if (bookIds == null || bookIds.isEmpty() || bookIds.contains(item.book_id)) {
                result.add(item);
            }
        }
        return result;
    }

    /** filterItems as a new list of its own. */
    public static List<BuyBookItem> toList(List<BuyBookItem> items, List<String> bookIds) {
        return filterItems(items, bookIds);
    }

    /**
     * The checkout list of items ordered by size: a copy of every item, so the checkout screen can
     * change sizes and counts without touching the cart.
     */
    public static ArrayList<BuyBookItem> toBookInfos(List<BuyBookItem> items) {
        ArrayList<BuyBookItem> result = new ArrayList<>();
        if (items == null) {
            return result;
        }
        for (BuyBookItem item : items) {
            Object copy = item.clone();
            result.add(copy instanceof BuyBookItem ? (BuyBookItem) copy : item);
        }
        return result;
    }
}
