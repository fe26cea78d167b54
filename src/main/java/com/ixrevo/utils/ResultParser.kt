/*
 * Parses a JSON response into a BaseBean subclass and records the outcome in a LoadBean. Success
 * means err_code equals 0. Otherwise the bean is still stored, and defaultErrorMsg takes the
 * server message or a fallback string resource.
 */
package com.ixrevo.utils

import android.text.TextUtils
import cn.udesk.R
import com.alibaba.fastjson.JSON
import com.landenix.framework.app.Ioc
import com.ixrevo.bean.BaseBean
import com.ixrevo.bean.LoadBean

class ResultParser {
    companion object helper {
        @JvmStatic
        fun parse(json: String, loadBean: LoadBean<Any>, clazz: Class<out BaseBean>) {
            var bean: BaseBean
            try {
                bean = JSON.parseObject(json, clazz)
            } catch (e: Exception) {
                // A parse exception yields a plain BaseBean carrying a local error message, which
                // then goes through the same err_code check.
                bean = BaseBean()
                bean.err_msg = "数据解析失败！"
            }

            if (bean?.err_code == 0) {
                loadBean.t = bean
                loadBean.isSucc = true
            } else {
                loadBean.isSucc = false
                loadBean.t = bean
                if (TextUtils.isEmpty(bean?.err_msg)) {
                    loadBean.defaultErrorMsg = Ioc.getIoc().application.resources.getString(R.string.udesk_error)
                } else {
                    loadBean.defaultErrorMsg = bean.err_msg
                }
            }
        }
    }
}
