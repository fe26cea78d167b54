/*
 * Shows a full-width popup, one third of the screen tall, with a horizontal row of photo template
 * thumbnails and a highlight on the last tapped one. The constructor's list is copied into a
 * private backing list that the adapter reads directly. Later lists arrive through
 * itemTemplatesLD, whose observer copies them into that same list, sets the title from the first
 * entry and redraws the adapter. Taps go from the adapter's listener out to the caller's
 * PhotoTemplateListener.
 */
package com.ixrevo.widget.pw

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.landenix.framework.util.Handler_System
import com.ixrevo.android.R
import com.ixrevo.bean.PhotoTemplateBean
import com.ixrevo.model.impl.BookModle
import com.squareup.picasso.Picasso

class PhotoBookTemplatePw(
    private val mContext: Context,
    templates: MutableList<PhotoTemplateBean>,
    private val onPhotoTemplateListener: PhotoTemplateListener?,
) {
    private val bookModel: BookModle by lazy {
        BookModle(mContext)
    }

    private val mPopupWindow: PopupWindow?

    private val tvTitle: TextView?
    private val mTemplates: ArrayList<PhotoTemplateBean> = ArrayList()

    /**
     * Posting a list here replaces the whole displayed set of templates and retitles the popup.
     */
    val itemTemplatesLD = MutableLiveData<MutableList<PhotoTemplateBean>>()

    init {
        mPopupWindow = PopupWindow()
        val itemView = View.inflate(mContext, R.layout.popu_photobook_template, null)
        tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        val rvTemplate = itemView.findViewById<RecyclerView>(R.id.rv_template)
        // The adapter holds a reference to mTemplates, so notifyDataChange changes what it shows
        // in place, but the adapter must still be told to redraw.
        val recyclerViewAdapter = TemplateAdapter(mContext, mTemplates)
        rvTemplate.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        rvTemplate.adapter = recyclerViewAdapter
        // This fills the list before the first layout pass, so no notify call is needed here.
        notifyDataChange(templates)
        // Because this wraps the caller's listener, a null listener means taps only move the
        // highlight.
        recyclerViewAdapter.setOnClickListener(object: PhotoTemplateListener {
            override fun onPhotoTemplate(template: PhotoTemplateBean) {
                onPhotoTemplateListener?.onPhotoTemplate(template)
            }
        })

        // mContext must be a LifecycleOwner, or this cast throws; updates are delivered only while
        // that owner is active.
        itemTemplatesLD.observe(mContext as LifecycleOwner, Observer {
            tvTitle?.text = it[0].modelName
            notifyDataChange(it)
            // This is required because notifyDataChange alters the list without telling the
            // adapter.
            recyclerViewAdapter.notifyDataSetChanged()

        })

        mPopupWindow.contentView = itemView

        mPopupWindow.width = WindowManager.LayoutParams.MATCH_PARENT
        // For example, a 2400 px tall display gives an 800 px popup.
        mPopupWindow.height = mContext.resources.displayMetrics.heightPixels / 3

        // With focus off and outside touches off, the window underneath keeps key input, and taps
        // outside do not close the popup.
        mPopupWindow.isFocusable = false

        mPopupWindow.isOutsideTouchable = false
    }

    private val onDismissListener: PopupWindow.OnDismissListener = PopupWindow.OnDismissListener {

        // This restores the host window to full opacity and needs mContext to be an Activity.
        val lp = (mContext as Activity).window.attributes
        lp.alpha = 1f
        mContext.window.attributes = lp

    }

    /**
     * It swaps the contents rather than the reference, so the list the adapter holds stays the one
     * shown.
     */
    private fun notifyDataChange(templates: MutableList<PhotoTemplateBean>) {
        mTemplates.clear()
        mTemplates.addAll(templates)
    }

    class TemplateAdapter(
        private val mContext: Context?,
        private val templates: List<PhotoTemplateBean>
    ) :
        RecyclerView.Adapter<TemplateViewHolder>() {

        private var listener: PhotoTemplateListener? = null

        // 记录下选中的position，默认是-1
        private var selectedPosition = -1
    
        /**
         * This only clears the stored index; rows keep their highlight until the adapter is
         * redrawn.
         */
        fun reset() {
            selectedPosition = -1
        }

        fun setOnClickListener(listener: PhotoTemplateListener) {
            this.listener = listener
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateViewHolder {
            val view =
                LayoutInflater.from(mContext).inflate(R.layout.item_template, parent, false)
            return TemplateViewHolder(view)
        }

        override fun getItemCount(): Int {
            return templates.size
        }

        override fun onBindViewHolder(holder: TemplateViewHolder, position: Int) {
            // The first item gets 30dp on the left and the last gets 30dp on the right; the others
            // get 6dp on each side, so neighbours sit 12dp apart. A single item gets 30dp on both
            // sides.
            holder.itemView.setPadding(
                if (position == 0) Handler_System.dip2px(30f) else Handler_System.dip2px(6f),
                0,
                if (position == itemCount - 1) Handler_System.dip2px(30f) else Handler_System.dip2px(6f),
                0
            )
            // Only the row that matches selectedPosition shows the overlay, and -1 matches no row.
            if (selectedPosition == position) {
                holder.selectImage?.visibility = View.VISIBLE
            } else {
                holder.selectImage?.visibility = View.GONE
            }

            val thumb = templates[position].thumb
            Picasso.with(mContext)
                .load(thumb).into(holder.thumbImage)


            // On a tap it stores the holder's current position, reports the template and then
            // rebinds every row.
            holder.thumbImage?.setOnClickListener(View.OnClickListener { v: View? ->

                selectedPosition = holder.adapterPosition
                if (listener != null) {
                    listener!!.onPhotoTemplate(templates[position])
                }
                // Every row is redrawn because both the old and the new highlighted row change.
                notifyDataSetChanged()

            })

        }
    }

    class TemplateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbImage: ImageView? = itemView.findViewById(R.id.iv_thumb)
        val selectImage: ImageView?
        init {

             selectImage = itemView.findViewById(R.id.iv_select)
        }
    }
}
