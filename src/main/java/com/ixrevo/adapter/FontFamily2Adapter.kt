/*
 * Lists font families as image or text tiles, tracks which one is current, and downloads font
 * files on request. Font data arrives through LoadMgr: refreshFontList and the download dialog
 * both pass loadListener with a tag, loading does the blocking work for that tag, and loadSuccess
 * or loadFail act on the returned LoadBean. checkFontExist must run before a download starts,
 * because it sets savePath and downLoadFont, which loading then reads. Tapping a tile makes it
 * current and posts a FunctionData with the chosen FontFamily through mutableElementLiveData.
 */
package com.ixrevo.adapter

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView

import com.landenix.framework.encryption.MD5
import com.landenix.framework.util.SdCardUtils
import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.Utils.Logger
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.android.R
import com.ixrevo.bean.FontFamily
import com.ixrevo.bean.LoadBean
import com.ixrevo.model.ViewData
import com.ixrevo.model.impl.AppRepository
import com.ixrevo.myView.ConfirmDialog
import com.ixrevo.myView.bookstyleedit.element.ElementModifyAdapter
import com.ixrevo.myView.bookstyleedit.element.FunctionData
import com.squareup.picasso.Picasso

import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

class FontFamily2Adapter(private val mContext: Context?) : ElementModifyAdapter<FontFamily2Adapter.FontViewHolder>() {
    /**
     * Index of the highlighted tile. It starts at 0, so the first font is highlighted until a tap
     * or setCurrentFontByGroup changes it.
     */
    private var currentPosition: Int = 0
    val fontLists: CopyOnWriteArrayList<FontFamily> = CopyOnWriteArrayList()
    /**
     * Font and target path for the next download; every call to checkFontExist overwrites both.
     */
    private var downLoadFont: FontFamily? = null
    private var savePath: String = ""

    companion object {
        private const val DOWNLOAD_FONT = 1
        private const val FONT_LIST_REFRESH = 2
        private const val TAG = "FontFamilyAdapter"
    }

    private val loadListener: LoadMgr.LoadListener = object: LoadMgr.LoadListener {
        override fun loadPre(tag: Int) {
        }

        override fun loadFail(loadBean: LoadBean<*>?) {
            // A null bean or any tag other than DOWNLOAD_FONT gets the generic font-loading
            // failure message.
            if (loadBean == null || loadBean.tag != DOWNLOAD_FONT) {
                ToastUtils.showToast(mContext, "字体加载失败！")
            } else {
                ToastUtils.showToast(mContext, "下载失败！")
            }
        }

        override fun loadSuccess(loadBean: LoadBean<*>?) {
            if (loadBean != null && loadBean.tag == DOWNLOAD_FONT) {
                ToastUtils.showToast(mContext, "下载成功！")
                notifyDataSetChanged()
            } else if (loadBean != null && loadBean.tag == FONT_LIST_REFRESH) {
                fontLists.clear()
                // t holds the list that loading stored for this tag.
                fontLists.addAll(loadBean.t as List<FontFamily>)
                notifyDataSetChanged()
            }
        }

        override fun loading(tag: Int): LoadBean<*> {
            val loadBean: LoadBean<Any?> = LoadBean()
            loadBean.tag = tag
            Logger.error(TAG, "loading = $tag")
            if (tag == DOWNLOAD_FONT) {
                val viewData = ViewData(mContext)
                val downFlag = viewData.download(downLoadFont?.file_link, savePath, true)
                // Elvis binds tighter than >=, so this reads length >= (file_size ?:
                // Long.MAX_VALUE). With no pending font the check fails, and a 1,500,000-byte file
                // against a file_size of 2,000,000 also counts as failed.
                loadBean.isSucc = downFlag && File(savePath).length() >= downLoadFont?.file_size ?: Long.MAX_VALUE
            } else if (tag == FONT_LIST_REFRESH) {
                // The fetched list replaces the contents wholesale in loadSuccess, on the main
                // thread, where the adapter is notified.
                val fontLists = AppRepository(mContext).getFontFamilies(false)
                loadBean.t = fontLists
                loadBean.isSucc = true
                Logger.error(TAG, "font size = ${fontLists.size}")
            }
            return loadBean
        }
    }

    fun refreshFontList() {
        // mContext must be an Activity here; a null or other context makes the cast throw.
        LoadMgr.getInstance().load(loadListener, (mContext as Activity), false, FONT_LIST_REFRESH)
    }

    /**
     * Created on first use and reused afterwards. Confirming starts the download of whatever
     * downLoadFont and savePath hold at that moment.
     */
    private val downloadWindow: ConfirmDialog by lazy {
        val activity = mContext as Activity
        ConfirmDialog(activity, "提示", "确定下载该字体吗？").apply {
            setConfirmListener(object : ConfirmDialog.ConfirmDialogListener { override fun onConfirm() {
                //从网络加载数据
                LoadMgr.getInstance().load(loadListener, (mContext as Activity?), true, DOWNLOAD_FONT)
            } })
        }
    }

