/*
 * Shows a two-section list of product options: first one row per CategoryInfoNode, each a flow of
 * tags with the tag at node.choose checked, then one row per ComposeTypeBean, built as stacked
 * text options (type 2) or side-by-side picture cards (type 1). Every tap goes to
 * NodeItemListener.nodeItemClick with the adapter position and the option index. The adapter never
 * changes any choose value itself, so the listener's owner must update the data and refresh. The
 * type_child string changes tag sizes and margins, picture ratios, hides second-section rows for
 * "RememberWhen", and for "MobileShell" hands the checked tag view kept in contentV to
 * phoneItemModelClick.
 */
package com.ixrevo.adapter

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.config.Constants

import com.bumptech.glide.Glide
import com.landenix.framework.app.Ioc
import com.ixrevo.category.DensityUtils
import com.ixrevo.android.R
import com.ixrevo.bean.CategoryInfoNode
import com.ixrevo.bean.CategoryInfoNode.ItemBean
import com.ixrevo.bean.productcategory.ComposeTypeBean
import com.ixrevo.bean.productcategory.ComposeTypeItemBean
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * Both lists are read in place. Positions 0..list.size-1 map to list and the rest map to
 * secondList at position - list.size; for example, with 3 nodes and 2 beans there are 5 rows and
 * position 4 reads secondList[1].
 */
