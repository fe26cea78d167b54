/*
 * Shows a list of MediaRecords in a swipe-menu RecyclerView, choosing a layout and holder from
 * each record's numeric type string, with unknown or missing types getting the empty layout.
 * Binding is split into one handle method per type, while clicks are wired in an inner holder
 * chain: ImageHolder opens previews, DeleteHolder adds removal, and AudioPlayHolder adds play and
 * stop through the shared AudioPlayer. Each holder stores its bound position in holderPosition,
 * which the click handlers use to index mAll. Deletions, text edits and updateData report through
 * ItemActionListener.onDataChanged, and playback events rebind every row so play icons stay
 * current.
 */
package com.ixrevo.adapter

import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.finalteam.galleryfinal.widget.SquareGFImageView
import com.bumptech.glide.Glide
import com.github.jdsjlzx.swipe.SwipeMenuAdapter
import com.landenix.framework.app.Ioc
import com.landenix.framework.util.StringUtils
import com.ixrevo.Utils.AudioPlayer
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.activity.PhotoPreviewActivity
import com.ixrevo.activity.R.id
import com.ixrevo.activity.VideoPlayActivity
import com.ixrevo.android.R
import com.ixrevo.bean.MediaRecord
import java.io.File

/**
 * desc : 小文章
 */

class ShortArticleAdapter(mAll: ArrayList<MediaRecord>?) : SwipeMenuAdapter<ShortArticleAdapter.BaseHolder>() {


    /**
     * type: 1文本2图片3语音4视频5音乐
     */
    private var mAll: ArrayList<MediaRecord>? = mAll

    /**
     * Read at bind time and when a DeleteHolder is created, so a change needs a rebind, and
     * holders that already exist keep their delete button state.
     */
    var isEdit = false //是否处于编辑状态

    /**
     * Taken from the parent in onCreateContentView, so it stays null until the first row view is
     * inflated.
     */
    private var context: Context? = null
    var mOnItemListener: ItemActionListener? = null


    //播放器
    var playListener = AudioPlayer.PlaybackListener { _, _, _ ->
        notifyDataSetChanged()
    }

    /**
     * Leaves mAll untouched and only forces every row to rebind.
     */
    fun clear() {
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mAll?.size ?: 0
    }

    /**
     * Type must be numeric text, because toInt throws otherwise. Example: type "3" gives 3 and the
     * audio layout, while a null list, an empty list, an out-of-range position or an empty type
     * all give 0.
     */
    override fun getItemViewType(position: Int): Int {
        if (mAll == null || mAll!!.isEmpty()) {
            return 0
        }
        if (position >= mAll!!.size)
            return 0

        val record = mAll!![position]

        return if (record?.type.isNullOrEmpty()) {
            0
        } else {
            record?.type!!.toInt()
        }
    }

    /**
     * Example: view type 7 or 0 falls to the else branch and inflates the empty layout.
     */
    override fun onCreateContentView(parent: ViewGroup, viewType: Int): View {
        context = parent.context
        val layout = when (viewType) {
            1 -> R.layout.short_content_item_text
            2 -> R.layout.short_content_item_pic
            3 -> R.layout.short_content_item_audio
            4 -> R.layout.short_content_item_video
            5 -> R.layout.short_content_item_music
            else -> R.layout.short_content_item_empty
        }
        return LayoutInflater.from(context).inflate(layout, parent, false)
    }

