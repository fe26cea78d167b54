/*
 * Shows each TemplateItem as one row holding an ItemTemplateStyleView, which draws that item's
 * info entries. onCreateViewHolder inflates the row and looks up the style view once.
 * onBindViewHolder then passes the view the category_type_child string, the item's type, its info
 * list and the shared TemplateCallback.
 */
package com.ixrevo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.template.listener.TemplateCallback
import com.ixrevo.android.R
import com.ixrevo.bean.photobooktemplatecategory.TemplateItem
import com.ixrevo.myView.ItemTemplateStyleView

class SceneTemplatInfoAdapter(val ctx: Context, val category_type_child: String, val datas: ArrayList<TemplateItem>, var listener: TemplateCallback): RecyclerView.Adapter<SceneTemplatInfoAdapter.InfoViewHolder>(){

    var mobile_image: String? = null

    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * Before binding, each info entry gets its parent_name set to the item's type, so the style
     * view and callback can tell which group an entry came from; this changes the shared datas
     * objects and runs again on every rebind.
     */
    override fun onBindViewHolder(holder: InfoViewHolder, position: Int) {
        val bean: TemplateItem = datas[position]
        for (info in bean.info) {
            info.parent_name = bean.type
        }
        holder.templateStyleView.bindTemplates(category_type_child, bean.type, bean.info, listener)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoViewHolder {
        val view = LayoutInflater.from(ctx).inflate(R.layout.item_scene_layout, parent, false)
        return InfoViewHolder(view)
    }

    class InfoViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        var templateStyleView: ItemTemplateStyleView = itemview.findViewById(R.id.item_tempalt_style_view)
            private set

    }
}
