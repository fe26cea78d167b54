/*
 * Applies text edits (font, color, size and, from the bottom sheet, alignment) to the selected
 * element of the hosting edit activity, then pushes the changed parameters through its JS bridge.
 * Edits arrive by two routes: the element adapter's LiveData, which sets cateroy, and the
 * BottomSheetTextModifier callback, which sets functionType. Each route stores the new value in
 * changedValue and hands an update method to addRecord. init must run to register the sheet
 * listener, and initKeyboardData attaches the adapter observer. Font, color and size changes are
 * dropped unless exactly one element is selected.
 */
package com.ixrevo.myView.bookstyleedit.bottom

import android.content.Context
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.landenix.framework.app.Ioc
import com.landenix.framework.util.StringUtils
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.activity.BaseSelfEditShareActivity
import com.ixrevo.bean.FontFamily
import com.ixrevo.bean.SelfEditParma
import com.ixrevo.model.impl.AppRepository
import com.ixrevo.myView.bookstyleedit.Initializable
import com.ixrevo.myView.bookstyleedit.element.ElementModifyAdapter
import com.ixrevo.myView.bookstyleedit.element.FunctionData
import com.ixrevo.myView.bottomsheetview.BottomSheetTextModifier

abstract class KeyboardAction() : AlignAction(), BottomSheetTextModifier.OnTextModifiedListener, Initializable {
     /**
      * Holds the last value received from either route: a FontFamily for fonts, an Int for colors,
      * and a String for sizes and alignment keys. A value of any other type makes the update do
      * nothing.
      */
     var changedValue: Any? = null
    //修改文本操作-样式
    private var functionType: BottomSheetTextModifier.FunctionType? = null
        //当前点击要素的类别
        private var cateroy: Int = 0

    /**
     * Kept from initKeyboardData and used only to reach the adapter's LiveData.
     */
    private var emAdapter: ElementModifyAdapter<RecyclerView.ViewHolder?>? = null
    /**
     * One sheet instance serves every tab: switchTab refills it and shows it again, and init
     * registers this class as its listener.
     */
    private var bottomSheetTextModifier: BottomSheetTextModifier = BottomSheetTextModifier()

    override fun getSubClassObject(): Any? {
        return this
    }

    //修改要素后刷新数据
    fun elementUpdateJSData() {
        // cateroy comes from FunctionData.type: 0 is font, 1 is color and 2 is size. Any other
        // value changes nothing.
        when (cateroy) {
            //修改字体
            0 -> {
                changedValue.let {
                    // let is inline, so each return here leaves elementUpdateJSData entirely.
                    if (it !is FontFamily) return
                    val act = getBaseSelfEditShareActivity() ?: return
                    if (act.selectedSelfEditParams == null || act.selectedSelfEditParams.size != 1)
                        return
                    val fontfamily = it as FontFamily
                    val appRepository = AppRepository(Ioc.getIoc().application)
                    // Example: a title block (block_type 6) with font_name "sans-serif" and a
                    // non-empty configured title default takes that default. A non-title block
                    // with "sans-serif" gets an empty string. Any other font uses its font_group.
                    val appVersion = appRepository.getAppVersion()
                    //如果当前要素是标题并且标题要素的默认字体存在 获取标题默认字体 目前只有标题可动态设置默认字体
                    val fontFamily =
                        if (act.cbv_frame.currentSelfEditParam.block_type == 6&&"sans-serif" == fontfamily.font_name && appVersion != null &&
                            !StringUtils.isEmpty(appVersion.android_test_config.titleDefaultFontFamily)
                        ) appVersion.android_test_config.titleDefaultFontFamily
                        else fontfamily.font_name.takeIf { name ->
                            "sans-serif" == name
                        }?.let { "" } ?: fontfamily.font_group

                    // Only the current param is changed, and the bridge update sends that param.
                    act.cbv_frame.currentSelfEditParam.fontFamily = fontFamily
                    act.jsNativeBridge?.update(act.cbv_frame.currentSelfEditParam)
                }
            }
            //修改字体颜色
            1 -> {
                changedValue.let {
                    if (it !is Int) return
                    val act = getBaseSelfEditShareActivity() ?: return
                    if (act.selectedSelfEditParams == null || act.selectedSelfEditParams.size != 1)
                        return
                    // Passing a null string color makes updateTextColor build the color from the
                    // Int.
                    updateTextColor(act.cbv_frame.currentSelfEditParam, null, it)
                }
            }
            //修改字体大小
            2 -> {
                changedValue.let {
                    if (it !is String) return
                    val act = getBaseSelfEditShareActivity() ?: return
                    if (act.selectedSelfEditParams == null || act.selectedSelfEditParams.size != 1)
                        return
                    // The size string is stored as received, without parsing.
                    act.cbv_frame.currentSelfEditParam.fontSize = it
                    act.jsNativeBridge?.update(act.cbv_frame.currentSelfEditParam)
                }
            }
        }


    }


