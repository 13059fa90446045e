/*
 * Supplies pages of recharge records to the shared refresh view model: getData fetches the current
 * page number through the repository's userRecharge call.
 */
package com.dalnobex.anhuo.ui.main.user.invest.investrecord

import com.welvovel.base.api.ApiPageResult
import com.welvovel.base.bean.InvestRecordBean
import com.dalnobex.anhuo.base.HryBaseRefreshViewModel

class InvestRecordViewModel : HryBaseRefreshViewModel<InvestRecordBean>() {
    fun getUserInfo() {
        launch({
        },{
        })
    }

    override suspend fun getData(): ApiPageResult<InvestRecordBean> {
        return mRepository.userRecharge(page)
    }
}
