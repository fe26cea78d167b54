/*
 * Fills one list row from an article object: it reads the author, title, time, media list and
 * introduction, turns the title and introduction from HTML markup into styled text, and writes
 * everything into views found once when the layout is mapped. setSpaceArticle stores the article
 * and schedules a rebind. executeBindings then does all the view work in one pass, guided by a
 * 64-bit dirty mask that both methods share under the object's lock. The nine included image
 * bindings are carried along through invalidation, pending checks, lifecycle owner and execution,
 * but this class passes them no data.
 */
package com.ixrevo.activity.databinding;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.ixrevo.android.R;
import com.ixrevo.bean.RecycleSpaceArticleBean;
import com.ixrevo.utils.DataBindingUtils;
import com.ixrevo.utils.ImageBindingAdapter;
import com.ixrevo.utils.DateUtils;

import java.util.List;

/**
 * Binds one SpaceArticlesBean to a row: author header, time, titleView, a media area and the
 * introduction text in title. It also keeps nine included image bindings in step with this one.
 */
public class IncludeRecycleSpaceArticleContentBindingImpl extends IncludeRecycleSpaceArticleContentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(17);
        // All nine included layouts sit inside the view at slot 7 and fill slots 8 to 16, so the
        // 17 here must equal the slot count given to mapBindings. The three arrays are parallel:
        // tag, target slot and layout resource at the same position.
        sIncludes.setIncludes(7, 
            new String[] {"include_item_recycle_space_articl_img", "include_item_recycle_space_articl_img", "include_item_recycle_space_articl_img", "include_item_recycle_space_articl_img", "include_item_recycle_space_articl_img", "include_item_recycle_space_articl_img", "include_item_recycle_space_articl_img", "include_item_recycle_space_articl_img", "include_item_recycle_space_articl_img"},
            new int[] {8, 9, 10, 11, 12, 13, 14, 15, 16},
            new int[] {R.layout.include_item_recycle_space_articl_img,
                R.layout.include_item_recycle_space_articl_img,
                R.layout.include_item_recycle_space_articl_img,
                R.layout.include_item_recycle_space_articl_img,
                R.layout.include_item_recycle_space_articl_img,
                R.layout.include_item_recycle_space_articl_img,
                R.layout.include_item_recycle_space_articl_img,
                R.layout.include_item_recycle_space_articl_img,
                R.layout.include_item_recycle_space_articl_img});
        // No view is mapped by plain id, so every slot comes from the layout's binding tags or the
        // includes above.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final TextView name;
    @NonNull
    private final ImageView memberIcon;
    @NonNull
    private final TextView time;
    @NonNull
    private final TextView titleView;
    @NonNull
    private final RelativeLayout spaceArticlImgRoot;
    /**
     * Each of the nine media bindings is called without a null check in invalidateAll,
     * hasPendingBindings, setLifecycleOwner and executeBindings, so mapBindings must fill slots 8
     * to 16.
     */
    @Nullable
    private final IncludeItemRecycleSpaceArticlImgBinding viewSpaceArticlMedia00;
    @Nullable
    private final IncludeItemRecycleSpaceArticlImgBinding viewSpaceArticlMedia01;
    @Nullable
    private final IncludeItemRecycleSpaceArticlImgBinding viewSpaceArticlMedia02;
    @Nullable
    private final IncludeItemRecycleSpaceArticlImgBinding viewSpaceArticlMedia03;
    @Nullable
    private final IncludeItemRecycleSpaceArticlImgBinding viewSpaceArticlMedia04;
    @Nullable
    private final IncludeItemRecycleSpaceArticlImgBinding viewSpaceArticlMedia05;
    @Nullable
    private final IncludeItemRecycleSpaceArticlImgBinding viewSpaceArticlMedia06;
    @Nullable
    private final IncludeItemRecycleSpaceArticlImgBinding viewSpaceArticlMedia07;
    @Nullable
    private final IncludeItemRecycleSpaceArticlImgBinding viewSpaceArticlMedia08;

    public IncludeRecycleSpaceArticleContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    /**
     * Slots: 0 root layout, 1 avatar, 2 name, 3 member icon, 4 time, 5 titleView, 6 the text view
     * kept by the parent as title, 7 media container, 8 to 16 included bindings. The 0 passed to
     * super means no observable fields are tracked.
     */
    private IncludeRecycleSpaceArticleContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            , (android.widget.TextView) bindings[6]
            );
        // Clearing a tag removes the binding marker that was used to locate the view. avatar and
        // title belong to the parent, so they are reached through this.
        this.avatar.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.name = (TextView) bindings[2];
        this.name.setTag(null);
        this.memberIcon = (ImageView) bindings[3];
        this.memberIcon.setTag(null);
        this.time = (TextView) bindings[4];
        this.time.setTag(null);
        this.titleView = (TextView) bindings[5];
        this.titleView.setTag(null);
        this.spaceArticlImgRoot = (RelativeLayout) bindings[7];
        this.spaceArticlImgRoot.setTag(null);
        this.viewSpaceArticlMedia00 = (IncludeItemRecycleSpaceArticlImgBinding) bindings[8];
        // Links the included binding to this one as its container.
        setContainedBinding(this.viewSpaceArticlMedia00);
        this.viewSpaceArticlMedia01 = (IncludeItemRecycleSpaceArticlImgBinding) bindings[9];
        setContainedBinding(this.viewSpaceArticlMedia01);
        this.viewSpaceArticlMedia02 = (IncludeItemRecycleSpaceArticlImgBinding) bindings[10];
        setContainedBinding(this.viewSpaceArticlMedia02);
        this.viewSpaceArticlMedia03 = (IncludeItemRecycleSpaceArticlImgBinding) bindings[11];
        setContainedBinding(this.viewSpaceArticlMedia03);
        this.viewSpaceArticlMedia04 = (IncludeItemRecycleSpaceArticlImgBinding) bindings[12];
        setContainedBinding(this.viewSpaceArticlMedia04);
        this.viewSpaceArticlMedia05 = (IncludeItemRecycleSpaceArticlImgBinding) bindings[13];
        setContainedBinding(this.viewSpaceArticlMedia05);
        this.viewSpaceArticlMedia06 = (IncludeItemRecycleSpaceArticlImgBinding) bindings[14];
        setContainedBinding(this.viewSpaceArticlMedia06);
        this.viewSpaceArticlMedia07 = (IncludeItemRecycleSpaceArticlImgBinding) bindings[15];
        setContainedBinding(this.viewSpaceArticlMedia07);
        this.viewSpaceArticlMedia08 = (IncludeItemRecycleSpaceArticlImgBinding) bindings[16];
        setContainedBinding(this.viewSpaceArticlMedia08);
        this.title.setTag(null);
        setRootTag(root);
        // invalidateAll comes last because it calls all nine media bindings, which must already be
        // assigned, and it schedules the first bind.
        invalidateAll();
    }

    /**
     * Bit 0x2 falls under the same 0x3 mask as a new article, so the next pass rewrites every view
     * even if no setter ran. Assigning instead of OR-ing loses nothing, because 0x2 alone already
     * forces the full pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        viewSpaceArticlMedia00.invalidateAll();
        viewSpaceArticlMedia01.invalidateAll();
        viewSpaceArticlMedia02.invalidateAll();
        viewSpaceArticlMedia03.invalidateAll();
        viewSpaceArticlMedia04.invalidateAll();
        viewSpaceArticlMedia05.invalidateAll();
        viewSpaceArticlMedia06.invalidateAll();
        viewSpaceArticlMedia07.invalidateAll();
        viewSpaceArticlMedia08.invalidateAll();
        // requestRebind schedules executeBindings instead of binding at once, so calls made before
        // it runs share one pass.
        requestRebind();
    }

    /**
     * Reports pending work if this binding's own mask is nonzero or if any included binding
     * reports pending work. The lock covers only the mask read.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (viewSpaceArticlMedia00.hasPendingBindings()) {
            return true;
        }
        if (viewSpaceArticlMedia01.hasPendingBindings()) {
            return true;
        }
        if (viewSpaceArticlMedia02.hasPendingBindings()) {
            return true;
        }
        if (viewSpaceArticlMedia03.hasPendingBindings()) {
            return true;
        }
        if (viewSpaceArticlMedia04.hasPendingBindings()) {
            return true;
        }
        if (viewSpaceArticlMedia05.hasPendingBindings()) {
            return true;
        }
        if (viewSpaceArticlMedia06.hasPendingBindings()) {
            return true;
        }
        if (viewSpaceArticlMedia07.hasPendingBindings()) {
            return true;
        }
        if (viewSpaceArticlMedia08.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * After the base class stores the owner, the same owner goes to each included binding, so all
     * ten bindings share it.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        viewSpaceArticlMedia00.setLifecycleOwner(lifecycleOwner);
        viewSpaceArticlMedia01.setLifecycleOwner(lifecycleOwner);
        viewSpaceArticlMedia02.setLifecycleOwner(lifecycleOwner);
        viewSpaceArticlMedia03.setLifecycleOwner(lifecycleOwner);
        viewSpaceArticlMedia04.setLifecycleOwner(lifecycleOwner);
        viewSpaceArticlMedia05.setLifecycleOwner(lifecycleOwner);
        viewSpaceArticlMedia06.setLifecycleOwner(lifecycleOwner);
        viewSpaceArticlMedia07.setLifecycleOwner(lifecycleOwner);
        viewSpaceArticlMedia08.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Id 1 is the only variable this binding accepts. Any other id returns false and changes
     * nothing, and a value of the wrong type for id 1 fails the cast with a ClassCastException.
     */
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
        // A null article is accepted. It binds empty text and hides titleView and the member icon.
        this.mSpaceArticle = SpaceArticle;
        // The field is written before bit 0x1 is set, so a pass that sees the bit reads the new
        // article.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {
        // The mask is copied and cleared in one locked step, so a setter call during this pass
        // sets a fresh bit for the next pass. Branch bits added below live only in this local
        // copy.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RecycleSpaceArticleBean.SpaceArticlesBean spaceArticle = mSpaceArticle;
        RecycleSpaceArticleBean.SpaceArticlesBean.AuthorBean spaceArticleAuthor = null;
        String spaceArticleTitle = null;
        List<RecycleSpaceArticleBean.SpaceArticlesBean.MediaListBean> spaceArticleMediaList = null;
        String spaceArticleCtime = null;
        String spaceArticleIntroduction = null;
        String spaceArticleAuthorName = null;
        String spaceArticleAuthorHeadImage = null;
        String spaceArticleAuthorMemberIcon = null;
        boolean titleEmpty = false;
        boolean introductionEmpty = false;
        int titleVisibility = 0;
        int memberIconVisibility = 0;
        CharSequence titleText = null;
        CharSequence introductionText = null;

        // Runs only for 0x1 (a new article) or 0x2 (invalidateAll). A null at any step leaves the
        // later locals null. For example, an article with a null author still binds title and
        // time, while name, avatar and member icon get null input.
        if ((dirtyFlags & 0x3L) != 0) {
            if (spaceArticle != null) {
                spaceArticleAuthor = spaceArticle.author;
                spaceArticleTitle = spaceArticle.title;
                spaceArticleMediaList = spaceArticle.media_list;
                spaceArticleCtime = spaceArticle.ctime;
                spaceArticleIntroduction = spaceArticle.introduction;
            }
            if (spaceArticleAuthor != null) {
                spaceArticleAuthorName = spaceArticleAuthor.name;
                spaceArticleAuthorHeadImage = spaceArticleAuthor.head_image;
                spaceArticleAuthorMemberIcon = spaceArticleAuthor.member_icon;
            }

            titleEmpty = TextUtils.isEmpty(spaceArticleTitle);
            spaceArticleCtime = DateUtils.toMinuteString(spaceArticleCtime);
            introductionEmpty = TextUtils.isEmpty(spaceArticleIntroduction);
            // the higher flag bits record which branch of each condition is needed
            if (titleEmpty) {
                // Bits used here: 0x4 member icon present, 0x8 icon empty, 0x10 and 0x100 title
                // present, 0x20 and 0x200 title empty, 0x40 introduction present, 0x80
                // introduction empty. For title "" and introduction "<b>Hi</b>", bits 0x20, 0x200
                // and 0x40 are set, so only the introduction is parsed.
                dirtyFlags |= 0x20L;
                dirtyFlags |= 0x200L;
            }
            else {
                dirtyFlags |= 0x10L;
                dirtyFlags |= 0x100L;
            }
            if (introductionEmpty) {
                dirtyFlags |= 0x80L;
            }
            else {
                dirtyFlags |= 0x40L;
            }
            // Visibility follows the member_icon string, not the author: an author with an empty
            // member_icon still hides the icon view.
            boolean memberIconEmpty = TextUtils.isEmpty(spaceArticleAuthorMemberIcon);
            // GONE removes titleView from the layout, so an empty title leaves no gap.
            titleVisibility = titleEmpty ? View.GONE : View.VISIBLE;
            if (memberIconEmpty) {
                dirtyFlags |= 0x8L;
            }
            else {
                dirtyFlags |= 0x4L;
            }
            memberIconVisibility = memberIconEmpty ? View.GONE : View.VISIBLE;
        }

        // Html.fromHtml runs only on non-empty text, so null never reaches the parser. When a
        // parse is skipped, its text stays null until it is replaced by "" below.
        if ((dirtyFlags & 0x40L) != 0) {
            introductionText = Html.fromHtml(spaceArticleIntroduction);
        }
        if ((dirtyFlags & 0x100L) != 0) {
            titleText = Html.fromHtml(spaceArticleTitle);
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // Empty input binds as "", and non-empty input binds as the styled text. For example,
            // an introduction of "a<br>b" shows as two lines.
            introductionText = introductionEmpty ? "" : introductionText;
            titleText = titleEmpty ? "" : titleText;

            ImageBindingAdapter.loadImage(this.avatar, spaceArticleAuthorHeadImage);
            TextViewBindingAdapter.setText(this.name, spaceArticleAuthorName);
            ImageBindingAdapter.loadImage(this.memberIcon, spaceArticleAuthorMemberIcon);
            this.memberIcon.setVisibility(memberIconVisibility);
            TextViewBindingAdapter.setText(this.time, spaceArticleCtime);
            TextViewBindingAdapter.setText(this.titleView, titleText);
            this.titleView.setVisibility(titleVisibility);
            DataBindingUtils.addViewIntoRecycle(this.spaceArticlImgRoot, spaceArticleMediaList);
            // The article's introduction goes to the parent's title view, while the article's
            // title went to titleView above.
            TextViewBindingAdapter.setText(this.title, introductionText);
        }
        // Each included binding is asked to bind on every pass, whether or not the article
        // changed.
        executeBindingsOn(viewSpaceArticlMedia00);
        executeBindingsOn(viewSpaceArticlMedia01);
        executeBindingsOn(viewSpaceArticlMedia02);
        executeBindingsOn(viewSpaceArticlMedia03);
        executeBindingsOn(viewSpaceArticlMedia04);
        executeBindingsOn(viewSpaceArticlMedia05);
        executeBindingsOn(viewSpaceArticlMedia06);
        executeBindingsOn(viewSpaceArticlMedia07);
        executeBindingsOn(viewSpaceArticlMedia08);
    }

    /**
     * The parent was given zero observable fields, so no field change can arrive and false is
     * always returned.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Starts with every bit set so the binding is dirty from creation. The constructor's
     * invalidateAll then replaces this value with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
