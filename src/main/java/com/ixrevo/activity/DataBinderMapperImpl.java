/*
 * Resolves data-binding objects for nine list-item and include layouts. A view's layout resource
 * id is first turned into a small local code through layoutCodes. The view's root tag must then
 * match the expected "layout/<name>_0" string before the matching *BindingImpl is built.
 * getLayoutId does the reverse lookup from such a tag back to the resource id, and
 * convertBrIdToString names the bindable-property ids. collectDependencies links in the
 * base-adapters mapper, so layouts this mapper returns null for can be handled elsewhere.
 */
package com.ixrevo.activity;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixrevo.activity.databinding.IncludeItemRecycleSpaceArticlImgBindingImpl;
import com.ixrevo.activity.databinding.IncludeItemSpaceArticlImgBindingImpl;
import com.ixrevo.activity.databinding.IncludeRecycleSpaceArticleContentBindingImpl;
import com.ixrevo.activity.databinding.IncludeSpaceArticleContentBindingImpl;
import com.ixrevo.activity.databinding.ItemArticleManagerBindingImpl;
import com.ixrevo.activity.databinding.ItemRecycleSpaceArticleBindingImpl;
import com.ixrevo.activity.databinding.ItemSearchArticleBindingImpl;
import com.ixrevo.activity.databinding.ItemSpaceArtChooseBindingImpl;
import com.ixrevo.activity.databinding.ItemSpaceDetailListBindingImpl;
import com.ixrevo.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can mean
     * "layout not handled here" in both getDataBinder methods.
     */
    private static final int LAYOUT_INCLUDEITEMRECYCLESPACEARTICLIMG = 1;

    private static final int LAYOUT_INCLUDEITEMSPACEARTICLIMG = 2;

    private static final int LAYOUT_INCLUDERECYCLESPACEARTICLECONTENT = 3;

    private static final int LAYOUT_INCLUDESPACEARTICLECONTENT = 4;

    private static final int LAYOUT_ITEMARTICLEMANAGER = 5;

    private static final int LAYOUT_ITEMRECYCLESPACEARTICLE = 6;

    private static final int LAYOUT_ITEMSEARCHARTICLE = 7;

    private static final int LAYOUT_ITEMSPACEARTCHOOSE = 8;

    private static final int LAYOUT_ITEMSPACEDETAILLIST = 9;

    /**
     * Keyed by R.layout resource id, valued by the LAYOUT_* codes above; the initial capacity of 9
     * matches the nine entries put below.
     */
    private static final SparseIntArray layoutCodes = new SparseIntArray(9);

    static {
        // Adding a layout means adding an entry here, a tag entry in InnerLayoutIdLookup and a
        // switch case in getDataBinder; otherwise lookups for it return 0 and no binding is
        // created.
        layoutCodes.put(com.ixrevo.android.R.layout.include_item_recycle_space_articl_img, LAYOUT_INCLUDEITEMRECYCLESPACEARTICLIMG);
        layoutCodes.put(com.ixrevo.android.R.layout.include_item_space_articl_img, LAYOUT_INCLUDEITEMSPACEARTICLIMG);
        layoutCodes.put(com.ixrevo.android.R.layout.include_recycle_space_article_content, LAYOUT_INCLUDERECYCLESPACEARTICLECONTENT);
        layoutCodes.put(com.ixrevo.android.R.layout.include_space_article_content, LAYOUT_INCLUDESPACEARTICLECONTENT);
        layoutCodes.put(com.ixrevo.android.R.layout.item_article_manager, LAYOUT_ITEMARTICLEMANAGER);
        layoutCodes.put(com.ixrevo.android.R.layout.item_recycle_space_article, LAYOUT_ITEMRECYCLESPACEARTICLE);
        layoutCodes.put(com.ixrevo.android.R.layout.item_search_article, LAYOUT_ITEMSEARCHARTICLE);
        layoutCodes.put(com.ixrevo.android.R.layout.item_space_art_choose, LAYOUT_ITEMSPACEARTCHOOSE);
        layoutCodes.put(com.ixrevo.android.R.layout.item_space_detail_list, LAYOUT_ITEMSPACEDETAILLIST);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public String convertBrIdToString(int id) {
        // SparseArray.get returns null for an unregistered id; for example id 4 yields
        // "searchContent" and id 9 yields null.
        return BrIdMap.brIdNames.get(id);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Example: passing R.layout.item_search_article gives code 7, so the view's tag must equal
        // "layout/item_search_article_0" to produce an ItemSearchArticleBindingImpl.
        int localizedLayoutId = layoutCodes.get(layoutId);
        if(localizedLayoutId > 0) {
            // A registered layout with an untagged root view is rejected with a RuntimeException
            // before any case is tried; unregistered layouts never read the tag.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_INCLUDEITEMRECYCLESPACEARTICLIMG: {
                    // The tag is compared with equals, so a tag from another layout, or the right
                    // name with a different suffix, reaches the IllegalArgumentException below and
                    // names the received tag.
                    if("layout/include_item_recycle_space_articl_img_0".equals(tag)) {
                        return new IncludeItemRecycleSpaceArticlImgBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for include_item_recycle_space_articl_img is invalid. Received: " + tag);
                }
                case  LAYOUT_INCLUDEITEMSPACEARTICLIMG: {
                    if("layout/include_item_space_articl_img_0".equals(tag)) {
                        return new IncludeItemSpaceArticlImgBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for include_item_space_articl_img is invalid. Received: " + tag);
                }
                case  LAYOUT_INCLUDERECYCLESPACEARTICLECONTENT: {
                    if("layout/include_recycle_space_article_content_0".equals(tag)) {
                        return new IncludeRecycleSpaceArticleContentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for include_recycle_space_article_content is invalid. Received: " + tag);
                }
                case  LAYOUT_INCLUDESPACEARTICLECONTENT: {
                    if("layout/include_space_article_content_0".equals(tag)) {
                        return new IncludeSpaceArticleContentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for include_space_article_content is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMARTICLEMANAGER: {
                    if("layout/item_article_manager_0".equals(tag)) {
                        return new ItemArticleManagerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_article_manager is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMRECYCLESPACEARTICLE: {
                    if("layout/item_recycle_space_article_0".equals(tag)) {
                        return new ItemRecycleSpaceArticleBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_recycle_space_article is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMSEARCHARTICLE: {
                    if("layout/item_search_article_0".equals(tag)) {
                        return new ItemSearchArticleBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_search_article is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMSPACEARTCHOOSE: {
                    if("layout/item_space_art_choose_0".equals(tag)) {
                        return new ItemSpaceArtChooseBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_space_art_choose is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMSPACEDETAILLIST: {
                    if("layout/item_space_detail_list_0".equals(tag)) {
                        return new ItemSpaceDetailListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_space_detail_list is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when the resource id is not in layoutCodes, because each switch case either
        // returns or throws.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag and an unknown tag both give 0. For example "layout/item_article_manager_0"
        // gives R.layout.item_article_manager, the inverse of the tag checks in getDataBinder.
        if (tag == null) {
            return 0;
        }
        // Unboxing is guarded by the null check on the next line, since HashMap.get returns null
        // for absent keys.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
            int layoutId) {
        // A null or empty array returns null at once, so views[0] below is always present.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutCodes.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is checked; a registered layout whose first view has no
            // tag throws just as the single-view overload does.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
            }
        }
        return null;
    }

    /**
     * Holds the names behind the bindable-property ids in a nested class, so the map is built on
     * the first convertBrIdToString call rather than when the mapper loads.
     */
    private static class BrIdMap {
        static final SparseArray<String> brIdNames;

        static {
            brIdNames = new SparseArray<String>(6);
            brIdNames.put(0, "_all");
            brIdNames.put(1, "item");
            brIdNames.put(2, "itemData");
            brIdNames.put(3, "number");
            brIdNames.put(4, "searchContent");
            brIdNames.put(5, "userId");
        }
    }

    /**
     * Tag-to-resource map used by getLayoutId; its keys are the same "layout/<name>_0" strings
     * that getDataBinder accepts, one per layout in layoutCodes.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

        static {
            sKeys.put("layout/include_item_recycle_space_articl_img_0", com.ixrevo.android.R.layout.include_item_recycle_space_articl_img);
            sKeys.put("layout/include_item_space_articl_img_0", com.ixrevo.android.R.layout.include_item_space_articl_img);
            sKeys.put("layout/include_recycle_space_article_content_0", com.ixrevo.android.R.layout.include_recycle_space_article_content);
            sKeys.put("layout/include_space_article_content_0", com.ixrevo.android.R.layout.include_space_article_content);
            sKeys.put("layout/item_article_manager_0", com.ixrevo.android.R.layout.item_article_manager);
            sKeys.put("layout/item_recycle_space_article_0", com.ixrevo.android.R.layout.item_recycle_space_article);
            sKeys.put("layout/item_search_article_0", com.ixrevo.android.R.layout.item_search_article);
            sKeys.put("layout/item_space_art_choose_0", com.ixrevo.android.R.layout.item_space_art_choose);
            sKeys.put("layout/item_space_detail_list_0", com.ixrevo.android.R.layout.item_space_detail_list);
        }
    }

}
