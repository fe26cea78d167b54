/*
 * Renders a chosen card template into an absolute layout and turns the finished card into a
 * shareable PNG. Each template block is scaled from template units to the layout's pixel width.
 * Image blocks become Glide-loaded views, and text blocks become tappable TextViews edited through
 * a bottom sheet, with shared highlight overlays. Sharing posts hideCardControls, which hides the
 * overlays and then captures the card on a later main-thread message. The bitmap is saved and its
 * path handed to MyCardChannelActivity, while the LoadMgr call on the same click reports the share
 * through loading().
 */
package com.ixrevo.activity

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsoluteLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.template.listener.BitmapCallback
import com.bumptech.glide.Glide
import com.landenix.framework.encryption.MD5
import com.landenix.framework.image.ImageUtil
import com.landenix.framework.util.DateUtil
import com.landenix.framework.util.Handler_System
import com.landenix.framework.util.SdCardUtils
import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.Utils.StorageUtils
import com.ixrevo.Utils.ViewCapture
import com.ixrevo.adapter.CardShareAdapter
import com.ixrevo.adapter.CardShareAdapter.CardShareItemListener
import com.ixrevo.android.R
import com.ixrevo.bean.CardTemplateBlocks
import com.ixrevo.bean.CardTemplateItem
import com.ixrevo.bean.LoadBean
import com.ixrevo.model.impl.AppRepository
import com.ixrevo.myView.bottomsheetview.BottomSheetTextFragment
import com.ixrevo.myView.roundedimageview.RoundedImageView
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_card_share.*
import java.io.File
import java.io.IOException
import java.util.Date
import java.util.concurrent.TimeUnit

class CardShareActivity : AppCompatActivity(), View.OnClickListener, CardShareItemListener, LoadMgr.LoadListener {
    @SuppressLint("SetTextI18n")
    override fun onClick(v: View?) {
        val vId = v?.id
        when (vId) {
            R.id.iv_back -> finish()
            R.id.tv_share -> {
                prepareShare()
                // loadTag routes this request to loading(), which sends the share report; the
                // other LoadMgr callbacks are empty.
                LoadMgr.getInstance().load(this, loadTag)
            }
        }
    }

    /**
     * Restores the overlays hidden before capture; linearLayout is not touched here because anim()
     * leaves it fully transparent anyway.
     */
    private fun showCardControls() {
        relativeLayout.visibility = View.VISIBLE
        btnTextView.visibility = View.VISIBLE
    }

