/*
 * Binds each recharge record to one item_my_invest_record_list row. tv_price gets the money value
 * wrapped in a label and followed by the yuan unit. tv_time gets update_time after a time label.
 */
package com.dalnobex.anhuo.ui.main.user.invest.investrecord

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.InvestRecordBean
import com.dalnobex.anhuo.R

/**
 * 描述 : 充值记录
 */
class InvestRecordAdapter:BaseQuickAdapter<InvestRecordBean, BaseViewHolder>(R.layout.item_my_invest_record_list) {
    override fun convert(helper: BaseViewHolder, item: InvestRecordBean) {
        helper.apply {
            item.let {
                setText(R.id.tv_price,"充值金额： "+it.money+" 元")
                    .setText(R.id.tv_time,"时间："+it.update_time)
            }
        }
    }
}
