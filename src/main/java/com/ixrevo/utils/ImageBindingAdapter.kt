/*
 * Data-binding adapter that loads the imgUrl attribute into an ImageView with Glide.
 */
package com.ixrevo.utils

import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide

class ImageBindingAdapter {
    companion object {
        @BindingAdapter(value = ["imgUrl"], requireAll = true)
        @JvmStatic
        fun loadImage(imageView: ImageView, s: String?) {
            // A null URL leaves the current image in place.
            s ?: return
            Glide.with(imageView.context).load(s).into(imageView)
        }
    }
}
