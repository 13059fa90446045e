// Stand-in for BannerViewPager (com.zhpan.bannerview.holder): only the members this app calls.
package com.zhpan.bannerview.holder

import android.view.View

/** Binds one banner page: [getLayoutId] is inflated for the page and handed to [onBind]. */
interface ViewHolder<T> {
    fun getLayoutId(): Int

    fun onBind(itemView: View, data: T, position: Int, size: Int)
}
