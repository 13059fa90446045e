/*
 * Plugs CashoutRecordViewModel and CashoutRecordAdapter into the shared refresh list base with a
 * vertical linear layout; loading and paging come from the base class.
 */
package com.dalnobex.anhuo.ui.main.user.cashout.cashoutrecord

import androidx.recyclerview.widget.LinearLayoutManager
import com.welvovel.base.bean.InvestRecordBean
import com.dalnobex.anhuo.base.HryBaseRefreshFragment

class CashoutRecordFragment : HryBaseRefreshFragment<InvestRecordBean, CashoutRecordViewModel>() {
    override fun viewModelClass(): Class<CashoutRecordViewModel> = CashoutRecordViewModel::class.java

    override fun initLayoutManager() {
        mManager = LinearLayoutManager(mContext)
    }

    override fun initAdapter() {
        mAdapter = CashoutRecordAdapter()
    }
}
