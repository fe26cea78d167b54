/*
 * Shows a two-part list in a RecyclerView: first every CategoryInfoNode in list as a row of
 * selectable tags in a TagFlowLayout, then every ComposeTypeBean in secondList as a row of text
 * options or picture cards. Positions below list.size map to list, and later positions map to
 * secondList with list.size subtracted. The current selection of each row is read from its choose
 * index when the row is bound. Taps are passed to NodeItemClickListener as the adapter position
 * plus the tapped item index. Changing choose and notifying the adapter is left to the caller.
 * type_child picks tag sizes, margins and the picture ratio.
 */
package com.ixrevo.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.config.Constants
import com.bumptech.glide.Glide
import com.landenix.framework.app.Ioc
import com.ixrevo.category.DensityUtils
import com.ixrevo.activity.R.id
import com.ixrevo.android.R
import com.ixrevo.bean.CategoryInfoBean
import com.ixrevo.bean.CategoryInfoNode
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import kotlinx.android.extensions.LayoutContainer

/**
 * Both lists are held by reference and their sizes are read on every layout pass, so any change to
 * them has to be followed by a notify call before RecyclerView lays out again.
 */
class MakeBookChooseAdapter(val mContext: Context, val list: ArrayList<CategoryInfoNode>, val secondList: ArrayList<CategoryInfoBean.ComposeTypeBean>, val type_child: String) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
    val TYPE_COMMON = 1
    val TYPE_SECOND = 2
    /**
     * Stays null until setOnNodeItemClickLisenter is called, and the safe calls below silently
     * drop taps made before then.
     */
    var lisenter: NodeItemClickListener? = null;
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == TYPE_COMMON) {
            val inflate = LayoutInflater.from(mContext).inflate(R.layout.adapter_make_book_choose, parent, false)
            return ViewHolder(inflate)
        } else {
            val view = LayoutInflater.from(mContext).inflate(R.layout.adapter_make_book_second, parent, false)
            return SecondViewHolder(view)
        }
    }

    /**
     * Example: with 3 nodes and 2 compose beans, positions 0 to 2 give TYPE_COMMON and positions 3
     * and 4 give TYPE_SECOND.
     */
    override fun getItemViewType(position: Int): Int {
        if (position < list.size) {
            return TYPE_COMMON
        } else {
            return TYPE_SECOND
        }
    }

    override fun getItemCount(): Int {

        return list.size + secondList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (position < list.size) {
            if (holder is ViewHolder) {
                // The bottom spacer goes on the last category row only when there is no second
                // section; otherwise the last second-section row shows its own spacer.
                if (position == list.size - 1 && secondList.size == 0) {
                    holder.containerView.findViewById<View>(id.view_bottom).visibility = View.VISIBLE

                } else {
                    holder.containerView.findViewById<View>(id.view_bottom).visibility = View.GONE
                }
                var node = list.get(position)
                // Read once per bind. A tag whose index equals choose gets the checked background.
                // If choose matches no tag index, every tag is drawn unchecked.
                val chooseIndex = node.choose
                holder.containerView.findViewById<TextView>(id.tv_name).text = node.category_name
                val tvRemark = holder.containerView.findViewById<TextView>(id.tv_remark)
                if (TextUtils.isEmpty(node.remark)) {
                    tvRemark.visibility = View.GONE
                } else {
                    tvRemark.visibility = View.VISIBLE
                    tvRemark.text = node.remark
                }
                // A new TagAdapter is made on every bind, so all tag views are inflated again each
                // time, and the closures keep the position used for this bind.
                holder.containerView.findViewById<TagFlowLayout>(id.flowlayout).adapter = object : TagAdapter<CategoryInfoNode.ItemBean>(node.data) {
                    override fun getView(parent: FlowLayout, tagIndex: Int, item: CategoryInfoNode.ItemBean): View {
                        val inflate = LayoutInflater.from(mContext).inflate(R.layout.item_flow_make_book_3, parent, false)
                        val llTag = inflate.findViewById<LinearLayout>(R.id.ll_tag)

                        // Example: for a type that is not a mobile shell, the first row with 3 or
                        // more tags gets a 125dp minimum width; any other row gets 0, which sets
                        // no minimum.
                        llTag.minimumWidth = DensityUtils.dp2px(mContext, getWidthLocal(position, node.data))
                        val paramsRoot = llTag.layoutParams as ViewGroup.MarginLayoutParams
                        paramsRoot.rightMargin = DensityUtils.dp2px(mContext, getMarginRight(position))
                        val tvTag = inflate.findViewById<TextView>(R.id.tv_tag)
                        tvTag.text = item.name
                        llTag.setBackgroundResource(if (tagIndex == chooseIndex) R.drawable.circle_gray_f5_bg_check else R.drawable.circle_gray_f5_bg_uncheck)
                        val ivTag = inflate.findViewById<ImageView>(R.id.iv_tag)
                        if (TextUtils.isEmpty(item.image)) {
                            ivTag.visibility = View.GONE
                        } else {
                            ivTag.visibility = View.VISIBLE
                            Glide.with(mContext).load(item.image).into(ivTag)
                        }
                        return inflate
                    }
                }

                holder.containerView.findViewById<TagFlowLayout>(id.flowlayout).setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
                    override fun onTagClick(view: View?, pos: Int, parent: FlowLayout?): Boolean {

                        // Returning true marks the tap as handled by this listener.
                        lisenter?.nodeItemClick(position, pos)
                        return true

                    }
                })

            }
        }
        // Positions after the category list come from secondList
        else {
            if (holder is SecondViewHolder) {
                // Example: with list.size 3, position 4 reads secondList[1].
                val bean = secondList.get(position - list.size)
                // True only for the last position in the whole adapter, so at most one spacer is
                // shown.
                if (position == list.size + secondList.size - 1) {
                    holder.containerView.findViewById<FrameLayout>(id.view_bottom_second).visibility = View.VISIBLE

                } else {
                    holder.containerView.findViewById<FrameLayout>(id.view_bottom_second).visibility = View.GONE
                }
                holder.containerView.findViewById<TextView>(id.tv_name_second).text = bean.title
                val llContainerSecond = holder.containerView.findViewById<LinearLayout>(id.ll_container_second)
                buildItem(llContainerSecond, bean, position)


            }
        }
    }


    /**
     * Returns a width in dp, which the caller converts with dp2px. Mobile shell types get 70 for
     * the first row and 75 for the rest.
     */
    private fun getWidthLocal(position: Int, data: List<CategoryInfoNode.ItemBean>): Float {
        if (Constants.ProductTypes.isMobileShell(type_child)) {
            return if (position == 0) 70f else 75f
        } else {
            if (position == 0 && data.size >= 3) {
                return 125F
            } else {
                return 0F
            }
        }
    }

    /**
     * Returns the tag's right margin in dp: 17 for the first row and 15 for later rows on mobile
     * shell types, and 30 for every row otherwise.
     */
    private fun getMarginRight(position: Int): Float {
        if (Constants.ProductTypes.isMobileShell(type_child)) {
            return if (position == 0) 17f else 15f
        } else {
            return 30F
        }
    }

    /**
     * Clears the container first, because a recycled holder still holds the children from its last
     * bind. Type 2 adds a vertical list of name and description rows. Type 1 adds horizontal
     * picture cards. Any other type leaves the container empty. position is the adapter position,
     * not an index into secondList.
     */
    private fun buildItem(llContainer: LinearLayout, data: CategoryInfoBean.ComposeTypeBean, position: Int) {
        val chooseIndex = data.choose
        val dataTmp = data.list
        llContainer.removeAllViews()
        if (data.type == 2) {
            dataTmp.forEachIndexed { index, bean ->
                val inflate = LayoutInflater.from(mContext).inflate(R.layout.make_book_second_item_single_or_muti, llContainer, false)
                llContainer.orientation = LinearLayout.VERTICAL
                llContainer.addView(inflate)


                val llRoot = inflate.findViewById<LinearLayout>(R.id.ll_root)
                val tvName = inflate.findViewById<TextView>(R.id.tv_name)
                val tvDesc = inflate.findViewById<TextView>(R.id.tv_desc)

                tvName.text = bean.name
                tvDesc.text = bean.desc

                if (index == chooseIndex) {
                    llRoot.setBackgroundResource(R.drawable.circle_gray_f5_bg_check_33)
                } else {
                    llRoot.setBackgroundResource(R.drawable.circle_gray_f5_bg_uncheck)
                }
                // Reports the adapter position and the option index, the same pair the tag rows
                // send.
                llRoot.setOnClickListener { lisenter?.nodeItemClick(position, index) }
            }
        } else if (data.type == 1) {
            dataTmp.forEachIndexed { index, bean ->
                llContainer.orientation = LinearLayout.HORIZONTAL
                val inflate = LayoutInflater.from(mContext).inflate(R.layout.make_book_second_item_pic, llContainer, false)
                llContainer.addView(inflate)


                val rlRoot = inflate.findViewById<RelativeLayout>(R.id.rl_root)
                val llContent = inflate.findViewById<LinearLayout>(R.id.ll_content)
                val ivImage = inflate.findViewById<ImageView>(R.id.iv_img)
                val ivIcon = inflate.findViewById<ImageView>(R.id.iv_icon)
                val tvName = inflate.findViewById<TextView>(R.id.tv_name)
                val tvDesc = inflate.findViewById<TextView>(R.id.tv_desc)
                if (index == chooseIndex) {
                    llContent.setBackgroundResource(R.drawable.corner_2_stroke_53_solid_ff)
                } else {
                    // Resource 0 removes the background, so only the chosen card shows the
                    // outlined frame.
                    llContent.setBackgroundResource(0)
                }
                ivIcon.visibility = if (TextUtils.isEmpty(bean.icon)) View.GONE else View.VISIBLE
                val layoutParams = ivImage.layoutParams as ConstraintLayout.LayoutParams
                // dimensionRatio is width:height. The three named types get the taller 147:101
                // image, and every other type gets 147:75.
                layoutParams.dimensionRatio =
                        when (type_child) {
                            "YearBook", "magazine", "PhotoBook" -> "147:101"
                            else -> "147:75"
                        }
                ivImage.layoutParams = layoutParams
                // Loading through the application context ties the Glide request to the
                // application instead of to this adapter's mContext.
                Glide.with(Ioc.getIoc().application).load(bean.icon).into(ivIcon)
                Glide.with(Ioc.getIoc().application).load(bean.image).into(ivImage)
                tvName.text = bean.name
                tvDesc.text = bean.desc

                rlRoot.setOnClickListener { lisenter?.nodeItemClick(position, index) }
            }


        }
    }

    /**
     * Implements LayoutContainer by exposing containerView. The bind code still looks up every
     * child with findViewById on each bind.
     */
    class ViewHolder(override val containerView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(containerView), LayoutContainer

    class SecondViewHolder(override val containerView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(containerView), LayoutContainer

    /**
     * Replaces any listener set earlier, because only one is kept.
     */
    fun setOnNodeItemClickLisenter(lisenter: NodeItemClickListener) {
        this.lisenter = lisenter
    }

    /**
     * position is an adapter position. For second-section rows the receiver must subtract
     * list.size to reach the secondList entry. chooseIndex is the index of the tapped tag or
     * option in that row.
     */
    interface NodeItemClickListener {
        fun nodeItemClick(position: Int, chooseIndex: Int)
    }
}
