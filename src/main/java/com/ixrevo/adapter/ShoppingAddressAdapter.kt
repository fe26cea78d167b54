/*
 * Shows a list of shopping addresses as rows and reports row actions to a host through
 * OnItemOperationListener. On construction the address marked default is moved to the front of the
 * list. getView then inflates or recycles a row, caches its child views in a ViewHolder stored as
 * the view's tag, and lets setHolderData fill in text and icons. Each bind attaches new click
 * listeners carrying the row position, and these forward edit, delete or set-default taps to the
 * listener. setOnItemOperationListener must be called before any icon is tapped, because the field
 * is lateinit.
 */
package com.ixrevo.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.ixrevo.Utils.ActivityStarter
import com.ixrevo.android.R
import com.ixrevo.bean.AddressListBean

class ShoppingAddressAdapter(private val context: Context, private val addrs: List<AddressListBean.UserAddrsEntity>) : BaseAdapter() {
    private lateinit var onItemOperationListener : OnItemOperationListener
    init {
        changeData()
    }

    /**
     * Scans every entry and passes index 0 and the index of each entry whose default_addr is "1"
     * to ActivityStarter.swap. With the default at index 3 the call is swap(addrs, 0, 3). It runs
     * only once, from init, so later changes to the list are not reordered.
     */
    private fun changeData() {
        for (i in addrs.indices) {
            if ("1" == addrs[i].default_addr) {
                //换到第一位
                ActivityStarter.swap(addrs,0,i)
            }
        }
    }
    /**
     * Holds the row's child views, looked up once at inflation so that recycled rows skip
     * findViewById.
     */
    inner class ViewHolder{
        lateinit var mTvName:TextView
        lateinit var mTvPhone:TextView
        lateinit var mTvAddress:TextView
        lateinit var mIvDefaultAddress:ImageView
        lateinit var mTvDefault:TextView
        lateinit var mIvDelete: ImageView
        lateinit var mIvEditAddress: ImageView
        lateinit var divider : View
    }


    override fun getCount(): Int {
        return addrs.size
    }

    override fun getItem(position: Int): AddressListBean.UserAddrsEntity {
        return addrs[position]
    }

    override fun getItemId(position: Int): Long {
        return  0L
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var tempConvertView = convertView
        val viewHolder: ViewHolder
        val userAddrsEntity = addrs[position]
        // A null convertView means no row is available for reuse, so a new one is inflated and its
        // holder is attached as the tag. Otherwise the holder stored in the tag by that earlier
        // inflation is cast back.
        if (tempConvertView == null) {
            tempConvertView = View.inflate(context, R.layout.shopping_address_item,null)
            viewHolder = ViewHolder()
            viewHolder.mTvName = tempConvertView.findViewById(R.id.tv_name)
            viewHolder.mTvPhone = tempConvertView.findViewById(R.id.tv_phone)
            viewHolder.mTvAddress = tempConvertView.findViewById(R.id.tv_address)
            viewHolder.mIvDefaultAddress = tempConvertView.findViewById(R.id.iv_default_address)
            viewHolder.mTvDefault = tempConvertView.findViewById(R.id.tv_default)
            viewHolder.mIvDelete = tempConvertView.findViewById(R.id.iv_delete)
            viewHolder.mIvEditAddress = tempConvertView.findViewById(R.id.iv_editAddress)
            viewHolder.divider = tempConvertView.findViewById(R.id.divider)
            tempConvertView.tag = viewHolder
            com.zhy.autolayout.c.b_2.d(tempConvertView)
        } else {
            viewHolder = tempConvertView.tag as ViewHolder

        }
        setHolderData(viewHolder,position,userAddrsEntity)


        return tempConvertView!!
    }

    private fun setHolderData(viewHolder: ViewHolder, position: Int, userAddrsEntity: AddressListBean.UserAddrsEntity) {
        val concatAddress = ActivityStarter.concat(userAddrsEntity.country, userAddrsEntity.province, userAddrsEntity.city,userAddrsEntity.district, userAddrsEntity.detail_addr)
        viewHolder.mTvName.text = userAddrsEntity.name
        viewHolder.mTvPhone.text = userAddrsEntity.mobile
        viewHolder.mTvAddress.text = concatAddress
        // Recycled rows may still carry a listener from a non-default address bound earlier.
        // Clearing it on the default row means taps on the current default report nothing.
        if ("1" == userAddrsEntity.default_addr) {
            viewHolder.mIvDefaultAddress.setImageResource(R.drawable.xuanzhong_icon_03)
            viewHolder.mTvDefault.visibility= View.VISIBLE
            viewHolder.mIvDefaultAddress.setOnClickListener(null)
        } else {
            viewHolder.mIvDefaultAddress.setImageResource(R.mipmap.weixuanzhong_icon_03)
            viewHolder.mTvDefault.visibility= View.INVISIBLE
            viewHolder.mIvDefaultAddress.setOnClickListener(DefaultClickListener(this,userAddrsEntity,concatAddress,position))
        }
        // New listeners are made on every bind so the position they report matches the row now
        // shown, not the one the recycled view held before.
        viewHolder.mIvDelete.setOnClickListener(DeleteClickListener(this,userAddrsEntity,concatAddress,position))
        viewHolder.mIvEditAddress.setOnClickListener(EditClickListener(this,userAddrsEntity,concatAddress,position))

        // Only the last row hides its divider: with a count of 3, position 2 gets GONE and
        // positions 0 and 1 stay VISIBLE.
        viewHolder.divider.visibility = if (position == count -1) View.GONE else View.VISIBLE


    }

    /**
     * Receives row positions from the click listeners. The positions index the list as it stands
     * after the default-first reordering.
     */
    interface OnItemOperationListener{
        fun onEditClick(position: Int)
        fun onDeleteClick(position: Int)
        fun onDefaultClick(position: Int)
    }

    fun setOnItemOperationListener(onItemOperationListener: OnItemOperationListener) {
        this.onItemOperationListener = onItemOperationListener
    }


    /** Makes the row's address the default one. */
    class DefaultClickListener(private val adapter: ShoppingAddressAdapter, private val entity: AddressListBean.UserAddrsEntity,
                               private val address: String?, private val position: Int) : View.OnClickListener {
        /**
         * Reports only the position, and the registered listener decides what to do with it.
         */
        override fun onClick(v: View) {
            adapter.onItemOperationListener.onDefaultClick(position)
        }
    }

    /** Deletes the row's address. */
    class DeleteClickListener(private val adapter: ShoppingAddressAdapter, private val entity: AddressListBean.UserAddrsEntity,
                              private val address: String?, private val position: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            adapter.onItemOperationListener.onDeleteClick(position)
        }
    }

    /** Opens the row's address for editing. */
    class EditClickListener(private val adapter: ShoppingAddressAdapter, private val entity: AddressListBean.UserAddrsEntity,
                            private val address: String?, private val position: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            adapter.onItemOperationListener.onEditClick(position)
        }
    }
}
