/*
 * Lets the user recolor the single selected element. click fills a BottomSheetColorPlate with a
 * fixed palette, preselects the element's current color and shows the sheet with this action as
 * listener. When a color comes back, onColorSelected rewrites the element's URL to a Config.wwwUrl
 * color_image request that wraps the underlying image, or restores the bare image when the default
 * color is picked. It then pushes the param to the page through jsNativeBridge. The change runs
 * inside addRecord, so an edit-history record is taken before the URL is rewritten.
 */
package com.ixrevo.myView.bookstyleedit

import app.config.Config
import com.landenix.framework.util.StringUtils
import com.ixrevo.Utils.ParseUrlUtil
import com.ixrevo.bean.CoverFontColorFollowBackground
import com.ixrevo.myView.bottomsheetview.BottomSheetColorPlate
import java.net.URLDecoder
import java.net.URLEncoder

class BaseELementColorAction : ElementAction(), BottomSheetColorPlate.OnColorSelectedListener {
    var mBottomSheetColorPlate: BottomSheetColorPlate = BottomSheetColorPlate()

    override fun click() {
        // The palette is rebuilt on every click, and each color is stored as a key with a null
        // value.
        mBottomSheetColorPlate.colorGroups.clear()
        val data = arrayOf(mBottomSheetColorPlate.defaultColor,
                "F5E0C6", "E7BA93", "D78471", "272727", "D5837C", "CE5D2B"
                , "F1A4C5", "CE709A", "A44974", "E4C1DB",
                "B97DA6", "764978", "F3EA7B", "E5CA46", "AC8520",
                "E5DEAA", "D5C56E", "9F954E", "CEDEA6", "ACB66D",
                "798D66", "D2E9EB", "7FC9C6", "459C98", "93BBDE",
                "67A3D2", "3A7CA5", "D3DAD8", "9EA4A2", "616766")
        for (s in data) {
            mBottomSheetColorPlate.colorGroups[s] = null
        }
        if ((baseSelfEditShareActivity?.selectedSelfEditParams?.size as Int) == 1) {
            val currentSelfEditParam = baseSelfEditShareActivity!!.cbv_frame.currentSelfEditParam
            if (!StringUtils.isEmpty(currentSelfEditParam?.url)) {
                val map = ParseUrlUtil.parser(currentSelfEditParam?.url)
                if (map.containsKey("color") && !StringUtils.isEmpty(map["color"])) {
                    val s = map["color"]
                    // The hex after "0x" is preselected; for example, color=0xF5E0C6 gives F5E0C6.
                    if (s != null && s.contains("0x")) {
                        val hex = s.substring(s.indexOf("0x") + 2, s.length)
                        mBottomSheetColorPlate.setSelectedColor(hex)
                    }
                }
            }
        }
        mBottomSheetColorPlate.backgroundColorName = "选择颜色"
        val book_id = baseSelfEditShareActivity?.book?.book_id.toString()
        mBottomSheetColorPlate.setOnColorSelectedListener(this)
        baseSelfEditShareActivity?.supportFragmentManager?.let { mBottomSheetColorPlate.show(it, "BottomSheetColorPlate") }
    }

    override fun onColorSelected(colorValues: String?, followColors: MutableList<CoverFontColorFollowBackground>?) {
        // An empty selection returns before addRecord, so no history record is made.
        if (StringUtils.isEmpty(colorValues)) {
            return
        }
        addRecord {
            baseSelfEditShareActivity?.let { activity ->
                val selectedSelfEditParams = activity.selectedSelfEditParams
                if (selectedSelfEditParams != null && selectedSelfEditParams.size == 1) {
                    val currentSelfEditParam = baseSelfEditShareActivity!!.cbv_frame.currentSelfEditParam
                    if (currentSelfEditParam != null) {
                        val url = Config.wwwUrl + "/color_image"
                        var image_url = currentSelfEditParam.url
                        val map = ParseUrlUtil.parser(image_url)
                        // If the URL already carries an image_url parameter, its decoded value is
                        // reused, so recoloring an already colored element wraps the underlying
                        // image instead of nesting colored URLs.
                        if (map.containsKey("image_url") && !StringUtils.isEmpty(map["image_url"])) {
                            image_url = URLDecoder.decode(map["image_url"])
                        }
                        // For example, image a.png with E7BA93 becomes
                        // wwwUrl/color_image?image_url=a.png&color=0xE7BA93.
                        currentSelfEditParam.url = "$url?image_url=" + URLEncoder.encode(image_url) + "&color=0x" + colorValues
                        // Choosing the plate's default color drops the wrapper and keeps the bare
                        // image URL.
                        if (mBottomSheetColorPlate.defaultColor == colorValues) {
                            //恢复提供颜色
                            currentSelfEditParam.url = image_url
                        }
                        currentSelfEditParam.action = 1
                        activity.jsNativeBridge?.update(currentSelfEditParam)
                    }
                }
            }
        }
    }

    override fun getSubClassObject(): Any? = this
}
