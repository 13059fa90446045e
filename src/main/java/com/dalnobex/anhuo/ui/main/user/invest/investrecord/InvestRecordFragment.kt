/*
 * Plugs InvestRecordViewModel and InvestRecordAdapter into the shared refresh list base with a
 * vertical linear layout; loading and paging come from the base class.
 */
package com.dalnobex.anhuo.ui.main.user.invest.investrecord

import androidx.recyclerview.widget.LinearLayoutManager
import com.welvovel.base.bean.InvestRecordBean
import com.dalnobex.anhuo.base.HryBaseRefreshFragment

class InvestRecordFragment : HryBaseRefreshFragment<InvestRecordBean, InvestRecordViewModel>() {
    override fun viewModelClass(): Class<InvestRecordViewModel> = InvestRecordViewModel::class.java

    override fun initLayoutManager() {
        mManager = LinearLayoutManager(mContext)
    }

    override fun initAdapter() {
        mAdapter = InvestRecordAdapter()
    }
}
