package com.ixrevo.Utils;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * What a book's theme type (content_theme_type, the numeric text the server sends, also passed
 * on as "content_type") says about how it is edited and ordered.
 */
public class ContentTypeUtils {

    /** The text book with chapter pages and a preface ("17"). */
    private static final String BOOK_17 = "17";
    private static final String PHOTO_BOOK = "4";
    private static final String LOMO = "12";
    private static final String PHOTO_PRINT = "20";
    /** Printed single items (one piece each). */
    private static final Set<String> SINGLE_PRODUCTS = new HashSet<>(Arrays.asList("16", "18", "19"));
    /** Items printed from the customer's own design. */
    private static final Set<String> CUSTOM_PRODUCTS = new HashSet<>(Arrays.asList("22", "23"));
    /** Books that are split into volumes (分册) when too long. */
    private static final Set<String> FASCICULE_TYPES = new HashSet<>(Arrays.asList(BOOK_17, "8"));
    /** Theme types up to this one are the article books of the older editor. */
    private static final int LAST_OLD_EDITOR_TYPE = 3;

    public static boolean is17Book(String type) {
        return BOOK_17.equals(type);
    }

    public static boolean isPhotoBook(String type) {
        return PHOTO_BOOK.equals(type);
    }

    public static boolean isLomo(String type) {
        return LOMO.equals(type);
    }

    public static boolean isPhotoPrint(String type) {
        return PHOTO_PRINT.equals(type);
    }

    public static boolean isLomoOrPhotoPrint(String type) {
        return isLomo(type) || isPhotoPrint(type);
    }

    /** True for the theme types made in the page editor (every type after the article books). */
    public static boolean usesNewEditor(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        try {
            return Integer.parseInt(type.trim()) > LAST_OLD_EDITOR_TYPE;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isSingleProduct(String type) {
        return type != null && SINGLE_PRODUCTS.contains(type);
    }

    public static boolean isCustomProduct(String type) {
        return type != null && CUSTOM_PRODUCTS.contains(type);
    }

    public static boolean isFasciculeType(String type) {
        return type != null && FASCICULE_TYPES.contains(type);
    }
}
