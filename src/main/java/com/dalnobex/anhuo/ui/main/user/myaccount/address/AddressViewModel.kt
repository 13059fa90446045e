/*
 * Pages the address list for a refreshable screen. Each getData call asks
 * mRepository.getAddresslist for the page that HryBaseRefreshViewModel currently holds.
 */
package com.dalnobex.anhuo.ui.main.user.myaccount.address

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.api.ApiPageResult
import com.welvovel.base.bean.AddressBean
import com.dalnobex.anhuo.base.HryBaseRefreshViewModel

class AddressViewModel : HryBaseRefreshViewModel<AddressBean>() {
    var action: MutableLiveData<Boolean> = MutableLiveData()


    override suspend fun getData(): ApiPageResult<AddressBean> {
        return mRepository.getAddresslist(page)
    }
}
