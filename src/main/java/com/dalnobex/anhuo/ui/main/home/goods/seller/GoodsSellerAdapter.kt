/*
 * Binds each ProductBean to one row of the seller's goods list: GlideUtil loads the cover into
 * iv_cover with the normal options, and the price, title and labelled product id go into three
 * text views.
 */
package com.dalnobex.anhuo.ui.main.home.goods.seller

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.ProductBean
import com.welvovel.base.util.GlideUtil
import com.dalnobex.anhuo.R

class GoodsSellerAdapter : BaseQuickAdapter<ProductBean, BaseViewHolder>(R.layout.item_goods_seller_list){
    override fun convert(helper: BaseViewHolder, item: ProductBean) {
        GlideUtil.loadImage(mContext, item.imageSrc,helper.getView<ImageView>(R.id.iv_cover),GlideUtil.getNormalOptions())
        helper.setText(R.id.tv_price, item.now_price)
            .setText(R.id.tvTitle, item.title)
            .setText(R.id.tvCode, "[物品编号：${item.productId}]")
    }
}