    /**
     * Finds the first font whose group equals the given one after formatGroup, makes it current
     * and returns it. With an empty list or a null or empty group, it returns null and leaves the
     * highlight unchanged.
     */
    fun setCurrentFontByGroup(group: String?): FontFamily? {
        if (fontLists.isNotEmpty() && group?.isNotEmpty() == true) {
            for (i in fontLists.indices) {
                val font = fontLists[i]
                Logger.error(TAG, "group = ${formatGroup(group)} == ${formatGroup(font.font_group)}")
                if (formatGroup(group) == formatGroup(font.font_group)) {
                    currentPosition = i
                    notifyDataSetChanged()
                    return font
                }
            }
        }
        return null
    }

    private fun formatGroup(group: String?): String {
        if (group == null || group.isEmpty()) {
            return ""
        }
        // Strips spaces, double quotes and single quotes, so "'My Font'" and MyFont compare equal.
        return group.replace(" ", "").replace("\"","").replace("'", "")

    }

    private fun checkFontExist(font: FontFamily, autoDownload: Boolean) : Boolean {
        // A font without a file link counts as present, so no download is offered.
        val fontLink = font.file_link ?: return true
        var file: File? = null
        try {
            // The local file name is the MD5 of the link plus its extension, so the same link
            // always maps to the same file. If building the path throws, savePath is cleared and
            // the method returns false without prompting.
            savePath = SdCardUtils.getFilePath(mContext, MD5.encode(fontLink) + ShiqiUtils.getFileExtension(fontLink))
            file = File(savePath)
            downLoadFont = font
        } catch (e: Exception) {
            e.printStackTrace()
            savePath = ""
        }
        if (savePath.isNotEmpty() && file != null) {
            // A file shorter than file_size is treated as incomplete and counts as missing.
            if (file.exists() && file.length() >= font.file_size) {
                return true
            }
            if (autoDownload) {
                downloadWindow.show()
            }
        }
        return false
    }

    /**
     * Public entry point that always offers the download dialog when the file is missing.
     */
    fun checkFontExist(font: FontFamily): Boolean {
        return checkFontExist(font, true)
    }

    override fun getItemCount(): Int {
        return fontLists.size
    }

    /**
     * Context.getColor(int), used below, needs API 23.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FontViewHolder) {
            val family = fontLists[position]
            val imgrl = family?.font_image_new
            val orangeImg = family?.font_image_orange
            // Fonts without a preview image show a text tile labelled as the default font,
            // coloured by whether it is current.
            if (imgrl == null || imgrl.isEmpty()) {
                holder.getFamilyImage()?.visibility = View.GONE
                holder.getFamilyText()?.visibility = View.VISIBLE
                holder.getFamilyText()?.text = "默认字体"
                if (position == currentPosition) {
                    mContext?.let {
                        holder.getFamilyText()?.setTextColor(
                            it.getColor(R.color.white))
                        holder.getFamilyText()?.background = mContext
                            .resources.getDrawable(R.drawable.shape_text_element_fun_selected_bg)
                    }
                } else {
                    mContext?.let {
                        holder.getFamilyText()?.setTextColor(
                            it.getColor(R.color.color_ff474747))
                        holder.getFamilyText()?.background = mContext
                            .resources.getDrawable(R.drawable.shape_text_element_fun_normal_bg)
                    }
                }
            } else {
                holder.getFamilyImage()?.visibility = View.VISIBLE
                holder.getFamilyText()?.visibility = View.GONE
                // The current image tile loads the orange image variant instead of the regular
                // one.
                if (position == currentPosition) {
                    Picasso.with(mContext).load(orangeImg).into(holder.getFamilyImage())
                } else {
                    Picasso.with(mContext).load(imgrl).into(holder.getFamilyImage())
                }
            }
            // position is the value captured at bind time, and the full rebind moves the highlight
            // off the old tile.
            holder.getFamilyLayout()?.setOnClickListener {
                currentPosition = position
                mutableElementLiveData.postValue(FunctionData(0, family))
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FontViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.font_element_txt_family_item, parent, false)
        return FontViewHolder(view)
    }

    /**
     * Views are looked up as nullable, so if the layout lacks one of these ids, the matching
     * binding calls do nothing.
     */
    class FontViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val familyImage: ImageView? = itemView.findViewById(R.id.iv_family)
        private val familyLayout: FrameLayout? = itemView.findViewById(R.id.font_family_layout)
        private val familyText: TextView? = itemView.findViewById(R.id.tv_family)

        fun getFamilyLayout(): FrameLayout? {
            return familyLayout
        }
        fun getFamilyImage(): ImageView? {
            return familyImage
        }

        fun getFamilyText(): TextView? {
            return familyText
        }

    }
}
