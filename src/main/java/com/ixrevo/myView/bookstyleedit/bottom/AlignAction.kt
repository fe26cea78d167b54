/*
 * Provides the base for text alignment actions. align passes an alignment string to the frame's
 * alignSelected on the bound activity and does nothing without one. initAlignData binds the
 * activity and an ElementModifyAdapter and observes the adapter's element LiveData. A FunctionData
 * of type 3 carries an alignment string, which is applied through addRecord. The subclasses
 * instead apply a fixed value from click.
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
import com.ixrevo.activity.BaseSelfEditShareActivity
import com.ixrevo.myView.bookstyleedit.ElementAction
import com.ixrevo.myView.bookstyleedit.element.ElementModifyAdapter
import com.ixrevo.myView.bookstyleedit.element.FunctionData

/**
 * 文字对齐方式
 * 居中对齐
 * 左对齐
 * 右对齐
 */
abstract class AlignAction : ElementAction() {
    private var emAdapter:ElementModifyAdapter<RecyclerView.ViewHolder>? = null

    /**
     * Does nothing here; the subclasses supply their own click.
     */
    override fun click() {}

    fun align(align: String){
        baseSelfEditShareActivity?.run {
            cbv_frame?.alignSelected(align)
        }
    }

    /**
     * 关联元素修改的 选择监听器
     */
    fun initAlignData(ctx: Context, adapter: ElementModifyAdapter<RecyclerView.ViewHolder>){
        // If the context is not the activity, any previously bound activity is kept, and align
        // stays a no-op when none was bound.
        if(ctx is BaseSelfEditShareActivity){
            this.baseSelfEditShareActivity=ctx
        }
        this.emAdapter=adapter

        //为元素设置监听被触发
        this.emAdapter?.mutableElementLiveData?.observe(
                //通过重写
                object : LifecycleOwner {
                    // Uses the activity's lifecycle. Without an activity, a stub lifecycle always
                    // reports RESUMED, tells each added observer so, and ignores removing observers.
                    override val lifecycle: Lifecycle get() {
                        // Captures the LifecycleOwner itself so that the stub lifecycle can pass
                        // it to onStateChanged.
                        val owner = this
                        val baseLifCycle = baseSelfEditShareActivity?.lifecycle
                        if(baseLifCycle != null){
                            return baseLifCycle
                        }

                        return object : Lifecycle(){
                            override fun addObserver(observer: LifecycleObserver) {
                                Log.i("YuLook","........添加被观察者...............")
                                // LiveData delivers nothing to an observer that was never told its owner is active.
                                (observer as? LifecycleEventObserver)?.onStateChanged(owner, Event.ON_RESUME)
                            }

                            override val currentState: State get() {
                                Log.i("YuLook","........当前状态...............")
                                return State.RESUMED
                            }

                            override fun removeObserver(observer: LifecycleObserver) {
                                Log.i("YuLook","........移除被观察者...............")
                            }
                        }

                    }
                }, object : Observer<FunctionData> {
            override fun onChanged(data: FunctionData) {
                if (data != null) {
                    when (data.type) {
                        // Only type 3 is handled and other types are ignored; its value must be a
                        // String, or the cast throws ClassCastException.
                        3 -> {
                            val align =
                                    data.value as String

                            Log.e("YuLook","........对齐操作...............: "+align)
                            addRecord { align(align) }
                        }
                    }
                }
            }
        }

        )
    }

    override fun getSubClassObject(): Any? {
        return this
    }
}
