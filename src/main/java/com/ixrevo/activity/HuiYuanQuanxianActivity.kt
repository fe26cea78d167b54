/*
 * Displays a user's profile, their current level with its expiry date, a horizontal list of level
 * and duration options to buy, and a large zoomable detail image. onCreate builds the views first,
 * then asks LoadMgr for three jobs tagged 1, 2 and 3. For each tag, loading fills profile,
 * currentLevel or levelList, and loadSuccess renders the matching part of the screen. Picking an
 * option in the adapter stores it in selectedLevel and updates the price and button text, and the
 * buy button passes that choice to PayActivity. A "PaySuccess" event re-runs the profile and level
 * jobs so the header shows the purchase.
 */
package com.ixrevo.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.config.Constants
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.ImageViewState
import com.google.android.material.appbar.AppBarLayout
import com.landenix.framework.encryption.MD5
import com.landenix.framework.event.EventAction
import com.landenix.framework.event.EventBus
import com.landenix.framework.util.StringUtils
import com.ixrevo.Utils.DateUtils
import com.ixrevo.Utils.DialogUtils
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.Utils.SpUtils
import com.ixrevo.adapter.HuiYuanLevelAdapter
import com.ixrevo.android.R
import com.ixrevo.bean.HuiYuanLevel
import com.ixrevo.bean.LevelBean
import com.ixrevo.bean.LevelList
import com.ixrevo.bean.LoadBean
import com.ixrevo.bean.ProfileBean
import com.ixrevo.model.impl.AppRepository
import com.ixrevo.utils.StatusBarUtils
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.activity_hui_yuan_quanxian.*
import java.io.File
import java.text.DecimalFormat

/**
 * Acts as the LoadMgr.LoadListener for its own jobs, so the tag number is the only link between a
 * request, its fetch in loading and its rendering in loadSuccess.
 */
class HuiYuanQuanxianActivity : AppCompatActivity(), LoadMgr.LoadListener {

    /**
     * Filled by loading(1); while it is null, updateProfile does nothing.
     */
    private var profile: ProfileBean? = null
    /**
     * Filled by loading(2); a null value counts as level 0 when options are compared in the
     * adapter listener.
     */
    private  var currentLevel: HuiYuanLevel? = null
    /**
     * Set to the first flattened option after tag 3 loads and replaced on every adapter pick;
     * while it is null, the buy intent carries no extras.
     */
    private var selectedLevel: LevelBean? = null

    lateinit var huiYuanLevelAdapter: HuiYuanLevelAdapter
    /**
     * Raw levels from the tag 3 fetch, each with its own price_list.
     */
    private var levelList = ArrayList<LevelList>()
    /**
     * One entry per level and price pair built from levelList, and the list handed to the adapter
     * in initViews. Example: two levels with two prices each give four entries.
     */
    private var levelBeans = ArrayList<LevelBean>()
    private var imageUrl = "https://static.publisher.example/assets/img/app_member_4_12.png"
    
    companion object

