/*
 * Fills one item_my_deal_record_list row per deal record: raw amount and pay type, with label
 * prefixes on the order number, time and remark.
 */
package com.dalnobex.anhuo.ui.main.user.dealrecord

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.InvestRecordBean
import com.dalnobex.anhuo.R

class MyDealRecordAdapter() :
    BaseQuickAdapter<InvestRecordBean, BaseViewHolder>(R.layout.item_my_deal_record_list) {

    override fun convert(helper: BaseViewHolder, item: InvestRecordBean) {
        helper.setText(R.id.tv_price, item.money)
            .setText(R.id.tv_number, "订单号：${item.pro}")
            .setText(R.id.tv_action, item.pay_type)
            .setText(R.id.tv_type, "时间：${item.time}")
            .setText(R.id.tv_remark, "备注：${item.desc}")
    }

}
