/*
 * Binds a search-result article row from two variables, the article bean and the search keyword,
 * with no included layouts and no observed fields. The setters store the value, raise bit 0x1
 * (article) or 0x2 (keyword), and request a rebind. executeBindings snapshots and clears the
 * flags, then derives visibilities, image sources and texts from the article. When the keyword is
 * non-empty, title and abstract go through HighlightUtil before being parsed as HTML. Higher bits
 * are OR-ed into the local copy of the flags to record which branch each condition took, and later
 * steps test those bits to decide what to compute.
 */
package com.ixrevo.activity.databinding;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ixrevo.Utils.HighlightUtil;
import com.ixrevo.bean.ArticleListBean;
import com.ixrevo.utils.ImageBindingAdapter;

public class ItemSearchArticleBindingImpl extends ItemSearchArticleBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no includes; frame, ll_restore and tv_restroe carry ids but no expressions,
        // and take slots 13 to 15.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.ixrevo.android.R.id.frame, 13);
        sViewsWithIds.put(com.ixrevo.android.R.id.ll_restore, 14);
        sViewsWithIds.put(com.ixrevo.android.R.id.tv_restroe, 15);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.view.View mboundView3;
    @NonNull
    private final android.widget.ImageView mboundView4;
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    @NonNull
    private final android.widget.ImageView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.RelativeLayout mboundView9;

    public ItemSearchArticleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Sixteen slots in total; the constructor clears the tag on every slot it uses from 0 to
        // 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ItemSearchArticleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CardView) bindings[1]
            , (FrameLayout) bindings[13]
            , (ImageView) bindings[2]
            , (LinearLayout) bindings[14]
            , (LinearLayout) bindings[0]
            , (TextView) bindings[12]
            , (TextView) bindings[15]
            , (TextView) bindings[8]
            , (TextView) bindings[11]
            );
        this.mediaCard.setTag(null);
        this.coverImage.setTag(null);
        // mboundView1 is filled from slot 10; slot 1 already went to the CardView passed to the
        // base constructor as mediaCard.
        this.mboundView1 = (android.widget.TextView) bindings[10];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.view.View) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (android.widget.RelativeLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.container.setTag(null);
        this.abstractText.setTag(null);
        this.timeText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the invalidate-all bit 0x4, which lies inside both the 0x5 and 0x7
                // masks below, so the next pass rewrites every view.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // There are no includes, so only this binding's own flags count.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 2 is the article and id 4 is the keyword; any other id is rejected with
        // false.
        if (2 == variableId) {
            setArticle((com.ixrevo.bean.ArticleListBean.ArticlesBean) variable);
        }
        else if (4 == variableId) {
            setKeyword((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setArticle(@Nullable com.ixrevo.bean.ArticleListBean.ArticlesBean article) {
        this.mArticle = article;
        synchronized(this) {
            // Bit 0x1 is in the 0x5 article mask and the 0x7 mask, so visibilities, images and
            // both highlighted texts are recomputed.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setKeyword(@Nullable java.lang.String keyword) {
        this.mKeyword = keyword;
        synchronized(this) {
            // Bit 0x2 is only in the 0x7 mask: a keyword change alone re-parses title and abstract
            // but leaves visibilities and images untouched.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ArticleListBean.ArticlesBean article = mArticle;
        String keyword = mKeyword;
        // Article-derived values are recomputed only for bit 0x1 or 0x4; otherwise the else branch
        // fills placeholders.
        long articleFlags = dirtyFlags & 0x5L;
        String mediaType;
        boolean isVideo;
        String icon;
        String length;
        String image;
        int mediaCardVisibility;
        int recordVisibility;
        int remainLayoutVisibility;
        int titleVisibility;
        int timeVisibility;
        String remainDesc;
        Spanned timeSpanned;
        String title;
        int abstractVisibility;
        String abstractX;
        if (articleFlags != 0) {
            ArticleListBean.MediaAttrBean mediaAttr;
            String ctime;
            if (article != null) {
                title = article.title;
                mediaAttr = article.media_attr;
                ctime = article.ctime;
                abstractX = article.abstractX;
                remainDesc = article.remain_desc;
            } else {
                abstractX = null;
                remainDesc = null;
                title = null;
                mediaAttr = null;
                ctime = null;
            }
            // TextUtils.isEmpty is true for both null and "", so those two cases behave the same
            // in every check that follows.
            boolean titleEmpty = TextUtils.isEmpty(title);
            timeSpanned = Html.fromHtml(ctime);
            boolean abstractEmpty = TextUtils.isEmpty(abstractX);
            boolean remainDescEmpty = TextUtils.isEmpty(remainDesc);
            if (articleFlags != 0) {
                dirtyFlags |= titleEmpty ? 0x40000L : 0x20000L;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= abstractEmpty ? 0x40L : 0x20L;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (remainDescEmpty) {
                    dirtyFlags = dirtyFlags | 0x1000L | 0x4000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x800L | 0x2000L;
                }
            }
            ArticleListBean.AttrBean attr;
            if (mediaAttr != null) {
                attr = mediaAttr.attr;
                mediaType = mediaAttr.type;
            } else {
                attr = null;
                mediaType = null;
            }
            // An empty title uses INVISIBLE and keeps its space, while an empty abstract uses GONE
            // and collapses.
            titleVisibility = titleEmpty ? View.INVISIBLE : View.VISIBLE;
            abstractVisibility = abstractEmpty ? View.GONE : View.VISIBLE;
            // the time is shown only while there is no remaining-time notice
            timeVisibility = remainDescEmpty ? View.VISIBLE : View.GONE;
            // mboundView9 always gets the opposite of timeText; for example, a non-empty
            // remain_desc shows mboundView9 and hides timeText.
            remainLayoutVisibility = remainDescEmpty ? View.GONE : View.VISIBLE;
            // Calling equals on the literal means a null type matches none of the strings instead
            // of throwing.
            isVideo = "video".equals(mediaType);
            boolean isText = "text".equals(mediaType);
            boolean isRecord = "record".equals(mediaType);
            if ((dirtyFlags & 0x5L) != 0) {
                // Bit 0x200000 means the article is not a video; it gates the music check further
                // down.
                dirtyFlags |= isVideo ? 0x400000L : 0x200000L;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= isText ? 0x10000L : 0x8000L;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= isRecord ? 0x100L : 0x80L;
            }
            if (attr != null) {
                icon = attr.icon;
                length = attr.length;
                image = attr.image;
            } else {
                icon = null;
                length = null;
                image = null;
            }
            // The media card hides only for "text", and mboundView5 shows only for "record"; for
            // example, "video" gives the card VISIBLE and mboundView5 GONE.
            mediaCardVisibility = isText ? View.GONE : View.VISIBLE;
            recordVisibility = isRecord ? View.VISIBLE : View.GONE;
        } else {
            // Placeholders: the view writes that read them are gated by the same 0x5 mask, except
            // title and abstractX, which are re-read below when needed.
            isVideo = false;
            mediaCardVisibility = 0;
            icon = null;
            length = null;
            image = null;
            mediaType = null;
            timeSpanned = null;
            recordVisibility = 0;
            remainDesc = null;
            abstractVisibility = 0;
            remainLayoutVisibility = 0;
            abstractX = null;
            title = null;
            titleVisibility = 0;
            timeVisibility = 0;
        }
        // Highlighting depends on both variables, so the keyword is evaluated when the article,
        // the keyword or invalidate-all changed.
        long keywordFlags = dirtyFlags & 0x7L;
        boolean keywordEmpty;
        if (keywordFlags != 0) {
            keywordEmpty = TextUtils.isEmpty(keyword);
            if (keywordFlags != 0) {
                if (keywordEmpty) {
                    // An empty keyword sets 0x10 and 0x100000 (plain abstract and title); a
                    // non-empty one sets 0x8 and 0x80000 (highlight both); exactly one pair is set
                    // whenever this block runs.
                    dirtyFlags = dirtyFlags | 0x10L | 0x100000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x8L | 0x80000L;
                }
            }
        } else {
            keywordEmpty = false;
        }
        String highlightedTitle;
        String highlightedAbstract;
        // 0x180018 is the union of those four bits, so this block runs whenever the keyword block
        // above ran.
        if ((dirtyFlags & 0x180018L) != 0) {
            // Re-reads the title from the article because a keyword-only change skipped the
            // article block and left title null.
            if ((dirtyFlags & 0x180000L) != 0) {
                if (article != null) {
                    title = article.title;
                }
                if ((dirtyFlags & 0x80000L) != 0) {
                    // Sends the raw title, the keyword and a colour string to HighlightUtil; its
                    // result later goes through Html.fromHtml.
                    highlightedTitle = HighlightUtil.highlightKeyword(title, keyword, "#FF7764");
                } else {
                    highlightedTitle = null;
                }
            } else {
                highlightedTitle = null;
            }
            if ((dirtyFlags & 0x18L) != 0) {
                // Same re-read for the abstract, keyed on 0x10 or 0x8.
                if (article != null) {
                    abstractX = article.abstractX;
                }
                if ((dirtyFlags & 0x8L) != 0) {
                    highlightedAbstract = HighlightUtil.highlightKeyword(abstractX, keyword, "#FF7764");
                } else {
                    highlightedAbstract = null;
                }
            } else {
                highlightedAbstract = null;
            }
        } else {
            highlightedAbstract = null;
            highlightedTitle = null;
        }
        boolean isVideoOrMusic;
        // Reached only when the article was processed and is not a video; a video keeps false here
        // and is switched to true below.
        if ((dirtyFlags & 0x200000L) != 0) {
            isVideoOrMusic = "music".equals(mediaType);
        } else {
            isVideoOrMusic = false;
        }
        Spanned abstractSpanned;
        Spanned titleSpanned;
        if ((dirtyFlags & 0x7L) != 0) {
            // Picks plain or highlighted text by keywordEmpty; for example, keyword "java" and
            // title "Learn Java" send the HighlightUtil result to Html.fromHtml, while an empty
            // keyword parses the title as is.
            String titleSource = keywordEmpty ? title : highlightedTitle;
            abstractSpanned = Html.fromHtml(keywordEmpty ? abstractX : highlightedAbstract);
            titleSpanned = Html.fromHtml(titleSource);
        } else {
            titleSpanned = null;
            abstractSpanned = null;
        }
        long playFlags = dirtyFlags & 0x5L;
        int playVisibility;
        if (playFlags != 0) {
            // video and music both show the play overlay
            if (isVideo) {
                isVideoOrMusic = true;
            }
            if (playFlags != 0) {
                // 0x400 and 0x200 record the play branch; mboundView3 and mboundView4 share
                // playVisibility.
                dirtyFlags |= isVideoOrMusic ? 0x400L : 0x200L;
            }
            playVisibility = isVideoOrMusic ? View.VISIBLE : View.GONE;
        } else {
            playVisibility = 0;
        }
        // Article-driven writes are skipped on a keyword-only change, so images are not loaded
        // again when only the keyword changes.
        if ((dirtyFlags & 0x5L) != 0) {
            this.mediaCard.setVisibility(mediaCardVisibility);
            ImageBindingAdapter.loadImage(this.coverImage, image);
            TextViewBindingAdapter.setText(this.mboundView1, remainDesc);
            this.mboundView3.setVisibility(playVisibility);
            this.mboundView4.setVisibility(playVisibility);
            // The same icon source goes to both mboundView4 and mboundView6, and length goes to
            // mboundView7.
            ImageBindingAdapter.loadImage(this.mboundView4, icon);
            this.mboundView5.setVisibility(recordVisibility);
            ImageBindingAdapter.loadImage(this.mboundView6, icon);
            TextViewBindingAdapter.setText(this.mboundView7, length);
            this.mboundView9.setVisibility(remainLayoutVisibility);
            this.abstractText.setVisibility(abstractVisibility);
            TextViewBindingAdapter.setText(this.timeText, timeSpanned);
            this.timeText.setVisibility(timeVisibility);
            this.titleText.setVisibility(titleVisibility);
        }
        // Title and abstract text depend on both variables, so they use the wider 0x7 mask and are
        // rewritten on keyword changes too.
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.abstractText, abstractSpanned);
            TextViewBindingAdapter.setText(this.titleText, titleSpanned);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): article
        flag 1 (0x2L): keyword
    flag mapping end*/
}