    /**
     * Looks for a file path cached under the MD5 of url and shows that file if it still exists and
     * is non-empty. Otherwise it downloads through Glide, records the new path under that key and
     * shows it. The loading dialog is dismissed on success, failure and exception, and an empty
     * url returns before the dialog is shown.
     */
    private fun loadDetailImage(url: String) {
        iv_detail.setMinimumScaleType(3)
        if (TextUtils.isEmpty(url)) {
            return
        }

        DialogUtils.showLoading(this@HuiYuanQuanxianActivity, "")

        try {
            // SpUtils gives back the "" default when nothing was saved, which fails the isEmpty
            // check and forces a download.
            val localPath = SpUtils.get(this@HuiYuanQuanxianActivity, MD5.encode(url), "") as String
            if (!StringUtils.isEmpty(localPath) && File(localPath).exists() && File(localPath).length() > 0) {
                // minScale is computed from the file's image size before setImage, so the view
                // starts with that limit.
                iv_detail.minScale = ShiqiUtils.computeMinScale(ShiqiUtils.readImageSize(
                    this@HuiYuanQuanxianActivity, localPath, false))
                iv_detail.setImage(ImageSource.uri(localPath),
                    ImageViewState(0.1f, PointF(0.0f, 0.0f), 0))
                DialogUtils.dismissLoadingDialog()
            } else {
                Glide.with(this@HuiYuanQuanxianActivity)
                    .load(url).downloadOnly(object : SimpleTarget<File>() {
                        override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                            super.onLoadFailed(e, errorDrawable)
                            DialogUtils.dismissLoadingDialog()
                        }

                        override fun onResourceReady(resource: File,
                                                     glideAnimation: GlideAnimation<in File>) {
                            // Saving the path before display lets the next visit take the cached
                            // branch.
                            SpUtils.put(this@HuiYuanQuanxianActivity,
                                MD5.encode(url), resource.absolutePath)
                            iv_detail.minScale = ShiqiUtils.computeMinScale(ShiqiUtils.readImageSize(
                                this@HuiYuanQuanxianActivity, resource.path, false))
                            iv_detail.setImage(ImageSource.uri(resource.absolutePath),
                                ImageViewState(0.1f, PointF(0.0f, 0.0f), 0))
                            DialogUtils.dismissLoadingDialog()
                        }
                    })
            }
        } catch (ignored: Exception) {
            DialogUtils.dismissLoadingDialog()
        }

    }

    private fun setupAppBarListener() {
        // Scroll offset becomes the toolbar's white opacity. Example: verticalOffset -150 with
        // totalScrollRange 300 gives 0.5, so alpha 127. Fully collapsed at -300 gives 1 and an
        // opaque toolbar, and fully expanded gives 0 and a transparent one.
        huiyuan_appbar.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                val scaleAlpha = (Math.abs(verticalOffset * 1f / appBarLayout.totalScrollRange))
                toolbar_huiyuan.setBackgroundColor(scaleColorAlpha(Color.WHITE, scaleAlpha))
            })
    }

    /**
     * Only a non-empty avatar or nick overwrites its view, so a missing field keeps what the view
     * already shows.
     */
    private fun updateProfile(){
        if (profile == null){
            return
        }
        val avatar = profile!!.avatar
        val nick = profile!!.nick
        if (!TextUtils.isEmpty(avatar)){
            Picasso.with(this).load(avatar).into(my_avatar)
        }
        if (!TextUtils.isEmpty(nick)){
            tv_nickName.text = nick
        }
    }

    private fun initViews() {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        hy_classify.layoutManager = linearLayoutManager
        //设置适配器
        huiYuanLevelAdapter = HuiYuanLevelAdapter(this, levelBeans)
        hy_classify.adapter = huiYuanLevelAdapter
        // Runs on each option pick: refreshes the list, sets the period suffix, price and buy
        // label, then remembers the option. Month values other than 1 or 12 leave hy_kind
        // unchanged.
        huiYuanLevelAdapter.setListener {
            huiYuanLevelAdapter.notifyDataSetChanged()
            val month = it.month
            if (month == 1){
                hy_kind.text = ("" + it.level_desc + "/月")
            }else  if (month == 12){
                hy_kind.text = ("" + it.level_desc + "/年")
            }

            // "#.0" keeps one decimal and drops a zero integer part: 12.5 shows "12.5", 30 shows
            // "30.0" and 0.5 shows ".5".
            val decimalFormat = DecimalFormat("#.0")
            hy_money.text = decimalFormat.format(it.price)
            val level = it.level
            val levelCurrent = currentLevel?.level ?: 0
            // A level above the current one shows the discounted price with the full price struck
            // through. The same nonzero level takes the renewal label. Anything else, such as a
            // lower level, takes the third label.
            if (level > levelCurrent){
                tvc_buy.text = "升级会员"
                hy_money.text = decimalFormat.format(it.discounted)
                hy_initial_price.visibility = View.VISIBLE
                hy_initial_price.text = "¥"+decimalFormat.format(it.price)
                // OR keeps the view's existing paint flags and adds strike-through.
                hy_initial_price.paint.flags = hy_initial_price.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            }else if (levelCurrent != 0 && it.level == levelCurrent){
                tvc_buy.text = "立即续费"
                hy_initial_price.visibility = View.GONE
            }else {
                tvc_buy.text = "立即开通"
                hy_initial_price.visibility = View.GONE
            }
            selectedLevel = it
        }

        tvc_buy.setOnClickListener {
            val intent = Intent(this, PayActivity::class.java)
            // Level and month are sent as strings; with no selection, PayActivity gets the bare
            // intent.
            selectedLevel?.run {
                intent.putExtra("level", selectedLevel?.level.toString())
                intent.putExtra("month", selectedLevel?.month.toString())
                intent.putExtra("PurchaseType", Constants.Levels.levelThree)
            }
            ShiqiUtils.launchActivity(this,intent)

        }

        // Assigning rather than OR-ing replaces any paint flags already on tv_tel with underline
        // alone.
        tv_tel.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tv_tel.setOnClickListener {
            // Without the CALL_PHONE permission, PermissionActivity is started with request code
            // 3034 and the dial is skipped for this click.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                val intent = Intent(this, PermissionActivity::class.java)
                intent.putExtra(PermissionActivity.requestCodeKey, 3034)
                startActivityForResult(intent, 3034)
                return@setOnClickListener
            }
                callPhone()
            }
        ib_back.setOnClickListener {
            finish()
        }
    }

    fun callPhone() {
        ShiqiUtils.dialServicePhone()
    }

    /**
     * Keeps the RGB channels and multiplies only alpha, truncating toward zero. Example:
     * Color.WHITE with scaleAlpha 0.5 gives 255*0.5=127.5, stored as 127.
     */
    fun scaleColorAlpha(originColor: Int, scaleAlpha: Float): Int {
        val redColor = Color.red(originColor)
        val greenColor = Color.green(originColor)
        val blueColor = Color.blue(originColor)
        var originAlpha = Color.alpha(originColor)
        //算透明度，颜色*透明度
        originAlpha = (originAlpha * scaleAlpha).toInt()
        return Color.argb(originAlpha, redColor, greenColor, blueColor)
    }

    /**
     * Dispatches on the tag given to LoadMgr in onCreate or onEventMainThread; each branch reads
     * the state that loading filled for the same tag.
     */
    override fun loadSuccess(loadBean: LoadBean<Any>){
        if(loadBean.tag == 1){
            updateProfile()

        }else if(loadBean.tag == 2){
            // Relies on loading(2) having set currentLevel; an expire_at of 0 or less means no
            // active level.
            val expire_at = currentLevel!!.expire_at
                if (expire_at > 0){
                    // expire_at is turned into a string for DateUtils and shown in yyyy-MM-dd
                    // form.
                    val date = DateUtils.timestampToDate(""+expire_at, "yyyy-MM-dd")
                    tv_isHuiyua.text = currentLevel!!.level_desc
                    tv_expire.text = "有效期限至："+date
                    tvc_buy.text = "立即续费"

                    Glide.with(this).load(currentLevel!!.level_icon).into(object : SimpleTarget<GlideDrawable>(){
                        override fun onResourceReady(resource: GlideDrawable?, glideAnimation: GlideAnimation<in GlideDrawable>) {
                            if (resource != null) {
                                // Bounds are set to the drawable's minimum size before it is
                                // placed to the left of tv_isHuiyua.
                                resource.setBounds(0, 0, resource.minimumWidth, resource.minimumHeight)
                                tv_isHuiyua.setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null)
                            }
                        }
                    })
                }else{
                    // Clearing the left drawable removes any icon set by an earlier render of the
                    // active branch, for example before a reload.
                    tv_isHuiyua.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    tv_isHuiyua.text = "未开通会员"
                    tv_expire.text =  "开启会员享受更多特权吧~"
                    tvc_buy.text = "立即开通"
                }
        }else if (loadBean.tag == 3){
            // Flattens every level's price_list into levelBeans. Level, level_desc and action come
            // from the level; month, price and discounted come from the price entry.
            if (levelList.size > 0){
                for (i in 0 until levelList.size) {
                    for (j in levelList[i].price_list) {
                        val bean = LevelBean()
                        bean.level = levelList[i].level
                        bean.level_desc = levelList[i].level_desc
                        bean.action = levelList[i].action
                        bean.month = j.month
                        bean.price = j.price
                        bean.discounted = j.discounted
                        levelBeans.add(bean)
                    }
                }
                // Preselects the first option so the buy button carries a choice before any tap.
                selectedLevel = levelBeans[0]
                huiYuanLevelAdapter.notifyDataSetChanged()
            }

        }

    }

    override fun loadFail(loadBean: LoadBean<*>) {

    }

    override fun loadPre(tag: Int) {

    }

    /**
     * Fetches data for one tag through a new AppRepository and reports success when something came
     * back. Any other tag returns a LoadBean with only tag set.
     */
    override fun loading(tag: Int): LoadBean<*> {
        val loadBean = LoadBean<Any>()
        loadBean.tag = tag

        if (tag == 1){
            profile = AppRepository(this).fetchProfile()
            loadBean.isSucc = profile != null
        }else if (tag == 2){
            currentLevel = AppRepository(this).memberLevel
            loadBean.isSucc = currentLevel != null

        } else if (tag == 3){
            // Clearing first means a repeated tag 3 load replaces levelList instead of adding to
            // it.
            levelList.clear()
            levelList.addAll(AppRepository(this).levelList)
            loadBean.isSucc = levelList.isNotEmpty()
        }
        return loadBean
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.makeStatusBarTransparent(this)
        // setContentView comes before initViews, and initViews must come before the tag 3 load,
        // because that load's loadSuccess uses the lateinit huiYuanLevelAdapter.
        setContentView(R.layout.activity_hui_yuan_quanxian)
        //初始化view
        initViews()
        //设置附加监听
        setupAppBarListener()
        //加载个人信息
        LoadMgr.getInstance().load(this,this,true,1)

        LoadMgr.getInstance().load(this,2)
        LoadMgr.getInstance().load(this,3)

        // Registered here and unregistered in onDestroy, so PaySuccess events reach
        // onEventMainThread only while the activity exists.
        EventBus.getDefault().register(this)
        loadDetailImage(imageUrl)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Handles only the "PaySuccess" action. It reloads the profile and current level (tags 1 and
     * 2) but not the option list, so levelBeans is not rebuilt.
     */
    fun onEventMainThread(mAction : EventAction){
        when(mAction.action){
            "PaySuccess"->{
                LoadMgr.getInstance().load(this,this,true,1)
                LoadMgr.getInstance().load(this,2)
            }
        }
    }
}
