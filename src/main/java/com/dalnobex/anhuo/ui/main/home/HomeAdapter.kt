/*
 * Binds each ProductBean to an item_live_list row by loading its mid-size image into the cover
 * view with the normal Glide options and filling in its price and title.
 */
package com.dalnobex.anhuo.ui.main.home

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.ProductBean
import com.welvovel.base.util.GlideUtil
import com.dalnobex.anhuo.R

class HomeAdapter : BaseQuickAdapter<ProductBean, BaseViewHolder>(
    R.layout.item_live_list
) {
    /**
     * BaseQuickAdapter calls this once per bound row, and the setText calls can be chained because
     * each returns the holder.
     */
    override fun convert(helper: BaseViewHolder, item: ProductBean) {
        // 展示图片
        GlideUtil.loadImage(mContext, item.midImgSrc, helper.getView<ImageView>(R.id.iv_cover), GlideUtil.getNormalOptions())
        // 商品价格和名称
        helper.setText(R.id.tv_price, item.now_price)
                .setText(R.id.tv_keyword, item.title)

    }
}
