/*
 * Binds a media list entry and a count onto seven views of a space-article image item. Each setter
 * stores its value, sets a dirty bit and requests a rebind. Later, executeBindings takes and
 * clears the bits under the object lock and recomputes only the groups they select. Images and
 * overlay visibility fall under mask 0x5, and the count text falls under mask 0x6. The media type
 * string picks the overlays: "record" shows one layout, and "video" or "music" show a marker with
 * its icon.
 */
package com.ixrevo.activity.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixrevo.bean.RecycleSpaceArticleBean;

public class IncludeItemRecycleSpaceArticlImgBindingImpl extends IncludeItemRecycleSpaceArticlImgBinding {

    /**
     * Both stay null because this layout has no included layouts and no views that are found only
     * by id.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.view.View mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    @NonNull
    private final android.widget.ImageView mboundView6;

    /**
     * Bit 0x1 means the media list changed, 0x2 means the count changed and 0x4 means a full
     * refresh. The starting value of -1 is replaced with 0x4 by the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public IncludeItemRecycleSpaceArticlImgBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns seven views at indexes 0 to 6, which the private constructor casts
        // to their view types.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private IncludeItemRecycleSpaceArticlImgBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.ImageView) bindings[1]
            );
        // The views' tags are reset to null once the views are found, and setRootTag then ties
        // this binding to the root view.
        this.cardView.setTag(null);
        this.imageView.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // Queues the first bind with every group dirty, so all views get values even if no setter
        // is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The bits are replaced, not ORed, and 0x4 lies inside both masks 0x5 and 0x6, so
                // the next pass redoes every group.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // variable ids: 2 is the media list, 3 is the count
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setMediaList((RecycleSpaceArticleBean.SpaceArticlesBean.MediaListBean) variable);
        }
        else if (3 == variableId) {
            setCount((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMediaList(@Nullable RecycleSpaceArticleBean.SpaceArticlesBean.MediaListBean MediaList) {
        // The field is written before bit 0x1 is set, and property id 2 is then reported to
        // listeners. The views change only when executeBindings runs.
        this.mMediaList = MediaList;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered (the local field count is 0), so a field change never
        // triggers a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are read and zeroed under the lock, so a setter called during this pass sets
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean mediaListTypeMusic = false;
        boolean mediaListTypeVideo = false;
        boolean countBLength = false;
        java.lang.String mediaListTypeVideoMediaListAttrBeanXImage = null;
        java.lang.String stringExtensionsValueCount = null;
        boolean mediaListTypeRecord = false;
        int mediaListTypeVideoViewGONEViewVISIBLE = 0;
        int countBLengthViewVISIBLEViewGONE = 0;
        RecycleSpaceArticleBean.SpaceArticlesBean.MediaListBean mediaList = mMediaList;
        java.lang.String mediaListType = null;
        java.lang.String mediaListAttrBeanXIcon = null;
        RecycleSpaceArticleBean.SpaceArticlesBean.MediaListBean.AttrBeanX mediaListAttr = null;
        int count = mCount;

        // Runs when the media entry changed (0x1) or on a full refresh (0x4). A null entry leaves
        // type and attr null, so every type test is false and the record layout and the markers
        // end up GONE.
        if ((dirtyFlags & 0x5L) != 0) {



                if (mediaList != null) {
                    // read mediaList.attr
                    mediaListAttr = mediaList.attr;
                    // read mediaList.type
                    mediaListType = mediaList.type;
                }


                // read mediaList.type.equals(%"record"%)
                mediaListTypeRecord = false;
                if (mediaListType != null) {
                    mediaListTypeRecord = mediaListType.equals("record");
                }
                // read mediaList.type.equals(%"video"%)
                mediaListTypeVideo = false;
                if (mediaListType != null) {
                    mediaListTypeVideo = mediaListType.equals("video");
                }
            // These branch bits go into the local copy only, and the not-video bit 0x80 is what
            // lets the music test below run.
            if((dirtyFlags & 0x5L) != 0) {
                if(mediaListTypeRecord) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(mediaListTypeVideo) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                if (mediaListAttr != null) {
                    // read mediaList.attr.icon
                    mediaListAttrBeanXIcon = mediaListAttr.icon;
                    // read mediaList.attr.image
                    mediaListTypeVideoMediaListAttrBeanXImage = mediaListAttr.image;
                }



                // read mediaList.type.equals(%"record"%) ? View.VISIBLE : View.GONE
                mediaListTypeVideoViewGONEViewVISIBLE = ((mediaListTypeRecord) ? (View.VISIBLE) : (View.GONE));
        }
        // Runs when the count changed (0x2) or on a full refresh. Example: a count of 12 gives the
        // text "12" and VISIBLE because 12 >= 9. A count of 5 gives the text "5" but leaves the
        // view GONE.
        if ((dirtyFlags & 0x6L) != 0) {



                // read "" + count
                stringExtensionsValueCount = "" + count;
                // read count >= 9
                countBLength = count >= 9;
            if((dirtyFlags & 0x6L) != 0) {
                if(countBLength) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read count >= 9 ? View.VISIBLE : View.GONE
                countBLengthViewVISIBLEViewGONE = ((countBLength) ? (View.VISIBLE) : (View.GONE));
        }
        // the music check is only made when the type is not video
        if ((dirtyFlags & 0x80L) != 0) {

                // Example: the type "music" is not video, so 0x80 is set and this test becomes
                // true. For "video" the test is skipped and stays false, but the video test alone
                // already makes the marker visible.
                if (mediaListType != null) {
                    // read mediaList.type.equals(%"music"%)
                    mediaListTypeMusic = mediaListType.equals("music");
                }
        }

        int mboundView2MediaListTypeVideoViewVISIBLEViewGONE = 0;

        // The marker is VISIBLE for "video" or "music" and GONE for any other type, including
        // "record" and null.
        if ((dirtyFlags & 0x5L) != 0) {
            if((dirtyFlags & 0x5L) != 0) {
                if(mediaListTypeVideo || mediaListTypeMusic) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }

                // read mediaList.type.equals(%"video"%) || mediaList.type.equals(%"music"%) ? View.VISIBLE : View.GONE
                mboundView2MediaListTypeVideoViewVISIBLEViewGONE = ((mediaListTypeVideo) ? (View.VISIBLE) : (((mediaListTypeMusic)) ? (View.VISIBLE) : (View.GONE)));
        }
        // imageView shows attr.image, while mboundView3 and mboundView6 both load attr.icon.
        // mboundView2 and mboundView3 share the video-or-music visibility, and mboundView5 shows
        // only for "record".
        if ((dirtyFlags & 0x5L) != 0) {

            com.ixrevo.utils.ImageBindingAdapter.loadImage(this.imageView, mediaListTypeVideoMediaListAttrBeanXImage);
            this.mboundView2.setVisibility(mboundView2MediaListTypeVideoViewVISIBLEViewGONE);
            com.ixrevo.utils.ImageBindingAdapter.loadImage(this.mboundView3, mediaListAttrBeanXIcon);
            this.mboundView3.setVisibility(mboundView2MediaListTypeVideoViewVISIBLEViewGONE);
            this.mboundView5.setVisibility(mediaListTypeVideoViewGONEViewVISIBLE);
            com.ixrevo.utils.ImageBindingAdapter.loadImage(this.mboundView6, mediaListAttrBeanXIcon);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, stringExtensionsValueCount);
            this.mboundView4.setVisibility(countBLengthViewVISIBLEViewGONE);
        }
    }

    /**
     * Follows the same order as setMediaList: store the value, set bit 0x2, report property id 3,
     * then request a rebind.
     */
    @Override
    public void setCount(int Count) {
        this.mCount = Count;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
}