    //更新js
    fun updateJSData() {
        // functionType stays null until the first sheet callback, so nothing runs before then.
        functionType?.apply {
            when (this) {
                //修改字体
                BottomSheetTextModifier.FunctionType.TYPEFACE -> {
                    changedValue.let {
                        // Unlike elementUpdateJSData, a missing activity only skips this branch.
                        // The !! calls below depend on the activity still being set when they run.
                        if (it is FontFamily && getBaseSelfEditShareActivity()?.selectedSelfEditParams?.size == 1) {
                            val font = it as FontFamily
                            val appRepository = AppRepository(Ioc.getIoc().application)
                            val appVersion = appRepository.getAppVersion()

                            //标题要素使用系统字体时 取后台配置的标题默认字体
                            val fontFamily =
                                if (getBaseSelfEditShareActivity()!!.cbv_frame.currentSelfEditParam.block_type == 6&&
                                    "sans-serif" == font.font_name && appVersion != null &&
                                    !StringUtils.isEmpty(appVersion.android_test_config.titleDefaultFontFamily)
                                )
                                    appVersion.android_test_config.titleDefaultFontFamily
                                else if ("sans-serif" == font.font_name)
                                    ""
                                else
                                    font.font_group

                            getBaseSelfEditShareActivity()!!.cbv_frame.currentSelfEditParam.fontFamily = fontFamily
                            getBaseSelfEditShareActivity()?.jsNativeBridge?.update(getBaseSelfEditShareActivity()!!.cbv_frame.currentSelfEditParam)
                        }
                    }
                }
                //修改字体大小
                BottomSheetTextModifier.FunctionType.TEXT_SIZE -> {
                    changedValue.let {
                        if (it is String && getBaseSelfEditShareActivity()?.selectedSelfEditParams?.size == 1) {
                            getBaseSelfEditShareActivity()!!.cbv_frame.currentSelfEditParam.fontSize = it
                            getBaseSelfEditShareActivity()?.jsNativeBridge?.update(getBaseSelfEditShareActivity()!!.cbv_frame.currentSelfEditParam)
                        }
                    }
                }
                //修改字体颜色
                BottomSheetTextModifier.FunctionType.TEXT_COLOR -> {
                    changedValue.let {
                        if (it is Int && getBaseSelfEditShareActivity()?.selectedSelfEditParams?.size == 1) {
                            updateTextColor(getBaseSelfEditShareActivity()!!.cbv_frame.currentSelfEditParam, null, it)
                        }
                    }
                }
                //修改文本对齐
                BottomSheetTextModifier.FunctionType.ALIGNMENT -> {
                    // This branch has no single-selection check, and keys other than the three
                    // listed are ignored.
                    if (changedValue is String) {
                        changedValue.let {
                            if (it == "align_left") {
                                align("left")
                            } else if (it == "align_center") {
                                align("center")
                            } else if (it == "align_right") {
                                align("right")
                            }
                        }

                    }
                }
                else -> {}
            }

        }

    }

    /**
     * Example: 0xFF336699 gives red 0x33 (51), green 0x66 (102) and blue 0x99 (153), and the alpha
     * bits are dropped. A non-null stringColor is stored as given instead.
     */
    private fun updateTextColor(selfEditParma: SelfEditParma, stringColor: String?, intColor: Int) {
        if (stringColor == null)
            selfEditParma.color = (ShiqiUtils.rgbToColorString(intColor and 0xff0000 shr 16, intColor and 0x00ff00 shr 8, intColor and 0x0000ff))
        else
            selfEditParma.color = (stringColor)
        getBaseSelfEditShareActivity()?.jsNativeBridge?.update(selfEditParma)

    }


