package com.ir.mydiet.extensions

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * image is anything Glide loads: a URL string or a drawable id. A grey square stands in until it
 * arrives.
 */
fun ImageView.loadImageWithGlide(context: Context, image: Any?) {
    Glide.with(context).load(image)
            .apply(RequestOptions().placeholder(ColorDrawable(Color.LTGRAY)).centerCrop())
            .into(this)
}

fun ImageView.loadImageWithGlideWithoutPlaceholder(context: Context, image: Any?) {
    Glide.with(context).load(image).apply(RequestOptions().centerCrop()).into(this)
}

/**
 * Shows the whole image, scaled to fit.
 */
fun ImageView.loadImageWithGlideNoCrop(context: Context, image: Any?) {
    Glide.with(context).load(image).apply(RequestOptions().fitCenter()).into(this)
}
