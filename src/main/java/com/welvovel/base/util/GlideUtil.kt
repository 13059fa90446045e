/*
 * Holds two shared Glide RequestOptions, centre crop and circle crop, and loads a URL into an
 * ImageView with centre crop unless another option is given. @get:JvmName renames the property
 * getters; without it, their default JVM names would clash with the explicit getNormalOptions and
 * getRoundAvatarOption functions.
 */
package com.welvovel.base.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

object GlideUtil {
    // Callers read these both as properties and as getNormalOptions() / getRoundAvatarOption().
    @get:JvmName("normalOptions")
    val normalOptions: RequestOptions = RequestOptions().centerCrop()

    @get:JvmName("roundAvatarOption")
    val roundAvatarOption: RequestOptions = RequestOptions.circleCropTransform()

    fun getNormalOptions() = normalOptions

    fun getRoundAvatarOption() = roundAvatarOption

    fun loadImage(context: Context, url: String?, imageView: ImageView, options: RequestOptions = normalOptions) {
        Glide.with(context).load(url).apply(options).into(imageView)
    }
}
