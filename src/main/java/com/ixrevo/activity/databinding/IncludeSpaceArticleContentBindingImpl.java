/*
 * Fills one article row from an ArticlesBean: it reads the author, title, time, media list and
 * introduction, turns the title and introduction from HTML into styled text, and writes everything
 * into mapped views. setArticle stores the article and schedules a rebind, and executeBindings
 * does all the view work in one pass driven by a dirty mask shared under the object's lock. Unlike
 * the title, an empty introduction also sets its own view's visibility. Nine included image
 * bindings are invalidated, checked, given the lifecycle owner and executed together with this
 * one, and lookAll is mapped but never written.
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

import com.ixrevo.Utils.HtmlUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.SpaceArtListBean;
import com.ixrevo.utils.DataBindingUtils;
import com.ixrevo.utils.ImageBindingAdapter;
import com.ixrevo.utils.DateUtils;

import java.util.List;

/**
 * Binds one ArticlesBean to a row: author header, time, titleView, media area and introduction. Nine
 * included image bindings follow this one.
 */
public class IncludeSpaceArticleContentBindingImpl extends IncludeSpaceArticleContentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are 18 slots: the nine includes under slot 7 fill slots 8 to 16, and slot 17 comes
        // from the id lookup below. The three include arrays are parallel.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(18);
        sIncludes.setIncludes(7, 
            new String[] {"include_item_space_articl_img", "include_item_space_articl_img", "include_item_space_articl_img", "include_item_space_articl_img", "include_item_space_articl_img", "include_item_space_articl_img", "include_item_space_articl_img", "include_item_space_articl_img", "include_item_space_articl_img"},
            new int[] {8, 9, 10, 11, 12, 13, 14, 15, 16},
            new int[] {R.layout.include_item_space_articl_img,
                R.layout.include_item_space_articl_img,
                R.layout.include_item_space_articl_img,
                R.layout.include_item_space_articl_img,
                R.layout.include_item_space_articl_img,
                R.layout.include_item_space_articl_img,
                R.layout.include_item_space_articl_img,
                R.layout.include_item_space_articl_img,
                R.layout.include_item_space_articl_img});
        sViewsWithIds = new android.util.SparseIntArray();
        // lookAll is found by its id rather than by a binding tag and lands in slot 17.
        sViewsWithIds.put(R.id.tv_look_all, 17);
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
    @Nullable
    private final IncludeItemSpaceArticlImgBinding viewSpaceArticlMedia00;
    @Nullable
    private final IncludeItemSpaceArticlImgBinding viewSpaceArticlMedia01;
    @Nullable
    private final IncludeItemSpaceArticlImgBinding viewSpaceArticlMedia02;
    @Nullable
    private final IncludeItemSpaceArticlImgBinding viewSpaceArticlMedia03;
    @Nullable
    private final IncludeItemSpaceArticlImgBinding viewSpaceArticlMedia04;
    @Nullable
    private final IncludeItemSpaceArticlImgBinding viewSpaceArticlMedia05;
    @Nullable
    private final IncludeItemSpaceArticlImgBinding viewSpaceArticlMedia06;
    @Nullable
    private final IncludeItemSpaceArticlImgBinding viewSpaceArticlMedia07;
    @Nullable
    private final IncludeItemSpaceArticlImgBinding viewSpaceArticlMedia08;

    public IncludeSpaceArticleContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private IncludeSpaceArticleContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots: 0 root layout, 1 avatar, 2 name, 3 member icon, 4 time, 5 titleView, 6
        // introduction, 7 media container, 8 to 16 includes, 17 lookAll. The 0 means no observable
        // fields are tracked.
        super(bindingComponent, root, 0
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[17]
            );
        // Tags are cleared only on views located through binding tags. lookAll, found by id, is
        // left untouched.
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
        this.viewSpaceArticlMedia00 = (IncludeItemSpaceArticlImgBinding) bindings[8];
        setContainedBinding(this.viewSpaceArticlMedia00);
        this.viewSpaceArticlMedia01 = (IncludeItemSpaceArticlImgBinding) bindings[9];
        setContainedBinding(this.viewSpaceArticlMedia01);
        this.viewSpaceArticlMedia02 = (IncludeItemSpaceArticlImgBinding) bindings[10];
        setContainedBinding(this.viewSpaceArticlMedia02);
        this.viewSpaceArticlMedia03 = (IncludeItemSpaceArticlImgBinding) bindings[11];
        setContainedBinding(this.viewSpaceArticlMedia03);
        this.viewSpaceArticlMedia04 = (IncludeItemSpaceArticlImgBinding) bindings[12];
        setContainedBinding(this.viewSpaceArticlMedia04);
        this.viewSpaceArticlMedia05 = (IncludeItemSpaceArticlImgBinding) bindings[13];
        setContainedBinding(this.viewSpaceArticlMedia05);
        this.viewSpaceArticlMedia06 = (IncludeItemSpaceArticlImgBinding) bindings[14];
        setContainedBinding(this.viewSpaceArticlMedia06);
        this.viewSpaceArticlMedia07 = (IncludeItemSpaceArticlImgBinding) bindings[15];
        setContainedBinding(this.viewSpaceArticlMedia07);
        this.viewSpaceArticlMedia08 = (IncludeItemSpaceArticlImgBinding) bindings[16];
        setContainedBinding(this.viewSpaceArticlMedia08);
        this.introduction.setTag(null);
        setRootTag(root);
        // Runs after all nine media fields are assigned, because it calls each of them and
        // schedules the first bind.
        invalidateAll();
    }

    /**
     * Bit 0x2 falls under the 0x3 mask just as a new article does, so the next pass rewrites every
     * view.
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
        requestRebind();
    }

    /**
     * Returns true if this binding's own mask is nonzero or any included binding has pending work.
     * The lock covers only the mask read.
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

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The base class stores the owner first, and then each included binding receives the same
        // one.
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
     * Only id 1 is accepted. Any other id returns false, and a wrong type for id 1 throws
     * ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setArticle((com.ixrevo.bean.SpaceArtListBean.ArticlesBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setArticle(@Nullable com.ixrevo.bean.SpaceArtListBean.ArticlesBean Article) {
        // A null article binds empty text, hides titleView, the introduction and the member icon.
        this.mArticle = Article;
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
        // Copying and clearing the mask in one locked step means a setter call during this pass
        // marks the next pass. Branch bits are added only to the local copy.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SpaceArtListBean.ArticlesBean article = mArticle;
        SpaceArtListBean.ArticlesBean.AuthorBean spaceArticleAuthor = null;
        String spaceArticleTitle = null;
        List<SpaceArtListBean.ArticlesBean.MediaListBean> spaceArticleMediaList = null;
        String spaceArticleCtime = null;
        String spaceArticleIntroduction = null;
        String spaceArticleAuthorName = null;
        String spaceArticleAuthorHeadImage = null;
        String spaceArticleAuthorMemberIcon = null;
        boolean titleEmpty = false;
        boolean introductionEmpty = false;
        int titleVisibility = 0;
        int introductionVisibility = 0;
        int memberIconVisibility = 0;
        CharSequence titleText = null;
        CharSequence introductionText = null;

        // Works only for 0x1 or 0x2. A null article or author leaves the dependent locals null, so
        // for example a missing author still lets the title, time and introduction bind.
        if ((dirtyFlags & 0x3L) != 0) {
            if (article != null) {
                spaceArticleAuthor = article.author;
                spaceArticleTitle = article.title;
                spaceArticleMediaList = article.media_list;
                spaceArticleCtime = article.ctime;
                spaceArticleIntroduction = article.introduction;
            }
            if (spaceArticleAuthor != null) {
                spaceArticleAuthorName = spaceArticleAuthor.name;
                spaceArticleAuthorHeadImage = spaceArticleAuthor.head_image;
                spaceArticleAuthorMemberIcon = spaceArticleAuthor.member_icon;
            }

            titleEmpty = TextUtils.isEmpty(spaceArticleTitle);
            // ctime is replaced by its formatted form. DateUtils receives null when the article is
            // null.
            spaceArticleCtime = DateUtils.toMinuteString(spaceArticleCtime);
            introductionEmpty = TextUtils.isEmpty(spaceArticleIntroduction);
            // the higher flag bits record which branch of each condition is needed
            if (titleEmpty) {
                // Bits used here: 0x4 member icon present, 0x8 icon empty, 0x10 and 0x100
                // introduction present, 0x20 and 0x200 introduction empty, 0x40 and 0x400 title
                // present, 0x80 and 0x800 title empty. For title "News" and a null introduction,
                // bits 0x40, 0x400, 0x20 and 0x200 are set: the title is parsed, and the
                // introduction is bound as "" and set GONE.
                dirtyFlags |= 0x80L;
                dirtyFlags |= 0x800L;
            }
            else {
                dirtyFlags |= 0x40L;
                dirtyFlags |= 0x400L;
            }
            if (introductionEmpty) {
                dirtyFlags |= 0x20L;
                dirtyFlags |= 0x200L;
            }
            else {
                dirtyFlags |= 0x10L;
                dirtyFlags |= 0x100L;
            }
            boolean memberIconEmpty = TextUtils.isEmpty(spaceArticleAuthorMemberIcon);
            titleVisibility = titleEmpty ? View.GONE : View.VISIBLE;
            introductionVisibility = introductionEmpty ? View.GONE : View.VISIBLE;
            if (memberIconEmpty) {
                dirtyFlags |= 0x8L;
            }
            else {
                dirtyFlags |= 0x4L;
            }
            memberIconVisibility = memberIconEmpty ? View.GONE : View.VISIBLE;
        }

        // The introduction passes through HtmlUtils.escapeNewlines before Html.fromHtml, while the
        // title is parsed directly. Both run only for non-empty text, so null never reaches the
        // parser.
        if ((dirtyFlags & 0x10L) != 0) {
            introductionText = Html.fromHtml(HtmlUtils.escapeNewlines(spaceArticleIntroduction));
        }
        if ((dirtyFlags & 0x400L) != 0) {
            titleText = Html.fromHtml(spaceArticleTitle);
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // Empty input binds as "", which clears text from a previously bound article.
            introductionText = introductionEmpty ? "" : introductionText;
            titleText = titleEmpty ? "" : titleText;

            ImageBindingAdapter.loadImage(this.avatar, spaceArticleAuthorHeadImage);
            TextViewBindingAdapter.setText(this.name, spaceArticleAuthorName);
            ImageBindingAdapter.loadImage(this.memberIcon, spaceArticleAuthorMemberIcon);
            this.memberIcon.setVisibility(memberIconVisibility);
            TextViewBindingAdapter.setText(this.time, spaceArticleCtime);
            TextViewBindingAdapter.setText(this.titleView, titleText);
            this.titleView.setVisibility(titleVisibility);
            // The media list goes to spaceArticlImgRoot as it is, null included when the article
            // or its list is null.
            DataBindingUtils.addViewIntoRel(this.spaceArticlImgRoot, spaceArticleMediaList);
            TextViewBindingAdapter.setText(this.introduction, introductionText);
            // Unlike the title, which is only hidden through titleView, an empty introduction hides
            // its own view.
            this.introduction.setVisibility(introductionVisibility);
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
     * No observable fields were registered, so there is no change to handle and false is always
     * returned.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Starts with every bit set, and the constructor's invalidateAll then replaces this value with
     * 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
