/*
 * Binds each cash-out record into one row of item_my_cashout_record_list, labelling the amount and
 * application time and showing the status text unchanged.
 */
package com.dalnobex.anhuo.ui.main.user.cashout.cashoutrecord

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.InvestRecordBean
import com.dalnobex.anhuo.R

class CashoutRecordAdapter() :
    BaseQuickAdapter<InvestRecordBean, BaseViewHolder>(R.layout.item_my_cashout_record_list) {

    override fun convert(helper: BaseViewHolder, item: InvestRecordBean) {
        // The amount gets a 元 suffix.
        helper.setText(R.id.tv_price, "提现金额： ${item.money} 元")
            .setText(R.id.tv_type, "时间：${item.apply_time}")
            .setText(R.id.tv_status, item.status)
    }

}
