/*
 * Binds ProductBean rows into item_my_price_list views. It loads the pictures field into the cover
 * image with Glide's normal options and shows the bid, the product name and the bracketed item
 * number.
 */
package com.dalnobex.anhuo.ui.main.user.myprice

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.ProductBean
import com.welvovel.base.util.GlideUtil
import com.dalnobex.anhuo.R

class MyPriceAdapter : BaseQuickAdapter<ProductBean, BaseViewHolder>(R.layout.item_my_price_list) {
    override fun convert(helper: BaseViewHolder, item: ProductBean) {
        GlideUtil.loadImage(mContext,item.pictures,helper.getView(R.id.iv_cover),GlideUtil.normalOptions)
        helper.setText(R.id.tv_price,"我的报价："+item.bided).setText(R.id.tv_content,item.pname).setText(R.id.tv_caigoo,"[物品编号："+item.pid+"]")
    }
}
