/*
 * Lists a photo book's pages in a swipe-menu RecyclerView, one row per ContentPage, each labelled
 * with its zero-padded 1-based page number. Each page's image comes from the first source that is
 * there: a non-empty local file for book_id and page_id, then the base64 data string in img, and
 * otherwise a progress bar. setDatas swaps the list and redraws, and a tap on a row's skip button
 * reports its position through OrderingItemClickListener.
 */
package com.ixrevo.adapter

import android.graphics.BitmapFactory
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.util.codec.Base642

import com.bumptech.glide.Glide
import com.github.jdsjlzx.swipe.SwipeMenuAdapter
import com.landenix.framework.app.Ioc
import com.landenix.framework.util.StringUtils
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.android.R
import com.ixrevo.bean.ContentPage
import com.ixrevo.myView.TextViewClick

import java.io.File
import java.util.Base64

/**
 * A null allDatas gives zero rows.
 */
class PhotoBookOrderingAdapter(var allDatas: List<ContentPage>?, var book_id: Long) :
    SwipeMenuAdapter<PhotoBookOrderingAdapter.DefaultViewHolder>() {


    /**
     * Only asks for a rebind; allDatas is left as it is.
     */
    fun clear() {
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {

        return allDatas?.size?:0

    }

    override fun onCreateContentView(parent: ViewGroup, viewType: Int): View {
        return LayoutInflater.from(parent.getContext())
            .inflate(R.layout.photo_book_ordering_item, parent, false)
    }

    fun setDatas(allDatas: List<ContentPage>?) {
        this.allDatas = allDatas
        notifyDataSetChanged()
    }

    var mOnclickItem: OrderingItemClickListener? = null
    fun setOnclickItem(mOnclickItem: OrderingItemClickListener) {
        this.mOnclickItem = mOnclickItem
    }


    override fun onBindViewHolder(holder: DefaultViewHolder, position: Int) {
        val contentPage = this.allDatas?.get(position)
        // Pads to three digits; for example, position 4 becomes "005", position 41 becomes "042",
        // and numbers of three or more digits stay unchanged.
        val page = (position + 1).toString()
        var text = page
        when (page.length) {
            1 -> text = "00$text"
            2 -> text = "0$text"
        }
        holder.countText.text = text
        val imagePath = ShiqiUtils.getPageImagePath(book_id.toString() + "", contentPage?.page_id)
        // The length check makes an empty cached file fall through to the other sources.
        if (!StringUtils.isEmpty(imagePath) && File(imagePath).exists() && File(imagePath).length() > 0) {
            //使用本地缓存
            holder.progressBar.visibility = View.GONE
            Glide.with(Ioc.getIoc().application)
                .load(File(imagePath)).into(holder.pageImage)
        } else {
            // Cancels any Glide load still aimed at this reused view, so an earlier file load
            // cannot replace the bitmap set below.
            Glide.clear(holder.pageImage)
            if (!StringUtils.isEmpty(contentPage?.img)) {
                holder.progressBar.visibility = View.GONE
                contentPage?.img?.let { imgData ->
                    // The image is a data string: the base64 part follows the comma
                    val splitsBase64Datas = imgData.split(",").toTypedArray()
                    // java.util.Base64 needs API 26 (Android O); older devices use Base642.
                    val base64: ByteArray = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Base64.getDecoder().decode(splitsBase64Datas[1])
                    } else {
                        Base642.decode(splitsBase64Datas[1])
                    }
                    // BitmapFactory returns null for bytes it cannot decode, which leaves the
                    // image blank.
                    val decodedByte = BitmapFactory.decodeByteArray(base64, 0, base64.size)
                    holder.pageImage.setImageBitmap(decodedByte)
                }
            } else {
                // With no file and no img, the spinner shows and any old bitmap is cleared.
                holder.progressBar.visibility = View.VISIBLE
                holder.pageImage.setImageBitmap(null)
            }
        }

        // The lambda keeps the position from this bind and reports that value when tapped.
        holder.skipButton.setOnClickListener { view ->
            if (mOnclickItem != null) {
                mOnclickItem?.onItemClick(position)
            }
        }
    }

    override fun onCompatCreateViewHolder(realContentView: View, viewType: Int): DefaultViewHolder {
        return DefaultViewHolder(realContentView)
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    fun remove(position: Int) {
    }

    /**
     * Looks up the four child views once, when the holder is created.
     */
    inner class DefaultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val pageImage: ImageView
        val countText: TextView
        val progressBar: ProgressBar
        val skipButton: TextViewClick

        init {
            pageImage = itemView.findViewById(R.id.iv_page_photo)
            countText = itemView.findViewById(R.id.tv_count)
            progressBar = itemView.findViewById(R.id.progress_bar)
            skipButton = itemView.findViewById(R.id.btn_skip)
        }
    }

    /**
     * As a fun interface, a Kotlin lambda can be passed to setOnclickItem.
     */
    fun interface OrderingItemClickListener {
        fun onItemClick(position: Int)
    }
}
