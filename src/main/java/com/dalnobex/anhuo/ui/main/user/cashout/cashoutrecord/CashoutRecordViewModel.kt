/*
 * Supplies cash-out history to the inherited refresh list logic, fetching whichever page number
 * the base class currently holds.
 */
package com.dalnobex.anhuo.ui.main.user.cashout.cashoutrecord

import com.welvovel.base.api.ApiPageResult
import com.welvovel.base.bean.InvestRecordBean
import com.dalnobex.anhuo.base.HryBaseRefreshViewModel

class CashoutRecordViewModel : HryBaseRefreshViewModel<InvestRecordBean>() {

    override suspend fun getData(): ApiPageResult<InvestRecordBean> {
        return mRepository.userCashout(page)
    }
}
