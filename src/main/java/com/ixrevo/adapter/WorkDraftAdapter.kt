/*
 * Binds a list of BookShelf records into draft rows of a RecyclerView. Each row gets a thumbnail
 * sized to its bitmap, labels chosen by theme type, and either a normal mode or a buy mode driven
 * by buy_immediately. onCreateViewHolder inflates a row and DraftViewHolder caches its views.
 * onBindViewHolder fills those views, starts an asynchronous bitmap load in holderParams and wires
 * the clicks. Row taps, preview taps and popup choices reach the OnClickItemListener as positions,
 * while CheckBox changes are written into the BookShelf and posted through checkedLiveData.
 */
package com.ixrevo.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.cardview.widget.CardView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import com.ixrevo.android.R

import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.landenix.framework.util.DateUtil
import com.landenix.framework.util.Handler_System
import com.ixrevo.Utils.FileTypeChecker
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.activity.BuyStorageActivity
import com.ixrevo.bean.BookShelf
import com.zhy.autolayout.d.b_2

import java.util.Date

/**
 * mDatas is read by index on every bind and on the popup path, and the adapter keeps the list
 * reference it was given, so a caller that replaces or edits the list must notify the adapter for
 * rows to update.
 */
class WorkDraftAdapter(val ctx: Context, var mDatas: List<BookShelf>) :
    RecyclerView.Adapter<WorkDraftAdapter.DraftViewHolder>() {

    /**
     * Stays null until setOnClickItemListener runs; every call site uses ?., so taps before then
     * are dropped.
     */
    private var listener: OnClickItemListener? = null;

    fun setOnClickItemListener(lis:OnClickItemListener){
        this.listener = lis
    }

    /**
     * Loads img_url as a bitmap and, once it arrives, sizes the thumbnail and its card to the
     * bitmap's aspect ratio. h_scaling is the height in dp for wide bitmaps, and s_scaling is the
     * height for tall or square ones, each converted with dip2px. The margin arguments are used as
     * given, except that wide bitmaps always get 50 on the left and right. An empty URL shows the
     * launcher icon and loads nothing.
     */
    private fun holderParams(
        content_theme_type: String,
        img_url: String,
        holder: DraftViewHolder,
        h_scaling: Float,
        s_scaling: Float,
        marginLeft: Int,
        marginTop: Int,
        marginRight: Int,
        marginBottom: Int
    ) {
        if (TextUtils.isEmpty(img_url)) {
            holder.thumbnail.setImageResource(cn.udesk.R.mipmap.ic_launcher)
        } else {
            // params sizes the image and carParams sizes the CardView around it. Both are created
            // fresh on each call, so rows never share layout objects.
            val params= FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT)
            val carParams= FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT)
            Glide.with(ctx).load(img_url).asBitmap()
                .into(object : SimpleTarget<Bitmap>() {
                    // The target stores itself as the thumbnail's tag as soon as it is built,
                    // before any result, so onResourceReady can tell whether the holder has since
                    // been rebound.
                    init {
                        holder.thumbnail.setTag(R.id.iv_draft_thumbnail, this)
                    }
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    override fun onResourceReady(
                        resource: Bitmap?,
                        glideAnimation: GlideAnimation<in Bitmap>?
                    ) {
                        // onBindViewHolder clears this tag, and a newer load replaces it, so a
                        // late bitmap meant for the row's earlier content is dropped instead of
                        // being drawn over the new row.
                        if (holder.thumbnail.getTag(R.id.iv_draft_thumbnail) !== this) return

                        if (resource != null) {
                            val w = resource.width
                            val h = resource.height
                            var heightRatio = (h.toFloat() / w)
                            // Trace with the values from onBindViewHolder: a 400x200 bitmap is
                            // wide, so it gets dip2px(80) height and side margins of 50. A 200x400
                            // or 300x300 bitmap gets dip2px(100) height and the passed margins,
                            // which are all 0 there.
                            if (w > h) {
                                //宽图
                                params.height= Handler_System.dip2px(h_scaling)
                                params.setMargins(50, marginTop, 50, marginBottom)
                            } else if (w < h) {
                                //长图
                                params.height= Handler_System.dip2px(s_scaling)
                                params.setMargins(marginLeft, marginTop, marginRight, marginBottom)
                            } else {
                                params.height= Handler_System.dip2px(s_scaling)
                                params.setMargins(marginLeft, marginTop, marginRight, marginBottom)
                            }
                            // Width keeps the bitmap's aspect ratio: heightRatio is h/w, so a 400x200
                            // bitmap gives heightRatio 0.5, and a height of 240px becomes a width of
                            // 480px.
                            params.width = (params.height.div(heightRatio)).toInt()
                            params.gravity = Gravity.CENTER
                            holder.thumbnail.setLayoutParams(params)
                            holder.thumbnail.scaleType = ImageView.ScaleType.FIT_XY
                            holder.thumbnail.setImageBitmap(resource)
                            // The card copies the image's width and height so it wraps the image
                            // exactly, and a radius of 0 gives square corners.
                            carParams.width = params.width
                            carParams.height = params.height
                            carParams.gravity = Gravity.CENTER
                            holder.cardLayout.setLayoutParams(carParams)
                            holder.cardLayout.setRadius(0F)
                            // The transparent-looking card color is applied only on API 29 and
                            // above; older devices keep the card's existing background.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                                holder.cardLayout.setCardBackgroundColor(ctx.getColor(R.color.translation))

                            // Theme type "23" gets a 6px inset over a decorative background. Every
                            // other type clears both, which a reused row needs because an earlier
                            // bind may have set them.
                            if ("23".equals(content_theme_type)) {
                                holder.thumbnail.setPadding(6, 6, 6, 6)
                                holder.thumbnail.setBackgroundDrawable(ctx.getDrawable(R.drawable.shape_decor_bg))
                            } else {
                                holder.thumbnail.setPadding(0, 0, 0, 0)
                                holder.thumbnail.background = null
                            }
                        }
                    }
                })

        }
    }

    /**
     * Shows a focusable popup under the row's more button. Items whose content_theme_type and type
     * are both "3" get a 60x50dp menu with delete only. All others get a 100x50dp menu with delete
     * and copy. A choice dismisses the popup and reports onPopItemClick with the position and 0
     * for delete or 1 for copy.
     */
    private fun showPopWindow(holder: DraftViewHolder,pos: Int){
        if(mDatas.size >0){
            val mbestShelf = mDatas[pos]
            if("3".equals(mbestShelf.content_theme_type)&& "3".equals(mbestShelf.type)) {
                val mView = LayoutInflater.from(ctx).inflate(R.layout.book_more_pw, null, false)
                b_2.e(mView)
                val img_delete = mView.findViewById<TextView>(R.id.img_delete)
                val widthDp: Float = 60F
                val heightDp: Float = 50F
                val widthPx: Int = Handler_System.dip2px(widthDp)
                val heightPx: Int = Handler_System.dip2px(heightDp)
                val mPopupWindow = PopupWindow(mView, widthPx, heightPx, true)
                mPopupWindow.isTouchable = true
                mPopupWindow.setBackgroundDrawable(ColorDrawable())
                // showAsDropDown places the popup below moreFun, shifted left by 20 raw pixels
                // here and by 100 for the wider menu; these offsets are not converted from dp.
                mPopupWindow.showAsDropDown(holder.moreFun, -20, 0)
                img_delete.setOnClickListener {
                    mPopupWindow.dismiss()
                    listener?.onPopItemClick(pos,0)
                }
            } else {
                val mView =
                    LayoutInflater.from(ctx).inflate(R.layout.book_more_pw_1, null, false)
                val img_delete = mView.findViewById<TextView>(R.id.img_delete_one)
                val img_copy = mView.findViewById<TextView>(R.id.img_copy_one)
                val widthDp: Float = 100F
                val heightDp: Float = 50F
                val widthPx: Int = Handler_System.dip2px(widthDp)
                val heightPx: Int = Handler_System.dip2px(heightDp)
                val mPopupWindow = PopupWindow(mView, widthPx, heightPx, true)
                mPopupWindow.isTouchable = true
                mPopupWindow.setBackgroundDrawable(ColorDrawable())
                mPopupWindow.showAsDropDown(holder.moreFun, -100, 0)
                img_delete.setOnClickListener {
                    mPopupWindow.dismiss()
                    listener?.onPopItemClick(pos,0)
                }
                img_copy.setOnClickListener {
                    mPopupWindow.dismiss()
                    listener?.onPopItemClick(pos,1)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    /**
     * Carries the BookShelf whose checked_go_buy just changed. Because postValue is used,
     * observers get it later on the main thread, and several changes before delivery collapse into
     * the last one.
     */
    private val mutableCkeckLiveData= MutableLiveData<BookShelf>()
    val checkedLiveData:MutableLiveData<BookShelf>
    get() = mutableCkeckLiveData

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: DraftViewHolder, position: Int) {
        val mBookShelf = mDatas[position]

        // Clearing the tag first makes any pending load from an earlier bind ignore its bitmap,
        // because that target no longer matches.
        holder.thumbnail.setTag(R.id.iv_draft_thumbnail, null)
        mBookShelf.thumbnail?.let {
            val type = mBookShelf.content_theme_type
            // With these arguments, wide thumbnails are 80dp tall, tall and square ones are 100dp
            // tall, and neither has margins.
            holderParams(type,it,holder, 80F, 100F, 0, 0, 0, 0)
        }
        mBookShelf.title?.let { holder.title.setText(it) }
        // buy_immediately switches the row into buy mode, showing the CheckBox and hiding preview
        // and more; otherwise the reverse happens.
        if(mBookShelf.buy_immediately){
            holder.checkBox.visibility = View.VISIBLE
            holder.previewChange.visibility = View.GONE
            holder.moreFun.visibility = View.GONE
            // Selection state lives in checked_go_buy and is shown through the button drawable
            // and the CheckBox's checked state, set while no listener is attached.
            holder.checkBox.setOnCheckedChangeListener(null)
            holder.checkBox.isChecked = mBookShelf.checked_go_buy
            if(mBookShelf.checked_go_buy){
                holder.checkBox.setButtonDrawable(R.drawable.check_box_style_select)
            } else {
                holder.checkBox.setButtonDrawable(R.drawable.check_box_style_unselect)
            }
        } else {
            holder.checkBox.visibility = View.GONE
            holder.previewChange.visibility = View.VISIBLE
            holder.moreFun.visibility = View.VISIBLE
        }

        // sold_out holds an image URL; when it is null or empty, the badge is hidden.
        var soldOutUrl = mBookShelf.sold_out
        if (TextUtils.isEmpty(soldOutUrl)) {
            holder.soldOut.visibility = View.GONE
        } else {
            holder.soldOut.visibility = View.VISIBLE
            Glide.with(ctx).load(soldOutUrl).into(holder.soldOut)
        }

        // A reused row is cleared first: a theme that matches no branch shows no labels.
        holder.workAttr.text = ""
        holder.workType.text = ""
        holder.workValidity.text = ""
        holder.circleLayout.visibility = View.GONE
        // The FileTypeChecker groups are tested in order, and the first match wins: count themes,
        // page themes, the sized theme, then the two sheet themes. Each group writes
        // page_total_count into workAttr and product_name into workType, each under its own label
        // prefix.
        mBookShelf.content_theme_type?.let {
            if(FileTypeChecker.isCountTheme(mBookShelf.content_theme_type) || FileTypeChecker.isCountAltTheme(mBookShelf.content_theme_type)
                || FileTypeChecker.isCountExtraTheme(mBookShelf.content_theme_type)|| FileTypeChecker.isCountOtherTheme(mBookShelf.content_theme_type)){
                holder.workAttr.text = "个数: " + mBookShelf.page_total_count
                holder.workType.text = "类型: " + mBookShelf.product_name
            } else if(FileTypeChecker.isPageTheme(mBookShelf.content_theme_type) || FileTypeChecker.isPageAltTheme(mBookShelf.content_theme_type) ||
                FileTypeChecker.isPageExtraTheme(mBookShelf.content_theme_type)){
                holder.workAttr.text = "页数: " + mBookShelf.page_total_count
                holder.workType.text = "类型: " + mBookShelf.product_name
                // Within page themes, type "3" shows the circle owner's name in place of an expiry
                // date. Other types show the date only when expire_at is positive.
                if("3".equals(mBookShelf.type)) {
                    holder.circleLayout.visibility = android.view.View.VISIBLE
                    holder.circleOwner.text = "圈主: " + mBookShelf.space_auth_name
                } else {
                    holder.circleLayout.visibility = android.view.View.GONE
                    val space_expire_time = mBookShelf.expire_at
                    if(space_expire_time >0){
                        // expire_at is treated as seconds since the epoch: it is multiplied by
                        // 1000 to get milliseconds for Date, then formatted as year-month-day.
                        val valid_time = DateUtil.formatDateByFormat("yyyy-MM-dd", Date(space_expire_time*1000))
                        holder.workValidity.text = "存储有效期至" + valid_time
                    }
                }
            } else if(FileTypeChecker.isSizedTheme(mBookShelf.content_theme_type)){
                holder.workAttr.text = "件数: " + mBookShelf.page_total_count
                holder.workType.text = "码数: " + mBookShelf.product_name
            } else if(FileTypeChecker.isSheetTheme(mBookShelf.content_theme_type)){
                holder.workAttr.text = "张数: " + mBookShelf.page_total_count
                holder.workType.text = "类型: " + mBookShelf.product_name
            } else if(FileTypeChecker.isSheetAltTheme(mBookShelf.content_theme_type)){
                holder.workAttr.text = "张数: " + mBookShelf.page_total_count
                holder.workType.text = "类型: " + mBookShelf.product_name
            }
        }

        // This listener is attached only after isChecked has been restored above, so it fires only
        // for user toggles and for the rootLayout tap. It keeps checked_go_buy and the drawable in
        // step with the box, then posts the item.
        holder.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            if(isChecked){
                mBookShelf.checked_go_buy = true
                holder.checkBox.setButtonDrawable(R.drawable.check_box_style_select)
            } else {
                mBookShelf.checked_go_buy = false
                holder.checkBox.setButtonDrawable(R.drawable.check_box_style_unselect)
            }
            mutableCkeckLiveData.postValue(mBookShelf)
        }
        // The popup receives the position captured at bind time, and showPopWindow reads mDatas at
        // that index when the button is tapped.
        holder.moreFun.setOnClickListener {
            this.showPopWindow(holder,position)
        }
        // Opens BuyStorageActivity for this row's book, passing book_id and expire_at as extras,
        // and launches it through ShiqiUtils.startActivity.
        holder.buyStorage.setOnClickListener {
            val intent = Intent(ctx, BuyStorageActivity::class.java)
            intent.putExtra("book_id", mBookShelf.book_id)
            intent.putExtra("expire_at", mBookShelf.expire_at)
            ShiqiUtils.startActivity(ctx, intent)
        }
        holder.previewChange.setOnClickListener {
            listener?.onItemClick(position)
        }
        // Outside buy mode a row tap opens the item. In buy mode it flips the CheckBox, whose
        // listener above sets checked_go_buy and the drawable and posts the item.
        holder.rootLayout.setOnClickListener {
            if(holder.checkBox.visibility == View.GONE){
                listener?.onItemClick(position)
            } else {
                holder.checkBox.isChecked = !mBookShelf.checked_go_buy
            }
        }
    }

    /**
     * The row is inflated against parent so it gets matching layout params, but it is not
     * attached; RecyclerView attaches it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DraftViewHolder {
        val view = LayoutInflater.from(ctx).inflate(R.layout.item_work_draft_layout, parent, false)
        return DraftViewHolder(view)
    }

    /**
     * Looks up each row view once when the holder is created, so every later bind reuses the same
     * references. itemView is the base-class property and holds the view passed in as itemview.
     */
    class DraftViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        val checkBox: CheckBox = itemView.findViewById(R.id.cb_select)
        val thumbnail: ImageView = itemView.findViewById(R.id.iv_draft_thumbnail)
        val title: TextView = itemView.findViewById(R.id.tv_draft_title)
        val workAttr: TextView = itemView.findViewById(R.id.tv_work_attr)
        val previewChange:TextView = itemView.findViewById(R.id.tv_preview_change)
        val workType: TextView = itemView.findViewById(R.id.tv_work_type)
        val moreFun: TextView = itemView.findViewById(R.id.tv_more_fun)
        val soldOut:ImageView = itemView.findViewById(R.id.iv_sold_out)
        val circleLayout:RelativeLayout = itemView.findViewById(R.id.rl_samll_circle)
        val circleOwner:TextView = itemView.findViewById(R.id.tv_circle_owner)
        val rootLayout:LinearLayout = itemView.findViewById(R.id.ll_root_layout)
        val cardLayout:CardView = itemView.findViewById(R.id.card_iv_layout)
        private val bookStorageLayout:RelativeLayout = itemView.findViewById(R.id.rl_book_storage)
        val workValidity:TextView = itemView.findViewById(R.id.tv_work_validity)
        val buyStorage:TextView = itemView.findViewById(R.id.tv_buy_storage)
    }

    /**
     * Implemented by the host. onItemClick receives the bound position for row and preview taps,
     * and onPopItemClick receives the position plus 0 for delete or 1 for copy.
     */
    interface OnClickItemListener{
        fun onItemClick(pos:Int)
        fun onPopItemClick(pos: Int,type:Int)
    }
}
