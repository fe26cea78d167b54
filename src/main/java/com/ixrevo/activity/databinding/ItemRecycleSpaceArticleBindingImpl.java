/*
 * Binds a recycle-space article row: a LinearLayout root holding an included content binding, a
 * remaining-time TextView, and delete and recover TextViews. setSpaceArticle stores the bean and
 * raises dirty bit 0x2. executeBindings snapshots the flags, copies remain_desc into
 * remainDescText, passes the whole bean down to the included binding, then flushes it. The include
 * is also observed as local field 0, so a whole-object change inside it raises bit 0x1.
 */
package com.ixrevo.activity.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemRecycleSpaceArticleBindingImpl extends ItemRecycleSpaceArticleBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The root LinearLayout (index 0) includes include_recycle_space_article_content, whose
        // binding fills slot 2 of five.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"include_recycle_space_article_content"},
            new int[] {2},
            new int[] {com.ixrevo.android.R.layout.include_recycle_space_article_content});
        sViewsWithIds = new android.util.SparseIntArray();
        // Id-only views: tv_completely_delete goes to slot 3 and tv_recover to slot 4, exposed as
        // completelyDeleteText and recoverText.
        sViewsWithIds.put(com.ixrevo.android.R.id.tv_completely_delete, 3);
        sViewsWithIds.put(com.ixrevo.android.R.id.tv_recover, 4);
    }

    public ItemRecycleSpaceArticleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemRecycleSpaceArticleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the included content binding, observed as field 0 so its changes reach
        // onFieldChange; slot 0 is the root container and slot 1 is remainDescText.
        super(bindingComponent, root, 1
            , (com.ixrevo.activity.databinding.IncludeRecycleSpaceArticleContentBinding) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        setContainedBinding(this.includeContent);
        this.remainDescText.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate-all bit and lies inside the 0x6 mask, so the next pass
                // rewrites both the include's bean and the remaining-time text.
                mDirtyFlags = 0x4L;
        }
        includeContent.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeContent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setSpaceArticle((com.ixrevo.bean.RecycleSpaceArticleBean.SpaceArticlesBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSpaceArticle(@Nullable com.ixrevo.bean.RecycleSpaceArticleBean.SpaceArticlesBean SpaceArticle) {
        this.spaceArticle = SpaceArticle;
        synchronized(this) {
            // Bit 0x2 is inside the 0x6 mask, so the next pass rewrites both remainDescText and
            // the include's bean.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includeContent.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeContent((com.ixrevo.activity.databinding.IncludeRecycleSpaceArticleContentBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeContent(com.ixrevo.activity.databinding.IncludeRecycleSpaceArticleContentBinding IncludeContent, int fieldId) {
        // field id 0 means every property changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true tells the base class the change counts, so a rebind is scheduled.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags together under the lock keeps a concurrent setter's
            // bit for the following pass.
            mDirtyFlags = 0;
        }
        com.ixrevo.bean.RecycleSpaceArticleBean.SpaceArticlesBean spaceArticle = this.spaceArticle;
        java.lang.String spaceArticleRemainDesc = null;

        // Covers bits 0x2 (spaceArticle) and 0x4 (invalidate-all); a null bean leaves
        // spaceArticleRemainDesc null for remainDescText.
        if ((dirtyFlags & 0x6L) != 0) {



                if (spaceArticle != null) {
                    // read spaceArticle.remain_desc
                    spaceArticleRemainDesc = spaceArticle.remain_desc;
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.includeContent.setSpaceArticle(spaceArticle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.remainDescText, spaceArticleRemainDesc);
        }
        // Runs on every pass, so a change that raised only bit 0x1 still refreshes the nested
        // content without touching remainDescText.
        executeBindingsOn(includeContent);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeContent
        flag 1 (0x2L): spaceArticle
    flag mapping end*/
}
