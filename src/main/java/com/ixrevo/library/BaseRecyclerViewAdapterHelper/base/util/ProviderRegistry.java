/*
 * Holds item providers in an int-keyed SparseArray; the getter returns the live array itself, so
 * callers add and look up providers on it directly.
 */
package com.ixrevo.library.BaseRecyclerViewAdapterHelper.base.util;

import android.util.SparseArray;

import com.ixrevo.library.BaseRecyclerViewAdapterHelper.base.provider.BaseItemProvider;

public class ProviderRegistry {

    private SparseArray<BaseItemProvider> providers = new SparseArray<>();

    public SparseArray<BaseItemProvider> getProviders() {
        return providers;
    }
}
