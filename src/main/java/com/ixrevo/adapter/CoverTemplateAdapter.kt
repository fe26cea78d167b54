/*
 * Binds cover template thumbnails through BaseQuickAdapter's convert, loading each thumb with
 * Glide and showing the select marker only on the item whose template_id equals mTemplateId.
 * setTemplateId changes that id and rebinds every row.
 */
package com.ixrevo.adapter

import androidx.cardview.widget.CardView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.landenix.framework.util.Handler_System
import com.ixrevo.category.DensityUtils
import com.ixrevo.android.R
import com.ixrevo.bean.CoverTemplateCoverBean
import com.ixrevo.library.BaseRecyclerViewAdapterHelper.base.BaseQuickAdapter
import com.ixrevo.library.BaseRecyclerViewAdapterHelper.base.BaseViewHolder
import android.widget.ImageView

class CoverTemplateAdapter(data:List<CoverTemplateCoverBean>, val type: Int) :
    BaseQuickAdapter<CoverTemplateCoverBean, BaseViewHolder>(
        R.layout.item_template,
        data) {

    /**
     * Starts at 0, so until setTemplateId is called only an item with template_id 0 shows the
     * marker.
     */
    private var mTemplateId: Int = 0
    private var paddingEdge: Int = Handler_System.dip2px(30f)
    private var paddingNormal: Int = Handler_System.dip2px(6f)

    fun setTemplateId(templateId: Int) {
        this.mTemplateId = templateId
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: CoverTemplateCoverBean) {
        // paddingEdge goes only on the outer side of the first and last rows, and every other side
        // gets paddingNormal.
        helper.itemView.setPadding(
            if (helper.adapterPosition == 0) paddingEdge else paddingNormal, 0,
            if (helper.adapterPosition == itemCount - 1) paddingEdge else paddingNormal, 0
        )
        // Type 7 narrows the thumb to 50 and adds a background color and a corner radius of 5.
        // Since type is fixed for the adapter, every row takes the same path.
        if (type == 7) {
            helper.getView<ImageView>(R.id.iv_thumb).layoutParams.width =
                DensityUtils.dip2px(mContext, 50F)
            helper.getView<ImageView>(R.id.iv_thumb)
                .setBackgroundColor(mContext.resources.getColor(R.color.bg_bottom_sheet_cover_template))
            helper.getView<CardView>(R.id.card_view).setRadius(DensityUtils.dip2px(mContext, 5F).toFloat())
        }
        // asBitmap with the SOURCE disk cache strategy caches the original download rather than
        // resized results.
        Glide.with(mContext).load(item.thumb).asBitmap()
            .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(helper.getView<ImageView>(R.id.iv_thumb))
        helper.setVisible(R.id.iv_select, item.template_id == mTemplateId)

    }

}