    /**
     * holderPosition is set before the null check, so click handlers read the position of the
     * latest bind.
     */
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        holder.holderPosition = position
        val mediaRecord = mAll?.get(position) ?: return
        if (mediaRecord.type.equals("1", true)) {
            handleText(holder as TextViewHolder, position, mediaRecord)
        } else if (mediaRecord.type.equals("3", true)) {
            handleAudio(holder as AudioViewHolder, position, mediaRecord)
        } else if (mediaRecord.type.equals("5", true)) {
            handleMusic(holder as MusicViewHolder, position, mediaRecord)
        } else if (mediaRecord.type.equals("2", true)) {
            handlePic(holder as PicViewHolder, position, mediaRecord)
        } else if (mediaRecord.type.equals("4", true)) {
            handleVideo(holder as VideoViewHolder, position, mediaRecord)
        } else {
            handleEmpty(holder, position, mediaRecord)
        }
    }

    /**
     * Uses the same mapping as onCreateContentView; the casts in onBindViewHolder depend on the
     * two agreeing.
     */
    override fun onCompatCreateViewHolder(realContentView: View, viewType: Int): BaseHolder {
        return when (viewType) {
            1 -> TextViewHolder(realContentView)
            2 -> PicViewHolder(realContentView)
            3 -> AudioViewHolder(realContentView)
            4 -> VideoViewHolder(realContentView)
            5 -> MusicViewHolder(realContentView)
            else -> EmptyViewHolder(realContentView)
        }
    }


    fun setOnItemListener(mOnItemListener: ItemActionListener) {
        this.mOnItemListener = mOnItemListener
    }


    /**
     * Replaces the list reference rather than copying it, so later deletions change the caller's
     * list too.
     */
    fun updateData(mAll: ArrayList<MediaRecord>) {
        this.mAll = mAll
        AudioPlayer.getInstance(Ioc.getIoc().application).addListener(playListener)
        notifyDataSetChanged()
        mOnItemListener?.onDataChanged()
    }

    private fun handleEmpty(holder: RecyclerView.ViewHolder, position: Int, mediaRecord: MediaRecord?) {

    }

    /**
     * Only needs iv_image in the empty layout; a tap there asks the listener to handle an empty
     * slot.
     */
    inner class EmptyViewHolder(itemView: View) : BaseHolder(itemView) {

        init {
            itemView.findViewById<SquareGFImageView>(id.iv_image).setOnClickListener {
                handleImageClick(this, it)
            }
        }

        private fun handleImageClick(holder: EmptyViewHolder, view: View?) {
            holder.onEmptyItemClick(holderPosition)
        }

        /**
         * The position argument is not used; the listener gets no index.
         */
        fun onEmptyItemClick(position: Int) {
            mOnItemListener?.onEmptyItemClick()
        }
    }

    inner class TextViewHolder(itemView: View) : BaseHolder(itemView) {
        /**
         * Kept so handleText can detach the watcher bound to the previous record before this
         * holder is reused.
         */
        var textWatcher: ContentTextWatcher? = null
    }

    /**
     * 音频
     */
    private fun handleAudio(holder: AudioViewHolder, position: Int, mediaRecord: MediaRecord) {
        // An empty interval is shown as an empty string.
        val interval = mediaRecord.interval
        val finInterVal = if (!StringUtils.isEmpty(interval)) mediaRecord.interval else ""
        holder.itemView.findViewById<TextView>(id.tv_interval).text = finInterVal
        // The play or stop icon depends on whether AudioPlayer's current item has this record's
        // unique_id.
        if (!AudioPlayer.getInstance(context).isCurrent(mediaRecord.unique_id)) {
            holder.itemView.findViewById<ImageView>(id.iv_play).setImageResource(R.mipmap.short_article_record_item_play)
        } else {
            holder.itemView.findViewById<ImageView>(id.iv_play).setImageResource(R.mipmap.short_article_record_item_stop)
        }
    }

    /**
     * Inherits the image, delete and play click wiring, so the audio layout must contain iv_image,
     * iv_delete and iv_play.
     */
    inner class AudioViewHolder(itemView: View) : AudioPlayHolder(itemView)

    /**
     * 音乐
     */
    private fun handleMusic(holder: MusicViewHolder, position: Int, mediaRecord: MediaRecord) {
        /**
         * A fixed URL is used for the cover whenever showPath is null or empty.
         */
        val showPath = mediaRecord.showPath
        var loadUrl : String = "http://www.placeholder.example"
        if (! showPath.isNullOrEmpty()){
            loadUrl = showPath
        }
        Glide.with(context).load(loadUrl).asBitmap().centerCrop().into(holder.itemView.findViewById<SquareGFImageView>(id.iv_image))

        if (!AudioPlayer.getInstance(context).isCurrent(mediaRecord.unique_id)) {
            holder.itemView.findViewById<ImageView>(id.iv_play).setImageResource(R.mipmap.short_article_music_item_play)
        } else {
            holder.itemView.findViewById<ImageView>(id.iv_play).setImageResource(R.mipmap.short_article_music_item_stop)
        }

        /**
         * Null fields appear as "null" in the string template; singer "A" and songName "B" show
         * "A-B".
         */
        holder.itemView.findViewById<TextView>(id.tv_name).text = "${mediaRecord.singer}-${mediaRecord.songName}"
    }

    /**
     *holder start
     */
    open class BaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Set on every bind; deleteItem rebinds all rows so this value is refreshed after a
         * removal.
         */
        var holderPosition = 0

    }


    /**
     * A tap on iv_image opens a picture preview for type "2" or the video player for type "4";
     * other types do nothing.
     */
    open inner class ImageHolder(itemView: View) : BaseHolder(itemView) {
        init {

            itemView.findViewById<SquareGFImageView>(id.iv_image).setOnClickListener({
                clickImage(holderPosition)
            })
        }

        fun clickImage(holderPosition: Int) {

            if (holderPosition < 0 || holderPosition >= mAll?.size!!) {
                return
            }
            val record = mAll!![holderPosition]
            if (record?.type == "2") {
                // Gathers the paths of every type "2" record in list order: the local path if that
                // file exists, otherwise the remote path.
                val realPhotos: ArrayList<String> = ArrayList()

                mAll?.forEach {

                    if (it?.type.equals("2", true)) {

                        val realPath = if (it?.localPath.isNullOrEmpty())
                            it?.remotePath
                        else if (File(it?.localPath).exists())
                            it?.localPath
                        else
                            it?.remotePath

                        realPath?.let { path -> realPhotos.add(path) }
                    }
                }

                if (realPhotos.size > 0) {
                    // Ends at the last case-insensitive match, or 0 if none matches. Example:
                    // paths [a, b, c] with a clicked record whose localPath is "B" give index 1.
                    var realIndex = 0
                    realPhotos.forEachIndexed { index, s ->
                        if (!StringUtils.isEmpty(record?.localPath) && record?.localPath.equals(s, true)
                                || !StringUtils.isEmpty(record?.remotePath) && record?.remotePath.equals(s, true)) {
                            realIndex = index
                        }
                    }

                    val intent = Intent(context, PhotoPreviewActivity::class.java)
                    intent.putExtra("photos", realPhotos)
                    intent.putExtra("index", realIndex)
                    context?.startActivity(intent)
                }
            } else if (record?.type == "4") {

                // A non-empty localPath wins without checking that the file exists.
                val url = if (record.localPath.isNullOrEmpty()) record.remotePath else record.localPath
                if (!TextUtils.isEmpty(url)) {
                    val videoPlay = Intent(context, VideoPlayActivity::class.java)
                    videoPlay.putExtra("url", url)
                    context?.startActivity(videoPlay)
                }
            }
        }
    }

    /**
     * Adds play and stop on iv_play on top of the delete and image wiring.
     */
    open inner class AudioPlayHolder(itemView: View) : DeleteHolder(itemView) {
        init {
            itemView.findViewById<ImageView>(id.iv_play).setOnClickListener { handlePlayClick(this, it) }
        }

        private fun handlePlayClick(holder: AudioPlayHolder, it: View) {
            holder.playItem(holder.holderPosition)
        }

        /**
         * Tapping the current record stops playback, and tapping any other record starts it
         * through ShiqiUtils with the record's type. Either way all rows rebind so the icons flip.
         */
        fun playItem(position: Int) {
            if (mAll == null || position >= mAll!!.size) {
                return
            }
            val media = mAll!![position]
            // A non-empty local path is preferred over the remote one; if both are empty the tap
            // does nothing.
            var audioPath = if (!StringUtils.isEmpty(media?.localPath)) media?.localPath else media?.remotePath
            if (!StringUtils.isEmpty(audioPath)) {
                val player = AudioPlayer.getInstance(context)
                if (!player.isCurrent(media?.unique_id)) {
                    ShiqiUtils.playAudio(context, media?.unique_id, "${media?.type}", audioPath)
                } else {
                    player.stop()
                }
                notifyDataSetChanged()
            }
        }
    }


    inner class PicViewHolder(itemView: View) : DeleteHolder(itemView)


    /**
     * Adds removal on iv_delete; the button state comes from isEdit at the moment the holder is
     * created.
     */
    open inner class DeleteHolder(itemView: View) : ImageHolder(itemView) {

        init {
            itemView.findViewById<ImageView>(id.iv_delete).setOnClickListener({
                handleDeleteClick(this, it)
            })

            itemView.findViewById<ImageView>(id.iv_delete).visibility = if (isEdit) View.VISIBLE else View.INVISIBLE

            itemView.findViewById<ImageView>(id.iv_delete).isEnabled = isEdit
        }


        private fun handleDeleteClick(holder: DeleteHolder?, view: View?) {

            holder?.deleteItem(holderPosition)
        }

        /**
         * After removal, rows below the deleted one move up, so the full rebind that follows gives
         * each holder its new position.
         */
        fun deleteItem(position: Int) {

            if (position < 0 || position >= mAll?.size!!) {
                return
            }

            // Removes the first element equal to the record at position.
            mAll?.remove(mAll!![position])

            notifyDataSetChanged()

            mOnItemListener?.onDataChanged()
        }


    }


    /**
     * Music rows share the audio play and stop behaviour.
     */
    inner class MusicViewHolder(itemView: View) : AudioPlayHolder(itemView)

    /**
     * Video rows get image-click playback and delete.
     */
    inner class VideoViewHolder(itemView: View) : DeleteHolder(itemView)


    /**
     * 视频
     */
    private fun handleVideo(holder: VideoViewHolder, position: Int, mediaRecord: MediaRecord) {
        /**
         * A showPath starting with "http" is loaded as a URL and any other non-empty value as a
         * local File; an empty or null showPath is passed to Glide unchanged.
         */
        var loadUrl: Any?
        val showPath = mediaRecord.showPath
        if (!showPath.isNullOrEmpty()) {
            if (showPath.startsWith("http")) {
                loadUrl = mediaRecord.showPath
                Glide.with(context).load(loadUrl).asBitmap().centerCrop().into(holder.itemView.findViewById<SquareGFImageView>(id.iv_image))
            } else {
                loadUrl = File(mediaRecord.showPath)
                Glide.with(context).load(loadUrl).asBitmap().centerCrop().into(holder.itemView.findViewById<SquareGFImageView>(id.iv_image))
            }
        } else {
            Glide.with(context).load(mediaRecord.showPath).asBitmap().centerCrop().into(holder.itemView.findViewById<SquareGFImageView>(id.iv_image))
        }
    }

    /**
     * The old watcher is detached before setText and the new one attached after it, so loading the
     * stored HTML does not fire ContentTextWatcher and rewrite the record.
     */
    private fun handleText(holder: TextViewHolder, position: Int, mediaRecord: MediaRecord) {
        val editText = holder.itemView.findViewById<EditText>(id.et_text)
        editText.isEnabled = isEdit
        if (isEdit) {
            editText.hint = "值得记录的小美好......"
            // The post runs after this bind finishes, so the cursor goes to the end of the text
            // set below.
            editText.post { editText.setSelection(editText.text.length) }
        }
        if (mediaRecord.text.isNullOrEmpty()) {
            mediaRecord.text = ""
        }

        holder.textWatcher?.let { editText.removeTextChangedListener(it) }
        holder.textWatcher = null

        // Decodes the HTML stored by ContentTextWatcher, so each <br/> shows as a line break.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            editText.setText(Html.fromHtml(mediaRecord.text, Html.FROM_HTML_MODE_LEGACY))
        } else {
            editText.setText(Html.fromHtml(mediaRecord.text))
        }

        // In view mode an empty text row collapses; in edit mode it stays visible so the user can
        // type.
        val visibility = if (isEdit) View.VISIBLE else if (StringUtils.isEmpty(mediaRecord.text)) View.GONE else View.VISIBLE
        editText.visibility = visibility

        val watcher = ContentTextWatcher(mediaRecord, this)
        holder.textWatcher = watcher
        editText.addTextChangedListener(watcher)
    }


    /**
     * 图片
     */
    private fun handlePic(holder: PicViewHolder, position: Int, mediaRecord: MediaRecord) {

        // Shown by Glide if loading fails.
        val placeHolder = context?.resources?.getDrawable(R.drawable.ic_gf_default_photo)
        val showPath = mediaRecord.showPath
        // showPath comes first, as a URL or a local file; remotePath is the fallback, and if both
        // are empty no load is started.
        if (!showPath.isNullOrEmpty()) {
            Glide.with(context).load(if (showPath.startsWith("http")) mediaRecord.showPath else File(mediaRecord.showPath)).asBitmap().centerCrop().error(placeHolder).into(holder.itemView.findViewById<SquareGFImageView>(id.iv_image))
        } else {
            val remotePath = mediaRecord.remotePath
            if (!remotePath.isNullOrEmpty()) {
                Glide.with(context).load(mediaRecord.remotePath).asBitmap().centerCrop().error(placeHolder).into(holder.itemView.findViewById<SquareGFImageView>(id.iv_image))
            }
        }

        val editText = holder.itemView.findViewById<ImageView>(id.iv_delete)
        // Uses GONE here, while the DeleteHolder constructor uses INVISIBLE.
        val visibility = if (isEdit) View.VISIBLE else View.GONE
        editText.visibility = visibility
    }


    /**
     *interface
     */

    interface ItemActionListener {

        /**
         * Called when the image in an empty row is tapped.
         */
        fun onEmptyItemClick()

        /**
         * Called after text edits, deletions and updateData, so the host can react to the changed
         * list.
         */
        fun onDataChanged()
    }


}
