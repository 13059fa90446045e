/*
 * Plugs DealRecordViewModel and MyDealRecordAdapter into the shared refresh list base with a
 * vertical linear layout; loading and paging come from the base class.
 */
package com.dalnobex.anhuo.ui.main.user.dealrecord

import androidx.recyclerview.widget.LinearLayoutManager
import com.welvovel.base.bean.InvestRecordBean
import com.dalnobex.anhuo.base.HryBaseRefreshFragment

class DealRecordFragment : HryBaseRefreshFragment<InvestRecordBean, DealRecordViewModel>() {
    override fun viewModelClass(): Class<DealRecordViewModel> = DealRecordViewModel::class.java

    override fun initLayoutManager() {
        mManager = LinearLayoutManager(mContext)
    }

    override fun initAdapter() {
        mAdapter = MyDealRecordAdapter()
    }
}