    /**
     * Until this runs, this class is not registered as the sheet's listener, so onTextModified is
     * not reached through it.
     */
    override fun init() {

        bottomSheetTextModifier.setListener(this)

    }


    /**
     * If ctx is not a BaseSelfEditShareActivity, the stored activity is left unchanged. The
     * adapter is always stored, but an observer is added only when its LiveData has none.
     */
    fun initKeyboardData(ctx: Context, adapter: ElementModifyAdapter<RecyclerView.ViewHolder?>) {
        if (ctx is BaseSelfEditShareActivity)
            baseSelfEditShareActivity = ctx
        this.emAdapter = adapter
        if (adapter.mutableElementLiveData.hasObservers()) return   // observed once: a new observer takes its last value as a step
        // The owner's lifecycle is looked up on each access. When an activity is set, its
        // lifecycle is used, so delivery follows whether that activity is started. Otherwise a
        // lifecycle that always reports RESUMED is created.
        emAdapter?.mutableElementLiveData?.observe(object :LifecycleOwner{
            override val lifecycle: Lifecycle get() {
                val owner = this
                //没有页面时使用一个始终处于RESUMED状态的生命周期
                return getBaseSelfEditShareActivity()?.lifecycle?:object :Lifecycle(){
                    override fun addObserver(observer: LifecycleObserver) {
                        Log.i("EditTrace","........添加被观察者...............")
                        // Reports RESUMED to the new observer, as a real lifecycle does; LiveData
                        // delivers nothing to an observer that was never told its owner is active.
                        (observer as? LifecycleEventObserver)?.onStateChanged(owner, Event.ON_RESUME)
                    }

                    override val currentState: State get() {
                        Log.i("EditTrace","........当前状态...............")

                        return State.RESUMED
                    }

                    // Removal only logs, and this lifecycle never reaches DESTROYED, so LiveData
                    // keeps the observer.
                    override fun removeObserver(observer: LifecycleObserver) {
                        Log.i("EditTrace","........移除被观察者...............")
                    }

                }
            }
        }, object : Observer<FunctionData?> {
            override fun onChanged(functionData: FunctionData?) {
                Log.i("EditTrace","........操作了吗...............")
                functionData?.apply {
                    // type and value are stored before the record is added, because
                    // elementUpdateJSData reads both fields when the recorded action runs.
                    cateroy = this.type
                    this@KeyboardAction.changedValue = this.value
                    addRecord { elementUpdateJSData() }
                }


            }
        })
    }

    override fun onTextModified(newFunctionType: BottomSheetTextModifier.FunctionType?, value: Any?) {
        // As with the element adapter, the fields are stored first because updateJSData reads
        // functionType and changedValue.
        functionType = newFunctionType
        changedValue = value
        // The method reference reads functionType and changedValue when it is invoked, not when it
        // is recorded.
        addRecord(this::updateJSData)


    }

    /**
     * 几个弹窗的切换
     *
     */
    fun switchTab(type: BottomSheetTextModifier.FunctionType, sign: String) {
        // Opens the sheet only when exactly one element is selected, seeding it with that
        // element's font, color and size. sign is passed to show, and the element's permission is
        // passed along with the mode.
        getBaseSelfEditShareActivity()?.apply {
            if (this.selectedSelfEditParams == null || this.selectedSelfEditParams.size != 1)
                return
            val currentSelfEditParam = this.cbv_frame.currentSelfEditParam
            currentSelfEditParam?.apply {
                bottomSheetTextModifier.setTextParams(this.fontFamily, this.color, this.fontSize, getBaseSelfEditShareActivity())
                bottomSheetTextModifier.show(getBaseSelfEditShareActivity()!!.supportFragmentManager, sign)

                bottomSheetTextModifier.setFunctionMode(type, this.permission)
            }

        }


    }

    override fun click() {

    }


}
