/*
 * Shows an order page's coupon picker as an overlay, loads the coupons that fit the current order
 * and asks the server what the order costs with the coupons picked. A caller starts with
 * getCouponList or getPDFCouponList; each stores a JSON request body and a tag, then hands itself
 * to LoadMgr, whose loading call sends the stored body and whose loadSuccess call routes the reply
 * by tag to couponListResult or setOrderPriceResult. Picks live twice: a working selection that
 * clicks change and each click reprices, and a confirmed selection that confirmSelect copies from
 * it. dismiss clears only the working one, and defaultSelect rebuilds it from the confirmed one.
 * Request fields must be set before LoadMgr.load, since loading reads them by tag.
 */
package com.ixrevo.myView

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.landenix.framework.util.StringUtils
import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.DialogUtils
import com.ixrevo.Utils.FileTypeChecker
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.Utils.Logger
import com.ixrevo.activity.R as ActivityR
import com.ixrevo.adapter.SelectCouponAdapter
import com.ixrevo.android.R
import com.ixrevo.bean.BookShelf
import com.ixrevo.bean.BuyBookItem
import com.ixrevo.bean.Express
import com.ixrevo.bean.LoadBean
import com.ixrevo.bean.NewBalanceBean
import com.ixrevo.bean.OrderCouponBean
import com.ixrevo.bean.OrderPriceBean
import com.ixrevo.bean.WishItem
import com.ixrevo.model.impl.OrderModel
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 下单页的选择卡券view
 */
class SelectCouponView : FrameLayout, LoadMgr.LoadListener {
    /**
     * Parsed from the reply's new_balance object; couponListResult turns it into the first row of
     * the coupon list.
     */
    private var balanceBean: NewBalanceBean? = null
    private lateinit var selectCouponAdapter: SelectCouponAdapter
    private var selectedExpress: Express? = null
    /**
     * The adapter gets this same list instance in init, so couponListResult refills it in place
     * and only has to call notifyDataSetChanged.
     */
    private val couponBeanList = ArrayList<OrderCouponBean>()
    /**
     * Confirmed stackable picks, holding both "express" and "limited" coupons; the code getters
     * below split them by count_type.
     */
    private var confirmExpressCouponList = ArrayList<OrderCouponBean>()
    /**
     * Working stackable picks. defaultSelect also hands this same instance to the adapter.
     */
    private var selectedExpressCouponList = ArrayList<OrderCouponBean>()
    /**
     * Scratch list that clickSelect uses to drop "limited" coupons from the working list.
     */
    private var selectedExpressCouponListTemp = ArrayList<OrderCouponBean>()

    internal var bindJson: String? = null
    private var couponListJson: String? = null

    /**
     * Working non-stackable pick; at most one at a time, and it excludes any "limited" coupon.
     */
    var selectedOrderCouponBean: OrderCouponBean? = null

    /**
     * Confirmed non-stackable pick, copied from selectedOrderCouponBean by confirmSelect.
     */
    var confirmOrderCouponBean: OrderCouponBean? = null
    var wishItems = ArrayList<WishItem>()

    /**
     * Tag of the last list request; clickSelect uses it to choose between getPrice and
     * getPDFPrice.
     */
    private var type: Int = 0

    /**
     * Request bodies, built just before LoadMgr.load and read back in loading under the matching
     * tag.
     */
    private var getPriceJson: String? = null
    private var pdfCouponListJson: String? = null

    private var addId: String? = null
    private var bookInfo: ArrayList<BuyBookItem>? = null

    /**
     * Held as text from the price reply; updateSuperimposedType parses it, so it is reset to "0.0"
     * if empty.
     */
    var expressFee = "0.0"
    private var useWallet = false

    var goods_type = 1

    private var codePay: String? = null//保存上一次的优惠额度

    /**
     * Order price before discounts from the last price reply, the cap for the "limited" coupon
     * total.
     */
    var originFee: Double = 0.toDouble()

    var onSelectCouponListener: OnSelectCouponListener? = null

    /**
     * Cleared once a list reply has produced a default selection, so later refresh replies stop
     * auto-confirming.
     */
    var isFirst = true

