/*
 * Shows the font families as a swipeable RecyclerView list. Each row shows whether the font file
 * is already stored on disk and highlights the row at currentPosition. A tap goes through
 * checkFontExist(font), which remembers the tapped font and, if the file is missing or too short,
 * opens a confirm dialog. Confirming runs a DOWNLOAD_FONT load through loadListener, and
 * refreshFontList() runs a FONT_LIST_REFRESH load the same way. The shared loadListener reads the
 * tag on the returned LoadBean to tell the two results apart, and a success redraws the list.
 */
package com.ixrevo.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.github.jdsjlzx.swipe.SwipeMenuAdapter
import com.landenix.framework.encryption.MD5
import com.landenix.framework.util.SdCardUtils
import com.landenix.framework.util.ToastUtils
import com.ixrevo.android.R
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.Utils.Logger
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.bean.FontFamily
import com.ixrevo.bean.LoadBean
import com.ixrevo.model.ViewData
import com.ixrevo.model.impl.AppRepository
import com.ixrevo.myView.ConfirmDialog
import com.squareup.picasso.Picasso

import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

class FontFamilyAdapter(private val mContext: Context?) : SwipeMenuAdapter<FontFamilyAdapter.FontViewHolder>() {
    /**
     * Falls back to Color.GRAY when no context was given.
     */
    private var colorGray = mContext?.resources?.getColor(R.color.background_gray) ?: Color.GRAY
    /**
     * The highlighted row. It starts at 0, so the first row is highlighted until
     * setCurrentFontByGroup finds a match.
     */
    var currentPosition = 0
    /**
     * The list is refilled in loadSuccess() on the main thread with clear() followed by addAll(),
     * so binds never see it between the two calls. Copy-on-write lets binds index it without a
     * ConcurrentModificationException.
     */
    val fontLists = CopyOnWriteArrayList<FontFamily>()
    /**
     * Built on first use, which requires mContext to be an Activity. Confirming downloads whatever
     * downLoadFont and savePath hold at that moment.
     */
    private val downloadWindow: ConfirmDialog by lazy {
        ConfirmDialog(mContext as Activity, "提示", "确定下载该字体吗？").apply {
            setOnConfirmListener { _ ->
                LoadMgr.getInstance().load(loadListener, mContext, true, DOWNLOAD_FONT)
            }
        }
    }
    /**
     * This field and savePath are written only by checkFontExist with download = true, and are
     * read by loading(DOWNLOAD_FONT).
     */
    private var downLoadFont: FontFamily? = null
    private var savePath: String = ""

