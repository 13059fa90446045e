/*
 * Supplies deal records to the inherited refresh list logic by asking the repository for the base
 * class's current page.
 */
package com.dalnobex.anhuo.ui.main.user.dealrecord

import com.welvovel.base.api.ApiPageResult
import com.welvovel.base.bean.InvestRecordBean
import com.dalnobex.anhuo.base.HryBaseRefreshViewModel

class DealRecordViewModel : HryBaseRefreshViewModel<InvestRecordBean>() {

    override suspend fun getData(): ApiPageResult<InvestRecordBean> {
        return mRepository.deallist(page)
    }
}