class MakeBookChooseTwoAdapter(val mContext: Context, val list: ArrayList<CategoryInfoNode>, val secondList: java.util.ArrayList<ComposeTypeBean>, val type_child:String)
    : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    /**
     * The view-type values returned by getItemViewType and matched in onCreateViewHolder.
     */
    val TYPE_COMMON = 1
    val TYPE_SECOND = 2
    /**
     * Holds the click receiver; while it is null, taps and the phone callback are dropped by the
     * safe calls.
     */
    var lisenter: NodeItemListener? = null

    override fun getItemCount(): Int {
        return list.size + secondList.size
    }

    /**
     * The split falls on list.size, so an empty list makes every row TYPE_SECOND.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < list.size) {
            TYPE_COMMON
        } else {
            TYPE_SECOND
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        if (viewType == TYPE_COMMON) {
            val view = LayoutInflater.from(mContext).inflate(R.layout.adapter_make_book_choose, parent, false)
            return ViewHolder(view)
        } else {
            val view = LayoutInflater.from(mContext).inflate(R.layout.adapter_make_book_second, parent, false)
            return SecondViewHolder(view)
        }
    }

    // Selected tag view of the row at position 1
    var contentV:View? = null

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        if (position < list.size) {
            if (holder is ViewHolder) {
                // The spacer shows only under the last category row when no second section
                // follows; otherwise the last second-section row shows its own spacer.
                if (position == list.size - 1 && secondList.size == 0) {
                    holder.findViewById(R.id.view_bottom)!!.visibility = View.VISIBLE
                } else {
                    holder.findViewById(R.id.view_bottom)!!.visibility = View.GONE
                }
                val node = list[position]
                // Compared with each tag index below; a value that matches no tag leaves every tag
                // unchecked.
                val chooseIndex = node.choose
                val tvName = holder.findViewById(R.id.tv_name) as TextView
                tvName.text = node.category_name
                val tvRemark = holder.findViewById(R.id.tv_remark) as TextView
                if (TextUtils.isEmpty(node.remark)) {
                    tvRemark.visibility = View.GONE
                } else {
                    tvRemark.visibility = View.VISIBLE
                    tvRemark.text = node.remark
                }

                val flowlayout = holder.findViewById(R.id.flowlayout) as TagFlowLayout
                // A new TagAdapter is set on every bind, so tags are rebuilt from node.data each
                // time. Here position is the row and tagIndex is the tag index.
                flowlayout.adapter = object : TagAdapter<ItemBean>(node.data) {
                    // Inflates one tag view; position is the row this tag belongs to, tagIndex is
                    // the tag's place in node.data.
                    override fun getView(parent: FlowLayout, tagIndex: Int, itemBean: ItemBean): View {
                        val v = LayoutInflater.from(mContext).inflate(R.layout.item_flow_make_book_3,
                                parent, false)
                        val llTag = v.findViewById(R.id.ll_tag) as LinearLayout
                        val ivTag = v.findViewById(R.id.iv_tag) as ImageView
                        val tvTag = v.findViewById(R.id.tv_tag) as TextView
                        // getWidthLocal may return 0 dp, which sets no minimum width.
                        llTag.minimumWidth = DensityUtils.dp2px(mContext, getWidthLocal(position, node.data))
                        val params = llTag.layoutParams as ViewGroup.MarginLayoutParams
                        // The margin is changed on the inflated params object itself; for example,
                        // a mobile-shell row 0 gets 17 dp and every other product type gets 30 dp.
                        params.rightMargin = DensityUtils.dp2px(mContext, getMarginRight(position))
                        tvTag.text = itemBean.name
                        if (tagIndex == chooseIndex) {
                            llTag.setBackgroundResource(R.drawable.circle_gray_f5_bg_check)
                        } else {
                            llTag.setBackgroundResource(R.drawable.circle_gray_f5_bg_uncheck)
                        }
                        if (TextUtils.isEmpty(itemBean.image)) {
                            ivTag.visibility = View.GONE
                        } else {
                            ivTag.visibility = View.VISIBLE
                            Glide.with(mContext).load(itemBean.image).into(ivTag)
                        }

                        // Only the checked tag of row 1 is kept, so the phone callback below can
                        // receive that view.
                        if (position == 1 && tagIndex == chooseIndex) {
                            contentV = v
                        }

                        return v
                    }
                }

                (holder.findViewById(R.id.flowlayout) as TagFlowLayout).setOnTagClickListener { view, tagIndex, flowLayout ->
                    lisenter?.nodeItemClick(position, tagIndex)
                    true
                }

                // This fires only for "MobileShell" and only once row 1's checked tag has been
                // built. Because contentV lives on the adapter, later binds of any category row
                // pass the same view again.
                if (contentV!=null&& "MobileShell" == type_child){
                    lisenter?.phoneItemModelClick(contentV)
                }
            }
        } else {
            if (holder is SecondViewHolder) {
                // This turns the adapter position into a secondList index by removing the first
                // section's rows.
                val bean = secondList[position-list.size]
                // For "RememberWhen" the row still counts in getItemCount but its whole view is
                // hidden and nothing is bound.
                if ("RememberWhen" == type_child){
                    holder.containerView.visibility = View.GONE
                }else{
                    // The last overall position is list.size + secondList.size - 1; with 3 nodes
                    // and 2 beans that is 4.
                    if (position == secondList.size - 1 + list.size) {
                        (holder.findViewById(R.id.view_bottom_second) as FrameLayout).visibility = View.VISIBLE
                    } else {
                        (holder.findViewById(R.id.view_bottom_second) as FrameLayout).visibility = View.GONE
                    }
                    (holder.findViewById(R.id.tv_name_second) as TextView).text = bean.title
                    val llContainer = holder.findViewById(R.id.ll_container_second) as LinearLayout
                    // The adapter position is passed on so clicks in this section report in the
                    // same position space as category rows.
                    buildItem(llContainer, bean, position)
                }
            }
        }

    }

    /**
     * Clears the container first because holders are reused, then inflates one view per item of
     * data.list. Type 2 builds a vertical stack of name/description rows, type 1 builds a
     * horizontal strip of picture cards, and any other type leaves the container empty.
     */
    private fun buildItem(container: LinearLayout, data: ComposeTypeBean, position: Int) {
        val select = data.choose
        val list = data.list
        container.removeAllViews()
        if (data.type == 2) {
            list.forEachIndexed { index , item ->
                val itemBean = item as ComposeTypeItemBean
                val view = LayoutInflater.from(mContext).inflate(R.layout.make_book_second_item_single_or_muti, container, false)
                container.orientation = LinearLayout.VERTICAL
                container.addView(view)
                val llRoot = view.findViewById(R.id.ll_root) as LinearLayout
                val tvName = view.findViewById(R.id.tv_name) as TextView
                val tvDesc = view.findViewById(R.id.tv_desc) as TextView
                tvName.text = itemBean.name
                tvDesc.text = itemBean.desc
                // data.choose is an index into data.list; only the matching row gets the checked
                // background.
                if (index == select) {
                    llRoot.setBackgroundResource(R.drawable.circle_gray_f5_bg_check_33)
                } else {
                    llRoot.setBackgroundResource(R.drawable.circle_gray_f5_bg_uncheck)
                }
                llRoot.setOnClickListener {
                    // Reports the row's adapter position and the option index, the same pair the
                    // category tags send.
                    lisenter?.nodeItemClick(position,index)
                }
            }
        } else if (data.type == 1) {
            list.forEachIndexed { index, item ->
                val itemBean = item as ComposeTypeItemBean
                container.orientation = LinearLayout.HORIZONTAL
                val view = LayoutInflater.from(mContext).inflate(R.layout.make_book_second_item_pic, container, false)
                container.addView(view)
                val rlRoot = view.findViewById(R.id.rl_root) as RelativeLayout
                val llContent = view.findViewById(R.id.ll_content) as LinearLayout
                val ivImage = view.findViewById(R.id.iv_img) as ImageView
                val ivIcon = view.findViewById(R.id.iv_icon) as ImageView
                val tvName = view.findViewById(R.id.tv_name) as TextView
                val tvDesc = view.findViewById(R.id.tv_desc) as TextView
                // The chosen card gets a stroked background; resource 0 removes the background
                // from the others.
                if (index == select) {
                    llContent.setBackgroundResource(R.drawable.corner_2_stroke_53_solid_ff)
                } else {
                    llContent.setBackgroundResource(0)
                }
                ivIcon.visibility = if (TextUtils.isEmpty(itemBean.icon)) View.GONE else View.VISIBLE
                val layoutParams = (ivImage.layoutParams as ConstraintLayout.LayoutParams)
                // Image aspect ratio depends on the product type
                layoutParams.dimensionRatio = when (type_child) {
                    "YearBook",
                    "magazine",
                    "PhotoBook" -> "147:101"
                    else -> "147:75"
                }
                // Setting the params back makes the view apply the new dimension ratio.
                ivImage.layoutParams = layoutParams
                // Glide is given the application, so these loads are tied to the app and not to
                // the screen's lifecycle.
                Glide.with(Ioc.getIoc().application).load(itemBean.icon).into(ivIcon)
                Glide.with(Ioc.getIoc().application).load(itemBean.image).into(ivImage)
                tvName.text = itemBean.name
                tvDesc.text = itemBean.desc
                rlRoot.setOnClickListener {
                    lisenter?.nodeItemClick(position,index)
                }
            }
        }
    }

    /**
     * Returns a tag's right margin in dp: for mobile shells 17 on row 0 and 15 on other rows, and
     * 30 for every other product type.
     */
    private fun getMarginRight(position: Int):Float {
        if (Constants.ProductTypes.isMobileShell(type_child)){
            return if (position == 0) 17f else 15f
        }
        return  30f
    }
    /**
     * Returns a tag's minimum width in dp: for mobile shells 70 on row 0 and 75 on other rows.
     * Otherwise row 0 gets 125 only when it has three or more tags, and every other case gets 0.
     */
    private fun getWidthLocal(position:Int,data: List<ItemBean>): Float {
        if (Constants.ProductTypes.isMobileShell(type_child)){
            return if (position == 0) 70f else 75f
        }
        if (position == 0 && data.size>=3){
            return 125f
        }
        return 0f
    }

    /**
     * Inflates the popup layout and shows it centered over parent, wrap-sized and focusable.
     */
    private fun showPopWindow(parent: LinearLayout) {
        val view = View.inflate(mContext, R.layout.phone_brand_popwindo, null)
        PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
                .showAtLocation(parent, Gravity.CENTER, 0, 0)
    }

    fun setOnNodeItemClickLisenter(lisenter: NodeItemListener) {
        this.lisenter = lisenter
    }

    /**
     * nodeItemClick serves both sections with (adapter position, option index);
     * phoneItemModelClick receives the kept row-1 tag view, which may be null.
     */
    interface NodeItemListener {
        fun nodeItemClick(position: Int, chooseIndex: Int)
        fun phoneItemModelClick(view: View?)
    }

    class ViewHolder(val containerView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(containerView) {

        // Child views already looked up, by id
        private val viewCache = mutableMapOf<Int, View>()

        /**
         * Found views are cached by id, while misses are not cached, so a missing id is searched
         * again on every call.
         */
        fun findViewById(id: Int): View? {
            var viewInCache = viewCache[id]
            if (viewInCache == null) {
                viewInCache = containerView.findViewById(id)
                if (viewInCache != null) {
                    viewCache[id] = viewInCache
                } else {
                    return null
                }
            }
            return viewInCache
        }
    }

    /**
     * Same lookup cache as ViewHolder; containerView is also the view hidden for "RememberWhen"
     * rows.
     */
    class SecondViewHolder(val containerView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(containerView) {

        // Child views already looked up, by id
        private val viewCache = mutableMapOf<Int, View>()

        fun findViewById(id: Int): View? {
            var viewInCache = viewCache[id]
            if (viewInCache == null) {
                viewInCache = containerView.findViewById(id)
                if (viewInCache != null) {
                    viewCache[id] = viewInCache
                } else {
                    return null
                }
            }
            return viewInCache
        }
    }
}
