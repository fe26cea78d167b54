/*
 * Lists remarks in a swipe-menu RecyclerView and opens a bottom-sheet editor for the remark whose
 * edit button is tapped. SwipeMenuAdapter asks onCreateContentView for the row content, then hands
 * the wrapped view to onCompatCreateViewHolder. onBindViewHolder saves the row position in the
 * holder and fills in the date and remark text. showEditDialog later uses that saved position to
 * pick the remark it passes to BottomAddRemark with the book id. remove and updateData change the
 * backing list and notify RecyclerView, so holders are rebound and their saved positions
 * refreshed.
 */
package com.ixrevo.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.github.jdsjlzx.swipe.SwipeMenuAdapter
import com.landenix.framework.util.DateUtil
import com.landenix.framework.util.StringUtils
import com.ixrevo.activity.R.id
import com.ixrevo.android.R
import com.ixrevo.bean.Remark
import com.ixrevo.myView.TextViewClick
import com.ixrevo.myView.bottomsheetview.BottomAddRemark
import java.text.ParseException
import java.util.ArrayList

class RemarkAdapter(private var remarks: ArrayList<Remark>?, private var mContext: AppCompatActivity, private var book_id: Long) : SwipeMenuAdapter<RemarkAdapter.DefaultViewHolder>() {
    /**
     * Leaves the list untouched and only redraws every row from the current data.
     */
    fun clear() {
        notifyDataSetChanged()
    }
    override fun getItemCount(): Int {
        return remarks?.size ?: 0
    }

    override fun onCreateContentView(parent: ViewGroup, viewType: Int): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.remark_item, parent, false)
    }

    /**
     * Example: with 5 remarks, remove(2) leaves 4 and rebinds positions 2 and 3, so their holders
     * pick up their shifted positions. remove(4) leaves 4 and rebinds nothing, because no row
     * moved. A null list is a no-op.
     */
    fun remove(position: Int) {
        if (remarks == null) {
            return
        }
        remarks?.removeAt(position)
        notifyItemRemoved(position)
        if (position != remarks?.size ?: 0) { // 如果移除的是最后一个，忽略
            notifyItemRangeChanged(position, remarks?.size!! - position)
        }
    }

    fun updateData(remarks: ArrayList<Remark>?) {
        this.remarks = remarks
        this.notifyDataSetChanged()
    }

    inner class DefaultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Set only by onBindViewHolder through setHolderPosition, and read by showEditDialog to
         * choose which remark to edit.
         */
        private var position: Int = 0
        init {
            itemView.findViewById<TextViewClick>(id.tv_edit).setOnClickListener {
                showEditDialog()

            }
        }

        fun showEditDialog() {
            // Skips the dialog when the list is null or the saved position is past the end. That
            // can happen if the list shrank before this holder was rebound.
            if (remarks != null && position < remarks!!.size) {
                val addRemarkDialog = BottomAddRemark()
                val args = Bundle()
                args.putLong("book_id", book_id)
                // The remark and book id travel as fragment arguments under the keys "remark" and
                // "book_id", so BottomAddRemark must read them with these keys.
                args.putParcelable("remark", remarks!![position])
                addRemarkDialog.arguments = args
                addRemarkDialog.show(mContext.supportFragmentManager, "BottomAddRemark")
            }
        }

        fun setHolderPosition(position: Int) {
            this.position = position
        }
    }

    override fun onCompatCreateViewHolder(realContentView: View, viewType: Int): DefaultViewHolder {
        return DefaultViewHolder(realContentView)
    }

    /**
     * The position must be stored before anything else so the edit button in this recycled holder
     * targets the newly bound remark.
     */
    override fun onBindViewHolder(holder: DefaultViewHolder, position: Int) {
        holder.setHolderPosition(position)
        val remark = remarks!![position]
        // 绘制提醒时间
        if (!StringUtils.isEmpty(remark.date)) {
            try {
                // Reformats an eight-digit yyyyMMdd value as yyyy-MM-dd. On ParseException the
                // view is cleared.
                holder.itemView.findViewById<TextView>(id.tv_date).text = DateUtil.formatDateByFormat("yyyy-MM-dd", remark.date, "yyyyMMdd")
            } catch (e: ParseException) {
                e.printStackTrace()
                holder.itemView.findViewById<TextView>(id.tv_date).text = ""
            }
        } else {
            // Clearing the date on a missing value keeps a recycled holder from showing the
            // previous remark's date.
            holder.itemView.findViewById<TextView>(id.tv_date).text = ""
        }
        // 绘制备注
        holder.itemView.findViewById<TextView>(id.tv_remark).text = String.format("提醒备注：%s", remark.text!!)
    }
}
