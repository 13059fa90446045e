/*
 * Binds each ProductBean to a deal-list row: cover image, name, order number, price, deal time,
 * status text and the bidder's nickname. It also registers the complete, cancel and order views
 * for the adapter's child-click callbacks.
 */
package com.dalnobex.anhuo.ui.main.user

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.ProductBean
import com.welvovel.base.util.GlideUtil
import com.dalnobex.anhuo.R

class UserDealAdapter : BaseQuickAdapter<ProductBean, BaseViewHolder>(R.layout.item_my_deal_list) {
    /**
     * Every row passes this flag to setCompleteStatus and setCancelStatus, so a change only shows
     * on rows bound afterwards; it defaults to false.
     */
    var buyer = false
    override fun convert(helper: BaseViewHolder, item: ProductBean) {
        GlideUtil.loadImage(mContext, item.thumb_image, helper.getView(R.id.iv_cover), GlideUtil.normalOptions)
        helper.setText(R.id.tv_product_name, item.pname)
            .setText(R.id.tv_order, "订单号:" + item.order_no)
            .setText(R.id.tv_price, item.price.toString() + "元")
            .setText(R.id.tv_time, "成交时间:" + item.time1)
            .setText(R.id.tv_status, item.getStatusText())
            .setText(R.id.tv_buyer, item.bidinfo?.nickname)
            .addOnClickListener(R.id.tv_complete)
            .addOnClickListener(R.id.tv_cancel)
            .addOnClickListener(R.id.tv_order)

        val tvComplete = helper.getView<TextView>(R.id.tv_complete)
        item.setCompleteStatus(tvComplete, buyer)
        val tvCancel = helper.getView<TextView>(R.id.tv_cancel)
        item.setCancelStatus(tvCancel, buyer)
    }
}