    private var selectedBook: Map<Int, BookShelf>? = null

    var isUsed = false//是否使用默认选择的优惠券(如果手动使用过其他优惠券，默认选择的则不使用)


    constructor(context: Context) : super(context) {
        init()
    }

    /**
     * Express codes of the confirmed selection. For confirmed [express A, limited B] plus
     * non-stackable C, this gives [A].
     */
    val confirmExpressCodes: JSONArray
        get() {
            val codeArray = JSONArray()
            for (bean in confirmExpressCouponList) {
                if (bean.count_type == "express") {
                    codeArray.put(bean.code)
                }
            }
            return codeArray
        }

    /**
     * For the same example this gives [B, C]: confirmed "limited" codes first, then the
     * non-stackable code when it is not null or empty.
     */
    val confirmCode: JSONArray
        get() {
            val codeArray = JSONArray()
            for (bean in confirmExpressCouponList) {
                if (bean.count_type == "limited") {
                    codeArray.put(bean.code)
                }
            }
            if (!confirmOrderCouponBean?.code.isNullOrEmpty()) {
                codeArray.put(confirmOrderCouponBean?.code)
            }
            return codeArray
        }

    /**
     * Same split as confirmExpressCodes, but over the working selection; getPrice sends it as
     * express_coupon_codes.
     */
    val selectedExpressCodes: JSONArray
        get() {
            val codeArray = JSONArray()
            for (bean in selectedExpressCouponList) {
                if (bean.count_type == "express") {
                    codeArray.put(bean.code)
                }
            }
            return codeArray
        }

    /**
     * Working counterpart of confirmCode; getPrice and getPDFPrice send it as "code".
     */
    val selectedCode: JSONArray?
        get() {
            val codeArray = JSONArray()
            for (bean in selectedExpressCouponList) {
                if (bean.count_type == "limited") {
                    codeArray.put(bean.code)
                }
            }

            if (!selectedOrderCouponBean?.code.isNullOrEmpty()) {
                codeArray.put(selectedOrderCouponBean?.code)
            }
            return codeArray
        }

    /**
     * 1 only when the working non-stackable pick has count_type "balance"; sent as
     * use_new_balance.
     */
    val selectedOrderCouponBalance: Int
        get() = if (USE_NEW_BALANCE == selectedOrderCouponBean?.count_type) 1 else 0

