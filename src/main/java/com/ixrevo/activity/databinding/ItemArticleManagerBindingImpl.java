/*
 * Binds one article-manager row: a FrameLayout root wrapping an included search-article row, plus
 * a selection RelativeLayout and ImageView. setArticle stores the bean, raises dirty bit 0x1 and
 * requests a rebind. executeBindings later takes and clears the flags under the instance lock,
 * forwards the article into the included binding and flushes that binding. invalidateAll and
 * setLifecycleOwner pass through to the included binding so both rows refresh together.
 */
package com.ixrevo.activity.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemArticleManagerBindingImpl extends ItemArticleManagerBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The root view (index 0) includes item_search_article, whose binding fills slot 1 of the
        // four-slot bindings array.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"item_search_article"},
            new int[] {1},
            new int[] {com.ixrevo.android.R.layout.item_search_article});
        // Id-only views with no bound expressions: rl_select goes to slot 2 and iv_select to slot
        // 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.ixrevo.android.R.id.rl_select, 2);
        sViewsWithIds.put(com.ixrevo.android.R.id.iv_select, 3);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @Nullable
    private final com.ixrevo.activity.databinding.ItemSearchArticleBinding mboundView1;

    public ItemArticleManagerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemArticleManagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, which is why onFieldChange returns false for every call.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[2]
            );
        this.mboundView1 = (com.ixrevo.activity.databinding.ItemSearchArticleBinding) bindings[1];
        // Registers the included binding as a child of this one.
        setContainedBinding(this.mboundView1);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass pushes mArticle, still null at this point, into
        // the include.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x2 is the invalidate-all bit and sits inside the 0x3
                // mask that executeBindings tests.
                mDirtyFlags = 0x2L;
        }
        mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 (the article) is accepted; any other id returns false.
        if (1 == variableId) {
            setArticle((com.ixrevo.bean.ArticleListBean.ArticlesBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setArticle(@Nullable com.ixrevo.bean.ArticleListBean.ArticlesBean Article) {
        this.mArticle = Article;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView1.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and clear happen together under the lock, so a setArticle that runs during the
            // pass raises its bit again for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ixrevo.bean.ArticleListBean.ArticlesBean Article = mArticle;
        // Example: right after construction the flags are 0x2, and 0x2 & 0x3 is nonzero, so the
        // include receives a null article.
        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView1.setArticle(Article);
        }
        // Flushes the include's pending bindings whether or not this pass changed anything.
        executeBindingsOn(mboundView1);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): article
        flag 1 (0x2L): null
    flag mapping end*/
}
