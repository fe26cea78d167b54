/*
 * Shows cover template thumbnails through BaseQuickAdapter using the item_template_new layout, and
 * shows the select mark on the template whose template_id equals mTemplateId. The first and last
 * items get wider outer padding. setTemplateId changes the marked template and rebinds all rows.
 */
package com.ixrevo.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.landenix.framework.util.Handler_System
import com.ixrevo.android.R
import com.ixrevo.bean.CoverTemplateCoverBean
import com.ixrevo.library.BaseRecyclerViewAdapterHelper.base.BaseQuickAdapter
import com.ixrevo.library.BaseRecyclerViewAdapterHelper.base.BaseViewHolder

class BottomNewTemplateAdapter(data: List<CoverTemplateCoverBean>,val type:Int) :
        BaseQuickAdapter<CoverTemplateCoverBean, BaseViewHolder>(R.layout.item_template_new, data) {

    /**
     * Zero until setTemplateId is called; only a template with template_id 0 is marked until then.
     */
    private var mTemplateId = 0
    /**
     * Converted from dp to pixels once, when the adapter is built.
     */
    private var paddingEdge = Handler_System.dip2px(30f)
    private var paddingNormal = Handler_System.dip2px(6f)

    fun setTemplateId(templateId: Int) {
        this.mTemplateId = templateId
        notifyDataSetChanged()
    }

    /**
     * For example, with three items the first gets 30dp on the left and 6dp on the right, the
     * middle gets 6dp on both sides, and the last gets 6dp on the left and 30dp on the right; a
     * single item gets 30dp on both sides.
     */
    override fun convert(helper: BaseViewHolder, item: CoverTemplateCoverBean) {

        // first and last items get the wider edge padding
        helper.itemView.setPadding(
                if (helper.adapterPosition==0) paddingEdge
                else paddingNormal,
                   0,
                   if (helper.adapterPosition==itemCount-1) paddingEdge
                   else paddingNormal,0)

        // asBitmap with DiskCacheStrategy.SOURCE keeps the original downloaded image on disk, so
        // later binds can decode it again without a new download.
        Glide.with(mContext)
                .load(item.thumb)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(helper.getView(R.id.iv_thumb) as ImageView)
        // Visibility is set on every bind, so a recycled row drops the mark of the template it
        // showed before.
        helper.setVisible(R.id.iv_select, (item.template_id == mTemplateId))
    }
}
