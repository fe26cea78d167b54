package com.ixrevo.utils

import android.content.Context
import com.alibaba.fastjson.JSON
import com.ixrevo.Utils.SpUtils
import com.ixrevo.bean.ConfigBean

class ConfigUtils {

    companion object ConfigHelper{

        @JvmStatic
        fun loadConfigJson(mContex: Context): String {
            // Uses the same key that saveConfig writes, and yields an empty string when nothing
            // was saved.
            return SpUtils.get(mContex, "configData_n", "") as String
        }

        @JvmStatic
        fun loadConfig(mContex: Context): ConfigBean? {
            // The stored JSON is parsed again on every call; nothing is cached. Null while none
            // was saved (the main screen's fetch of the order config has not succeeded).
            return JSON.parseObject(loadConfigJson(mContex), ConfigBean::class.java)
        }

        @JvmStatic
        fun getLomoMinimum(mContex: Context): Int {
            // Falls back to 12 when the config, its content or lomo is missing.
            return loadConfig(mContex)?.content?.lomo?.minimum ?: 12
        }

        @JvmStatic
        fun saveConfig(info:String,mContex: Context){
            SpUtils.put(mContex, "configData_n", info)
        }

    }


}
