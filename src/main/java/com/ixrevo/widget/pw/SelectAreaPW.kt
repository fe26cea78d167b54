/*
 * Implements a multi-level region picker in a popup. The first level is a domestic or abroad root,
 * followed by province or country, then city and district. Each level's items are loaded by parent
 * id through LoadMgr and OrderModel and cached per id. currentSelect is a step counter that
 * setSelectStyle advances after redrawing the list and the breadcrumb (tv_province, tv_city,
 * tv_district). Each item click records a choice for the current step, sets areaId to the chosen
 * id and loads that id's children. The tabs and breadcrumbs step back by resetting areaId and
 * currentSelect. Confirm passes the chosen names and a language to OnConfirmListener.
 */
package com.ixrevo.widget.pw

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.landenix.framework.util.ToastUtils
import com.ixrevo.category.DensityUtils
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.adapter.SelectIndexAdapter
import com.ixrevo.android.R
import com.ixrevo.bean.AreaData
import com.ixrevo.bean.AreaDataBean
import com.ixrevo.bean.AreaDataItem
import com.ixrevo.bean.LoadBean
import com.ixrevo.model.impl.OrderModel
import kotlinx.android.synthetic.main.pw_select_area.view.*

/**
 * 选择地区
 */
class SelectAreaPW(val context: Context) : BasePopupWindow(context, R.layout.pw_select_area),
    SelectIndexAdapter.OnAreaItemClickListener, View.OnClickListener, LoadMgr.LoadListener {

    // This is the step whose choice the next item click records. setSelectStyle moves it one step
    // forward after each redraw, and reset starts it at SELECT_INIT.
    private var currentSelect = SELECT_PROVINCE
    private val areaDataList: ArrayList<AreaData> = ArrayList()
    private val letterList: ArrayList<String> = ArrayList()
    private lateinit var selectIndexAdapter: SelectIndexAdapter
    private val smoothScroller by lazy { SmoothScroller(context) }
    // Maps a parent areaId to its fetched children. An entry is stored only when the list is
    // non-null, so a null result is fetched again next time.
    private val cacheMap = hashMapOf<String, AreaDataBean?>()
    // Holds the id whose children are listed. loadSuccess also uses it as the cache key, so the
    // result is stored under whatever value it has when the load completes.
    private var areaId: String = CHINA_ID
    private var country: AreaDataItem? = null
    private var province: AreaDataItem? = null
    private var city: AreaDataItem? = null
    private var district: AreaDataItem? = null
    private var onConfirmListener: OnConfirmListener? = null
    // Set once a first-level province or country is picked. Confirm is refused until then.
    private var canFinishSelect = false

    init {
        // Requires an Activity context. The popup takes 77% of the screen height, e.g. 1540 px on
        // a 2000 px screen.
        height = (DensityUtils.getScreenHeight(context as Activity) * 0.77f).toInt()
        contentView.tv_cancel.setOnClickListener(this)
        contentView.tv_confirm.setOnClickListener(this)
        contentView.tv_china.setOnClickListener(this)
        contentView.tv_abroad.setOnClickListener(this)
        contentView.tv_province.setOnClickListener(this)
        contentView.tv_city.setOnClickListener(this)
        contentView.rv_country.let {
            it.layoutManager = LinearLayoutManager(it.context)
            selectIndexAdapter = SelectIndexAdapter(areaDataList)
            selectIndexAdapter.setOnItemClickListener(this)
            it.adapter = selectIndexAdapter
        }
        contentView.index_bar.let {
            it.selectedIndexTextView = contentView.tv_index
            // Index bar positions line up with adapter positions, because setIndexData adds one
            // label per group.
            it.setOnIndexChangedListener { _, index ->
                val manager = contentView.rv_country.layoutManager
                manager?.scrollToPosition(index)
            }
        }
    }

    // Called from show, so every opening starts at the domestic root with nothing selected.
    private fun reset() {
        canFinishSelect = false
        currentSelect = SELECT_INIT
        areaId = CHINA_ID
        showData()
    }

    override fun loadSuccess(loadBean: LoadBean<*>) {
        if (loadBean.tag == TAG_AREA_DATA) {
            val areaBean = loadBean.t as AreaDataBean
            // A null list is neither cached nor drawn, which leaves the previous level on screen.
            if (areaBean.list != null) {
                val map = cacheMap
                map[areaId] = areaBean
                setSelectStyle()
            }
        }
    }

    override fun loading(tag: Int): LoadBean<*> {
        val loadBean = LoadBean<AreaDataBean>()
        loadBean.tag = tag
        when (tag) {
            TAG_AREA_DATA -> {
                val model = OrderModel(context)
                // areaId holds a root constant or an item id as text and is parsed back to an int
                // here; e.g. CHINA_ID becomes 10000.
                val areaDataBean = model.getAreaData(areaId.toInt())
                loadBean.t = areaDataBean
                loadBean.isSucc = areaDataBean is AreaDataBean && areaDataBean.err_code == 0
            }
        }
        return loadBean
    }

    override fun loadFail(loadBean: LoadBean<*>) {
        when (loadBean.tag) {
            TAG_AREA_DATA -> {
                ToastUtils.showToast(context, "获取地区数据失败")
            }
        }
    }

    override fun loadPre(tag: Int) {

    }

    @SuppressLint("SetTextI18n")
    private fun setSelectStyle() {
        // Each redraw starts the list at the top.
        contentView.rv_country.scrollToPosition(0)
        val bean = cacheMap[areaId]
        val list = bean?.list
        var cityNotEmpty = false
        // An empty or missing list keeps the previous level's items in the adapter. cityNotEmpty
        // then tells the branches below that this level has no children.
        if (list != null && list.isNotEmpty()) {
            areaDataList.clear()
            areaDataList.addAll(list)
            selectIndexAdapter.notifyDataSetChanged()
            setIndexData(list)
            cityNotEmpty = true
        }
        // Each branch redraws the breadcrumb for the step just finished. When the level has
        // children, it also advances currentSelect to the next step.
        when (currentSelect) {
            SELECT_INIT -> {
                //国内或海外选择
                country = null
                city = null
                province = null
                district = null
                contentView.group_country.visibility = View.VISIBLE
                contentView.scroll_view.visibility = View.GONE
                contentView.tv_prompt.visibility = View.GONE
                // The tab state follows areaId. The next step is province for the domestic root
                // and country for the abroad root.
                when (areaId) {
                    CHINA_ID -> {
                        contentView.tv_china.isSelected = true
                        contentView.tv_abroad.isSelected = false
                        currentSelect = SELECT_PROVINCE
                    }
                    else -> {
                        contentView.tv_china.isSelected = false
                        contentView.tv_abroad.isSelected = true
                        currentSelect = SELECT_COUNTRY
                    }
                }
            }
            //国家或省份选择
            SELECT_COUNTRY, SELECT_PROVINCE -> {
                city = null
                district = null
                // The first breadcrumb shows the country on the abroad path and the province on
                // the domestic path.
                contentView.tv_province.text = if (currentSelect == SELECT_COUNTRY) country?.name else province?.name
                contentView.group_country.visibility = View.GONE
                contentView.scroll_view.visibility = View.VISIBLE
                contentView.tv_district.visibility = View.GONE
                contentView.tv_district_arrow.visibility = View.GONE
                // When there are children, the city breadcrumb appears as a grey, non-clickable
                // placeholder until a second-level item is chosen. Without children, the
                // first-level pick is the final choice.
                if (cityNotEmpty) {
                    contentView.tv_prompt.visibility = View.VISIBLE
                    contentView.tv_city.visibility = View.VISIBLE
                    contentView.tv_city_arrow.visibility = View.VISIBLE
                    contentView.tv_city.text = "请选择城市"
                    contentView.tv_city.setTextColor(ContextCompat.getColor(contentView.context, R.color.color_999999))
                    contentView.tv_city.isClickable = false
                    contentView.tv_district.text = "请选择县"
                    contentView.tv_district.setTextColor(ContextCompat.getColor(contentView.context, R.color.color_999999))
                    contentView.tv_prompt.text = "选择城市"
                    currentSelect = SELECT_CITY
                } else {
                    contentView.tv_prompt.visibility = View.GONE
                    contentView.tv_city.visibility = View.GONE
                    contentView.tv_city_arrow.visibility = View.GONE
                }
            }
            SELECT_CITY -> {
                district = null
                // On the abroad path the second-level pick is stored in province, so city is still
                // null and the breadcrumb shows province.
                contentView.tv_city.text = if (city == null) province?.name else city?.name
                contentView.tv_city.setTextColor(ContextCompat.getColor(contentView.context, R.color.color_333333))
                // The city breadcrumb becomes clickable for stepping back only when there are
                // children, and only then does the next click reach SELECT_DISTRICT.
                if (cityNotEmpty) {
                    contentView.tv_city.isClickable = true
                    contentView.tv_prompt.text = "选择区/县"
                    contentView.tv_district.visibility = View.VISIBLE
                    contentView.tv_district_arrow.visibility = View.VISIBLE
                    currentSelect = SELECT_DISTRICT
                } else {
                    contentView.tv_city.isClickable = false
                    contentView.tv_district.visibility = View.GONE
                    contentView.tv_district_arrow.visibility = View.GONE
                }
            }
            SELECT_DISTRICT -> {
                // On the abroad path the third-level pick is stored in city, so the breadcrumb
                // falls back to city while district is null.
                contentView.tv_district.text = if (district == null) city?.name else district?.name
                contentView.tv_district.setTextColor(ContextCompat.getColor(contentView.context, R.color.color_333333))
            }
        }
        //强行滚动到右边
        val h = contentView.scroll_view
        // Posted so it runs after the new breadcrumb text is laid out. The large offset brings the
        // latest breadcrumb into view.
        h.post { h.smoothScrollBy(5000, 0) }
    }

    private fun setIndexData(list: List<AreaData>?) {
        //设置索引
        if (list != null) {
            letterList.clear()
            // Adds one label per group, in list order.
            list.forEach {
                letterList.add(it.label)
            }
            contentView.index_bar.indexs = letterList.toTypedArray()
        }
    }

    private fun showData() {
        // A cached level redraws without a fetch. An uncached level redraws only when loadSuccess
        // receives a non-null list.
        if (cacheMap[areaId] != null) {
            setSelectStyle()
        } else {
            LoadMgr.getInstance().load(this, context as Activity, true, TAG_AREA_DATA)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_cancel -> dismiss()
            R.id.tv_confirm -> {
                if (canFinishSelect) {
                    // The language comes from the country on the abroad path and from the province
                    // on the domestic path.
                    onConfirmListener?.onConfirm(country?.name, province?.name, city?.name, district?.name,
                        if (country != null) country?.language else province?.language)
                    dismiss()
                } else {
                    ToastUtils.showToast(context, "您还没有选择")
                }
            }
            R.id.tv_china -> {
                // Clicking the tab that is already selected does nothing. Otherwise the picker
                // returns to the root list of that side.
                if (!contentView.tv_china.isSelected) {
                    areaId = CHINA_ID
                    currentSelect = SELECT_INIT
                    showData()
                    country = null
                    province = null
                }
            }
            R.id.tv_abroad -> {
                if (!contentView.tv_abroad.isSelected) {
                    areaId = ABROAD_ID
                    currentSelect = SELECT_INIT
                    showData()
                    country = null
                    province = null
                }
            }
            // Goes back to the first level of the current side, so confirm stays blocked until a
            // new first-level pick is made.
            R.id.tv_province -> {
                canFinishSelect = false
                currentSelect = SELECT_INIT
                areaId = if (country != null) ABROAD_ID else CHINA_ID
                showData()
            }
            R.id.tv_city -> {
                // Returns to the second level by reloading the children of the first-level pick.
                // The SELECT_COUNTRY/SELECT_PROVINCE branch then redraws them and clears city and
                // district.
                currentSelect = if (country != null) SELECT_COUNTRY else SELECT_PROVINCE
                areaId = (if (country != null) country?.id else province?.id).toString()
                showData()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onItemClick(position: Int, positionCity: Int) {
        // position selects the letter group and positionCity the item within it. If the item is
        // missing, the click is ignored.
        areaDataList[position].items?.get(positionCity)?.let {
            when (currentSelect) {
                // Only first-level picks enable confirm.
                SELECT_COUNTRY -> {
                    country = it
                    canFinishSelect = true
                }
                SELECT_PROVINCE -> {
                    province = it
                    canFinishSelect = true
                }
                SELECT_CITY -> {
                    // On the abroad path, second-level picks go into province and third-level
                    // picks into city, one slot lower than on the domestic path.
                    if (country != null) {
                        province = it
                    } else {
                        city = it
                    }
                }
                SELECT_DISTRICT -> {
                    if (city == null) {
                        city = it
                    } else {
                        district = it
                    }
                }
            }
            // The chosen id becomes the next parent; e.g. an item with id 11 makes the next load
            // fetch the children of 11.
            areaId = it.id.toString()
            // SELECT_DISTRICT is the last step. Picks there redraw without fetching and keep
            // currentSelect, so another click replaces the last choice.
            if (currentSelect < SELECT_DISTRICT) {
                showData()
            } else {
                setSelectStyle()
            }
        }
    }

    fun setOnConfirmListener(onConfirmListener: OnConfirmListener) {
        this.onConfirmListener = onConfirmListener
    }

    // Receives the chosen names, with null for levels that were not chosen, plus the language of
    // the first-level pick.
    interface OnConfirmListener {
        fun onConfirm(country: String?, province: String?, city: String?, district: String?, language: String?)
    }

    companion object {
        /**
         * These are the parent ids for the domestic and abroad root lists, passed to getAreaData.
         */
        private const val CHINA_ID = "10000"
        private const val ABROAD_ID = "0"
        private const val TAG_AREA_DATA = 1001
        /**
         * Steps are ordered ints, and onItemClick compares them with <.
         */
        private const val SELECT_INIT = 0
        private const val SELECT_COUNTRY = 1
        private const val SELECT_PROVINCE = 2
        private const val SELECT_CITY = 3
        private const val SELECT_DISTRICT = 4
    }

    override fun show(activity: Activity) {
        // Resetting first reloads the domestic root list each time the popup opens.
        reset()
        super.show(activity)
    }
}
