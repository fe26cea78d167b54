/*
 * Concrete binding for the space-detail list item. It maps the inflated views into the base-class
 * fields and tracks which inputs changed in a bit mask. On executeBindings it pushes the article
 * into the included content binding and shows or hides the owner action icon. Setters and change
 * callbacks only mark dirty bits and request a rebind; the view updates happen later in
 * executeBindings, which snapshots and clears the mask under the object's lock. The included
 * binding is registered as a contained binding, so its invalidation, lifecycle owner and pending
 * state follow this one.
 */
package com.ixrevo.activity.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.ixrevo.android.R;

public class ItemSpaceDetailListBindingImpl extends ItemSpaceDetailListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0, the root, contains the include_space_article_content layout, whose binding is
        // stored at index 2 of the six-slot bindings array.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"include_space_article_content"},
            new int[] {2},
            new int[] {R.layout.include_space_article_content});
        // Views with ids but no binding expressions, mapped to their bindings-array indices 3, 4
        // and 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_notice, 3);
        sViewsWithIds.put(R.id.tv_action_zan, 4);
        sViewsWithIds.put(R.id.tv_action_pinglun, 5);
    }

    // dirty bits: 0x1 included layout, 0x2 article, 0x4 userId, 0x8 invalidate all
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemSpaceDetailListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and fills a six-element array, and the private
        // constructor casts each slot to the type of the matching base-class field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemSpaceDetailListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 declares one observable local field, the included binding, which onFieldChange
        // handles as local field 0.
        super(bindingComponent, root, 1
            , (com.ixrevo.activity.databinding.IncludeSpaceArticleContentBinding) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Registering the include lets this binding receive its change notifications and run its
        // bindings.
        setContainedBinding(this.includeArticleContent);
        this.ivOwnerAction.setTag(null);
        this.llActionBar.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass binds all outputs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone makes every (dirtyFlags & 0xe) and (dirtyFlags & 0xa) test in
                // executeBindings pass, so all outputs are recomputed.
                mDirtyFlags = 0x8L;
        }
        includeArticleContent.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending include counts as well, so a caller checking for settled bindings also waits
        // for the article content.
        if (includeArticleContent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 1 and 5 are the same ids the setters pass to notifyPropertyChanged for article and
        // userId; any other id returns false.
        if (1 == variableId) {
            setArticle((com.ixrevo.bean.SpaceArtListBean.ArticlesBean) variable);
        }
        else if (5 == variableId) {
            setUserId((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setArticle(@Nullable com.ixrevo.bean.SpaceArtListBean.ArticlesBean Article) {
        this.mArticle = Article;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // The rebind is only requested here, and the views change when executeBindings runs.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setUserId(@Nullable java.lang.String UserId) {
        this.mUserId = UserId;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The include gets the same owner, so any lifecycle-aware observation inside it matches
        // this binding's.
        includeArticleContent.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included binding; any other id leaves the dirty mask untouched.
        switch (localFieldId) {
            case 0 :
                return onIncludeChanged((com.ixrevo.activity.databinding.IncludeSpaceArticleContentBinding) object, fieldId);
        }
        return false;
    }
    private boolean onIncludeChanged(com.ixrevo.activity.databinding.IncludeSpaceArticleContentBinding IncludeArticleContent, int fieldId) {
        switch (fieldId) {
            // Field id 0 sets bit 0x1. No branch in executeBindings tests 0x1, so the bit only
            // keeps hasPendingBindings true until the next pass clears the mask.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and cleared under the lock, so a setter that runs during the pass
        // sets a fresh bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int userRole = 0;
        java.lang.String userId = mUserId;
        com.ixrevo.bean.SpaceArtListBean.ArticlesBean article = mArticle;
        int articleAuthorId = 0;
        java.lang.String valueOfArticleAuthorId = null;
        com.ixrevo.bean.SpaceArtListBean.ArticlesBean.AuthorBean articleAuthor = null;
        boolean isOwner = false;
        int followOwnerVM = 0;

        // Bits 0x2, 0x4 and 0x8 all feed the visibility decision; user_role stays 0 when article
        // is null.
        if ((dirtyFlags & 0xeL) != 0) {



                if (article != null) {
                    // read article.user_role
                    userRole = article.user_role;
                }
            if((dirtyFlags & 0xeL) != 0) {
                // Role 1 settles ownership on its own, so 0x20 skips the author comparison, while
                // any other role sets 0x10 to request it.
                if(userRole == 1) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }


        // Example: an author id of 42 becomes "42", which equals a userId of "42", so isOwner is
        // true. A null article or author leaves the id at 0, and "0" is compared with userId.
        if ((dirtyFlags & 0x10L) != 0) {



                if (article != null) {
                    // read article.author
                    articleAuthor = article.author;
                }


                if (articleAuthor != null) {
                    // read article.author.id
                    articleAuthorId = articleAuthor.id;
                }
                valueOfArticleAuthorId = ""+articleAuthorId;


                if (valueOfArticleAuthorId != null) {
                    // read (article.author.id).equals(userId)
                    isOwner = valueOfArticleAuthorId.equals(userId);
                }
        }

        if ((dirtyFlags & 0xeL) != 0) {

                // Role 1 makes isOwner true whatever the author check gave.
                if (userRole == 1) {
                    isOwner = isOwner || true;
                }
            if((dirtyFlags & 0xeL) != 0) {
                if(isOwner) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read isOwner ? 0 : 8
                followOwnerVM = (isOwner) ? (0) : (8);
        }
        // Only an article change (0x2) or a full invalidate (0x8) pushes the article into the
        // include; a userId change alone does not.
        if ((dirtyFlags & 0xaL) != 0) {

            this.includeArticleContent.setArticle(article);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // 0 is View.VISIBLE and 8 is View.GONE, so the owner action shows only for the
            // article's author or a role-1 user.
            this.ivOwnerAction.setVisibility(followOwnerVM);
        }
        // Runs the include's pending bindings in this same pass, after setArticle may have marked
        // it dirty.
        executeBindingsOn(includeArticleContent);
    }
}