    private fun hideCardControls() {
        relativeLayout.visibility = View.GONE
        btnTextView.visibility = View.GONE

        // A zero-delay timer emits off the main thread and observeOn brings it back, so
        // captureCard runs in a later main-thread message, after the visibility changes above are
        // applied.
        Flowable.timer(0,TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(::captureCard)
    }

    /**
     * The Long is the timer's emitted value; only a non-null bitmap goes on to saving.
     */
    private fun captureCard(l: Long) {
        ViewCapture.captureView(this, al_share_card_layout, object : BitmapCallback {
            override fun onBitmapReady(bitmap: Bitmap?) {
                if (bitmap != null) {
                    saveAndShare(bitmap)
                }
            }
        })
    }

    private fun applyTemplateAt(position: Int) {
        renderCard(position)
    }

    private val loadTag = 1
    lateinit var templates: ArrayList<CardTemplateItem>
    private var adapter: CardShareAdapter? = null
    /**
     * One fragment instance is reused for every text block; showTextEditor rebinds its data and
     * listener on each open.
     */
    private val textFragment = BottomSheetTextFragment()
    /**
     * btnTextView, relativeLayout and linearLayout are created once in onCreate and shared by all
     * text blocks; renderCard re-adds them for each text block, so they end up at the last text
     * block rendered.
     */
    lateinit var btnTextView: TextView
    lateinit var relativeLayout: RelativeLayout
    lateinit var linearLayout: LinearLayout
    /**
     * Path of the most recently saved PNG, also passed as the "bitmap" extra.
     */
    private var imagePath: String? = null

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_card_share)
        templates = ArrayList()
        // Without a "templates" extra the list stays empty and renderCard returns early, leaving
        // the card blank.
        val position = intent.getIntExtra("position", 0)
        val template = intent.getParcelableArrayListExtra<CardTemplateItem>("templates")
        if (template != null) {
            templates.addAll(template)
        }
        adapter = CardShareAdapter(this, templates, position)
        rv_template_type.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rv_template_type.adapter = adapter
        adapter?.setListener(this)
        btnTextView = TextView(this)
        relativeLayout = RelativeLayout(this)
        linearLayout = LinearLayout(this)
        // Posted so the card layout has been measured, because renderCard sizes everything from
        // its width.
        al_share_card_layout.post { applyTemplateAt(position) }
        iv_back.setOnClickListener(this)
        tv_share.setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        templates.clear()
        adapter = null
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The share is retried only when at least two results arrived and the first two are both
        // granted.
        if (requestCode == 10001) {
            if (grantResults.size >= 2
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                prepareShare()
            }
        }
    }

    override fun onTemplateClick(item: CardTemplateItem?, position: Int) {
        if (templates.size <= 0) {
            return
        }
        // The adapter highlight moves first, then the card is rebuilt from scratch for the new
        // template.
        adapter?.setPos(position)
        renderCard(position)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onRestart() {
        super.onRestart()
        // Controls hidden for capture stay hidden while MyCardChannelActivity is on top; returning
        // here shows them again.
        al_share_card_layout.post { showCardControls() }
    }

    override fun loading(tag: Int): LoadBean<*> {
        // Returns a bean tagged with the caller's tag for every call; the report is sent only for
        // loadTag.
        val loadBean = LoadBean<Any>()
        loadBean.tag = tag
        if (tag == loadTag) {
            AppRepository(this).reportCardShareClick("card_share")
        }
        return loadBean
    }

    override fun loadSuccess(loadBean: LoadBean<*>?) {

    }

    override fun loadFail(loadBean: LoadBean<*>?) {
    }

    override fun loadPre(tag: Int) {
    }

    /**
     * 修改文字信息
     */
    private fun showTextEditor(textView: TextView, block: CardTemplateBlocks, v: View) {
        // rl_top_layout is hidden while the sheet is open, and onDismissed restores it; a chosen
        // non-null text replaces the tapped TextView's text.
        textFragment.show(supportFragmentManager, "BottomSheetTextFragment")
        textFragment.setData(textView.text.toString(), block.chose_lists)
        rl_top_layout.visibility = View.GONE
        textFragment.setListener(object : BottomSheetTextFragment.OnTextSelectListener {
            override fun onSelected(text: String?) {
                if (text != null) {
                    textView.text = text
                }
            }

            override fun onDismissed() {
                rl_top_layout.visibility = View.VISIBLE
            }
        })
    }

    fun prepareShare() {
        al_share_card_layout.post {
            hideCardControls()
        }
    }

    fun anim(view: View) {
        // Each pass lasts 300 ms. repeatCount 2 with REVERSE gives three passes (fade out, fade
        // in, fade out), about 900 ms in all, ending at alpha 0.
        val animator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.8f, 0.6f, 0.4f, 0.2f, 0.0f)
        animator.repeatCount = 2
        animator.repeatMode = ObjectAnimator.REVERSE
        animator.duration = 300
        animator.start()
    }

    fun saveAndShare(shareBitmap: Bitmap) {
        // Without storage permission nothing is saved and the controls return; a later grant seen
        // by onRequestPermissionsResult restarts the flow through prepareShare.
        if (!StorageUtils.checkStoragePermission(this, true)) {
            showCardControls()
            return
        }
        try {
            // The file name is a timestamp with second precision, so two saves in the same second
            // get the same name.
            imagePath = SdCardUtils.getExtraImgPath(this, DateUtil.formatDateByFormat("yyyyMMddHHmmss", Date()) + ".png")
            // A false return is turned into an IOException so it takes the same toast-and-restore
            // path as thrown errors.
            if (!ImageUtil.saveBitmap(shareBitmap, imagePath)) throw IOException(imagePath)
            val mIntent = Intent(this, MyCardChannelActivity::class.java)
            mIntent.putExtra("bitmap", imagePath)
            startActivity(mIntent)
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showToast(this, "保存失败")
            showCardControls()
        }
    }

    @SuppressLint("SetTextI18n")
    fun renderCard(position: Int) {
        if (templates.size <= 0) {
            return
        }
        // Clears the previous template's views, shared overlays included, so nothing stale stays
        // on the card.
        al_share_card_layout.removeAllViews()
        val cardTemplateItem = templates[position]
        val relativeParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        // The width is fixed to the measured width, and the height comes from the template's
        // aspect ratio, so both scale factors come out nearly equal.
        relativeParams.width = al_share_card_layout.width
        val aspectRatio = cardTemplateItem.width.toFloat() / cardTemplateItem.height.toFloat()
        relativeParams.height = (relativeParams.width.toFloat() / aspectRatio).toInt()
        al_share_card_layout.layoutParams = relativeParams
        val scaleWidth = relativeParams.width.toFloat() / cardTemplateItem.width.toFloat()
        val scaleHeight = relativeParams.height.toFloat() / cardTemplateItem.height.toFloat()
        for (block in cardTemplateItem.blocks) {
            //根据type来判断block是图片还是文字
            if (block.type.equals("image")) {
                val imageView = ImageView(this)
                val imgJuxingImageView = ImageView(this)
                val roundImage = RoundedImageView(this)
                val absoluteImageParams = AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0)
                absoluteImageParams.x = (block.style.left * scaleWidth).toInt()
                absoluteImageParams.y = (block.style.top * scaleHeight).toInt()
                absoluteImageParams.width = (block.style.width * scaleWidth).toInt()
                absoluteImageParams.height = (block.style.height * scaleHeight).toInt()
                // Image blocks are told apart by comparing defaultx with the first two blocks. A
                // match with blocks[0] gets a rounded image with radius 20; a match with blocks[1]
                // gets a plain image covered by a mipmap overlay of the same bounds.
                if (cardTemplateItem.blocks[0].defaultx.equals(block.defaultx)) {
                    roundImage.layoutParams = absoluteImageParams
                    roundImage.setCornerRadius(20f)
                    Glide.with(this).load(block.defaultx).into(roundImage)
                } else if (cardTemplateItem.blocks[1].defaultx.equals(block.defaultx)) {
                    imageView.layoutParams = absoluteImageParams
                    imgJuxingImageView.layoutParams = absoluteImageParams
                    Glide.with(this).load(block.defaultx).into(imageView)
                    val drawableImgBallImageView = R.mipmap.book_juxing_leng
                    imgJuxingImageView.setImageResource(drawableImgBallImageView)
                }
                // All three views are added for every image block; only the ones chosen above get
                // bounds and content.
                al_share_card_layout.addView(roundImage)
                al_share_card_layout.addView(imageView)
                al_share_card_layout.addView(imgJuxingImageView)
            } else if (block.type.equals("text")) {
                val textView = TextView(this)
                val absoluteParams = AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0)
                absoluteParams.x = (block.style.left * scaleWidth).toInt()
                absoluteParams.y = (block.style.top * scaleHeight).toInt()
                absoluteParams.width = (block.style.width * scaleWidth).toInt()
                absoluteParams.height = (block.style.height * scaleHeight).toInt()
                textView.layoutParams = absoluteParams
                // 设置对齐方式
                if ("right" == block.style.text_align) {
                    textView.gravity = Gravity.RIGHT
                } else if ("left" == block.style.text_align) {
                    textView.gravity = Gravity.LEFT
                } else {
                    textView.gravity = Gravity.CENTER
                }
                textView.text = block.defaultx
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, block.style.font_size / (1.2f * scaleHeight))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                textView.setTextColor(Color.parseColor(block.style.color))
                textView.setPadding(8, 12, 2, 12)
                textView.setLineSpacing(block.style.line_height / scaleHeight, 0.8f)

                try {
                    // A font is used only if its cached file, named by the MD5 of its link plus
                    // the link's suffix, is at least the declared size. A missing file has length
                    // 0. Any error keeps the default typeface.
                    var data = AppRepository(this).getFontFamilyByName(block.style.font_family)
                    data?.let {
                        var path = SdCardUtils.getFilePath(this, "${MD5.encode(data.file_link)}${ShiqiUtils.getFileSuffix(data.file_link)}")
                        // 字体文件下载完整时才使用
                        if (File(path).length() >= data.file_size) {
                            var typeface = Typeface.createFromFile(path)
                            textView.typeface = typeface
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Each text view opens the editor with its own block's chose_lists.
                textView.setOnClickListener { showTextEditor(textView, block, it) }
                // linearLayout and relativeLayout share the text block's bounds, forming the
                // animated highlight and the framed background behind it.
                linearLayout.layoutParams = absoluteParams
                linearLayout.setBackgroundColor(resources.getColor(R.color.color_ff7373))
                relativeLayout.layoutParams = absoluteParams
                relativeLayout.setBackgroundResource(R.drawable.shape_card_share_text_one)
                val buttonParams = AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0)
                // The button sits at 1.5x the block's x and y plus y/5.5. Example: x 144, y 200
                // gives 216, 236 (200/5.5 truncates to 36).
                buttonParams.x = absoluteParams.x + absoluteParams.x / 2
                buttonParams.y = absoluteParams.y + (absoluteParams.y / 5.5).toInt()
                buttonParams.width = Handler_System.dip2px(70f)
                buttonParams.height = Handler_System.dip2px(20f)
                btnTextView.layoutParams = buttonParams
                btnTextView.text = "点击更换文案"
                btnTextView.textSize = 10f
                btnTextView.gravity = Gravity.CENTER
                btnTextView.setTextColor(resources.getColor(R.color.white))
                btnTextView.setBackgroundResource(R.drawable.corner_3_solid_ff7e7e)
                // A view can have only one parent, and adding one that is already attached throws
                // IllegalStateException, so the shared overlays are detached before being
                // re-added.
                al_share_card_layout.removeView(linearLayout)
                al_share_card_layout.removeView(relativeLayout)
                al_share_card_layout.removeView(btnTextView)
                al_share_card_layout.addView(linearLayout)
                al_share_card_layout.addView(relativeLayout)
                al_share_card_layout.addView(btnTextView)
                // The text view is added last, so it draws above the overlays and receives taps.
                al_share_card_layout.addView(textView)
                anim(linearLayout)
            }
        }
    }
}
