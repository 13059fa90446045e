/*
 * Binds each followed product to a list row showing its cover image, title and follow time from
 * up_time. The delete button is registered as a child click, which MyFollowProductFragment passes
 * on to the view model's follow.
 */
package com.dalnobex.anhuo.ui.main.user.follow.product

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.ProductBean
import com.welvovel.base.util.GlideUtil
import com.dalnobex.anhuo.R

/**
 * 关注的商品Adapter
 */
class  MyFollowProductAdapter :
    BaseQuickAdapter<ProductBean, BaseViewHolder>(R.layout.item_my_follow_product_list) {

    override fun convert(helper: BaseViewHolder, item: ProductBean) {
        GlideUtil.loadImage(mContext, item.image, helper.getView(R.id.iv_cover), GlideUtil.getNormalOptions())
        helper.setText(R.id.tv_title, item.title)
            .setText(R.id.tv_description, "关注时间：${item.up_time}")
            .addOnClickListener(R.id.tv_delete)
    }
}