    private val loadListener = object : LoadMgr.LoadListener {
        override fun loadPre(tag: Int) {

        }

        override fun loading(tag: Int): LoadBean<*> {
            val loadBean = com.ixrevo.bean.LoadBean<Any?>()
            // Echoing the tag lets loadFail and loadSuccess tell which request this result belongs
            // to.
            loadBean.tag = tag
            Logger.error(TAG, "loading = $tag")
            when (tag) {
                DOWNLOAD_FONT -> {
                    // A download counts as successful only if the file on disk is at least
                    // file_size bytes. If downLoadFont is null the bound becomes Long.MAX_VALUE,
                    // which no file length reaches, so the result is a failure.
                    loadBean.isSucc = (ViewData(mContext).download(downLoadFont?.file_link, savePath, true)
                            && File(savePath).length() >= (downLoadFont?.file_size ?: Long.MAX_VALUE))
                }
                FONT_LIST_REFRESH -> {
                    val lists = AppRepository(mContext).getFontFamilies(false)
                    loadBean.t = lists
                    loadBean.isSucc = true
                    Logger.error(TAG, "font size = ${lists.size}")
                }
            }
            return loadBean
        }

        override fun loadFail(loadBean: com.ixrevo.bean.LoadBean<*>?) {
            when {
                loadBean != null && loadBean.tag == DOWNLOAD_FONT -> {
                    ToastUtils.showToast(mContext, "下载失败！")
                }
                else -> {
                    ToastUtils.showToast(mContext, "字体加载失败！")
                }
            }
        }

        override fun loadSuccess(loadBean: com.ixrevo.bean.LoadBean<*>?) {
            when {
                loadBean != null && loadBean.tag == DOWNLOAD_FONT -> {
                    ToastUtils.showToast(mContext, "下载成功！")
                    // Redrawing makes each bind check the file again, so the downloaded row hides
                    // its size text and download icon.
                    notifyDataSetChanged()
                }
                loadBean != null && loadBean.tag == FONT_LIST_REFRESH -> {
                    fontLists.clear()
                    fontLists.addAll(loadBean.t as List<FontFamily>)
                    notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * With download = true (a tap) this sets savePath and downLoadFont as a side effect, and the
     * confirm dialog downloads the font tapped last. onBindViewHolder calls this with
     * download = false, so binding leaves both fields as they are.
     */
    private fun checkFontExist(font: FontFamily, download: Boolean): Boolean {
        // A font with no file_link skips this block and returns true, so it is treated as present
        // and never offers a download.
        font.file_link?.let { fontLink ->
            var file: File? = null
            var path = ""
            try {
                // The local file name is the MD5 of the link plus the link's extension. The same
                // link therefore always maps to the same file.
                path = SdCardUtils.getFilePath(mContext, "${MD5.encode(fontLink)}${ShiqiUtils.getFileExtension(fontLink)}")
                file = File(path)
            } catch (e: Exception) {
                e.printStackTrace()
                // If building the path fails, path stays empty, so the method returns false
                // without showing the dialog.
                path = ""
            }
            if (download) {
                savePath = path
                downLoadFont = font
            }
            if (path.isNotEmpty()) {
                file?.run {
                    // A file shorter than file_size counts as missing, for example a partial
                    // download of 80 000 bytes against a file_size of 120 000.
                    if (exists() && length() >= font.file_size) {
                        return true
                    } else if (download) {
                        downloadWindow.showDialog()
                    }
                }
            }
            return false
        }
        return true
    }

    /**
     * Public entry for taps. It always records the font and may open the download dialog.
     */
    fun checkFontExist(font: FontFamily): Boolean {
        return checkFontExist(font, true)
    }

    private fun formatGroup(group: String?): String {
        // Strips spaces and both kinds of quote, so "My Font" and 'MyFont' both become MyFont.
        return if (group.isNullOrEmpty()) "" else group.replace(" ", "").replace("\"", "").replace("'", "")
    }

    /**
     * 返回选中的字体
     */
    fun setCurrentFontByGroup(group: String?): FontFamily? {
        if (fontLists.isEmpty() || group.isNullOrEmpty()) {
            return null
        }
        val size = fontLists.size
        for (i in 0 until size) {
            val family = fontLists[i]
            Logger.error(TAG, "group = ${formatGroup(group)} == ${formatGroup(family.font_group)}")
            // The first matching row wins. If nothing matches, null is returned and
            // currentPosition is left unchanged.
            if (formatGroup(group) == formatGroup(family.font_group)) {
                currentPosition = i
                notifyDataSetChanged()
                return family
            }
        }
        return null
    }

    override fun getItemCount(): Int {
        return fontLists.size
    }

    override fun onCreateContentView(parent: ViewGroup?, viewType: Int): View {
        return LayoutInflater.from(parent?.context).inflate(R.layout.font_family_select_item_mt, parent, false)
    }

    override fun onCompatCreateViewHolder(realContentView: View?, viewType: Int) = FontViewHolder(realContentView)

    fun refreshFontList() {
        LoadMgr.getInstance().load(loadListener, mContext as Activity, false, FONT_LIST_REFRESH)
    }

    override fun onBindViewHolder(holder: FontViewHolder, position: Int) {
        // CopyOnWriteArrayList get has no lock, so position must still be inside the list's
        // current size.
        val font = fontLists[position]
        if (position == currentPosition) {
            holder.fontFamilyLayout?.setBackgroundColor(colorGray)
            holder.selectIcon?.visibility = View.VISIBLE
        } else {
            holder.fontFamilyLayout?.setBackgroundColor(Color.TRANSPARENT)
            holder.selectIcon?.visibility = View.INVISIBLE
        }
        holder.vipIcon?.visibility =
                if (font?.isHuiyuan == true)
                    View.VISIBLE
                else
                    View.GONE
        val fileImage = font?.font_image
        val fileSource = font?.file_link
        // The size text is always filled in, and the check below decides whether it is shown.
        font?.file_size?.run { holder.fileSizeText?.text = ShiqiUtils.formatFileSize(this) }
        // Uses download = false so binding never changes the pending download or opens the dialog.
        if (fileSource.isNullOrEmpty() || checkFontExist(font, false)) {
            holder.fileSizeText?.visibility = View.GONE
            holder.downloadIcon?.visibility = View.GONE
        } else {
            holder.fileSizeText?.visibility = View.VISIBLE
            holder.downloadIcon?.visibility = View.VISIBLE
        }
        // A font with no preview image is shown by a text title instead.
        if (fileImage.isNullOrEmpty()) {
            holder.titleText?.text = "默认字体"
            holder.titleText?.visibility = View.VISIBLE
            holder.familyImage?.visibility = View.GONE
        } else {
            holder.titleText?.visibility = View.GONE
            holder.familyImage?.visibility = View.VISIBLE
            Picasso.with(mContext).load(fileImage).into(holder.familyImage)
        }
    }

    companion object {
        private const val TAG = "FontFamilyAdapter"
        /**
         * Request tags passed to LoadMgr and read back in loadFail and loadSuccess.
         */
        private const val DOWNLOAD_FONT = 1
        private const val FONT_LIST_REFRESH = 2
    }

    /**
     * itemView must not be null. The lookups are nullable, so a layout without one of these ids
     * leaves that view null.
     */
    class FontViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        val fontFamilyLayout: ConstraintLayout? = this.itemView.findViewById(R.id.font_family_layout)
        val selectIcon: ImageView? = this.itemView.findViewById(R.id.iv_select)
        val familyImage: ImageView? = this.itemView.findViewById(R.id.iv_family)
        val downloadIcon: ImageView? = this.itemView.findViewById(R.id.tvc_download)
        val vipIcon: ImageView? = this.itemView.findViewById(R.id.iv_huiyan)
        val titleText: TextView? = this.itemView.findViewById(R.id.tv_title)
        val fileSizeText: TextView? = this.itemView.findViewById(R.id.tv_fileSize)
    }
}