    /**
     * Confirmed counterpart of selectedOrderCouponBalance.
     */
    val selectedBalance: Int
        get() = if (USE_NEW_BALANCE == confirmOrderCouponBean?.count_type) 1 else 0

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttrs: Int) : super(
        context,
        attrs,
        defStyleAttrs
    ) {
        init()
    }

    override fun loadFail(loadBean: LoadBean<*>) {

    }

    /**
     * Routes replies by the tag that loading stored; the cast to String assumes OrderModel
     * returned text for these tags.
     */
    override fun loadSuccess(loadBean: LoadBean<*>) {
        val tag = loadBean.tag
        when (tag) {
            TAG_REFRESH_CODE_LIST, TAG_CODE_LIST, TAG_REFRESH_PDF_CODE_LIST, TAG_PDF_CODE_LIST -> couponListResult(
                (loadBean.t) as String, loadBean.tag
            )

            TAG_GET_ORDER_PRICE -> setOrderPriceResult((loadBean.t) as String)
        }
    }

    /**
     * The list is cleared before parsing, so a bad reply or a nonzero err_code leaves the picker
     * empty. Rows are appended in order: balance entry, then "list", then "express_coupon_list".
     */
    private fun couponListResult(response: String, tag: Int) {
        Logger.writeLogFile(context, "order.txt", "卡券返回数据：$response")
        couponBeanList.clear()
        try {
            val jsonObject = JSONObject(response)
            val resultStatus = jsonObject.optInt("err_code")

            if (resultStatus == 0) {//请求成功
                //餐卡余额
                if (jsonObject.opt("new_balance") != null) {
                    // Only the presence of the key is checked here, not its content.
                    balanceBean = Gson().fromJson<NewBalanceBean>(
                        jsonObject.optString("new_balance"),
                        object : TypeToken<NewBalanceBean>() {

                        }.type
                    )


                    // The balance becomes an ordinary coupon row with an empty code, so
                    // confirmCode and selectedCode skip it by the empty-code check.
                    val orderCouponBean =
                        OrderCouponBean(
                            "",
                            balanceBean?.count_type,
                            balanceBean?.desc,
                            balanceBean?.balance,
                            0,
                            balanceBean?.name,
                            balanceBean?.optimal,
                            balanceBean?.order_price?.toFloat().toString(),
                            "",
                            0
                        )
                    couponBeanList.add(orderCouponBean)
                }

                if (jsonObject.opt("list") != null) {
                    couponBeanList.addAll(
                        Gson().fromJson<List<OrderCouponBean>>(jsonObject.optString("list"), object :
                            TypeToken<List<OrderCouponBean>>() {
                        }.type)
                    )
                }

                if (jsonObject.opt("express_coupon_list") != null) {
                    couponBeanList.addAll(
                        Gson().fromJson<List<OrderCouponBean>>(jsonObject.optString("express_coupon_list"),
                            object : TypeToken<List<OrderCouponBean>>() {}.type)
                    )
                }

                val doingOrderUseCoupon = jsonObject.optInt("doing_order_use_coupon")
                // Passes doing_order_use_coupon on to the listener, but only when err_code is 0.
                onSelectCouponListener?.onDoingOrderCouponUsed(doingOrderUseCoupon)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        selectCouponAdapter.notifyDataSetChanged()

        // Refresh tags show the picker through defaultSelect(true) and confirm only on the first
        // load that has a pick. Other tags keep it hidden, restore the summary from the last
        // discount and always confirm, which also calls onConfirmed.
        if (tag == TAG_REFRESH_CODE_LIST || tag == TAG_REFRESH_PDF_CODE_LIST) {
            defaultSelect(true)
            if ((selectedExpressCouponList.size > 0 || selectedOrderCouponBean != null) && isFirst) {
                isFirst = false//第一次打开默认选择
                confirmSelect(false)
            }
        } else {
            updateCodeString(codePay)
            defaultSelect(false)

            if ((selectedExpressCouponList.size > 0 || selectedOrderCouponBean != null) && isFirst) {
                isFirst = false//第一次打开默认选择
            }
            confirmSelect(false)
        }
    }

    /**
     * Updates the fees that updateSuperimposedType compares against and shows how much the working
     * picks save. The cast needs the view's context to be an Activity.
     */
    private fun setOrderPriceResult(response: String) {
        Logger.writeLogFile(context, "order.txt", "setexpressresult结果：$response")
        try {
            val orderPriceBean = Gson().fromJson(response, OrderPriceBean::class.java)
            if (orderPriceBean != null && orderPriceBean.err_code == 0) {

                orderPriceBean.express_fee?.let {
                    expressFee = it
                }

                if (orderPriceBean.origin_price != null) {
                    originFee = orderPriceBean.origin_price!!.toDouble()
                }

                val useItemDetails = orderPriceBean.use_item_details
                if (useItemDetails != null) {
                    // Counts working picks. With two stackable coupons and one non-stackable, it
                    // reads 3.
                    val totalCodeCount =
                        selectedExpressCouponList.size + if (selectedOrderCouponBean == null) 0 else 1

                    // An empty code_pay becomes "0.00". The value is also kept in codePay for
                    // defaultSelect and updateCodeString.
                    codePay = if (TextUtils.isEmpty(useItemDetails.code_pay)) "0.00" else useItemDetails.code_pay
                    val info = String.format("您已选中%d张卡券，共抵用%s元", totalCodeCount, codePay)
                    findViewById<TextView>(ActivityR.id.tv_deduction).text = info
                }
            } else {
                ToastUtils.showToast(context as Activity, "获取价格失败")
            }
        } catch (e: Exception) {
            ToastUtils.showToast(context as Activity, "获取价格失败")
            e.printStackTrace()
        }

        Logger.writeLogFile(context, "order.txt", "绑定完成")
    }

    /**
     * 点击选择，记录选择信息
     *
     * @param couponBean 被点击的卡券
     */
    fun clickSelect(couponBean: OrderCouponBean) {
        // "express" and "limited" coupons stack, and a click toggles each one's presence in the
        // working list, matched by equals. Any other count_type goes in the single non-stackable
        // slot.
        val isSuperimposed =
            couponBean.count_type == "express" || couponBean.count_type == "limited"


        if (isSuperimposed) {//邮寄费优惠券可叠加
            if (!selectedExpressCouponList.contains(couponBean)) {
                selectedExpressCouponList.add(couponBean)
            } else {
                selectedExpressCouponList.remove(couponBean)
            }

            // Recomputes from the new totals whether the adapter may offer more stackable coupons.
            updateSuperimposedType()

            // A "limited" click, on or off, clears the non-stackable pick, so the two kinds never
            // stay selected together.
            if (couponBean.count_type == "limited") {
                selectedOrderCouponBean = null
                selectCouponAdapter.selectedCoupon = selectedOrderCouponBean
            }

        } else {//不可叠加
            // Clicking the pick already held removes it; clicking another coupon replaces it.
            if (selectedOrderCouponBean == couponBean) {
                selectedOrderCouponBean = null
            } else {
                selectedOrderCouponBean = couponBean
            }

            // Keeps only "express" coupons. With working [express A, limited B], clicking C leaves
            // [A] plus C.
            if (!selectedExpressCouponList.isEmpty() && selectedExpressCouponList.size > 0) {
                selectedExpressCouponListTemp.clear()//互斥处理
                for (bean in selectedExpressCouponList) {
                    if (bean.count_type != "limited") {
                        selectedExpressCouponListTemp.add(bean)
                    }
                }
                selectedExpressCouponList.clear()
                selectedExpressCouponList.addAll(selectedExpressCouponListTemp)
            }
            selectCouponAdapter.canSuperLimited = true
            selectCouponAdapter.selectedCoupon = selectedOrderCouponBean
        }

        // Each click reprices through the route matching the last list tag; any other type value
        // sends no price request.
        when (type) {
            TAG_REFRESH_CODE_LIST -> getPrice()
            TAG_CODE_LIST -> getPrice()
            TAG_REFRESH_PDF_CODE_LIST -> getPDFPrice()
            TAG_PDF_CODE_LIST -> getPDFPrice()
        }
    }

    /**
     * The confirmed list is refilled with the working list's contents, not made to share its
     * instance, so later clicks do not change the confirmed picks.
     */
    fun confirmSelect(isDismiss: Boolean) {
        confirmOrderCouponBean = selectedOrderCouponBean
        confirmExpressCouponList.clear()
        confirmExpressCouponList.addAll(selectedExpressCouponList)
        onSelectCouponListener?.onConfirmed()

        if (isDismiss) {
            dismiss()
        }
    }


    /**
     * Builds the working selection for display: the confirmed picks if there are any, otherwise
     * the coupons marked optimal.
     */
    fun defaultSelect(isShow: Boolean) {

        if (confirmOrderCouponBean != null) {//自动选中确认使用的卡券
            selectedOrderCouponBean = confirmOrderCouponBean
        } else {//未使用卡券 则选中列表中最优的优惠券
            if (!isUsed) {//手动确认过选择则不再自动选中
                for (orderCouponBean in couponBeanList) {
                    if (orderCouponBean?.optimal != null && orderCouponBean.optimal == 1) {
                        // clickSelect toggles and reprices, so each optimal coupon here sends its
                        // own price request.
                        clickSelect(orderCouponBean)
                    }
                }
            }
        }

        // removeAll before addAll puts the confirmed stackable coupons back without duplicates.
        // Working [A] with confirmed [A, B] becomes [A, B].
        selectedExpressCouponList.removeAll(confirmExpressCouponList)
        selectedExpressCouponList.addAll(confirmExpressCouponList)
        selectCouponAdapter.selectedCoupon = selectedOrderCouponBean
        selectCouponAdapter.selectedExpressCouponList = selectedExpressCouponList

        // The summary counts the confirmed picks, unlike setOrderPriceResult, which counts the
        // working ones.
        val totalCodeCount =
            confirmExpressCouponList.size + if (confirmOrderCouponBean == null) 0 else 1

        if (StringUtils.isEmpty(codePay)) {
            codePay = "0.00"
        }
        val info = String.format("您已选中%d张卡券，共抵用%s元", totalCodeCount, codePay)
        findViewById<TextView>(ActivityR.id.tv_deduction).text = info

        setVisibility(if (isShow) View.VISIBLE else View.GONE)
        updateSuperimposedType()

        // No refresh is sent while the list is empty.
        if (couponBeanList.size > 0)
                    selectCouponAdapter.notifyDataSetChanged()
    }

    /**
     * Returns silently without a shipping method or books. The casts need an Activity context.
     */
    private fun getPrice() {
        if (selectedExpress == null) {
            return
        }
        if (bookInfo == null || bookInfo!!.isEmpty()) {
            return
        }
        DialogUtils.showLoading(context as Activity, "")
        val `object` = JSONObject()

        try {
            `object`.put("code", selectedCode)
            `object`.put("express_coupon_codes", selectedExpressCodes)
            `object`.put("user_addr_id", addId)
            `object`.put("express_id", selectedExpress!!.express_id)
            `object`.put("goods_type", goods_type)
            `object`.put("use_wallet", if (useWallet) 1 else 0)
            `object`.put("use_new_balance", selectedOrderCouponBalance)
            val bookArray = JSONArray()
            for (itemDetail in bookInfo!!) {
                val item = JSONObject()
                item.put("book_id", itemDetail.book_id)
                item.put("amount", itemDetail.number)

                // Every key-value pair is copied into the item after book_id and amount, so a pair
                // with the same key replaces them. For update-id theme types, each value is also
                // written as update_id, and the last one wins.
                if (itemDetail.keyValues != null) {
                    for (s in itemDetail.keyValues!!) {
                        item.put(s.key, s.value)

                        if (FileTypeChecker.isUpdateIdType(itemDetail.content_theme_type)) {
                            item.put("update_id", s.value)
                        }
                    }
                }


                // Shirt-size types require a non-null dataSizeList. Repeated sizes are summed:
                // ("M","2"),("M","3"),("L","1") gives {"M":"5","L":"1"}. getInt reads the stored
                // text as a number.
                if (FileTypeChecker.isShirtSizeType(itemDetail.content_theme_type)) {
                    val shirtObject = JSONObject()
                    for (param in itemDetail.dataSizeList!!) {
                        if (!shirtObject.has(param.key)) {
                            shirtObject.put(param.key, param.value)
                        } else {
                            shirtObject.put(
                                param.key,
                                (shirtObject.getInt(param.key) + Integer.valueOf(param.value)).toString()
                            )
                        }
                    }
                    item.put("shirt_size", shirtObject)
                }

                bookArray.put(item)
            }
            `object`.put("books", bookArray)

            val cardArray = JSONArray()
            // Gifts with amount 0 or less are skipped. "content" is always sent, trimmed of
            // leading and trailing characters up to space, or empty.
            for (i in 0 until wishItems.size) {
                val goodsObject = JSONObject()
                val item = wishItems[i]
                if (item!!.amount <= 0)
                    continue
                goodsObject.put("id", item.id)
                goodsObject.put("price", item.price)
                goodsObject.put("type", item.type)
                goodsObject.put("amount", item.amount)
                var content = ""
                if (!TextUtils.isEmpty(item.content)) {
                    content = item.content.trim { it <= ' ' }//如果前后都有空格则去掉
                    goodsObject.put("content", content)
                } else {
                    goodsObject.put("content", content)

                }

                cardArray.put(goodsObject)
            }
            `object`.put("cards", cardArray)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The body must be stored before load, since loading reads getPriceJson under
        // TAG_GET_ORDER_PRICE.
        getPriceJson = `object`.toString()
        Logger.writeLogFile(context, "order.txt", "coupon参数" + getPriceJson!!)
        LoadMgr.getInstance().load(this, TAG_GET_ORDER_PRICE)
    }

    private fun init() {
        // The view fills its parent with a half-transparent backdrop, and tapping the backdrop
        // dismisses it.
        inflate(context, R.layout.view_select_coupon, this)
        setBackgroundColor(ContextCompat.getColor(context, R.color.half_translation))
        setOnClickListener { dismiss() }
        // This empty listener consumes taps inside the panel, so they do not reach the backdrop's
        // dismiss.
        findViewById<ConstraintLayout>(ActivityR.id.layout_code).setOnClickListener { }
        findViewById<RecyclerView>(ActivityR.id.rv_coupon).layoutManager =
            GridLayoutManager(context, 1, RecyclerView.VERTICAL, false)
        selectCouponAdapter = SelectCouponAdapter(couponBeanList)
        findViewById<RecyclerView>(ActivityR.id.rv_coupon).adapter = selectCouponAdapter
        // Positions outside the list are ignored, in case the list has changed since the row was
        // bound.
        selectCouponAdapter.setOnItemClickListener(object : SelectCouponAdapter.OnItemClickListener2 {
            override fun onItemClick(position: Int) {

                if (position >= 0 && position < couponBeanList.size) {
                    val orderCouponBean = couponBeanList[position]
                    clickSelect(orderCouponBean)
                }
            }
        })

        // The confirm button marks a manual choice, so defaultSelect stops auto-picking optimal
        // coupons, then confirms and hides the view.
        findViewById<TextView>(ActivityR.id.btn_bangding).setOnClickListener {
            this@SelectCouponView.isUsed = true
            confirmSelect(true)
        }

    }

    /**
     * Sums dis_price of the working stackable coupons by kind and compares each sum with its cap.
     * With expressFee "10.0" and express coupons of 6 and 4, 10 > 10 is false, so canSuperimposed
     * becomes false.
     */
    private fun updateSuperimposedType() {
        var expressTotal = 0.0
        var limitedTotal = 0.0
        for (orderCouponBean in selectedExpressCouponList) {
            if (orderCouponBean.count_type == "express") {
                orderCouponBean.dis_price?.let { expressTotal += it.toDouble() }
            } else if (orderCouponBean.count_type == "limited") {
                orderCouponBean.dis_price?.let { limitedTotal += it.toDouble() }
            }
        }

        if (expressFee.length == 0) {
            expressFee = "0.0"
        }
        selectCouponAdapter.canSuperimposed = expressFee.toDouble() > expressTotal

        selectCouponAdapter.canSuperLimited = originFee > limitedTotal//消费卡券

    }

    /**
     * Sends the request body stored for the tag to the matching OrderModel call. isSucc is set to
     * true whatever comes back, and an unknown tag returns a bean with a null result.
     */
    override fun loading(tag: Int): LoadBean<*> {
        val loadBean = LoadBean<Any>()
        loadBean.tag = tag
        when (tag) {
            TAG_REFRESH_PDF_CODE_LIST, TAG_PDF_CODE_LIST -> {
                val codeList = OrderModel(context).getPayUrl(pdfCouponListJson)
                loadBean.t = codeList
                loadBean.isSucc = true
            }
            TAG_REFRESH_CODE_LIST, TAG_CODE_LIST -> {
                val payUrl = OrderModel(context).getOrderInfo(couponListJson)
                loadBean.t = payUrl
                loadBean.isSucc = true
            }

            TAG_GET_ORDER_PRICE -> {
                val orderPrice = OrderModel(context).getQrCodeUrl(getPriceJson)
                loadBean.t = orderPrice
                loadBean.isSucc = true
            }
        }

        return loadBean
    }

    override fun loadPre(tag: Int) {

    }

    /**
     * Only the working selection is cleared; the confirmed one stays, for defaultSelect to restore
     * next time.
     */
    fun dismiss() {
        selectedOrderCouponBean = null
        selectedExpressCouponList.clear()
        //相当于dismiss功能
        visibility = View.GONE
        onSelectCouponListener?.onDismiss()
    }

    /**
     * The parameters are stored before the guard, so getPrice can use them later even when no
     * request goes out here. Without a shipping method or books, nothing is loaded.
     */
    fun getCouponList(
        type: Int,
        selectedExpress: Express?,
        add_id: String?,
        bookInfo: ArrayList<BuyBookItem>,
        use_wallet: Boolean
    ) {
        this.type = type
        this.selectedExpress = selectedExpress
        this.addId = add_id
        this.bookInfo = bookInfo
        this.useWallet = use_wallet

        if (this.selectedExpress == null || bookInfo.isEmpty()) {
            return
        }

        val mainObject = JSONObject()
        try {

            mainObject.put("user_addr_id", addId)
            // The non-null check above makes the !! hold.
            mainObject.put("express_id", selectedExpress!!.express_id)

            val bookArray = JSONArray()
            for (itemDetail in bookInfo) {
                val item = JSONObject()

                if (itemDetail.keyValues != null) {
                    for (s in itemDetail.keyValues!!) {
                        item.put(s.key, s.value)

                        if (FileTypeChecker.isUpdateIdType(itemDetail.content_theme_type)) {
                            item.put("update_id", s.value)
                        }
                    }
                }

                // Unlike getPrice, book_id and amount are written after the key-value pairs, so
                // they win over a pair with the same key.
                item.put("book_id", itemDetail.book_id)
                item.put("amount", itemDetail.number)

                if (FileTypeChecker.isShirtSizeType(itemDetail.content_theme_type)) {
                    val shirtObject = JSONObject()
                    // Sums repeated sizes like getPrice, but in a map that keeps first-seen order
                    // before copying to JSON.
                    val shirtSizeMap = LinkedHashMap<String, String?>()
                    for (i in itemDetail.dataSizeList!!.indices) {
                        val key = itemDetail.dataSizeList!![i].key
                        var newValueStr: String? = shirtSizeMap[key]
                        if (newValueStr == null) {
                            newValueStr = itemDetail.dataSizeList!![i].value
                            shirtSizeMap[key] = newValueStr
                        } else {
                            newValueStr = (Integer.valueOf(newValueStr) + Integer.valueOf(itemDetail.dataSizeList!![i].value!!)).toString()
                            shirtSizeMap[key] = newValueStr
                        }
                    }

                    for (mutableEntry in shirtSizeMap.entries) {
                        shirtObject.put(mutableEntry.key, mutableEntry.value)
                    }
                    item.put("shirt_size", shirtObject)
                }

                bookArray.put(item)
            }
            mainObject.put("books", bookArray)
            // The same gift filter and trimming as the cards array in getPrice.
            mainObject.put("cards", getCardsJsonArray())

        } catch (e: Exception) {
            e.printStackTrace()
        }

        couponListJson = mainObject.toString()
        // The type passed in becomes the load tag, so it must be one of the four list tags for
        // loading to build a request.
        LoadMgr.getInstance().load(this, type)
    }

    private fun getCardsJsonArray(): JSONArray {
        val cards = JSONArray()
        try {
            for (i in 0 until wishItems.size) {
                val item = JSONObject()
                val wishItem = wishItems[i]
                if (wishItem == null || wishItem.amount <= 0)
                    continue
                item.put("id", wishItem.id)
                item.put("price", wishItem.price)
                item.put("type", wishItem.type)
                item.put("amount", wishItem.amount)
                var contentStr = ""
                if (!TextUtils.isEmpty(wishItem.content)) {
                    contentStr = wishItem.content.trim { it <= ' ' }//如果前后都有空格则去掉
                    item.put("content", contentStr)
                } else {
                    item.put("content", contentStr)
                }
                cards.put(item)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return cards
    }

    /**
     * PDF orders send only book ids, each with amount 1. A null map still loads, with an empty
     * books array.
     */
    fun getPDFCouponList(type: Int, selectedBook: Map<Int, BookShelf>?, use_wallet: Boolean) {
        this.type = type
        this.selectedBook = selectedBook
        this.useWallet = use_wallet

        val mainObject = JSONObject()
        try {
            val bookArray = JSONArray()
            if (selectedBook != null) {
                for (entry in selectedBook.entries) {
                    val book = entry.value

                    val item = JSONObject()

                    item.put("book_id", book.book_id)
                    item.put("amount", 1)

                    bookArray.put(item)
                }
            }

            mainObject.put("books", bookArray)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        pdfCouponListJson = mainObject.toString()
        LoadMgr.getInstance().load(this, type)
    }

    fun getPDFPrice() {
        // Shows a toast instead of returning silently. The cast needs an Activity context.
        if (selectedBook == null||selectedBook!!.isEmpty()) {
            ToastUtils.showToast(context as Activity, "您还未选择书籍")
            return
        }
        val `object` = JSONObject()

        try {
            // Sends no express codes, address or shipping method, unlike getPrice.
            `object`.put("code", selectedCode)
            `object`.put("goods_type", goods_type)
            `object`.put("use_wallet", if (useWallet) 1 else 0)
            `object`.put("use_new_balance", selectedOrderCouponBalance)

            val bookArray = JSONArray()
            for (entry in selectedBook!!.entries) {
                val book = entry.value
                val item = JSONObject()

                item.put("book_id", book.book_id)
                item.put("amount", 1)

                bookArray.put(item)
            }
            `object`.put("books", bookArray)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getPriceJson = `object`.toString()
        LoadMgr.getInstance().load(this, TAG_GET_ORDER_PRICE)
    }

    //获取已经确定的选择的卡带的优惠额度数据来更新Summary
    fun updateCodeString(codePay: String?) {
        // Also stores the amount for later summaries. With no amount or no confirmed pick, the
        // text gives the list size, e.g. "总共5张". Otherwise it gives the discount.
        this.codePay = codePay
        val codeString = if (codePay == null ||
            confirmOrderCouponBean == null && confirmExpressCouponList.isEmpty()
        ) {
            String.format("总共%d张", couponBeanList.size)
        } else {
            String.format("共抵用¥%s元", codePay)
        }

        // With two confirmed stackable coupons and one non-stackable, this gives "（已选3张）"; with
        // none, the extra text is empty.
        val totalCodeCount = confirmExpressCouponList.size + (if (confirmOrderCouponBean == null) 0 else 1)

        val codeCount = if (totalCodeCount > 0) String.format("（已选%d张）", totalCodeCount) else ""
        if (null!=onSelectCouponListener){
            onSelectCouponListener!!.onSummaryUpdated(codeString, codeCount)
        }

    }

    fun resetSelectedCoupons(
        type: Int,
        selectedExpress: Express?,
        add_id: String?,
        bookInfo: ArrayList<BuyBookItem>,
        use_wallet: Boolean
    ) {
        // The working selection is cleared too, or the reload's default pick toggles its coupon off.
        // PDF types get no reload here.
        confirmOrderCouponBean = null
        confirmExpressCouponList.clear()
        selectedOrderCouponBean = null
        selectedExpressCouponList.clear()

        if (type == TAG_CODE_LIST || type == TAG_REFRESH_CODE_LIST) {
            getCouponList(type, selectedExpress, add_id, bookInfo, use_wallet)
        }
    }

    /**
     * Callbacks: onConfirmed after every confirmSelect, onDismiss after dismiss, onSummaryUpdated
     * from updateCodeString, and onDoingOrderCouponUsed with doing_order_use_coupon from a
     * successful list reply.
     */
    interface OnSelectCouponListener {
        fun onConfirmed()
        fun onDismiss()
        fun onSummaryUpdated(totalInfo: String, extraText: String)

        /**
         * 判断在当前order下有没有优惠券
         */
        fun onDoingOrderCouponUsed(code: Int)
    }

    companion object {

        /**
         * The list tags double as the type that picks the price route in clickSelect. Refresh tags
         * show the picker when their reply arrives; the others keep it hidden.
         */
        const val TAG_REFRESH_CODE_LIST = 38//无论有没有选中都需要去刷新优惠券列表

        const val TAG_CODE_LIST = 36
        const val TAG_REFRESH_PDF_CODE_LIST = 40//加载pdf优惠券列表时无论有没有选中都需要去刷新优惠券列表
        const val TAG_PDF_CODE_LIST = 41
        /**
         * Used only for price requests, which never change type.
         */
        private const val TAG_GET_ORDER_PRICE = 34

        /**
         * The count_type that marks the store-balance coupon and turns on use_new_balance.
         */
        private const val USE_NEW_BALANCE = "balance"
    }
}
