/*
 * Fills each search-result row with the article's title and content, both with highLightText
 * marked, and the creation date as plain text. Set the highlight text through setHighLightText
 * before rows are bound, because convert reads it at each bind.
 */
package com.ixrevo.adapter;

import androidx.annotation.Nullable;

import cn.udesk.R;

import com.ixrevo.bean.SearchResultBean;
import com.ixrevo.library.BaseRecyclerViewAdapterHelper.base.BaseQuickAdapter;
import com.ixrevo.library.BaseRecyclerViewAdapterHelper.base.BaseViewHolder;

import java.util.List;

public class SearchResultAdapter extends BaseQuickAdapter<SearchResultBean.ArticlesEntity,BaseViewHolder> {
    /**
     * Stays null until setHighLightText is called; each later bind uses the current value.
     */
    private String highLightText;
    public SearchResultAdapter(int layoutResId, @Nullable List<SearchResultBean.ArticlesEntity> data) {
        super(layoutResId, data);
    }

    public void setHighLightText(String highLightText) {
        this.highLightText = highLightText;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SearchResultBean.ArticlesEntity articlesEntity) {
        // The title id comes from cn.udesk.R, while the content and date ids come from
        // com.ixrevo.android.R.
        baseViewHolder.setHighlightedText(R.id.tv_title,articlesEntity.getTitle(),highLightText);
        // Content uses the same highlight term as the title; the date is set without highlighting.
        baseViewHolder.setHighlightedText(com.ixrevo.android.R.id.tv_content,articlesEntity.getContent(),highLightText);
        baseViewHolder.setText(com.ixrevo.android.R.id.tv_date,articlesEntity.getCreated_at());

    }
}
