/*
 * Shows one of two agreement images under two tab labels, fu_wu and yin_si. The launching intent
 * chooses the first image, and tapping a label swaps the image and makes that label bold while the
 * other returns to normal.
 */
package com.ixrevo.android

import android.graphics.Typeface
import android.os.Bundle
import com.ixrevo.activity.BaseAppCompatActivity
import kotlinx.android.synthetic.main.activity_license.*

class LicenseActivity : BaseAppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addContentView(R.layout.activity_license)
        // A missing extra defaults to 1, which shows the fu_wu image; any value other than 1 shows
        // the yin_si image.
        val type = intent.getIntExtra("type", 1)
        tv_center.textSize =24f
        setCenterText("书坊")
        if (type == 1){
            license_img.setImageResource(R.mipmap.fuwu_xieyi)
            fu_wu.typeface= Typeface.defaultFromStyle(Typeface.BOLD)
            yin_si.typeface= Typeface.defaultFromStyle(Typeface.NORMAL)
        }else{
            license_img.setImageResource(R.mipmap.yinsi_xieyi)
            fu_wu.typeface= Typeface.defaultFromStyle(Typeface.NORMAL)
            yin_si.typeface= Typeface.defaultFromStyle(Typeface.BOLD)
        }
        // Both click handlers repeat the initial styling, so the selected label is always the bold
        // one.
        fu_wu.setOnClickListener{
            license_img.setImageResource(R.mipmap.fuwu_xieyi)
            fu_wu.typeface= Typeface.defaultFromStyle(Typeface.BOLD)
            yin_si.typeface= Typeface.defaultFromStyle(Typeface.NORMAL)
        }
        yin_si.setOnClickListener{
            license_img.setImageResource(R.mipmap.yinsi_xieyi)
            fu_wu.typeface= Typeface.defaultFromStyle(Typeface.NORMAL)
            yin_si.typeface= Typeface.defaultFromStyle(Typeface.BOLD)
        }

    }
}
