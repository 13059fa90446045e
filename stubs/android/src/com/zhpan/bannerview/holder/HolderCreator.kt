// Stand-in for BannerViewPager (com.zhpan.bannerview.holder): only the members this app calls.
package com.zhpan.bannerview.holder

/** Makes a new holder for each banner page. */
fun interface HolderCreator<VH : ViewHolder<*>> {
    fun createViewHolder(): VH
}
