/*
 * Binds a selectable space-article row whose only data work is passing the article bean down to an
 * included content binding. setArticle stores the bean in spaceArticle and raises bit 0x2.
 * executeBindings snapshots the flags, forwards the bean when bit 0x2 or the invalidate-all bit
 * 0x4 is set, then flushes the include. The include is observed as local field 0, so a
 * whole-object change inside it raises bit 0x1 and asks for a rebind.
 */
package com.ixrevo.activity.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemSpaceArtChooseBindingImpl extends ItemSpaceArtChooseBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The include sits under view index 1, the inner RelativeLayout, not under the root
        // container; its binding fills slot 2 of four.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(1, 
            new String[] {"include_space_article_content"},
            new int[] {2},
            new int[] {com.ixrevo.android.R.layout.include_space_article_content});
        sViewsWithIds = new android.util.SparseIntArray();
        // iv_check_state has no expression; it lands in slot 3 and is exposed as checkStateImage.
        sViewsWithIds.put(com.ixrevo.android.R.id.iv_check_state, 3);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ItemSpaceArtChooseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemSpaceArtChooseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, the include; slot 0 is the root LinearLayout passed as
        // container, and slot 1 is kept privately as mboundView0.
        super(bindingComponent, root, 1
            , (com.ixrevo.activity.databinding.IncludeSpaceArticleContentBinding) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            );
        setContainedBinding(this.includeContent);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView0.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate-all bit inside the 0x6 mask, so the next pass forwards the
                // bean even if setArticle was never called.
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
        // Only variable id 1 is accepted and routed to setArticle; other ids return false.
        if (1 == variableId) {
            setArticle((com.ixrevo.bean.SpaceArtListBean.ArticlesBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setArticle(@Nullable com.ixrevo.bean.SpaceArtListBean.ArticlesBean SpaceArticle) {
        this.spaceArticle = SpaceArticle;
        synchronized(this) {
            // Bit 0x2 is the article bit tested by the 0x6 mask in executeBindings.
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
                return onChangeIncludeContent((com.ixrevo.activity.databinding.IncludeSpaceArticleContentBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeContent(com.ixrevo.activity.databinding.IncludeSpaceArticleContentBinding IncludeContent, int fieldId) {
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
            // Reading and clearing under the lock keeps a concurrent setArticle's bit for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ixrevo.bean.SpaceArtListBean.ArticlesBean spaceArticle = this.spaceArticle;
        // Example: after construction the flags are 0x4, 0x4 & 0x6 is nonzero, and the include
        // receives a null article.
        if ((dirtyFlags & 0x6L) != 0) {
            this.includeContent.setArticle(spaceArticle);
        }
        // Runs on every pass, so a change that raised only bit 0x1 still refreshes the nested
        // content.
        executeBindingsOn(includeContent);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeContent
        flag 1 (0x2L): article
    flag mapping end*/
}
