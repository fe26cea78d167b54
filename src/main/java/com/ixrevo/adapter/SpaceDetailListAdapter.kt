/*
 * Shows a space's articles as a list: each row binds its article and the stored user id through
 * data binding, and row 0 can also show a notice banner. Taps are handed back to the caller: the
 * like button sends the row position to the SelectionListener, and the owner button opens a popup
 * whose delete option sends the position to the ItemClickListener. Comment and row taps open a
 * short or long article screen, chosen by editor_type. Listeners and the notice must be set before
 * rows bind, because setNotice itself does not refresh anything.
 */
package com.ixrevo.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listener.ItemClickListener
import app.listener.SelectionListener
import com.ixrevo.category.DensityUtils
import com.ixrevo.Utils.SpUtils
import com.ixrevo.activity.databinding.ItemSpaceDetailListBinding
import com.ixrevo.android.R
import com.ixrevo.bean.SpaceArtListBean

class SpaceDetailListAdapter(val spaceId: Long, val context: Activity, val mutableList: MutableList<SpaceArtListBean.ArticlesBean>) : RecyclerView.Adapter<SpaceDetailListAdapter.ViewHolder>() {
    /**
     * 点赞
     */
    var onClicklisenter: SelectionListener? = null
    /**
     *删除
     */
    var lisenter: ItemClickListener? = null
    /**
     * 删除弹窗
     */
    private fun showDeletePW(position: Int, view: View) {
        // A null root is passed because the popup has no parent; the popup's own WRAP_CONTENT size
        // decides the layout.
        val popView = LayoutInflater.from(context).inflate(R.layout.pop_space_detail_delete, null)
        // The last argument makes the popup focusable, so it takes input while shown and a touch
        // outside dismisses it.
        val deletePw = PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        deletePw.isOutsideTouchable = true
        val tvDelete = popView.findViewById<TextView>(R.id.tv_delete)
        tvDelete.setOnClickListener {
            // The callback runs first with the row position captured at bind time, then the popup
            // closes.
            lisenter?.onItemClick(position)
            deletePw.dismiss()
        }
        // measure(0, 0) passes UNSPECIFIED specs, so the content reports its natural size before
        // the popup has ever been laid out; the offsets below need that size.
        deletePw.contentView.measure(0, 0)
        val viewWidth = view.width
        val pwWidth = deletePw.contentView.getMeasuredWidth()
        val pwHeight = deletePw.contentView.getMeasuredHeight()
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // The offsets move the drop-down left by its own width and up by its height plus 6.5dp.
        // For a 200x80 px popup with dp2px giving 13, the offset is (-200, -93), so the popup ends
        // at the anchor's left edge with its bottom 13 px above the anchor's bottom.
        deletePw.showAsDropDown(view, -pwWidth, -pwHeight - DensityUtils.dp2px(context, 6.5f))
    }
    /**
     * 点击通知的回调
     */
    var funBackNoticeCount: ((url: String) -> Unit)? = null
    /**
     * Stores the callback that the notice banner tap calls with url_load.
     */
    fun setBackNoticeCount(hBackNoticeCount: (url: String) -> Unit) {
        funBackNoticeCount = hBackNoticeCount
    }

    fun setOnArticleItemClick(lisenter: SelectionListener) {
        this.onClicklisenter = lisenter
    }

    fun setOnitemClickLisenter(lisenter: ItemClickListener) {
        this.lisenter = lisenter
    }

    /**
     * Read once when the adapter is built and cast to String, so a user id changed later is not
     * seen by rows until a new adapter exists.
     */
    var userId = SpUtils.get(context, "user_id", "") as String

    override fun getItemCount(): Int {
        return mutableList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemSpaceDetailListBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    /**
     * Every row uses the same single layout.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    /**
     * 0 means no notice; any other value shows noticeDesc on row 0.
     */
    var noticeStatus: Int = 0
    var noticeDesc: String = ""
    var url_load: String = ""
    /**
     * Only stores values; the caller must refresh row 0 for the banner to change.
     */
    fun setNotice(status: Int, desc: String, url_load: String) {
        noticeStatus = status
        noticeDesc = desc
        this.url_load = url_load
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = mutableList[position]
        holder.binding.setArticle(bean)
        holder.binding.setUserId(userId)
        // Reset on every bind because holders are recycled; without it a banner shown on row 0
        // would reappear on whatever row reuses that holder.
        holder.binding.tvNotice.visibility = View.GONE
        if (position == 0 && noticeStatus != 0) {
            holder.binding.tvNotice.visibility = View.VISIBLE
            holder.binding.tvNotice.text = noticeDesc
            holder.binding.tvNotice.setOnClickListener {
                // Hiding is local to the view: noticeStatus stays non-zero, so a later rebind of
                // row 0 shows the banner again.
                holder.binding.tvNotice.visibility = View.GONE
                funBackNoticeCount?.invoke(url_load)
            }
        }
        // Only if_like == 1 counts as liked; any other value gets the plain icon.
        if (bean.if_like == 1) {
            val drawable = context.resources.getDrawable(R.drawable.space_detail_action_zan_on);
            // setCompoundDrawables draws with the bounds as given, so the bounds must be set or
            // the icon would have no size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.binding.tvPraise.setCompoundDrawables(drawable, null, null, null);
        } else {
            var drawable = context.resources.getDrawable(R.drawable.space_detail_action_zan);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.binding.tvPraise.setCompoundDrawables(drawable, null, null, null);
        }
        //删除
        holder.binding.ivOwnerAction.setOnClickListener {
            showDeletePW(position, holder.binding.ivOwnerAction)
        }
        //评论
        holder.binding.tvComment.setOnClickListener {
            // editor_type 0 opens the short-article screen and any other value opens the long one;
            // isJumpToComment asks that screen to go to the comments.
            val intent = Intent(context, if (bean.editor_type == 0) com.ixrevo.activity.ShortArticleDetailActivity::class.java else com.ixrevo.activity.LongArticleDetialActivity::class.java)
            intent.putExtra("space_id", spaceId)
            intent.putExtra("article_id", bean.article_id)
            intent.putExtra("isJumpToComment", true)
            context.startActivity(intent)
        }
        //点赞
        holder.binding.tvPraise.setOnClickListener {
            // Only the position is forwarded; the icon changes only after the caller updates
            // if_like and the row is rebound.
            onClicklisenter?.onSelected(position)
        }
        // 跳转文章详情
        holder.binding.llActionBar.setOnClickListener {
            val intent = Intent(context, if (bean.editor_type == 0) com.ixrevo.activity.ShortArticleDetailActivity::class.java else com.ixrevo.activity.LongArticleDetialActivity::class.java)
            intent.putExtra("space_id", spaceId)
            intent.putExtra("article_id", bean.article_id)
            context.startActivity(intent)
        }

        // Applies the bound text right away, so the posted ellipsis check below sees the new
        // introduction and not the previous row's.
        holder.binding.executePendingBindings();
        // Posted so the check runs after layout, when the TextView has lines to measure.
        holder.binding.includeArticleContent.introduction.post {
            val isEllipsis = com.ixrevo.activity.TextEllipsisUtils.isEllipsis(holder.binding.includeArticleContent.introduction)
            holder.binding.includeArticleContent.lookAll.visibility = if (isEllipsis) View.VISIBLE else View.GONE
        }

    }

    /**
     * The holder's itemView is the binding's llActionBar view.
     */
    class ViewHolder(val binding: ItemSpaceDetailListBinding) : RecyclerView.ViewHolder(binding.llActionBar)
}
