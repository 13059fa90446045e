/*
 * Handles page clicks on the goods banner by ignoring them.
 */
package com.dalnobex.anhuo.ui.main.home.goods

import com.zhpan.bannerview.BannerViewPager

object GoodsPageClickListener : BannerViewPager.OnPageClickListener {
    override fun onPageClick(position: Int) {

    }
}
