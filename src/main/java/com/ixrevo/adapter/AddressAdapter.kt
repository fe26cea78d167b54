/*
 * Shows a list of shipping addresses in a BaseAdapter and moves the default address to the front
 * when the adapter is built. getView inflates a row or reuses one, keeps the row's child views in
 * a ViewHolder stored as the view's tag, and hands the row to bindItem to fill in texts and click
 * handlers. Taps on set-default and edit, and deletes confirmed in a dialog, are passed by row
 * position to an OnItemOperationListener. Until setOnItemOperationListener is called, these taps
 * do nothing.
 */
package com.ixrevo.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.android.R
import com.ixrevo.bean.AddressListBean
import com.ixrevo.myView.ConfirmDialog
import com.zhy.autolayout.d.b_2

class AddressAdapter(private val context: Context, private val addresses: List<AddressListBean.UserAddrsEntity>) : BaseAdapter() {
    private var listener: OnItemOperationListener? = null

    init {
        // Runs once, so the order is fixed at construction and not redone for later changes to the
        // list.
        moveDefaultToTop()
    }

    //移动默认地址到第一个
    private fun moveDefaultToTop() {
        // Each entry whose default_addr is "1" is swapped into index 0. If more than one entry is
        // marked, the last one found ends up first.
        for (i in addresses.indices) {
            val bean = addresses[i]
            if ("1" == bean.default_addr) {
                ShiqiUtils.swap(addresses, 0, i)
            }
        }
    }

    override fun getCount(): Int {
        return addresses.size
    }

    override fun getItem(position: Int): AddressListBean.UserAddrsEntity {
        return addresses[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    inner class ViewHolder {
        lateinit var mTvName: TextView
        lateinit var mTvPhone: TextView
        lateinit var mTvAddress: TextView
        lateinit var mIvDefaultAddress: ImageView
        lateinit var mTvDefault: TextView
        lateinit var mIvDelete: ImageView
        lateinit var mIvEditAddress: ImageView
        lateinit var divider: View
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val viewHolder: ViewHolder
        val bean = addresses[position]
        // A recycled row already carries its ViewHolder in its tag, so the findViewById lookups
        // only happen for newly inflated rows.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.shopping_address_item, null)
            viewHolder = ViewHolder()
            viewHolder.mTvName = convertView!!.findViewById(R.id.tv_name)
            viewHolder.mTvPhone = convertView.findViewById(R.id.tv_phone)
            viewHolder.mTvAddress = convertView.findViewById(R.id.tv_address)
            viewHolder.mIvDefaultAddress = convertView.findViewById(R.id.iv_default_address)
            viewHolder.mTvDefault = convertView.findViewById(R.id.tv_default)
            viewHolder.mIvDelete = convertView.findViewById(R.id.iv_delete)
            viewHolder.mIvEditAddress = convertView.findViewById(R.id.iv_editAddress)
            viewHolder.divider = convertView.findViewById(R.id.divider)
            convertView.tag = viewHolder
            b_2.e(convertView)
        } else {
            viewHolder = convertView.tag as ViewHolder
        }
        // Binding runs for both new and recycled rows, so every field and listener must be reset
        // here or a reused row would keep the previous item's state.
        bindItem(viewHolder, position, bean)
        return convertView
    }

    private fun bindItem(holder: ViewHolder, position: Int, entity: AddressListBean.UserAddrsEntity) {
        val address = ShiqiUtils.formatAddress(entity.country, entity.province, entity.city, entity.district, entity.detail_addr)
        holder.mTvName.text = entity.name
        holder.mTvPhone.text = entity.mobile
        holder.mTvAddress.text = address

        // 设置默认地址状态
        if ("1" == entity.default_addr) {
            holder.mIvDefaultAddress.setImageResource(R.drawable.xuanzhong_icon_03)
            holder.mTvDefault.visibility = View.VISIBLE
            // Clearing the listener makes the current default row ignore taps and drops any
            // handler left over from the row's earlier use.
            holder.mIvDefaultAddress.setOnClickListener(null)
        } else {
            holder.mIvDefaultAddress.setImageResource(R.mipmap.weixuanzhong_icon_03)
            holder.mTvDefault.visibility = View.INVISIBLE
            // The lambda keeps the position from this bind, and the next bind of a reused row
            // replaces it.
            holder.mIvDefaultAddress.setOnClickListener { v -> onDefaultClicked(position, v) }
        }

        holder.mIvDelete.setOnClickListener { v -> showDeleteDialog(position, v) }
        holder.mIvEditAddress.setOnClickListener { v -> onEditClicked(position, v) }

        // 控制分割线显示：最后一个item不显示分割线
        holder.divider.visibility = if (position == count - 1) View.GONE else View.VISIBLE
    }

    private fun onDefaultClicked(position: Int, v: View) {
        if (listener != null) {
            listener!!.onSetDefault(position)
        }
    }

    private fun showDeleteDialog(position: Int, v: View) {
        // The context must be an Activity for this cast to succeed.
        val dialog = ConfirmDialog(context as Activity, "确定删除该地址吗？", "", "确定", "取消")
        dialog.show()
        dialog.setOnDialogClickListener(object : ConfirmDialog.ConfirmDialogListener {
            // The dialog is dismissed before the delete is reported, and nothing is reported if no
            // listener is set.
            override fun onConfirm() {
                dialog.dismiss()
                if (listener != null) {
                    listener!!.onDeleteItem(position)
                }
            }

            override fun onCancel() {
                dialog.dismiss()
            }
        })
    }

    private fun onEditClicked(position: Int, v: View) {
        if (listener != null) {
            listener!!.onEditItem(position)
        }
    }

    fun setOnItemOperationListener(onItemOperationListener: OnItemOperationListener) {
        listener = onItemOperationListener
    }

    /**
     * Every callback gets the row position in the list after the constructor's reordering, not the
     * position in the original data.
     */
    interface OnItemOperationListener {
        fun onDeleteItem(position: Int)
        fun onEditItem(position: Int)
        fun onSetDefault(position: Int)
    }
}
