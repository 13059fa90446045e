/*
 * Loads paged AddressBean lists for one picker level, with page_type choosing the repository call.
 * For city and area lists, id is sent with the page number; an unknown page_type falls back to
 * provinces.
 */
package com.dalnobex.anhuo.ui.main.user.myaccount.address.country

import com.welvovel.base.api.ApiPageResult
import com.welvovel.base.bean.AddressBean
import com.dalnobex.anhuo.base.HryBaseRefreshViewModel

class CountryViewModel : HryBaseRefreshViewModel<AddressBean>() {

    var page_type = 0
    var page_id = ""
    var id = ""

    override suspend fun getData(): ApiPageResult<AddressBean> {
        return when (page_type) {
            CountryFragment.PAGE_PRO -> mRepository.getProvincelist(page)
            CountryFragment.PAGE_CITY -> mRepository.getCitylist(id, page)
            CountryFragment.PAGE_AREA -> mRepository.getArealist(id, page)
            else -> mRepository.getProvincelist(page)
        }
    }
}
