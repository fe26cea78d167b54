/*
 * Unchecked exception for item provider errors; as a NullPointerException subtype, existing
 * NullPointerException handlers also catch it.
 */
package com.ixrevo.library.BaseRecyclerViewAdapterHelper.base.util;

public class ItemProviderException extends NullPointerException {
    public ItemProviderException(String message) {
        super(message);
    }
}
